/*
 * On each global layout pass, resizes ATVPlayerActivity's LibVLC video output, skipping the update
 * while no player exists. The width comes from the whole default display rather than the view, and
 * the height from the video view's measured height.
 */
package app.ui.listener;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.calverix.radiokhmerpro.ui.home.ATVPlayerActivity;

import org.videolan.libvlc.MediaPlayer;

public class VideoSizeListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final ATVPlayerActivity activity;

    public VideoSizeListener(ATVPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout()
    {
        MediaPlayer player = activity.player;
        if (player != null)
            player.getVLCVout().setWindowSize(((WindowManager) activity.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(), activity.videoView.getMeasuredHeight());
    }
}
