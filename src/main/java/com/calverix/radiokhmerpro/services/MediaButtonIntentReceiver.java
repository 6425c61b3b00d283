/*
 * Turns media button key presses into commands for PlayerService. Each press is checked, mapped to
 * one action string, and sent to the service as the action of an explicit intent, which starts the
 * service if needed. Keys outside the mapped set are dropped.
 */
package com.calverix.radiokhmerpro.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Turns media button presses into PlayerService commands; only key-down events count.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // A press arrives as a key-down and then a key-up broadcast; acting on key-down alone
        // sends one command per press, and an intent with no key event is ignored.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN)
            return;
        String action;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            // The play, pause, play/pause and headset hook keys all become the same toggle, so any
            // of them flips between playing and paused.
            case KeyEvent.KEYCODE_HEADSETHOOK:
                action = "action.ACTION_TOGGLE";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = "action.ACTION_NEXT";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = "action.ACTION_PREVIOUS";
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                action = "action.ACTION_STOP";
                break;
            default:
                // Any other key code returns here, before a service intent is built, so no command
                // is sent.
                return;
        }
        Intent command = new Intent(context, PlayerService.class);
        command.setAction(action);
        context.startService(command);
    }
}
