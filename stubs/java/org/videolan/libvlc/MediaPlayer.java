package org.videolan.libvlc;

/**
 * Stand-in for libVLC's player (its native libraries can't load on a desktop JVM): it keeps the
 * media it was given and its play state; no stream is decoded.
 */
public class MediaPlayer
{
    private final IVLCVout vout = new IVLCVout();
    private Media media;
    private boolean playing;

    public MediaPlayer(LibVLC libVLC)
    {
    }

    public IVLCVout getVLCVout()
    {
        return vout;
    }

    public void setMedia(Media media)
    {
        this.media = media;
    }

    public Media getMedia()
    {
        return media;
    }

    public void play()
    {
        playing = media != null;
    }

    public void stop()
    {
        playing = false;
    }

    public boolean isPlaying()
    {
        return playing;
    }

    public void release()
    {
        playing = false;
        media = null;
    }
}
