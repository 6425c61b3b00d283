/*
 * Runs background streaming playback for a looping list of stations held in AdManager.playlist and
 * AdManager.currentIndex. Commands arrive as intents in onStartCommand, which moves the index and
 * calls playCurrent to prepare an HLS source on the one shared ExoPlayer. The player's state
 * callback then builds the foreground notification on the first start, refreshes its texts on
 * later starts, broadcasts PLAY locally and manages a wake lock. Phone calls, audio becoming noisy
 * and audio focus loss pause playback through listeners registered in onCreate. stopPlayback tears
 * all of this down and sets the static player to null, and only a fresh onCreate builds another.
 */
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
import com.calverix.radiokhmerpro.util.DialogHelper;
import app.model.Station;
import app.notify.BitmapTarget;
import app.notify.NotificationTask;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;

/**
 * Implements Player.EventListener, but only onPlayerStateChanged and onPlayerError do any work.
 * The suppression covers the legacy APIs used here, such as stream-type audio focus requests,
 * registerMediaButtonEventReceiver and the older listener callbacks.
 */
@SuppressWarnings("deprecation")
public class PlayerService extends IntentService implements Player.EventListener {

    public static PlayerService instance;
    /**
     * Static so isPlaying and other classes can read it without a service reference. It is set in
     * onCreate and set to null by stopPlayback, after which code that dereferences it throws into
     * its surrounding catch.
     */
    public static ExoPlayer player;
    public AudioManager audioManager;
    public ComponentName mediaButtonReceiver;
    public DataSource.Factory dataSourceFactory;
    /**
     * Partial and not reference counted, so one release frees it however many acquires came
     * before.
     */
    public PowerManager.WakeLock wakeLock;
    public Bitmap artwork;

    /**
     * Set by playCurrent and cleared on the next ready-and-playing state. That state sets
     * playbackStarted and builds or refreshes the notification once per started item.
     */
    public Boolean startPending = false;

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    /**
     * Custom layouts used only below Android O. They are built together with notificationBuilder
     * on the first start, so both stay null until then.
     */
    public RemoteViews notificationView;
    public RemoteViews smallNotificationView;
    public MediaSessionCompat mediaSession;

    /**
     * Reports the wish to play, not actual sound: true while buffering after
     * setPlayWhenReady(true), and false once stopPlayback has nulled the player.
     */
    public static Boolean isPlaying() {
        return (player != null && player.getPlayWhenReady());
    }

    /**
     * Pauses by setting playWhenReady directly rather than through togglePlayback, so no PAUSE
     * broadcast or notification icon change comes from here. Nothing resumes when the call ends.
     */
    public BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String phoneState;
            // A missing state extra leaves phoneState null, and the equals call below then throws
            // into the catch.
            phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            try {
                if (player.getPlayWhenReady()) {
                    if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) ||
                            phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                            player.setPlayWhenReady(false);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Fires when audio output is about to switch to the speaker, for example when headphones are
     * unplugged. The playWhenReady check makes the toggle act only as a pause, which also sends
     * PAUSE and updates the notification.
     */
    public BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (player.getPlayWhenReady())
                    togglePlayback();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Both permanent and transient loss pause through togglePlayback. Other changes, such as
     * regaining focus or a may-duck loss, are ignored, so playback never resumes on its own.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            try {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                        || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    if (player.getPlayWhenReady())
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
        // Focus is requested once, when the service is created, not each time a station starts.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // Routes legacy media-button events to MediaButtonIntentReceiver. Both stopPlayback and
        // onDestroy unregister it.
        mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

        // A registration failure is printed and ignored, and the service keeps running without
        // call or noisy pausing.
        try {
            registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Adaptive selection lets the player move between HLS variants according to measured
        // bandwidth.
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory adaptiveFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(getApplicationContext(), adaptiveFactory);
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(getApplicationContext());
        playerBuilder.setTrackSelector(trackSelector);
        SimpleExoPlayer newPlayer = playerBuilder.build();
        player = newPlayer;

        // Sends player state changes to onPlayerStateChanged and onPlayerError below.
        newPlayer.addListener(this);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.setReferenceCounted(false);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        super.onCreate();
    }

    public PlayerService() {
        super(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Commands run here on the main thread. Because super.onStartCommand isn't called,
            // IntentService never queues them to onHandleIntent. A null intent, as on a sticky
            // restart, or a null action throws into the catch, and START_STICKY is returned either
            // way.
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
                    // A position in milliseconds; getLong gives 0 when the extra is absent.
                    long seekto = extras.getLong("seekto");
                    player.seekTo(seekto);
                    break;
                case "action.ACTION_STOP":
                    stopPlayback(intent);
                    break;
                case "action.ACTION_PREVIOUS":
                    // Without a connection, a toast is shown and the index is left unchanged.
                    if(DialogHelper.isConnected(getApplicationContext())) {
                        // Steps back with wrap-around: with 5 stations, index 3 becomes 2 and
                        // index 0 becomes 4. An empty playlist gives -1, and the get in
                        // playCurrent then throws into its own catch.
                        AdManager.currentIndex = (AdManager.currentIndex <= 0 ? AdManager.playlist.size() : AdManager.currentIndex ) - 1;
                        playCurrent();
                    }else{
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "action.ACTION_NEXT":
                    if(DialogHelper.isConnected(getApplicationContext())) {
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
        // Advances with wrap-around: with 5 stations, index 2 becomes 3 and index 4 becomes 0.
        // With an empty playlist the result is 0, and playCurrent's get throws into its catch.
        AdManager.currentIndex = AdManager.currentIndex < (AdManager.playlist.size() - 1) ? AdManager.currentIndex + 1 : 0;
        playCurrent();
    }

    /**
     * Loads and starts the station at currentIndex. startPending is set before the try, so it stays
     * true even if loading fails.
     */
    public final void playCurrent() {
        startPending = true;

        try {
            Station station = AdManager.playlist.get(AdManager.currentIndex);
            // The stream URI is station.logo when it is non-null, non-empty and not the text null
            // in any letter case; otherwise it is station.language. For example, a logo of NULL
            // falls back to language.
            Uri playlistUri = Uri.parse(station.logo != null && !station.logo.equalsIgnoreCase("") && !station.logo.equalsIgnoreCase("null") ? station.logo : station.language);
            MediaItem.Builder itemBuilder = new MediaItem.Builder();
            itemBuilder.setUri(playlistUri);
            MediaItem mediaItem = itemBuilder.build();
            // Rebuilt for each station, and carries a fixed user-agent label into every HTTP
            // request.
            dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(this, "CalveRixPro"));
            HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
            // With chunkless preparation off, the source loads media segments to learn the formats
            // before the player reaches READY, instead of relying on playlist attributes alone.
            factory.setAllowChunklessPreparation(false);
            // The flag drops H.264 streams from TS segments, so a muxed audio/video rendition is
            // read for audio only. The false argument turns off CEA-608 caption tracks that the
            // playlist doesn't declare.
            factory.setExtractorFactory(new DefaultHlsExtractorFactory(DefaultTsPayloadReaderFactory.FLAG_IGNORE_H264_STREAM, false));
            HlsMediaSource source = factory.createMediaSource(mediaItem);
            // Replaces whatever was playing. Since playWhenReady is true, the next READY report
            // then runs the startPending branch.
            player.prepare(source);
            player.setPlayWhenReady(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void clearState() {}

    public final void togglePlayback() {
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            // Only the pause branch broadcasts. The matching PLAY broadcast comes from
            // onPlayerStateChanged once the player reports READY.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.calverix.radiokhmerpro.PAUSE"));
        } else {
            player.setPlayWhenReady(true);
        }

        // Read back after the switch, so the notification shows the new state: the Pause icon
        // while playing and the Play icon while paused.
        Boolean isPlaying = player.getPlayWhenReady();
        clearState();
        updateNotification(isPlaying);
    }

    /**
     * Tears down in order: notify listeners, clear the started flag, release the player, drop
     * focus and receivers, then stop the service and its foreground notification.
     */
    public final void stopPlayback(Intent intent) {
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.calverix.radiokhmerpro.PAUSE"));
            AdManager.playbackStarted = false;
            player.setPlayWhenReady(false);
            clearState();
            player.stop();
            player.release();
            player = null;
            // Nested so that a receiver that is not registered, which makes unregisterReceiver
            // throw, doesn't skip stopService and stopForeground below.
            try {
                audioManager.abandonAudioFocus(focusListener);
                audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
                unregisterReceiver(phoneStateReceiver);
                unregisterReceiver(noisyReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The ACTION_STOP intent names this service class, so stopService stops this service.
            // stopForeground(true) also removes notification 101.
            stopService(intent);
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs notificationBuilder, which exists only after the first ready-and-playing state. Before
     * that, the dereference throws into the catch and nothing is posted.
     */
    public final void updateNotification(Boolean isPlaying) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Slot 1 holds the toggle, after Previous at 0 and before Next and Close. Removing
                // it and re-adding at index 1 swaps its icon and label while keeping the order
                // that the compact view indexes by.
                notificationBuilder.mActions.remove(1);
                Intent playIntent = new Intent(this, PlayerService.class);
                playIntent.setAction("action.ACTION_TOGGLE");
                // Same class, action and request code as the builder's toggle intent, so
                // getService matches that PendingIntent instead of making a separate one.
                PendingIntent play_pIntent = PendingIntent.getService(this, 0, playIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                if (isPlaying)
                    notificationBuilder.mActions.add(1, new NotificationCompat.Action(R.mipmap.ic_noti_pause, "Pause", play_pIntent));
                else
                    notificationBuilder.mActions.add(1, new NotificationCompat.Action(R.mipmap.ic_noti_play, "Play", play_pIntent));
            } else {
                if (isPlaying)
                    notificationView.setImageViewResource(R.id.imageView_noti_play, android.R.drawable.ic_media_pause);
                else
                    notificationView.setImageViewResource(R.id.imageView_noti_play, android.R.drawable.ic_media_play);
            }
            // Posting with ID 101, the foreground ID, replaces the shown notification in place.
            notificationManager.notify(101, notificationBuilder.build());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide loads the URL as a bitmap asynchronously and delivers it to a BitmapTarget built with
     * this service.
     */
    public static void loadArtwork(PlayerService context, @SuppressWarnings("SameParameterValue") String url) {
        try {
            RequestManager requestManager = Glide.with(context.getApplicationContext());
            RequestBuilder<Bitmap> request = requestManager.asBitmap().load(url);
            request.into(new BitmapTarget(context));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * STATE_ENDED advances to the next station with wrap-around, so the list loops without end.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            playNext();
        }

        // Runs on every ready-and-playing report, including a resume after a pause. startPending
        // decides between setting up or refreshing the notification and only updating its toggle.
        if(playbackState == Player.STATE_READY && playWhenReady) {
            if (startPending) {
                startPending = false;
                AdManager.playbackStarted = true;
                // First start in this service instance: build the views, the intents and the
                // channel, then go foreground.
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
                    // All service intents share request code 0 but differ by action, so each gets
                    // its own PendingIntent. Close uses FLAG_CANCEL_CURRENT so that a new one
                    // replaces any earlier one.
                    PendingIntent ppreviousIntent = PendingIntent.getService(this, 0, previousIntent, 0);

                    Intent playIntent = new Intent(this, PlayerService.class);
                    playIntent.setAction("action.ACTION_TOGGLE");
                    PendingIntent pplayIntent = PendingIntent.getService(this, 0, playIntent, 0);

                    Intent nextIntent = new Intent(this, PlayerService.class);
                    nextIntent.setAction("action.ACTION_NEXT");
                    PendingIntent pnextIntent = PendingIntent.getService(this, 0, nextIntent, 0);

                    Intent closeIntent = new Intent(this, PlayerService.class);
                    closeIntent.setAction("action.ACTION_STOP");
                    PendingIntent pcloseIntent = PendingIntent.getService(this, 0, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                    notificationBuilder = new NotificationCompat.Builder(this, (String) null);
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                    notificationBuilder.setContentTitle(getString(R.string.app_name));
                    notificationBuilder.setPriority(Notification.PRIORITY_LOW);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setSmallIcon(R.drawable.ic_notification);
                    notificationBuilder.setTicker(AdManager.playlist.get(AdManager.currentIndex).group);
                    // Set on every version, though the channel with this ID is created only on O
                    // and later, where channels exist.
                    notificationBuilder.setChannelId("onlinemp3_ch_1");

                    // Keeps later notify calls for title or icon changes from sounding or
                    // vibrating again.
                    notificationBuilder.setOnlyAlertOnce(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence channelName = getString(R.string.app_name);
                        int importance = NotificationManager.IMPORTANCE_LOW;
                        NotificationChannel notificationChannel = new NotificationChannel("onlinemp3_ch_1", channelName, importance);
                        notificationManager.createNotificationChannel(notificationChannel);

                        mediaSession = new MediaSessionCompat(getApplicationContext(), getString(R.string.app_name));
                        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

                        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
                        style.setMediaSession(mediaSession.getSessionToken());
                        style.setShowCancelButton(true);
                        // Indices 0, 1 and 2 are Previous, the toggle and Next, in the order they
                        // are added below. Close appears only in the expanded view.
                        style.setShowActionsInCompactView(0, 1, 2);
                        Context context = getApplicationContext();
                        // The cancel button sends a media-button STOP key event to the receiver
                        // found here. If no single receiver matches, the lookup gives null and the
                        // button gets no intent.
                        ComponentName eventReceiver = MediaButtonReceiver.getMediaButtonReceiverComponent(context);
                        PendingIntent cancelIntent;
                        if (eventReceiver == null) {
                            Log.w("MediaButtonReceiver",
                                    "A unique media button receiver could not be found in the given context, so couldn't build a pending intent.");
                            cancelIntent = null;
                        } else {
                            Intent stopIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                            stopIntent.setComponent(eventReceiver);
                            stopIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                            cancelIntent = PendingIntent.getBroadcast(context, KeyEvent.KEYCODE_MEDIA_STOP, stopIntent, 0);
                        }
                        style.setCancelButtonIntent(cancelIntent);
                        notificationBuilder.setStyle(style);

                        notificationBuilder.addAction(new NotificationCompat.Action(R.mipmap.ic_noti_previous, "Previous", ppreviousIntent));
                        // Starts as Pause because this branch runs only while playing;
                        // updateNotification swaps it later.
                        notificationBuilder.addAction(new NotificationCompat.Action(R.mipmap.ic_noti_pause, "Pause", pplayIntent));
                        notificationBuilder.addAction(new NotificationCompat.Action(R.mipmap.ic_noti_next, "Next", pnextIntent));
                        notificationBuilder.addAction(new NotificationCompat.Action(R.mipmap.ic_noti_close, "Close", pcloseIntent));

                        // On O and later, the station's group is the title and its url is the
                        // text. Below O, the same values go into the custom layouts.
                        notificationBuilder.setContentTitle(AdManager.playlist.get(AdManager.currentIndex).group);
                        notificationBuilder.setContentText(AdManager.playlist.get(AdManager.currentIndex).url);
                    } else {
                        notificationView.setOnClickPendingIntent(R.id.imageView_noti_play, pplayIntent);
                        notificationView.setOnClickPendingIntent(R.id.imageView_noti_next, pnextIntent);
                        notificationView.setOnClickPendingIntent(R.id.imageView_noti_prev, ppreviousIntent);
                        notificationView.setOnClickPendingIntent(R.id.imageView_noti_close, pcloseIntent);
                        smallNotificationView.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
                        notificationView.setImageViewResource(R.id.imageView_noti_play, android.R.drawable.ic_media_pause);
                        notificationView.setTextViewText(R.id.textView_noti_name, AdManager.playlist.get(AdManager.currentIndex).group);
                        smallNotificationView.setTextViewText(R.id.status_bar_track_name, AdManager.playlist.get(AdManager.currentIndex).group);
                        notificationView.setTextViewText(R.id.textView_noti_artist, AdManager.playlist.get(AdManager.currentIndex).url);
                        smallNotificationView.setTextViewText(R.id.status_bar_artist_name, AdManager.playlist.get(AdManager.currentIndex).url);
                        notificationBuilder.setCustomContentView(smallNotificationView);
                        notificationBuilder.setCustomBigContentView(notificationView);
                    }
                    // Promotes the service to foreground with ID 101, which updateNotification
                    // reuses.
                    startForeground(101, notificationBuilder.build());

                    NotificationTask task = new NotificationTask(this);
                    task.execute();
                } else {
                    // Later stations reuse the existing builder and only change the displayed
                    // texts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder.setContentTitle(AdManager.playlist.get(AdManager.currentIndex).group);
                        notificationBuilder.setContentText(AdManager.playlist.get(AdManager.currentIndex).url);
                    }else{
                        notificationView.setTextViewText(R.id.textView_noti_name, AdManager.playlist.get(AdManager.currentIndex).group);
                        notificationView.setTextViewText(R.id.textView_noti_artist, AdManager.playlist.get(AdManager.currentIndex).url);
                        smallNotificationView.setTextViewText(R.id.status_bar_artist_name, AdManager.playlist.get(AdManager.currentIndex).url);
                        smallNotificationView.setTextViewText(R.id.status_bar_track_name, AdManager.playlist.get(AdManager.currentIndex).group);
                    }

                    NotificationTask task = new NotificationTask(this);
                    task.execute();
                    Boolean isPlaying = player.getPlayWhenReady();
                    // Posts the refreshed texts and sets the toggle to match the playing state.
                    updateNotification(isPlaying);
                }
            }else{
                // Resume after a pause: only the toggle icon changes.
                Boolean isPlaying = player.getPlayWhenReady();
                updateNotification(isPlaying);
            }
            // Sent on each ready-and-playing report, so listeners can receive PLAY more than once
            // for a station.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.calverix.radiokhmerpro.PLAY"));
        }

        // Runs for every state change. The acquire carries a 60-second timeout, so the lock lapses
        // during long playback and is taken again only on a later change while playWhenReady is
        // true. Pausing releases it at once.
        final boolean hasWakelock = wakeLock.isHeld();
        if (playWhenReady && !hasWakelock) {
            wakeLock.acquire(60000);
        } else if (!playWhenReady && hasWakelock) {
            wakeLock.release();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Clears the wish to play, so the next state report releases the wake lock. startPending
        // is left as it was, and no notification update or broadcast is sent.
        player.setPlayWhenReady(false);
        clearState();
    }

    @Override
    public void onHandleIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {
        try {
            // The wake lock is released before the player, so it is not kept through the rest of
            // teardown.
            if (wakeLock.isHeld())
                wakeLock.release();
            // Made with the first notification on O and later.
            if (mediaSession != null)
                mediaSession.release();

            // Releases the player but, unlike stopPlayback, leaves the static field pointing at
            // it.
            player.stop();
            player.release();
            // Receivers may already be unregistered by stopPlayback; the resulting exception is
            // printed here.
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
        // Outside the try, so IntentService's own teardown runs even when a step above throws.
        super.onDestroy();
    }

    /**
     * Empty override; the service reacts to the player only through onPlayerStateChanged and
     * onPlayerError.
     */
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
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackSelections, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections1) {

    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {

    }

    @Override
    public void onEvents(Player player, Player.Events events) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    /**
     * Empty override; the wake lock and notification follow the playWhenReady and state values
     * given to onPlayerStateChanged.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    /**
     * Empty override; only the older onPlayerStateChanged callback drives notifications, the wake
     * lock and station advancing.
     */
    @Override
    public void onPlaybackStateChanged(int state) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onStaticMetadataChanged(List metadataList) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    /**
     * Empty override; speed or pitch changes cause no notification, broadcast or wake lock change.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }
}
