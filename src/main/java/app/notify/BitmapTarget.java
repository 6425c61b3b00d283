package app.notify;

import android.graphics.Bitmap;

import com.calverix.radiokhmerpro.services.PlayerService;

import e.b.a.q.j.g_2;

public class BitmapTarget extends g_2
{
    public final PlayerService service;

    public BitmapTarget(PlayerService service)
    {
        this.service = service;
    }

    /**
     * Only stores the loaded image as the service artwork; nothing is redrawn here.
     */
    @Override
    public void b(Object resource, e.b.a.q.k.b transition)
    {
        service.artwork = (Bitmap) resource;
    }
}
