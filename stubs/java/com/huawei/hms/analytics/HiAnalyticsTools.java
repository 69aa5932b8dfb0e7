package com.huawei.hms.analytics;

import android.util.Log;

/**
 * Stand-in for Huawei's analytics tools (served only by Huawei's own repository). It only logs
 * that analytics logging was asked for; no analytics are collected.
 */
public final class HiAnalyticsTools {
    private HiAnalyticsTools() {
    }

    public static void enableLog() {
        Log.d("HiAnalyticsTools", "analytics log enabled");
    }
}
