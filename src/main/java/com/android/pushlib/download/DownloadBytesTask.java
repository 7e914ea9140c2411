/*
 * Fetches the whole body at a URL into memory on a background thread and passes the bytes to an
 * optional BytesCallback on the UI thread. Failure is signalled only by a null array, since the
 * callback has no separate flag.
 */
package com.android.pushlib.download;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class DownloadBytesTask extends AsyncTask<String, Boolean, byte[]> {


    /**
     * Reads params[0] in chunks of at most 1024 bytes until read returns -1, appending each to an
     * in-memory buffer; for example, a 2500-byte body ends as a 2500-byte array. Any exception
     * returns null.
     */
    private static byte[] downloadBytes(String... params) {

        InputStream input = null;
        try {
            URL url = new URL(params[0]);
            URLConnection conection = url.openConnection();
            conection.connect();

            input = new BufferedInputStream(url.openStream());
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            byte data[] = new byte[1024];
            while (true) {
                int count = input.read(data);
                if (count == -1)
                    break;
                output.write(data, 0, count);

            }

            return output.toByteArray();
        } catch (Exception ex) {
            return null;
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (Exception ex) {
            }
        }
    }

    private BytesCallback callback;

    public void setCallback(BytesCallback callback) {
        this.callback = callback;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the UI thread and passes null straight through, so the callback must handle a failed
     * download itself.
     */
    protected void onPostExecute(byte[] list) {
        if (callback != null) {
            callback.onBytes(list);
        }
    }

    @Override
    protected byte[] doInBackground(String... params) {
        return downloadBytes(params);
    }


}
