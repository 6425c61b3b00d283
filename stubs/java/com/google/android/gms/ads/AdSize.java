package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob banner sizes the app asks for.
 */
public class AdSize
{
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();
}
