package org.videolan.libvlc;

import android.net.Uri;

/**
 * Stand-in for a libVLC media: the address it was given.
 */
public class Media
{
    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri)
    {
        this.uri = uri;
    }

    public Uri getUri()
    {
        return uri;
    }

    public void release()
    {
    }
}
