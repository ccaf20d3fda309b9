/*
 * Checks the past-results list and the draw calculation screen against the server's seeded data.
 * drawn() fetches a past result of goods 6 by a direct form post through DetailServer, and each
 * test compares screen content with that server row. Both tests also cover the opposite case: a
 * goods still in its first issue, and an issue not yet drawn.
 */
package com.norvirix.integralbuy.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.ui.activity.CalDetailActivity_;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.PassResultActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PassResultTest extends ServerTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The issue of 话费充值卡 10元 drawn at the server's start. */
    private JsonObject drawn() throws Exception {
        // Takes the first of the rows the server returns for goods 6. Its id is the one a tapped
        // row must pass on.
        return DetailServer.post(API.PASS_RESULT_URL, null, "sid", "6").getAsJsonArray("rows").get(0).getAsJsonObject();
    }

    @Test
    public void pastResultsListTheWinnersAndOpenTheirIssue() throws Exception {
        JsonObject drawn = drawn();
        Activity activity = Robolectric.buildActivity(PassResultActivity_.class,
                PassResultActivity_.intent(RuntimeEnvironment.getApplication()).sid(6).get()).setup().get();
        assertEquals("往期揭晓", text(activity, R.id.normal_toolbar_title));
        RecyclerView list = activity.findViewById(R.id.base_list_view);
        // Rows bind only after the request returns, so the test waits for a child before reading
        // the first row.
        waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("第100期", ((TextView) row.findViewById(R.id.result_periods)).getText().toString());
        assertEquals("幸运星", ((TextView) row.findViewById(R.id.result_winner_name)).getText().toString());
        assertEquals("10", ((TextView) row.findViewById(R.id.result_total_joined)).getText().toString());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(drawn.get("id").getAsInt(), next.getIntExtra("id", 0));

        // a goods in its first issue has no past results
        Activity first = Robolectric.buildActivity(PassResultActivity_.class,
                PassResultActivity_.intent(RuntimeEnvironment.getApplication()).sid(7).get()).setup().get();
        // findViewById returns null until the empty-state view is in the hierarchy, so waitFor
        // polls for it.
        waitFor(() -> first.findViewById(R.id.text_no_data) != null);
        assertEquals("该商品本期为第一期，暂无往期揭晓！", text(first, R.id.text_no_data));
    }

    @Test
    public void calculationShowsTheDrawOrWaitsForIt() throws Exception {
        JsonObject drawn = drawn();
        // wuser holds the winner as a JSON string inside the JSON row, so it is parsed a second
        // time.
        JsonObject winner = JsonParser.parseString(drawn.get("wuser").getAsString()).getAsJsonObject();
        Activity activity = Robolectric.buildActivity(CalDetailActivity_.class, CalDetailActivity_
                .intent(RuntimeEnvironment.getApplication()).shopId(drawn.get("id").getAsInt()).shopperiods(100).get())
                .setup().get();
        waitFor(() -> text(activity, R.id.c_result).length() > 0);
        assertEquals("计算详情", text(activity, R.id.normal_toolbar_title));
        assertEquals(winner.get("bingocode").getAsString(), text(activity, R.id.c_result));
        // The second result is checked only for being five characters long.
        assertEquals(5, text(activity, R.id.b_result).length());
        ListView records = activity.findViewById(R.id.cal_joined_list);
        assertEquals(1, records.getAdapter().getCount());
        View fifty = activity.findViewById(R.id.fifty_record_view);
        // The fifty-record block starts hidden, and a click on a_upfold unfolds it.
        assertEquals(View.GONE, fifty.getVisibility());
        activity.findViewById(R.id.a_upfold).performClick();
        assertEquals(View.VISIBLE, fifty.getVisibility());

        // an issue not drawn yet
        int selling = DetailServer.newest(1).get("id").getAsInt();
        // The selling issue of goods 1 has no draw yet, so both result fields show waiting texts
        // instead of numbers.
        Activity waiting = Robolectric.buildActivity(CalDetailActivity_.class, CalDetailActivity_
                .intent(RuntimeEnvironment.getApplication()).shopId(selling).shopperiods(12).get()).setup().get();
        waitFor(() -> text(waiting, R.id.c_result).length() > 0);
        assertEquals("等待揭晓...", text(waiting, R.id.c_result));
        assertEquals("正在等待开奖...", text(waiting, R.id.b_result));
    }
}
