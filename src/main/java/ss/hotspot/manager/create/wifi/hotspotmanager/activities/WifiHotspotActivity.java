/*
 * Base activity that owns the loading dialog and three broadcast receivers, for AP state,
 * connectivity and traffic, and wires each receiver to this instance as its listener. The
 * receivers are registered in onResume and unregistered in onPause, so callbacks arrive only while
 * the screen is in the foreground. The listener methods are empty here, so a subclass reacts to
 * events only where it overrides them. It also opens the data-limit, date and stop-time dialogs
 * and formats a future timestamp as a countdown or a date.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager.activities;

import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.DateTimeSheet;

import app.dialog.DataLimitDialog;
import app.dialog.StopTimeDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import receivers.ConnectivityReceiver;
import receivers.StateReceiver;
import receivers.TrafficReceiver;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;

/**
 * Implements every dialog and receiver listener with no-op methods, so any of the dialogs shown
 * here can call back into this activity.
 */
public class WifiHotspotActivity extends AppCompatActivity implements DateTimeSheet.DateSelectionListener, StopTimeDialog.StopTimeListener, DataLimitDialog.DataLimitListener, StateReceiver.StateListener, TrafficReceiver.TrafficListener, ConnectivityReceiver.ConnectivityListener {
    public StateReceiver stateReceiver;
    public ConnectivityReceiver connectivityReceiver;
    public TrafficReceiver trafficReceiver;
    /**
     * Created once in onCreate and reused on every resume.
     */
    public IntentFilter trafficFilter, apStateFilter, connectivityFilter;
    /**
     * Shared by the subclass's showLoading and hideLoading.
     */
    public Dialog loadingDialog;

    /**
     * Uses the time left until timestamp. For example, 90 minutes ahead gives 1 hour and 90 − 60 =
     * 30 minutes; 30 minutes ahead gives 30 minutes; a past time gives negative seconds. Exactly 0
     * minutes, meaning under one minute ahead, and more than 120 minutes both fall through to the
     * date-and-time form.
     */
    public String formatTimestamp(long timestamp) {
        long remainingDuration = timestamp - Calendar.getInstance().getTimeInMillis();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingDuration);
        if (minutes < 0) {
            return ": " + TimeUnit.MILLISECONDS.toSeconds(remainingDuration) + " " + getString(R.string.text_label_seconds);
        } else if (minutes > 0 && minutes < 60) {
            return ": " + minutes + " " + getString(R.string.text_label_minutes);
        } else if (minutes >= 60 && minutes <= 120) {
            return ": " + TimeUnit.MILLISECONDS.toHours(remainingDuration) + " " + getString(R.string.text_label_hours) + " " + (TimeUnit.MILLISECONDS.toMinutes(remainingDuration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remainingDuration))) + " " + getString(R.string.text_label_minutes);
        } else {
            // The system date format setting is used when it is set; when it is empty, the
            // locale's medium date format is used instead.
            String dateFormatText = Settings.System.getString(getContentResolver(), Settings.System.DATE_FORMAT);
            DateFormat dateFormat = TextUtils.isEmpty(dateFormatText) ? android.text.format.DateFormat.getMediumDateFormat(getApplicationContext()) : new SimpleDateFormat(dateFormatText);
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);
            return " " + dateFormat.format(new Date(timestamp)) + " " + timeFormat.format(new Date(timestamp));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (trafficFilter == null) {
            trafficFilter = new IntentFilter();
            // The traffic receiver receives broadcasts with either of these two action strings.
            trafficFilter.addAction("traffic_change");
            trafficFilter.addAction("error");
        }
        if (apStateFilter == null) {
            apStateFilter = new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED");
        }
        if (connectivityFilter == null) {
            connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        }
        trafficReceiver = new TrafficReceiver();
        trafficReceiver.setListener(this);
        connectivityReceiver = new ConnectivityReceiver();
        connectivityReceiver.setListener(this);
        stateReceiver = new StateReceiver();
        stateReceiver.setListener(this);
        loadingDialog = new Dialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        trafficFilter = null;
        apStateFilter = null;
        connectivityFilter = null;
        stateReceiver = null;
        connectivityReceiver = null;
        trafficReceiver = null;
        loadingDialog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(stateReceiver);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(trafficReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(stateReceiver, apStateFilter);
        registerReceiver(connectivityReceiver, connectivityFilter);
        registerReceiver(trafficReceiver, trafficFilter);
    }

    /**
     * The chosen limit comes back through onLimitChosen on this activity.
     */
    public void showConfirmDialog() {
        DataLimitDialog dataLimitDialog = new DataLimitDialog();
        dataLimitDialog.setLimitListener(this);
        dataLimitDialog.show(getSupportFragmentManager(), DataLimitDialog.class.getSimpleName());
    }

    /**
     * Passes the current time as the minimum date, and the result comes back through
     * onDateSelected or onDateCancelled.
     */
    public void showDatePicker() {
        DateTimeSheet.Builder builder = new DateTimeSheet.Builder(this);
        builder.useFullLayout();
        builder.useCurved();
        builder.setBackgroundColor(getResources().getColor(R.color.darkTextColor));
        builder.setAccentColor(getResources().getColor(R.color.colorYellow));
        builder.setSelectedTextColor(getResources().getColor(R.color.colorYellow));
        builder.setMinDate(Calendar.getInstance().getTime());
        builder.setTitle(getString(R.string.text_title_time_select));
        builder.setDateListener(this);
        builder.show();
    }

    /**
     * The picked duration in minutes comes back through onTimeSelected.
     */
    public void showTimePicker() {
        StopTimeDialog timeDialog = new StopTimeDialog();
        timeDialog.setListener(this);
        timeDialog.show(getSupportFragmentManager(), "TimeDialog");
    }

    /**
     * Selection and cancellation callbacks are no-ops here, and MainActivity does not override
     * them, so choosing a date, time or limit changes nothing on its screen.
     */
    @Override
    public void onDateSelected(Date date) {
    }

    @Override
    public void onDateCancelled() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onTimeSelected(int minutes) {
    }

    public void onDismissed() {
    }

    /**
     * Receiver callbacks start empty; MainActivity overrides these to update its layout and
     * traffic counters.
     */
    @Override
    public void onHotspotStopped() {
    }

    @Override
    public void onTrafficUpdate(long rxBytes, long txBytes) {
    }

    @Override
    public void onLimitChosen(long byteLimit) {
    }

    @Override
    public void onHotspotReady() {
    }

    @Override
    public void onMobileDataOff() {
    }

    @Override
    public void onDataError() {
    }

    @Override
    public void onNetworkChanged(NetworkInfo info) {
    }
}
