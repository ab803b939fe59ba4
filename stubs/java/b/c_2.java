// Stand-in for the QR library's saver (obfuscated b.c_2): writes the bitmap to folder + name + ".jpg"
// in the given image type; true when written, false on any failure. Creates no folders.
package b;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import b.a.a_2;

public class c_2 {

    public boolean c(String folder, String name, Bitmap bitmap, a_2 type) {
        try (FileOutputStream out = new FileOutputStream(folder + name + ".jpg")) {
            return bitmap.compress(type.format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
