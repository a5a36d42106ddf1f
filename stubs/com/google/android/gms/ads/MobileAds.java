/*
 * Plain stand-in for the ad service's SDK (com.google.android.gms.ads, not served here). There is no
 * ad server to reach: nothing is ever filled.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
