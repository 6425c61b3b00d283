package org.videolan.libvlc;

import android.view.SurfaceView;

/**
 * Stand-in for libVLC's video output: it keeps the view it draws into, whether it is attached,
 * and the window size; nothing is drawn.
 */
public class IVLCVout
{
    public SurfaceView videoView;
    public boolean attached;
    public int windowWidth;
    public int windowHeight;

    public void setVideoView(SurfaceView videoView)
    {
        this.videoView = videoView;
    }

    public void attachViews()
    {
        attached = true;
    }

    public void detachViews()
    {
        attached = false;
    }

    public void setWindowSize(int width, int height)
    {
        windowWidth = width;
        windowHeight = height;
    }
}
