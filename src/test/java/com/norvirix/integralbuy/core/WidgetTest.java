package com.norvirix.integralbuy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvirix.integralbuy.ui.widget.RippleTransition;
import com.norvirix.integralbuy.ui.widget.menu.EdgeMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Widgets built on their own: the edge menu and the ripple transition. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void edgeMenuMeasuresWithDefaultsOrAMenuSetFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EdgeMenu plain = new EdgeMenu(activity);
        plain.measure(0, 0);
        assertEquals(FrameLayout.class, plain.getChildAt(0).getClass());
        EdgeMenu custom = new EdgeMenu(activity);
        View menu = new View(activity);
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
        ripple.startRipple(activity, button, () -> {
        });
        ripple.startRipple(activity, button, () -> {
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }
}
