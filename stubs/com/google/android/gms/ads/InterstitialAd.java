// Stand-in for the ad SDK's full-page ad, which is not served: loadAd reports the ad loaded, or
// failed when there is no network, and show reports it closed, as an ad shown and closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class InterstitialAd {
    private static final int NETWORK_ERROR = 2;

    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onAdFailedToLoad(NETWORK_ERROR);
        } else {
            listener.onAdLoaded();
        }
    }

    public void show() {
        // Closes even when nothing loaded; the ad SDK shows nothing without a loaded ad.
        listener.onAdClosed();
    }
}
