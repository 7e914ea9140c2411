/*
 * Checks pushlib's network helpers against a local StandInServer that serves files from a
 * temporary folder and records each request line. Covered are ReportSender's GET reports, the
 * bitmap, byte, file and JSON download tasks with their success and failure callbacks, and
 * AppPackage's parcel round trip. Every AsyncTask runs its background work inline on the calling
 * thread, and idling the main looper then delivers the result callback, so each check follows
 * right after the idle.
 */
package com.android.pushlib.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;

import com.android.pushlib.Utility.actions.SafeJsonObject;
import com.android.pushlib.models.AppPackage;
import com.android.pushlib.models.Dialog.AdDialogsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadsTest {

    /**
     * Requests go to the loopback server that startServer starts on StandInServer.PORT.
     */
    private static final String URL = "http://127.0.0.1:" + StandInServer.PORT;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private byte[] banner;

    @Before
    public void startServer() throws Exception {
        // The inline executor makes doInBackground finish during execute; the callbacks still need
        // the main looper idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The 30-pixel-wide PNG lets the bitmap test check width and lets the byte and file tests
        // compare exact bytes.
        banner = AdDialogsTest.png(30, 15);
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "banner.png"))) {
            out.write(banner);
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "offer.json"))) {
            out.write("{\"offer\":\"half price\",\"days\":3}".getBytes());
        }
        server = new StandInServer(folder.getRoot(), StandInServer.PORT);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void reportsReachTheServer() {
        ReportSender reports = new ReportSender(context);
        assertTrue(reports.reportClick(11));
        assertTrue(reports.reportCant(12));
        // The install report looks up a stored id under the package name, so 13 is stored under
        // the key that the trimmed, lowercased " Com.Shop.App " maps to. After the report that key
        // must be gone.
        context.getSharedPreferences("pushlib", Context.MODE_PRIVATE).edit().putInt("com.shop.appId", 13).commit();
        assertTrue(reports.reportInstall(" Com.Shop.App "));
        assertFalse(context.getSharedPreferences("pushlib", Context.MODE_PRIVATE).contains("com.shop.appId"));

        // Each report sends its notify id (for installs, the stored one) with MarketID=0, and the
        // requests are recorded in call order.
        String query = "?AppPackageName=com.tellatix.mappointer&NotifyID=";
        assertEquals(Arrays.asList(
                "GET /AdsManager.svc/UpdateClickReport" + query + "11&MarketID=0",
                "GET /AdsManager.svc/UpdateCantReport" + query + "12&MarketID=0",
                "GET /AdsManager.svc/UpdateInstallReport" + query + "13&MarketID=0"), server.requests());
    }

    @Test
    public void bitmapAndBytesDownloads() {
        AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        // The present file comes first and the missing one second, so after the loop the callback
        // holds the failure values: false and a null bitmap.
        for (String path : new String[]{"/banner.png", "/missing.png"}) {
            BitmapDownloadTask task = new BitmapDownloadTask();
            task.setCallback((success, bmp) -> {
                loaded.set(success);
                bitmap.set(bmp);
            });
            task.execute(URL + path);
            shadowOf(Looper.getMainLooper()).idle();
            if (path.equals("/banner.png")) {
                assertTrue(loaded.get());
                assertEquals(30, bitmap.get().getWidth());
            }
        }
        assertFalse(loaded.get());
        assertNull(bitmap.get());

        AtomicReference<byte[]> bytes = new AtomicReference<>();
        DownloadBytesTask download = new DownloadBytesTask();
        download.setCallback(bytes::set);
        download.execute(URL + "/banner.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(banner, bytes.get());
        // A string that is not a URL also ends in a null callback, overwriting the bytes from the
        // good download.
        DownloadBytesTask bad = new DownloadBytesTask();
        bad.setCallback(bytes::set);
        bad.execute("not a url");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bytes.get());
    }

    @Test
    public void fileDownloadsToThePathOrATempFile() throws Exception {
        AtomicReference<Boolean> done = new AtomicReference<>();
        File target = new File(folder.getRoot(), "saved.png");
        DownloadFileTask task = new DownloadFileTask();
        task.setListener(done::set);
        task.execute(URL + "/banner.png", target.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.get());
        assertArrayEquals(banner, Files.readAllBytes(target.toPath()));

        DownloadFileTask temp = new DownloadFileTask();
        temp.setListener(done::set);
        // An empty target path makes the task save to a temporary file, whose path getFilePath
        // returns.
        temp.execute(URL + "/banner.png", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.get());
        assertArrayEquals(banner, Files.readAllBytes(new File(temp.getFilePath()).toPath()));

        DownloadFileTask missing = new DownloadFileTask();
        missing.setListener(done::set);
        // A file the server does not have makes the listener report false, even though the target
        // path is usable.
        missing.execute(URL + "/missing.png", new File(folder.getRoot(), "none").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(done.get());
    }

    @Test
    public void textFetchReadsJsonReply() throws Exception {
        AtomicReference<SafeJsonObject> reply = new AtomicReference<>();
        AtomicReference<Boolean> ok = new AtomicReference<>();
        TextFetchTask fetch = new TextFetchTask();
        // The callback gets a success flag and the parsed reply; both are kept so the JSON fields
        // can be checked.
        fetch.setCallback((success, json) -> {
            ok.set(success);
            reply.set(json);
        });
        fetch.execute(URL + "/offer.json");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok.get());
        assertEquals("half price", reply.get().getString("offer"));
        assertEquals(3, reply.get().getInt("days"));

        TextFetchTask missing = new TextFetchTask();
        missing.setCallback((success, json) -> {
            ok.set(success);
            reply.set(json);
        });
        // A missing file gives false and a null object.
        missing.execute(URL + "/missing.json");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ok.get());
        assertNull(reply.get());
    }

    @Test
    public void appPackageTravelsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new AppPackage(context, "com.shop.app").writeToParcel(parcel, 0);
        // Writing leaves the parcel position at the end of the data, so it must be rewound to 0
        // before reading.
        parcel.setDataPosition(0);
        assertEquals("com.shop.app", AppPackage.CREATOR.createFromParcel(parcel).getPackageName());
        parcel.recycle();
    }
}
