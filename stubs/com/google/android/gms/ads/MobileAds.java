// Stand-in for the ad SDK's initialisation, which is not served.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
