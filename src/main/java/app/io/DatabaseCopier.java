/*
 * Copies the app's "map_marker" database file to or from a caller-supplied location and shows a
 * short Toast with the outcome. Both copies run only when the external storage root reports it is
 * writable; otherwise nothing is copied and no Toast appears. Any exception, such as a missing
 * source file, ends in the failure Toast.
 */
package app.io;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseCopier {

    public void importDatabase(Context context, String path) {
        try {
            File sdcard = Environment.getExternalStorageDirectory();

            if (sdcard.canWrite()) {
                // Despite the variable names, the file at path is the source. The live database
                // file is the destination, and FileOutputStream truncates it before the bytes are
                // written.
                File backupDB = context.getDatabasePath("map_marker");
                File currentDB = new File(path);
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                Toast.makeText(context, "Import Successful!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Import Failed!", Toast.LENGTH_SHORT).show();
        }
    }

    public void exportDatabase(Context context, String path) {
        try {
            File sdcard = Environment.getExternalStorageDirectory();
            Date now = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = dateFormat.format(now);

            if (sdcard.canWrite()) {
                // path must be a directory. The new file name is the current time formatted as
                // yyyyMMdd_HHmmss plus ".mmf2": eight digits, an underscore, six digits, then the
                // extension.
                String dbPath = String.format(path + "/%s.mmf2", date);
                File currentDB = context.getDatabasePath("map_marker");
                File backupDB = new File(dbPath);
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                Toast.makeText(context, "Export Successful!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Export Failed!", Toast.LENGTH_SHORT).show();
        }
    }
}
