/*
 * Starts pushlib's window-service ads under Robolectric and inspects the views they add to the
 * WindowManager. The tests check placement and colours and what exit, tap and video completion do.
 * They also cover FlyDialog's floating icon, which can be dragged and, on a tap, opens the named
 * dialog as an activity or as another window service. AdDialogsTest supplies the ad extras, the
 * PNG builder and the click report, and a local StandInServer serves banner and icon.
 * BaseDialogService.stopInstance closes any window left open, so each test begins with none.
 */
package com.android.pushlib.models.Dialog;

import static com.android.pushlib.models.Dialog.AdDialogsTest.CLICK_REPORT;
import static com.android.pushlib.models.Dialog.AdDialogsTest.ad;
import static com.android.pushlib.models.Dialog.AdDialogsTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** The ad dialogs as window services, started with intents as Android starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WindowServicesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    /**
     * create and then startCommand start the service the way Android does; idling afterwards lets
     * image downloads and posted view work finish.
     */
    private <T extends Service> T start(Class<T> window, Bundle extras) {
        T service = Robolectric.buildService(window, new Intent(context, window).putExtras(extras)).create()
                .startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * The shadow window manager lists the views currently added, so an empty list means the ad
     * removed its window.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a touch event of the given action at x, y, used to drive the fly icon's drag and tap
     * handling.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Before
    public void startServer() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // banner.png serves as the ad banner and icon.png as the fly icon; both are 40 by 20.
        for (String name : new String[]{"banner.png", "icon.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), name))) {
                out.write(png(40, 20));
            }
        }
        server = new StandInServer(folder.getRoot(), StandInServer.PORT);
        server.start();
    }

    @After
    public void stopServer() {
        // Stopping any open window service first keeps windows from carrying over into the next
        // test.
        BaseDialogService.stopInstance();
        server.stop();
    }

    @Test
    public void window1ShowsTheAdCentredAndClosesOnExit() {
        Window1 window = start(Window1.class, ad("titleColorValue", "#ff0000", "backColorValue", "#00ff00"));
        View root = windows().get(0);
        assertEquals(Gravity.CENTER, ((WindowManager.LayoutParams) root.getLayoutParams()).gravity);
        assertEquals("Summer sale", text(root, R.id.txtTitle));
        assertEquals(0xffff0000, ((TextView) root.findViewById(R.id.txtTitle)).getCurrentTextColor());
        assertEquals("Half price", text(root, R.id.txtDesc));
        assertEquals(40, ((BitmapDrawable) root.findViewById(R.id.imgBanner).getBackground()).getBitmap().getWidth());
        assertEquals(new PorterDuffColorFilter(0xff00ff00, PorterDuff.Mode.SRC_IN),
                root.findViewById(R.id.backLayout).getBackground().getColorFilter());
        // Without closeColorValue, the exit tint comes from the title_dialog1 colour resource, in
        // SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(context.getResources().getColor(R.color.title_dialog1), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) root.findViewById(R.id.exit)).getColorFilter());

        // Exit removes the window, and the service stops itself.
        root.findViewById(R.id.exit).performClick();
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(window).isStoppedBySelf());

        // With force true, exit leaves the window in place and the service running.
        Window1 forced = start(Window1.class, ad("force", "true"));
        windows().get(0).findViewById(R.id.exit).performClick();
        assertEquals(1, windows().size());
        assertFalse(shadowOf(forced).isStoppedBySelf());
    }

    @Test
    public void windowTapRunsTheAdAsAfterActionSays() {
        // With afterAction None, a tap starts nothing and the window stays.
        start(Window1.class, ad("afterAction", "None"));
        windows().get(0).performClick();
        assertEquals(1, windows().size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Closing this window before the next start keeps windows().get(0) pointing at the new
        // one.
        BaseDialogService.stopInstance();

        Window1 window = start(Window1.class, ad("videoUrl", "http://127.0.0.1:8642/ad.mp4", "afterAction", "AfterFinish"));
        View root = windows().get(0);
        ShadowVideoView video = shadowOf((VideoPlayer) root.findViewById(R.id.videoPlayer));
        // Until the video completes, the exit is hidden and a tap does nothing.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.exit).getVisibility());
        root.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Without maxVideoLoop, one completion is enough, unlike the two-loop dialog test.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, root.findViewById(R.id.exit).getVisibility());
        // Running the ad opens the page, sends one click report, removes the window and stops the
        // service.
        root.performClick();
        assertEquals("https://shop.example/sale",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(CLICK_REPORT), server.requests());
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(window).isStoppedBySelf());
    }

    @Test
    public void window2And5ShowButtonAndColourDefaults() {
        start(Window2.class, ad("button1Text", "Buy now"));
        View root = windows().get(0);
        assertEquals("Buy now", text(root, R.id.btnAction));
        // Window2 uses the same default red as Dialog2 for both button and exit.
        PorterDuffColorFilter red = new PorterDuffColorFilter(0xffdc1a33, PorterDuff.Mode.SRC_IN);
        assertEquals(red, root.findViewById(R.id.btnAction).getBackground().getColorFilter());
        assertEquals(red, root.findViewById(R.id.exit).getBackground().getColorFilter());
        BaseDialogService.stopInstance();

        start(Window5.class, ad("backColorValue", "#abcdef"));
        root = windows().get(0);
        // Window5 looks sizes up large first: a normal dialog gets the 7dp corners.
        RoundedBitmapDrawable banner = (RoundedBitmapDrawable) ((ImageView) root.findViewById(R.id.imgBanner)).getDrawable();
        assertEquals(7 * context.getResources().getDisplayMetrics().density, banner.getCornerRadius(), 1);
        PorterDuffColorFilter back = new PorterDuffColorFilter(0xffabcdef, PorterDuff.Mode.SRC_IN);
        assertEquals(back, root.findViewById(R.id.topViewdialogHalfCircle).getBackground().getColorFilter());
        assertEquals(back, root.findViewById(R.id.downViewdialogHalfCircle).getBackground().getColorFilter());
        // Window5's exit takes the button_watching colour resource.
        assertEquals(new PorterDuffColorFilter(context.getResources().getColor(R.color.button_watching), PorterDuff.Mode.SRC_IN),
                root.findViewById(R.id.exit).getBackground().getColorFilter());
    }

    @Test
    public void windowFullSitsTopRightSizedFromTheDisplay() {
        start(WindowFull.class, ad());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
        // The width is taken from the display height and the height from the display width.
        assertEquals(metrics.heightPixels, params.width);
        assertEquals(metrics.widthPixels, params.height);
    }

    @Test
    public void flyDialogWithoutIconShowsTheNamedDialog() {
        // Without flyIcon, the service opens the dialog named by the dialog extra as an activity,
        // forwarding extras such as the title, and then stops itself.
        FlyDialog fly = start(FlyDialog.class, ad("dialog", "Dialog1"));
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Dialog1.class.getName(), shown.getComponent().getClassName());
        assertEquals("Summer sale", shown.getStringExtra("title"));
        assertTrue(shadowOf(fly).isStoppedBySelf());
    }

    @Test
    public void flyIconFloatsMovesAndOpensTheDialogOnTap() {
        // flyX 0.5 is a fraction of the display width, so x = widthPixels / 2, while flyY 80 is
        // used as pixels. The dialog to open is the Window2 service.
        start(FlyDialog.class, ad("dialog", "Window2", "flyIcon", "http://127.0.0.1:8642/icon.png", "flyX", "0.5", "flyY", "80"));
        View icon = windows().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        assertEquals(metrics.widthPixels / 2, params.x);
        assertEquals(80, params.y);
        assertEquals(40, ((BitmapDrawable) ((ImageView) icon).getDrawable()).getBitmap().getWidth());

        // Dragging from (10, 10) to (40, 60) moves the icon by 30 and 50, so x grows by 30 and y
        // goes from 80 to 130.
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 60));
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 60));
        params = (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
        assertEquals(metrics.widthPixels / 2 + 30, params.x);
        assertEquals(130, params.y);
        // A drag is not a tap, so no service is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // Down and up at the same point count as a tap: the icon window goes away and Window2 is
        // started with the ad's extras.
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 60));
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 60));
        assertTrue(windows().isEmpty());
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Window2.class.getName(), shown.getComponent().getClassName());
        // Robolectric only records the started service, so the test builds it from that intent to
        // check that it shows the forwarded title.
        Robolectric.buildService(Window2.class, shown).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows().size());
        assertEquals("Summer sale", text(windows().get(0), R.id.txtTitle));
    }

    @Test
    public void flyPositionRulesAndFailedIconDownload() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Each row is flyX, flyY. Fractions such as 0.25 and 0.5 scale the display size. An empty
        // or non-numeric x falls back to 50, a y of 0 falls back to 150, and 300 is kept as
        // pixels.
        String[][] cases = {{"0.25", "0.5"}, {"", "0"}, {"abc", "300"}};
        int[][] expected = {{metrics.widthPixels / 4, metrics.heightPixels / 2}, {50, 150}, {50, 300}};
        for (int i = 0; i < cases.length; i++) {
            start(FlyDialog.class, ad("dialog", "Dialog1", "flyIcon", "http://127.0.0.1:8642/icon.png",
                    "flyX", cases[i][0], "flyY", cases[i][1]));
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
            assertEquals(expected[i][0], params.x);
            assertEquals(expected[i][1], params.y);
            // Each case's window is closed so that the next case reads its own.
            BaseDialogService.stopInstance();
        }

        // When the icon download fails, no window is added; the named dialog opens straight away
        // and the service stops.
        FlyDialog failed = start(FlyDialog.class, ad("dialog", "Dialog1", "flyIcon", "http://127.0.0.1:8642/missing.png"));
        assertTrue(windows().isEmpty());
        assertEquals(Dialog1.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(failed).isStoppedBySelf());
    }

    @Test
    public void stopInstanceAndCloseCurrentCloseTheOpenAdOnly() {
        // Both calls must do no harm when nothing is open.
        BaseDialogService.stopInstance();
        BaseDialogActivity.closeCurrent();

        Window1 window = start(Window1.class, ad());
        // stopInstance removes the open window and stops its service; the repeated call finds
        // nothing to close.
        BaseDialogService.stopInstance();
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(window).isStoppedBySelf());
        BaseDialogService.stopInstance();

        Activity dialog = AdDialogsTest.open(Dialog1.class, ad());
        // closeCurrent finishes the open dialog activity, and a second call again does nothing.
        BaseDialogActivity.closeCurrent();
        assertTrue(dialog.isFinishing());
        BaseDialogActivity.closeCurrent();
    }
}
