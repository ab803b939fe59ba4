/*
 * Measures mobile data used since the service started and enforces an optional byte limit.
 * onCreate posts a foreground notification, records the TrafficStats mobile receive and transmit
 * counters as a baseline and reads the limit from HotspotSettings. onStartCommand registers a
 * LimitDataReceiver and starts run(), which broadcasts the usage since the baseline as
 * "traffic_change" every second and starts TurnOffWifiHotspotService once the sum reaches the
 * limit. The baseline, limit and running flag are static so other classes can read them through
 * the static getters, and onDestroy resets them.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import settings.HotspotSettings;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import ss.hotspot.manager.create.wifi.hotspotmanager.AppController;
import ss.hotspot.manager.create.wifi.hotspotmanager.R;
import ss.hotspot.manager.create.wifi.hotspotmanager.activities.MainActivity;
import ss.hotspot.manager.create.wifi.hotspotmanager.receivers.LimitDataReceiver;

public class TrafficStatsService extends Service implements Runnable, LimitDataReceiver.LimitDataListener {

    /**
     * Set in onCreate and cleared in onDestroy; isServiceRunning reports it.
     */
    public static boolean isRunning=false;

    public Handler handler;
    /**
     * Mobile counters at onCreate, the zero point of every count this class reports. They are
     * static, so getUsedData and requestUpdate work without an instance. They hold 0 before the
     * first onCreate and after onDestroy, so raw counters are reported then.
     */
    public static long baseRx;
    public static long baseTx;
    /**
     * Byte limit, or -1 for none. It is null while no service exists, which setLimit, clearLimit
     * and getDataLimit check for.
     */
    public static AtomicLong dataLimit;
    /**
     * Guards onStartCommand so the receiver is registered and run() is posted only once per
     * service instance.
     */
    public AtomicBoolean started;

    public Intent trafficIntent;
    public LimitDataReceiver limitReceiver;

    public String wifiName;
    public String wifiPass;

    /**
     * Example: a baseline of 1,000 received and 500 sent with counters now at 4,000 and 1,500
     * gives 3,000 + 1,000 = 4,000 bytes.
     */
    public static long getUsedData() {
        return (TrafficStats.getMobileRxBytes()-baseRx)+
                (TrafficStats.getMobileTxBytes()-baseTx);

    }

    public static long getDataLimit() {
        if (dataLimit != null) {
            return dataLimit.get();
        }

        return -1;
    }

    public static boolean isServiceRunning() {
        return isRunning;
    }

    /**
     * The running service sends its current counts at once, as run() does each second.
     */
    public static void requestUpdate() {
        // Builds a fresh intent from the static baselines and sends it through the application
        // instance, so any class can call this without holding the service.
        Intent intent = new Intent("traffic_change");
        intent.putExtra("data_receive", TrafficStats.getMobileRxBytes()-baseRx);
        intent.putExtra("data_transmit", TrafficStats.getMobileTxBytes()-baseTx);
        AppController.getInstance().sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void setLimit(long count) {
        // Called by limitReceiver on a status-1 broadcast; run() uses the new value on its next
        // tick.
        if (dataLimit != null) {
            dataLimit.set(count);
        }
    }

    public final void startForegroundNotification() {

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity in a new task, clearing any task it already
        // had.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
        0);

        // Must match the channel id created in onCreate.
        final String NOTIFICATION_CHANNEL_ID = "TrafficStatsService";
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID );

        builder.setPriority(Notification.PRIORITY_MIN);
        builder.setOngoing(false);
        builder.setShowWhen(false);
        builder.setSmallIcon(R.mipmap.ic_launcher_foreground);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle( getString(R.string.app_name) );
        builder.setContentText( getString(R.string.text_label_traffic_data) );
        builder.setTicker( getString(R.string.app_name));
        Notification notification = builder.build();

        // 1357 identifies this notification; stopForeground(true) in onDestroy removes it.
        startForeground(1357, notification);
    }

    public final void stopWithError() {
        // Receivers of "error" learn that counting could not run before the service stops.
        sendBroadcast( new Intent("error") );

        //try to stop service
        stopSelf();
    }

    @Override
    public void onCreate() {

        super.onCreate();
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id of the channel.
        String NOTIFICATION_CHANNEL_ID = "TrafficStatsService";

        // Create a notification channel
        CharSequence name = getString(R.string.app_name);
        String description = getString(R.string.text_msg_desc_traffic_stats_service);
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel;
        // Notification channels exist only from Android O, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // Called before the try block, so the service is in the foreground even if the setup below
        // throws.
        startForegroundNotification();

        try {
            handler = new Handler();
            // TrafficStats returns UNSUPPORTED when the device cannot count mobile traffic;
            // onStartCommand checks these baselines for that.
            baseRx = TrafficStats.getMobileRxBytes();
            baseTx = TrafficStats.getMobileTxBytes();
            trafficIntent = new Intent("traffic_change");

            isRunning=true;

            //get data limit settings
            HotspotSettings settings = HotspotSettings.getInstance();

            HotspotSettings.DataLimitStore store = settings.getStore();
            // -1 means no limit; run() checks the limit only while it is above -1.
            dataLimit = new AtomicLong(store.isLimitEnabled()?store.getLimitBytes():-1);

            started = new AtomicBoolean(false);

            //create data limit receiver
            limitReceiver = new LimitDataReceiver();
            limitReceiver.setListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        stopForeground(true);

        try {
            if (handler != null) {
                // Removing the pending run() ends the once-a-second loop, so no tick reaches the
                // destroyed service.
                handler.removeCallbacks(this);
            }
            handler = null;
            baseRx = 0;
            baseTx = 0;
            trafficIntent = null;
            isRunning=false;
            // Resetting the statics makes getDataLimit return -1 and isServiceRunning false once
            // the service is gone.
            dataLimit = null;
            started = null;

            unregisterReceiver(limitReceiver);
            limitReceiver = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void clearLimit() {
        if (dataLimit != null) {
            // -1 is the value run() treats as no limit.
            dataLimit.set(-1);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A baseline equal to UNSUPPORTED means counting cannot work, so the service reports
            // an error and stops.
            if (baseRx != TrafficStats.UNSUPPORTED &&
                    baseTx != TrafficStats.UNSUPPORTED) {

                if (intent != null) {
                    // A repeated start is ignored, so the receiver and the loop are never set up
                    // twice.
                    if (started.get()) {
                        return START_NOT_STICKY;
                    }

                    wifiName = intent.getStringExtra("wifi_name");
                    wifiPass = intent.getStringExtra("wifi_pass");

                    //register receiver
                    IntentFilter filter = new IntentFilter("limit_data");
                    // From Android 13 a registered receiver takes an export flag; here it gets
                    // "limit_data" only from within this app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        registerReceiver(limitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        registerReceiver(limitReceiver, filter);
                    }

                    // The first tick comes after one second, and run() reposts itself from then
                    // on.
                    handler.postDelayed(this, 1000);
                    started.set(true);
                }

            } else {
                stopWithError();
            }

        } catch (Exception e) {
            e.printStackTrace();
            stopWithError();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        try {
            long rxBytes = TrafficStats.getMobileRxBytes()-baseRx;
            long txBytes = TrafficStats.getMobileTxBytes()-baseTx;

            // The same intent object is reused on every tick, and its extras are overwritten each
            // time.
            trafficIntent.putExtra("data_receive", rxBytes);
            trafficIntent.putExtra("data_transmit", txBytes);

            sendBroadcast(trafficIntent);

            if (dataLimit != null && dataLimit.get() > -1) {
                // Example: with a limit of 100,000,000 bytes, 80,000,000 received plus 25,000,000
                // sent is 105,000,000, so the hotspot is switched off.
                if (rxBytes+txBytes >= dataLimit.get()) {
                    Intent offWifiIntent = new Intent(this, TurnOffWifiHotspotService.class);
                    offWifiIntent.putExtra("wifi_name", wifiName);
                    offWifiIntent.putExtra("wifi_pass", wifiPass);
                    startService(offWifiIntent);

                    // Setting -1 ends the check, so the switch-off service starts once per limit
                    // until setLimit brings a new one.
                    dataLimit.set(-1);
                }
            }

            // The repost comes last, so an exception above skips it and the loop stops.
            handler.postDelayed(this, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
