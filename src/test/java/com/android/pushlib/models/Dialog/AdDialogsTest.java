/*
 * Opens each pushlib ad dialog activity under Robolectric with an intent whose extras describe the
 * ad. It then checks texts, colours, the banner fetched from a local StandInServer, and what tap,
 * exit and back do. The ad helper supplies shared defaults that callers override by key. The open
 * helper builds and resumes the activity and drains the main looper so image downloads land.
 * assertRan checks the two effects of running an ad: the page activity started and exactly one
 * click report received. WindowServicesTest reuses these helpers.
 */
package com.android.pushlib.models.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pushlib.R;
import com.android.pushlib.Utility.VideoPlayer.VideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import standin.StandInServer;

/** The ad dialogs as activities, each started by an intent whose extras describe the ad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdDialogsTest {

    /**
     * Notify id 5 matches the notifyId default in ad, so this is the single request expected after
     * one ad run.
     */
    static final String CLICK_REPORT = "GET /AdsManager.svc/UpdateClickReport?AppPackageName=com.tellatix.mappointer&NotifyID=5&MarketID=0";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    StandInServer server;

    /**
     * Compresses a blank ARGB_8888 bitmap of the given size to PNG bytes; tests serve or embed
     * these and check only the decoded width.
     */
    public static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The extras of an ad whose banner the stand-in serves and whose tap opens a page. */
    static Bundle ad(String... pairs) {
        // The defaults are a title, a description, a banner at the local server, a page to open on
        // tap, and notify id 5.
        Bundle extras = new Bundle();
        extras.putString("title", "Summer sale");
        extras.putString("desc", "Half price");
        extras.putString("image1Url", "http://127.0.0.1:" + StandInServer.PORT + "/banner.png");
        extras.putString("clickIntent", "https://shop.example/sale");
        extras.putString("notifyId", "5");
        // Arguments go as key then value, so their count must be even; a pair with a default's key
        // replaces that default.
        for (int i = 0; i < pairs.length; i += 2)
            extras.putString(pairs[i], pairs[i + 1]);
        return extras;
    }

    static <T extends Activity> T open(Class<T> dialog, Bundle extras) {
        // setup runs the lifecycle through resume, and the idle afterwards runs the banner
        // download callbacks before the test reads any view.
        T activity = Robolectric.buildActivity(dialog, new Intent(RuntimeEnvironment.getApplication(), dialog)
                .putExtras(extras)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int textColor(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /**
     * SRC_IN is the mode the dialogs use for background tints, so comparing against this filter
     * checks the colour.
     */
    static PorterDuffColorFilter tint(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** The ad ran: its page opened and the stand-in got the click report. */
    void assertRan() {
        // getNextStartedActivity consumes the intent, so a later call in the same test sees only
        // newer starts.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://shop.example/sale", page.getDataString());
        // The report is sent after the page opens; idling lets its queued work finish before the
        // request list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(CLICK_REPORT), server.requests());
    }

    @Before
    public void startServer() throws Exception {
        // As in DownloadsTest, the inline executor lets downloads finish within execute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "banner.png"))) {
            // The banner assertions expect this width of 40 pixels.
            out.write(png(40, 20));
        }
        server = new StandInServer(folder.getRoot(), StandInServer.PORT);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void dialog1ShowsTheAdAndRunsItOnTap() {
        // backColorValue and closeColorValue lack a leading #, yet below they are read as
        // 0xff00ff00 and 0xff0000ff.
        Dialog1 dialog = open(Dialog1.class, ad("titleColorValue", "#ff0000", "backColorValue", "00ff00",
                "closeColorValue", "0000ff"));
        assertEquals("Summer sale", text(dialog, R.id.txtTitle));
        assertEquals(0xffff0000, textColor(dialog, R.id.txtTitle));
        assertEquals("Half price", text(dialog, R.id.txtDesc));
        // The description keeps its default colour because no descColorValue is given.
        assertEquals(0xff455a64, textColor(dialog, R.id.txtDesc));
        ImageView banner = dialog.findViewById(R.id.imgBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(40, ((BitmapDrawable) banner.getBackground()).getBitmap().getWidth());
        assertEquals(tint(0xff00ff00), dialog.findViewById(R.id.backLayout).getBackground().getColorFilter());
        // The exit icon is tinted in SRC_ATOP mode, unlike the SRC_IN background tints.
        assertEquals(new PorterDuffColorFilter(0xff0000ff, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) dialog.findViewById(R.id.exit)).getColorFilter());

        // A tap anywhere on the dialog runs the ad and then finishes the activity.
        dialog.findViewById(R.id.dialogParent).performClick();
        assertRan();
        assertTrue(dialog.isFinishing());

        Dialog1 closed = open(Dialog1.class, ad());
        closed.findViewById(R.id.exit).performClick();
        assertTrue(closed.isFinishing());
        Dialog1 backed = open(Dialog1.class, ad());
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
        // With force true, back, exit and tap all leave the dialog open, and with afterAction None
        // the tap starts no page either.
        Dialog1 forced = open(Dialog1.class, ad("force", "true", "afterAction", "None"));
        forced.onBackPressed();
        forced.findViewById(R.id.exit).performClick();
        forced.findViewById(R.id.dialogParent).performClick();
        assertFalse(forced.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void dialogWithoutBackColourKeepsItsBackground() {
        Dialog1 dialog = open(Dialog1.class, ad());
        // Without backColorValue no filter is applied, and the title keeps its default colour
        // 0xff263238.
        assertNull(dialog.findViewById(R.id.backLayout).getBackground().getColorFilter());
        assertEquals(0xff263238, textColor(dialog, R.id.txtTitle));
    }

    @Test
    public void dialog1PlaysVideoAndRunsAfterItFinishes() {
        // With maxVideoLoop 2 the video must complete twice before it counts as completed, and
        // AfterFinish holds the ad until then.
        Dialog1 dialog = open(Dialog1.class, ad("videoUrl", "http://127.0.0.1:8642/ad.mp4", "maxVideoLoop", "2",
                "afterAction", "AfterFinish"));
        VideoPlayer video = dialog.findViewById(R.id.videoPlayer);
        ShadowVideoView player = shadowOf(video);
        assertEquals("http://127.0.0.1:8642/ad.mp4", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // While a video plays, the banner is hidden and the exit stays invisible.
        assertEquals(View.GONE, dialog.findViewById(R.id.imgBanner).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.exit).getVisibility());

        // The first completion is only one of two loops: the video is not completed, the exit
        // stays hidden and the tap opens nothing.
        player.getOnCompletionListener().onCompletion(null);
        dialog.findViewById(R.id.dialogParent).performClick();
        assertFalse(video.isCompleted());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.exit).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The second completion finishes the video, shows the exit and lets the tap run the ad.
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(video.isCompleted());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.exit).getVisibility());
        dialog.findViewById(R.id.dialogParent).performClick();
        assertRan();
    }

    @Test
    public void dialog2ShowsItsActionButton() {
        Dialog2 dialog = open(Dialog2.class, ad("button1Text", "Buy now"));
        assertEquals("Buy now", text(dialog, R.id.btnAction));
        // With no button1Color, the button and exit backgrounds both take the default red
        // 0xffdc1a33.
        assertEquals(tint(0xffdc1a33), dialog.findViewById(R.id.btnAction).getBackground().getColorFilter());
        assertEquals(tint(0xffdc1a33), dialog.findViewById(R.id.exit).getBackground().getColorFilter());

        Dialog2 coloured = open(Dialog2.class, ad("button1Color", "#123456"));
        // button1Color changes the action button's tint.
        assertEquals(tint(0xff123456), coloured.findViewById(R.id.btnAction).getBackground().getColorFilter());
    }

    @Test
    public void dialog5RoundsBannerAndTintsBothHalves() {
        Dialog5 dialog = open(Dialog5.class, ad("backColorValue", "#abcdef"));
        RoundedBitmapDrawable banner = (RoundedBitmapDrawable)
                ((ImageView) dialog.findViewById(R.id.imgBanner)).getDrawable();
        // The corner radius is 20dp scaled by density, with a one-pixel tolerance for rounding.
        assertEquals(20 * dialog.getResources().getDisplayMetrics().density, banner.getCornerRadius(), 1);
        // Both half-circle views take the back colour.
        assertEquals(tint(0xffabcdef), dialog.findViewById(R.id.topViewdialogHalfCircle).getBackground().getColorFilter());
        assertEquals(tint(0xffabcdef), dialog.findViewById(R.id.downViewdialogHalfCircle).getBackground().getColorFilter());
    }

    @Test
    public void dialogFullKeepsTheScreenOn() {
        DialogFull dialog = open(DialogFull.class, ad());
        // The content description reports which layout size was chosen, here "large".
        assertEquals("large", dialog.findViewById(R.id.dialogParent).getContentDescription());
        assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("Summer sale", text(dialog, R.id.txtTitle));
        View decor = dialog.getWindow().getDecorView();
        DisplayMetrics metrics = dialog.getResources().getDisplayMetrics();
        // The decor view spans the whole display in both directions.
        assertEquals(metrics.widthPixels, decor.getWidth());
        assertEquals(metrics.heightPixels, decor.getHeight());
    }

    @Test
    public void adsActivityShowsAdAndClosesByItsParts() {
        // The width value 200 is in dp and is converted with the display density below.
        Bundle extras = ad("backColorValue", "#fafafa", "titleBackColorValue", "#3949ab", "titleColorValue", "#ffffff",
                "descColorValue", "#212121", "button1Text", "Get it", "button1TextColorValue", "#ffffff",
                "button1BackColorValue", "#43a047", "width", "200");
        DialogAdsActivity activity = open(DialogAdsActivity.class, extras);
        View body = activity.findViewById(R.id.notifyParent);
        // This activity paints solid ColorDrawable backgrounds instead of tinting.
        assertEquals(0xfffafafa, ((android.graphics.drawable.ColorDrawable) body.getBackground()).getColor());
        assertEquals(0xff3949ab, ((android.graphics.drawable.ColorDrawable) activity.findViewById(R.id.pnlHeader).getBackground()).getColor());
        assertEquals(0xffffffff, textColor(activity, R.id.txtTitle));
        assertEquals("Get it", text(activity, R.id.btnAction));
        assertEquals(0xff43a047, ((android.graphics.drawable.ColorDrawable) activity.findViewById(R.id.btnAction).getBackground()).getColor());
        // 200dp becomes pixels by multiplying by density and truncating to int.
        assertEquals((int) (200 * activity.getResources().getDisplayMetrics().density), body.getLayoutParams().width);
        assertEquals(40, ((BitmapDrawable) activity.findViewById(R.id.imgBanner).getBackground()).getBitmap().getWidth());

        // Tapping the body finishes the activity and runs the ad, including the click report.
        body.performClick();
        assertTrue(activity.isFinishing());
        assertRan();

        DialogAdsActivity button = open(DialogAdsActivity.class, extras);
        // The action button also opens the page; the report is not checked here.
        button.findViewById(R.id.btnAction).performClick();
        assertTrue(button.isFinishing());
        assertEquals("https://shop.example/sale", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        DialogAdsActivity closed = open(DialogAdsActivity.class, extras);
        // The close image finishes the activity without starting any other.
        closed.findViewById(R.id.imgClose).performClick();
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The bundle changes only after the three earlier activities were built, so only this one
        // is forced, and back leaves it open.
        extras.putString("force", "true");
        DialogAdsActivity forced = open(DialogAdsActivity.class, extras);
        forced.onBackPressed();
        assertFalse(forced.isFinishing());
    }

    @Test
    public void mopubAndFullAdMobShowImage2InTheirLayouts() {
        // image2 carries the 12-pixel PNG inline as Base64, so no download is involved.
        Bundle extras = ad("image2", Base64.encodeToString(png(12, 12), Base64.DEFAULT));
        MopubActivity mopub = open(MopubActivity.class, extras);
        // layoutId exposes which layout each activity inflated.
        assertEquals(R.layout.dialog_mopub_full, mopub.layoutId);
        assertEquals(12, ((BitmapDrawable) ((ImageView) mopub.findViewById(R.id.icon)).getDrawable()).getBitmap().getWidth());

        FullAdMob admob = open(FullAdMob.class, extras);
        assertEquals(R.layout.dialog_fulladmob, admob.layoutId);
        assertEquals(12, ((BitmapDrawable) ((ImageView) admob.findViewById(R.id.icon)).getDrawable()).getBitmap().getWidth());
    }
}
