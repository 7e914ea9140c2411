/*
 * Robolectric tests for DirAdapter rows and FileUtil size strings. The first test fills a
 * temporary folder with a file, a subfolder and a ".." entry, asks one adapter for each row, and
 * reads the name, size, date and left icon that row shows. It then checks the adapter's date
 * pattern handling. The second test feeds fixed byte counts to the size formatter.
 */
package com.obsez.android.lib.filechooser.internals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellatix.mappointer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DirAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowNameSizeDateAndIcon() throws Exception {
        // 1536 zero bytes is 1536 / 1024 = 1.5 KB, the size the file row must show.
        File file = folder.newFile("notes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1536]);
        }
        File dir = folder.newFolder("maps");
        // A File named ".." under the subfolder stands for the parent link; its row keeps the name
        // but hides the date.
        File up = new File(dir, "..");
        DirAdapter adapter = new DirAdapter(context, Arrays.asList(file, dir, up), R.layout.list_item_dir, "dd.MM.yyyy");
        FrameLayout parent = new FrameLayout(context);

        View fileRow = adapter.getView(0, null, parent);
        assertEquals("notes.txt", text(fileRow, R.id.text1));
        assertEquals("1.5 KB", text(fileRow, R.id.txt_size));
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date(file.lastModified())), text(fileRow, R.id.txt_date));
        // Index 0 of the compound drawables is the left one, and the shadow reports the drawable
        // resource it was created from.
        assertEquals(R.drawable.ic_file, shadowOf(((TextView) fileRow.findViewById(R.id.text1))
                .getCompoundDrawables()[0]).getCreatedFromResId());

        View dirRow = adapter.getView(1, null, parent);
        assertEquals("maps", text(dirRow, R.id.text1));
        // Folders get an empty size label but keep their date visible.
        assertEquals("", text(dirRow, R.id.txt_size));
        assertEquals(View.VISIBLE, dirRow.findViewById(R.id.txt_date).getVisibility());
        assertEquals(R.drawable.ic_folder, shadowOf(((TextView) dirRow.findViewById(R.id.text1))
                .getCompoundDrawables()[0]).getCreatedFromResId());

        // Passing the folder row as the recycled view checks that reuse still hides the date for
        // this entry instead of keeping the folder row's visible date.
        View upRow = adapter.getView(2, dirRow, parent);
        assertEquals("..", text(upRow, R.id.text1));
        assertEquals(View.GONE, upRow.findViewById(R.id.txt_date).getVisibility());

        // With a blank date pattern, the next assert expects year-first date and time.
        DirAdapter plain = new DirAdapter(context, Arrays.asList(file), R.layout.list_item_dir, " ");
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(file.lastModified())),
                text(plain.getView(0, null, parent), R.id.txt_date));
        // Asking the first adapter again still gives day-first dates, so building a second adapter
        // with another pattern does not change the first one's.
        assertEquals(text(fileRow, R.id.txt_date), text(adapter.getView(0, null, parent), R.id.txt_date));
    }

    @Test
    public void readableFileSizes() {
        assertEquals("0 B", FileUtil.getReadableFileSize(0));
        // Values under 1024 stay in bytes and are written with a grouping separator.
        assertEquals("1,023 B", FileUtil.getReadableFileSize(1023));
        assertEquals("1 KB", FileUtil.getReadableFileSize(1024));
        // 5 × 1024 × 1024 / 2 = 2,621,440 bytes, exactly 2.5 MB.
        assertEquals("2.5 MB", FileUtil.getReadableFileSize(5L * 1024 * 1024 / 2));
    }
}
