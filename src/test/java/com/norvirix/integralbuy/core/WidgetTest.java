/*
 * Builds three custom widgets in bare Robolectric activities and checks their results: the
 * children of EdgeMenu after measuring, the content of the activity after RippleTransition is
 * started twice, and a ViewPager following a TabLayout after VpFragmentSwitcher joins them.
 */
package com.norvirix.integralbuy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.base.FragmentTabAdapter;
import com.norvirix.integralbuy.ui.widget.RippleTransition;
import com.norvirix.integralbuy.ui.widget.menu.EdgeMenu;
import com.norvirix.integralbuy.utils.old.VpFragmentSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** Widgets built on their own: the edge menu, the ripple transition and the pager's tabs. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void edgeMenuMeasuresWithDefaultsOrAMenuSetFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EdgeMenu plain = new EdgeMenu(activity);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, which is enough to make the menu build
        // its children; without a menu set, child 0 is a plain FrameLayout.
        plain.measure(0, 0);
        assertEquals(FrameLayout.class, plain.getChildAt(0).getClass());
        EdgeMenu custom = new EdgeMenu(activity);
        View menu = new View(activity);
        // Set before the first measure, the given view is placed as child 1.
        custom.setMenuView(menu);
        custom.measure(0, 0);
        assertSame(menu, custom.getChildAt(1));
    }

    @Test
    public void rippleStartedTwiceLeavesNoCircle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View button = new View(activity);
        activity.setContentView(button);
        RippleTransition ripple = new RippleTransition();
        // Started twice without waiting. After a second of looper time, the content must hold only
        // the button, so neither start leaves its circle behind.
        ripple.startRipple(activity, button, () -> {
        });
        ripple.startRipple(activity, button, () -> {
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void tabTapAfterASwipeMovesThePagerBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        // TabLayout checks its context for an AppCompat theme, so it gets the app's AppTheme.
        TabLayout tabs = new TabLayout(new ContextThemeWrapper(activity, R.style.AppTheme));
        ViewPager pager = new ViewPager(activity);
        // A fragment pager needs its ViewPager to have an id; a generated one is enough.
        pager.setId(View.generateViewId());
        root.addView(tabs);
        root.addView(pager);
        activity.setContentView(root);
        new VpFragmentSwitcher(pager, tabs, new FragmentTabAdapter(activity, Arrays.asList(new Fragment(), new Fragment())) {
            @Override
            public View getTabView(int position) {
                return new TextView(activity);
            }
        }, activity.getSupportFragmentManager());
        // Moving the pager directly plays the part of a swipe. Selecting tab 0 afterwards must
        // bring the pager back to page 0.
        pager.setCurrentItem(1);
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
    }
}
