package com.meishu.sdk.core.ad.interstitial;

/** Stand-in for the Meishu ad SDK's interstitial listener (an ad service, not served). */
public interface InterstitialAdListener {

    void onAdLoaded(InterstitialAd ad);

    void onAdError(int errorCode);

    void onAdClosed();
}
