/*
 * Downloads a URL to a file on a background thread and reports success to an optional
 * BooleanCallback on the UI thread. The target path comes from the second argument, or from a new
 * temp file when that is empty. The path actually used is kept in filePath, so callers can read it
 * through getFilePath once the task has finished.
 */
package com.android.pushlib.download;

import android.os.AsyncTask;

import com.android.pushlib.Receiver.PushReceiverUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public final class DownloadFileTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Holds the caller's path at first, then the temp file path when one is created; empty until
     * doInBackground runs.
     */
    private String filePath = "";
    private BooleanCallback listener;

    /**
     * Expects params[0] as the URL and params[1] as the target path; with fewer arguments an
     * exception is thrown and the result is false.
     */
    private Boolean downloadFile(String... params) {

        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(params[0]);
            URLConnection conection = url.openConnection();
            // Stored before connecting, so a later failure still leaves the requested path in
            // filePath.
            filePath = params[1];
            conection.connect();

            // download the file
            input = new BufferedInputStream(url.openStream());

            if (PushReceiverUtils.isNullOrEmpty(filePath)) {
                Random rand = new Random();
                // n ranges from 0 to 49 and only varies the prefix, e.g. n = 7 gives "app7";
                // createTempFile adds its own unique part to the file name.
                int n = rand.nextInt(50);
                // The temp folder is the app's own cache; the system's download cache is not
                // writable by apps.
                File f = File.createTempFile("app" + n, "apk");
                output = new FileOutputStream(f);
                filePath = f.getPath();
            } else {
                output = new FileOutputStream(filePath);
            }


            byte data[] = new byte[1024];
            int count;
            // Copies in chunks of at most 1024 bytes straight into the target, so a failure midway
            // leaves a partial file at filePath.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            // A failed flush is ignored, and the download still counts as successful.
            try {
                output.flush();
            } catch (Exception ex) {
            }

            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            // Closed here, so a failed read or write does not leave either stream open.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Read this after onPostExecute; the field is written on the background thread.
     */
    public final String getFilePath() {
        return filePath;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean b) {
        if (listener != null)
            listener.onResult(b);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return downloadFile(params);
    }


    public final void setListener(BooleanCallback callback) {
        this.listener = callback;
    }

}
