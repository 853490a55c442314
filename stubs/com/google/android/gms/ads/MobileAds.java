// Stand-in for Google Mobile Ads (the ad service is not rebuilt): initialising reaches no service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
