package app.ui.listener;

import com.calverix.radiokhmerpro.ui.home.MainActivity;

import app.callback.PairCallback;

/**
 * The update dialog's button: it finishes the main screen.
 */
public class ExitDialogListener implements PairCallback
{
    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void acceptPair(Object dialog, Object button)
    {
        activity.finish();
    }
}
