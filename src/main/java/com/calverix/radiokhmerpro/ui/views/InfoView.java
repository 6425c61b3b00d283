/*
 * Overlays the content with a vertical, centred pair of children built in code: a progress bar and
 * a message line. showLoading and showMessage each make the overlay visible with exactly one child
 * shown, and hide removes the whole overlay without touching the children's own visibility.
 */
package com.calverix.radiokhmerpro.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Lies over the content: a progress indicator while loading, or a message line.
 */
public class InfoView extends LinearLayout
{
    public final ProgressBar progressBar;
    public final TextView messageText;

    public InfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Both children are built here rather than inflated, so the class works with any layout
        // that only declares the view itself.
        progressBar = new ProgressBar(context);
        messageText = new TextView(context);
        addView(progressBar);
        addView(messageText);
    }

    public void showLoading()
    {
        // The overlay itself must be visible too; otherwise isShown on a child stays false even
        // when the child is marked visible.
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);
    }

    public void showMessage(String message)
    {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    public void hide()
    {
        // The children keep their last state, so the next showLoading or showMessage has to set
        // both of them again.
        setVisibility(View.GONE);
    }
}
