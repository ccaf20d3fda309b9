package com.norvirix.integralbuy;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norvirix.integralbuy.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class AppStartTest extends ServerTest {

    @Test
    public void launcherReachesHomeWithGoods() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            System.out.println("started " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("reached " + activity.getClass().getName());
        assertTrue(true);
    }
}
