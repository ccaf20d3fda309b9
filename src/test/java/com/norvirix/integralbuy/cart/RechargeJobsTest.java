/*
 * Covers recharging and what it leaves behind: the recharge screen, the paged recharge records,
 * the recharge bonus event reached from the activities tab, and the user's red packets split
 * across two tabs. Records are created straight on the server through call(API.RECHARGE_URL, …) so
 * the list screens have known data to page through. Each screen is started with start() and then
 * polled with waitFor until its asynchronous loads have filled the views. Tests begin logged out,
 * so those needing an account call login() first, and the bonus-event test checks both states.
 */
package com.norvirix.integralbuy.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.MyVoucherActivity_;
import com.norvirix.integralbuy.ui.activity.RechargeGiveActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.activity.user.RechargeActivity_;
import com.norvirix.integralbuy.ui.activity.user.RechargeRecordActivity_;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8-11: recharge, recharge records, the recharge bonus event, my red packets. */
public class RechargeJobsTest extends CartTestBase {

    /**
     * setup() runs the activity up to resumed, so its views exist and its first loads are under
     * way.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Takes a root view rather than an activity, so it works on list rows and on the decor view
     * alike.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric only records started intents; this pops the next one and returns the class it
     * targets.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void unpaidRechargeKeepsTheBalanceAndIsRecordedUnpaid() throws Exception {
        login();
        RechargeActivity_ recharge = start(RechargeActivity_.class, RechargeActivity_.intent(BaseApp.getInstance()).get());
        EditText amount = view(recharge, R.id.input_money);
        amount.requestFocus(); // a first tap on the field only focuses it: no click, the 20 preset stays checked
        amount.setText("12.5");
        view(recharge, R.id.btn_recharge).performClick();
        // The wait holds until the cancel toast appears, marking that the payment step is over.
        waitFor(() -> "充值已取消".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled recharge still leaves a record, but it must not raise the balance of 500.
        assertEquals(500.0, call(API.USERINFO).getJSONObject("data").getDouble("integral"), 0.001);
        // Row 0 is taken as the newest record, the one this test just created.
        JSONObject record = call(API.QUERY_RECHARGE_RECORD_URL, "page", "1", "rows", "10")
                .getJSONObject("data").getJSONArray("rows").getJSONObject(0);
        assertEquals(12.5, record.getDouble("money"), 0.001);
        assertEquals(0, record.getInt("status"));
        assertEquals("微信支付", record.getString("paytype"));
    }

    @Test
    public void rechargeRecordsArePagedAndTheEmptyViewLeadsToRecharge() throws Exception {
        login();
        RechargeRecordActivity_ empty = start(RechargeRecordActivity_.class,
                RechargeRecordActivity_.intent(BaseApp.getInstance()).get());
        // With no records yet, the screen shows its empty view, whose button leads to the recharge
        // screen.
        waitFor(() -> empty.findViewById(R.id.tv_nowinningrecord) != null);
        assertEquals("您没有充值记录~", text(empty.getWindow().getDecorView(), R.id.tv_nowinningrecord));
        view(empty, R.id.btn_go_snatch).performClick();
        assertEquals(RechargeActivity_.class.getName(), nextStarted(empty));

        // 11 records are made: ten of 20 and then one of 12.5, so the newest one is told apart
        // from the rest.
        for (int i = 0; i < 10; i++) call(API.RECHARGE_URL, "money", "20", "paytype", "银联支付");
        call(API.RECHARGE_URL, "money", "12.5", "paytype", "微信支付");
        RechargeRecordActivity_ records = start(RechargeRecordActivity_.class,
                RechargeRecordActivity_.intent(BaseApp.getInstance()).get());
        RecyclerView list = view(records, R.id.base_list_view);
        // Page 1 holds 10 rows, so one of the 11 records is left for the next page.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        View newest = list.getChildAt(0);
        assertEquals("12.5元", text(newest, R.id.recharge_money));
        assertEquals("微信支付", text(newest, R.id.recharge_paytype));
        assertEquals("未支付", text(newest, R.id.recharge_status));
        // The time is rendered as year-month-day, two spaces, then hours:minutes:seconds.
        assertTrue(text(newest, R.id.recharge_time).matches("20\\d\\d-\\d\\d-\\d\\d  \\d\\d:\\d\\d:\\d\\d"));
        // Scrolling well past the end triggers load-more, which brings in the 11th record from
        // page 2.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void rechargeBonusEventFromTheActivitiesTab() throws Exception {
        // Tab position 2 is the activities tab; the test runs logged out, as CartTestBase leaves
        // it.
        MainActivity_ main = start(MainActivity_.class, MainActivity_.intent(BaseApp.getInstance()).pos(2).get());
        ListView actions = view(main, R.id.atcion_list_view);
        // More than three events must be listed before position 1 is clicked.
        waitFor(() -> actions.getAdapter() != null && actions.getAdapter().getCount() > 3);
        actions.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RechargeGiveActivity_.class.getName(), intent.getComponent().getClassName());
        RechargeGiveActivity_ event = start(RechargeGiveActivity_.class, intent);
        assertEquals("充值送红包", text(event.getWindow().getDecorView(), R.id.normal_toolbar_title));
        assertEquals(3, ((ViewGroup) view(event, R.id.rule_layout)).getChildCount());
        ListView rows = view(event, R.id.list_view);
        waitFor(() -> rows.getAdapter().getCount() == 4);
        // The row is built straight from the adapter, so the test does not depend on the list's
        // layout pass.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("充值满50送5元红包", text(row, R.id.text_name));
        // Logged out, the recharge link opens the login screen.
        row.findViewById(R.id.text_go_recharge).performClick();
        assertEquals(LoginActivity_.class.getName(), nextStarted(event));
        login();
        // The same row, clicked again after login, now opens recharge, so the login check is made
        // at click time.
        row.findViewById(R.id.text_go_recharge).performClick();
        assertEquals(RechargeActivity_.class.getName(), nextStarted(event));
    }

    @Test
    public void myRedPacketsInTwoTabs() throws Exception {
        login();
        MyVoucherActivity_ mine = start(MyVoucherActivity_.class, MyVoucherActivity_.intent(BaseApp.getInstance()).get());
        // The first fragment is the usable tab, loaded as soon as the screen starts.
        RecyclerView usable = mine.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.base_list_view);
        waitFor(() -> usable.getAdapter().getItemCount() == 3 && usable.getChildCount() > 0);
        View first = usable.getChildAt(0);
        assertEquals("分享有礼红包", text(first, R.id.voucher_name));
        assertEquals("满10减5", text(first, R.id.voucher_limit));
        assertEquals("5通币", text(first, R.id.voucher_price));
        // Usable packets show an empty status text.
        assertEquals("", text(first, R.id.voucher_status));

        ((TabLayout) view(mine, R.id.my_voucher_tab_layout)).getTabAt(1).select();
        // The second tab's fragment exists only once the tab is selected, hence the wait for two
        // fragments.
        waitFor(() -> mine.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView spent = mine.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.base_list_view);
        // The spent tab holds one used packet followed by one expired packet.
        waitFor(() -> spent.getAdapter().getItemCount() == 2 && spent.getChildCount() == 2);
        assertEquals("已用红包", text(spent.getChildAt(0), R.id.voucher_name));
        assertEquals("全场通用", text(spent.getChildAt(0), R.id.voucher_limit));
        assertEquals("已使用", text(spent.getChildAt(0), R.id.voucher_status));
        assertEquals("已过期", text(spent.getChildAt(1), R.id.voucher_status));
    }
}
