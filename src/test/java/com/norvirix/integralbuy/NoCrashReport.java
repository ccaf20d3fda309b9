package com.norvirix.integralbuy;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow: crash reporting stays off, so no test reaches for the crash service's host. */
@Implements(CrashReport.class)
public class NoCrashReport {
    @Implementation
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
