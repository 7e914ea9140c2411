/*
 * Downloads an image from the URL passed to execute on a background thread, decodes it with
 * BitmapFactory, and hands the result to an optional BitmapCallback on the UI thread. Any failure
 * yields a null bitmap, which the callback sees as result false.
 */
package com.android.pushlib.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;

public final class BitmapDownloadTask extends AsyncTask<String, Boolean, Bitmap> {


    /**
     * Uses only params[0]; any exception, including a missing argument or a malformed URL, returns
     * null.
     */
    private static Bitmap decodeBitmap(String... params) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = new URL(params[0]).openStream();


            BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
            // decodeStream returns null for data it cannot decode, so unreadable image bytes also
            // end as a false result.
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);
        } catch (Exception ex){
            return null;
        } finally {
            // Closed here, so a failed decode does not leave the connection open.
            try {
                if (in != null)
                    in.close();
            } catch (Exception ex) {
            }
        }
        return bitmap;
    }

    private BitmapCallback callback;

    /**
     * Must be called before the task finishes, since onPostExecute reads the field only once.
     */
    public void setCallback(BitmapCallback callback){
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... params) {


        return decodeBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (callback != null){
            // The flag comes from the bitmap itself, so result is true exactly when bmp is
            // non-null.
            callback.onBitmap(bitmap != null, bitmap);
        }
    }
}
