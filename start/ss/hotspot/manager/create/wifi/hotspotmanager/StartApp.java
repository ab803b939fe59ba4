/*
 * start follows the chain of launches one simulated second at a time, building each newly started
 * activity from the intent the previous one sent. show brings each to resumed, draws its window
 * into a bitmap and writes that as a PNG.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import ss.hotspot.manager.create.wifi.hotspotmanager.ui.SplashActivity;

/**
 * The start run, not a test: Robolectric plays the host. It starts the app from its launcher
 * intent, runs the main looper until the app reaches its home screen (SplashActivity), prints
 * each screen it reaches and saves a screenshot of each as target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch));
        // At most 30 rounds, so a chain that never reaches SplashActivity stops after 30 simulated
        // seconds without failing.
        for (int second = 0; second < 30 && !(screen instanceof SplashActivity); second++) {
            // Advances the looper clock, so delayed posts such as timed launches come due.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Only the current screen's started intents are read; the screens left behind are not
            // finished.
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = show(Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
            }
        }
    }

    private static Activity show(ActivityController<? extends Activity> controller) throws Exception {
        Activity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view: createBitmap throws on a zero width or height, and NATIVE
        // graphics mode gives real sizes and pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist; FileOutputStream does not create it.
        File file = new File("target", "screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + name + " -> " + file.getPath());
        return activity;
    }
}
