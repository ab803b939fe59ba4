package hotspot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

import ss.hotspot.manager.create.wifi.hotspotmanager.AppController;
import ss.hotspot.manager.create.wifi.hotspotmanager.services.TurnOffWifiHotspotService;

/**
 * The hotspot's state as the platform reports it, what a stop leaves to undo, and the scheduled
 * turn-off. The turn-off time is kept in memory only.
 */
public class HotspotController {

    public static HotspotController instance;

    public long turnOffMillis = -1;

    public static synchronized HotspotController getInstance() {
        if (instance == null) {
            instance = new HotspotController();
        }
        return instance;
    }

    public WifiManager getWifiManager() {
        return (WifiManager) AppController.getInstance().getAppContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The platform's AP state: 10 disabling, 11 disabled, 12 enabling, 13 enabled, 14 failed.
     */
    public int getWifiApState() throws Exception {
        WifiManager wm = getWifiManager();
        Method method = wm.getClass().getDeclaredMethod("getWifiApState");
        method.setAccessible(true);
        return (Integer) method.invoke(wm);
    }

    /**
     * True while a local-only hotspot reservation is still held, e.g. after the platform stopped
     * the hotspot on its own.
     */
    public boolean needsCleanup() {
        return HotspotConfigurator.reservation != null;
    }

    public void cleanup() {
        HotspotConfigurator.reservation.close();
        HotspotConfigurator.reservation = null;
    }

    // True when a turn-off time is kept.
    public boolean hasTurnOffTime() {
        return turnOffMillis != -1;
    }

    // Schedules TurnOffWifiHotspotService at millis with the hotspot's name and password.
    public void scheduleTurnOff(long millis, String name, String pass) {
        Intent intent = turnOffIntent();
        intent.putExtra("wifi_name", name);
        intent.putExtra("wifi_pass", pass);
        alarmManager().setExact(AlarmManager.RTC_WAKEUP, millis, PendingIntent.getService(
                AppController.getInstance().getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    // Keeps the turn-off time.
    public void setTurnOffTime(long millis) {
        turnOffMillis = millis;
    }

    // The kept turn-off time, or -1 when none is kept.
    public long getTurnOffTime() {
        return turnOffMillis;
    }

    // Cancels the scheduled turn-off alarm.
    public void cancelTurnOff() {
        alarmManager().cancel(PendingIntent.getService(AppController.getInstance().getAppContext(), 0, turnOffIntent(), 0));
    }

    private Intent turnOffIntent() {
        return new Intent(AppController.getInstance().getAppContext(), TurnOffWifiHotspotService.class);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) AppController.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
    }

    // Forgets the turn-off time.
    public void clearTurnOffTime() {
        turnOffMillis = -1;
    }
}
