/*
 * Opens the share dialog with the given title, text and image. linkUrl serves as the title link,
 * the shared url and the site url, and the site name is the app name.
 */
package com.norvirix.integralbuy.utils;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.norvirix.integralbuy.R;

public class ShareUtils {

    public static void share(Context context, String content, String title, String imageUrl, String linkUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(linkUrl);
        oks.setText(content);
        oks.setImageUrl(imageUrl);
        oks.setUrl(linkUrl);
        oks.setSite(context.getResources().getString(R.string.app_name));
        oks.setSiteUrl(linkUrl);
        oks.show(context);
    }

}
