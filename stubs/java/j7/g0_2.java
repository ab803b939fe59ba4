// Stand-in for the IronSource SDK's entry point (obfuscated name): no ad ever fills; each load
// reports its failure on the main thread through the listener the code set, show does nothing.
package j7;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import o7.c_2;
import r7.l_2;

public class g0_2 {
    public static l_2 interstitialListener;

    public enum a {INTERSTITIAL, BANNER}

    // Init: nothing to set up.
    public static void b(Activity activity, String appKey, a adUnit) {
    }

    // Sets the interstitial listener.
    public static void g(l_2 listener) {
        interstitialListener = listener;
    }

    // Loads an interstitial: reports load failed.
    public static void d() {
        final l_2 listener = interstitialListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(new c_2("No fill")));
        }
    }

    // Shows the interstitial: none is ever loaded.
    public static void h(String placement) {
    }

    // Pause.
    public static void e(Activity activity) {
    }

    // Resume.
    public static void f(Activity activity) {
    }

    // Makes a banner view.
    public static h0_2 a(Activity activity, a0_2 size) {
        return new h0_2(activity);
    }

    // Loads a banner: reports load failed to the banner's listener.
    public static void c(h0_2 banner) {
        final r7.a listener = banner.listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.b(new c_2("No fill")));
        }
    }
}
