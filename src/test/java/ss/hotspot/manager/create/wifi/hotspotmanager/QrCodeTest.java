/*
 * Checks that GenerateQRActivity turns a name, password and security type into a Wi-Fi QR code,
 * saves it as a JPEG and passes its path to QRDisplayActivity, which shows it. The saved file, the
 * shown bitmap and the in-memory bitmap are all decoded with ZXing's QRCodeReader, so the tests
 * compare the encoded text rather than pixels. ZXing's Wi-Fi parser is used to check that special
 * characters are escaped. Further tests cover refusal with an empty name or without storage
 * permission, and the eye icon toggling password masking.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import ss.hotspot.manager.create.wifi.hotspotmanager.activities.GenerateQRActivity;
import ss.hotspot.manager.create.wifi.hotspotmanager.activities.QRDisplayActivity;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    /**
     * The name and password go in as the "wifiName" and "wifiPassword" extras the screen fills its
     * fields from.
     */
    private GenerateQRActivity open(String name, String pass) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GenerateQRActivity.class)
                .putExtra("wifiName", name).putExtra("wifiPassword", pass);
        return Robolectric.buildActivity(GenerateQRActivity.class, i).setup().get();
    }

    // Native graphics, as the start run draws screens, so the shown bitmap holds the real pixels.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savesDecodableQrAndShowsIt() throws Exception {
        // Granted first so generating writes a file instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GenerateQRActivity a = open("HomeNet", "secret12");
        // Picking WEP makes the T: field read WEP in the decoded text.
        a.findViewById(R.id.rbSecurityWep).performClick();
        a.findViewById(R.id.btnGenerate).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QRDisplayActivity.class.getName(), next.getComponent().getClassName());
        File f = new File(next.getStringExtra("imagePath"));
        // The file is expected directly in a WifiHotspot folder on external storage, named QR_
        // followed by digits and .jpg.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "WifiHotspot"), f.getParentFile());
        assertTrue(f.getName(), f.getName().matches("QR_\\d+\\.jpg") && f.isFile());

        // Reading the saved JPEG back with ImageIO confirms the code still decodes after lossy
        // compression.
        BufferedImage img = ImageIO.read(f);
        int w = img.getWidth(), h = img.getHeight();
        assertEquals("WIFI:T:WEP;S:HomeNet;P:secret12;", decode(w, h, img.getRGB(0, 0, w, h, null, 0, w)));

        QRDisplayActivity d = Robolectric.buildActivity(QRDisplayActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.ivQrCode)).getDrawable()).getBitmap();
        int[] pixels = new int[w * h];
        // The shown bitmap is read at the saved image's width and height, so the displayed picture
        // must be at least that large.
        shown.getPixels(pixels, 0, w, 0, 0, w, h);
        assertEquals("WIFI:T:WEP;S:HomeNet;P:secret12;", decode(w, h, pixels));
    }

    // With no type picked, T: holds the standard token, and ; , : \ in the name and password read back.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void defaultTypeAndSpecialCharactersReadBack() throws Exception {
        GenerateQRActivity a = open("Cafe;Bar,1", "p:a\\ss");
        a.findViewById(R.id.btnGenerate).performClick();
        // The in-memory qrBitmap is read directly, so no file or storage permission is needed.
        int w = a.qrBitmap.getWidth(), h = a.qrBitmap.getHeight();
        int[] pixels = new int[w * h];
        a.qrBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // ResultParser splits the WIFI: text into fields and removes the backslash escapes, so the
        // name and password can be compared as typed.
        WifiParsedResult wifi = (WifiParsedResult) ResultParser.parseResult(new Result(decode(w, h, pixels), null, null, BarcodeFormat.QR_CODE));
        assertEquals("WPA", wifi.getNetworkEncryption());
        assertEquals("Cafe;Bar,1", wifi.getSsid());
        assertEquals("p:a\\ss", wifi.getPassword());
    }

    // The text of the QR code in w x h ARGB pixels.
    private static String decode(int w, int h, int[] pixels) throws Exception {
        // RGBLuminanceSource reads the ARGB ints row by row and HybridBinarizer turns them into
        // black and white; decode throws if no QR code is found.
        return new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void refusesWithoutNameOrPermission() {
        // An empty name puts an error on the name field and starts nothing.
        GenerateQRActivity a = open("", "secret12");
        a.findViewById(R.id.btnGenerate).performClick();
        assertNotNull(((EditText) a.findViewById(R.id.etWifiName)).getError());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) a.findViewById(R.id.etWifiName)).setText("HomeNet");
        // With a name set but no storage permission, the click requests WRITE_EXTERNAL_STORAGE.
        a.findViewById(R.id.btnGenerate).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // the permission prompt is the only screen started
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The folder stays empty, so nothing was written before permission was given.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "WifiHotspot").list().length);
    }

    @Test
    public void eyeTogglesPassword() {
        GenerateQRActivity a = open("HomeNet", "secret12");
        EditText pass = a.findViewById(R.id.etWifiPassword);
        // The password starts masked; the first click removes the transformation so it shows as
        // plain text, and the second click masks it again.
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        a.findViewById(R.id.ivEye).performClick();
        assertNull(pass.getTransformationMethod());
        a.findViewById(R.id.ivEye).performClick();
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
