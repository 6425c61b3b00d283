/*
 * Keeps ATVPlayerActivity's adMobInterstitial field in step with AdMob loading. A successful load
 * stores the ad, and a failed load sets the field to null, so code reading it sees null whenever
 * no loaded ad is held.
 */
package app.ui.listener;

import com.calverix.radiokhmerpro.ui.home.ATVPlayerActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AtvAdListener extends InterstitialAdLoadCallback
{
    public final ATVPlayerActivity activity;

    public AtvAdListener(ATVPlayerActivity activity)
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
