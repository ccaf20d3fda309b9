/*
 * Tests the rules the cart relies on, each set up on its own. They cover the ModifyNumView stepper
 * and the guest table's rounding to a step, a reused VoucherViewHolder row, red packet choice in
 * ChooseVoucherActivity_, and the pay type AccountContentFragment picks from balance, packet and
 * chosen way. They also cover AccountBean's other-payment arithmetic. The last test runs a paid
 * recharge of 100 through RechargeActivity_ under the PaidBilling shadow, then checks the balance,
 * gift packet and record on the server.
 */
package com.norvirix.integralbuy.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.model.bean.AccountBean;
import com.norvirix.integralbuy.network.model.bean.GetOrderBean;
import com.norvirix.integralbuy.network.model.bean.VoucherListBean;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.user.RechargeActivity_;
import com.norvirix.integralbuy.ui.cart.account.AccountContentFragment;
import com.norvirix.integralbuy.ui.cart.account.AccountContentFragment_;
import com.norvirix.integralbuy.ui.cart.account.ChooseVoucherActivity_;
import com.norvirix.integralbuy.ui.item.VoucherViewHolder;
import com.norvirix.integralbuy.ui.item.VoucherViewHolder_;
import com.norvirix.integralbuy.view.ModifyNumView;
import com.norvirix.integralbuy.view.ModifyNumView_;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/** The rules the cart jobs rest on: steps and remaining shares, red packets, pay types, sums. */
public class CartRulesTest extends CartTestBase {

    @Test
    public void stepsAndRemainingShares() {
        // A stepper built on its own, with setPerPrice(5) as its step and setNum(5, 12) giving a
        // count of 5 and a limit of 12; the callback records each new count.
        ModifyNumView stepper = ModifyNumView_.build(BaseApp.getInstance());
        int[] seen = new int[1];
        stepper.setCallback((old, num) -> seen[0] = num);
        stepper.setPerPrice(5);
        stepper.setNum(5, 12);
        // At one step the subtract button is disabled, since the count can't drop below the step.
        assertFalse(stepper.findViewById(R.id.modify_num_subtract).isEnabled());
        stepper.findViewById(R.id.modify_num_plus).performClick();
        assertEquals(10, seen[0]);
        stepper.findViewById(R.id.modify_num_plus).performClick();
        // From 10, one more step would reach 15, over the limit of 12, so the count stops at 12
        // and plus is disabled.
        assertEquals(12, seen[0]);
        assertFalse(stepper.findViewById(R.id.modify_num_plus).isEnabled());
        // Typed counts round down to the step, and never below one step.
        EditText display = stepper.findViewById(R.id.modify_num_display);
        display.setText("8");
        // 8 rounds down to 5 once setBuycount applies the typed text.
        stepper.setBuycount();
        assertEquals(5, seen[0]);

        // The guest table rounds to the step too: adding 12 of step 5 keeps 10, adding 7 more 15,
        // and a replaced count under one step becomes one step.
        AddCartDBHelper db = AddCartDBHelper.getInstance();
        db.add(new AddCartBean(9, 4, 12, 500, 500, "笔记本", "c", 5));
        assertEquals(10, db.queryByShopid(9).get(0).getBuycount());
        db.update(new AddCartBean(9, 4, 7, 500, 500, "笔记本", "c", 5), true);
        assertEquals(15, db.queryByShopid(9).get(0).getBuycount());
        db.update(new AddCartBean(9, 4, 3, 500, 500, "笔记本", "c", 5), false);
        assertEquals(5, db.queryByShopid(9).get(0).getBuycount());
    }

    @Test
    public void zeroTypedUnderAStepOfTen() {
        ModifyNumView stepper = ModifyNumView_.build(BaseApp.getInstance());
        int[] seen = new int[1];
        stepper.setCallback((old, num) -> seen[0] = num);
        stepper.setPerPrice(10);
        stepper.setNum(20, 100);
        ((EditText) stepper.findViewById(R.id.modify_num_display)).setText("0");
        // Typing 0 at step 10 yields 10, the one-step minimum, and the callback fires from the
        // text change alone, with no setBuycount call.
        assertEquals(10, seen[0]);
    }

    /**
     * Builds a packet from its id, name, amount and the minimum order it needs.
     */
    private static VoucherListBean packet(int bid, String name, int money, int minimum) {
        VoucherListBean bean = new VoucherListBean();
        bean.setBid(bid);
        bean.setTname(name);
        bean.setTmoney(money);
        bean.setMinamount(minimum);
        return bean;
    }

    @Test
    public void aReusedPacketRowShowsTheNewPacketsState() {
        VoucherViewHolder row = VoucherViewHolder_.build(BaseApp.getInstance());
        // Times are in seconds, and the end date is a day ahead, so neither packet counts as
        // expired.
        int tomorrow = (int) (System.currentTimeMillis() / 1000) + 86400;
        VoucherListBean used = packet(1, "大红包", 15, 0);
        used.setUserenddate(tomorrow);
        used.setUsetime(tomorrow - 86400);
        // The first packet has a use time, so the row shows it as used.
        row.updateView(used, 0);
        assertEquals("已使用", ((TextView) row.findViewById(R.id.voucher_status)).getText().toString());
        VoucherListBean valid = packet(2, "满12减3", 3, 12);
        valid.setUserenddate(tomorrow);
        // The same row, bound now to a packet with no use time, must clear the earlier status and
        // not keep it.
        row.updateView(valid, 1);
        assertEquals("", ((TextView) row.findViewById(R.id.voucher_status)).getText().toString());
    }

    @Test
    public void redPacketRules() {
        // The incoming choice already holds packet 7, worth 5, on a total of 12; the intent adds
        // the packets as JSON, limitPrice 12 and record 2.
        AccountBean chosen = new AccountBean();
        chosen.totalPrice = 12;
        chosen.useRedPacket = true;
        chosen.redPacketId = 7;
        chosen.redPacketMoney = 5;
        String json = new Gson().toJson(Arrays.asList(packet(1, "大红包", 15, 0), packet(2, "满12减3", 3, 12)));
        Intent intent = ChooseVoucherActivity_.intent(BaseApp.getInstance()).json(json).accountBean(chosen)
                .limitPrice(12).record(2).get();
        ChooseVoucherActivity_ chooser = Robolectric.buildActivity(ChooseVoucherActivity_.class, intent).setup().get();
        ListView list = view(chooser, R.id.vouchers_list);
        // A packet worth more than the total is refused, naming its amount.
        list.performItemClick(null, 0, 0);
        waitFor(() -> "该红包只用于支付订单金额大于15通币的订单".equals(ShadowToast.getTextOfLatestToast()));
        // A refused packet leaves the chooser open.
        assertFalse(chooser.isFinishing());
        // A minimum equal to the total fits.
        list.performItemClick(null, 1, 1);
        AccountBean taken = (AccountBean) shadowOf(chooser).getResultIntent().getSerializableExtra("accountBean");
        assertEquals(2, taken.redPacketId);
        // Packet 2 takes 3 off 12, leaving 9 for the other payment.
        assertEquals(9f, taken.getOtherPayment(), 0.001f);

        // "Don't use" clears the choice.
        chooser = Robolectric.buildActivity(ChooseVoucherActivity_.class, intent).setup().get();
        view(chooser, R.id.not_use_voucher).performClick();
        AccountBean cleared = (AccountBean) shadowOf(chooser).getResultIntent().getSerializableExtra("accountBean");
        assertFalse(cleared.useRedPacket);
        assertEquals(0, cleared.redPacketId);
        assertEquals(0f, cleared.redPacketMoney, 0f);
    }

    /**
     * Hosts a pay page with a total of 12 and the given balance as the order's integral, inside a
     * plain AppCompatActivity; commitNow attaches it at once, so getView works straight after.
     */
    private static AccountContentFragment payPage(float balance) {
        GetOrderBean order = new GetOrderBean();
        order.setIntegral(balance);
        AccountContentFragment page = AccountContentFragment_.builder().orderBean(order).totalPrice(12)
                .orderListJson("[{\"id\":1,\"shopid\":1,\"shopname\":\"手机\",\"price\":1.0,\"buycount\":12}]").build();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static int payType(AccountContentFragment page) throws Exception {
        // checkPayType is reached through reflection with setAccessible, so the tests read the
        // value the page itself computes.
        Method check = AccountContentFragment.class.getDeclaredMethod("checkPayType");
        check.setAccessible(true);
        return (int) check.invoke(page);
    }

    @Test
    public void payTypeChoice() throws Exception {
        // The balance covers the total: balance only.
        assertEquals(0, payType(payPage(500)));

        // The balance falls short: balance plus WeChat (4) or bank (6); without the balance 1 or 3.
        AccountContentFragment page = payPage(5);
        // With a balance of 5 the rest is 12 - 5 = 7, shown as 7.0.
        assertEquals("7.0通币", ((android.widget.TextView) page.getView().findViewById(R.id.account_other_total))
                .getText().toString());
        assertEquals(4, payType(page));
        // Bank with the balance gives 6; turning the balance off then gives 3, and switching to
        // WeChat gives 1.
        page.getView().findViewById(R.id.account_by_ebank).performClick();
        waitFor(() -> true);
        assertEquals(6, payType(page));
        page.getView().findViewById(R.id.account_balance_pay).performClick();
        assertEquals(3, payType(page));
        page.getView().findViewById(R.id.account_by_weixin).performClick();
        assertEquals(1, payType(page));

        // A red packet that covers the total needs no other way of paying.
        AccountBean packet = new AccountBean();
        packet.totalPrice = 12;
        packet.useRedPacket = true;
        packet.redPacketMoney = 12;
        packet.otherPayWay = 1;
        // onActivityResult feeds the packet in the way the chooser returns it; the packet covers
        // all 12, so the type is 0 even though the bean names other way 1.
        page.onActivityResult(AccountContentFragment.SELECT_VOURCHER_REQUEST, 0, new Intent().putExtra("accountBean", packet));
        assertEquals(0, payType(page));

        // No balance at all: the balance switch is off and hidden.
        AccountContentFragment empty = payPage(0);
        assertFalse(((android.widget.ToggleButton) empty.getView().findViewById(R.id.account_balance_tb)).isChecked());
        // Without a balance only WeChat is left, type 1.
        assertEquals(1, payType(empty));
    }

    @Test
    @Config(shadows = PaidBilling.class)
    public void balanceArithmetic() throws Exception {
        AccountBean bean = new AccountBean();
        bean.totalPrice = 10;
        bean.balanceWallet = 3;
        bean.redPacketMoney = 5;
        bean.useBalanceWallet = true;
        bean.useRedPacket = true;
        // 10, minus 3 of balance, minus 5 of packet, leaves 2.
        assertEquals(2f, bean.getOtherPayment(), 0.001f);
        bean.balanceWallet = 30;
        // A balance of 30 covers more than the rest, and the result stops at 0 and does not go
        // negative.
        assertEquals(0f, bean.getOtherPayment(), 0f);

        // A paid recharge of 100 credits the balance and gives the event's packet for 100.
        login();
        RechargeActivity_ recharge = Robolectric.buildActivity(RechargeActivity_.class,
                RechargeActivity_.intent(BaseApp.getInstance()).get()).setup().get();
        recharge.findViewById(R.id.checkbox_money100).performClick();
        recharge.findViewById(R.id.btn_recharge).performClick();
        // The activity finishes after the paid recharge and opens MainActivity_ at pos 4.
        waitFor(() -> recharge.isFinishing());
        Intent next = shadowOf(recharge).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("pos", -1));
        // The balance reads 600 after the credit of 100.
        assertEquals(600.0, call(API.USERINFO).getJSONObject("data").getDouble("integral"), 0.001);
        JSONArray packets = call(API.QUERY_REDPACKET_URL, "type", "0", "page", "1", "rows", "10")
                .getJSONObject("data").getJSONArray("rows");
        // The first packet row of type 0 is the recharge gift, and the first record row has status
        // 1.
        assertEquals("充值满100送15元红包", packets.getJSONObject(0).getString("tname"));
        assertEquals(1, call(API.QUERY_RECHARGE_RECORD_URL, "page", "1", "rows", "10").getJSONObject("data")
                .getJSONArray("rows").getJSONObject(0).getInt("status"));
    }
}
