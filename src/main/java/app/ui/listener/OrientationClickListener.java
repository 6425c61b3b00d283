/*
 * Click handler that flips TVPlayerActivity's requested orientation. Landscape becomes portrait,
 * and anything else, including portrait, unspecified or sensor modes, becomes landscape, so the
 * first tap from a default state forces landscape.
 */
package app.ui.listener;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.calverix.radiokhmerpro.ui.home.TVPlayerActivity;

public class OrientationClickListener implements View.OnClickListener
{
    public final TVPlayerActivity activity;

    public OrientationClickListener(TVPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
