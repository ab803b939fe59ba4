/*
 * Lets the user set an automatic hotspot turn-off time and a one-time data limit through two
 * checkboxes. Both boxes go through onCheckedChanged. The turn-off side keeps its state in the
 * HotspotController singleton and mirrors it in turnOffActive. The data-limit side sends
 * "limit_data" broadcasts, and refreshDataLimitLabel reads the current limit back from
 * TrafficStatsService or the HotspotSettings store. Dialog results arrive through the callbacks
 * this class overrides from WifiHotspotActivity. onCreate must run initViews before
 * refreshDataLimitLabel, and onStart later uses the controller that initViews set.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import settings.HotspotSettings;

import hotspot.HotspotController;

import j7.a0_2;
import j7.g0_2;
import j7.h0_2;

import java.util.Calendar;
import java.util.Date;

import o7.c_2;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;
import ss.hotspot.manager.create.wifi.hotspotmanager.services.TrafficStatsService;

public class HotsPotInfoActivity extends WifiHotspotActivity implements  CompoundButton.OnCheckedChangeListener {

    public TextView turnOffText, limitDataText;
    public CheckBox turnOffCheckBox, limitDataCheckBox;
    /**
     * Replaced by the "wifiName" and "wifiPass" extras in initViews, then passed to
     * scheduleTurnOff.
     */
    public String wifiName = "", wifiPassword = "";
    public boolean turnOffActive;
    public HotspotController hotspotController;
    /**
     * Routes by view id; any other id is ignored.
     */
    public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
        int checkboxId = checkbox.getId();

        switch (checkboxId) {
            case R.id.activity_main_cbTurnOff:
                handleTurnOffToggle(isChecked);
                break;

            case R.id.activity_main_cbLimitData:
                handleDataLimitToggle(isChecked);
                break;
        }
    }

    /**
     * Checking only opens the confirm dialog, whose result arrives in onLimitChosen. Unchecking
     * resets the label and broadcasts status 0.
     */
    public final void handleDataLimitToggle(boolean isChecked) {
        if (isChecked) {
            try {
                showConfirmDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            limitDataText.setText("One time data limit");
            Intent limitIntent = new Intent("limit_data");
            limitIntent.putExtra("limit_data_status", 0);
            sendBroadcast(limitIntent);
        }
    }

    public final void handleTurnOffToggle(boolean isChecked) {
        if (isChecked) {
            try {
                // Any turn-off already scheduled is cancelled before the picker opens, so a new
                // choice replaces the old one.
                if (hotspotController.hasTurnOffTime()) {
                    hotspotController.cancelTurnOff();
                }
                showTimePicker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // turnOffActive is true after startHotspotWithLimit or when onStart restores a kept
            // turn-off. Unchecking after a cancelled picker therefore only resets the label and
            // cancels nothing.
            if (turnOffActive) {
                turnOffActive = false;
                hotspotController.cancelTurnOff();
                hotspotController.clearTurnOffTime();
            }
            turnOffText.setText("Turn off hotspot automatically");
        }
    }


    @Override
    public void onCancelled() {
        // The null check matters because onDestroy clears this field. setChecked(false) re-enters
        // handleTurnOffToggle(false) through the listener.
        if (turnOffCheckBox != null) {
            turnOffCheckBox.setChecked(false);
        }
    }

    @Override
    public void onTimeSelected(int minutes) {
        // -1 asks for a full date instead. Otherwise the turn-off is now plus the minutes; for
        // example, 30 schedules it 30 minutes ahead.
        if (minutes != -1) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MINUTE, minutes);
            startHotspotWithLimit(cal.getTimeInMillis());
        } else {
            showDatePicker();
        }
    }

    @Override
    public void onDateSelected(Date date) {
        // A time equal to now counts as past, so only a strictly later date is scheduled.
        if (Calendar.getInstance().getTimeInMillis() >= date.getTime()) {
            turnOffCheckBox.setChecked(false);
            Toast.makeText(this, R.string.text_error_time_set_turn_off_wifi_hotspot, Toast.LENGTH_LONG).show();
        } else {
            startHotspotWithLimit(date.getTime());
        }
    }

    @Override
    public void onLimitChosen(long limit) {
        // -1 means the dialog was dismissed. A limit not above TrafficStatsService.getUsedData() is
        // rejected.
        if (limit == -1) {
            resetDataLimitCheckBox();
        } else {
            // For example, with 500 MB used and a 1 GB choice, status 1 and the byte count are
            // broadcast.
            if (limit > TrafficStatsService.getUsedData()) {
                limitDataText.setText("One time data limit : " + Formatter.formatShortFileSize(this, limit));
                Intent limitIntent = new Intent("limit_data");
                limitIntent.putExtra("limit_data_status", 1);
                limitIntent.putExtra("limit_data_byte", limit);
                sendBroadcast(limitIntent);
            } else {
                resetDataLimitCheckBox();
                Toast.makeText(this, R.string.text_msg_error_limit_data, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDataError() {
        // Hides the limit checkbox entirely rather than unchecking it.
        limitDataCheckBox.setVisibility(View.GONE);
    }

    @Override
    public void onDateCancelled() {
        // The flag is cleared before unchecking, so the listener skips the cancel.
        turnOffActive = false;
        turnOffCheckBox.setChecked(false);
    }

    public final void uncheckBox(CheckBox cb) {
        setCheckedSilently(cb, false);
    }

    /**
     * The listener is removed around the change, so a programmatic set does not re-enter
     * onCheckedChanged. It is restored to this activity afterwards.
     */
    public final void setCheckedSilently(CheckBox cb, boolean value) {
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(value);
        cb.setOnCheckedChangeListener(this);
    }

    /**
     * Unchecks silently, so no status 0 broadcast is sent for a limit that was never applied.
     */
    public final void resetDataLimitCheckBox() {
        uncheckBox(limitDataCheckBox);
        limitDataText.setText("One time data limit");
    }

    public final void startHotspotWithLimit(long millis) {
        try {
            // Set first, so a later uncheck cancels this turn-off. The time is stored so onStart
            // can restore the label.
            turnOffActive = true;
            hotspotController.scheduleTurnOff(millis, wifiName, wifiPassword);
            hotspotController.setTurnOffTime(millis);
            turnOffText.setText("Turn off hotspot " + formatTimestamp(millis));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hots_pot_info);
        loadBanner();
        initViews();
        // Runs after initViews because it uses limitDataCheckBox and limitDataText.
        refreshDataLimitLabel(true);

    }

    /**
     * Adds the banner view at index 0 of bannerContainer. Its b callback removes every view in the
     * container through runOnUiThread.
     */
    public final void loadBanner() {

        g0_2.b(this, "YOUR_APP_KEY", g0_2.a.BANNER);
        final FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        final h0_2 bannerAdView = g0_2.a(this, a0_2.e);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(bannerAdView, 0, params);
        bannerAdView.setBannerListener(new r7.a() {
            public void b(c_2 adError) {
                HotsPotInfoActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        bannerContainer.removeAllViews();
                    }
                });
            }

            public void e() {
            }

            public void f() {
            }
        });
        g0_2.c(bannerAdView);

    }

    /**
     * A running service's limit wins; otherwise the stored limit counts only when enabled, and -1
     * means no limit. When a limit is found, the box is checked with the listener detached, so the
     * confirm dialog does not open. This method never unchecks the box.
     */
    public final void refreshDataLimitLabel(boolean isInitialCheck) {

        try {
            long limitBytes = -1L;
            if (TrafficStatsService.isServiceRunning()) {
                limitBytes = TrafficStatsService.getDataLimit();
            } else {
                HotspotSettings.DataLimitStore dataLimit = HotspotSettings.getInstance().getStore();
                if (dataLimit.isLimitEnabled()) {
                    limitBytes = dataLimit.getLimitBytes();
                }
            }
            if (limitBytes != -1) {
                limitDataCheckBox.setOnCheckedChangeListener(null);
                limitDataCheckBox.setChecked(true);
                limitDataText.setText("One time data limit : " + Formatter.formatShortFileSize(this, limitBytes));
                limitDataCheckBox.setOnCheckedChangeListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCancelled checks for this null before using the box.
        turnOffCheckBox = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the checked box and the label when a turn-off time is already set. A value of
        // -1 from getTurnOffTime() leaves the box unchecked.
        if (hotspotController.hasTurnOffTime()) {
            long millis = hotspotController.getTurnOffTime();
            if (millis != -1) {
                // Silent, so handleTurnOffToggle(true) does not cancel the restored turn-off and
                // open the picker.
                setCheckedSilently(turnOffCheckBox, true);
                turnOffActive = true;
                turnOffText.setText("Turn off hotspot " + formatTimestamp(millis));
            }
        }
    }

    public final void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        // Obtained here, so onStart, which runs after onCreate, can use it.
        hotspotController = HotspotController.getInstance();
        turnOffCheckBox = findViewById(R.id.activity_main_cbTurnOff);
        limitDataCheckBox = findViewById(R.id.activity_main_cbLimitData);
        turnOffText = findViewById(R.id.tvTurnOffText);
        limitDataText = findViewById(R.id.tvLimitDataText);
        turnOffActive = false;
        Intent intent = getIntent();
        if (intent != null) {
            wifiName = intent.getStringExtra("wifiName");
            wifiPassword = intent.getStringExtra("wifiPass");
        }

        // Listeners are attached last, after every view and the extras are in place.
        turnOffCheckBox.setOnCheckedChangeListener(this);
        limitDataCheckBox.setOnCheckedChangeListener(this);
    }
}
