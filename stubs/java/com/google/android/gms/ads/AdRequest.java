// Stand-in for the AdMob SDK's AdRequest: an empty request; no ad ever fills.
package com.google.android.gms.ads;

public class AdRequest {
    // The error code the stand-ins report for every load: no ad to show.
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
