/*
 * Builds a Wi-Fi QR image from a network name, password and security type, saves it under the
 * WifiHotspot folder of external storage, and opens QRDisplayActivity on the saved file. onCreate
 * sets the layout, calls loadBanner and loadInterstitial, then initViews. initViews fills the
 * inputs from the launching intent and attaches the listeners. The listeners share state through
 * fields: the eye toggle flips passwordVisible, and the radio group rewrites securityType, which
 * the generate button reads. Saving needs WRITE_EXTERNAL_STORAGE; without it, the button asks for
 * the permission and the user must tap again.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import b.a.a_2;
import b.b_2;
import b.c_2;

import j7.a0_2;
import j7.g0_2;
import j7.h0_2;

import r7.l_2;

import java.io.File;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;

public class GenerateQRActivity extends AppCompatActivity {
    public LinearLayout generateButton;
    public EditText passwordInput, wifiNameInput;
    public ImageView eyeToggle;
    /**
     * Starts false to match a masked password field, so the first tap on the eye reveals the text.
     */
    public boolean passwordVisible = false;
    public Bitmap qrBitmap;
    public File qrFile;
    public String selectedWifiName = null, selectedWifiPassword = null;
    public RadioButton selectedSecurityRadio;
    public RadioGroup securityRadioGroup;
    /**
     * Stays "WPA" until a radio is checked, then becomes that button's label text, which goes into
     * the T: field of the payload unchanged.
     */
    public String securityType = "WPA";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_q_r);
        loadBanner();
        loadInterstitial();
      initViews();

    }

    public final void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        wifiNameInput = findViewById(R.id.etWifiName);
        passwordInput = findViewById(R.id.etWifiPassword);
        eyeToggle = findViewById(R.id.ivEye);
        securityRadioGroup = findViewById(R.id.securityRadioGroup);
        generateButton = findViewById(R.id.btnGenerate);
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras go straight into the inputs, so a caller can prefill the form.
            selectedWifiName = intent.getStringExtra("wifiName");
            selectedWifiPassword = intent.getStringExtra("wifiPassword");
            wifiNameInput.setText(selectedWifiName);
            passwordInput.setText(selectedWifiPassword);
        }

        eyeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag, the icon and the transformation change together; the icon shown
                // reflects the state the field is in after the tap.
                if (passwordVisible) {
                    passwordVisible = false;
                    eyeToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_password_icon));
                    passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    passwordVisible = true;
                    eyeToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_show_password_icon));
                    passwordInput.setTransformationMethod(null);
                }
            }
        });

        securityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                selectedSecurityRadio = findViewById(id);
                securityType = selectedSecurityRadio.getText().toString();
            }
        });

        generateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only the name is required here. With a name and an empty password, the payload
                // still carries an empty P: field. The password error appears only alongside the
                // name error.
                if (wifiNameInput.getText().toString().length() > 0) {
                    WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
                    Display display = manager.getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;
                    int height = point.y;
                    int smallerDimension = width < height ? width : height;
                    // Uses three quarters of the shorter screen side. For example, 1080x2340 gives
                    // 1080 and then 810.
                    smallerDimension = smallerDimension * 3 / 4;
                    if (createWifiDirectory())
                        ;
                    {
                        // The save call gets this folder and the bare image name. The path later
                        // given to QRDisplayActivity is the same folder plus the name plus ".jpg",
                        // so both must keep the same folder and name.
                        String mypath = Environment.getExternalStorageDirectory()
                                .getPath() + "/WifiHotspot/";
                        // The name is "QR_" followed by the current epoch milliseconds, so each
                        // tap in a new millisecond gives a distinct file.
                        String imageName = "QR_" + System.currentTimeMillis();
                        qrFile = new File(new File(Environment.getExternalStorageDirectory()
                                .getPath() + "/WifiHotspot"), imageName);
                        // Wi-Fi network QR payload: security type, SSID and password
                        b_2 qrgEncoder = new b_2("WIFI:T:" + securityType + ";S:" + escapeQrField(wifiNameInput.getText().toString()) + ";P:" + escapeQrField(passwordInput.getText().toString()) + ";", null, "TEXT_TYPE", smallerDimension);
                        // Both colours are set before d() renders the bitmap.
                        qrgEncoder.h(Color.BLACK);
                        qrgEncoder.i(Color.WHITE);
                        try {
                            qrBitmap = qrgEncoder.d();
                            // The bitmap has already been rendered at this point. Only the save
                            // and the navigation depend on the permission.
                            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                try {
                                    boolean save = new c_2().c(mypath, imageName, qrBitmap, a_2.b);
                                    if (save) {
                                        Intent displayIntent = new Intent(GenerateQRActivity.this, QRDisplayActivity.class);
                                        displayIntent.putExtra("imagePath", qrFile.getPath() + ".jpg");
                                        startActivity(displayIntent);
                                        g0_2.h("DefaultInterstitial");
                                        // Finishing here means Back from the display screen does
                                        // not return to this form.
                                        finish();
                                    } else {

                                        Toast.makeText(getApplicationContext(), "QR not Generated...!",
                                                Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "QR not Generated...!",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else
                                ActivityCompat.requestPermissions(GenerateQRActivity.this, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 0);


                        } catch (Exception e) {
                            // A rendering failure is only logged under the tag "HHHH"; the user
                            // sees no message.
                            Log.v("HHHH", e.toString());
                        }

                    }

                } else {
                    if (wifiNameInput.getText().toString().length() == 0)
                        wifiNameInput.setError("Please Enter Wifi Name");
                    if (passwordInput.getText().toString().length() == 0)
                        passwordInput.setError("Please Enter Wifi Password");
                }


            }
        });

    }

    /**
     * Puts a backslash before each \ ; , " and : so the payload reads back the whole value.
     */
    public static String escapeQrField(String value) {
        // Each matched character gets a backslash prefix, so "My;Net:1" becomes "My\;Net\:1" and a
        // ";" in a name cannot end the S: field early.
        return value.replaceAll("([\\\\;,\":])", "\\\\$1");
    }

    /**
     * Creates the WifiHotspot folder if it is absent. The result is true whether or not mkdirs
     * succeeds; a failure is only logged.
     */
    public final boolean createWifiDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), "WifiHotspot");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.d("App", "failed to create directory");

            }
        }
        return true;
    }


    /**
     * Adds the view from g0_2.a at index 0 of bannerContainer, full width and wrap height, and
     * starts it with g0_2.c. If callback b fires, every view in the container is removed through
     * runOnUiThread, which keeps the change on the main thread whatever thread calls b.
     */
    public final void loadBanner() {

        g0_2.b(this, "YOUR_APP_KEY", g0_2.a.BANNER);
        final FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        final h0_2 bannerAdView = g0_2.a(this, a0_2.d);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(bannerAdView, 0, params);
        bannerAdView.setBannerListener(new r7.a() {
            public void b(o7.c_2 adError) {
                GenerateQRActivity.this.runOnUiThread(new Runnable() {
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
     * Registers the listener first and then calls g0_2.d(). The listener's g callback calls
     * g0_2.d() again, and a logs error.a() on failure.
     */
    public final void loadInterstitial() {
        g0_2.b(this, "YOUR_APP_KEY", g0_2.a.INTERSTITIAL);
        g0_2.g(new l_2() {

            @Override
            public void a(o7.c_2 error) {
                Log.e("print", "onInterstitialAdLoadFailed: " + error.a());
            }

            @Override
            public void c() {
            }

            @Override
            public void f(o7.c_2 error) {
            }

            @Override
            public void g() {
                g0_2.d();
            }

            @Override
            public void h() {
            }

            @Override
            public void i() {
            }

            @Override
            public void k() {
            }
        });
        g0_2.d();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with g0_2.f in onResume, both taking this activity.
        g0_2.e(GenerateQRActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        g0_2.f(this);
    }

}
