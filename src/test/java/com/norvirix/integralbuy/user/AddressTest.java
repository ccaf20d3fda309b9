/*
 * Drives the address list and the add/edit screen under Robolectric against the test server. One
 * full run adds, edits and deletes an address and checks how each row renders. Another run checks
 * the save refusals in the order the screen gives them, and two small cases cover a null list
 * entry and a failed delete. Spinner picks must go through select or settle, because the property
 * set before each test makes a spinner report its selection only after layout; the property is
 * cleared after each test. openList keeps the started list in list, which the next(list, ...)
 * calls read to find the screen it launched.
 */
package com.norvirix.integralbuy.user;

import static com.norvirix.integralbuy.user.UserTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.adapter.AddressListAdapter;
import com.norvirix.integralbuy.network.model.bean.AddressBean;
import com.norvirix.integralbuy.ui.activity.AddAddressActivity_;
import com.norvirix.integralbuy.ui.activity.AddressActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

public class AddressTest extends ServerTest {

    /**
     * The list activity from the latest openList call, replaced on every call; the edit and delete
     * steps read the screen it started from here.
     */
    private AddressActivity_ list;

    /** The address list as the profile opens it, once loaded with count rows. */
    private ListView openList(int count) {
        // operateType(1) gives the mode whose row clicks start the edit screen, which the
        // add-edit-delete test relies on.
        list = UserTests.start(AddressActivity_.class, AddressActivity_.intent(RuntimeEnvironment.getApplication()).operateType(1).get());
        ListView view = list.findViewById(R.id.address_list_view);
        // Waiting on the row count, not only the adapter, makes the list reflect the last save or
        // delete: after an add, openList(2) returns only once the second row is there.
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        return view;
    }

    private static String row(ListView view, int position) {
        // Builds a fresh row from the adapter instead of reading the ListView's children, so the
        // check doesn't depend on layout. For example, the first row reads name, phone and full
        // address joined by spaces, plus the default marker when tv_is_default is visible.
        View row = view.getAdapter().getView(position, null, view);
        return ((TextView) row.findViewById(R.id.address_consignee_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.address_consignee_phone)).getText() + " "
                + ((TextView) row.findViewById(R.id.address_content)).getText()
                + (row.findViewById(R.id.tv_is_default).getVisibility() == View.VISIBLE ? " 默认" : "");
    }

    /** Picks a spinner row as a user does: the listener hears of it after the next layout. */
    private static void select(AddAddressActivity_ screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        settle();
    }

    /** Lets the spinners lay out and report their selections, and what those selections set. */
    private static void settle() {
        // Five 50 ms steps, 250 ms in all. A province pick refills the city list, whose own
        // selection reports on a later pass, so one pass is not enough for the chain to finish.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Before
    public void realSpinners() {
        // Robolectric's spinner reports setSelection at once, even on an empty list; Android does
        // it after the next layout, for a selection that exists
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void fakeSpinners() {
        // Clearing it here returns later test classes to Robolectric's immediate spinner
        // reporting.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The name a spinner shows for its choice, marked when it doesn't fit beside the arrow. */
    private static String shown(AddAddressActivity_ screen, int spinner) {
        TextView text = ((Spinner) screen.findViewById(spinner)).getSelectedView().findViewById(R.id.drop_down_text);
        // The total paddings include any compound drawable, so room is the width the text itself
        // gets.
        float room = text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight();
        // A name wider than room gets the "cut: " prefix, so an assertion on the plain names also
        // fails when a name would be clipped.
        return (text.getPaint().measureText(text.getText().toString()) > room ? "cut: " : "") + text.getText();
    }

    private static void type(AddAddressActivity_ screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Native graphics give real text widths for shown, and the fixed 360dp xhdpi screen makes the
     * fit check repeatable.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void addressIsAddedAsDefaultEditedAndDeleted() {
        UserTests.login();
        ListView view = openList(1);
        // The server starts with one address, already the default.
        assertEquals("张三 13800000001 北京市北京市东城区科技园路1号 默认", row(view, 0));

        list.findViewById(R.id.tv_add_address).performClick();
        // next(list, ...) yields the intent the list started on the add click.
        AddAddressActivity_ add = UserTests.start(AddAddressActivity_.class, next(list, AddAddressActivity_.class));
        assertEquals("添加地址", ((TextView) add.findViewById(R.id.address_toobar)).getText().toString());
        type(add, R.id.ed_address_consignee, "王五");
        type(add, R.id.ed_address_mobile, "13900000003");
        // Positions 3, 2 and 1 come out as the province, city and district that row 1 shows below.
        select(add, R.id.spinner_province, 3);
        select(add, R.id.spinner_city, 2);
        select(add, R.id.spinner_zone, 1);
        type(add, R.id.ed_detailed_address, "深南大道3号");
        ((ToggleButton) add.findViewById(R.id.switch_setting)).setChecked(true);
        add.findViewById(R.id.tv_save_address).performClick();
        waitFor(add::isFinishing);

        view = openList(2);
        assertEquals("张三 13800000001 北京市北京市东城区科技园路1号", row(view, 0));
        assertEquals("王五 13900000003 广东省深圳市福田区深南大道3号 默认", row(view, 1));

        // edit: the form comes prefilled; a new province empties the city, which must be chosen again
        view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
        AddAddressActivity_ edit = UserTests.start(AddAddressActivity_.class, next(list, AddAddressActivity_.class));
        assertEquals("修改地址", ((TextView) edit.findViewById(R.id.address_toobar)).getText().toString());
        assertEquals("王五", ((EditText) edit.findViewById(R.id.ed_address_consignee)).getText().toString());
        // The positions prefilled from the saved address apply only after layout, so they are read
        // only after settling.
        settle();
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spinner_zone)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) edit.findViewById(R.id.spinner_city)).getSelectedItemPosition());
        assertEquals("广东省 深圳市 福田区", shown(edit, R.id.spinner_province) + " "
                + shown(edit, R.id.spinner_city) + " " + shown(edit, R.id.spinner_zone));
        select(edit, R.id.spinner_province, 4);
        // Changing the province resets the city to position 0, which save treats as no city, hence
        // the refusal two steps on.
        assertEquals(0, ((Spinner) edit.findViewById(R.id.spinner_city)).getSelectedItemPosition());
        edit.findViewById(R.id.tv_save_address).performClick();
        UserTests.toast("请选择城市");
        select(edit, R.id.spinner_city, 1);
        // Province 4, city 1 and district 2 give the new area that the edited row shows; the name,
        // phone, street and default flag carry over.
        select(edit, R.id.spinner_zone, 2);
        edit.findViewById(R.id.tv_save_address).performClick();
        waitFor(edit::isFinishing);

        view = openList(2);
        assertEquals("王五 13900000003 浙江省杭州市西湖区深南大道3号 默认", row(view, 1));

        // Row 0 is the address that is not the default; deleting it leaves the edited address as
        // the only row.
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        AddAddressActivity_ delete = UserTests.start(AddAddressActivity_.class, next(list, AddAddressActivity_.class));
        delete.findViewById(R.id.layout_delete_address).performClick();
        waitFor(delete::isFinishing);
        view = openList(1);
        assertEquals("王五 13900000003 浙江省杭州市西湖区深南大道3号 默认", row(view, 0));
    }

    @Test
    public void saveChecksEachFieldInTurn() {
        UserTests.login();
        AddAddressActivity_ add = UserTests.start(AddAddressActivity_.class,
                AddAddressActivity_.intent(RuntimeEnvironment.getApplication()).operateType(0).get());
        // operateType(0) is the add mode, in which the delete control is hidden.
        assertEquals(View.GONE, add.findViewById(R.id.layout_delete_address).getVisibility());
        // Each refusal must come from the next check in turn, which the fix applied before each
        // click makes true.
        String[] refusals = {"收件人名字不能为空", "手机号输入有误", "请选择省份", "请选择城市", "请输入详细地址"};
        Runnable[] fixes = {
                () -> type(add, R.id.ed_address_consignee, "王五"),
                () -> type(add, R.id.ed_address_mobile, "13900000003"),
                () -> select(add, R.id.spinner_province, 1),
                () -> select(add, R.id.spinner_city, 1),
        };
        // A ten-digit mobile typed before anything else: the first click is still refused on the
        // empty name, and the second on the format rather than on a blank.
        type(add, R.id.ed_address_mobile, "1390000000");
        for (int i = 0; i < refusals.length; i++) {
            add.findViewById(R.id.tv_save_address).performClick();
            UserTests.toast(refusals[i]);
            // There are four fixes for five refusals, so the street is never filled in and the
            // last click is refused too.
            if (i < fixes.length) fixes[i].run();
        }
        assertFalse(add.isFinishing());
    }

    @Test
    public void aNullAddressGetsAnEmptyRow() {
        AddressListAdapter adapter = new AddressListAdapter(RuntimeEnvironment.getApplication(),
                Collections.<AddressBean>singletonList(null));
        // A null entry gets a row view that is hidden as GONE.
        assertEquals(View.GONE, adapter.getView(0, null, null).getVisibility());
    }

    @Test
    public void aFailedDeleteClosesTheLoadingDialog() {
        // A bean with only its area fields set is enough to open the edit screen with
        // operateType(1).
        AddressBean address = new AddressBean();
        address.setProvince(1);
        address.setCity(1);
        address.setDistrict(1);
        // logged out, the server refuses the delete
        LoginManager.getInstance().exitLogin();
        AddAddressActivity_ edit = UserTests.start(AddAddressActivity_.class,
                AddAddressActivity_.intent(RuntimeEnvironment.getApplication()).operateType(1).addressData(address).get());
        edit.findViewById(R.id.layout_delete_address).performClick();
        // Lets the delete request and its refusal complete before anything is checked.
        waitForRequests();
        // The latest dialog, the loading one shown for the delete, must be dismissed after the
        // refusal while the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());
    }
}
