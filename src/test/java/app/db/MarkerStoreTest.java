/*
 * Drives MarkerStore against a real SQLite database under Robolectric. The tests check the blank
 * template returned for id 0, the drop and reseed when the stored schema version differs, how
 * deleting a step removes it from marker tags, the text and filter rules of marker search with its
 * newest-first order, and that deleting a marker removes only its own child rows. Every store call
 * takes and returns a ValueBox, which box builds and getValue unwraps. The tests rely on markers
 * getting ids 1, 2, 3 in insertion order, and on the seeded set, type and step each having id 1.
 */
package app.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.model.MarkerBundle.IntPair;
import app.model.MarkerBundle.MarkerRecord;
import app.model.MarkerBundle.MarkerStepGroup;
import app.model.MarkerFileBundle.MarkerFile;
import app.model.MarkerPhoneBundle.MarkerPhone;
import app.model.MarkerTagBundle.MarkerTag;
import app.model.UserMarkerTypeBundle.UserMarkerType;
import app.state.ValueBox;

@RunWith(RobolectricTestRunner.class)
public class MarkerStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MarkerStore store = new MarkerStore(context);

    static <T> ValueBox<T> box(T value) {
        ValueBox<T> box = new ValueBox<>();
        box.setValue(value);
        return box;
    }

    /**
     * A tag points at a step only by id, so one id per wanted step is all insertMarker needs to
     * link them.
     */
    private static MarkerTag tag(long stepId) {
        MarkerTag tag = new MarkerTag();
        tag.setId(stepId);
        return tag;
    }

    /**
     * Each vararg step becomes one tag; passing none leaves an empty tag list, as marker 4 in the
     * search test has.
     */
    private void insert(String title, String comment, String address, String date, long set, long type, long... steps) {
        MarkerRecord record = new MarkerRecord();
        record.setTitle(title);
        record.setComment(comment);
        record.setAddress(address);
        record.setDatetimeCreate(date);
        record.setMarkerSetId(set);
        record.setTypeId(type);
        ArrayList<MarkerTag> tags = new ArrayList<>();
        for (long step : steps)
            tags.add(tag(step));
        record.setTags(tags);
        store.insertMarker(box(record));
    }

    /**
     * Filters come as a flat run of kind and value, so the count must be even, or filters[i + 1]
     * reads past the array. For example 1, 2, 2, 2 becomes the IntPairs (1,2) and (2,2). The
     * result is reduced to ids so whole orderings can be compared.
     */
    private long[] search(String query, int limit, int offset, int... filters) {
        MarkerStepGroup search = new MarkerStepGroup();
        search.setName(query);
        search.setLimit(limit);
        search.setOffset(offset);
        ArrayList<IntPair> pairs = new ArrayList<>();
        for (int i = 0; i < filters.length; i += 2) {
            IntPair pair = new IntPair();
            pair.setFirst(filters[i]);
            pair.setSecond(filters[i + 1]);
            pairs.add(pair);
        }
        search.setItems(pairs);
        return store.searchMarkers(box(search)).getValue().stream().mapToLong(MarkerRecord::getId).toArray();
    }

    @Test
    public void newMarkerTemplateAndUnknownId() {
        // Id 0 yields a new-marker template rather than a stored row: empty title, set, type and
        // step all 1, and no file or tag lists. An unknown id such as 99 yields a null value
        // instead.
        MarkerRecord blank = store.getMarker(box(0)).getValue();
        assertEquals(0, blank.getId());
        assertEquals("", blank.getTitle());
        assertEquals(1, blank.getMarkerSetId());
        assertEquals(1, blank.getTypeId());
        assertEquals(1, blank.getStepId());
        assertNull(blank.getFiles());
        assertNull(blank.getTags());
        assertNull(store.getMarker(box(99)).getValue());
    }

    @Test
    public void databaseOfAnotherVersionIsDroppedAndSeededAgain() {
        insert("Kept?", "", "", "01-01-2024", 1, 1);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("map_marker").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // Writing a user version other than the one MarkerStore expects makes the next open drop
        // the tables and seed the defaults again, so the marker inserted above is gone.
        db.setVersion(13);
        db.close();

        MarkerStore reopened = new MarkerStore(context);
        assertNull(reopened.getMarker(box(1)).getValue());
        assertEquals("Default Icon", reopened.getAllUserMarkerSets(box("")).getValue().get(0).getTitle());
        assertEquals("#ff000000", reopened.getAllUserMarkerTypes(box("")).getValue().get(0).getIcon());
        assertEquals("Default Tag", reopened.getAllUserMarkerSteps(box("")).getValue().get(0).getTitle());
    }

    @Test
    public void tagOfDeletedCategoryDropsOut() {
        UserMarkerType parks = new UserMarkerType();
        parks.setTitle("Parks");
        // The seed holds step 1, so this new step gets id 2, and the marker below is tagged with
        // both.
        store.insertUserMarkerStep(box(parks));
        insert("Bench", "", "", "01-01-2024", 1, 1, 1, 2);
        assertEquals(2, store.getMarker(box(1)).getValue().getTags().size());

        // Deleting step 2 also drops it from the marker's tags, leaving only the seeded step,
        // whose label is read back.
        store.deleteUserMarkerStep(box(2));
        MarkerRecord marker = store.getMarker(box(1)).getValue();
        assertEquals(1, marker.getTags().size());
        assertEquals("Default Tag", marker.getTags().get(0).getLabel());
    }

    @Test
    public void searchesTextAndFiltersNewestFirst() {
        // These markers get ids 1 to 4. Dates are month-day-year, so newest first gives 4, 2, 3,
        // 1. The query "cafe" hits 1 by title, 2 by comment and 3 by address, whatever the case.
        insert("Cafe Rosa", "espresso", "Main St", "01-10-2024", 1, 1, 1);
        insert("Library", "quiet cafe corner", "Park Rd", "03-02-2024", 2, 1, 2);
        insert("Museum", "", "Cafe Lane", "02-15-2024", 2, 2, 1, 2);
        insert("Station", "trains", "North", "04-01-2024", 1, 2);

        assertArrayEquals(new long[]{4, 2, 3, 1}, search("", 0, 0));
        assertArrayEquals(new long[]{2, 3, 1}, search("cafe", 0, 0));
        // Limit 2 with offset 1 skips the newest cafe hit, 2, and keeps the next two.
        assertArrayEquals(new long[]{3, 1}, search("cafe", 2, 1));
        // With limit 0 the offset of 5 has no effect and all four markers come back.
        assertArrayEquals(new long[]{4, 2, 3, 1}, search("", 0, 5));
        // Kind 1 filters by marker set, kind 2 by type and kind 3 by step. Values of one kind are
        // ORed, as the next line shows, and different kinds are ANDed, so (1,2) with (2,2) leaves
        // only marker 3.
        assertArrayEquals(new long[]{2, 3}, search("", 0, 0, 1, 2));
        assertArrayEquals(new long[]{4, 2, 3, 1}, search("", 0, 0, 1, 1, 1, 2));
        assertArrayEquals(new long[]{4, 3}, search("", 0, 0, 2, 2));
        assertArrayEquals(new long[]{3}, search("", 0, 0, 1, 2, 2, 2));
        assertArrayEquals(new long[]{2, 3}, search("", 0, 0, 3, 2));
        // Step 1 or 9 matches markers 1 and 3, and both also contain cafe; step 9 matches nothing
        // but does not empty the result.
        assertArrayEquals(new long[]{3, 1}, search("cafe", 0, 0, 3, 1, 3, 9));
        // An unknown kind such as 7 is ignored rather than matching nothing.
        assertArrayEquals(new long[]{4, 2, 3, 1}, search("", 0, 0, 7, 1));
    }

    @Test
    public void deleteMarkerRemovesItsRowsOnly() {
        for (String title : new String[]{"Gone", "Stays"}) {
            MarkerRecord record = new MarkerRecord();
            record.setTitle(title);
            MarkerFile file = new MarkerFile();
            file.setFile(new byte[]{1});
            MarkerPhone phone = new MarkerPhone();
            phone.setPhone("555");
            // Each marker gets one file, one extra file, one phone and one step tag, so every
            // child table holds rows for both markers before the delete.
            record.setFiles(new ArrayList<>(Collections.singletonList(file)));
            record.setExtraFiles(new ArrayList<>(Collections.singletonList(file)));
            record.setPhones(new ArrayList<>(Collections.singletonList(phone)));
            record.setTags(new ArrayList<>(Arrays.asList(tag(1))));
            store.insertMarker(box(record));
        }
        assertTrue(store.deleteMarker(box(1)).getValue());

        assertNull(store.getMarker(box(1)).getValue());
        // The helper opens the same database file directly, so the test can read child tables that
        // MarkerStore does not expose.
        SQLiteDatabase db = new MarkerDatabase.MarkerDbHelper(context).getReadableDatabase();
        for (String table : new String[]{"tbl_markerFile", "tbl_markerPhone", "tbl_markerStep"}) {
            // DISTINCT marker lists which markers still own rows; after deleting marker 1 that
            // must be exactly marker 2.
            Cursor left = db.rawQuery("SELECT DISTINCT marker FROM " + table, null);
            assertEquals(1, left.getCount());
            left.moveToFirst();
            assertEquals(2, left.getInt(0));
            left.close();
        }
        // Marker 2 must still load with each of its child lists intact.
        MarkerRecord kept = store.getMarker(box(2)).getValue();
        assertEquals("Stays", kept.getTitle());
        assertEquals(1, kept.getFiles().size());
        assertEquals(1, kept.getExtraFiles().size());
        assertEquals(1, kept.getPhones().size());
        assertEquals(1, kept.getTags().size());
    }
}
