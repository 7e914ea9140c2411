/*
 * Drives the picker round trip and item editing through Robolectric. MarkActivity opens
 * MakeActivity for result with a MarkerGroup whose name is the mode: "1" from the sets label, "2"
 * from the type label and "3" from the step button. pick clicks inside that screen, requires it to
 * finish and feeds its result back, after which the tests save the marker and read it back with
 * the MarkActivityTest helpers. The last test opens MakeActivity directly in each mode and
 * creates, edits and deletes items in MakeActionActivity. AsyncTasks run inline, so store work
 * ends before each assert.
 */
package com.tellatix.mappointer;

import static com.tellatix.mappointer.MarkActivityTest.launch;
import static com.tellatix.mappointer.MarkActivityTest.marker;
import static com.tellatix.mappointer.MarkActivityTest.save;
import static com.tellatix.mappointer.MarkActivityTest.stored;
import static com.tellatix.mappointer.MarkActivityTest.text;
import static com.tellatix.mappointer.MarkActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.db.MarkerStore;
import app.model.MarkerGroup;
import app.model.MarkerTagBundle.MarkerTag;
import app.model.UserMarkerSetBundle.UserMarkerSet;
import app.model.UserMarkerStepBundle.UserMarkerStep;
import app.model.UserMarkerTypeBundle.UserMarkerType;
import app.state.ValueBox;

/** The pickers MarkActivity opens in MakeActivity, and MakeActionActivity's editing. */
@RunWith(RobolectricTestRunner.class)
public class MakeScreensTest {

    /**
     * The pickers list a row at position 0 ahead of each seeded item, so the tests click row 1 and
     * expect the seeded item to have id 2.
     */
    private final MarkerStore store = new MarkerStore(RuntimeEnvironment.getApplication());

    /**
     * Store calls take and return values wrapped in a ValueBox.
     */
    static <T> ValueBox<T> box(T value) {
        ValueBox<T> box = new ValueBox<>();
        box.setValue(value);
        return box;
    }

    static View row(Activity make, int position) {
        // Idling the main looper lets the ListView lay out its rows. getChildAt counts only rows
        // on screen, which matches the list position while the list sits at its top.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) make.findViewById(R.id.listAction)).getChildAt(position);
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
    }

    /** Opens the picker MarkActivity asked for, lets pick act on it and hands its result back. */
    static Activity pick(MarkActivity mark, int opener, String mode, java.util.function.Consumer<Activity> pick) {
        // The opener must start MakeActivity for result, and the shadow hands back that pending
        // request with its intent.
        mark.findViewById(opener).performClick();
        IntentForResult request = shadowOf(mark).getNextStartedActivityForResult();
        assertEquals(mode, ((MarkerGroup) request.intent.getSerializableExtra("myobject")).getName());
        // The picker is built from the very intent MarkActivity sent, so it sees the same group.
        Activity make = Robolectric.buildActivity(MakeActivity.class, request.intent).setup().get();
        pick.accept(make);
        assertTrue(make.isFinishing());
        // The shadow delivers the picker's result to MarkActivity as if the started activity had
        // returned OK.
        shadowOf(mark).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(make).getResultIntent());
        return make;
    }

    static boolean acceptShown(Activity make) {
        ArrayList<View> found = new ArrayList<>();
        make.getWindow().getDecorView().findViewsWithText(found, make.getString(R.string.action_accept),
                View.FIND_VIEWS_WITH_TEXT);
        // The accept menu item is found through its title text on screen; if none is found, it
        // counts as hidden.
        return !found.isEmpty() && found.get(0).getVisibility() == View.VISIBLE;
    }

    @Before
    public void runTasksInline() {
        // Running AsyncTasks on the calling thread makes store reads and writes finish before the
        // next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void choosesIconSet() {
        UserMarkerSet trees = new UserMarkerSet();
        trees.setTitle("Trees");
        trees.setIcon("ico_z_pic3");
        store.insertUserMarkerSet(box(trees));
        MarkActivity mark = launch(marker("0"));

        // Clicking layout_master in row 1 chooses the seeded set and finishes the picker.
        pick(mark, R.id.lbl_Sets, "1", make -> row(make, 1).findViewById(R.id.layout_master).performClick());
        assertEquals("Trees", text(mark, R.id.lbl_Sets_Selected));
        ImageView icon = mark.findViewById(R.id.img_Sets_Selected);
        assertEquals(R.drawable.ico_z_pic3, shadowOf(icon.getDrawable()).getCreatedFromResId());
        save(mark);
        // Marker 1 is the saved one, and it points at set id 2.
        assertEquals(2, stored(1).getMarkerSetId());
    }

    @Test
    public void choosesColour() {
        UserMarkerStep red = new UserMarkerStep();
        red.setTitle("Red");
        red.setIcon("#ffe53935");
        store.insertUserMarkerType(box(red));
        MarkActivity mark = launch(marker("0"));

        pick(mark, R.id.lbl_Type, "2", make -> {
            // Rows tint their swatch with a LightingColorFilter whose multiply and add colours
            // both equal the row's colour.
            LightingColorFilter tint = (LightingColorFilter)
                    ((ImageView) row(make, 1).findViewById(R.id.lay_color)).getDrawable().getColorFilter();
            assertEquals(0xffe53935, tint.getColorMultiply());
            assertEquals(0xffe53935, tint.getColorAdd());
            row(make, 1).findViewById(R.id.layout_master).performClick();
        });
        LightingColorFilter shown = (LightingColorFilter)
                ((ImageView) mark.findViewById(R.id.img_Type_Selected)).getDrawable().getColorFilter();
        assertEquals(0xffe53935, shown.getColorMultiply());
        save(mark);
        assertEquals(2, stored(1).getTypeId());
    }

    @Test
    public void choosesListsAndSavesCategories() {
        UserMarkerType parks = new UserMarkerType();
        parks.setTitle("Parks");
        store.insertUserMarkerStep(box(parks));
        MarkActivity mark = launch(marker("0"));

        pick(mark, R.id.btnStepAdd, "3", make -> {
            // Accept stays hidden until a row is chosen; clicking row 0 toggles the choice, and
            // the third click leaves it chosen.
            assertFalse(acceptShown(make));
            row(make, 0).performClick();
            assertTrue(acceptShown(make));
            row(make, 0).performClick();
            assertFalse(acceptShown(make));
            row(make, 0).performClick();
            // Clicking the checkbox twice returns it to unchecked, so the third click leaves it
            // checked.
            CheckBox parksBox = row(make, 1).findViewById(R.id.chb_tag);
            parksBox.performClick();
            parksBox.performClick();
            assertFalse(parksBox.isChecked());
            parksBox.performClick();
            assertTrue(parksBox.isChecked());
            shadowOf(make).clickMenuItem(R.id.action_accept);
        });
        ViewGroup steps = mark.findViewById(R.id.listStep);
        // Both chosen categories come back as step rows, with row 0 labelled "Default Tag";
        // deleting that row leaves only Parks to save.
        assertEquals(2, steps.getChildCount());
        assertEquals("Default Tag", ((TextView) steps.getChildAt(0).findViewById(R.id.lbl_Step)).getText().toString());
        steps.getChildAt(0).findViewById(R.id.deleteStepButton).performClick();
        assertEquals(1, steps.getChildCount());
        save(mark);

        List<MarkerTag> tags = stored(1).getTags();
        assertEquals(1, tags.size());
        assertEquals(2, tags.get(0).getId());
        assertEquals("Parks", tags.get(0).getLabel());

        // Reopening the picker from the saved marker shows its tag checked.
        MarkActivity reopened = launch(marker("1"));
        pick(reopened, R.id.btnStepAdd, "3", make -> {
            // The saved tag is checked when the picker opens, so accept shows at once.
            assertTrue(((CheckBox) row(make, 1).findViewById(R.id.chb_tag)).isChecked());
            assertTrue(acceptShown(make));
            shadowOf(make).clickMenuItem(R.id.action_accept);
        });
    }

    @Test
    public void createsEditsAndDeletesItemsOfEachKind() {
        for (String mode : new String[]{"1", "2", "3"}) {
            MarkerGroup group = new MarkerGroup();
            group.setName(mode);
            // The group's item list is empty, yet the rows below still include item 1 at row 0,
            // ahead of the new item at row 1.
            group.setItems(new ArrayList<>());
            ActivityController<MakeActivity> makeController = Robolectric.buildActivity(MakeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MakeActivity.class).putExtra("myobject", group)).setup();
            MakeActivity make = makeController.get();

            // The create action starts MakeActionActivity, which is then built from the recorded
            // intent.
            shadowOf(make).clickMenuItem(R.id.action_create);
            Activity create = Robolectric.buildActivity(MakeActionActivity.class,
                    shadowOf(make).getNextStartedActivity()).setup().get();
            type(create, R.id.txt_title, "Birds");
            type(create, R.id.txt_comment, "Seen at dawn");
            if (!mode.equals("3")) {
                // Category items have no swatch grid. For sets and colours, cell 2 is chosen, and
                // it is stored as ico_z_pic3 or #ff43a047.
                shadowOf(Looper.getMainLooper()).idle();
                ((GridView) create.findViewById(R.id.grid_items)).getChildAt(2).performClick();
            }
            shadowOf(create).clickMenuItem(R.id.action_accept);
            assertTrue(create.isFinishing());
            // The list is read only after a stop, restart and resume, as when returning from the
            // child screen.
            makeController.pause().stop().restart().start().resume();
            assertEquals("Birds", title(row(make, 1)));
            if (mode.equals("1"))
                assertEquals("ico_z_pic3", store.getUserMarkerSet(box(2)).getValue().getIcon());
            if (mode.equals("2"))
                assertEquals("#ff43a047", store.getUserMarkerType(box(2)).getValue().getIcon());

            row(make, 1).findViewById(R.id.img_edit).performClick();
            Intent editIntent = shadowOf(make).getNextStartedActivity();
            // The edit intent carries the item id as a string, 2 for the new item.
            assertEquals("2", editIntent.getStringExtra("value"));
            Activity edit = Robolectric.buildActivity(MakeActionActivity.class, editIntent).setup().get();
            assertEquals("Birds", text(edit, R.id.txt_title));
            type(edit, R.id.txt_title, "Owls");
            shadowOf(edit).clickMenuItem(R.id.action_accept);
            makeController.pause().stop().restart().start().resume();
            assertEquals("Owls", title(row(make, 1)));
            assertEquals("Seen at dawn", ((TextView) row(make, 1).findViewById(R.id.txt_comment)).getText().toString());

            // A second screen built from the same intent deletes item 2, which leaves one row.
            Activity delete = Robolectric.buildActivity(MakeActionActivity.class, editIntent).setup().get();
            shadowOf(delete).clickMenuItem(R.id.action_delete);
            assertTrue(delete.isFinishing());
            makeController.pause().stop().restart().start().resume();
            assertEquals(1, ((ListView) make.findViewById(R.id.listAction)).getCount());

            row(make, 0).findViewById(R.id.img_edit).performClick();
            Activity first = Robolectric.buildActivity(MakeActionActivity.class,
                    shadowOf(make).getNextStartedActivity()).setup().get();
            // Row 0 holds item 1; in modes 1 and 2 its delete is refused, the delete_refused toast
            // shows, and the screen stays open.
            shadowOf(first).clickMenuItem(R.id.action_delete);
            // Set 1 and colour 1 are kept; category 1 may go.
            assertEquals(mode.equals("3"), first.isFinishing());
            if (!mode.equals("3"))
                assertEquals(first.getString(R.string.delete_refused), ShadowToast.getTextOfLatestToast());
            makeController.pause().stop().restart().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            // Idling lets the list lay itself out again, so mode 3 ends with no rows while modes 1
            // and 2 keep item 1.
            assertEquals(mode.equals("3") ? 0 : 1, ((ListView) make.findViewById(R.id.listAction)).getChildCount());
        }
    }
}
