/*
 * Exit prompt that shows a native content ad above two buttons. onCreate fills the admob_native
 * frame through loadNativeAd, whose loaded callback inflates exit_admob_native, binds the ad's
 * text and images with populateNativeAdView and swaps the result into the frame. No stays in the
 * app, Yes closes the task's activities, and Back is ignored so one of the two must be chosen.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;

public class ExitActivity extends AppCompatActivity {

    public ImageView noButton;
    public ImageView yesButton;

    /**
     * Each asset view is registered on adView before its text or image is set, and setNativeAd
     * comes last, so the ad is attached to a view that is already filled.
     */
    public static void populateNativeAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        TextView headlineView = adView.findViewById(R.id.contentad_headline);
        TextView sponsor = adView.findViewById(R.id.sponsored_label);
        TextView bodyView = adView.findViewById(R.id.contentad_body);
        TextView advertiserView = adView.findViewById(R.id.contentad_advertiser);
        TextView ctaView = adView.findViewById(R.id.contentad_call_to_action);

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

        // Only the first image is shown; with none, the image view keeps what the layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo may be missing, so it is checked before use.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            // INVISIBLE keeps the logo's space, so the layout does not shift when no logo comes.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * The context must be an Activity, because the loaded callback casts it to get a layout
     * inflater. The ad unit is the native id in LauncherActivity.adConfig.
     */
    public static void loadNativeAd(Context context, FrameLayout frameLayout) {
        //Start Native Ad
        AdLoader.Builder builder = new AdLoader.Builder(context, LauncherActivity.adConfig.getAdMobNative());
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                // Show the content ad.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                NativeContentAdView adView = (NativeContentAdView) inflater
                        .inflate(R.layout.exit_admob_native, null);
                populateNativeAdView(nativeContentAd, adView);
                // Clearing first keeps only the newest ad in the frame.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Methods in the NativeAdOptions.Builder class can be
        // used here to specify individual options settings.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        // The video options built above make video ads start with sound on.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);


        AdLoader adLoader = builder.withAdListener(new AdListener() {

            // On failure nothing is done, so the frame keeps its layout content.
            @Override
            public void onAdFailedToLoad(int i) {

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public final void setupButtons() {
        this.noButton = findViewById(R.id.exit_no);
        this.noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No closes only this screen.
                finish();
            }
        });

        this.yesButton = findViewById(R.id.exit_yes);
        this.yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Yes finishes this activity and each one below it in the task with the same
                // affinity, leaving the app.
                finishAffinity();
            }
        });
    }

    /**
     * Left empty, so Back neither closes the prompt nor leaves the app.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        loadNativeAd(this, this.findViewById(R.id.admob_native));

        setupButtons();
    }
}
