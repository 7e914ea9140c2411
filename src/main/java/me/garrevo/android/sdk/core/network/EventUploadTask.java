/*
 * Reads the pending event set from SdkPreferences and parses each stored text into the JSON array
 * it posts to /events. On a 2xx reply it removes exactly the events it sent.
 */
package me.garrevo.android.sdk.core.network;

import android.app.Service;
import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;

import me.garrevo.android.sdk.core.storage.SdkPreferences;

/**
 * Sends the pending events to the analytics server's /events as one JSON array, and clears them
 * once the server has accepted them.
 */
public class EventUploadTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public EventUploadTask(Service service) {
        context = service.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            SdkPreferences preferences = SdkPreferences.getInstance(context);
            // Keeping this snapshot lets clearPendingEvents drop only what was sent, so events
            // stored during the post stay pending.
            Set<String> events = preferences.getPendingEvents();
            JSONArray body = new JSONArray();
            // One unparsable event throws before the post, so nothing is sent or cleared and the
            // error is reported.
            for (String event : events)
                body.put(new JSONObject(event));
            if (EventBatchSender.post(preferences.getServerUrl() + "/events", body.toString()))
                preferences.clearPendingEvents(events);
        } catch (Throwable throwable) {
            EventBatchSender.report("EventUploadTask", throwable);
        }
        return null;
    }
}
