/*
 * Receives interstitial ad events from the Facebook ads SDK and does nothing with any of them. All
 * six callbacks have empty bodies, and the constructor stores nothing from the activity it is
 * given.
 */
package app.ui.listener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.calverix.radiokhmerpro.ui.home.TVPlayerActivity;

public class InterstitialListener implements InterstitialAdListener
{
    public InterstitialListener(TVPlayerActivity activity) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) { }

    @Override
    public void onInterstitialDismissed(Ad ad) { }

    @Override
    public void onError(Ad ad, AdError adError) { }

    @Override
    public void onAdLoaded(Ad ad) { }

    @Override
    public void onAdClicked(Ad ad) { }

    @Override
    public void onLoggingImpression(Ad ad) { }
}
