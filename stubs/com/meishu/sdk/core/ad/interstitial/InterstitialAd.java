package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Stand-in for the Meishu ad SDK's loaded interstitial (an ad service, not served): shown, it is a
 * plain close button laid over the activity; pressing it closes the ad.
 */
public class InterstitialAd {

    private final InterstitialAdListener listener;

    InterstitialAd(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            ((ViewGroup) close.getParent()).removeView(close);
            listener.onAdClosed();
        });
        activity.addContentView(close, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
