package app.ui.listener;

import com.calverix.radiokhmerpro.ui.home.ATVPlayerActivity;

import e.c.b.c.a.k_2;

public class AtvAdListener extends e.c.b.c.a.z.b
{
    public final ATVPlayerActivity activity;

    public AtvAdListener(ATVPlayerActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Drops the activity's stored interstitial reference.
     */
    @Override
    public void a(k_2 p1)
    {
        String tag = activity.tag;
        activity.adMobInterstitial = null;
    }

    /**
     * Keeps the delivered object as the interstitial; any other type throws ClassCastException.
     */
    @Override
    public void b(Object interstitialAd)
    {
        activity.adMobInterstitial = (e.c.b.c.a.z.a) interstitialAd;
    }
}
