/*
 * Glide target that, once a bitmap finishes loading, stores it in the player service's artwork
 * field. NotificationTask reads that field when it builds the notification image.
 */
package app.notify;

import android.graphics.Bitmap;

import com.calverix.radiokhmerpro.services.PlayerService;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitmapTarget extends SimpleTarget<Bitmap>
{
    public final PlayerService service;

    public BitmapTarget(PlayerService service)
    {
        this.service = service;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
    {
        service.artwork = resource;
    }
}
