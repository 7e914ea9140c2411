/*
 * Drives MarkActivity under Robolectric the way a user and the system would: it types into its
 * fields, presses the create menu item, answers its dialogs and started activities, and then reads
 * back what MarkerStore holds and which result intent the activity set. The static helpers build
 * the launching intent, fill fields, save, and fetch stored rows by id. The @Before hook makes
 * AsyncTask work run on the calling thread, so loads and saves finish before the asserts. The
 * custom shadows are switched on per test through @Config. grantThroughDexter must follow right
 * after the click that asks for a permission.
 */
package com.tellatix.mappointer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.db.MarkerStore;
import app.model.MarkerBundle.MarkerRecord;
import app.model.MarkerFileBundle.MarkerFile;
import app.model.MarkerPhoneBundle.MarkerPhone;
import app.model.MarkerTagBundle.MarkerTag;
import app.state.ValueBox;

/**
 * Native graphics mode makes Bitmap compress and decode produce real encoded bytes and real
 * dimensions. The JPEG header and scaled-size checks depend on this.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarkActivityTest {

    /**
     * MarkerStore takes and returns ValueBox wrappers. A fresh database gives the first saved
     * marker id 1, which is why tests read stored(1). A missing row comes back as null, as the
     * stored(2) check in the phone test shows.
     */
    static MarkerRecord stored(int id) {
        ValueBox<Integer> box = new ValueBox<>();
        box.setValue(id);
        return new MarkerStore(RuntimeEnvironment.getApplication()).getMarker(box).getValue();
    }

    /**
     * The key travels as a string. "0" opens a blank marker, while "1" opens the record stored
     * under id 1, as the edit and date tests show.
     */
    static Intent marker(String key) {
        return new Intent(RuntimeEnvironment.getApplication(), MarkActivity.class).putExtra("key", key);
    }

    /**
     * setup() runs create, start and resume, so the views and the options menu exist before the
     * test touches them.
     */
    static MarkActivity launch(Intent intent) {
        return Robolectric.buildActivity(MarkActivity.class, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicking action_create makes the activity store the marker, set its result intent and
     * finish.
     */
    static void save(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_create);
    }

    /**
     * Encodes a blank ARGB bitmap at quality 90. Only the format and the width and height matter
     * to the tests: they feed the JPEG header and scaling checks.
     */
    static byte[] image(int width, int height, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        return out.toByteArray();
    }

    /** Dexter asks through its own activity: start it as Android would and grant what it asks. */
    static void grantThroughDexter() {
        // The permission request shows up as a started DexterActivity intent, so this must be the
        // next started activity; any other startActivity in between would be taken instead.
        Intent dexter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building Dexter's activity with setup() makes it issue its permission request, which the
        // shadow records.
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A zero-filled array means PERMISSION_GRANTED (which is 0) for every requested
        // permission.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // Dexter's listener reaches MarkActivity through posted main-looper work, so the looper
        // must idle before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the clip bytes itself, since the shadowed recorder produces no audio.
     */
    static void write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    @Before
    public void runTasksInline() {
        // Runs every AsyncTask body inline, so database loads and saves are done when the
        // triggering call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void createsMarkerAtThePassedPosition() {
        // The extras are doubles, but the record and result hold floats; 52.5 and 13.25 are exact
        // in float, so a delta of 0 holds.
        MarkActivity activity = launch(marker("0").putExtra("latitude", 52.5).putExtra("longitude", 13.25));
        type(activity, R.id.txt_title, "Harbour");
        type(activity, R.id.txt_comment, "Ferry pier");
        type(activity, R.id.txt_address, "1 Quay Street");
        save(activity);

        MarkerRecord saved = stored(1);
        assertEquals("Harbour", saved.getTitle());
        assertEquals("Ferry pier", saved.getComment());
        assertEquals("1 Quay Street", saved.getAddress());
        assertEquals(52.5f, saved.getLatitude(), 0);
        assertEquals(13.25f, saved.getLongitude(), 0);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(0, result.getIntExtra("key", -1));
        assertEquals(52.5f, result.getFloatExtra("latitude", 0), 0);
        assertEquals(13.25f, result.getFloatExtra("longitude", 0), 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editsStoredMarkerAndItsChildRows() {
        // Fetching id 0 gives a record to fill; inserting it creates the row with id 1 that key
        // "1" then opens.
        MarkerRecord record = stored(0);
        record.setTitle("Old");
        record.setComment("Old comment");
        record.setAddress("Old address");
        record.setLatitude(1);
        record.setLongitude(2);
        record.setDatetimeCreate("03-05-2024");
        MarkerFile clip = new MarkerFile();
        clip.setFile(new byte[]{1, 2, 3});
        clip.setExten(".3gp");
        MarkerFile photo = new MarkerFile();
        photo.setFile(image(20, 10, Bitmap.CompressFormat.JPEG));
        photo.setExten(".jpg");
        MarkerPhone phone = new MarkerPhone();
        phone.setPhone("555-0100");
        // Phone type 2 shows as spinner position 1, because type is one more than position. The
        // phone test later maps selection 2 to type 3.
        phone.setType(2);
        MarkerTag tag = new MarkerTag();
        tag.setId(1);
        record.setFiles(new ArrayList<>(Collections.singletonList(clip)));
        record.setExtraFiles(new ArrayList<>(Collections.singletonList(photo)));
        record.setPhones(new ArrayList<>(Collections.singletonList(phone)));
        record.setTags(new ArrayList<>(Collections.singletonList(tag)));
        ValueBox<MarkerRecord> box = new ValueBox<>();
        box.setValue(record);
        new MarkerStore(RuntimeEnvironment.getApplication()).insertMarker(box);

        // With isPosition set, the passed coordinates replace the stored 1 and 2, so the save
        // holds 10.5 and 20.25.
        MarkActivity activity = launch(marker("1").putExtra("isPosition", true)
                .putExtra("latitude", 10.5).putExtra("longitude", 20.25));
        assertEquals("Old", text(activity, R.id.txt_title));
        assertEquals("Old comment", text(activity, R.id.txt_comment));
        assertEquals("Old address", text(activity, R.id.txt_address));
        assertEquals("03-05-2024", text(activity, R.id.lbl_Date_Selected));
        // No icon set was chosen for the record, and the label shows "Default Icon".
        assertEquals("Default Icon", text(activity, R.id.lbl_Sets_Selected));
        ViewGroup phones = activity.findViewById(R.id.listPhone);
        assertEquals("555-0100", ((TextView) phones.getChildAt(0).findViewById(R.id.txt_Phone)).getText().toString());
        assertEquals(1, ((Spinner) phones.getChildAt(0).findViewById(R.id.ddl_Phone)).getSelectedItemPosition());
        ViewGroup tags = activity.findViewById(R.id.listStep);
        // The tag with id 1 is shown by its name, "Default Tag".
        assertEquals("Default Tag", ((TextView) tags.getChildAt(0).findViewById(R.id.lbl_Step)).getText().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.listAudio)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.listImage)).getChildCount());

        type(activity, R.id.txt_title, "New");
        // Deleting the only tag and phone rows must also remove them from the saved record, while
        // the audio and image rows stay.
        tags.getChildAt(0).findViewById(R.id.deleteStepButton).performClick();
        phones.getChildAt(0).findViewById(R.id.deletePhoneButton).performClick();
        save(activity);

        MarkerRecord saved = stored(1);
        assertEquals("New", saved.getTitle());
        assertEquals("03-05-2024", saved.getDatetimeCreate());
        assertEquals(10.5f, saved.getLatitude(), 0);
        assertEquals(20.25f, saved.getLongitude(), 0);
        assertTrue(saved.getTags().isEmpty());
        assertTrue(saved.getPhones().isEmpty());
        assertArrayEquals(new byte[]{1, 2, 3}, saved.getFiles().get(0).getFile());
        assertEquals(1, saved.getExtraFiles().size());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("key", 0));
    }

    @Test
    public void datePickedInDialogIsSavedAndLoaded() {
        MarkActivity activity = launch(marker("0"));
        // The label format is month-day-year, and the dialog must open on today's date.
        String today = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
        activity.findViewById(R.id.lbl_Date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence the +1 before formatting.
        assertEquals(today, String.format("%02d-%02d-%d", dialog.getDatePicker().getMonth() + 1,
                dialog.getDatePicker().getDayOfMonth(), dialog.getDatePicker().getYear()));

        // Month index 2 is March, so picking it shows "03-05-2024".
        dialog.updateDate(2024, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("03-05-2024", text(activity, R.id.lbl_Date_Selected));
        save(activity);
        assertEquals("03-05-2024", stored(1).getDatetimeCreate());

        MarkActivity reopened = launch(marker("1"));
        assertEquals("03-05-2024", text(reopened, R.id.lbl_Date_Selected));
        // Tapping the date icon resets the label to today, dropping the loaded date.
        reopened.findViewById(R.id.img_Date).performClick();
        assertEquals(today, text(reopened, R.id.lbl_Date_Selected));
    }

    @Test
    public void speechFillsOrAppendsToItsOwnField() {
        MarkActivity activity = launch(marker("0"));
        // Each row holds a speech button, the field it fills, and the request code it must start
        // recognition with: 1000 to 1002.
        int[][] buttons = {{R.id.btn_titleSpech, R.id.txt_title, 1000},
                {R.id.btn_commentSpech, R.id.txt_comment, 1001}, {R.id.btn_addressSpech, R.id.txt_address, 1002}};
        for (int[] button : buttons) {
            for (String phrase : new String[]{"hello there", "again"}) {
                activity.findViewById(button[0]).performClick();
                IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
                assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
                assertEquals(button[2], request.requestCode);
                // Results arrive in order, "hello there" then "again". The field ends as "Hello
                // there Again", so each phrase is capitalised and appended after a space.
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                        .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrase))));
            }
            assertEquals("Hello there Again", text(activity, button[1]));
        }

        // With activity checking on, a recognition intent that nothing handles fails to start, and
        // the activity must fall back to the speech_not_supported toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btn_titleSpech).performClick();
        assertEquals(activity.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    /** The device's geocoder, answering with the test's own address. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reporting the geocoder as present lets the activity ask it for an address.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            // The address line is built from the latitude, so 7.5 gives "7.5 North Road"; the test
            // can then tell this reply apart.
            address.setAddressLine(0, latitude + " North Road");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = AddressGeocoder.class)
    public void newMarkerTakesGeocodedAddress() {
        // Key "0" with coordinates is a new marker, so its address field is filled from the
        // geocoder.
        MarkActivity activity = launch(marker("0").putExtra("latitude", 7.5).putExtra("longitude", 3.0));
        assertEquals("7.5 North Road", text(activity, R.id.txt_address));
    }

    /** The device's recorder: it prepares only where it can write its file, and starts only once prepared. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void prepare() {
            // Prepare fails when the output file's folder cannot be written. The cannot-prepare
            // test relies on this after it deletes external storage.
            if (!new File(getOutputPath()).getParentFile().canWrite())
                throw new IllegalStateException("cannot write " + getOutputPath());
            super.prepare();
        }

        @Implementation
        protected void start() {
            // Starting before prepare throws, so the activity must prepare the recorder first.
            if (getState() != STATE_PREPARED)
                throw new IllegalStateException("not prepared");
            super.start();
        }
    }

    /** How many of this process's open files are the given one. */
    static int openCount(File file) throws IOException {
        // Counts the entries of /proc/self/fd that resolve to the file. This shows whether the
        // activity still holds the clip open, and it works only where /proc exists.
        int open = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalFile().equals(file.getCanonicalFile()))
                open++;
        }
        return open;
    }

    /** A device with a microphone, whose player knows the clip at the shared audio path. */
    static File clipFile() {
        // All recordings go to this one path in external storage, so each new recording overwrites
        // the last file.
        File clip = new File(Environment.getExternalStorageDirectory(), "myaudio.3gp");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        // Registers a 1000 ms clip with no preparation delay, so the shadow player can prepare and
        // start on this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return clip;
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void recordsPlaysAndDeletesVoiceClips() throws Exception {
        // Each clip's bytes are written before stop. If stop did not copy the file then, the
        // second write would overwrite the first clip.
        File clip = clipFile();
        MarkActivity activity = launch(marker("0"));

        activity.findViewById(R.id.btnVoiceRecord).performClick();
        grantThroughDexter();
        write(clip, new byte[]{7, 7, 7});
        activity.findViewById(R.id.btnVoiceStop).performClick();
        activity.findViewById(R.id.btnVoiceRecord).performClick();
        write(clip, new byte[]{8, 8});
        activity.findViewById(R.id.btnVoiceStop).performClick();
        ViewGroup clips = activity.findViewById(R.id.listAudio);
        assertEquals(2, clips.getChildCount());
        // After stopping, no descriptor may stay open on the clip file.
        assertEquals(0, openCount(clip));

        ImageView play = clips.getChildAt(0).findViewById(R.id.playAudioButton);
        play.performClick();
        // The play button's tag tracks the state: 1 while playing, 0 after a second tap stops it.
        assertEquals(1, play.getTag());
        play.performClick();
        assertEquals(0, play.getTag());

        // Deleting the second clip must leave only the first recording, whose bytes 7, 7, 7 were
        // read before the 8, 8 write replaced the file.
        clips.getChildAt(1).findViewById(R.id.deleteAudioButton).performClick();
        assertEquals(1, clips.getChildCount());
        save(activity);
        MarkerFile saved = stored(1).getFiles().get(0);
        assertArrayEquals(new byte[]{7, 7, 7}, saved.getFile());
        assertEquals(".3gp", saved.getExten());
        assertEquals(1, stored(1).getFiles().size());
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void leavingTheScreenReleasesPlayerAndRecorder() throws Exception {
        File clip = clipFile();
        ActivityController<MarkActivity> playing = Robolectric.buildActivity(MarkActivity.class, marker("0")).setup();
        playing.get().findViewById(R.id.btnVoiceRecord).performClick();
        grantThroughDexter();
        write(clip, new byte[]{7, 7, 7});
        playing.get().findViewById(R.id.btnVoiceStop).performClick();
        ((ViewGroup) playing.get().findViewById(R.id.listAudio)).getChildAt(0).findViewById(R.id.playAudioButton).performClick();
        // The player and recorder are private fields, so they are read reflectively to check their
        // state.
        MediaPlayer player = ReflectionHelpers.getField(playing.get(), "player");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        playing.get().onBackPressed();
        // Leaving through back or up and then destroying must release the player, and also the
        // recorder later on.
        playing.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        ActivityController<MarkActivity> recording = Robolectric.buildActivity(MarkActivity.class, marker("0")).setup();
        // The permission granted earlier in this test still holds for the application, so
        // recording starts without another Dexter round.
        recording.get().findViewById(R.id.btnVoiceRecord).performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(recording.get(), "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        recording.get().onSupportNavigateUp();
        recording.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void recorderThatCannotPrepareLeavesTheButtonsIdle() {
        clipFile();
        MarkActivity activity = launch(marker("0"));
        // Deleting external storage needs the folder to be empty, and the assert checks it really
        // went; prepare then fails on the unwritable path.
        assertTrue(Environment.getExternalStorageDirectory().delete());
        activity.findViewById(R.id.btnVoiceRecord).performClick();
        grantThroughDexter();
        // After a failed prepare, record stays enabled, stop stays disabled, and no recorder is
        // kept.
        assertTrue(activity.findViewById(R.id.btnVoiceRecord).isEnabled());
        assertFalse(activity.findViewById(R.id.btnVoiceStop).isEnabled());
        assertNull(ReflectionHelpers.getField(activity, "recorder"));
    }

    /** The media store, decoding the picture the test hands in as Android did before Q. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Decodes whatever stream the test registered for the URI, so the camera and gallery
            // paths get real bitmaps.
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    @Test
    @Config(shadows = DecodingMediaStore.class)
    public void addsPhotosFromCameraAndGallery() {
        MarkActivity activity = launch(marker("0"));

        activity.findViewById(R.id.btnImageAdd).performClick();
        grantThroughDexter();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes to the URI the activity put in EXTRA_OUTPUT, so the test registers its
        // picture under that URI.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity.getContentResolver()).registerInputStream(photo,
                new ByteArrayInputStream(image(2000, 1000, Bitmap.CompressFormat.PNG)));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        activity.findViewById(R.id.btnImageAdd).performClick();
        // Permission is already granted, so idling lets the chooser dialog appear without another
        // grant.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(activity.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(image(300, 600, Bitmap.CompressFormat.JPEG)));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ViewGroup photos = activity.findViewById(R.id.listImage);
        assertEquals(2, photos.getChildCount());
        // Removing the gallery photo leaves only the 2000x1000 camera picture to save.
        photos.getChildAt(1).findViewById(R.id.deleteImageButton).performClick();
        assertEquals(1, photos.getChildCount());
        save(activity);

        List<MarkerFile> saved = stored(1).getExtraFiles();
        assertEquals(1, saved.size());
        byte[] jpeg = saved.get(0).getFile();
        // 0xFF 0xD8 begins every JPEG, so the PNG from the camera is stored re-encoded as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap scaled = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The longer side is capped at 1000: 2000x1000 becomes 1000x500.
        assertEquals(1000, scaled.getWidth());
        assertEquals(500, scaled.getHeight());
    }

    @Test
    public void addsTypesAndDeletesPhones() {
        MarkActivity activity = launch(marker("0"));
        activity.findViewById(R.id.btnPhoneAdd).performClick();
        activity.findViewById(R.id.btnPhoneAdd).performClick();
        ViewGroup phones = activity.findViewById(R.id.listPhone);
        assertEquals(2, phones.getChildCount());

        ((EditText) phones.getChildAt(0).findViewById(R.id.txt_Phone)).setText("555-0199");
        ((Spinner) phones.getChildAt(0).findViewById(R.id.ddl_Phone)).setSelection(2);
        // Idling lets the spinner's selection reach the activity before save reads it.
        shadowOf(Looper.getMainLooper()).idle();
        phones.getChildAt(1).findViewById(R.id.deletePhoneButton).performClick();
        assertEquals(1, phones.getChildCount());
        save(activity);

        List<MarkerPhone> saved = stored(1).getPhones();
        assertEquals(1, saved.size());
        assertEquals("555-0199", saved.get(0).getPhone());
        // Spinner position 2 is stored as type 3.
        assertEquals(3, saved.get(0).getType());
        // No second marker row may exist after one save.
        assertNull(stored(2));
    }

    @Test
    public void scaleBitmapCapsTheLongerSide() {
        // The activity is only built, not set up, since scaleBitmap needs no views.
        MarkActivity activity = Robolectric.buildActivity(MarkActivity.class).get();
        // The longer side becomes the maximum and the other keeps the ratio: 300 * 100 / 400 gives
        // 75.
        Bitmap wide = activity.scaleBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), 100);
        assertEquals(100, wide.getWidth());
        assertEquals(75, wide.getHeight());
        Bitmap tall = activity.scaleBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 100);
        assertEquals(75, tall.getWidth());
        assertEquals(100, tall.getHeight());
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A bitmap whose sides are all within the maximum comes back as the same instance.
        assertTrue(square == activity.scaleBitmap(square, 100));
        Bitmap small = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        assertTrue(small == activity.scaleBitmap(small, 100));
    }
}
