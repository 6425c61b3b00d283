/*
 * Refreshes the player notification's artwork off the main thread. It loads artwork for the
 * current playlist entry's trimmed title, then places whatever service.artwork holds into the
 * notification and reposts it. Any exception is printed and swallowed, and the task returns null.
 */
package app.notify;

import android.os.AsyncTask;
import android.os.Build;

import com.calverix.jptv.R;
import com.calverix.radiokhmerpro.services.PlayerService;

import app.network.AdManager;

public class NotificationTask extends AsyncTask<String, String, String>
{
    public final PlayerService service;

    public NotificationTask(PlayerService service)
    {
        this.service = service;
    }

    @Override
    public String doInBackground(String... strings)
    {
        try
        {
            // Uses the entry at AdManager.currentIndex; a bad index or null title is caught below
            // and skips the update.
            PlayerService.loadArtwork(service, AdManager.playlist.get(AdManager.currentIndex).getTrimmedTitle());
            // From Android O (API 26) the bitmap goes on the builder's large icon; older versions
            // set it on both custom RemoteViews layouts instead.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                service.notificationBuilder.setLargeIcon(service.artwork);
            else
            {
                service.notificationView.setImageViewBitmap(R.id.imageView_noti, service.artwork);
                service.smallNotificationView.setImageViewBitmap(R.id.status_bar_album_art, service.artwork);
            }
            // Posting again under id 101 replaces the existing notification instead of adding a
            // second one.
            service.notificationManager.notify(101, service.notificationBuilder.build());
        }
        catch (Exception e){e.printStackTrace();}
        return null;
    }

    @Override
    public void onPostExecute(String result)
    {
        super.onPostExecute(result);
    }
}
