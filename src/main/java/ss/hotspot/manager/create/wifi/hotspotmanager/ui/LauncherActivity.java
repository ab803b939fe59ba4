/*
 * Launch screen that picks the ad unit ids and then moves on to SplashActivity. onCreate loads the
 * last saved ad configuration from the "admodel" preferences into the static adConfig, which other
 * screens read, and then asks the remote store for a fresh one. A fresh config is saved, starts
 * MobileAds and loads an interstitial that is shown as soon as it loads. Every path ends by
 * starting SplashActivity and finishing: when the interstitial is closed, three seconds after it
 * or the fetch fails, or two seconds after start when there is no network.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import g5.d_2;
import g5.g_2;
import g5.p_2;

import model.AdConfig;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;

public class LauncherActivity extends AppCompatActivity {
    /**
     * Static, so ExitActivity and PolicyActivity read the same ids; it starts empty until onCreate
     * replaces it.
     */
    public static AdConfig adConfig = new AdConfig();
    public g_2 database;
    public d_2 reference;
    public InterstitialAd interstitialAd;

    public final Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public AdConfig loadCachedAdConfig() {
        // Each missing preference becomes an empty string, so on first launch every id is empty
        // until a fetch saves some.
        AdConfig config = new AdConfig();

        SharedPreferences admodel =getSharedPreferences("admodel", Context.MODE_PRIVATE);

        config.setAdMobAppID(admodel.getString("adMobAppID", ""));
        config.setAdMobInter(admodel.getString("adMobInter", ""));
        config.setAdMobBanner(admodel.getString("adMobBanner", ""));
        config.setAdMobNative(admodel.getString("adMobNative", ""));

        config.setFbInter(admodel.getString("fbInter", ""));
        config.setFbBanner(admodel.getString("fbBanner", ""));
        config.setFbNative(admodel.getString("fbNative", ""));
        config.setFbNativeBanner(admodel.getString("fbNativeBanner", ""));

        config.setPrivacy(admodel.getString("privacy", ""));
        config.setMoreapps(admodel.getString("moreapps", ""));

        return config;
    }

    public final void createInterstitialAd(Context context) {
        this.interstitialAd = new InterstitialAd(context);
        // The ad unit id comes from adConfig, so this must run after the fetched config has
        // replaced it.
        this.interstitialAd.setAdUnitId(adConfig.getAdMobInter());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The ad was shown and dismissed, so the app moves on at once.
                Intent intent = new Intent(LauncherActivity.this, SplashActivity.class);
                LauncherActivity.this.startActivity(intent);
                LauncherActivity.this.finish();
                super.onAdClosed();


            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                // A failed load waits three seconds, then moves on as a closed ad would.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(LauncherActivity.this, SplashActivity.class);
                        LauncherActivity.this.startActivity(intent);
                        LauncherActivity.this.finish();
                    }
                }, 3000);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override

            public void onAdLoaded() {
                // Shown as soon as it loads; closing it then triggers onAdClosed and the move to
                // SplashActivity.
                showInterstitialAd();
                super.onAdLoaded();


            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }
        });
    }

    public final void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @SuppressLint("ApplySharedPref")
    public void saveAdConfig(AdConfig config) {

        // Writes the same keys loadCachedAdConfig reads; commit writes synchronously, so the next
        // launch finds them.
        SharedPreferences.Editor editor = getSharedPreferences("admodel", Context.MODE_PRIVATE).edit();
        editor.putString("adMobAppID", config.getAdMobAppID());
        editor.putString("adMobInter", config.getAdMobInter());
        editor.putString("adMobBanner", config.getAdMobBanner());

        editor.putString("adMobNative", config.getAdMobNative());
        editor.putString("fbInter", config.getFbInter());
        editor.putString("fbBanner", config.getFbBanner());
        editor.putString("fbNative", config.getFbNative());
        editor.putString("fbNativeBanner", config.getFbNativeBanner());
        editor.putString("privacy", config.getPrivacy());
        editor.putString("moreapps", config.getMoreapps());

        editor.commit();
    }

    public final void showInterstitialAd() {
        if (interstitialAd != null) {
            // Showing is skipped if the ad has not loaded.
            if (this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
            }
        }
    }

    public final void fetchAdConfig() {
        this.database = g_2.b();
        reference = database.e();
        FirebaseAnalytics.getInstance(this);

        // Reads the "user" child, and the result arrives in one of the two callback methods below.
        this.reference.e("user").b(new p_2() {
            @Override
            public void b(g5.a dataSnapshot) {
                if (dataSnapshot.a()) {
                    // Replaces the cached config and persists it before any ad is set up, so the
                    // next launch starts from these ids.
                    adConfig = dataSnapshot.d(AdConfig.class);
                    saveAdConfig(adConfig);
                    // MobileAds is started with the fetched app id before the interstitial is
                    // created and loaded.
                    MobileAds.initialize(LauncherActivity.this, adConfig.getAdMobAppID());
                    createInterstitialAd(LauncherActivity.this);
                    loadInterstitialAd();
                } else {
                    // No config stored: moves on as after a database error.
                    a(null);
                }
            }

            @Override
            public void a(g5.b_2 databaseError) {

                // An error waits three seconds, then moves on to SplashActivity.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(LauncherActivity.this, SplashActivity.class);
                        LauncherActivity.this.startActivity(intent);
                        LauncherActivity.this.finish();
                    }
                }, 3000);

            }
        });
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_launcher);

        // The cached ids are in use until the fetch replaces them.
        adConfig = this.loadCachedAdConfig();

        this.fetchAdConfig();

        // Without a network the fetch has still been started, and the screen moves on after two
        // seconds.
        if (!isNetworkAvailable(this)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(LauncherActivity.this, SplashActivity.class);
                    LauncherActivity.this.startActivity(intent);
                    LauncherActivity.this.finish();
                }
            }, 2000);
        }
    }
}
