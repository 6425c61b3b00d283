package com.calverix.radiokhmerpro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.callback.PairCallback;

public class DialogHelper
{
    /**
     * True when the device has a connected network.
     */
    public static boolean isConnected(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Shows an alert that only its one button closes; the button hands the dialog and the button
     * to the callback.
     */
    public static void show(Activity activity, String title, String message, final PairCallback callback)
    {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.acceptPair(dialog, which);
                    }
                })
                .show();
    }
}
