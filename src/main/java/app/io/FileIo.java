/*
 * Reads and writes whole files as byte arrays by path, letting IOException reach the caller.
 */
package app.io;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileIo {

    public void writeBytes(byte[] bytes, String path) throws IOException {
        Log.d("test", path);

        // Creates the file or truncates an existing one, so the byte array fully replaces any
        // earlier contents.
        try (FileOutputStream fos = new FileOutputStream(path)) {
            fos.write(bytes);
            fos.flush();
        }
    }

    public byte[] readBytes(String path) throws IOException {
        try (FileInputStream fis = new FileInputStream(path)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int nbytes;
            // Reads up to 1024 bytes per call until end of stream. An empty file returns a
            // zero-length array.
            while ((nbytes = fis.read(buffer)) != -1)
                bos.write(buffer, 0, nbytes);
            return bos.toByteArray();
        }
    }

}
