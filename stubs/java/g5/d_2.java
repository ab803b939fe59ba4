// Stand-in for the Firebase Realtime Database's reference (obfuscated name): a "/"-separated path
// in g_2's tree. A single read answers on the main thread, and not at all while offline.
package g5;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class d_2 {
    public final g_2 database;
    public final String path;

    public d_2(g_2 database, String path) {
        this.database = database;
        this.path = path;
    }

    // child
    public d_2 e(String child) {
        return new d_2(database, path.isEmpty() ? child : path + "/" + child);
    }

    // addListenerForSingleValueEvent: like a database out of reach, no answer while offline.
    public void b(final p_2 listener) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ActivityThread.currentApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (database.root == null) {
                listener.a(new b_2(database.error));
            } else {
                listener.b(new a(find()));
            }
        });
    }

    // The node at path, or null when it is missing.
    public Object find() {
        Object node = database.root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node;
    }
}
