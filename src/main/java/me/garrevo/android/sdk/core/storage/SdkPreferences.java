package me.garrevo.android.sdk.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import me.garrevo.android.sdk.core.util.TimeUtils;

/**
 * The SDK's settings and send state, kept in the "garrevo_sdk" preferences across runs. Times are
 * in seconds and the send interval in milliseconds. Pending events are the JSON texts of the
 * events not yet accepted by the analytics server, whose address is the server_url setting.
 */
public class SdkPreferences {

    private final SharedPreferences preferences;

    private SdkPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("garrevo_sdk", Context.MODE_PRIVATE);
    }

    public static SdkPreferences getInstance(Context context) {
        return new SdkPreferences(context);
    }

    public long getLastSendTime() {
        return preferences.getLong("last_send_time", 0);
    }

    public void setLastSendTime(long seconds) {
        preferences.edit().putLong("last_send_time", seconds).apply();
    }

    public long getSendInterval() {
        return preferences.getLong("send_interval", 600000L);
    }

    /** The earliest time a send may go: one interval after the last one, and not before now. */
    public long getNextSendTime() {
        return Math.max(getLastSendTime() + getSendInterval() / 1000L, TimeUtils.now());
    }

    public Set<String> getPendingEvents() {
        return preferences.getStringSet("pending_events", new HashSet<String>());
    }

    public boolean hasPendingEvents() {
        return !getPendingEvents().isEmpty();
    }

    /** Drops the events the server accepted; any stored since stay pending. */
    public void clearPendingEvents(Set<String> sent) {
        Set<String> left = new HashSet<>(getPendingEvents());
        left.removeAll(sent);
        preferences.edit().putStringSet("pending_events", left).apply();
    }

    public boolean isFallbackEnabled() {
        return preferences.getBoolean("fallback_enabled", false);
    }

    public String getDeviceId() {
        return preferences.getString("device_id", null);
    }

    public void setDeviceId(String deviceId) {
        preferences.edit().putString("device_id", deviceId).apply();
    }

    public String getServerUrl() {
        return preferences.getString("server_url", "http://127.0.0.1:8642/garrevo");
    }
}
