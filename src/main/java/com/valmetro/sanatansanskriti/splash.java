package com.valmetro.sanatansanskriti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.valmetro.sanatansanskriti.database.DatabaseHelper;
import com.valmetro.sanatansanskriti.database.DatabaseHelper2;
import com.valmetro.sanatansanskriti.services.DataSyncWorker;
import com.valmetro.sanatansanskriti.util.SharedPrefs;
import com.valmetro.sanatansanskriti.util.VersionManager;

import java.util.concurrent.TimeUnit;

/**
 * Splash screen: fills first-run defaults, picks the database helper, schedules background sync,
 * then moves on to the walkthrough or MainActivity.
 */
public class splash extends AppCompatActivity {

    private VersionManager prefs = new VersionManager(this);
    private DatabaseHelper databaseHelper;
    private DatabaseHelper2 assetDatabase;

    private TextView errorView;
    private TextView footerView;
    private SpinKitView progressBar;

    /**
     * Static, so it outlives this activity; onCreate reloads it from the DBType preference before
     * either database helper is created.
     */
    private static int dbType = 1;

    private boolean isConfigOk = true;

    /**
     * Posts to a Handler on the calling (main) thread and runs after delayUntilNextActivity
     * milliseconds. It then finishes the splash so Back does not return to it.
     */
    private void launchActivityDelayed(final Class targetActivity, int delayUntilNextActivity) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mainIntent = new Intent(splash.this, targetActivity);
                    splash.this.startActivity(mainIntent);
                    splash.this.finish();
                }
            }, delayUntilNextActivity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs only while getPrefCount() is below 1, so values the user changes later are never reset
     * on following launches.
     */
    private void setFirstRunDefaults() {
        //check for first time application run
        //if first time run of application, set initial properties
        if (prefs.getPrefCount() < 1){
            SharedPreferences.Editor prefsEditor = SharedPrefs.preferences.edit();
            //first time run flags
            prefsEditor.putBoolean("FirstTimeRun", true);
            prefsEditor.putBoolean("FirstTimeRunWalkthrough", true);
            prefsEditor.putBoolean("SendToWalkthrough", true);
            //app default settings
            prefsEditor.putString("AppLanguage", "hi_IN");
            prefsEditor.putString("VersionType", "lite");
            prefsEditor.putString("VersionName", prefs.getVersionInfo().versionName);
            prefsEditor.putInt("VersionCode", prefs.getVersionInfo().versionCode);
            prefsEditor.putBoolean("PaymentLockScreen", false);
            prefsEditor.putBoolean("SettingsLockScreen", false);
            prefsEditor.putBoolean("sanskrit", true);
            prefsEditor.putBoolean("hinditext", false);
            prefsEditor.putBoolean("durgaupasana", false);
            prefsEditor.putInt("FontSize", 24);
            prefsEditor.putString("OrientationPreference", "portrait");
            //reset last data fetches
            prefsEditor.putLong("ContentDataLastFetched", 0);
            prefsEditor.putLong("ContentRelationsDataLastFetched", 0);
            prefsEditor.putLong("AppConfigDataLastFetched", 0);
            prefsEditor.putLong("CategoryDataLastFetched", 0);
            prefsEditor.putLong("ContentCategoryDataLastFetched", 0);
            String deviceName = prefs.getDeviceName();
            String[] EMULATOR_MARKERS = {
                    "Emulator"
            };
            //emulators get database type 2, other devices type 1
            boolean emulator = containsAny(deviceName, EMULATOR_MARKERS);
            // DBType is chosen once here. onCreate reads it back and creates DatabaseHelper2 for 1
            // and DatabaseHelper for 2.
            if (emulator) {
                prefsEditor.putInt("DBType", 2);
            } else {
                prefsEditor.putInt("DBType", 1);
            }
            // commit() stores synchronously, so DBType and FirstTimeRun are already saved when
            // onCreate and routeToNextScreen read them a moment later.
            prefsEditor.commit();
        }
    }

    /**
     * FirstTimeRun is cleared before launching. The walkthrough check therefore happens on the
     * first launch only, even if the walkthrough is left unfinished.
     */
    private void routeToNextScreen() {
        Class targetActivity = null;
        //proceed only when the configuration is ok
        if (isConfigOk){
            //if first time run of application, redirect to walkthrough sceen
            if (prefs.getPrefBoolean("FirstTimeRun", false)){
                //make changes to global prefs, next time main activity will be loaded
                SharedPreferences.Editor prefsEditor = SharedPrefs.preferences.edit();
                prefsEditor.putBoolean("FirstTimeRun", false);
                prefsEditor.commit();
                //determine which activity is to be called
                if (prefs.getPrefBoolean("SendToWalkthrough", false))
                    targetActivity = walkthrough.class;
                else
                    targetActivity = MainActivity.class;
            } else {
                //default landing activity for application
                targetActivity = MainActivity.class;
            }
            //launch target activity
            launchActivityDelayed(targetActivity, 50);
        } else {
            // With a bad configuration no activity is launched, and the splash stays open showing
            // this message.
            errorView.setText("Something is wrong.");
        }
    }

    /**
     * Checks to see if a string contains any of a list of strings
     *
     * @param base       The string to be checked
     * @param subStrings The collection of strings to check in the base
     * @return A value of true is returned if a string is found
     */
    public boolean containsAny(String base, String[] subStrings) {
        // String.contains is case-sensitive. An empty subStrings array gives false, and an empty
        // entry matches any base.
        for (String str : subStrings) {
            if (base.contains(str))
                return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //load package version
        prefs.loadPackageVersion();

        //set application initial configuration
        setFirstRunDefaults();

        // Runs after setFirstRunDefaults, so even the very first launch sees the DBType written
        // there. Any value other than 2 falls back to DatabaseHelper2.
        if (databaseHelper == null && assetDatabase == null) {
            dbType = prefs.getPrefInt("DBType", 1);
            if (dbType == 1)
                assetDatabase = new DatabaseHelper2(this.getApplicationContext());
            else if (dbType == 2)
                databaseHelper = new DatabaseHelper(this.getApplicationContext());
            else
                assetDatabase = new DatabaseHelper2(this.getApplicationContext());
        }

        //instanciate controls
        errorView = findViewById(R.id.splashError);
        footerView = findViewById(R.id.splashFooter);
        progressBar = findViewById(R.id.progressbar);

        //schedule DataSyncWorker
        PeriodicWorkRequest dataSyncRequest = new PeriodicWorkRequest.Builder(DataSyncWorker.class, 16L, TimeUnit.MINUTES)
                .addTag("SyncDB")
                .build();
        // KEEP leaves an already queued SyncDB job untouched, so calling this on every launch does
        // not restart its 16-minute period. WorkManager runs periodic work at most once every 15
        // minutes, so 16 is above that floor.
        WorkManager.getInstance(getApplicationContext()).enqueueUniquePeriodicWork("SyncDB", ExistingPeriodicWorkPolicy.KEEP, dataSyncRequest);

        //save version info when the version changed
        if (prefs.isVersionChanged())
            prefs.saveVersionInfo(VersionManager.versionInfo);

        //update activity components
        footerView.setText(footerView.getText() + " ver: " + prefs.getVersionInfo().versionName);

        // Called last, so the footer text, the sync job and the saved version info are all in
        // place before the 50 ms delayed switch finishes this activity.
        routeToNextScreen();
    }
}
