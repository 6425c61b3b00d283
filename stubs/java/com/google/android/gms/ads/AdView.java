package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the AdMob banner view (AdMob is not served here): an empty view.
 */
public class AdView extends BaseAdView
{
    public AdView(Context context)
    {
        super(context, null);
    }

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
