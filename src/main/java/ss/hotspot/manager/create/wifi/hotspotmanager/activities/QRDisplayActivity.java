package ss.hotspot.manager.create.wifi.hotspotmanager.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;

/**
 * Shows the QR image that GenerateQRActivity saved, read from the "imagePath" extra.
 */
public class QRDisplayActivity extends AppCompatActivity {

    public ImageView qrImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_display);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        qrImageView = findViewById(R.id.ivQrCode);
        qrImageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath")));
    }
}
