/*
 * Checks how MainActivity maps the access-point state onto its start and stop controls, how it
 * reacts when a broadcast reports that the hotspot was turned off elsewhere, and how it chooses
 * between its own Wi-Fi name and password and the stored ones. Each test builds a fresh activity
 * after clearing static singletons and flags that would otherwise carry over between tests in one
 * JVM. Fine location is granted first so startup does not stop at the permission prompt. The
 * apState field of the WifiManager shadow sets the state the activity reads.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;

import hotspot.HotspotConfigurator;
import hotspot.ShadowHotspotWifiManager;
import settings.HotspotSettings;
import ss.hotspot.manager.create.wifi.hotspotmanager.activities.MainActivity;
import ss.hotspot.manager.create.wifi.hotspotmanager.services.TrafficStatsService;
import ss.hotspot.manager.create.wifi.hotspotmanager.ui.LauncherActivity;

/** The rules the hotspot screen rests on: AP states, platform stop, the kept credentials. */
@RunWith(RobolectricTestRunner.class)
public class HotspotRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity a;

    /**
     * The statics are cleared before the activity is built so it starts with none of the previous
     * test's reservation, settings or running flag.
     */
    @Before
    public void open() {
        model.AdConfig config = new model.AdConfig();
        config.setAdMobNative("native");
        LauncherActivity.adConfig = config;
        HotspotConfigurator.reservation = null;
        HotspotSettings.instance = null;
        TrafficStatsService.isRunning = false;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work the activity posted during setup so the screen has settled before any
        // assertion.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the running state three ways and fails unless they agree: stop control shown, start
     * control hidden, and uiState equal to 1.
     */
    private boolean running() {
        boolean stop = a.findViewById(R.id.rlStop).getVisibility() == View.VISIBLE;
        assertEquals(stop, a.findViewById(R.id.rlStart).getVisibility() != View.VISIBLE);
        assertEquals(stop, a.uiState == 1);
        return stop;
    }

    @Test
    public void updateFromStateShowsStartOrStopForEachApState() {
        ShadowHotspotWifiManager device = Shadow.extract(app.getSystemService(Context.WIFI_SERVICE));
        // The order switches between the states counted as running (12, 13) and stopped (10, 11,
        // 14), so each change is checked in both directions.
        int[] states = {12, 10, 13, 11, 12, 14};
        for (int state : states) {
            device.apState = state;
            // With false the loading dialog stays closed; only the call with true after the loop
            // opens it.
            a.updateFromState(false);
            assertEquals("state " + state, state == 12 || state == 13, running());
        }
        assertFalse(a.loadingDialog.isShowing());
        a.updateFromState(true);
        assertTrue(a.loadingDialog.isShowing());
    }

    @Test
    public void platformStopResetsScreenAndReleasesReservation() throws Exception {
        a.findViewById(R.id.rlStart).performClick();
        ShadowLooper.idleMainLooper();
        // A successful start leaves a reservation held, which the platform stop must release.
        assertNotNull(HotspotConfigurator.reservation);
        while (shadowOf(app).getNextStoppedService() != null) ;
        ShadowHotspotWifiManager device = Shadow.extract(app.getSystemService(Context.WIFI_SERVICE));
        device.apState = WifiManager.WIFI_AP_STATE_DISABLED;
        // The shadow reports the disabled state and the broadcast carries 11. The activity is
        // expected to reset to the start control, release the reservation, hide the info row, stop
        // the traffic service and keep the loading dialog closed.
        app.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 11));
        ShadowLooper.idleMainLooper();
        assertFalse(running());
        assertNull(HotspotConfigurator.reservation);
        assertEquals(View.GONE, a.findViewById(R.id.vInfoWifi).getVisibility());
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertFalse(a.loadingDialog.isShowing());
    }

    @Test
    public void keptCredentialsAreResetAdoptedAndSavedOnlyWhenNoneKept() {
        HotspotSettings.DataLimitStore store = HotspotSettings.getInstance().getStore();
        // Service not running: stale credentials are dropped and the service gets the screen's.
        store.saveWifi("Old", "oldpass");
        a.wifiName = "Mine";
        // Cleared so getNextStartedService returns only the start request made by this call.
        shadowOf(app).clearStartedServices();
        a.startTrafficService(false);
        assertFalse(store.needsReset());
        assertEquals("Mine", shadowOf(app).getNextStartedService().getStringExtra("wifi_name"));

        // startHotspot saves only when none are kept; an empty name becomes the device model.
        a.wifiName = "";
        // An empty name is replaced by Build.MODEL, and because no credentials are kept yet, that
        // name is also saved.
        a.startHotspot(false);
        assertEquals(Build.MODEL, a.wifiName);
        assertEquals(Build.MODEL, store.getWifiName());
        a.wifiName = "Other";
        // With a name already kept, this second start leaves the stored name at the device model
        // instead of saving "Other".
        a.startHotspot(false);
        assertEquals(Build.MODEL, store.getWifiName());

        // Service running: the screen adopts the kept credentials and gets the counts at once.
        ShadowTrafficStats.setMobileRxBytes(300);
        ShadowTrafficStats.setMobileTxBytes(100);
        // Creating the service records the counters at 300 received and 100 sent, and marks the
        // service as running, which sends startTrafficService down the adopt branch.
        Robolectric.buildService(TrafficStatsService.class).create();
        // Raising the received counter to 2300 makes the received count 2300 - 300 = 2000, the
        // value the label must show.
        ShadowTrafficStats.setMobileRxBytes(2300);
        store.saveWifi("Kept", "keptpass");
        shadowOf(app).clearStartedServices();
        a.startTrafficService(false);
        assertEquals("Kept", a.wifiName);
        assertEquals("keptpass", a.wifiPass);
        // No new start request is sent while the service is already running.
        assertNull(shadowOf(app).getNextStartedService());
        // The counts reach the label through posted work, so the looper must run before the text
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Formatter.formatShortFileSize(a, 2000), ((TextView) a.findViewById(R.id.activity_main_tvReceive)).getText().toString());
    }
}
