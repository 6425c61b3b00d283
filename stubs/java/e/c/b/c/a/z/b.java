package e.c.b.c.a.z;

import e.c.b.c.a.k_2;

/**
 * Stand-in for the AdMob interstitial load callback: a on failure, b with the loaded interstitial.
 */
public abstract class b
{
    public void a(k_2 error)
    {
    }

    public void b(Object interstitialAd)
    {
    }
}
