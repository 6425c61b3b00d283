package com.facebook.ads;

/**
 * Stand-in for Audience Network's ad, which no registry here serves.
 */
public interface Ad
{
}
