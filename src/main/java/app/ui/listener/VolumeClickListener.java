/*
 * Click handler that toggles mute on TVPlayerActivity's player. A volume above 0 is set to 0 and
 * shows the volume-off icon. A volume of 0 or less is set to 1 and shows the volume-up icon, so
 * any earlier partial level is not restored.
 */
package app.ui.listener;

import android.view.View;

import com.calverix.jptv.R;
import com.calverix.radiokhmerpro.ui.home.TVPlayerActivity;

public class VolumeClickListener implements View.OnClickListener
{
    public final TVPlayerActivity activity;

    public VolumeClickListener(TVPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.player.getVolume() > 0)
        {
            activity.player.setVolume(0);
            activity.muteIcon.setImageResource(R.drawable.ic_volume_off);
        }
        else
        {
            activity.player.setVolume(1);
            activity.muteIcon.setImageResource(R.drawable.ic_volume_up);
        }
    }
}
