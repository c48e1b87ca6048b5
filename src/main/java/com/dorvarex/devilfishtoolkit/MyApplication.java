package com.dorvarex.devilfishtoolkit;

import android.app.ActivityManager;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.dorvarex.devilfishtoolkit.utils.AppOpenManager;

/**
 * A {@link Application} class that initializes the Google Mobile Ads SDK and creates the app
 * open ad manager.
 */
public class MyApplication extends Application {

    /**
     * Held in a static field so the manager stays referenced for the life of the process.
     */
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only initialize in the app's main process.
        if (!(getApplicationContext().getPackageName().equals(getCurrentProcessName()))) {
            return;
        }
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {
            Log.d("MyApplication", initializationStatus.getAdapterStatusMap().toString());
        });

        // Create an instance of the AppOpenManager class.
        appOpenManager = new AppOpenManager(this);
    }

    /**
     * Returns "" when no entry matches this pid. That never equals the package name, so
     * initialisation is skipped.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getApplicationContext()
                .getSystemService(Application.ACTIVITY_SERVICE);
        String processName = "";
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName;
            }
        }
        return processName;
    }

}
