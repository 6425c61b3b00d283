package com.calverix.radiokhmerpro.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.media.session.MediaButtonReceiver;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.calverix.jptv.R;
import com.calverix.radiokhmerpro.ui.home.MainActivity;

import app.network.AdManager;
import common.radio.app.helper.DialogHelper;
import app.model.Station;
import app.notify.BitmapTarget;
import app.notify.NotificationTask;

import d.i.c.k_2;

import e.b.a.b;
import e.b.a.h_2;
import e.b.a.i_2;
import e.b.a.s.e_2;
import e.c.b.b.b2;
import e.c.b.b.c1;
import e.c.b.b.d1;
import e.c.b.b.l1;
import e.c.b.b.n1;
import e.c.b.b.o2.m0.g_2;
import e.c.b.b.r0;
import e.c.b.b.s2.m;
import e.c.b.b.s2.t;
import e.c.b.b.t0;
import e.c.b.b.t2.i0;
import e.c.b.b.z1;

import java.util.List;

/**
 * Playback service. Commands arrive in onStartCommand and run on the main thread, not on the
 * IntentService worker. Only onPlayerStateChanged and onPlayerError react to player events; the
 * other listener callbacks are empty.
 */
@SuppressWarnings("deprecation")
public class PlayerService extends IntentService implements n1.c_2 {

    public static PlayerService instance;
    public static t0 player;
    public AudioManager audioManager;
    public ComponentName mediaButtonReceiver;
    public m.a dataSourceFactory;
    public PowerManager.WakeLock wakeLock;
    public Bitmap artwork;

    /**
     * Set by playCurrent and cleared on the next ready-and-playing state. That state sets adsReady
     * and builds or refreshes the notification once per started item.
     */
    public Boolean startPending = false;

    public NotificationManager notificationManager;
    public k_2 notificationBuilder;

    public RemoteViews notificationView;
    public RemoteViews smallNotificationView;

    /**
     * Returns false rather than throwing once stopPlayback has released the player and set it to
     * null.
     */
    public static Boolean isPlaying() {
        return (player != null && player.n());
    }

    /**
     * Pauses only while playing, and only on off-hook or ringing. Returning to idle never resumes
     * playback. A missing state extra or a null player throws inside the try and is only logged.
     */
    public BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String phoneState;
            phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            try {
                if (player.n()) {
                    if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) ||
                            phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                            player.f(false);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Toggles only while playing, so unplugging headphones can pause but never resume.
     */
    public BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (player.n())
                    togglePlayback();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Transient and permanent focus loss both pause through togglePlayback. Regaining focus does
     * not resume playback.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            try {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                        || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    if (player.n())
                        togglePlayback();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested once per service instance, not once per play.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

        // Kept in its own try so a failed registration does not prevent the player from being
        // created below.
        try {
            registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        }catch (Exception e){
            e.printStackTrace();
        }

        e.c.b.b.q2.d_2.b adaptiveFactory = new e.c.b.b.q2.d_2.b();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(getApplicationContext(), adaptiveFactory);
        z1.b playerBuilder = new z1.b(getApplicationContext());
        // The builder must not have been built yet
        e.c.b.b.t2.g_2.r(!playerBuilder.q);
        playerBuilder.d = trackSelector;
        e.c.b.b.t2.g_2.r(!playerBuilder.q);
        // Marked as built before the player is created, so a second build from this builder fails
        // the check above.
        playerBuilder.q = true;
        z1 newPlayer = new z1(playerBuilder);
        player = newPlayer;

        // Without this registration onPlayerStateChanged never runs. That means no notification,
        // no PLAY broadcast, no auto-advance and no wake lock.
        newPlayer.A(this);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // Not reference counted, so one release() undoes any number of acquire() calls.
        wakeLock.setReferenceCounted(false);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        super.onCreate();
    }

    public PlayerService() {
        super(null);
    }

    /**
     * A sticky restart can deliver a null intent, and an intent can carry a null action. Both
     * throw inside the try and are only logged. Unknown actions are ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String action = intent.getAction();
            switch (action) {
                case "action.ACTION_PLAY":
                    playCurrent();
                    break;
                case "action.ACTION_TOGGLE":
                    togglePlayback();
                    break;
                case "action.ACTION_SEEKTO":
                    Bundle extras = intent.getExtras();
                    long seekto = extras.getLong("seekto");
                    player.w0((int) seekto);
                    break;
                case "action.ACTION_STOP":
                    stopPlayback(intent);
                    break;
                case "action.ACTION_PREVIOUS":
                    if(DialogHelper.isNetworkConnected(getApplicationContext())) {
                        // Steps back with wrap-around. With 5 stations, counter 0 becomes 4 and
                        // counter 3 becomes 2. With an empty list the counter becomes -1, and the
                        // lookup in playCurrent throws and is logged.
                        AdManager.adCounter = (AdManager.adCounter <= 0 ? AdManager.pendingAds.size() : AdManager.adCounter ) - 1;
                        playCurrent();
                    }else{
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "action.ACTION_NEXT":
                    if(DialogHelper.isNetworkConnected(getApplicationContext())) {
                        playNext();
                    }else{
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return START_STICKY;
    }

    public final void playNext() {
        // Steps forward with wrap-around. With 5 stations, counter 4 becomes 0 and counter 2
        // becomes 3. With an empty list the counter becomes 0, and the lookup in playCurrent
        // throws and is logged.
        AdManager.adCounter = AdManager.adCounter < (AdManager.pendingAds.size() - 1) ? AdManager.adCounter + 1 : 0;
        playCurrent();
    }

    /**
     * Loads and starts the station at adCounter. startPending is set before the try, so it stays
     * true even if loading fails.
     */
    public final void playCurrent() {
        startPending = true;

        try {
            Station ad = AdManager.pendingAds.get(AdManager.adCounter);
            // The logo field is used as the URI unless it is null, empty or the text "null" (any
            // case). Otherwise the language field is used.
            Uri playlistUri = Uri.parse(ad.logo != null && !ad.logo.equalsIgnoreCase("") && !ad.logo.equalsIgnoreCase("null") ? ad.logo : ad.language);
            c1.c_2 itemBuilder = new c1.c_2();
            itemBuilder.b = playlistUri;
            c1 mediaItem = itemBuilder.a();
            dataSourceFactory = new t(getApplicationContext(), i0.A(this, "CalveRixPro"));
            HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
            factory.h = false;
            factory.b_3 = new g_2(4, false);
            HlsMediaSource source = factory.a(mediaItem);
            player.y(source);
            player.f(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void clearState() {}

    /**
     * The PAUSE broadcast is sent only when pausing. The matching PLAY broadcast comes from
     * onPlayerStateChanged once playback is ready.
     */
    public final void togglePlayback() {
        if (player.n()) {
            player.f(false);
            d.t.a.a.a(getApplicationContext()).c(new Intent("com.calverix.radiokhmerpro.PAUSE"));
        } else {
            player.f(true);
        }

        // Read after the change, so the notification shows the new state. Before the first ready
        // state notificationBuilder is still null, and updateNotification throws and logs inside
        // its own try.
        Boolean isPlaying = player.n();
        clearState();
        updateNotification(isPlaying);
    }

    /**
     * Releases the player and sets the static field to null, so isPlaying() reports false
     * afterwards. onDestroy then throws on the null player before its own unregister block, so
     * receivers are not unregistered twice.
     */
    public final void stopPlayback(Intent intent) {
        try {
            d.t.a.a.a(getApplicationContext()).c(new Intent("com.calverix.radiokhmerpro.PAUSE"));
            AdManager.adsReady = false;
            player.f(false);
            clearState();
            player.stop();
            player.a();
            player = null;
            // In a separate try so a failed unregistration still lets the service stop and leave
            // the foreground below.
            try {
                audioManager.abandonAudioFocus(focusListener);
                audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
                unregisterReceiver(phoneStateReceiver);
                unregisterReceiver(noisyReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            stopService(intent);
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On O and later, slot 1 is the play/pause button. onPlayerStateChanged adds Previous, Pause,
     * Next and Close in that order, so only that slot is swapped here.
     */
    public final void updateNotification(Boolean isPlaying) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder.b.remove(1);
                Intent playIntent = new Intent(this, PlayerService.class);
                playIntent.setAction("action.ACTION_TOGGLE");
                PendingIntent play_pIntent = PendingIntent.getService(this, 0, playIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                if (isPlaying)
                    notificationBuilder.b.add(1, new d.i.c.i_2(R.mipmap.ic_noti_pause, "Pause", play_pIntent));
                else
                    notificationBuilder.b.add(1, new d.i.c.i_2(R.mipmap.ic_noti_play, "Play", play_pIntent));
            } else {
                if (isPlaying)
                    notificationView.setImageViewResource(R.id.imageView_noti_play, android.R.drawable.ic_media_pause);
                else
                    notificationView.setImageViewResource(R.id.imageView_noti_play, android.R.drawable.ic_media_play);
            }
            // Same id as startForeground, so this replaces the foreground notification instead of
            // adding a second one.
            notificationManager.notify(101, notificationBuilder.b());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bitmap is not returned. It is delivered asynchronously to a BitmapTarget bound to the
     * given service.
     */
    public static void loadArtwork(PlayerService context, @SuppressWarnings("SameParameterValue") String url) {
        try {
            i_2 requestManager = b.e(context.getApplicationContext());
            h_2 request = new h_2(requestManager.m, requestManager, Bitmap.class, requestManager.n).a(i_2.w).z(url);
            request.x(new BitmapTarget(context), null, request, e_2.a);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * State 4 advances to the next station with wrap-around, so the list loops without end.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 4: playback ended
        if (playbackState == 4) {
            playNext();
        }

        // 3: ready to play
        if(playbackState == 3 && playWhenReady) {
            // The first ready state after playCurrent builds the notification once. Later ones
            // only refresh its texts.
            if (startPending) {
                startPending = false;
                AdManager.adsReady = true;
                if (notificationBuilder == null) {
                    notificationView = new RemoteViews(getPackageName(), R.layout.layout_notification);
                    smallNotificationView = new RemoteViews(getPackageName(), R.layout.layout_noti_small);
                    Intent notificationIntent = new Intent(this, MainActivity.class);
                    notificationIntent.setAction(Intent.ACTION_MAIN);
                    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    notificationIntent.putExtra("isnoti", true);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent previousIntent = new Intent(this, PlayerService.class);
                    previousIntent.setAction("action.ACTION_PREVIOUS");
                    // All service PendingIntents use request code 0. They stay distinct only
                    // because their actions differ, so keep the actions unique.
                    PendingIntent ppreviousIntent = PendingIntent.getService(this, 0, previousIntent, 0);

                    Intent playIntent = new Intent(this, PlayerService.class);
                    playIntent.setAction("action.ACTION_TOGGLE");
                    PendingIntent pplayIntent = PendingIntent.getService(this, 0, playIntent, 0);

                    Intent nextIntent = new Intent(this, PlayerService.class);
                    nextIntent.setAction("action.ACTION_NEXT");
                    PendingIntent pnextIntent = PendingIntent.getService(this, 0, nextIntent, 0);

                    Intent closeIntent = new Intent(this, PlayerService.class);
                    closeIntent.setAction("action.ACTION_STOP");
                    // Close cancels any earlier stop PendingIntent instead of reusing it.
                    PendingIntent pcloseIntent = PendingIntent.getService(this, 0, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                    notificationBuilder = new k_2(this, null);
                    notificationBuilder.h(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                    notificationBuilder.f(getString(R.string.app_name));
                    notificationBuilder.i = Notification.PRIORITY_LOW;
                    notificationBuilder.g = pendingIntent;
                    notificationBuilder.r.icon = R.drawable.ic_notification;
                    notificationBuilder.r.tickerText = k_2.d(AdManager.pendingAds.get(AdManager.adCounter).group);
                    // Must equal the channel id created below for O and later, or the notification
                    // is not shown there.
                    notificationBuilder.p = "onlinemp3_ch_1";

                    notificationBuilder.g(Notification.FLAG_ONLY_ALERT_ONCE, true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence channelName = getString(R.string.app_name);
                        int importance = NotificationManager.IMPORTANCE_LOW;
                        NotificationChannel notificationChannel = new NotificationChannel("onlinemp3_ch_1", channelName, importance);
                        notificationManager.createNotificationChannel(notificationChannel);

                        MediaSessionCompat mediaSession = new MediaSessionCompat(getApplicationContext(), getString(R.string.app_name));
                        mediaSession.a_4.b(3);

                        d.u.t.a style = new d.u.t.a();
                        style.c = mediaSession.a_4.a();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            style.d = true;
                        style.b = new int[]{0, 1, 2};
                        Context context = getApplicationContext();
                        ComponentName eventReceiver = MediaButtonReceiver.a(context);
                        PendingIntent pendingIntentx;
                        // If no unique media button receiver exists, the style gets no stop
                        // PendingIntent. The failure is logged and the notification is still
                        // built.
                        if (eventReceiver == null) {
                            Log.w("MediaButtonReceiver",
                                    "A unique media button receiver could not be found in the given context, so couldn't build a pending intent.");
                            pendingIntentx = null;
                        } else {
                            Intent stopIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                            stopIntent.setComponent(eventReceiver);
                            stopIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                            pendingIntentx = PendingIntent.getBroadcast(context, KeyEvent.KEYCODE_MEDIA_STOP, stopIntent, 0);
                        }
                        style.e = pendingIntentx;
                        // The style is attached only when it differs from the current one, which
                        // avoids binding it twice.
                        if (notificationBuilder.k != style) {
                            notificationBuilder.k = style;
                            style.i(notificationBuilder);
                        }

                        // This order fixes the indices. updateNotification replaces index 1, so
                        // Pause must stay second.
                        notificationBuilder.a(new d.i.c.i_2(R.mipmap.ic_noti_previous, "Previous", ppreviousIntent));
                        notificationBuilder.a(new d.i.c.i_2(R.mipmap.ic_noti_pause, "Pause", pplayIntent));
                        notificationBuilder.a(new d.i.c.i_2(R.mipmap.ic_noti_next, "Next", pnextIntent));
                        notificationBuilder.a(new d.i.c.i_2(R.mipmap.ic_noti_close, "Close", pcloseIntent));

                        notificationBuilder.f(AdManager.pendingAds.get(AdManager.adCounter).group);
                        notificationBuilder.e(AdManager.pendingAds.get(AdManager.adCounter).type);
                    } else {
                        // Before O the custom RemoteViews carry the controls. The collapsed view
                        // only offers close.
                        notificationView.setOnClickPendingIntent(R.id.imageView_noti_play, pplayIntent);
                        notificationView.setOnClickPendingIntent(R.id.imageView_noti_next, pnextIntent);
                        notificationView.setOnClickPendingIntent(R.id.imageView_noti_prev, ppreviousIntent);
                        notificationView.setOnClickPendingIntent(R.id.imageView_noti_close, pcloseIntent);
                        smallNotificationView.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
                        notificationView.setImageViewResource(R.id.imageView_noti_play, android.R.drawable.ic_media_pause);
                        notificationView.setTextViewText(R.id.textView_noti_name, AdManager.pendingAds.get(AdManager.adCounter).group);
                        smallNotificationView.setTextViewText(R.id.status_bar_track_name, AdManager.pendingAds.get(AdManager.adCounter).group);
                        notificationView.setTextViewText(R.id.textView_noti_artist, AdManager.pendingAds.get(AdManager.adCounter).url);
                        smallNotificationView.setTextViewText(R.id.status_bar_artist_name, AdManager.pendingAds.get(AdManager.adCounter).url);
                        notificationBuilder.n_2 = smallNotificationView;
                        notificationBuilder.o = notificationView;
                    }
                    // The foreground notification uses id 101, which updateNotification reuses.
                    startForeground(101, notificationBuilder.b());

                    NotificationTask task = new NotificationTask(this);
                    task.execute();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder.f(AdManager.pendingAds.get(AdManager.adCounter).group);
                        notificationBuilder.e(AdManager.pendingAds.get(AdManager.adCounter).url);
                    }else{
                        notificationView.setTextViewText(R.id.textView_noti_name, AdManager.pendingAds.get(AdManager.adCounter).group);
                        notificationView.setTextViewText(R.id.textView_noti_artist, AdManager.pendingAds.get(AdManager.adCounter).url);
                        smallNotificationView.setTextViewText(R.id.status_bar_artist_name, AdManager.pendingAds.get(AdManager.adCounter).url);
                        smallNotificationView.setTextViewText(R.id.status_bar_track_name, AdManager.pendingAds.get(AdManager.adCounter).group);
                    }

                    NotificationTask task = new NotificationTask(this);
                    task.execute();
                    Boolean isPlaying = player.n();
                    updateNotification(isPlaying);
                }
            }else{
                Boolean isPlaying = player.n();
                updateNotification(isPlaying);
            }
            // Sent on every ready state with play requested, not only the first one.
            d.t.a.a.a(getApplicationContext()).c(new Intent("com.calverix.radiokhmerpro.PLAY"));
        }

        // Each acquire times out after 60000 ms (60 s). Once it lapses, isHeld() is false, and the
        // next state change with play requested acquires it again. A pause releases it at once.
        final boolean hasWakelock = wakeLock.isHeld();
        if (playWhenReady && !hasWakelock) {
            wakeLock.acquire(60000);
        } else if (!playWhenReady && hasWakelock) {
            wakeLock.release();
        }
    }

    /**
     * Playback is paused but does not move on, so a failing station stays selected until the user
     * acts.
     */
    @Override
    public void onPlayerError(r0 error) {
        player.f(false);
        clearState();
    }

    /**
     * onStartCommand is overridden without calling super, so no intent is queued here and this
     * stays empty.
     */
    @Override
    public void onHandleIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {
        try {
            // Released first, so a null player throwing below cannot leave the wake lock held.
            if (wakeLock.isHeld())
                wakeLock.release();

            player.stop();
            player.a();
            try {
                audioManager.abandonAudioFocus(focusListener);
                unregisterReceiver(phoneStateReceiver);
                unregisterReceiver(noisyReceiver);
                audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(b2 timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackSelections, e.c.b.b.q2.k_2 trackSelections1) {

    }

    @Override
    public void onAvailableCommandsChanged(n1.b availableCommands) {

    }

    @Override
    public void onEvents(n1 player, n1.d_2 events) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onMediaItemTransition(c1 mediaItem, int reason) {

    }

    @Override
    public void onMediaMetadataChanged(d1 mediaMetadata) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onPlaybackStateChanged(int state) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onPositionDiscontinuity(n1.f_2 oldPosition, n1.f_2 newPosition, int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onStaticMetadataChanged(List metadataList) {

    }

    @Override
    public void onTimelineChanged(b2 timeline, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(l1 playbackParameters) {

    }
}
