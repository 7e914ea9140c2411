package me.garrevo.android.sdk.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the SDK's send state is valid and when it was last checked (seconds), kept in the
 * "garrevo_send_state" preferences.
 */
public class SendStateStore {

    private final SharedPreferences preferences;

    private SendStateStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("garrevo_send_state", Context.MODE_PRIVATE);
    }

    public static SendStateStore getInstance(Context context) {
        return new SendStateStore(context);
    }

    public boolean isStateValid() {
        return preferences.getBoolean("state_valid", false);
    }

    public long getLastCheck() {
        return preferences.getLong("last_check", 0);
    }
}
