/*
 * Runs as a started, unbound service that checks in the background whether a send is due. On the
 * main thread, it then uploads pending events, or falls back to a batch send or a reschedule. The
 * background step initializes the SDK if needed and compares the time since the last send with the
 * configured interval. Its boolean result drives onPostExecute. onStartCommand, doInBackground and
 * onPostExecute each catch every Throwable and report it with tags naming section, class and
 * method, ignoring any failure of the report itself.
 */
package me.garrevo.android.sdk.core.network;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import java.util.WeakHashMap;

import me.garrevo.android.sdk.core.init.SdkInitializer;
import me.garrevo.android.sdk.core.scheduler.EventSenderScheduler;
import me.garrevo.android.sdk.core.storage.SdkPreferences;
import me.garrevo.android.sdk.core.storage.SendStateStore;
import me.garrevo.android.sdk.core.util.DeviceUtils;
import me.garrevo.android.sdk.core.util.ErrorReporter;
import me.garrevo.android.sdk.core.util.TimeUtils;

public class EventSendService extends Service {

    /**
     * Application context set in onStartCommand before the task starts, and read by the inner task
     * in both of its steps.
     */
    private Context m_context;

    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        try {

            m_context = getApplicationContext();

            // The timing check runs off the main thread, and its result is delivered back to the
            // main thread in onPostExecute.
            new CheckSendingEventsTask().execute();
        } catch (Throwable throwable) {
            try {
                final WeakHashMap<String, String> tags = new WeakHashMap<>();
                tags.put("SECTION", "SERVICE");
                tags.put("CLASS", "EventSendService");
                tags.put("METHOD", "onStartCommand");
                ErrorReporter.report(3, tags, throwable);
            } catch (Throwable throwable2) {
                //ignore
            }
        }

        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed unless start intents are still pending.
        return START_NOT_STICKY;
    }

    private class CheckSendingEventsTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(final Void... params) {
            try {
                if (!SdkInitializer.isInitialized())
                    SdkInitializer.initialize(m_context);

                // the send interval is kept in milliseconds, the timestamps in seconds
                if (TimeUtils.now() - SdkPreferences.getInstance(m_context).getLastSendTime() < SdkPreferences.getInstance(getApplicationContext()).getSendInterval() / 1000L)
                    return false;

                // For example, an interval of 60000 ms gives 60. With the last send at 1000, a
                // check at 1030 has a gap of 30, which is under 60, so it returns false. A check
                // at 1060 has a gap of exactly 60 and returns true.
                return true;
            } catch (Throwable throwable) {
                try {
                    final WeakHashMap<String, String> tags = new WeakHashMap<>();
                    tags.put("SECTION", "SERVICE");
                    tags.put("CLASS", "CheckSendingEventsAsyncTask");
                    tags.put("METHOD", "doInBackground");
                    ErrorReporter.report(3, tags, throwable);
                } catch (Throwable throwable2) {
                    //ignore
                }
            }


            // Reached only after an exception, so a failed check never leads to a send.
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean canSend) {
            try {
                // canSend is always a boxed true or false, because every path of doInBackground
                // returns one.
                if (canSend) {
                    if (SdkPreferences.getInstance(m_context).hasPendingEvents()) {
                        if (!SdkInitializer.isInitialized())
                            SdkInitializer.initialize(m_context);

                        // The last send time is set to the stored next send time, not to now,
                        // before the upload task starts.
                        SdkPreferences.getInstance(m_context).setLastSendTime(SdkPreferences.getInstance(m_context).getNextSendTime());
                        new EventUploadTask(EventSendService.this).execute();
                    } else if (SdkPreferences.getInstance(m_context).isFallbackEnabled()) {
                        if (DeviceUtils.hasDeviceInfo(m_context)) {

                            SdkPreferences pref = SdkPreferences.getInstance(m_context);
                            pref.setDeviceId(DeviceUtils.getDeviceId(m_context));
                            new EventBatchSender(m_context).send();

                        } else if (!SendStateStore.getInstance(m_context).isStateValid()) {
                            // Reached when no device info is available and the send state is not
                            // valid, so a schedule is requested instead of a send.
                            EventSenderScheduler scheduler = new EventSenderScheduler(m_context);
                            scheduler.schedule();
                        } else if (TimeUtils.now() - SendStateStore.getInstance(m_context).getLastCheck() > 2) {

                            // Reached when the state is valid and more than 2 time units have
                            // passed since the last check. The device id is filled only if absent
                            // here, while the first fallback branch always overwrites it.
                            SdkPreferences pref = SdkPreferences.getInstance(m_context);
                            if (pref.getDeviceId() == null)
                                pref.setDeviceId(DeviceUtils.getDeviceId(m_context));
                            new EventBatchSender(m_context).send();
                        }

                    }
                }
            } catch (Throwable throwable) {
                try {
                    final WeakHashMap<String, String> tags = new WeakHashMap<>();
                    tags.put("SECTION", "SERVICE");
                    tags.put("CLASS", "CheckSendingEventsAsyncTask");
                    tags.put("METHOD", "onPostExecute");
                    ErrorReporter.report(3, tags, throwable);
                } catch (Throwable throwable2) {
                    //ignore
                }
            }
        }
    }
}
