package com.facebook.ads;

/**
 * Stand-in for Audience Network's banner sizes.
 */
public class AdSize
{
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();
}
