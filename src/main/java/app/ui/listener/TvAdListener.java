/*
 * Tracks AdMob interstitial loading for TVPlayerActivity. A loaded ad is stored in
 * activity.adMobInterstitial, and a load failure sets that field to null, so a non-null value
 * always holds the most recently loaded ad.
 */
package app.ui.listener;

import com.calverix.radiokhmerpro.ui.home.TVPlayerActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class TvAdListener extends InterstitialAdLoadCallback
{
    public final TVPlayerActivity activity;

    public TvAdListener(TVPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError)
    {
        activity.adMobInterstitial = null;
    }

    /**
     * Keeps the loaded interstitial for the activity's exit.
     */
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd)
    {
        activity.adMobInterstitial = interstitialAd;
    }
}
