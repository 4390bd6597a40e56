/*
 * Tracks the foreground activity in static fields through lifecycle callbacks registered when the
 * application starts, and hides or shows that activity's support action bar. Each created activity
 * is recorded, gets a fresh VersionManager in appSettings, full-screen flags and the no-title
 * feature, and then has its action bar hidden. Activities that want the bar back, such as
 * PrintActivity, call refreshActivityState after super.onCreate. The static helpers rely on
 * onActivityCreated having first filled currentActivity and packageName.
 */
package com.valmetro.sanatansanskriti;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valmetro.sanatansanskriti.util.VersionManager;

public class BaseApplication extends Application {

    /**
     * Used as the log tag; it starts as a placeholder and becomes the local class name of the most
     * recently created activity.
     */
    static String currentClassName = "ClassName";
    /**
     * Empty until the first activity is created. The name checks use contains, and any string
     * contains the empty string, so an empty value would match every activity.
     */
    static String packageName = "";
    static Activity currentActivity;
    public static VersionManager appSettings;

    public static void updateActivityState() {

        Log.d(currentClassName, "ClassName: " + currentActivity.getClass().getName() +
                ", PackageName: " + packageName);

            // Only activities whose fully qualified class name includes the app's package name and
            // that have a support action bar are affected; for example
            // com.valmetro.sanatansanskriti.PrintActivity matches com.valmetro.sanatansanskriti.
            if ((currentActivity.getClass().getName().contains(packageName) &&
                    ((AppCompatActivity) currentActivity).getSupportActionBar() != null)) {
                ((AppCompatActivity) currentActivity).getSupportActionBar().hide();
            }

    }

    private void setFullScreen(){

        currentActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature must run before the content view is set. This call comes from
        // onActivityCreated, which fires during the activity's super.onCreate and so ahead of a
        // later setContentView.
        currentActivity.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    }

    public static void refreshActivityState() {

            Log.d(currentClassName, "ClassName: " + currentActivity.getClass().getName() +
                    ", PackageName: " + packageName);

            if ((currentActivity.getClass().getName().contains(packageName) && ((AppCompatActivity) currentActivity).getSupportActionBar() != null)) {
                ((AppCompatActivity) currentActivity).getSupportActionBar().show();
            }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivity = activity;

                Log.d(currentClassName, "onActivityResumed:" +activity.getLocalClassName());

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                currentActivity = activity;
                currentClassName = activity.getLocalClassName();
                packageName = getApplicationContext().getPackageName();

                appSettings = new VersionManager(getApplicationContext());

                setFullScreen();
                updateActivityState();

                Log.d(currentClassName, "onActivityCreated:" +activity.getLocalClassName());

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                currentActivity = activity;

                if (appSettings.getSavedVersionInfo().versionType.equals("lite"))  {
                    currentActivity.getClass().getName().contains(packageName);
                }

                Log.d(currentClassName, "onActivityStarted:" +activity.getLocalClassName());
            }
        });
    }
}
