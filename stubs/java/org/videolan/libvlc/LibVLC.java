package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for libVLC's engine: libvlc-all is served, but its native libraries can't load on a
 * desktop JVM. Nothing is started.
 */
public class LibVLC
{
    public LibVLC(Context context, List<String> options)
    {
    }

    public void release()
    {
    }
}
