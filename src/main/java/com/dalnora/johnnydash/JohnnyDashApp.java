/*
 * Initialises ACRA crash reporting when the application process starts, before any activity or
 * screen exists, so failures anywhere later in the run can be reported.
 */
package com.dalnora.johnnydash;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * Starts crash reporting before any activity; AndroidFileStorage reports failed saves through it.
 * No report address is set, so reports go nowhere.
 */
@ReportsCrashes(formUri = "")
public class JohnnyDashApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
    }
}
