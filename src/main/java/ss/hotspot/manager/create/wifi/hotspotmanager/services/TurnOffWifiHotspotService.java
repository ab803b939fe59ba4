/*
 * Switches the hotspot off when it reports enabled, and stops the traffic monitor once the hotspot
 * reports off. onStart reads the network name and password from the intent, reads the access-point
 * state through reflection on WifiManager and hands the switch-off to HotspotConfigurator with
 * this class as listener. onHotspotToggled(false) then stops TrafficStatsService if it runs, and
 * any failure shows an error toast.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager.services;

import hotspot.HotspotConfigurator;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import java.lang.reflect.Method;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;

public class TurnOffWifiHotspotService extends IntentService implements HotspotConfigurator.ConfigListener {

    public TurnOffWifiHotspotService() {
        super("TurnOffWifiHotspotService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

    }

    @Override
    public void onHotspotToggled(boolean state) {
        if (!state) {
            if (TrafficStatsService.isServiceRunning()) {
                stopService(new Intent(this, TrafficStatsService.class));
            }
        }
    }

    @Override
    public void onHotspotError() {
        Toast.makeText(this, R.string.text_label_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        String wifiName = intent.getStringExtra("wifi_name");
        String wifiPass = intent.getStringExtra("wifi_pass");

        Context context = getApplicationContext();

        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // getWifiApState is reached through reflection; any failure here lands in the catch
            // and shows the error toast.
            Method method = wm.getClass().getDeclaredMethod("getWifiApState");
            method.setAccessible(true);

            int actualState = (Integer) method.invoke(wm, (Object[]) null);

            final int WIFI_AP_STATE_ENABLED = 3;
            // Only the last decimal digit is compared with 3, so a state of 3 or 13 both count as
            // enabled; for any other state nothing is switched.
            if (WIFI_AP_STATE_ENABLED == (actualState % 10)) {
                HotspotConfigurator configurator = new HotspotConfigurator(this);
                configurator.setListener(this);
                configurator.setWifiApEnabled(false, wifiName, wifiPass);
            }

        } catch (Exception e) {
            e.printStackTrace();
            onHotspotError();
        }
    }
}
