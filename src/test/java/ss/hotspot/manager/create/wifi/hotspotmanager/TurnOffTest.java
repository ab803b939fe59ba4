/*
 * Robolectric tests of the automatic hotspot turn-off on HotsPotInfoActivity. Each test opens the
 * screen with a Wi-Fi name and password, ticks the turn-off box to bring up the tagged time
 * dialog, and picks a preset or a custom date. Results are checked through the shadow
 * AlarmManager, the saved PendingIntent, the box and its label. The scheduled time lives in the
 * HotspotController singleton, so a freshly opened screen shows it and unticking on any screen
 * clears it. The last test runs the turn-off service by hand with the intent the alarm would fire.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import hotspot.HotspotConfigurator;
import hotspot.HotspotController;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import ss.hotspot.manager.create.wifi.hotspotmanager.activities.HotsPotInfoActivity;
import ss.hotspot.manager.create.wifi.hotspotmanager.services.TrafficStatsService;
import ss.hotspot.manager.create.wifi.hotspotmanager.services.TurnOffWifiHotspotService;

@RunWith(RobolectricTestRunner.class)
public class TurnOffTest {

    private HotsPotInfoActivity screen;

    @Before
    public void setUp() {
        // These statics outlive any one activity, so each test starts with no reservation, no
        // turn-off time and no traffic service marked running.
        HotspotConfigurator.reservation = null;
        HotspotController.getInstance().clearTurnOffTime();
        TrafficStatsService.isRunning = false;
        screen = open();
    }

    // The setup screen as MainActivity's setup button opens it.
    static HotsPotInfoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotsPotInfoActivity.class)
                .putExtra("wifiName", "Home").putExtra("wifiPass", "secret1");
        return Robolectric.buildActivity(HotsPotInfoActivity.class, intent).setup().get();
    }

    // Ticks the turn-off box and returns the time dialog it opens.
    private DialogFragment tick() {
        screen.findViewById(R.id.activity_main_cbTurnOff).performClick();
        // DialogFragment.show commits its transaction later on the main looper; without idling,
        // the lookup by tag would find nothing.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TimeDialog");
    }

    /**
     * Opens the time dialog, clicks the choice with the given id in its view, then idles so the
     * work the click posts runs before the caller asserts.
     */
    private void pick(int id) {
        tick().requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ShadowAlarmManager.ScheduledAlarm alarm() {
        Context app = RuntimeEnvironment.getApplication();
        // Gives null when no alarm is pending, which is how the tests check that unticking
        // cancelled it.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    private static boolean ticked(HotsPotInfoActivity a) {
        return ((CheckBox) a.findViewById(R.id.activity_main_cbTurnOff)).isChecked();
    }

    private static String label(HotsPotInfoActivity a) {
        return ((TextView) a.findViewById(R.id.tvTurnOffText)).getText().toString();
    }

    @Test
    public void thirtyMinutesSchedulesTurnOffShownOnReopenAndUntickThereCancels() {
        long now = System.currentTimeMillis();
        pick(R.id.fragment_dialog_time_stop_hotspot_rb30);
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        // now is read before the click, so the trigger should be now + 1,800,000 ms; 5 s of slack
        // covers the time the click takes.
        assertTrue(Math.abs(alarm.triggerAtTime - now - 30 * 60000L) < 5000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TurnOffWifiHotspotService.class.getName(), fired.getComponent().getClassName());
        assertEquals("Home", fired.getStringExtra("wifi_name"));
        assertEquals("secret1", fired.getStringExtra("wifi_pass"));
        assertTrue(ticked(screen));
        // 29 is accepted too, as a few milliseconds pass between scheduling and building the
        // label.
        assertTrue(label(screen), label(screen).matches("Turn off hotspot : (29|30) minutes"));

        // A new instance has only the stored turn-off time to go on, so this checks that the
        // schedule survives reopening.
        HotsPotInfoActivity again = open();
        assertTrue(ticked(again));
        assertTrue(label(again), label(again).matches("Turn off hotspot : (29|30) minutes"));

        again.findViewById(R.id.activity_main_cbTurnOff).performClick();
        assertNull(alarm());
        assertEquals(-1, HotspotController.getInstance().getTurnOffTime());
        assertEquals("Turn off hotspot automatically", label(again));

        HotsPotInfoActivity third = open();
        assertFalse(ticked(third));
        assertEquals("Turn off hotspot automatically", label(third));
    }

    @Test
    public void otherDateIsScheduledWhenFutureAndRefusedWhenPast() {
        pick(R.id.fragment_dialog_time_stop_hotspot_rbOther);
        // Calls the picker callback directly with a time one minute ago, skipping the sheet, to
        // reach the refusal path.
        screen.onDateSelected(new Date(System.currentTimeMillis() - 60000));
        assertEquals(screen.getString(R.string.text_error_time_set_turn_off_wifi_hotspot), ShadowToast.getTextOfLatestToast());
        assertFalse(ticked(screen));
        assertNull(alarm());

        pick(R.id.fragment_dialog_time_stop_hotspot_rbOther);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Two hours ahead on the hour with zero seconds: minute 0 is on any step, so the picker's
        // rounding leaves it unchanged and the alarm must match exactly.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 2);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        ((SingleDateAndTimePicker) sheet.findViewById(R.id.picker)).u(at);
        sheet.findViewById(R.id.buttonOk).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(at.getTimeInMillis(), alarm().triggerAtTime);
        assertEquals(at.getTimeInMillis(), HotspotController.getInstance().getTurnOffTime());
        assertTrue(ticked(screen));
        // Truncating to the hour puts the target between one and two hours ahead, e.g. set at
        // 10:40 for 12:00 gives 1 hours 20 minutes.
        assertTrue(label(screen), label(screen).matches("Turn off hotspot : [12] hours \\d+ minutes"));

        screen.findViewById(R.id.activity_main_cbTurnOff).performClick();
        assertNull(alarm());
        assertEquals(-1, HotspotController.getInstance().getTurnOffTime());
    }

    @Test
    public void dismissedTimeDialogOrUnconfirmedDateSheetUnticks() {
        // Cancelling the time dialog without a choice must leave the box unticked.
        tick().requireDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(ticked(screen));

        pick(R.id.fragment_dialog_time_stop_hotspot_rbOther);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The box stays ticked while the date sheet is open; only dismissing it without confirming
        // unticks it.
        assertTrue(ticked(screen));
        sheet.cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(ticked(screen));
        assertNull(alarm());
    }

    @Test
    public void firedAlarmTurnsHotspotOffAndStopsTrafficService() throws Exception {
        pick(R.id.fragment_dialog_time_stop_hotspot_rb30);
        Intent fired = shadowOf(alarm().operation).getSavedIntent();
        // Turns the hotspot on first so the service has something to turn off; 13 here and 11
        // later are the states the controller reports after enabling and after the service runs.
        new HotspotConfigurator(screen).setWifiApEnabled(true, "Home", "secret1");
        ShadowLooper.idleMainLooper();
        assertEquals(13, HotspotController.getInstance().getWifiApState());
        // Fixed byte counters give the traffic service known values when it starts.
        ShadowTrafficStats.setMobileRxBytes(0);
        ShadowTrafficStats.setMobileTxBytes(0);
        Robolectric.buildService(TrafficStatsService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(TrafficStatsService.isServiceRunning());

        // Delivers the saved intent the way the alarm would, through the service's onStart.
        Robolectric.buildService(TurnOffWifiHotspotService.class, fired).create().get().onStart(fired, 0);
        assertEquals(11, HotspotController.getInstance().getWifiApState());
        // Robolectric records stopService calls; the first one recorded must be the traffic
        // service.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(TrafficStatsService.class.getName(), stopped.getComponent().getClassName());
    }
}
