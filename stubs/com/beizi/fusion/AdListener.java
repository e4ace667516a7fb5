package com.beizi.fusion;

/** Stand-in for the BeiZi ad SDK's splash listener (an ad service, not served). */
public interface AdListener {

    void onAdLoaded();

    void onAdShown();

    void onAdTick(long millisUnitFinished);

    void onAdClicked();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();
}
