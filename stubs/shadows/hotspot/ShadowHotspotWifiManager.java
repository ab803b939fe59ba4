// The hotspot device stand-in: Robolectric does not implement the hotspot, so this shadow keeps
// the AP state (11 disabled at start), starts and stops the local-only hotspot, answers
// getWifiApState, and sends the platform's WIFI_AP_STATE_CHANGED ("wifi_state") on each change.
// Robolectric's own Wi-Fi behaviour stays (ShadowWifiManager).
package hotspot;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(WifiManager.class)
public class ShadowHotspotWifiManager extends ShadowWifiManager {

    // Kept per WifiManager: Robolectric hands every context of a test the same one, made afresh
    // for each test, so this is the device's state and starts disabled in every test.
    public int apState = WifiManager.WIFI_AP_STATE_DISABLED;
    public boolean failNextStart;

    @RealObject
    public WifiManager realManager;

    // Makes the next startLocalOnlyHotspot be refused (onFailed) as a platform would.
    public static void setFailNextStart(boolean fail) {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        ((ShadowHotspotWifiManager) Shadow.extract(wifiManager)).failNextStart = fail;
    }

    @Implementation
    protected int getWifiApState() {
        return apState;
    }

    @Implementation
    protected void startLocalOnlyHotspot(final WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
        final boolean fail = failNextStart;
        failNextStart = false;
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        target.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.onFailed(WifiManager.LocalOnlyHotspotCallback.ERROR_GENERIC);
                    return;
                }
                setApState(WifiManager.WIFI_AP_STATE_ENABLED);
                callback.onStarted(ReflectionHelpers.callConstructor(WifiManager.LocalOnlyHotspotReservation.class,
                        ClassParameter.from(WifiManager.class, realManager),
                        ClassParameter.from(SoftApConfiguration.class, new SoftApConfiguration.Builder().build())));
            }
        });
    }

    // Called by LocalOnlyHotspotReservation.close().
    @Implementation
    protected void stopLocalOnlyHotspot() {
        setApState(WifiManager.WIFI_AP_STATE_DISABLED);
    }

    private void setApState(int state) {
        if (apState == state) {
            return;
        }
        apState = state;
        Intent intent = new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED");
        intent.putExtra("wifi_state", state);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
