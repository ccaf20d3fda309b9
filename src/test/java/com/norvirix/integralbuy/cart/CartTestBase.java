package com.norvirix.integralbuy.cart;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.okhttp.builder.PostFormBuilder;
import com.norvirix.integralbuy.network.okhttp.callback.StringCallback;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/**
 * Base of the cart, checkout and recharge tests: every test starts logged out, and can log in as
 * the stand-in's user "test" and ask the stand-in through the app's client.
 */
public abstract class CartTestBase extends ServerTest {

    @Before
    public void loggedOut() {
        LoginManager.getInstance().exitLogin();
    }

    /** Posts to the stand-in with the app's client and headers; returns the "data" of the answer. */
    protected static JSONObject call(String url, String... params) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        PostFormBuilder builder = RequestUtils.getFormPost().url(url);
        for (int i = 0; i < params.length; i += 2) builder.addParams(params[i], params[i + 1]);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                answer.set("{\"retcode\":-1,\"retmsg\":\"" + e + "\"}");
            }

            @Override
            public void onResponse(String response) {
                answer.set(response);
            }
        });
        waitFor(() -> answer.get() != null);
        return new JSONObject(answer.get());
    }

    /** The issue (shopid) now on sale of the goods sid. */
    protected static JSONObject issueOf(int sid) throws Exception {
        JSONArray rows = call(com.norvirix.integralbuy.network.API.SNATCH_LIST_URL, "page", "1", "rows", "20",
                "sidx", "addtime", "sord", "asc").getJSONObject("data").getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("sid") == sid) return rows.getJSONObject(i);
        }
        throw new AssertionError("no issue of goods " + sid);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return (T) child;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
