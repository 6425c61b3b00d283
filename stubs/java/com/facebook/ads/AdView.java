package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Audience Network's banner (not served here): an empty view; a load and a destroy
 * do nothing.
 */
public class AdView extends FrameLayout
{
    public AdView(Context context, String placementId, AdSize adSize)
    {
        super(context);
    }

    public void loadAd()
    {
    }

    public void destroy()
    {
    }
}
