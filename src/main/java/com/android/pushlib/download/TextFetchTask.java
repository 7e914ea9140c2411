/*
 * Fetches a URL on a background thread, reads the response as UTF-8 text and parses it into a
 * SafeJsonObject for an optional ResultCallback2 on the UI thread. ReportSender runs it without a
 * callback, only to fire requests.
 */
package com.android.pushlib.download;

import android.os.AsyncTask;

import com.android.pushlib.Utility.actions.SafeJsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class TextFetchTask extends AsyncTask<String, Integer, SafeJsonObject> {

    @Override
    protected SafeJsonObject doInBackground(String... params) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(params[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Both the connection's cache flag and the default flag are turned off, so each call
            // goes to the server.
            urlConnection.setUseCaches(false);
            urlConnection.setDefaultUseCaches(false);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;
            // readLine drops line breaks, so lines are joined with nothing between them; raw line
            // breaks cannot appear inside JSON strings, so parsing is unaffected.
            while ((inputStr = reader.readLine()) != null) {
                responseStrBuilder.append(inputStr);
            }

            // Any failure, such as an error HTTP status making getInputStream throw or an
            // exception from the SafeJsonObject constructor, falls through to return null.
            return new SafeJsonObject(responseStrBuilder.toString());
        } catch(Exception ex) {
            ex.toString();
        } finally {
            // Runs on every path, after the value to return has already been computed.
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return null;
    }

    private ResultCallback2 callback;

    public void setCallback(ResultCallback2 callback){
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(SafeJsonObject jsonObject) {
        super.onPostExecute(jsonObject);
        // result is true exactly when parsing produced an object.
        if (callback != null)
            callback.onResponse(jsonObject != null, jsonObject);
    }
}
