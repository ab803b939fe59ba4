// Stand-in for the QR library's image type enum (obfuscated b.a.a_2); b is JPEG, the one the app uses.
package b.a;

import android.graphics.Bitmap;

public enum a_2 {
    b(Bitmap.CompressFormat.JPEG);

    public final Bitmap.CompressFormat format;

    a_2(Bitmap.CompressFormat format) {
        this.format = format;
    }
}
