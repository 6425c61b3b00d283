package e.c.b.c.a.z;

import android.app.Activity;
import android.content.Context;

import e.c.b.c.a.f_2;
import e.c.b.c.a.k_2;

/**
 * Stand-in for the AdMob interstitial. b() loads one: a non-empty unit id delivers an
 * interstitial to the callback's b, an empty one an error to its a. e() only notes that it was
 * shown.
 */
public class a
{
    public boolean shown;

    public static void b(Context context, String adUnitId, f_2 request, b callback)
    {
        if (adUnitId == null || adUnitId.isEmpty())
            callback.a(new k_2());
        else
            callback.b(new a());
    }

    public void e(Activity activity)
    {
        shown = true;
    }
}
