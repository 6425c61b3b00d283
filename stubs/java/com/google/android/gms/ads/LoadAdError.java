package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob load error.
 */
public class LoadAdError
{
}
