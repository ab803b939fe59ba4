package ss.hotspot.manager.create.wifi.hotspotmanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;
import ss.hotspot.manager.create.wifi.hotspotmanager.activities.DashboardActivity;

/**
 * Home screen: Start opens the dashboard, Privacy the policy page; Back asks to exit.
 */
public class SplashActivity extends AppCompatActivity {

    public View startButton;
    public View privacyButton;

    public final void setupButtons() {
        this.startButton = findViewById(R.id.btnStart);
        this.startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
            }
        });

        this.privacyButton = findViewById(R.id.btnPrivacy);
        this.privacyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, PolicyActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // ExitActivity's Yes closes the app; its No returns here.
        startActivity(new Intent(SplashActivity.this, ExitActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        setupButtons();
    }
}
