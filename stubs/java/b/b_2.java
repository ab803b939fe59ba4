// Stand-in for the QR library's encoder (obfuscated b.b_2), handing on to zxing core: encodes the data
// text as is into a side x side Bitmap in the dark (h) and light (i) colours.
package b;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

public class b_2 {

    public String data;
    public int side;
    public int darkColor = 0xFF000000;
    public int lightColor = 0xFFFFFFFF;

    // bundle and type are taken as the callers pass them (null, "TEXT_TYPE"): the data is encoded as text
    public b_2(String data, Bundle bundle, String type, int side) {
        this.data = data;
        this.side = side;
    }

    public void h(int color) {
        darkColor = color;
    }

    public void i(int color) {
        lightColor = color;
    }

    public Bitmap d() throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? darkColor : lightColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
