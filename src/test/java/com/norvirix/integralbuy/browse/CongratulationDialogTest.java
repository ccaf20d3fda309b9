package com.norvirix.integralbuy.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.LotteryDetailActivity_;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class CongratulationDialogTest extends ServerTest {

    private static DialogFragment congratulation(DetailActivity activity) {
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container);
        return (DialogFragment) detail.getChildFragmentManager().findFragmentByTag("congratulation");
    }

    private static JsonObject detail(String user, int issue) throws Exception {
        return DetailServer.post(API.SNATCH_DETAIL_URL, DetailServer.login(user), "id", String.valueOf(issue));
    }

    /** Reopens the screen (back to the foreground) and waits for its reload. */
    private static void reload(ActivityController<DetailActivity_> controller) {
        TextView name = controller.get().findViewById(R.id.sd_name);
        name.setText("");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("DBG reload finishing=" + controller.get().isFinishing());
        controller.pause().stop().start().resume();
        waitFor(() -> name.length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void winnerIsCongratulatedOnceAndOpensThePrize() throws Exception {
        int issue = DetailServer.buyOut("test", 7);
        Thread.sleep(3200);
        DetailServer.appLogin("13800000002");
        ActivityController<DetailActivity_> controller =
                DetailActivityTest.open(DetailActivity.SNATCH_DETAIL, issue, "游戏点卡 30元");
        DetailActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("not the winner", congratulation(activity));

        DetailServer.appLogin("test");
        reload(controller);
        DialogFragment dialogFragment = congratulation(activity);
        Dialog dialog = dialogFragment.getDialog();
        assertEquals(true, dialog.isShowing());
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
        assertEquals(String.valueOf(oid), prize.getStringExtra("oid"));
        dialog.findViewById(R.id.dialog_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        reload(controller);
        assertNull("closed for good", congratulation(activity));
    }
}
