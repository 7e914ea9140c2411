/*
 * Sends fire-and-forget reports about an update notification to the ad service. Each public method
 * picks a report type and calls sendReport. sendReport builds a GET URL from the ServiceUrl string
 * resource, the app's package name, the notification id and the market id, and runs it on a
 * TextFetchTask with no callback.
 */
package com.android.pushlib.download;

import android.content.Context;

import com.android.pushlib.R;
import com.android.pushlib.Utility.MarketProvider;
import com.android.pushlib.Utility.PreferenceStore;

public final class ReportSender {

    private Context context = null;

    public ReportSender(Context context) {
        this.context = context;
    }

    /**
     * Returns true as soon as the request is queued; neither the response nor a network failure is
     * ever seen here.
     */
    private boolean sendReport(long notifyId, int reportType) {
        long marketId = new MarketProvider(context).getMarket().getId();
        TextFetchTask task = new TextFetchTask();

        String type = "";
        // A reportType outside the three handled values leaves type empty, so the URL path ends
        // right after "/AdsManager.svc/".
        switch (reportType){
            case ReportType.UpdateInstall: type = "UpdateInstallReport";
                break;
            case ReportType.UpdateCant: type = "UpdateCantReport";
                break;
            case ReportType.UpdateClick: type = "UpdateClickReport";
                break;
        }
        // Example: click id 5 with market 2 requests ServiceUrl +
        // "/AdsManager.svc/UpdateClickReport?AppPackageName=<package>&NotifyID=5&MarketID=2".
        task.execute(context.getString(R.string.ServiceUrl) + "/AdsManager.svc/" + type +
                "?AppPackageName="+context.getPackageName() +
                "&NotifyID=" + String.valueOf(notifyId) + "&MarketID=" + String.valueOf(marketId));

        return true;
    }

    public boolean reportClick(long id) {
        return sendReport(id, ReportType.UpdateClick);
    }

    public boolean reportInstall(String sPkg) {
        // The id is looked up under the trimmed, lower-cased package name plus "Id", e.g. "
        // Com.Foo " becomes "com.fooId"; 0 is sent when nothing is stored.
        long notifyId = new PreferenceStore(context).getInt(sPkg.trim().toLowerCase() + "Id", 0);
        PreferenceStore preferenceStore = new PreferenceStore(context);
        preferenceStore.removeFeature(sPkg);
        return sendReport(notifyId, ReportType.UpdateInstall);
    }

    public boolean reportCant(long id) {
        return sendReport(id, ReportType.UpdateCant);
    }
}
