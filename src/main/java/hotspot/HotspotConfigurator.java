package hotspot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Turns the hotspot on or off through the platform API the running SDK has, and reports the
 * result to its listener: below O the reflective setWifiApEnabled, from O on the local-only
 * hotspot (which picks its own name and password, so name and pass are not applied there).
 */
public class HotspotConfigurator {

    public interface ConfigListener {
        void onHotspotToggled(boolean started);

        void onHotspotError();
    }

    /**
     * The local-only hotspot this app holds, from O on. Static, so another instance (such as the
     * one TurnOffWifiHotspotService makes) can stop it.
     */
    public static WifiManager.LocalOnlyHotspotReservation reservation;

    public WifiManager wifiManager;
    public ConfigListener listener;

    public HotspotConfigurator(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (context instanceof ConfigListener) {
            listener = (ConfigListener) context;
        }
    }

    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    public void setWifiApEnabled(boolean enable, String name, String pass) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = name;
                config.preSharedKey = pass;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                if ((Boolean) method.invoke(wifiManager, config, enable)) {
                    toggled(enable);
                } else {
                    error();
                }
            } else if (enable) {
                if (reservation != null) {
                    // The local-only hotspot this app started is still on.
                    toggled(true);
                    return;
                }
                wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
                    @Override
                    public void onStarted(WifiManager.LocalOnlyHotspotReservation started) {
                        reservation = started;
                        toggled(true);
                    }

                    @Override
                    public void onFailed(int reason) {
                        error();
                    }
                }, new Handler(Looper.getMainLooper()));
            } else {
                if (reservation == null) {
                    // This app holds no local-only hotspot, so there is nothing it can stop.
                    error();
                    return;
                }
                reservation.close();
                reservation = null;
                toggled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            error();
        }
    }

    private void toggled(boolean started) {
        if (listener != null) {
            listener.onHotspotToggled(started);
        }
    }

    private void error() {
        if (listener != null) {
            listener.onHotspotError();
        }
    }
}
