package e.c.b.c.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the AdMob banner base, under the name the app's code uses (AdMob is not served
 * here). A banner stays an empty view, and a load does nothing.
 */
public class j_2 extends FrameLayout
{
    public j_2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdSize(g_2 adSize)
    {
    }

    /**
     * Loads an ad for the request; nothing is fetched here.
     */
    public void a(f_2 request)
    {
    }
}
