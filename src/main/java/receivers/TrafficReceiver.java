package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives TrafficStatsService's broadcasts: "traffic_change" with the bytes received and sent,
 * and "error" when the counts are unsupported.
 */
public class TrafficReceiver extends BroadcastReceiver {

    public TrafficListener listener;

    public void setListener(TrafficListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("traffic_change".equals(intent.getAction())) {
            listener.onTrafficUpdate(intent.getLongExtra("data_receive", 0), intent.getLongExtra("data_transmit", 0));
        } else if ("error".equals(intent.getAction())) {
            listener.onDataError();
        }
    }

    public interface TrafficListener {
        public void onTrafficUpdate(long rx, long tx);
        public void onDataError();
    }
}
