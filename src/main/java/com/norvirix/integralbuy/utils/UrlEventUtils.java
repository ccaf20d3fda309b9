/*
 * Turns a link string from the server into an in-app action. After trimming, the tag is matched by
 * prefix in order. "inner" tags carry a detail id in a comma-separated field and open the detail
 * screen. "http" tags open the in-app web page when they start with API.SERVER, and an external
 * viewer otherwise. urlEventS also handles "activity" tags, which either query the server for a
 * recharge gift or open the share-gift screen; urlEvent reads the id from a different field and
 * has no such branch.
 */
package com.norvirix.integralbuy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.ActionListBean;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.RechargeGiveActivity_;
import com.norvirix.integralbuy.ui.activity.ShareGiftActivity_;
import com.norvirix.integralbuy.ui.other.WebActivity_;

public class UrlEventUtils {

    /**
     * Prefixes are tested before any split, so the rest of the tag can hold any comma-separated
     * fields.
     */
    private static final String LOC_EVENT="inner";
    private static final String LOC_ACTIVTY="activity";
    /**
     * Only urls starting with "http" (http: and https:) reach the web branches; any other prefix
     * does nothing.
     */
    private static final String HTTP_EVENT="http";
    public static void urlEvent(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            String tag = url.trim();
            if (tag.startsWith(LOC_EVENT)) {
                String[] args = tag.split(",");
                if (args.length >= 3) {
                    // The id is the third field, so "inner,x,42" opens detail 42. With fewer than
                    // three fields nothing happens, and a non-numeric field makes parseInt throw
                    // NumberFormatException.
                    int id = Integer.parseInt(args[2]);//id
                    DetailActivity_.intent(context).type(0).id(id).start();
                }
            } else if (tag.startsWith(HTTP_EVENT)) {
                // Links on API.SERVER stay in the app, in a WebActivity titled 活动. Any other link
                // goes to whichever app handles ACTION_VIEW for the Uri.
                if (tag.startsWith(API.SERVER)) {
                    WebActivity_.intent(context).type(0).title("活动").url(tag).start();
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(tag);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
            }
        }
    }

    public static void urlEventS(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            String tag = url.trim();
            if (tag.startsWith(LOC_EVENT)) {
                String[] args = tag.split(",");
                if (args.length >= 2) {
                    // Here the id is the second field, so "inner,42" opens detail 42; the same tag
                    // can therefore give a different id in urlEvent.
                    int id = Integer.parseInt(args[1]);//id
                    DetailActivity_.intent(context).type(0).id(id).start();
                }
            } else if (tag.startsWith(HTTP_EVENT)) {
                if (tag.startsWith(API.SERVER)) {
                    WebActivity_.intent(context).type(0).title("活动").url(tag).start();
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(tag);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
            } else if (tag.startsWith(LOC_ACTIVTY)) {
                String[] args = tag.split(",");
                if (args.length >= 2) {
                    // Type 1 queries the server and type 2 opens the share screen directly; any
                    // other type does nothing.
                    int type = Integer.parseInt(args[1]);//type
                    if (type == 1) {//充值送

                        // The whole trimmed tag is sent as the link parameter, and the request is
                        // tagged with the context. The recharge screen opens only when the
                        // response carries non-null data.
                        RequestUtils.getFormPost().tag(context)
                                .url(API.QUERY_ACTIVITY_LINK_URL)
                                .addParams("link", tag)
                                .build()
                                .execute(new BaseCallback<ActionListBean>(new TypeToken<BaseBean<ActionListBean>>() {
                                }) {
                                    @Override
                                    public void onDataResponse(ActionListBean data, String retMsg) {
                                        if (data != null) {
                                            RechargeGiveActivity_
                                                    .intent(context).bean(data).start();

                                        }
                                    }

                                    @Override
                                    public void onFail(int retCode, String retMsg) {
                                        // A failure falls back to BaseCallback's default handling,
                                        // and nothing is opened.
                                        super.onFail(retCode, retMsg);

                                    }
                                });


                    } else if (type == 2) {//分享送
                        ShareGiftActivity_.intent(context).start();
                    }
                }
            }
        }
    }
}
