/*
 * Gives subclass screens transport controls for PlayerService and a counter kept in AdPreferences.
 * Each control method builds an intent aimed at PlayerService with one action string and starts
 * the service with it. It does so only while the static AdManager.playlist has entries. What each
 * action does is left to the service.
 */
package com.calverix.radiokhmerpro.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calverix.radiokhmerpro.services.PlayerService;
import app.network.AdManager;
import app.prefs.AdPreferences;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate, and reassigned by subclasses. incrementAdCount uses it as the
     * Context for AdPreferences, so it must not run before onCreate.
     */
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    public void playPause() {
        // Sends nothing while AdManager.playlist is empty. While playbackStarted is false, a tap
        // asks for play instead of a toggle.
        if (AdManager.playlist.size() > 0) {
            Intent intent = new Intent(BaseActivity.this, PlayerService.class);
            if (AdManager.playbackStarted) {
                intent.setAction("action.ACTION_TOGGLE");
            } else {
                intent.setAction("action.ACTION_PLAY");
            }
            startService(intent);
        }
    }

    /**
     * Uses the same empty-playlist guard as playPause. An empty list means no intent is sent at
     * all.
     */
    public void previous() {
        if (AdManager.playlist.size() > 0) {
            Intent intent = new Intent(BaseActivity.this, PlayerService.class);
            intent.setAction("action.ACTION_PREVIOUS");
            startService(intent);
        }
    }

    public void next() {
        if (AdManager.playlist.size() > 0) {
            Intent intent = new Intent(BaseActivity.this, PlayerService.class);
            intent.setAction("action.ACTION_NEXT");
            startService(intent);
        }
    }

    /**
     * An absent key reads as 0, so the first call stores 1 and the next stores 2. The read and the
     * write go through separate getInstance calls on the same context.
     */
    public void incrementAdCount() {
        int ad_count = AdPreferences.getInstance(activity).preferences.getInt("ad_count", 0);
        ad_count++;
        AdPreferences adPreferences = AdPreferences.getInstance(activity);
        adPreferences.editor.putInt("ad_count", ad_count);
        adPreferences.editor.commit();
    }

}
