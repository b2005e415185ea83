/*
 * Reads and writes the current user mode as an int id in a private shared-preferences file, with
 * the file and key names taken from string resources.
 */
package ru.dalmera.smokingcessation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import ru.dalmera.smokingcessation.R;
import ru.dalmera.smokingcessation.data.UserMode;

/**
 * <p>Implements access to shared preferences that deal with user modes.</p>
 */
public final class UserModePrefs {
    public static UserMode getUserMode(Context ctx) {
        SharedPreferences sp =
                ctx.getSharedPreferences(ctx.getString(R.string.config_mode_preference_file_key), Context.MODE_PRIVATE);
        // A key that has never been written falls back to the NOT_SET id before parsing.
        return UserMode.parse(sp.getInt(ctx.getString(R.string.config_preference_key_mode_user_current),
                UserMode.NOT_SET.getId()));
    }

    public static void setUserMode(Context ctx, UserMode mode) {
        SharedPreferences sp =
                ctx.getSharedPreferences(ctx.getString(R.string.config_mode_preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(ctx.getString(R.string.config_preference_key_mode_user_current), mode.getId());
        // commit writes synchronously, so the mode is stored by the time setUserMode returns.
        edit.commit();
    }
}
