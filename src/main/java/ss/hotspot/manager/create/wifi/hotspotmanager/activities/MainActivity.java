/*
 * Drives the hotspot screen: a start/stop toggle, the current network name and password,
 * mobile-data status, and live receive and transmit byte counts, plus a native content ad and
 * interstitial hooks. The base class's broadcast receivers call the overridden listener methods,
 * which switch the layout between a running and a stopped look and start or stop
 * TrafficStatsService. uiState (0 stopped, 1 running) is shared by toggleHotspot, updateFromState
 * and the two show*State methods, and should agree with which of startLayout and stopLayout is
 * visible. onCreate must set the content view before initViews, because initViews looks up every
 * view field and then reads the real hotspot state.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import j7.g0_2;

import app.dialog.MobileDataDialog;

import hotspot.HotspotConfigurator;

import java.lang.reflect.Method;
import java.util.List;

import o7.c_2;

import r7.l_2;

import settings.HotspotSettings;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;
import ss.hotspot.manager.create.wifi.hotspotmanager.services.TrafficStatsService;
import ss.hotspot.manager.create.wifi.hotspotmanager.ui.LauncherActivity;

import hotspot.HotspotController;
import utils.HotspotPermissionUtils;

/**
 * Screen activity; it is its own click listener for the four tappable views and its own
 * HotspotConfigurator listener, so configurator results come back to this instance.
 */
public class MainActivity extends WifiHotspotActivity implements View.OnClickListener, HotspotConfigurator.ConfigListener {
    /**
     * 0 means the stopped layout is shown and 1 the running layout; toggleHotspot chooses its
     * action from this value, not from the view that was tapped.
     */
    public int uiState;
    public HotspotController hotspotController;
    public RelativeLayout startLayout, stopLayout;
    public TextView nameText, passText, mobileDataText, transmitText, receiveText;
    public Dialog permissionDialog;
    public LinearLayout setupButton;
    public CardView infoCard;
    /**
     * An empty wifiName makes startHotspot substitute the device model and store it here; both are
     * passed to TrafficStatsService and HotsPotInfoActivity.
     */
    public String wifiName = "", wifiPass = "";
    /**
     * wasResumed lets onResume skip the permission check on the first resume, since initViews has
     * just requested permission; adShown false lets onHotspotReady consider the mobile-data
     * prompt.
     */
    public boolean wasResumed, adShown;

    /**
     * Each asset view must be registered on the ad view before the getters below are used, or they
     * return nothing to cast and fill.
     */
    public static void populateNativeAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        List<NativeAd.Image> images = nativeContentAd.getImages();
        // Only the first image is shown; with an empty list the image view keeps whatever the
        // layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            // INVISIBLE rather than GONE keeps the logo's space, so the layout does not shift
            // between ads with and without a logo.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view is assigned, so the ad is bound to a fully populated
        // view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Requests one native content ad with the unit id from LauncherActivity.adConfig and, when it
     * arrives, inflates and fills an ad view and puts it into frameLayout. The context must be an
     * Activity, because the load callback casts it to get a layout inflater; load failures are
     * ignored by the empty listener.
     */
    public static void loadNativeAd(final Context context, final FrameLayout frameLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(context, LauncherActivity.adConfig.getAdMobNative());

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                NativeContentAdView adView = (NativeContentAdView) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.admob_native, null);
                populateNativeAd(contentAd, adView);
                // Clearing first makes a later load replace the ad instead of stacking a second
                // one in the frame.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video assets start with sound on.
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(false)
                .build()).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Shows the loader and flips the hotspot according to uiState; the loader is hidden by
     * hideLoading from onHotspotReady, onHotspotStopped or onHotspotError, or right here on a
     * rejected name. Example: uiState 0 calls startHotspot(true), shows the stop layout and setup
     * button, and sets uiState to 1.
     */
    public final void toggleHotspot() {
        showLoading();
        // A name made only of whitespace is rejected; an empty name falls back to the device model
        if (!wifiName.isEmpty() && wifiName.matches("^\\s*$")) {
            hideLoading();
            return;
        }
        // A uiState other than 0 or 1 does nothing and leaves the loader showing.
        if (uiState == 0) {
            startHotspot(true);
            stopLayout.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
            setupButton.setVisibility(View.VISIBLE);
            uiState = 1;
        } else if (uiState == 1) {
            startHotspot(false);
            startLayout.setVisibility(View.VISIBLE);
            stopLayout.setVisibility(View.GONE);
            setupButton.setVisibility(View.GONE);
            uiState = 0;
        }
    }
    /**
     * Maps the controller's current AP state onto the stopped or running look; stopService is
     * passed on as the showLoader flag of stopTrafficService, which stops the service either way.
     * An unlisted state changes nothing, and any exception from the controller is only logged.
     */
    public final void updateFromState(boolean stopService) {
        try {
            // Wi-Fi AP states: 10 disabling, 11 disabled, 12 enabling, 13 enabled, 14 failed
            switch (hotspotController.getWifiApState()) {
                // break here ends the method just like the return in the other cases.
                case 10:
                    showStoppedState(stopService);
                    break;
                case 11:
                    showStoppedState(stopService);
                    return;
                case 12:
                    showRunningState(hotspotController.getWifiManager());
                    return;
                case 13:
                    showRunningState(hotspotController.getWifiManager());
                    return;
                case 14:
                    showStoppedState(stopService);
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onHotspotReady() {
        hideLoading();
        startTrafficService(false);
        try {

            if (!adShown) {
                HotspotSettings.DataLimitStore store = HotspotSettings.getInstance().getStore();

                // The isFinishing check keeps a fragment dialog from being shown on an activity
                // that is closing.
                if (!isDataConnected() && !isFinishing()) {
                    if (store.shouldPromptMobileData()) {
                        MobileDataDialog turnOnDialog = new MobileDataDialog();
                        turnOnDialog.show(getSupportFragmentManager(), MobileDataDialog.class.getSimpleName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized with showLoading on this activity, so the isShowing check and the show or
     * dismiss happen together; loadingDialog is created in the base onCreate.
     */
    public final synchronized void hideLoading() {
        if (!isFinishing() && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    /**
     * Looks up the views, attaches listeners and resets the state flags, then requests the hotspot
     * permission and syncs the layout to the real AP state. updateFromState(false) means a hotspot
     * found stopped shows no loader.
     */
    public final void initViews() {
        ImageView button = findViewById(R.id.iv_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        startLayout = findViewById(R.id.rlStart);
        stopLayout = findViewById(R.id.rlStop);
        setupButton = findViewById(R.id.btnHotspotSetup);
        nameText = findViewById(R.id.activity_main_tvName);
        passText = findViewById(R.id.activity_main_tvPass);
        mobileDataText = findViewById(R.id.activity_main_tvDataMobile);
        infoCard = findViewById(R.id.vInfoWifi);
        receiveText = findViewById(R.id.activity_main_tvReceive);
        transmitText = findViewById(R.id.activity_main_tvTransmit);
        startLayout.setOnClickListener(this);
        stopLayout.setOnClickListener(this);
        setupButton.setOnClickListener(this);
        findViewById(R.id.activity_main_ibtShare).setOnClickListener(this);
        uiState = 0;
        wasResumed = false;
        adShown = false;
        HotspotPermissionUtils.requestPermission(this);
        updateFromState(false);
    }

    @Override
    public void onHotspotToggled(boolean started) {
        if (started) {
            startTrafficService(false);
        } else {
            stopTrafficService(true);
        }
    }

    @Override
    public void onTrafficUpdate(long rxBytes, long txBytes) {
        // formatShortFileSize turns the raw byte counts into a short, rounded, locale-formatted
        // size with a unit.
        receiveText.setText(Formatter.formatShortFileSize(this, rxBytes));
        transmitText.setText(Formatter.formatShortFileSize(this, txBytes));
    }

    /**
     * Looks only at the mobile network; a missing network info means no mobile data, connecting
     * counts as connected, and a finishing activity always gets false.
     */
    public final boolean isDataConnected() {
        if (!isFinishing()) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return info != null && info.isConnectedOrConnecting();
        }
        return false;
    }

    @Override
    public void onHotspotStopped() {
        if (infoCard.getVisibility() == View.VISIBLE) {
            updateFromState(true);
            stopTrafficService(false);
        }
        hideLoading();
    }

    /**
     * Reads the AP configuration through the hidden getWifiApConfiguration method by reflection.
     * Below Android O it shows and keeps the SSID and key; on O and later it clears both and calls
     * startHotspot(true), so the name shown becomes Build.MODEL. Because showRunningState calls
     * this method, a running state on O and later re-issues the start request. Any reflection or
     * invocation failure is only logged.
     */
    public final void readWifiConfig(WifiManager wifiManager) {
        try {
            final Method getWifiApConfiguration = wifiManager.getClass().getMethod("getWifiApConfiguration");
            if (getWifiApConfiguration == null) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                final WifiConfiguration config = (WifiConfiguration) getWifiApConfiguration.invoke(wifiManager);
                // A null configuration throws here and ends in the catch below, leaving the fields
                // unchanged.
                showWifiCredentials(config.SSID, config.preSharedKey);
                wifiName = config.SSID;
                wifiPass = config.preSharedKey;
            } else {
                // does not use WifiConfiguration class
                wifiName = "";
                wifiPass = "";
                startHotspot(true);
            }
        } catch (Exception exception) {
            exception.printStackTrace();

        }
    }

    @Override
    public void onMobileDataOff() {
        // Called when the base receivers report mobile data off; only the label changes.
        mobileDataText.setText(R.string.text_label_data_mobile_off);
    }

    /**
     * Marks the UI as running, starts or refreshes traffic tracking without a loader, then loads
     * the current credentials.
     */
    public final void showRunningState(WifiManager wifiManager) {
        uiState = 1;
        stopLayout.setVisibility(View.VISIBLE);
        startLayout.setVisibility(View.GONE);
        setupButton.setVisibility(View.VISIBLE);
        startTrafficService(false);
        readWifiConfig(wifiManager);
    }

    /**
     * Marks the UI as stopped and stops the traffic service; stopService only decides whether the
     * loader is shown.
     */
    public final void showStoppedState(boolean stopService) {
        uiState = 0;
        startLayout.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);
        setupButton.setVisibility(View.GONE);
        stopTrafficService(stopService);
        // Controller cleanup runs only when the controller reports that it needs it.
        if (hotspotController.needsCleanup())
            hotspotController.cleanup();
    }

    /**
     * A null password is treated as empty and an empty one is shown as "---"; for example, pass
     * null gives "Pass : ---", the exact text shareWifiInfo checks for.
     */
    public final void showWifiCredentials(String name, String pass) {
        nameText.setText(String.format("Wifi : %s", name));
        if (pass == null) {
            pass = "";
        }
        passText.setText(String.format("Pass : %s", (pass.length() == 0) ? "---" : pass));
    }

    @Override
    public void onHotspotError() {
        hideLoading();
        // A failed setup leaves the screen stopped, whatever toggleHotspot showed before.
        showStoppedState(false);
        Toast.makeText(this, R.string.text_msg_error_setup_wifi_hotspot, Toast.LENGTH_LONG).show();
    }

    /**
     * Switches to the running layout and makes sure TrafficStatsService runs. If it already runs,
     * it asks for a fresh update and takes the saved name and password from the settings store;
     * otherwise it resets the store when the store asks for it and starts the service with the
     * current credentials as extras. Exceptions are only logged.
     */
    public final void startTrafficService(boolean showLoader) {
        try {
            infoCard.setVisibility(View.VISIBLE);
            stopLayout.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
            setupButton.setVisibility(View.VISIBLE);
            boolean isTrafficServiceRunning = TrafficStatsService.isServiceRunning();
            if (isTrafficServiceRunning) {
                TrafficStatsService.requestUpdate();
                HotspotSettings.DataLimitStore store = HotspotSettings.getInstance().getStore();
                wifiName = store.getWifiName();
                wifiPass = store.getWifiPass();
            } else {
                HotspotSettings.DataLimitStore store = HotspotSettings.getInstance().getStore();
                if (store.needsReset()) {
                    store.reset();
                }
            }

            if (!isTrafficServiceRunning) {
                Intent trafficServiceIntent = new Intent(MainActivity.this, TrafficStatsService.class);
                trafficServiceIntent.putExtra("wifi_name", wifiName);
                trafficServiceIntent.putExtra("wifi_pass", wifiPass);
                // ContextCompat picks startForegroundService on Android O and later and plain
                // startService below.
                ContextCompat.startForegroundService(this, trafficServiceIntent);

            }
            if (showLoader)
                showLoading();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Switches to the stopped layout and stops TrafficStatsService; stopping a service that is not
     * running has no effect.
     */
    public final void stopTrafficService(boolean showLoader) {
        infoCard.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);
        setupButton.setVisibility(View.GONE);
        Intent trafficServiceIntent = new Intent(MainActivity.this, TrafficStatsService.class);
        stopService(trafficServiceIntent);

        if (showLoader)
            showLoading();
    }

    /**
     * Registers a callback object with g0_2 and then calls g0_2.d(); of its callbacks only g()
     * does anything beyond logging, calling g0_2.d() again, and a() logs the error text.
     */
    public final void initInterstitialAd() {
        g0_2.b(this, "YOUR_APP_KEY", g0_2.a.INTERSTITIAL);
        g0_2.g(new l_2() {
            @Override
            public void g() {
                g0_2.d();
            }

            @Override
            public void i() {
            }

            @Override
            public void a(c_2 error) {
                Log.e("print", "onInterstitialAdLoadFailed: " + error.a());
            }

            @Override
            public void c() {
            }

            @Override
            public void f(c_2 error) {
            }

            @Override
            public void h() {
            }

            @Override
            public void k() {
            }
        });
        g0_2.d();
    }

    /**
     * Shows the credentials first, then asks HotspotConfigurator to turn the AP on or off with
     * them, and saves them when the settings store allows it. The name and password are passed
     * even when turning off.
     */
    public final void startHotspot(boolean hotspotState) {
        // The assignment inside the ternary keeps the fallback: with wifiName "" both wifi and
        // wifiName become Build.MODEL.
        String wifi = wifiName.isEmpty() ? wifiName = Build.MODEL : wifiName;
        String pass = wifiPass;
        showWifiCredentials(wifi, pass);

        HotspotConfigurator configurator = new HotspotConfigurator(this);
        configurator.setWifiApEnabled(hotspotState, wifi, pass);
        HotspotSettings.DataLimitStore store = HotspotSettings.getInstance().getStore();
        if (store.shouldSaveWifi()) {
            store.saveWifi(wifi, pass);
        }
    }

    @Override
    public void onNetworkChanged(NetworkInfo info) {
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            mobileDataText.setText(R.string.text_label_data_mobile_on);
        } else {
            mobileDataText.setText(R.string.text_label_data_mobile_off);
        }
    }

    /**
     * Builds the share text from the labels on screen, not from the fields, so it matches what the
     * user sees.
     */
    public final void shareWifiInfo() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        StringBuilder sb = new StringBuilder()
                .append(nameText.getText().toString()).append("\n");
        // The password line is left out when no password is shown.
        if (!passText.getText().toString().equals("Pass : ---"))
            sb.append(passText.getText().toString());

        String shareBody = sb.toString();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(shareIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlStart:
                if (HotspotPermissionUtils.hasPermission(this)) {
                    toggleHotspot();
                    HotspotPermissionUtils.afterToggle(this);
                } else {
                    permissionDialog.show();
                }
                break;
            case R.id.rlStop:
                if (HotspotPermissionUtils.hasPermission(this)) {
                    toggleHotspot();
                    HotspotPermissionUtils.afterToggle(this);
                } else {
                    permissionDialog.show();
                }
                break;
            case R.id.btnHotspotSetup:
                Intent intent = new Intent(this, HotsPotInfoActivity.class);
                intent.putExtra("wifiName", wifiName);
                intent.putExtra("wifiPass", wifiPass);
                startActivity(intent);
                g0_2.h("DefaultInterstitial");
                break;
            case R.id.activity_main_ibtShare:
                shareWifiInfo();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hotspotController = HotspotController.getInstance();
        setContentView(R.layout.activity_main);
        initInterstitialAd();
        loadNativeAd(this, findViewById(R.id.admob_native));
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        transmitText = null;
        receiveText = null;
        mobileDataText = null;
        nameText = null;
        passText = null;
        hotspotController = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        g0_2.e(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        g0_2.f(this);

        if (wasResumed) {
            if (!HotspotPermissionUtils.hasPermission(this)) {
                showPermissionDialog();
            }

        }
        wasResumed = true;
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            if (isDataConnected())
                mobileDataText.setText(R.string.text_label_data_mobile_on);
            else
                mobileDataText.setText(R.string.text_label_data_mobile_off);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * The isShowing check keeps repeated calls from showing the dialog twice.
     */
    public final synchronized void showLoading() {
        if (!isFinishing() && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Builds a non-cancellable permission dialog and shows it only when it is first created; a
     * later call with the dialog already built does nothing. OK requests the permission again
     * without closing the dialog, and Cancel closes it.
     */
    public final void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new Dialog(this);
            permissionDialog.setCancelable(false);
            permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            permissionDialog.setContentView(R.layout.grant_permission_dialog);
            AppCompatButton btCancel = permissionDialog.findViewById(R.id.btCancel);
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionDialog.dismiss();
                }
            });
            AppCompatButton btOk = permissionDialog.findViewById(R.id.btOk);
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotspotPermissionUtils.requestPermission(MainActivity.this);
                }
            });
            permissionDialog.show();
        }
    }

    @Override
    public void onDataError() {
        Toast.makeText(this, "Data Network Error", Toast.LENGTH_LONG).show();
    }

}
