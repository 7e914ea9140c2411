/*
 * Round-trips the marker database through DatabaseCopier. The database is exported to a folder,
 * changed afterwards, and then imported, which must restore the exported state. A toast reports
 * each outcome, and importing a missing file gives a failure toast.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.db.MarkerStore;
import app.model.MarkerBundle.MarkerRecord;
import app.state.ValueBox;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCopierTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    private static <T> ValueBox<T> box(T value) {
        ValueBox<T> box = new ValueBox<>();
        box.setValue(value);
        return box;
    }

    private static void insert(MarkerStore store, String title) {
        MarkerRecord record = new MarkerRecord();
        record.setTitle(title);
        store.insertMarker(box(record));
    }

    @Test
    public void exportedDatabaseComesBackOnImport() {
        MarkerStore store = new MarkerStore(context);
        insert(store, "Before export");
        new DatabaseCopier().exportDatabase(context, folder.getRoot().getPath());
        assertEquals("Export Successful!", ShadowToast.getTextOfLatestToast());
        File[] exported = folder.getRoot().listFiles();
        assertEquals(1, exported.length);
        // Export writes exactly one file, named as eight digits, an underscore, six digits and the
        // .mmf2 extension.
        assertTrue(exported[0].getName().matches("\\d{8}_\\d{6}\\.mmf2"));

        // Adding marker 2 and deleting marker 1 after the export makes the import's effect
        // visible, since both changes must be undone.
        insert(store, "After export");
        store.deleteMarker(box(1));
        new DatabaseCopier().importDatabase(context, exported[0].getPath());
        assertEquals("Import Successful!", ShadowToast.getTextOfLatestToast());

        // A fresh store reads the imported file and finds marker 1 back and marker 2 gone.
        MarkerStore reopened = new MarkerStore(context);
        assertEquals("Before export", reopened.getMarker(box(1)).getValue().getTitle());
        assertNull(reopened.getMarker(box(2)).getValue());

        // Importing a path that does not exist reports failure through the toast instead of
        // throwing.
        new DatabaseCopier().importDatabase(context, new File(folder.getRoot(), "missing.mmf2").getPath());
        assertEquals("Import Failed!", ShadowToast.getTextOfLatestToast());
    }
}
