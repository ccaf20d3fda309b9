/*
 * Checks the congratulation dialog shown to the winner of a sold-out issue. The dialog lives as a
 * tagged DialogFragment in the detail fragment's child fragment manager. It appears only for the
 * winner. Showing it makes the server report isshow as "N". Its action button opens the prize
 * detail with the order id. After the dialog is closed, opening the issue again shows nothing. The
 * test reads server state directly through DetailServer to compare it with what the screen did.
 */
package com.norvirix.integralbuy.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.LotteryDetailActivity_;

import org.junit.Test;

public class CongratulationDialogTest extends ServerTest {

    private static DialogFragment congratulation(DetailActivity activity) {
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container);
        // Returns null when no dialog was added, which is how the test checks that the dialog is
        // absent.
        return (DialogFragment) detail.getChildFragmentManager().findFragmentByTag("congratulation");
    }

    private static JsonObject detail(String user, int issue) throws Exception {
        // Asks the server directly, logged in as the given user, so the test sees the server's own
        // state rather than the screen's.
        return DetailServer.post(API.SNATCH_DETAIL_URL, DetailServer.login(user), "id", String.valueOf(issue));
    }

    private static DetailActivity open(int issue) {
        DetailActivity activity = DetailActivityTest.open(DetailActivity.SNATCH_DETAIL, issue, "游戏点卡 30元").get();
        // Lets the detail request's answer be handled so the dialog fragment, if any, has been
        // added.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void winnerIsCongratulatedOnceAndOpensThePrize() throws Exception {
        int issue = DetailServer.buyOut("test", 7);
        // Waits longer than the 3000 ms countdown set through stubserver.countdownMs, so the
        // issue's winner has been decided.
        Thread.sleep(3200);
        DetailServer.appLogin("13800000002");
        assertNull("not the winner", congratulation(open(issue)));

        DetailServer.appLogin("test");
        DetailActivity activity = open(issue);
        DialogFragment dialogFragment = congratulation(activity);
        Dialog dialog = dialogFragment.getDialog();
        assertTrue(dialog.isShowing());
        // showing it tells the server, which then stops asking for it
        waitFor(() -> {
            try {
                return "N".equals(detail("test", issue).get("isshow").getAsString());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        dialog.findViewById(R.id.dialog_action).performClick();
        Intent prize = shadowOf(activity).getNextStartedActivity();
        assertEquals(LotteryDetailActivity_.class.getName(), prize.getComponent().getClassName());
        int oid = detail("test", issue).getAsJsonObject("buyInfo").get("oid").getAsInt();
        // The order id is compared as a string because it is passed to the prize screen as a
        // string extra.
        assertEquals(String.valueOf(oid), prize.getStringExtra("oid"));
        dialog.findViewById(R.id.dialog_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Reopening the issue as the winner now shows no dialog, because the server no longer asks
        // for one.
        assertNull("closed for good", congratulation(open(issue)));
    }
}
