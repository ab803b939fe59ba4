/*
 * Turns "limit_data" broadcasts into calls on a listener. Status 0 clears the limit, and status 1
 * sets it to the "limit_data_byte" extra. Nothing happens when there is no listener, the intent is
 * null or the action differs.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LimitDataReceiver extends BroadcastReceiver {

    public LimitDataListener listener;

    public void setListener(LimitDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            if (intent != null) {
                if ("limit_data".equals(intent.getAction())) {
                    // A missing status reads as -1 and matches neither branch. A missing byte
                    // count passes -1 to setLimit, the same value clearLimit uses for no limit.
                    int code = intent.getIntExtra("limit_data_status", -1);

                    if (code == 0) {
                        listener.clearLimit();

                    } else if (code == 1) {
                        long byteLimit = intent.getLongExtra("limit_data_byte", -1L);
                        listener.setLimit(byteLimit);
                    }
                }
            }
        }
    }

    public interface LimitDataListener {
        public void setLimit(long count);
        public void clearLimit();
    }
}
