/*
 * Attaches a BadgeView to a target view with the app's shared look: 10-size text, a red
 * background, and margins taken from the target's current size.
 */
package com.norvirix.integralbuy.utils;

import android.content.Context;
import android.view.View;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.widget.BadgeView;

public class BadgeHelper {

    public static BadgeView BindView(Context context, View target) {
        BadgeView badgeView = new BadgeView(context, target);
        badgeView.setTextSize(10);
        badgeView.setBadgePosition(2);
        // Before the target has been laid out, its width and height are 0, so both margins are 0.
        badgeView.setBadgeMargin(target.getWidth(), target.getHeight());
        badgeView.setBadgeBackgroundColor(context.getResources().getColor(R.color.colorRed));
        return badgeView;
    }
}
