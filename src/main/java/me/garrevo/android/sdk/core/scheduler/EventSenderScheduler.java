/*
 * Arms a one-shot wall-clock alarm that restarts EventSendService after the stored send interval,
 * ten minutes when none is set.
 */
package me.garrevo.android.sdk.core.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import me.garrevo.android.sdk.core.network.EventSendService;
import me.garrevo.android.sdk.core.storage.SdkPreferences;

public class EventSenderScheduler {

    private final Context context;

    public EventSenderScheduler(Context context) {
        this.context = context;
    }

    /** Starts EventSendService again once the send interval has passed. */
    public void schedule() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with the same intent gives the same PendingIntent, so scheduling again
        // replaces the earlier alarm instead of adding a second one.
        PendingIntent start = PendingIntent.getService(context, 0, new Intent(context, EventSendService.class),
                PendingIntent.FLAG_IMMUTABLE);
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + SdkPreferences.getInstance(context).getSendInterval(), start);
    }
}
