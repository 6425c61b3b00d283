package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the AdMob banner base (AdMob is not served here). A banner stays an empty view,
 * and a load does nothing.
 */
public class BaseAdView extends FrameLayout
{
    public BaseAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdSize(AdSize adSize)
    {
    }

    /**
     * Loads an ad for the request; nothing is fetched here.
     */
    public void loadAd(AdRequest request)
    {
    }
}
