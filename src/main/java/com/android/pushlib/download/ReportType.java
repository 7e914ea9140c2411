package com.android.pushlib.download;

/** The reports ReportSender sends. */
final class ReportType {
    static final int UpdateInstall = 1;
    static final int UpdateCant = 2;
    static final int UpdateClick = 3;
}
