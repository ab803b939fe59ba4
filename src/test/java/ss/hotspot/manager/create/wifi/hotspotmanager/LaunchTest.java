/*
 * Follows the app's start. LauncherActivity reads its config, caches it in the "admodel"
 * preferences and, after a delay, opens SplashActivity. From there the tests cover Splash's
 * buttons and back key, ExitActivity's buttons and ad slot, and the page PolicyActivity loads.
 * Each delay is checked by idling the main looper just short of it, asserting nothing has started,
 * and then idling past it. Every test starts with an empty AdConfig in the static
 * LauncherActivity.adConfig, because launching writes into that field.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import model.AdConfig;
import ss.hotspot.manager.create.wifi.hotspotmanager.activities.DashboardActivity;
import ss.hotspot.manager.create.wifi.hotspotmanager.ui.*;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        LauncherActivity.adConfig = new AdConfig();
    }

    // Starts the launcher screen from the launcher intent and idles ms milliseconds.
    private Activity launch(long ms) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        return launcher;
    }

    /**
     * Returns null when nothing was started; each call takes one intent off the started list.
     */
    private static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launchReadsDatabaseCachesItAndGoesHomeAfterFailedInterstitial() {
        // At 2900 ms nothing has started, and after 200 ms more Splash is opened, so online the
        // move happens between 2.9 s and 3.1 s.
        Activity launcher = launch(2900);
        SharedPreferences admodel = app.getSharedPreferences("admodel", 0);
        // The values that were read are both cached in the preferences and placed in the static
        // config.
        assertEquals("https://example.com/privacy-policy", admodel.getString("privacy", null));
        assertEquals("placeholder-admob-native-id", LauncherActivity.adConfig.getAdMobNative());
        assertNull(next(launcher));
        assertFalse(launcher.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(SplashActivity.class.getName(), next(launcher));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void launchOfflineUsesCacheAndGoesHomeAfterTwoSecondsWithoutReading() {
        SharedPreferences admodel = app.getSharedPreferences("admodel", 0);
        // commit writes the value at once, so the cache is present before the launcher reads it.
        admodel.edit().putString("privacy", "cached-url").commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the launcher takes the offline path and uses the cache.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, the move comes between 1.9 s and 2.1 s, earlier than the online path.
        Activity launcher = launch(1900);
        assertEquals("cached-url", LauncherActivity.adConfig.getPrivacy());
        assertNull(next(launcher));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(SplashActivity.class.getName(), next(launcher));
        assertTrue(launcher.isFinishing());
        // Ten more seconds show that no late read happens: the cache is unchanged, no new key is
        // written and no second screen starts.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("cached-url", admodel.getString("privacy", null));
        assertFalse(admodel.contains("adMobAppID"));
        assertEquals("cached-url", LauncherActivity.adConfig.getPrivacy());
        assertNull(next(launcher));
    }

    @Test
    public void databaseErrorOrNoConfigGoesHomeAfterThreeSecondsWithoutCaching() {
        // The root field is set to null and then to an empty object. In both cases Splash still
        // opens between 2.9 s and 3.1 s and nothing is cached. The finally block restores the
        // field so later tests see the original tree.
        g5.g_2 database = g5.g_2.b();
        org.json.JSONObject root = database.root;
        try {
            for (org.json.JSONObject tree : new org.json.JSONObject[]{null, new org.json.JSONObject()}) {
                database.root = tree;
                Activity launcher = launch(2900);
                assertNull(next(launcher));
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                assertEquals(SplashActivity.class.getName(), next(launcher));
                // The same preferences are checked on both passes, so the first pass must not have
                // written the key either.
                assertFalse(app.getSharedPreferences("admodel", 0).contains("adMobAppID"));
            }
        } finally {
            database.root = root;
        }
    }

    @Test
    public void homeOpensDashboardAndPolicyAndBackAsksToExit() {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.findViewById(R.id.btnStart).performClick();
        assertEquals(DashboardActivity.class.getName(), next(home));
        home.findViewById(R.id.btnPrivacy).performClick();
        assertEquals(PolicyActivity.class.getName(), next(home));
        // Back on the home screen opens ExitActivity and leaves the home screen running.
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), next(home));
        assertFalse(home.isFinishing());
    }

    @Test
    public void exitYesClosesNoReturnsBackIgnoredAdSlotEmpty() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Five seconds let any delayed ad work run; with the empty config the slot stays empty.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, ((FrameLayout) exit.findViewById(R.id.admob_native)).getChildCount());
        // Back is ignored on the exit screen.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.exit_yes).performClick();
        assertTrue(exit.isFinishing());
        // A new activity is built because the first one is already finishing after "yes".
        ExitActivity other = Robolectric.buildActivity(ExitActivity.class).setup().get();
        other.findViewById(R.id.exit_no).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void policyLoadsConfiguredPrivacyUrl() {
        // Set before the activity is built, because the page loaded at creation comes from this
        // config.
        LauncherActivity.adConfig.setPrivacy("https://example.com/p");
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals("https://example.com/p", shadowOf(policy.webView).getLastLoadedUrl());
    }
}
