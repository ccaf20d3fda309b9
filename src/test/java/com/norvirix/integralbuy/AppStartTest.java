package com.norvirix.integralbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.SplashActivity;
import com.norvirix.integralbuy.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start as Android runs it: BaseApp, the launcher SplashActivity, then each activity
 * started in turn until the app waits for the user. Prints the screens reached with their texts
 * and draws them to target/welcome.png and target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowNativeMemoryChunk.class)
public class AppStartTest extends ServerTest {
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    @Test
    public void launcherReachesHomeWithGoods() throws Exception {
        // First run: the welcome pages wait for the user; the last page opens the main screen.
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        report(welcome, "welcome.png");
        ViewPager pager = welcome.findViewById(R.id.welcome_pager);
        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page);
            settle();
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        }
        Activity main = follow();
        assertTrue(main instanceof MainActivity_);
        // The push opt-in on the first main screen, answered by the user.
        DialogFragment push = (DialogFragment) ((MainActivity_) main).getSupportFragmentManager().findFragmentByTag("isOpenPushDialog");
        System.out.println("[start] dialog on top: " + texts(push.getDialog().getWindow().getDecorView()));
        push.getDialog().findViewById(R.id.close_push).performClick();
        settle();

        // A later run: the start ad, then the main screen with the home tab.
        main.finish();
        Activity home = launch();
        assertTrue(home instanceof MainActivity_);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("智能手机 64G"));
        for (int i = 0; i < 50; i++) settle(); // the pictures arrive
        List<String> texts = report(home, "screen.png");
        assertTrue(texts.contains("首页"));
    }

    /** Starts the app from the launcher and follows it to the screen where it waits. */
    private Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        running.add(Robolectric.buildActivity(SplashActivity.class, intent).setup());
        return follow();
    }

    /**
     * Runs the app (its clock, its requests) and starts each activity that it asks for, until
     * nothing new is started for 8 s of the app's time; finished activities are destroyed.
     */
    private Activity follow() throws Exception {
        int quiet = 0;
        while (quiet < 80) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                String name = next.getComponent().getClassName();
                System.out.println("[start] started " + name);
                running.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup());
                quiet = 0;
            } else {
                quiet++;
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
                if (c.get().isFinishing()) {
                    c.pause().stop().destroy();
                    running.remove(c);
                }
            }
            settle();
        }
        Activity top = running.get(running.size() - 1).get();
        assertEquals(top, running.stream().map(ActivityController::get).filter(a -> !a.isFinishing())
                .reduce((a, b) -> b).orElse(null));
        return top;
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** Prints the activity and the texts it shows, and draws its window to target/<png>. */
    private List<String> report(Activity activity, String png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = texts(decor);
        System.out.println("[start] reached " + activity.getClass().getName() + ", showing: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame starts the pictures' fade-in, the second one shows them.
        decor.draw(new Canvas(bitmap));
        for (int i = 0; i < 10; i++) settle();
        decor.draw(new Canvas(bitmap));
        File file = new File("target", png);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen drawn to " + file.getAbsolutePath());
        return texts;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
