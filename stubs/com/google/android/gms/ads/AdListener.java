// Stand-in for Google Mobile Ads (the ad service is not rebuilt): the callbacks an app overrides.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
