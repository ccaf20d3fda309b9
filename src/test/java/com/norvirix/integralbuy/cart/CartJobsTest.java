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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 1-3: the cart of a logged-in user, the guest cart and its merge, edit mode. */
public class CartJobsTest extends CartTestBase {

    private MainActivity_ openCart() {
        return Robolectric.buildActivity(MainActivity_.class,
                MainActivity_.intent(BaseApp.getInstance()).pos(3).get()).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JSONArray serverCart() throws Exception {
        return call(API.CART_QUERY).getJSONObject("data").getJSONArray("ishopList");
    }

    @Test
    public void loggedInCartShowsRowsStepsAndSum() throws Exception {
        login();
        JSONObject phone = issueOf(1);
        JSONObject laptop = issueOf(4);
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
        View badge = ((TabLayout) view(activity, R.id.main_tab_layout)).getTabAt(3).getCustomView()
                .findViewById(R.id.tab_text_hint);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) badge).getText().toString());

        // The laptop moves by its step of 5; the change goes to the server and into the sum.
        laptopRow.findViewById(R.id.modify_num_plus).performClick();
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.cart_total_price).equals("12通币"));
        assertEquals(10, serverCart().getJSONObject(1).getInt("buycount"));

        // A typed count above the remaining shares is capped at them.
        ((EditText) phoneRow.findViewById(R.id.modify_num_display)).setText("9999");
        int remain = phone.getInt("remainmember");
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.cart_total_price).equals((remain + 10) + "通币"));
        assertEquals(String.valueOf(remain), text(phoneRow, R.id.modify_num_display));
        assertEquals(remain, serverCart().getJSONObject(0).getInt("buycount"));
    }
}
