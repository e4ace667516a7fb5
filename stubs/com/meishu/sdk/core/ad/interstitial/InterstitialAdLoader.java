package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meishu.sdk.core.AdSdk;

/**
 * Stand-in for the Meishu ad SDK's interstitial loader (an ad service, not served). No network: a
 * load answers on the main thread with an ad for the loader's activity, or with an error when the
 * SDK was not started or the loader was destroyed.
 */
public class InterstitialAdLoader {

    /** The error code of a load before AdSdk.init or after destroy. */
    public static final int ERROR_NOT_READY = 1;

    private Activity activity;
    private final InterstitialAdListener listener;

    public InterstitialAdLoader(Activity activity, String posId, InterstitialAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdSdk.getInitCount() == 0 || activity == null) {
                listener.onAdError(ERROR_NOT_READY);
            } else {
                listener.onAdLoaded(new InterstitialAd(listener));
            }
        });
    }

    public void destroy() {
        activity = null;
    }
}
