// Stand-in for androidx.core.app.NotificationCompat under its obfuscated name: e_2 is its Builder,
// with the short names TrafficStatsService calls handing on to the real setters.
package b0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class i_2 {

    public static class e_2 extends NotificationCompat.Builder {

        public e_2(Context context, String channelId) {
            super(context, channelId);
        }

        // setPriority
        public e_2 z(int priority) {
            setPriority(priority);
            return this;
        }

        // setOngoing
        public e_2 x(boolean ongoing) {
            setOngoing(ongoing);
            return this;
        }

        // setShowWhen
        public e_2 A(boolean show) {
            setShowWhen(show);
            return this;
        }

        // setSmallIcon
        public e_2 B(int icon) {
            setSmallIcon(icon);
            return this;
        }

        // setAutoCancel
        public e_2 g(boolean autoCancel) {
            setAutoCancel(autoCancel);
            return this;
        }

        // setContentIntent
        public e_2 k(PendingIntent intent) {
            setContentIntent(intent);
            return this;
        }

        // setContentTitle
        public e_2 m(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        // setContentText
        public e_2 l(CharSequence text) {
            setContentText(text);
            return this;
        }

        // setTicker
        public e_2 E(CharSequence tickerText) {
            setTicker(tickerText);
            return this;
        }

        // build
        public Notification b() {
            return build();
        }

    }

}
