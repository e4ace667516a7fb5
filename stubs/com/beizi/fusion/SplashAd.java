package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Stand-in for the BeiZi ad SDK's splash ad (an ad service, not served). No network: a load
 * answers onAdLoaded on the main thread, or onAdFailedToLoad when the SDK was not started. A shown
 * ad is a plain skip button put into the container it is given; pressing it closes the ad.
 */
public class SplashAd {

    /** The error code of a load before BeiZis.init. */
    public static final int ERROR_NOT_INIT = 1;

    private final Context context;
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String adUnitId, AdListener listener, long timeout) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (BeiZis.getInitCount() == 0) {
                listener.onAdFailedToLoad(ERROR_NOT_INIT);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show(ViewGroup container) {
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setOnClickListener(v -> {
            container.removeView(skip);
            listener.onAdClosed();
        });
        container.addView(skip);
        listener.onAdShown();
    }
}
