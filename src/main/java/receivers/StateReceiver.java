package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the platform's "android.net.wifi.WIFI_AP_STATE_CHANGED": "wifi_state" 13 (enabled)
 * reports the hotspot ready, 11 (disabled) stopped.
 */
public class StateReceiver extends BroadcastReceiver {

    public StateListener listener;

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra("wifi_state", -1);
        if (state == 13) {
            listener.onHotspotReady();
        } else if (state == 11) {
            listener.onHotspotStopped();
        }
    }

    public interface StateListener {
        public void onHotspotReady();
        public void onHotspotStopped();
    }
}
