package com.facebook.ads;

/**
 * Stand-in for Audience Network's load error.
 */
public class AdError
{
}
