/*
 * Browses a hierarchical content table and shows it in a scrolling list. A navigation history of
 * comma-separated "id,parent,type[,scroll]" strings drives which query runs. queryContent picks
 * one of four SQL queries and one of two database helpers, chosen once in onCreate. The history
 * stack is pushed on navigation and popped by the hidden getData button, which the back key also
 * triggers. onCreate also restores orientation and font size, wires the drawer menu, and watches
 * the "SyncDB" background work so an empty first list is reloaded after a sync finishes. It then
 * starts an in-app update check whose mode depends on how far the reported version is ahead of the
 * installed one.
 */
package com.valmetro.sanatansanskriti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.valmetro.sanatansanskriti.adapter.ContentAdapter;
import com.valmetro.sanatansanskriti.database.DatabaseHelper;
import com.valmetro.sanatansanskriti.database.DatabaseHelper2;
import com.valmetro.sanatansanskriti.database.model.AppConfig;
import com.valmetro.sanatansanskriti.database.model.Content;
import com.valmetro.sanatansanskriti.util.MessageDialog;
import com.valmetro.sanatansanskriti.util.SharedPrefs;
import com.valmetro.sanatansanskriti.util.VersionManager;
import com.sanojpunchihewa.updatemanager.UpdateManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several fields are static (fontSize, position, historyStack, the sync flags, dbType), so their
 * values are shared by every instance and outlive a recreated activity; onCreate resets position
 * and seeds historyStack, but the sync flags and hasContent keep their earlier values.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Built in onCreate with mode(0), then replaced inside onReceiveVersionCode by a freshly built
     * manager whose mode depends on the version gap; start() is called on that replacement.
     */
    UpdateManager updateManager;

    Button getDataButton;

    FloatingActionButton plusButton;
    FloatingActionButton minusButton;
    ListView listView;
    private DatabaseHelper contentDatabase;
    private DatabaseHelper2 contentDatabase2;

    /**
     * Backing list handed to ContentAdapter; refreshContent clears and refills this same list so
     * notifyDataSetChanged is enough, while the getData button assigns a new list and a new
     * adapter together.
     */
    ArrayList<Content> contentItems = new ArrayList<>();
    /**
     * Text size shared statically; loaded from the FontSize preference (default 24) and kept
     * between 16 and 38 by the minus and plus buttons.
     */
    public static int fontSize = 24;

    /**
     * Set only after a RUNNING state of the SyncDB work is seen, so later ENQUEUED or SUCCEEDED
     * states can be read as the end of a run rather than work that never started.
     */
    static boolean syncRunning = false;
    /**
     * Set true only when the first root query in onCreate returns rows; nothing here sets it back
     * to false. It decides whether a finished sync reloads the list.
     */
    static boolean hasContent = false;
    static boolean syncCompleted = false;
    ContentAdapter contentAdapter;
    public static Map<TextView, Float> textSizes = new HashMap<TextView, Float>();

    private String orientationPreference = "portrait";
    public static int position = 0;
    /**
     * Each entry is "id,parent,type" with an optional fourth scroll position, read by the getData
     * button; index 0 is the root entry "0,0,0,0" pushed in onCreate.
     */
    public static ArrayList<String> historyStack = new ArrayList<String>();
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    private ConstraintLayout rootLayout;
    private SpinKitView progressBar;
    private Calendar calendar = Calendar.getInstance();
    /**
     * A value of 2 routes every query to DatabaseHelper; any other value uses DatabaseHelper2. It
     * is set once in onCreate from the DBType preference and read by queryContent.
     */
    private static int dbType = 1;
    TextView textView;
    private MessageDialog confirmDialog;
    ArrayList<AppConfig> appConfigItems = new ArrayList<>();
    // A new LiveData comes back on each getWorkInfosByTagLiveData call, so the one observed is kept
    // to remove the observer from.
    private LiveData<List<WorkInfo>> syncInfos;
    private Observer<List<WorkInfo>> syncObserver;

    /**
     * Picks a query by which argument is positive, in this precedence: id, then parent together
     * with type, then type alone, then children of parent. Examples: (0,5,3) selects type 3 under
     * parent 5 with args ["3","5"]; (0,0,0) falls to the children query with args ["0","0"],
     * returning rows whose parent is 0 or that parent_child links under 0.
     */
    private ArrayList<Content> queryContent(int id, int parent, int type) {
        ArrayList<Content> queryResult = new ArrayList<Content>();
        // The args array is built in the same branch order as the queries below, so its element
        // order must match the placeholder order of the SQL chosen later.
        String[] args = new String[0];

        if (id > 0) {
            args = new String[]{String.valueOf(id)};
        } else if (parent > 0 && type > 0) {
            // Type comes first because the matching query tests type before parent.
            args = new String[]{String.valueOf(type), String.valueOf(parent)};
        } else if (type > 0) {
            args = new String[]{String.valueOf(type)};
        } else {
            // Parent is passed twice because the children query has two placeholders: the direct
            // parent column and the parent_child link table.
            args = new String[]{String.valueOf(parent), String.valueOf(parent)};
        }

        // The id-only and type-only queries wrap type, sortorder, groupid, parent, newcontent,
        // featured, video, param5 and param6 in COALESCE(…,0) and lang in COALESCE(…,1). The two
        // parent-based queries return those columns as stored, nulls included. Every query also
        // computes childcount as the number of active rows whose parent is this row.
        if (id > 0) {
            //Query by item id
            if (dbType == 2) {
                // Both branches run identical SQL; only the helper differs: queryContents on
                // DatabaseHelper when dbType is 2, queryItems on DatabaseHelper2 otherwise. A
                // change to one query text needs the same change in its twin.
                queryResult = new ArrayList<>(contentDatabase.queryContents("SELECT `c1`.`id`, `c1`.`title`, `c1`.`subtitle`, `c1`.`content1`, `c1`.`content2`, `c1`.`content3`, `c1`.`icon`, `c1`.`iconpath`, `c1`.`thumbnail`, `c1`.`thumbnailpath`, `c1`.`image`, `c1`.`imagepath`, `c1`.`audio`, `c1`.`audiopath`, `c1`.`vid`, `c1`.`vidpath`, COALESCE(`c1`.`type`,0) `type`, COALESCE(`c1`.`sortorder`,0) `sortorder`, COALESCE(`c1`.`groupid`,0) `groupid`, COALESCE(`c1`.`parent`,0) `parent`, `c1`.`deity`, `c1`.`source`, `c1`.`author`, COALESCE(`c1`.`newcontent`,0) `newcontent`, COALESCE(`c1`.`featured`,0) `featured`,  COALESCE(`c1`.`video`,0) `video`,  `c1`.`mantra`, `c1`.`yantra`, `c1`.`aarti`, `c1`.`bhajan`, `c1`.`vratakatha`, `c1`.`poster`, `c1`.`mobilewallpaper`, `c1`.`desktopwallpaper`,  (SELECT COUNT(`c`.`id`) FROM `content` `c` WHERE `c`.`parent` = `c1`.`id` AND `c`.`status` = 1) `childcount`, `c1`.`param1`, `c1`.`param2`, `c1`.`param3`, `c1`.`param4`, COALESCE(`c1`.`param5`, 0) AS `param5`, COALESCE(`c1`.`param6`, 0) AS `param6`,  COALESCE(`c1`.`lang`, 1) AS `lang`, `c1`.`dateupdated`, `c1`.`datecreated`, `c1`.`status` FROM `content` `c1` WHERE `c1`.`id` = ? AND `c1`.`status` = 1;", args));
            } else {
                queryResult = new ArrayList<>(contentDatabase2.queryItems("SELECT `c1`.`id`, `c1`.`title`, `c1`.`subtitle`, `c1`.`content1`, `c1`.`content2`, `c1`.`content3`, `c1`.`icon`, `c1`.`iconpath`, `c1`.`thumbnail`, `c1`.`thumbnailpath`, `c1`.`image`, `c1`.`imagepath`, `c1`.`audio`, `c1`.`audiopath`, `c1`.`vid`, `c1`.`vidpath`, COALESCE(`c1`.`type`,0) `type`, COALESCE(`c1`.`sortorder`,0) `sortorder`, COALESCE(`c1`.`groupid`,0) `groupid`, COALESCE(`c1`.`parent`,0) `parent`, `c1`.`deity`, `c1`.`source`, `c1`.`author`, COALESCE(`c1`.`newcontent`,0) `newcontent`, COALESCE(`c1`.`featured`,0) `featured`,  COALESCE(`c1`.`video`,0) `video`,  `c1`.`mantra`, `c1`.`yantra`, `c1`.`aarti`, `c1`.`bhajan`, `c1`.`vratakatha`, `c1`.`poster`, `c1`.`mobilewallpaper`, `c1`.`desktopwallpaper`,  (SELECT COUNT(`c`.`id`) FROM `content` `c` WHERE `c`.`parent` = `c1`.`id` AND `c`.`status` = 1) `childcount`, `c1`.`param1`, `c1`.`param2`, `c1`.`param3`, `c1`.`param4`, COALESCE(`c1`.`param5`, 0) AS `param5`, COALESCE(`c1`.`param6`, 0) AS `param6`,  COALESCE(`c1`.`lang`, 1) AS `lang`, `c1`.`dateupdated`, `c1`.`datecreated`, `c1`.`status` FROM `content` `c1` WHERE `c1`.`id` = ? AND `c1`.`status` = 1;", args));
            }


        } else if (parent > 0 && type > 0) {
            if (dbType == 2) {
                // Active children of a given parent with a given type, ordered by sortorder and
                // then id so rows with equal sortorder keep a stable order.
                queryResult = new ArrayList<>(contentDatabase.queryContents("SELECT `c1`.`id`, `c1`.`title`, `c1`.`subtitle`, `c1`.`content1`, `c1`.`content2`, `c1`.`content3`, `c1`.`icon`, `c1`.`iconpath`, `c1`.`thumbnail`, `c1`.`thumbnailpath`, `c1`.`image`, `c1`.`imagepath`, `c1`.`audio`, `c1`.`audiopath`, `c1`.`vid`, `c1`.`vidpath`, `c1`.`type`, `c1`.`sortorder`, `c1`.`groupid`, `c1`.`parent`, `c1`.`deity`, `c1`.`source`, `c1`.`author`, `c1`.`newcontent`, `c1`.`featured`,  `c1`.`video`,  `c1`.`mantra`, `c1`.`yantra`, `c1`.`aarti`, `c1`.`bhajan`, `c1`.`vratakatha`, `c1`.`poster`, `c1`.`mobilewallpaper`, `c1`.`desktopwallpaper`,  (SELECT COUNT(`c`.`id`) FROM `content` `c` WHERE `c`.`parent` = `c1`.`id` AND `c`.`status` = 1) `childcount`, `c1`.`param1`, `c1`.`param2`, `c1`.`param3`, `c1`.`param4`, `c1`.`param5`, `c1`.`param6`, `c1`.`lang`, `c1`.`dateupdated`, `c1`.`datecreated`, `c1`.`status` FROM `content` `c1` WHERE `c1`.`type` = ? AND `c1`.`parent` = ? AND `c1`.`status` = 1 ORDER BY `c1`.`sortorder` ASC, `c1`.`id` ASC;", args));
            } else {
                queryResult = new ArrayList<>(contentDatabase2.queryItems("SELECT `c1`.`id`, `c1`.`title`, `c1`.`subtitle`, `c1`.`content1`, `c1`.`content2`, `c1`.`content3`, `c1`.`icon`, `c1`.`iconpath`, `c1`.`thumbnail`, `c1`.`thumbnailpath`, `c1`.`image`, `c1`.`imagepath`, `c1`.`audio`, `c1`.`audiopath`, `c1`.`vid`, `c1`.`vidpath`, `c1`.`type`, `c1`.`sortorder`, `c1`.`groupid`, `c1`.`parent`, `c1`.`deity`, `c1`.`source`, `c1`.`author`, `c1`.`newcontent`, `c1`.`featured`,  `c1`.`video`,  `c1`.`mantra`, `c1`.`yantra`, `c1`.`aarti`, `c1`.`bhajan`, `c1`.`vratakatha`, `c1`.`poster`, `c1`.`mobilewallpaper`, `c1`.`desktopwallpaper`,  (SELECT COUNT(`c`.`id`) FROM `content` `c` WHERE `c`.`parent` = `c1`.`id` AND `c`.`status` = 1) `childcount`, `c1`.`param1`, `c1`.`param2`, `c1`.`param3`, `c1`.`param4`, `c1`.`param5`, `c1`.`param6`, `c1`.`lang`, `c1`.`dateupdated`, `c1`.`datecreated`, `c1`.`status` FROM `content` `c1` WHERE `c1`.`type` = ? AND `c1`.`parent` = ? AND `c1`.`status` = 1 ORDER BY `c1`.`sortorder` ASC, `c1`.`id` ASC;", args));
            }
        } else if (type > 0) {
            //Query using type
            if (dbType == 2) {
                queryResult = new ArrayList<>(contentDatabase.queryContents("SELECT `c1`.`id`, `c1`.`title`, `c1`.`subtitle`, `c1`.`content1`, `c1`.`content2`, `c1`.`content3`, `c1`.`icon`, `c1`.`iconpath`, `c1`.`thumbnail`, `c1`.`thumbnailpath`, `c1`.`image`, `c1`.`imagepath`, `c1`.`audio`, `c1`.`audiopath`, `c1`.`vid`, `c1`.`vidpath`, COALESCE(`c1`.`type`,0) `type`, COALESCE(`c1`.`sortorder`,0) `sortorder`, COALESCE(`c1`.`groupid`,0) `groupid`, COALESCE(`c1`.`parent`,0) `parent`, `c1`.`deity`, `c1`.`source`, `c1`.`author`, COALESCE(`c1`.`newcontent`,0) `newcontent`, COALESCE(`c1`.`featured`,0) `featured`,  COALESCE(`c1`.`video`,0) `video`,  `c1`.`mantra`, `c1`.`yantra`, `c1`.`aarti`, `c1`.`bhajan`, `c1`.`vratakatha`, `c1`.`poster`, `c1`.`mobilewallpaper`, `c1`.`desktopwallpaper`,  (SELECT COUNT(`c`.`id`) FROM `content` `c` WHERE `c`.`parent` = `c1`.`id` AND `c`.`status` = 1) `childcount`, `c1`.`param1`, `c1`.`param2`, `c1`.`param3`, `c1`.`param4`, COALESCE(`c1`.`param5`, 0) AS `param5`, COALESCE(`c1`.`param6`, 0) AS `param6`,  COALESCE(`c1`.`lang`, 1) AS `lang`, `c1`.`dateupdated`, `c1`.`datecreated`, `c1`.`status` FROM `content` `c1` WHERE `c1`.`type` = ? AND `c1`.`status` = 1 ORDER BY `c1`.`sortorder` ASC, `c1`.`id` ASC;", args));
            } else {
                queryResult = new ArrayList<>(contentDatabase2.queryItems("SELECT `c1`.`id`, `c1`.`title`, `c1`.`subtitle`, `c1`.`content1`, `c1`.`content2`, `c1`.`content3`, `c1`.`icon`, `c1`.`iconpath`, `c1`.`thumbnail`, `c1`.`thumbnailpath`, `c1`.`image`, `c1`.`imagepath`, `c1`.`audio`, `c1`.`audiopath`, `c1`.`vid`, `c1`.`vidpath`, COALESCE(`c1`.`type`,0) `type`, COALESCE(`c1`.`sortorder`,0) `sortorder`, COALESCE(`c1`.`groupid`,0) `groupid`, COALESCE(`c1`.`parent`,0) `parent`, `c1`.`deity`, `c1`.`source`, `c1`.`author`, COALESCE(`c1`.`newcontent`,0) `newcontent`, COALESCE(`c1`.`featured`,0) `featured`,  COALESCE(`c1`.`video`,0) `video`,  `c1`.`mantra`, `c1`.`yantra`, `c1`.`aarti`, `c1`.`bhajan`, `c1`.`vratakatha`, `c1`.`poster`, `c1`.`mobilewallpaper`, `c1`.`desktopwallpaper`,  (SELECT COUNT(`c`.`id`) FROM `content` `c` WHERE `c`.`parent` = `c1`.`id` AND `c`.`status` = 1) `childcount`, `c1`.`param1`, `c1`.`param2`, `c1`.`param3`, `c1`.`param4`, COALESCE(`c1`.`param5`, 0) AS `param5`, COALESCE(`c1`.`param6`, 0) AS `param6`,  COALESCE(`c1`.`lang`, 1) AS `lang`, `c1`.`dateupdated`, `c1`.`datecreated`, `c1`.`status` FROM `content` `c1` WHERE `c1`.`type` = ? AND `c1`.`status` = 1 ORDER BY `c1`.`sortorder` ASC, `c1`.`id` ASC;", args));
            }

        } else {
            // A row counts as a child either through its own parent column or through an active
            // parent_child link, so one item can appear under several parents.
            if (dbType == 2) {
                //Query children of parent
                queryResult = new ArrayList<>(contentDatabase.queryContents("SELECT `c1`.`id`, `c1`.`title`, `c1`.`subtitle`, `c1`.`content1`, `c1`.`content2`, `c1`.`content3`, `c1`.`icon`, `c1`.`iconpath`, `c1`.`thumbnail`, `c1`.`thumbnailpath`, `c1`.`image`, `c1`.`imagepath`, `c1`.`audio`, `c1`.`audiopath`, `c1`.`vid`, `c1`.`vidpath`, `c1`.`type`, `c1`.`sortorder`, `c1`.`groupid`, `c1`.`parent`, `c1`.`deity`, `c1`.`source`, `c1`.`author`, `c1`.`newcontent`, `c1`.`featured`,  `c1`.`video`,  `c1`.`mantra`, `c1`.`yantra`, `c1`.`aarti`, `c1`.`bhajan`, `c1`.`vratakatha`, `c1`.`poster`, `c1`.`mobilewallpaper`, `c1`.`desktopwallpaper`,  (SELECT COUNT(`c`.`id`) FROM `content` `c` WHERE `c`.`parent` = `c1`.`id` AND `c`.`status` = 1) `childcount`, `c1`.`param1`, `c1`.`param2`, `c1`.`param3`, `c1`.`param4`, `c1`.`param5`, `c1`.`param6`, `c1`.`lang`, `c1`.`dateupdated`, `c1`.`datecreated`, `c1`.`status` FROM `content` `c1` WHERE (`c1`.`parent` = ? OR `c1`.`id` IN (SELECT `parent_child`.`child` FROM `parent_child` WHERE `parent_child`.`parent` = ? AND `parent_child`.`status` = 1)) AND `c1`.`status` = 1 ORDER BY `c1`.`sortorder` ASC, `c1`.`id` ASC;", args));
            } else {
                queryResult = new ArrayList<>(contentDatabase2.queryItems("SELECT `c1`.`id`, `c1`.`title`, `c1`.`subtitle`, `c1`.`content1`, `c1`.`content2`, `c1`.`content3`, `c1`.`icon`, `c1`.`iconpath`, `c1`.`thumbnail`, `c1`.`thumbnailpath`, `c1`.`image`, `c1`.`imagepath`, `c1`.`audio`, `c1`.`audiopath`, `c1`.`vid`, `c1`.`vidpath`, `c1`.`type`, `c1`.`sortorder`, `c1`.`groupid`, `c1`.`parent`, `c1`.`deity`, `c1`.`source`, `c1`.`author`, `c1`.`newcontent`, `c1`.`featured`,  `c1`.`video`,  `c1`.`mantra`, `c1`.`yantra`, `c1`.`aarti`, `c1`.`bhajan`, `c1`.`vratakatha`, `c1`.`poster`, `c1`.`mobilewallpaper`, `c1`.`desktopwallpaper`,  (SELECT COUNT(`c`.`id`) FROM `content` `c` WHERE `c`.`parent` = `c1`.`id` AND `c`.`status` = 1) `childcount`, `c1`.`param1`, `c1`.`param2`, `c1`.`param3`, `c1`.`param4`, `c1`.`param5`, `c1`.`param6`, `c1`.`lang`, `c1`.`dateupdated`, `c1`.`datecreated`, `c1`.`status` FROM `content` `c1` WHERE (`c1`.`parent` = ? OR `c1`.`id` IN (SELECT `parent_child`.`child` FROM `parent_child` WHERE `parent_child`.`parent` = ? AND `parent_child`.`status` = 1)) AND `c1`.`status` = 1 ORDER BY `c1`.`sortorder` ASC, `c1`.`id` ASC;", args));
            }
        }
        return queryResult;
    }

    /**
     * Only ever makes items visible and never hides any, so each item's default visibility comes
     * from the menu resource. The app_info item appears when the SendToWalkthrough preference is
     * true.
     */
    private void updateMenuItems() {
        Menu nav_Menu = navigationView.getMenu();
        if (!(getClass().getName() == MainActivity.class.getName())) {
            nav_Menu.findItem(R.id.main).setVisible(true);
        }
        if (BaseApplication.appSettings.getPrefBoolean("SendToWalkthrough", false)) {
            nav_Menu.findItem(R.id.app_info).setVisible(true);
        }
    }

    /**
     * An unseen id is appended. An id already present at index i truncates the stack: index 0
     * leaves only that id, while any later index keeps the entries before it and drops the match.
     * Example: with [A,B,C], pushing D gives [A,B,C,D], pushing B gives [A], and pushing A gives
     * [A].
     */
    public void pushHistory(String itemId) {
        if (historyStack.contains(itemId)) {
            for (int i = 0; i < historyStack.size(); i++) {
                if (historyStack.get(i).equals(itemId)) {
                    List<String> tempStack = new ArrayList<>();
                    if (i == 0) {
                        tempStack.add(itemId);
                    } else {
                        tempStack = new ArrayList<>(historyStack.subList(0, i));
                    }
                    historyStack.clear();
                    historyStack.addAll(tempStack);
                    break;
                }
            }

        } else {
            historyStack.add(itemId);
        }

    }

    /**
     * Only request codes 781 and 782 are acted on, and a resultCode of 1 is treated as a failure
     * for both; other codes fall straight through to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Toast toast;

        if(requestCode == 781) {
            if(resultCode == RESULT_OK) {
                toast = FancyToast.makeText(MainActivity.this, "Downloading update. You can keep using app.", Toast.LENGTH_SHORT, FancyToast.INFO, false);
                toast.show();
            } else if(resultCode == RESULT_CANCELED) {
                toast = FancyToast.makeText(MainActivity.this, "Keep your app updated to receive new features and fixes.", Toast.LENGTH_SHORT, FancyToast.INFO, false);
                toast.show();
            } else if(resultCode == 1) {
                toast = FancyToast.makeText(MainActivity.this, "Update Failed. Try again later.", Toast.LENGTH_SHORT, FancyToast.ERROR, false);
                toast.show();
            }
        } else if(requestCode == 782) {
            if(resultCode == RESULT_OK) {
                toast = FancyToast.makeText(MainActivity.this, "Updating...", Toast.LENGTH_SHORT, FancyToast.SUCCESS, false);
                toast.show();
            } else if(resultCode == RESULT_CANCELED) {
                FancyToast.makeText(MainActivity.this, "You need to update app to continue using it.", Toast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                // On this request code, cancelling closes every activity in the task instead of
                // continuing.
                finishAffinity();
            } else if(resultCode == 1) {
                toast = FancyToast.makeText(MainActivity.this, "Update Failed. Try again later.", Toast.LENGTH_SHORT, FancyToast.ERROR, false);
                toast.show();
            }
        }

        // Runs for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With at most the root entry left, shows the exit dialog; otherwise navigation goes back one
     * level through the getData button's pop logic.
     */
    @Override
    public void onBackPressed() {
        if (historyStack.size() <= 1) {
            confirmDialog.populate(getString(R.string.title_confirm_homeExit), getString(R.string.homeExit), getString(R.string.dialog_ok_home),
                    getString(R.string.dialog_cancel_home), 2, 1);
            confirmDialog.show();

            // The listeners are attached after show() and replaced on each back press. OK opens
            // the store page for this package, and cancel exits.
            confirmDialog.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    confirmDialog.dismiss();
                }
            });

            confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The qualified super call is needed inside the anonymous listener to reach
                    // the activity's own back handling.
                    MainActivity.super.onBackPressed();
                    confirmDialog.dismiss();
                    finishAffinity();
                }
            });
        } else {
            // Reuses the getData listener so back navigation and that button pop the history in
            // the same way.
            getDataButton.performClick();
        }
    }

    /**
     * The order matters. The database helper must exist before the first query, the adapter before
     * the font buttons notify it, and confirmDialog before the back key can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseApplication.refreshActivityState();
        setContentView(R.layout.activity_main);

        // Only "portrait" and "landscape" lock the orientation; any other stored value leaves the
        // platform default.
        orientationPreference = BaseApplication.appSettings.getPrefString("OrientationPreference", "portrait");
        if (orientationPreference.equals("portrait")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientationPreference.equals("landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        // Adding the toggle as a drawer listener and calling syncState keeps the action-bar icon
        // in step with the drawer; onOptionsItemSelected forwards home presses to it.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.nav_open, R.string.nav_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.progressbar);
        getDataButton = findViewById(R.id.getdata);
        minusButton = findViewById(R.id.floating_minus);
        plusButton = findViewById(R.id.floating_plus);
        listView = findViewById(R.id.lvRecords);
        textView = findViewById(R.id.textView);
        rootLayout = findViewById(R.id.rootLayout);

        fontSize = BaseApplication.appSettings.getPrefInt("FontSize", 24);

        navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                Intent i;
                switch (menuItem.getItemId()) {
                    case R.id.main:
                        // The root entry is already at index 0, so pushHistory collapses the stack
                        // to just the root before the list is reloaded.
                        pushHistory("0,0,0,0");
                        refreshContent(0, 0, 0);
                        break;
                    case R.id.whatsnew:
                        i = new Intent(MainActivity.this, webview.class);
                        i.putExtra("URI", getString(R.string.whatsNew));
                        startActivity(i);
                        break;
                    case R.id.feedback:
                        i = new Intent(MainActivity.this, webview.class);
                        i.putExtra("URI", getString(R.string.feedbackForm));
                        startActivity(i);
                        break;

                    case R.id.app_info:
                        i = new Intent(MainActivity.this, walkthrough.class);
                        startActivity(i);
                        break;
                    case R.id.share_apps:
                        // Any exception while building or launching the share chooser is caught,
                        // so the drawer still closes below.
                        try {
                            i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareMessage) + " \n*" + getString(R.string.app_name) + "* \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                            startActivity(Intent.createChooser(i, "Share via"));
                        } catch (Exception e) {
                        }
                        break;
                    case R.id.privacy_policy:
                        i = new Intent(MainActivity.this, webview.class);
                        i.putExtra("URI", getString(R.string.privacyPolicy));
                        startActivity(i);
                        break;
                    case R.id.rate_us:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        break;

                    case R.id.more_apps:
                        i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(getString(R.string.developerapps)));
                        i.setPackage("com.android.vending");
                        startActivity(i);
                        break;

                }
                // Runs for every selection, including ids not matched by the switch.
                drawerLayout.closeDrawers();
                return true;
            }
        });
        updateMenuItems();

        if (VersionManager.versionInfo.versionType.equals("lite")) {
            BaseApplication.appSettings.isUnlocked();
        }

        // Both helpers are instance fields and start null on each new activity, so this runs on
        // every onCreate. DBType 2 opens DatabaseHelper, and every other value, including the
        // default 1, opens DatabaseHelper2.
        if (contentDatabase == null && contentDatabase2 == null) {
            dbType = BaseApplication.appSettings.getPrefInt("DBType", 1);
            if (dbType == 1) {
                contentDatabase2 = new DatabaseHelper2(getApplicationContext());
            } else if (dbType == 2) {
                contentDatabase = new DatabaseHelper(getApplicationContext());
            } else {
                contentDatabase2 = new DatabaseHelper2(getApplicationContext());
            }
        }

        // Seeds the root entry that onBackPressed and the getData button treat as the bottom of
        // the history.
        pushHistory("0,0,0,0");
        contentItems = queryContent(0, 0, 0);

        if (contentItems.size() > 0) {
            hasContent = true;
        }

        // Active app config rows in id order; the query has no placeholders, so null is passed for
        // the arguments.
        if (dbType == 2) {
            appConfigItems = new ArrayList<>(contentDatabase.queryAppConfigs("SELECT `ac`.`id`, `ac`.`setting`, `ac`.`value`, `ac`.`valuepro`, `ac`.`description`, `ac`.`valuetype`, `ac`.`startdate`, `ac`.`enddate`, `ac`.`datecreated`, `ac`.`dateupdated`, `ac`.`status` FROM `appconfig` `ac` WHERE `ac`.`status` = 1 ORDER BY `ac`.`id` ASC;", null));
        } else {
            appConfigItems = new ArrayList<>(contentDatabase2.queryRows("SELECT `ac`.`id`, `ac`.`setting`, `ac`.`value`, `ac`.`valuepro`, `ac`.`description`, `ac`.`valuetype`, `ac`.`startdate`, `ac`.`enddate`, `ac`.`datecreated`, `ac`.`dateupdated`, `ac`.`status` FROM `appconfig` `ac` WHERE `ac`.`status` = 1 ORDER BY `ac`.`id` ASC;", null));
        }

        position = 0;
        // The adapter is created over contentItems, so refreshContent's in-place updates reach it
        // through notifyDataSetChanged.
        contentAdapter = new ContentAdapter(MainActivity.this, contentItems);
        listView.setAdapter(contentAdapter);

        // Reload the list once the first database sync has finished
        syncInfos = WorkManager.getInstance(getApplicationContext())
                .getWorkInfosByTagLiveData("SyncDB");
        syncInfos.observeForever(syncObserver = new Observer<List<WorkInfo>>() {
                    @Override
                    public void onChanged(List<WorkInfo> workInfos) {
                        // observeForever has no lifecycle owner, so this observer removes itself
                        // here, and onDestroy removes it, or it keeps this activity referenced.
                        // syncRunning is set only after a RUNNING state is seen, so a finished run
                        // can be told apart from work that was merely queued.
                        if (workInfos != null && !workInfos.isEmpty()) {
                            // Example sequence: RUNNING sets syncRunning; a later SUCCEEDED then
                            // clears it, reloads the root list if the first query was empty, and
                            // detaches. If the first state seen is ENQUEUED while hasContent is
                            // already true, the observer detaches with no reload. FAILED always
                            // detaches.
                            for (WorkInfo info : workInfos) {
                                if (info.getState() == WorkInfo.State.RUNNING) {
                                    syncRunning = true;
                                } else {
                                    if (syncRunning && (info.getState() == WorkInfo.State.ENQUEUED ||
                                            info.getState() == WorkInfo.State.SUCCEEDED)) {
                                        syncRunning = false;
                                        if (!hasContent) {
                                            refreshContent(0, 0, 0);
                                        }
                                        // Removing itself does not stop the loop, so the remaining
                                        // entries are still checked and logged.
                                        syncInfos.removeObserver(this);
                                    } else if (info.getState() == WorkInfo.State.FAILED ||
                                            ((info.getState() == WorkInfo.State.ENQUEUED || info.getState() == WorkInfo.State.SUCCEEDED) && hasContent)) {
                                        syncInfos.removeObserver(this);
                                    }
                                }
                                Log.v("Info", "WorkInfo:" + info);
                            }
                        }
                    }
                });

        // Pops the top entry when at least two are present and keeps it as the parent, then
        // re-queries the new top entry. Example: with ["0,0,0,0","0,7,0,12"], it pops "0,7,0,12",
        // runs queryContent(0,0,0), and scrolls to row 12. With only the root left, parent stays
        // "" and the root is just re-queried.
        getDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String parent = "";
                if (historyStack.size() >= 2) {
                    parent = historyStack.get(historyStack.size() - 1);
                    historyStack.remove(historyStack.size() - 1);
                }
                String historyEntry = historyStack.get(historyStack.size() - 1);

                // The pop above happens before this check, so when offline the popped entry is not
                // restored and the list stays as it was while the Snackbar shows.
                if (isNetworkAvailable()) {
                    String historyElements[] = historyEntry.split(",");
                    String parentElements[] = parent.split(",");
                    contentItems = queryContent(Integer.parseInt(historyElements[0]), Integer.parseInt(historyElements[1]), Integer.parseInt(historyElements[2]));
                    // A new list and a new adapter replace the old ones, so contentAdapter and
                    // contentItems refer to this result from now on.
                    contentAdapter = new ContentAdapter(MainActivity.this, contentItems);
                    listView.setAdapter(contentAdapter);
                    if (contentAdapter != null) {
                        contentAdapter.notifyDataSetChanged();
                    }
                    // Only a fourth field greater than zero restores a scroll position; entries
                    // with three fields, and the empty parent, leave the selection alone.
                    if (parentElements.length > 3 && parentElements[3] != null && Integer.parseInt(parentElements[3]) > 0) {
                        listView.setSelection(Integer.parseInt(parentElements[3]));
                    }
                } else {
                    Snackbar.make(rootLayout,
                            "No Internet Connectivity. Please check whether your device have an active connection." ,
                            Snackbar.LENGTH_LONG).show();
                }
            }
        });

//        Functionality for decreasing textView size..
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is inclusive. Example: from 17 one click gives 16, and further clicks
                // return without changing or saving anything.
                if (fontSize <= 16) {
                    return;
                } else {
                    fontSize--;
                    if (contentAdapter != null) {
                        contentAdapter.notifyDataSetChanged();
                    }
                    // commit writes synchronously under the FontSize key that onCreate reads on
                    // the next launch; its boolean result is not checked.
                    SharedPreferences.Editor editor1 = SharedPrefs.preferences.edit();
                    editor1.putInt("FontSize", fontSize);
                    editor1.commit();
                }
            }
        });

//        textSize should not be more than 38. Case If user presses the Plus button more that max limit
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper limit mirrors the minus button. Example: from 37 one click gives 38,
                // and further clicks are ignored.
                if (fontSize >= 38) {
                    return;
                } else {
                    fontSize++;
                    if (contentAdapter != null) {
                        contentAdapter.notifyDataSetChanged();
                    }
                    SharedPreferences.Editor editor = SharedPrefs.preferences.edit();
                    editor.putInt("FontSize", fontSize);
                    editor.commit();
                }
            }
        });

        // Created here so it exists before onBackPressed can populate and show it.
        confirmDialog = new MessageDialog(MainActivity.this, false);

        e.d.b_2.c(this, "YOUR_APP_ID");
        // The initial manager carries the version listener; the branch taken there builds the
        // manager that is actually started.
        updateManager = UpdateManager.Builder(MainActivity.this)
                .mode(0);
        updateManager.addUpdateInfoListener(new UpdateManager.UpdateInfoListener() {
            @Override
            public void onReceiveVersionCode(int version) {
                // Compares the reported version with the installed versionCode. Example with
                // installed 10: 12 or higher takes the first branch with mode(1), 11 takes the
                // second with mode(0), and 10 or lower returns before start() is called.
                if (version > (BaseApplication.appSettings.loadVersionInfo(MainActivity.this).versionCode + 1)) {
                    FancyToast.makeText(MainActivity.this, "Your app version is stale and need to be updated immediately.", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
                    updateManager = UpdateManager.Builder(MainActivity.this)
                            .mode(1);
                } else if (version > BaseApplication.appSettings.loadVersionInfo(MainActivity.this).versionCode) {
                    FancyToast.makeText(MainActivity.this, "A new version is available to download.", Toast.LENGTH_LONG, FancyToast.INFO, false).show();
                    updateManager = UpdateManager.Builder(MainActivity.this)
                            .mode(0);
                } else {
                    return;
                }
                // Reached only by the two branches above, on the manager that branch just built.
                updateManager.start();
            }

            @Override
            public void onReceiveStalenessDays(int days) { }
        });

        // Download progress is received but nothing is shown.
        updateManager.addFlexibleUpdateDownloadListener(new UpdateManager.FlexibleUpdateDownloadListener() {
            @Override
            public void onDownloadProgress(long downloadedBytes, long totalBytes) {

            }
        });
    }

    /**
     * Lets the drawer toggle consume the action-bar home press first; other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (drawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches the forever observer whether or not onChanged already removed it, so the
        // finished activity is not kept referenced by WorkManager's LiveData.
        syncInfos.removeObserver(syncObserver);
        super.onDestroy();
    }

    /**
     * Returns true only when an active network exists and reports both available and connected;
     * any exception is logged and leaves the result false.
     */
    public boolean isNetworkAvailable()                                        //Checks for internet availability
    {
        boolean status = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected()) {
                status = true;
            } else {
                status = false;
            }
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return status;
    }

    /**
     * Reloads the list for the given query without touching historyStack, so callers push the
     * matching entry themselves, as the drawer's main item does. The list is cleared and refilled
     * in place, keeping the current adapter's list reference valid.
     */
    public void refreshContent(int id, int parent, int type) {
        contentItems.clear();

        ArrayList<Content> newItems = new ArrayList<Content>();
        newItems = new ArrayList<Content>(queryContent(id, parent, type));

        for (Content entry : newItems) {
            contentItems.add(entry);
        }

        // The adapter is null only before onCreate creates it. After a non-empty reload, the list
        // scrolls back to the first row.
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
            if (contentAdapter.getCount() > 0) {
                listView.setSelection(0);
            }
        }
    }

}
