/*
 * Tests the cart tab of MainActivity_ against the test server. It covers rows, prices and the tab
 * badge for a logged-in user, count changes by a step that are synced to the server, and capping a
 * typed count at the remaining shares. It also covers the guest cart kept in AddCartDBHelper and
 * moved to the server at login, and edit-mode deletion that leads to the empty cart. Logged-in
 * carts are seeded with API.CART_ADD and read back through API.CART_QUERY, while guestAdd seeds
 * the local table the way a guest add would.
 */
package com.norvirix.integralbuy.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.ui.activity.MainActivity_;

import android.content.DialogInterface;
import android.content.Intent;

import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1-3: the cart of a logged-in user, the guest cart and its merge, edit mode. */
public class CartJobsTest extends CartTestBase {

    /**
     * Opens MainActivity_ with pos 3, which lands on the cart tab; tab 3 is also the one whose
     * badge is read below.
     */
    private MainActivity_ openCart() {
        return Robolectric.buildActivity(MainActivity_.class,
                MainActivity_.intent(BaseApp.getInstance()).pos(3).get()).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JSONArray serverCart() throws Exception {
        // The rows come from data.ishopList of the cart query; the tests address them by index, in
        // the order they were added.
        return call(API.CART_QUERY).getJSONObject("data").getJSONArray("ishopList");
    }

    @Test
    public void loggedInCartShowsRowsStepsAndSum() throws Exception {
        login();
        JSONObject phone = issueOf(1);
        JSONObject laptop = issueOf(4);
        // Seeds two server rows, 2 shares of the phone and 5 of the laptop, so the sum below is 2
        // + 5 = 7 coins.
        call(API.CART_ADD, "shopid", phone.getString("id"), "sid", "1", "buycount", "2");
        call(API.CART_ADD, "shopid", laptop.getString("id"), "sid", "4", "buycount", "5");

        MainActivity_ activity = openCart();
        ListView list = view(activity, R.id.cart_listview);
        waitFor(() -> list.getChildCount() == 2);
        View phoneRow = list.getChildAt(0);
        View laptopRow = list.getChildAt(1);
        assertEquals("智能手机 64G", text(phoneRow, R.id.cart_item_snatch_name));
        assertEquals("总需:200人次", text(phoneRow, R.id.cart_item_snatch_total));
        assertEquals("剩余:" + phone.getInt("remainmember") + "人次", text(phoneRow, R.id.cart_item_snatch_remain));
        assertEquals("7通币", text(activity.getWindow().getDecorView(), R.id.cart_total_price));
        // The cart tab's custom view carries the badge, which shows 2, the number of rows.
        View badge = ((TabLayout) view(activity, R.id.main_tab_layout)).getTabAt(3).getCustomView()
                .findViewById(R.id.tab_text_hint);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) badge).getText().toString());

        // The laptop moves by its step of 5; the change goes to the server and into the sum.
        laptopRow.findViewById(R.id.modify_num_plus).performClick();
        // Plus on the laptop takes it from 5 to 10, so the sum becomes 2 + 10 = 12 and the server
        // row holds 10.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.cart_total_price).equals("12通币"));
        assertEquals(10, serverCart().getJSONObject(1).getInt("buycount"));

        // A typed count above the remaining shares is capped at them.
        ((EditText) phoneRow.findViewById(R.id.modify_num_display)).setText("9999");
        int remain = phone.getInt("remainmember");
        // After the cap the phone holds remain shares, so the sum is remain + 10.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.cart_total_price).equals((remain + 10) + "通币"));
        assertEquals(String.valueOf(remain), text(phoneRow, R.id.modify_num_display));
        assertEquals(remain, serverCart().getJSONObject(0).getInt("buycount"));
    }

    /**
     * Presses the positive button of the most recent alert dialog, which is the confirmation the
     * delete button raises.
     */
    private static void confirmDialog() {
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Adds to the local cart the way the goods screens do for a guest: a second add adds up. */
    private static void guestAdd(JSONObject issue, int count) throws Exception {
        AddCartDBHelper db = AddCartDBHelper.getInstance();
        AddCartBean bean = new AddCartBean(issue.getInt("id"), issue.getInt("sid"), count, issue.getInt("totalmember"),
                issue.getInt("remainmember"), issue.getString("title"), issue.getString("cover"), issue.getInt("step"));
        // An existing shop id is updated with true, which adds the new count to the stored one; a
        // new id gets its own row.
        if (db.isShopidExist(bean.getShopid())) {
            db.update(bean, true);
        } else {
            db.add(bean);
        }
    }

    @Test
    public void guestCartIsLocalAndMovesToServerAtLogin() throws Exception {
        JSONObject watch = issueOf(3);
        JSONObject earphones = issueOf(2);
        // The watch is added twice, 2 + 2 = 4, and the earphones once, so the local sum is 4 + 1 =
        // 5 coins.
        guestAdd(watch, 2);
        guestAdd(watch, 2);
        guestAdd(earphones, 1);

        MainActivity_ activity = openCart();
        View root = activity.getWindow().getDecorView();
        ListView list = view(activity, R.id.cart_listview);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("5通币", text(root, R.id.cart_total_price));

        // Change: the watch moves by its step of 2, in the local table only.
        list.getChildAt(0).findViewById(R.id.modify_num_plus).performClick();
        // The guest change is local, so the sum is checked at once: 4 + 2 = 6 for the watch, plus
        // 1 for the earphones, gives 7.
        assertEquals("7通币", text(root, R.id.cart_total_price));
        assertEquals(6, AddCartDBHelper.getInstance().queryByShopid(watch.getInt("id")).get(0).getBuycount());

        // Delete the earphones in edit mode.
        view(activity, R.id.cart_edit_list).performClick();
        waitFor(() -> true);
        // Row 1 is the earphones; after they are deleted, only the watch's 6 shares remain, giving
        // 6 coins.
        list.getChildAt(1).findViewById(R.id.cart_item_snatch_cb).performClick();
        view(activity, R.id.cart_delete_btn).performClick();
        confirmDialog();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(1, AddCartDBHelper.getInstance().queryAll().size());
        assertEquals("6通币", text(root, R.id.cart_total_price));

        // Log in on the user tab: the local rows go to the server and the local table empties.
        ((TabLayout) view(activity, R.id.main_tab_layout)).getTabAt(4).select();
        waitFor(() -> activity.findViewById(R.id.login_btn_dl) != null);
        waitForRequests();
        ((EditText) view(activity, R.id.login_input_username)).setText("13800000001");
        ((EditText) view(activity, R.id.login_input_password)).setText("123456");
        view(activity, R.id.login_btn_dl).performClick();
        // The wait covers both the login and the emptied local table, so the server cart is read
        // only after the merge.
        waitFor(() -> LoginManager.getInstance().isLogined() && AddCartDBHelper.getInstance().queryAll().isEmpty());
        JSONArray cart = serverCart();
        assertEquals(1, cart.length());
        assertEquals(watch.getInt("id"), cart.getJSONObject(0).getInt("shopid"));
        // The merged row keeps the local count of 6.
        assertEquals(6, cart.getJSONObject(0).getInt("buycount"));
    }

    @Test
    public void editModeDeletesCheckedRowsThenShowsTheEmptyCart() throws Exception {
        login();
        call(API.CART_ADD, "shopid", issueOf(1).getString("id"), "sid", "1", "buycount", "1");
        call(API.CART_ADD, "shopid", issueOf(5).getString("id"), "sid", "5", "buycount", "1");
        MainActivity_ activity = openCart();
        ListView list = view(activity, R.id.cart_listview);
        waitFor(() -> list.getChildCount() == 2);

        view(activity, R.id.cart_edit_list).performClick();
        assertEquals(View.VISIBLE, view(activity, R.id.cart_delete_btn).getVisibility());
        // Check all selects both rows, so the delete summary counts 2 items.
        view(activity, R.id.cart_check_all).performClick();
        waitFor(() -> true);
        assertTrue(((TextView) view(activity, R.id.delete_total_shop)).getText().toString().contains("2件商品"));
        view(activity, R.id.cart_delete_btn).performClick();
        confirmDialog();
        waitFor(() -> view(activity, R.id.cart_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, serverCart().length());

        // The empty cart offers goods to guess and the way back to them.
        waitFor(() -> ((android.view.ViewGroup) view(activity, R.id.cart_list_guess_like)).getChildCount() > 0);
        // The guess-like list loads after the empty cart shows, which is why it is awaited
        // separately before this button is pressed.
        view(activity, R.id.btn_go_snatch).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // The go-snatch button reopens MainActivity_ at pos 0.
        assertEquals(0, next.getIntExtra("pos", -1));
    }
}
