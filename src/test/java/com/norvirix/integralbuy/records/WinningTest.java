/*
 * Tests the winning records: the list in LotteryRecordActivity, and LotteryDetailActivity, where a
 * win is claimed to an address, shipped and signed for. Tests find the first win's oid with
 * winOid, open the detail for it and drive its address views. Results from the add and pick
 * screens are handed back with receiveResult, because Robolectric does not return them on its own.
 * order() reads the same win back from the server, so the screen and the stored order are checked
 * against each other.
 */
package com.norvirix.integralbuy.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.model.bean.AddressBean;
import com.norvirix.integralbuy.network.model.bean.LotteryDetailBean;
import com.norvirix.integralbuy.ui.activity.AddAddressActivity_;
import com.norvirix.integralbuy.ui.activity.AddressActivity;
import com.norvirix.integralbuy.ui.activity.AddressActivity_;
import com.norvirix.integralbuy.ui.activity.LotteryDetailActivity;
import com.norvirix.integralbuy.ui.activity.LotteryDetailActivity_;
import com.norvirix.integralbuy.ui.activity.LotteryRecordActivity;
import com.norvirix.integralbuy.ui.activity.LotteryRecordActivity_;
import com.norvirix.integralbuy.ui.view.winrecordview.AddressConfirmView;
import com.norvirix.integralbuy.ui.view.winrecordview.AddressConfirmView_;
import com.norvirix.integralbuy.ui.widget.pulltorefresh.PtrLayout;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class WinningTest extends RecordsBase {

    @Test
    public void myWinningsShowTheirStateAndOpenTheDetail() {
        login("13800000002");
        LotteryRecordActivity activity = Robolectric.buildActivity(LotteryRecordActivity_.class).setup().get();
        List<View> rows = rows(activity.getWindow().getDecorView(), 1);
        // A fresh win still waits for an address, which the row shows as its state text.
        assertEquals("请确认地址", text(rows.get(0), R.id.winning_state));
        assertEquals("话费充值卡 10元", text(rows.get(0), R.id.winning_shopname));
        rows.get(0).performClick();
        Intent detail = next(activity);
        assertEquals(LotteryDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the oid as a string extra, the same value winOid reads from
        // the server list.
        assertEquals(winOid(), detail.getStringExtra("oid"));
    }

    @Test
    public void claimToTheDefaultAddressThenConfirmReceipt() throws Exception {
        login("13800000002");
        LotteryDetailActivity activity = detail();
        View root = activity.getWindow().getDecorView();
        // The confirm button shows once the detail has loaded with a default address; with such an
        // address present, add_address stays hidden.
        waitFor(() -> root.findViewById(R.id.address_confirm) != null && root.findViewById(R.id.address_confirm).isShown());
        assertEquals("李四", text(root, R.id.address_person));
        assertTrue(text(root, R.id.address_content).endsWith("长安街2号"));
        assertFalse(root.findViewById(R.id.add_address).isShown());

        // Confirming moves the order to waiting for delivery. That view replaces the form and
        // shows the claimed name and mobile.
        root.findViewById(R.id.address_confirm).performClick();
        waitFor(() -> root.findViewById(R.id.wait_deliver_publishtime) != null);
        assertEquals("李四", text(root, R.id.address_person_info));
        assertEquals("13800000002", text(root, R.id.address_mobile_info));

        // Shipping happens on the server side. The test polls the stored order until its status
        // becomes the shipped text, and then pulls to refresh so the screen shows it.
        waitFor(() -> {
            try {
                return "已发货".equals(order().getString("orderstatus"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        ((PtrLayout) root.findViewById(R.id.win_ptr)).autoRefresh();
        // The confirm-receipt button shows only for a shipped order. Clicking it moves the order
        // to signed-for, with a non-empty sign-in time.
        waitFor(() -> root.findViewById(R.id.confirm_receipt) != null);
        root.findViewById(R.id.confirm_receipt).performClick();
        waitFor(() -> root.findViewById(R.id.signin_receipt_time) != null);
        assertEquals("已签收", order().getString("orderstatus"));
        assertFalse(text(root, R.id.signin_receipt_time).isEmpty());
    }

    @Test
    public void claimToAnAddressChosenOrAdded() throws Exception {
        login("13800000002");
        // The saved address is deleted first, so the detail has no default and offers add_address.
        JSONObject old = ((JSONArray) post(API.QUERY_ADDRESS_URL)).getJSONObject(0);
        post(API.DELETE_ADDRESS_URL, "ids", old.getString("aid"));
        LotteryDetailActivity activity = detail();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.add_address) != null && root.findViewById(R.id.add_address).isShown());

        // no address yet: one added in AddAddressActivity comes back to the form
        root.findViewById(R.id.add_address).performClick();
        // The add link starts AddAddressActivity_ for a result. Its intent is then run as a real
        // activity so the form can be filled in.
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddAddressActivity_.class.getName(), add.intent.getComponent().getClassName());
        // Robolectric's Spinner.setSelection calls the listener at once, even while the list is
        // empty (a device waits for the next layout): the zone spinner listens once it has zones.
        ActivityController<AddAddressActivity_> controller = Robolectric.buildActivity(AddAddressActivity_.class, add.intent).create();
        Activity form = controller.get();
        Spinner zone = form.findViewById(R.id.spinner_zone);
        // The zone listener is detached during start and attached again only after province and
        // city are chosen, so the empty zone list gets no selection callback.
        zone.setOnItemSelectedListener(null);
        controller.start().postCreate(null).resume().visible();
        ((TextView) form.findViewById(R.id.ed_address_consignee)).setText("王五");
        ((TextView) form.findViewById(R.id.ed_address_mobile)).setText("13900000003");
        ((TextView) form.findViewById(R.id.ed_detailed_address)).setText("人民路5号");
        ((Spinner) form.findViewById(R.id.spinner_province)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner_city)).setSelection(1);
        zone.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) form);
        // With the listener back, the zone choice reaches the form the way a user's pick would,
        // and then the form can be saved.
        zone.setSelection(1);
        form.findViewById(R.id.tv_save_address).performClick();
        // Saving finishes the form. Its result code and intent are passed to the detail as the
        // answer to the add request, and the detail then shows the new consignee.
        waitFor(form::isFinishing);
        shadowOf(activity).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("王五", text(root, R.id.address_person));
        assertTrue(root.findViewById(R.id.layout_address).isShown());

        // another one chosen in AddressActivity replaces it
        post(API.ADD_ADDRESS_URL, "country", "0086", "province", "1", "city", "1", "district", "1",
                "address", "建设路8号", "name", "赵六", "mobile", "13900000004", "isdefault", "0");
        // A second address was added on the server, so the picker must list two entries.
        root.findViewById(R.id.address_other).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddressActivity_.class.getName(), choose.intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(AddressActivity_.class, choose.intent).setup().get();
        ListView addresses = list.findViewById(R.id.address_list_view);
        // The list order is not fixed, so the entry is chosen by the consignee name in its item
        // text before it is clicked.
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
        int pick = 0;
        for (int i = 0; i < 2; i++) {
            if (addresses.getAdapter().getItem(i).toString().contains("赵六")) pick = i;
        }
        shadowOf(addresses).performItemClick(pick);
        shadowOf(activity).receiveResult(choose.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("赵六", text(root, R.id.address_person));

        root.findViewById(R.id.address_confirm).performClick();
        waitFor(() -> root.findViewById(R.id.wait_deliver_publishtime) != null);
        // The stored payee is the name and mobile joined by a comma, and iaddress ends with the
        // street, which shows that the chosen address was the one sent.
        assertEquals("赵六,13900000004", order().getString("payee"));
        assertTrue(order().getString("iaddress").endsWith("建设路8号"));
    }

    @Test
    public void recreationKeepsOneWinningList() {
        login("13800000002");
        // As with the share list, recreation must restore one fragment and not add a second.
        ActivityController<LotteryRecordActivity_> controller = Robolectric.buildActivity(LotteryRecordActivity_.class).setup();
        controller.recreate();
        idleFor(20);
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void anAddressPickedFirstStaysOnReturn() throws Exception {
        login("13800000002");
        Intent intent = LotteryDetailActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).oid(winOid()).get();
        ActivityController<LotteryDetailActivity_> controller = Robolectric.buildActivity(LotteryDetailActivity_.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.address_other) != null && root.findViewById(R.id.address_other).isShown());
        root.findViewById(R.id.address_other).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(controller.get()).getNextStartedActivityForResult();
        AddressBean picked = new AddressBean();
        picked.setName("赵六");
        picked.setProvince(1);
        picked.setCity(1);
        picked.setDistrict(1);
        // back from the picker: onStart comes before the result, as on a device
        controller.pause().stop().restart();
        // OTHER_ADDRESS as result code, with the bean under the address extra, is what the picker
        // returns. It comes after restart and before resume, and the picked name must still show
        // once the pending requests settle.
        shadowOf(controller.get()).receiveResult(choose.intent, AddressActivity.OTHER_ADDRESS, new Intent().putExtra("address", picked));
        controller.resume();
        waitForRequests();
        assertEquals("赵六", text(root, R.id.address_person));
    }

    @Test
    public void aFailedConfirmClosesTheLoadingDialog() throws Exception {
        login("13800000002");
        View root = detail().getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.address_confirm) != null && root.findViewById(R.id.address_confirm).isShown());
        // Replacing the token makes the confirm request fail. Even then the loading dialog it
        // opened must be closed afterwards.
        LoginStatusCache.token = "gone";
        root.findViewById(R.id.address_confirm).performClick();
        waitForRequests();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void confirmViewLinksOpenTheAddressScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built on its own with an empty LotteryDetailBean, the view still wires both links to
        // start their address screens for a result from the host.
        AddressConfirmView view = AddressConfirmView_.build(host, new Handler());
        view.inflateData(new LotteryDetailBean());
        view.findViewById(R.id.add_address).performClick();
        assertEquals(AddAddressActivity_.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        view.findViewById(R.id.address_other).performClick();
        assertEquals(AddressActivity_.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private LotteryDetailActivity detail() throws Exception {
        // Opens the detail for the current first win, run to resumed through setup().
        Intent intent = LotteryDetailActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).oid(winOid()).get();
        return Robolectric.buildActivity(LotteryDetailActivity_.class, intent).setup().get();
    }

    /**
     * Asks the server for page 1 of up to 10 wins and returns the first oid. Checked exceptions
     * are wrapped so the method can be used in field-free helpers and in lambdas.
     */
    private static String winOid() {
        try {
            return ((JSONObject) post(API.QUERY_WINNING_URL, "page", "1", "rows", "10")).getJSONArray("rows")
                    .getJSONObject(0).getString("oid");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the confirmation record of that same win. Tests use it to compare status, payee and
     * address with what the screen shows.
     */
    private static JSONObject order() throws Exception {
        return (JSONObject) post(API.QUERY_WINNING_CONFIRM_URL, "oid", winOid());
    }
}
