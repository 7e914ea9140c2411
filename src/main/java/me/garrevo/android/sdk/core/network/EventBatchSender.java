/*
 * Holds the HTTP posting and error reporting that EventUploadTask also uses. send runs
 * doInBackground on a worker thread, which builds a JSON object of the stored device id and the
 * package name and posts it to the configured server's /batch path. Any failure there is caught
 * and reported, not thrown.
 */
package me.garrevo.android.sdk.core.network;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.WeakHashMap;

import me.garrevo.android.sdk.core.storage.SdkPreferences;
import me.garrevo.android.sdk.core.util.ErrorReporter;

/**
 * Sends the device's batch, its id and package, to the analytics server's /batch, off the main
 * thread.
 */
public class EventBatchSender extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public EventBatchSender(Context context) {
        this.context = context;
    }

    public void send() {
        // An AsyncTask runs only once: calling send a second time on the same instance throws
        // IllegalStateException.
        execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            SdkPreferences preferences = SdkPreferences.getInstance(context);
            JSONObject batch = new JSONObject();
            batch.put("deviceId", preferences.getDeviceId());
            batch.put("package", context.getPackageName());
            post(preferences.getServerUrl() + "/batch", batch.toString());
        } catch (Throwable throwable) {
            report("EventBatchSender", throwable);
        }
        return null;
    }

    /** Posts JSON to url; true when the server accepted it (2xx). */
    static boolean post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // The reply code is read only after the body stream is closed; codes 200 to 299 give
            // true, so 204 counts but 301 does not.
            return connection.getResponseCode() / 100 == 2;
        } finally {
            connection.disconnect();
        }
    }

    static void report(String className, Throwable throwable) {
        // Tags the error for ErrorReporter; METHOD is fixed because both callers report from
        // doInBackground.
        WeakHashMap<String, String> tags = new WeakHashMap<>();
        tags.put("SECTION", "NETWORK");
        tags.put("CLASS", className);
        tags.put("METHOD", "doInBackground");
        ErrorReporter.report(3, tags, throwable);
    }
}
