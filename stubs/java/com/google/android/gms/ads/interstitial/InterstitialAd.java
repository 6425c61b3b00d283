package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the AdMob interstitial. load() delivers an interstitial to the callback's
 * onAdLoaded for a non-empty unit id, and an error to its onAdFailedToLoad for an empty one.
 * show() only notes that it was shown.
 */
public class InterstitialAd
{
    public boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback)
    {
        if (adUnitId == null || adUnitId.isEmpty())
            callback.onAdFailedToLoad(new LoadAdError());
        else
            callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity)
    {
        shown = true;
    }
}
