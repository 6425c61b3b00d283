package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: ad_status, ad_type, ad_frequency, ad_count and the server bodies cached
 * under "data" and "data" followed by a group id.
 */
public class AdPreferences
{
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public AdPreferences(Context context)
    {
        this.preferences = context.getSharedPreferences("ad_preferences", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    public static AdPreferences getInstance(Context context)
    {
        return new AdPreferences(context);
    }

    /**
     * Stores the value and commits it at once.
     */
    public void putString(String key, String value)
    {
        editor.putString(key, value);
        editor.commit();
    }
}
