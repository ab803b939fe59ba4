/*
 * Drives MainActivity through the actions a user takes, and TrafficStatsService through its
 * lifecycle. The tests cover starting and stopping the hotspot, including a forced failure; the
 * location permission request and its dialog; traffic byte counts sent by broadcast and shown in
 * labels; the mobile data label and the prompt to turn it on; and sharing the name and password.
 * Robolectric shadows supply the access-point state, traffic counters, network info, toasts and
 * the record of started and stopped services. The helpers open, shown and text keep the assertions
 * short.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.concurrent.TimeUnit;

import hotspot.HotspotController;
import hotspot.ShadowHotspotWifiManager;
import settings.HotspotSettings;
import ss.hotspot.manager.create.wifi.hotspotmanager.activities.MainActivity;
import ss.hotspot.manager.create.wifi.hotspotmanager.services.TrafficStatsService;
import ss.hotspot.manager.create.wifi.hotspotmanager.ui.LauncherActivity;

/** Jobs 6 to 10: the hotspot screen as a person uses it, and the traffic service behind it. */
@RunWith(RobolectricTestRunner.class)
public class HotspotScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        model.AdConfig config = new model.AdConfig();
        config.setAdMobNative("native");
        LauncherActivity.adConfig = config;
        hotspot.HotspotConfigurator.reservation = null;
        HotspotSettings.instance = null;
        TrafficStatsService.isRunning = false;
    }

    /**
     * setup runs the activity through create, start and resume, and idling then runs posted work
     * so the views reflect the initial state.
     */
    static MainActivity open(ActivityController<MainActivity> c) {
        MainActivity a = c.setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    static boolean shown(MainActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void job6_startStopAndRefusal() throws Exception {
        // Granted before the activity is built so a start click goes straight to the hotspot
        // instead of to the permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity a = open(Robolectric.buildActivity(MainActivity.class));
        while (shadowOf(app).getNextStoppedService() != null) ;
        a.findViewById(R.id.rlStart).performClick();
        // The loading dialog opens at once on click and closes only after the looper has run the
        // state change.
        assertTrue(a.loadingDialog.isShowing());
        ShadowLooper.idleMainLooper();
        // After a successful start the controller reports 13, one of the states the screen treats
        // as running; after stop it reports 11, a stopped state.
        assertEquals(13, HotspotController.getInstance().getWifiApState());
        assertTrue(shown(a, R.id.rlStop) && shown(a, R.id.btnHotspotSetup) && !shown(a, R.id.rlStart));
        assertEquals(TrafficStatsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(a.loadingDialog.isShowing());
        // No name was set, so the device model is shown, and with no password the label shows
        // "---".
        assertEquals("Wifi : " + Build.MODEL, text(a, R.id.activity_main_tvName));
        assertEquals("Pass : ---", text(a, R.id.activity_main_tvPass));

        a.findViewById(R.id.rlStop).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(11, HotspotController.getInstance().getWifiApState());
        assertEquals(TrafficStatsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shown(a, R.id.rlStart) && !shown(a, R.id.rlStop));
        assertFalse(a.loadingDialog.isShowing());

        // Forces the next start to fail. The error text is shown as a toast, the state stays at
        // 11, and the screen stays on the start control with no loading dialog.
        ShadowHotspotWifiManager.setFailNextStart(true);
        a.findViewById(R.id.rlStart).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.text_msg_error_setup_wifi_hotspot), ShadowToast.getTextOfLatestToast());
        assertEquals(11, HotspotController.getInstance().getWifiApState());
        assertFalse(a.loadingDialog.isShowing());
        assertTrue(shown(a, R.id.rlStart) && !shown(a, R.id.rlStop));
    }

    @Test
    public void job7_permissionDialogCancelAndAskAgain() {
        // The controller is kept so the same activity can be paused and resumed.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity a = open(c);
        // Location is not granted in this test, so opening the screen requests it directly,
        // without the dialog.
        ShadowActivity.PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, first.requestedPermissions[0]);
        assertNull(a.permissionDialog);
        // Returning with the permission still missing shows the explanatory dialog instead of
        // requesting again.
        c.pause().resume();
        assertTrue(a.permissionDialog.isShowing());
        a.permissionDialog.findViewById(R.id.btCancel).performClick();
        assertFalse(a.permissionDialog.isShowing());
        // After a cancel, a start click with no permission reopens the dialog, and OK then issues
        // a new request object.
        a.findViewById(R.id.rlStart).performClick();
        assertTrue(a.permissionDialog.isShowing());
        a.permissionDialog.findViewById(R.id.btOk).performClick();
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void job8_trafficCountsShownAndUnsupportedCountsReported() {
        MainActivity a = open(Robolectric.buildActivity(MainActivity.class));
        // These counters are the baseline recorded when the service is created.
        ShadowTrafficStats.setMobileRxBytes(1000);
        ShadowTrafficStats.setMobileTxBytes(500);
        ServiceController<TrafficStatsService> sc = Robolectric.buildService(TrafficStatsService.class).create().startCommand(0, 1);
        // The service goes foreground with notification id 1357 and a notification.
        assertEquals(1357, shadowOf(sc.get()).getLastForegroundNotificationId());
        assertNotNull(shadowOf(sc.get()).getLastForegroundNotification());
        assertFalse(shadowOf(sc.get()).isForegroundStopped());
        // The counters move to 5000 and 2500, so the expected counts are 5000 - 1000 = 4000
        // received and 2500 - 500 = 2000 sent.
        ShadowTrafficStats.setMobileRxBytes(5000);
        ShadowTrafficStats.setMobileTxBytes(2500);
        // Cleared so index 0 is the broadcast from the next update.
        shadowOf(app).clearBroadcastIntents();
        // Advancing one second lets the service's timed update run, which broadcasts the counts
        // and updates the screen's labels.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("traffic_change", sent.getAction());
        assertEquals(4000, sent.getLongExtra("data_receive", 0));
        assertEquals(2000, sent.getLongExtra("data_transmit", 0));
        assertEquals(Formatter.formatShortFileSize(a, 4000), text(a, R.id.activity_main_tvReceive));
        assertEquals(Formatter.formatShortFileSize(a, 2000), text(a, R.id.activity_main_tvTransmit));
        // Destroying the service takes it out of the foreground.
        sc.destroy();
        assertTrue(shadowOf(sc.get()).isForegroundStopped());

        // TrafficStats returns -1 for an unsupported counter. A service started with it stops
        // itself and shows the "Data Network Error" toast.
        ShadowTrafficStats.setMobileRxBytes(-1);
        sc = Robolectric.buildService(TrafficStatsService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        assertEquals("Data Network Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job9_mobileDataLabelAndPrompt() {
        MainActivity a = open(Robolectric.buildActivity(MainActivity.class));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        String on = a.getString(R.string.text_label_data_mobile_on), off = a.getString(R.string.text_label_data_mobile_off);
        // No network and a Wi-Fi network both give the off label; only an active mobile network
        // gives the on label.
        NetworkInfo[] nets = {null, mobile, wifi};
        String[] labels = {off, on, off};
        for (int i = 0; i < nets.length; i++) {
            shadowOf(cm).setActiveNetworkInfo(nets[i]);
            // Each broadcast makes the activity read the active network again before the label is
            // checked.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            assertEquals(labels[i], text(a, R.id.activity_main_tvDataMobile));
        }

        // With mobile data reported as disconnected, the access point reaching state 13 brings up
        // the prompt dialog.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        Intent ready = new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13);
        app.sendBroadcast(ready);
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("MobileDataDialog");
        // The checkbox and button live in the dialog's content view, so they are found under its
        // root.
        View root = dialog.getDialog().findViewById(android.R.id.content);
        // Ticking "remember" and then OK opens the system settings and stores that no further
        // prompt is wanted, so the second ready broadcast shows no dialog.
        root.findViewById(R.id.fragment_dialog_check_mobile_data_cbRememberChoice).performClick();
        root.findViewById(R.id.fragment_dialog_check_mobile_data_btOk).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(HotspotSettings.getInstance().getStore().shouldPromptMobileData());
        app.sendBroadcast(ready);
        ShadowLooper.idleMainLooper();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("MobileDataDialog"));
    }

    @Test
    public void job10_shareNameAndPassword() {
        MainActivity a = open(Robolectric.buildActivity(MainActivity.class));
        // A null password is shown as "---".
        a.showWifiCredentials("Home", null);
        assertEquals("Pass : ---", text(a, R.id.activity_main_tvPass));
        a.showWifiCredentials("Home", "secret12");
        a.findViewById(R.id.activity_main_ibtShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text uses the same "Wifi : " and "Pass : " prefixes as the labels, joined by
        // a newline.
        assertEquals("Wifi : Home\nPass : secret12", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
