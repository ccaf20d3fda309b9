/*
 * Shows a list of server hosts that cannot be cancelled, and when one is tapped it rewrites each
 * non-null public field of API so that the current SERVER prefix points to that host. onCreateView
 * builds one TextView per host up front and hands them to an adapter that returns those same
 * views. The click listener does the rewrite by reflection. In a finally block it then dismisses
 * the dialog and, only when the host is SplashActivity, moves on to WelcomeActivity or
 * StartActivity and finishes the splash. The API fields hold full URLs and are changed in place,
 * so the choice affects every later request that reads them.
 */
package com.norvirix.integralbuy.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.ui.activity.SplashActivity;
import com.norvirix.integralbuy.ui.activity.StartActivity;
import com.norvirix.integralbuy.ui.activity.WelcomeActivity;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseApiDialog extends DialogFragment {
    private String[] apis = {"203.0.113.1:8088", "10.1.1.200"};
    private List<String> apiList;
    private List<TextView> textViewList = new ArrayList<>();

    public static ChooseApiDialog newInstance() {
        return new ChooseApiDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps cannot close the dialog, so the splash flow continues only through
        // a list choice.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fixed-size view over apis; its indexes match textViewList and the ListView positions
        // used in the click handler.
        apiList = Arrays.asList(apis);
        for (int i = 0; i < apiList.size(); i++) {
            // Every row view is built once here and kept in textViewList; getView hands back these
            // same views and ignores convertView.
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
            tv.setTextSize(AppUtils.dip2px(8));
            tv.setText(apiList.get(i));
            textViewList.add(i, tv);
        }

        View containView = inflater.inflate(R.layout.layout_dialog_choose_api, null);
        ListView apiListView = (ListView) containView.findViewById(R.id.api_list_view);
        apiListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return apiList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the row view, not the host string; the click handler reads apiList by
                // position instead.
                return textViewList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return textViewList.get(position);
            }
        });
        apiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Rewrite every API url from the current server to the chosen one
                    String server = (String) API.class.getField("SERVER").get(String.class);
                    Field[] fields = API.class.getFields();
                    for (int i = 0; i < fields.length; i++) {
                        // For a static field, get ignores its argument, so String.class only fills
                        // the slot; null fields are skipped because replace cannot run on them.
                        String origin = (String) fields[i].get(String.class);
                        if (origin != null) {
                            String replace = origin.replace(server, "http://" + apiList.get(position));
                            fields[i].set(null, replace);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Runs whether or not the rewrite succeeded, so the splash flow goes on even
                    // after a reflection error; the state-loss variant avoids an exception if the
                    // activity has already saved its state.
                    dismissAllowingStateLoss();
                    Activity activity = getActivity();
                    if (activity instanceof SplashActivity) {
                        Intent intent = new Intent();
                        // shouldShowWelcome picks the first screen; the splash activity is then
                        // finished through AppManager.
                        if (AppUtils.shouldShowWelcome(activity)) {
                            intent.setClass(activity, WelcomeActivity.class);
                        } else {
                            intent.setClass(activity, StartActivity.class);
                        }
                        startActivity(intent);
                        AppManager.getInstance().finish(activity);
                    }
                }
            }
        });
        return containView;
    }


}
