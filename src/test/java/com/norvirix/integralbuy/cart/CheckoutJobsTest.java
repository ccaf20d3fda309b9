/*
 * Drives checkout end to end under Robolectric against the server of ServerTest. Each test logs
 * in, then checkout() fills the server cart, opens the cart tab of MainActivity_ and follows its
 * intent into AccountActivity_. The tests then switch balance payment off, pick a red packet
 * through ChooseVoucherActivity_ and hand its result back, and confirm, reading either the success
 * list or the failure dialog. Afterwards, server state is checked through call(): the user's
 * balance with balance() and the issue's remaining share count with issueOf(1). Tests start logged
 * out through CartTestBase's @Before, so login() has to come before checkout().
 */
package com.norvirix.integralbuy.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.model.bean.AccountBean;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.SnatchRecordActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.cart.account.AccountActivity_;
import com.norvirix.integralbuy.ui.cart.account.ChooseVoucherActivity_;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4-7: checkout, choosing a red packet, paying from the balance or by the billing service. */
public class CheckoutJobsTest extends CartTestBase {

    /**
     * Reads the shown text of a view that must be a TextView in the activity's current layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume, so its layout exists and its
     * first requests are sent before the test touches any view.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Puts 12 shares of the phone into the server cart and goes from the cart to checkout. */
    private AccountActivity_ checkout() throws Exception {
        // The cart is filled on the server before MainActivity_ starts, so the cart tab's first
        // load already sees the 12 shares of the issue now on sale for goods 1.
        call(API.CART_ADD, "shopid", issueOf(1).getString("id"), "sid", "1", "buycount", "12");
        MainActivity_ main = start(MainActivity_.class, MainActivity_.intent(BaseApp.getInstance()).pos(3).get());
        ListView list = view(main, R.id.cart_listview);
        // The cart list fills asynchronously; clicking checkout before its one row is shown would
        // act on an empty cart.
        waitFor(() -> list.getChildCount() == 1);
        view(main, R.id.cart_account).performClick();
        // The click only records an intent in Robolectric, so the test checks its target and
        // starts AccountActivity_ itself with that same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountActivity_.class.getName(), next.getComponent().getClassName());
        AccountActivity_ account = start(AccountActivity_.class, next);
        // The checkout page loads in two steps, so the wait holds until the total view is present
        // and the packet count has text, which means the red packets have arrived too.
        waitFor(() -> account.findViewById(R.id.account_total) != null
                && text(account, R.id.account_packet_count).length() > 0);
        return account;
    }

    private static double balance() throws Exception {
        // The balance is the integral field of the user info, read straight from the server rather
        // than from the screen.
        return call(API.USERINFO).getJSONObject("data").getDouble("integral");
    }

    @Test
    public void checkoutNeedsLoginThenShowsItemsBalanceAndPackets() throws Exception {
        // Still logged out here, so the checkout button opens the login screen rather than
        // checkout.
        MainActivity_ guest = start(MainActivity_.class, MainActivity_.intent(BaseApp.getInstance()).pos(3).get());
        view(guest, R.id.cart_account).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login();
        AccountActivity_ account = checkout();
        // With the balance switched on by default, 12 shares cost 12 and the 500 balance covers
        // all of it, which is why the other-payment total starts invisible.
        assertEquals("总计: 12 通币", text(account, R.id.account_total));
        assertEquals("共 1 件商品", text(account, R.id.account_shop_total));
        assertEquals("(余额:500.0)", text(account, R.id.account_balance_count));
        assertEquals("3可用", text(account, R.id.account_packet_count));
        assertEquals(View.INVISIBLE, view(account, R.id.account_other_total).getVisibility());
        ListView items = view(account, R.id.account_detail_list);
        assertEquals(1, items.getAdapter().getCount());

        // Without the balance, the whole sum is left to another way of paying.
        view(account, R.id.account_balance_pay).performClick();
        assertEquals(View.VISIBLE, view(account, R.id.account_other_total).getVisibility());
        assertEquals("12.0通币", text(account, R.id.account_other_total));
    }

    @Test
    public void chooseRedPacketThenPayFromBalance() throws Exception {
        login();
        // The issue is read before buying so its remainmember can later be compared with the count
        // after the purchase.
        JSONObject phone = issueOf(1);
        AccountActivity_ account = checkout();
        view(account, R.id.account_use_coupon).performClick();
        Intent choose = shadowOf(account).getNextStartedActivity();
        ChooseVoucherActivity_ chooser = start(ChooseVoucherActivity_.class, choose);
        ListView packets = view(chooser, R.id.vouchers_list);
        assertEquals(3, packets.getAdapter().getCount());
        // Newest first: 分享有礼红包 (5, min 10), 满50减10 (10, min 50), 新人红包 (5, min 10).
        packets.performItemClick(null, 1, 1);
        waitFor(() -> "该红包只用于支付订单金额大于50通币的订单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(chooser.isFinishing());
        // Position 2 needs at least 10; 12 qualifies, so the chooser finishes with the chosen
        // AccountBean as its result.
        packets.performItemClick(null, 2, 2);
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("新人红包", ((AccountBean) result.getSerializableExtra("accountBean")).redPacketName);
        // The result is fed back by hand, as Robolectric does not route it; the total becomes 12 −
        // 5 = 7.0.
        shadowOf(account).receiveResult(choose, 0, result);
        assertEquals("减5.0通币", text(account, R.id.account_packet_selected));
        assertEquals("总计: 7.0 通币", text(account, R.id.account_total));

        view(account, R.id.account_confirm_pay).performClick();
        // Paying replaces the checkout content with the success page; the wait holds until that
        // page's list has bound its single row.
        waitFor(() -> account.findViewById(R.id.success_list) != null
                && ((ListView) account.findViewById(R.id.success_list)).getChildCount() == 1);
        assertEquals("1", text(account, R.id.total_product));
        assertEquals("12", text(account, R.id.total_count));
        View row = ((ListView) view(account, R.id.success_list)).getChildAt(0);
        assertEquals("智能手机 64G", ((TextView) row.findViewById(R.id.success_item_title)).getText().toString());
        ViewGroup codes = row.findViewById(R.id.success_item_num);
        // The row's code area holds eight children, the eighth being the show-all link, which
        // opens a dialog with every code.
        assertEquals(8, codes.getChildCount());
        TextView showAll = (TextView) codes.getChildAt(7);
        assertEquals("显示全部", showAll.getText().toString());
        showAll.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Only the 7 left after the packet come from the balance: 500 − 7 = 493.
        assertEquals(493.0, balance(), 0.001);
        assertEquals(phone.getInt("remainmember") - 12, issueOf(1).getInt("remainmember"));
        view(account, R.id.check_snatch_record).performClick();
        assertEquals(SnatchRecordActivity_.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void billingServiceUnpaidFailsAndBuysNothing() throws Exception {
        login();
        int remain = issueOf(1).getInt("remainmember");
        // Runs without the PaidBilling shadow, and the test expects the billing step to end in the
        // cancel dialog.
        AccountActivity_ account = checkout();
        // Switching the balance off puts the whole 12 onto the billing service, so the result
        // depends on it alone.
        view(account, R.id.account_balance_pay).performClick();
        view(account, R.id.account_confirm_pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_fail_message) != null);
        Dialog fail = ShadowDialog.getLatestDialog();
        assertEquals("支付已取消", ((TextView) fail.findViewById(R.id.pay_fail_message)).getText().toString());
        // A cancelled payment must leave both the issue's remaining shares and the balance of 500
        // unchanged, and must never open the success page.
        assertEquals(remain, issueOf(1).getInt("remainmember"));
        assertEquals(500.0, balance(), 0.001);
        assertNull(account.findViewById(R.id.success_list));
    }

    @Test
    public void refusedOrderShowsTheFailure() throws Exception {
        login();
        AccountActivity_ account = checkout();
        // checkout opened again elsewhere: the order token of this screen is no longer valid
        call(API.BALANCE_ORDER_URL);
        view(account, R.id.account_balance_pay).performClick();
        view(account, R.id.account_confirm_pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_fail_message) != null);
        assertEquals("对不起，您购买的商品失败，请您重新购买！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_fail_message)).getText().toString());
    }

    @Test
    @Config(shadows = PaidBilling.class)
    public void billingServicePaidReachesTheResultPage() throws Exception {
        login();
        int remain = issueOf(1).getInt("remainmember");
        AccountActivity_ account = checkout();
        view(account, R.id.account_balance_pay).performClick();
        view(account, R.id.account_confirm_pay).performClick();
        waitFor(() -> account.findViewById(R.id.total_count) != null);
        assertEquals("12", text(account, R.id.total_count));
        assertEquals(remain - 12, issueOf(1).getInt("remainmember"));
        // The 12 were paid by the billing service with the balance switched off, so shares drop by
        // 12 while the balance stays at 500.
        assertEquals(500.0, balance(), 0.001);
    }
}
