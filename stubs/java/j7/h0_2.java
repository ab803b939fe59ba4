// Stand-in for the IronSource SDK's banner view (obfuscated name): an empty FrameLayout that keeps
// the listener g0_2.c reports the failed load to.
package j7;

import android.app.Activity;
import android.widget.FrameLayout;

public class h0_2 extends FrameLayout {
    public r7.a listener;

    public h0_2(Activity activity) {
        super(activity);
    }

    public void setBannerListener(r7.a listener) {
        this.listener = listener;
    }
}
