package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives "android.net.conn.CONNECTIVITY_CHANGE" and reports the active network when it is
 * connected, or mobile data off when there is none.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public ConnectivityListener listener;

    public void setListener(ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            listener.onNetworkChanged(info);
        } else {
            listener.onMobileDataOff();
        }
    }

    public interface ConnectivityListener {
        public void onNetworkChanged(NetworkInfo info);
        public void onMobileDataOff();
    }
}
