package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's interstitial (not served here). A load with a non-empty
 * placement id succeeds (onAdLoaded), an empty one fails (onError); show() only notes that it was
 * shown.
 */
public class InterstitialAd implements Ad
{
    public final String placementId;
    public boolean loaded;
    public boolean shown;

    public InterstitialAd(Context context, String placementId)
    {
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig()
    {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config)
    {
        loaded = placementId != null && !placementId.isEmpty();
        if (loaded)
            config.listener.onAdLoaded(this);
        else
            config.listener.onError(this, new AdError());
    }

    public boolean isAdLoaded()
    {
        return loaded;
    }

    public boolean show()
    {
        shown = true;
        return true;
    }

    public static class LoadConfigBuilder
    {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener)
        {
            this.listener = listener;
            return this;
        }

        public LoadConfig build()
        {
            return new LoadConfig(listener);
        }
    }

    public static class LoadConfig
    {
        private final InterstitialAdListener listener;

        LoadConfig(InterstitialAdListener listener)
        {
            this.listener = listener;
        }
    }
}
