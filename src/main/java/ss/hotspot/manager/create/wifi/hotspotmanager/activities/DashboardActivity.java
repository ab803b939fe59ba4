/*
 * Screen that lists ConnectedDevice entries loaded by DevicesLoadTask and links to the hotspot and
 * QR-code screens, with banner and interstitial ads. Every onResume and swipe-to-refresh runs
 * loadDevices, which cancels any earlier task, empties the shared list and starts a new task whose
 * onDevicesLoaded callback fills it. Both buttons start their target activity and then show the
 * interstitial if one has loaded; closing it requests the next.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import j7.a0_2;
import j7.g0_2;
import j7.h0_2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import o7.c_2;

import task.DevicesLoadTask;

import model.ConnectedDevice;

import adapter.DeviceListAdapter;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;
import ss.hotspot.manager.create.wifi.hotspotmanager.ui.LauncherActivity;

public class DashboardActivity extends WifiHotspotActivity implements SwipeRefreshLayout.OnRefreshListener, DevicesLoadTask.DevicesLoadListener {

    public TextView noDataView;
    public DeviceListAdapter devicesAdapter;
    /**
     * The same list object is given to the adapter, and it is changed in place followed by
     * notifyDataSetChanged rather than replaced.
     */
    public List<ConnectedDevice> devices;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout generateQrButton;
    public LinearLayout hotspotButton;

    public InterstitialAd interstitialAd;
    public DevicesLoadTask devicesLoadTask;

    /**
     * Kept across clicks of the QR button; an empty name decides whether the device model is used
     * instead.
     */
    public String wifiName = "";
    public String wifiPassword = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dashboard);
        // The interstitial must exist before loadInterstitialAd, which does nothing while it is
        // null.
        initInterstitial(this);
        loadInterstitialAd();
        loadBannerAd();
        // Runs after setContentView, since its findViewById calls would otherwise return null.
        bindViews();

    }

    public final void bindViews() {

        generateQrButton = findViewById(R.id.btnGenerateQR);
        hotspotButton = findViewById(R.id.btnHotspot);
        noDataView=findViewById(R.id.noData);
        refreshLayout = findViewById(R.id.activity_devices_connected_spRefresh);
        RecyclerView contentRecyclerView = findViewById(R.id.activity_devices_connected_rcvContent);


        refreshLayout.setOnRefreshListener(this);

        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        devices = new ArrayList<>();
        // The cast holds because devices was just created as an ArrayList.
        devicesAdapter = new DeviceListAdapter((ArrayList<ConnectedDevice>) devices);

        contentRecyclerView.setAdapter(devicesAdapter);

        hotspotButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, MainActivity.class);
                // CLEAR_TOP returns to a MainActivity already in the back stack instead of
                // stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Called after startActivity; if no ad has loaded, nothing is shown.
                showInterstitialAd();

            }
        });
        generateQrButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                try {
                    WifiManager wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // Hotspot configuration is only reachable through reflection
                    Method method = wifimanager.getClass().getMethod("getWifiApConfiguration");
                    if (method != null) {
                        // Below Android O the reflected method is invoked and the SSID and
                        // pre-shared key are read from its result; from O on it is only looked up,
                        // and the values stay as earlier clicks left them.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            WifiConfiguration config = (WifiConfiguration) method.invoke(wifimanager);
                            wifiName = config.SSID;
                            wifiPassword = config.preSharedKey;
                            // An empty SSID falls back to Build.MODEL; a null one throws here and
                            // lands in the catch below.
                            if (wifiName.length() <= 0) {
                                wifiName = Build.MODEL;
                            }
                        } else {
                            // Only when no name is set yet is the model name used and the password
                            // cleared.
                            if (wifiName.length() <= 0) {
                                wifiName = Build.MODEL;
                                wifiPassword = "";
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as getWifiApConfiguration being absent, is logged and the
                    // QR screen still opens with the current values.
                    e.printStackTrace();
                }
                Intent intent = new Intent(DashboardActivity.this, GenerateQRActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("wifiName", wifiName);
                intent.putExtra("wifiPassword", wifiPassword);

                startActivity(intent);
                showInterstitialAd();



            }
        });
    }

    public final void loadBannerAd() {

        g0_2.b(this, "YOUR_APP_KEY", g0_2.a.BANNER);
        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        h0_2 bannerView = g0_2.a(this, a0_2.d);
// Add banner to container dynamically
        bannerContainer.addView(
                bannerView,
                0, // index to add at
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, // full width
                        FrameLayout.LayoutParams.WRAP_CONTENT
                )
        );

        // On error (callback b) the container is emptied through runOnUiThread, so the removal
        // happens on the UI thread whichever thread calls back; the other two callbacks do
        // nothing.
        bannerView.setBannerListener(new r7.a() {
            @Override
            public void b(c_2 error) {
// Clear the banner container on UI thread
                runOnUiThread(() -> {
                    bannerContainer.removeAllViews();
                });
            }

            @Override
            public void e() {
            }

            @Override
            public void f() {
            }
        });

        g0_2.c(bannerView);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still running would report to the views dropped below.
        if (this.devicesLoadTask != null) {
            this.devicesLoadTask.cancel(true);
        }
        // Dropped after the task is cancelled so these fields no longer keep the list and views
        // reachable.
        this.devicesAdapter = null;
        this.devices = null;
        this.refreshLayout = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the device list each time the screen returns to the foreground, including right
        // after onCreate.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadDevices();
    }



    @Override
    public void onDevicesLoaded(List<ConnectedDevice> list) {

        // Stops the swipe spinner whether or not a list arrived.
        this.refreshLayout.setRefreshing(false);
        // A null list leaves the list empty as loadDevices cleared it, and the no-data view
        // unchanged.
        if (list != null) {
            this.devices.addAll(list);
            // devices was cleared before the task ran, so its size equals the loaded list's; an
            // empty result shows noDataView.
            if(this.devices.size()<=0){
                noDataView.setVisibility(View.VISIBLE);
            }
            else{
                noDataView.setVisibility(View.GONE);

            }
            this.devicesAdapter.notifyDataSetChanged();
        }
    }



    public final void initInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        // The unit id comes from LauncherActivity.adConfig, which must be set before this activity
        // is created.
        interstitialAd.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests a fresh ad after each close, so a later button press can show one.
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
                public void onAdOpened() {
                }


        });

    }

    public final void loadInterstitialAd() {
        // Skips the request while an ad is already loaded, keeping that ad for the next show.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public final void loadDevices() {



        // Cleared before the task runs, and an earlier task still running is cancelled, so results
        // from repeated refreshes are not appended twice.
        if (this.devicesLoadTask != null) {
            this.devicesLoadTask.cancel(true);
        }
        this.devices.clear();
        this.devicesAdapter.notifyDataSetChanged();
        devicesLoadTask = new DevicesLoadTask();
        devicesLoadTask.setListener(this);
        devicesLoadTask.execute();
    }

    public final void showInterstitialAd() {
        // Shows nothing when no ad has loaded yet.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }
}
