/*
 * Displays the stored HTML of one content item in a WebView. onCreate reads the ID and the other
 * extras from the launching Intent and picks one of two database helpers from the DBType
 * preference. It then calls loadContents with only the id. The content1 values of the returned
 * rows are joined into one HTML string, or a fallback message is used when no row comes back, and
 * the string is loaded into the WebView. A WebPageClient attached to the WebView reports load
 * events back to this activity through its Listener methods.
 */
package com.valmetro.sanatansanskriti;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valmetro.sanatansanskriti.database.DatabaseHelper;
import com.valmetro.sanatansanskriti.database.DatabaseHelper2;
import com.valmetro.sanatansanskriti.database.model.Content;
import com.valmetro.sanatansanskriti.util.WebPageClient;

import java.util.ArrayList;

/**
 * Shows the HTML body of one content item, chosen by the "ID" extra, in a WebView, and receives
 * the page callbacks from WebPageClient.
 */
public class WebviewContent extends AppCompatActivity implements WebPageClient.Listener {
    private ConstraintLayout parentLayout;
    private WebView webView;
    /**
     * Replaced in onCreate by the list that loadContents returns.
     */
    ArrayList<Content> contentList = new ArrayList<>();

    int contentId;
    int param5;
    int param6;
    String param1;
    String param2;
    String param3;
    String param4;
    String htmlContent;
    //2 uses DatabaseHelper, any other value DatabaseHelper2
    private static int dbType = 1;

    /**
     * onCreate creates only one of these, chosen by dbType, and loadContents uses whichever one
     * dbType selects.
     */
    private DatabaseHelper sqliteStore;
    private DatabaseHelper2 contentStore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.refreshActivityState();
        setContentView(R.layout.activity_webview_content);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        parentLayout = findViewById(R.id.parentLayout);

        // Each extra is read only when it is present, so a missing key leaves the int fields at 0
        // and the String fields at null. A contentId of 0 makes loadContents skip the single-item
        // query.
        Intent intent = getIntent();
        if(intent.hasExtra("ID")){
            contentId = intent.getIntExtra("ID", 0);
        }
        if(intent.hasExtra("PARAM5")){
            param5 = intent.getIntExtra("PARAM5", 0);
        }
        if(intent.hasExtra("PARAM6")){
            param6 = intent.getIntExtra("PARAM6", 0);
        }
        if(intent.hasExtra("PARAM1")){
            param1 = intent.getStringExtra("PARAM1");
        }
        if(intent.hasExtra("PARAM2")){
            param2 = intent.getStringExtra("PARAM2");
        }
        if(intent.hasExtra("PARAM3")){
            param3 = intent.getStringExtra("PARAM3");
        }
        if(intent.hasExtra("PARAM4")){
            param4 = intent.getStringExtra("PARAM4");
        }

        // Both helpers are null on a new instance, so this step picks one. dbType is static, so
        // the value read here is shared by every instance and also drives the branch choice in
        // loadContents. Example: DBType 2 creates DatabaseHelper, while 1, 3 or no stored value
        // (default 1) creates DatabaseHelper2.
        if(sqliteStore == null && contentStore == null){
            dbType = BaseApplication.appSettings.getPrefInt("DBType", 1);
            switch (dbType){
                case 1: {
                    contentStore = new DatabaseHelper2(getApplicationContext());
                    break;
                }
                case 2: {
                    sqliteStore = new DatabaseHelper(getApplicationContext());
                    break;
                }
                default: {
                    contentStore = new DatabaseHelper2(getApplicationContext());
                    break;
                }
            }
        }

        // Starts empty so that the loop can append to it with +=.
        htmlContent = "";
        // Only the id is passed, and type and parent are 0. With contentId 7 the first query runs;
        // with contentId 0 the last branch runs with both placeholders bound to "0".
        contentList = loadContents(contentId, 0, 0);
        if(contentList.size() > 0){
            for(Content content: contentList){
                // Rows are joined in list order with no separator, and Java string concatenation
                // appends a null content1 as the text "null".
                htmlContent += content.content1;
            }
        }else{
            htmlContent = "Content not found. Check back later!";
        }
        webView = findViewById(R.id.webview);
        // Fills the view with a fixed color, which shows wherever the HTML sets no background of
        // its own.
        webView.setBackgroundColor(Color.parseColor("#fcf6b1"));
        // Lets scripts embedded in the stored HTML run.
        webView.getSettings().setJavaScriptEnabled(true);

        // Passing this activity as the listener sends the client's callbacks to onLoadError,
        // onHttpError and onPageLoaded below.
        WebPageClient webViewClient = new WebPageClient(webView, this);
        webView.setWebViewClient(webViewClient);
        // Loads the string itself, not a URL. Relative links and resources in the HTML resolve
        // against the base URL, and the history URL is null.
        webView.loadDataWithBaseURL("https://content.example", htmlContent, "text/html", "UTF-8", null);
    }


    //Loads one item by id, else items by type and parent, by type alone, or by parent including linked children
    private ArrayList<Content> loadContents(int contentId, int type, int parent){
        // Each branch replaces this with a new ArrayList copied from the helper's result, so the
        // caller gets a list that it owns.
        ArrayList<Content> loadedContents = new ArrayList<>();

        // The branches are tried in order, so a positive contentId wins over any type or parent
        // value.
        if(contentId > 0){
            // COALESCE turns null numeric columns into 0, and lang into 1, so the row reader gets
            // numbers. For each row, childcount is the number of active rows whose parent is that
            // row's id. Only rows with status 1 are returned.
            String SQL = "SELECT " +
                    "`c1`.`id`, " +
                    "`c1`.`title`, " +
                    "`c1`.`subtitle`, " +
                    "`c1`.`content1`, " +
                    "`c1`.`content2`, " +
                    "`c1`.`content3`, " +
                    "`c1`.`icon`, " +
                    "`c1`.`iconpath`, " +
                    "`c1`.`thumbnail`, " +
                    "`c1`.`thumbnailpath`, " +
                    "`c1`.`image`, " +
                    "`c1`.`imagepath`, " +
                    "`c1`.`audio`, " +
                    "`c1`.`audiopath`, " +
                    "`c1`.`vid`, " +
                    "`c1`.`vidpath`, " +
                    "COALESCE(`c1`.`type`,0) `type`, " +
                    "COALESCE(`c1`.`sortorder`,0) `sortorder`, " +
                    "COALESCE(`c1`.`groupid`,0) `groupid`, " +
                    "COALESCE(`c1`.`parent`,0) `parent`, " +
                    "`c1`.`deity`, " +
                    "`c1`.`source`, " +
                    "`c1`.`author`, " +
                    "COALESCE(`c1`.`newcontent`,0) `newcontent`, " +
                    "COALESCE(`c1`.`featured`,0) `featured`,  " +
                    "COALESCE(`c1`.`video`,0) `video`,  " +
                    "`c1`.`mantra`, " +
                    "`c1`.`yantra`, " +
                    "`c1`.`aarti`, " +
                    "`c1`.`bhajan`, " +
                    "`c1`.`vratakatha`, " +
                    "`c1`.`poster`, " +
                    "`c1`.`mobilewallpaper`, " +
                    "`c1`.`desktopwallpaper`,  " +
                    "(SELECT COUNT(`c`.`id`) FROM `content` `c` WHERE `c`.`parent` = `c1`.`id` AND `c`.`status` = 1) `childcount`, " +
                    "`c1`.`param1`, `c1`.`param2`, `c1`.`param3`, `c1`.`param4`, " +
                    "COALESCE(`c1`.`param5`, 0) AS `param5`, " +
                    "COALESCE(`c1`.`param6`, 0) AS `param6`,  " +
                    "COALESCE(`c1`.`lang`, 1) AS `lang`, " +
                    "`c1`.`dateupdated`, " +
                    "`c1`.`datecreated`, " +
                    "`c1`.`status` " +
                    "FROM `content` `c1` WHERE `c1`.`id` = ? AND `c1`.`status` = 1;";
            // The id is bound as a string to the single placeholder instead of being pasted into
            // the SQL text.
            String[] selectionArgsSearch = {String.valueOf(contentId)};
            // dbType 2 reads through DatabaseHelper.queryContents and any other value through
            // DatabaseHelper2.queryItems. These are the helpers that onCreate creates for the same
            // dbType values.
            loadedContents = (dbType == 2) ? new ArrayList<Content>(sqliteStore.queryContents(SQL, selectionArgsSearch)) : new ArrayList<Content>(contentStore.queryItems(SQL, selectionArgsSearch));
        }else if(type > 0 && parent > 0){
            //Get the data from database
            String SQL = "SELECT " +
                    "`c1`.`id`, " +
                    "`c1`.`title`, " +
                    "`c1`.`subtitle`, " +
                    "`c1`.`content1`, " +
                    "`c1`.`content2`, " +
                    "`c1`.`content3`, " +
                    "`c1`.`icon`, " +
                    "`c1`.`iconpath`, " +
                    "`c1`.`thumbnail`, " +
                    "`c1`.`thumbnailpath`, " +
                    "`c1`.`image`, " +
                    "`c1`.`imagepath`, " +
                    "`c1`.`audio`, " +
                    "`c1`.`audiopath`, " +
                    "`c1`.`vid`, " +
                    "`c1`.`vidpath`, " +
                    "`c1`.`type`, " +
                    "`c1`.`sortorder`, " +
                    "`c1`.`groupid`, " +
                    "`c1`.`parent`, " +
                    "`c1`.`deity`, " +
                    "`c1`.`source`, " +
                    "`c1`.`author`, " +
                    "`c1`.`newcontent`, " +
                    "`c1`.`featured`,  " +
                    "`c1`.`video`,  " +
                    "`c1`.`mantra`, " +
                    "`c1`.`yantra`, " +
                    "`c1`.`aarti`, " +
                    "`c1`.`bhajan`, " +
                    "`c1`.`vratakatha`, " +
                    "`c1`.`poster`, " +
                    "`c1`.`mobilewallpaper`, " +
                    "`c1`.`desktopwallpaper`,  " +
                    "(SELECT COUNT(`c`.`id`) FROM `content` `c` WHERE `c`.`parent` = `c1`.`id` AND `c`.`status` = 1) `childcount`, " +
                    "`c1`.`param1`, `c1`.`param2`, `c1`.`param3`, `c1`.`param4`, " +
                    "`c1`.`param5`, `c1`.`param6`, " +
                    "`c1`.`lang`, " +
                    "`c1`.`dateupdated`, " +
                    "`c1`.`datecreated`, " +
                    "`c1`.`status` " +
                    "FROM `content` `c1` WHERE `c1`.`type` = ? AND `c1`.`parent` = ? AND `c1`.`status` = 1 ORDER BY `c1`.`sortorder` ASC, `c1`.`id` ASC;";
            // The two values bind in order to the type and parent placeholders. Unlike the id
            // query, these columns are selected without COALESCE, so nulls reach the reader
            // unchanged. Rows come back ordered by sortorder, with id breaking ties.
            String[] selectionArgsSearch = {String.valueOf(type), String.valueOf(parent)};
            loadedContents = (dbType == 2) ? new ArrayList<Content>(sqliteStore.queryContents(SQL, selectionArgsSearch)) : new ArrayList<Content>(contentStore.queryItems(SQL, selectionArgsSearch));
        }else if(parent > 0){
            //Get the data from database
            String SQL = "SELECT " +
                    "`c1`.`id`, " +
                    "`c1`.`title`, " +
                    "`c1`.`subtitle`, " +
                    "`c1`.`content1`, " +
                    "`c1`.`content2`, " +
                    "`c1`.`content3`, " +
                    "`c1`.`icon`, " +
                    "`c1`.`iconpath`, " +
                    "`c1`.`thumbnail`, " +
                    "`c1`.`thumbnailpath`, " +
                    "`c1`.`image`, " +
                    "`c1`.`imagepath`, " +
                    "`c1`.`audio`, " +
                    "`c1`.`audiopath`, " +
                    "`c1`.`vid`, " +
                    "`c1`.`vidpath`, " +
                    "COALESCE(`c1`.`type`,0) `type`, " +
                    "COALESCE(`c1`.`sortorder`,0) `sortorder`, " +
                    "COALESCE(`c1`.`groupid`,0) `groupid`, " +
                    "COALESCE(`c1`.`parent`,0) `parent`, " +
                    "`c1`.`deity`, " +
                    "`c1`.`source`, " +
                    "`c1`.`author`, " +
                    "COALESCE(`c1`.`newcontent`,0) `newcontent`, " +
                    "COALESCE(`c1`.`featured`,0) `featured`,  " +
                    "COALESCE(`c1`.`video`,0) `video`,  " +
                    "`c1`.`mantra`, " +
                    "`c1`.`yantra`, " +
                    "`c1`.`aarti`, " +
                    "`c1`.`bhajan`, " +
                    "`c1`.`vratakatha`, " +
                    "`c1`.`poster`, " +
                    "`c1`.`mobilewallpaper`, " +
                    "`c1`.`desktopwallpaper`,  " +
                    "(SELECT COUNT(`c`.`id`) FROM `content` `c` WHERE `c`.`parent` = `c1`.`id` AND `c`.`status` = 1) `childcount`, " +
                    "`c1`.`param1`, `c1`.`param2`, `c1`.`param3`, `c1`.`param4`, " +
                    "COALESCE(`c1`.`param5`, 0) AS `param5`, " +
                    "COALESCE(`c1`.`param6`, 0) AS `param6`,  " +
                    "COALESCE(`c1`.`lang`, 1) AS `lang`, " +
                    "`c1`.`dateupdated`, " +
                    "`c1`.`datecreated`, " +
                    "`c1`.`status` " +
                    "FROM `content` `c1` WHERE `c1`.`type` = ? AND `c1`.`status` = 1 ORDER BY `c1`.`sortorder` ASC, `c1`.`id` ASC;";
            String[] selectionArgsSearch = {String.valueOf(parent)};
            loadedContents = (dbType == 2) ? new ArrayList<Content>(sqliteStore.queryContents(SQL, selectionArgsSearch)) : new ArrayList<Content>(contentStore.queryItems(SQL, selectionArgsSearch));
        }else{
            //Get the data from database
            String SQL = "SELECT " +
                    "`c1`.`id`, " +
                    "`c1`.`title`, " +
                    "`c1`.`subtitle`, " +
                    "`c1`.`content1`, " +
                    "`c1`.`content2`, " +
                    "`c1`.`content3`, " +
                    "`c1`.`icon`, " +
                    "`c1`.`iconpath`, " +
                    "`c1`.`thumbnail`, " +
                    "`c1`.`thumbnailpath`, " +
                    "`c1`.`image`, " +
                    "`c1`.`imagepath`, " +
                    "`c1`.`audio`, " +
                    "`c1`.`audiopath`, " +
                    "`c1`.`vid`, " +
                    "`c1`.`vidpath`, " +
                    "`c1`.`type`, " +
                    "`c1`.`sortorder`, " +
                    "`c1`.`groupid`, " +
                    "`c1`.`parent`, " +
                    "`c1`.`deity`, " +
                    "`c1`.`source`, " +
                    "`c1`.`author`, " +
                    "`c1`.`newcontent`, " +
                    "`c1`.`featured`,  " +
                    "`c1`.`video`,  " +
                    "`c1`.`mantra`, " +
                    "`c1`.`yantra`, " +
                    "`c1`.`aarti`, " +
                    "`c1`.`bhajan`, " +
                    "`c1`.`vratakatha`, " +
                    "`c1`.`poster`, " +
                    "`c1`.`mobilewallpaper`, " +
                    "`c1`.`desktopwallpaper`,  " +
                    "(SELECT COUNT(`c`.`id`) FROM `content` `c` WHERE `c`.`parent` = `c1`.`id` AND `c`.`status` = 1) `childcount`, " +
                    "`c1`.`param1`, `c1`.`param2`, `c1`.`param3`, `c1`.`param4`, " +
                    "`c1`.`param5`, `c1`.`param6`, " +
                    "`c1`.`lang`, " +
                    "`c1`.`dateupdated`, " +
                    "`c1`.`datecreated`, " +
                    "`c1`.`status` " +
                    "FROM `content` `c1` WHERE (`c1`.`parent` = ? OR `c1`.`id` IN " +
                    "(SELECT `parent_child`.`child` FROM `parent_child` WHERE `parent_child`.`parent` = ? AND `parent_child`.`status` = 1)) AND `c1`.`status` = 1 ORDER BY `c1`.`sortorder` ASC, `c1`.`id` ASC;";
            String[] selectionArgsSearch = {String.valueOf(type), String.valueOf(type)};
            loadedContents = (dbType == 2) ? new ArrayList<Content>(sqliteStore.queryContents(SQL, selectionArgsSearch)) : new ArrayList<Content>(contentStore.queryItems(SQL, selectionArgsSearch));
        }

        // Returns the list from whichever branch ran, and onCreate treats an empty list as content
        // not found.
        return loadedContents;
    }



    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen.
     * Returning true marks the item as handled, and any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * None of the WebPageClient callbacks takes any action here, so the WebView keeps whatever it
     * rendered.
     */
    @Override
    public void onLoadError() {
    }

    @Override
    public void onHttpError() {

    }

    @Override
    public void onPageLoaded() {

    }
}
