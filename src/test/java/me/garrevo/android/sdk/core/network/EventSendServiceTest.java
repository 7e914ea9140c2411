/*
 * Runs EventSendService under Robolectric against a local StandInServer and checks which HTTP
 * requests it makes, based on two SharedPreferences files the tests write directly. The start
 * helper creates the service, delivers one start command and idles the main looper. Because
 * AsyncTasks run inline, every send has finished when it returns. The server records each request
 * it answers as method, path and body. The tests compare those records, the stored preferences,
 * scheduled alarms and log entries against what each preference setup should produce.
 */
package me.garrevo.android.sdk.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.HashSet;

import me.garrevo.android.sdk.core.storage.SdkPreferences;
import me.garrevo.android.sdk.core.util.TimeUtils;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventSendServiceTest {

    /**
     * The temporary folder is the server's file root, so each test begins with an empty one.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences sdk = context.getSharedPreferences("garrevo_sdk", Context.MODE_PRIVATE);
    private final SharedPreferences sendState = context.getSharedPreferences("garrevo_send_state", Context.MODE_PRIVATE);
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The server listens on the fixed StandInServer.PORT, which the service under test must
        // reach.
        server = new StandInServer(folder.getRoot(), StandInServer.PORT);
        server.start();
        // The fallback tests expect this ANDROID_ID to come back as the stored device_id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the service as Android does, and lets its tasks finish. */
    private void start() {
        // startCommand takes flags 0 and start id 1; then idling runs what the service posted.
        Robolectric.buildService(EventSendService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void storeEvent(String event) {
        // Replaces the whole pending set with this one event. commit() writes it at once, so the
        // service reads it.
        sdk.edit().putStringSet("pending_events", new HashSet<>(Collections.singleton(event))).commit();
    }

    @Test
    public void sendsPendingEventsOncePerInterval() {
        storeEvent("{\"name\":\"open\"}");
        start();
        assertEquals(Collections.singletonList("POST /garrevo/events [{\"name\":\"open\"}]"), server.requests());
        assertTrue(SdkPreferences.getInstance(context).getPendingEvents().isEmpty());
        // Sending stamps last_send_time with the current TimeUtils.now(), within one unit.
        assertTrue(TimeUtils.now() - sdk.getLong("last_send_time", 0) <= 1);

        storeEvent("{\"name\":\"close\"}");
        start();
        // A second start inside the interval sends nothing, even with a new event pending.
        assertEquals(1, server.requests().size());
    }

    @Test
    public void fallbackSendsDeviceBatch() {
        sdk.edit().putBoolean("fallback_enabled", true).commit();
        // With READ_PHONE_STATE granted, the fallback reads the device id, stores it and posts the
        // batch with the app's package.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start();
        assertEquals("device-7", sdk.getString("device_id", null));
        assertEquals(Collections.singletonList("POST /garrevo/batch {\"deviceId\":\"device-7\",\"package\":\"com.tellatix.mappointer\"}"),
                server.requests());
    }

    @Test
    public void withoutDeviceInfoSchedulesOrSendsByTheSendState() {
        sdk.edit().putBoolean("fallback_enabled", true).commit();
        start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Without the permission, nothing is sent and an alarm is scheduled whose PendingIntent
        // starts this service again.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(EventSendService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(server.requests().isEmpty());

        // A valid send state checked one unit ago still holds the send back.
        sendState.edit().putBoolean("state_valid", true).putLong("last_check", TimeUtils.now() - 1).commit();
        start();
        assertTrue(server.requests().isEmpty());

        // Three units since the last check lets the batch go, so the waiting gap is more than 1
        // unit and at most 3.
        sendState.edit().putLong("last_check", TimeUtils.now() - 3).commit();
        start();
        assertEquals("device-7", sdk.getString("device_id", null));
        assertEquals(1, server.requests().size());
        assertTrue(server.requests().get(0).startsWith("POST /garrevo/batch {\"deviceId\":\"device-7\""));
    }

    @Test
    public void failureIsReportedAndServiceGoesOn() {
        storeEvent("{\"name\":\"open\"}");
        // Storing last_send_time as a string makes reading it as a long throw. The failure is
        // logged at DEBUG, naming doInBackground.
        sdk.edit().putString("last_send_time", "yesterday").commit();
        start();
        assertTrue(server.requests().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("GarrevoSdk").get(0).msg.contains("METHOD=doInBackground"));
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("GarrevoSdk").get(0).type);

        // With the bad value removed, the next start sends normally, so the earlier failure left
        // the service usable.
        sdk.edit().remove("last_send_time").commit();
        start();
        assertEquals(1, server.requests().size());
    }
}
