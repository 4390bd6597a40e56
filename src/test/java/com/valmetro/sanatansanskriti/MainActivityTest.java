/*
 * Drives the main list screen: moving into child lists and back, the exit dialog at the root, font
 * size limits, drawer actions, typed rows that open other screens, and the in-app update flow.
 * Each test starts from a main screen filled with the test content. The list is read through
 * contentItems, and the navigation path through the static MainActivity.historyStack. Rows are
 * tapped by building their views from contentAdapter, so a row does not have to be drawn to be
 * tapped.
 */
package com.valmetro.sanatansanskriti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.sanojpunchihewa.updatemanager.UpdateManager;
import com.valmetro.sanatansanskriti.database.model.Content;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The store version is set through a static hook, so it would carry into later tests. This
     * puts back the value under which no update is offered, which currentVersionStartsNoUpdate
     * relies on.
     */
    @After
    public void noStoreUpdate() {
        UpdateManager.setStoreVersion(-1, 0);
    }

    /**
     * Titles come back in adapter order, so indexOf on them gives the row position that tap passes
     * to getView.
     */
    private static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (Content content : main.contentItems) titles.add(content.title);
        return titles;
    }

    private static void tap(MainActivity main, String title) {
        ListView list = main.findViewById(R.id.lvRecords);
        // The title must be in the current list; the row view is built fresh from the adapter and
        // clicked, whether or not the list has drawn it.
        main.contentAdapter.getView(titles(main).indexOf(title), null, list).performClick();
    }

    private static Intent started(Activity activity) {
        // Each call takes the next recorded launch off the queue, so repeated calls see each
        // launch once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void browsesChildrenAndBack() throws Exception {
        MainActivity main = AppDriver.mainWithContent();
        List<String> root = Arrays.asList("Stotras", "Aartis", "Coming soon", "Settings", "Feedback page", "Print Om", "More apps", "Read online", "Support the app");
        assertEquals(root, titles(main));

        tap(main, "Aartis");
        // 13 is a direct child, 10 is linked through parent_child
        assertEquals(Arrays.asList("Shiva stotra", "Ganga aarti"), titles(main));
        // The stack holds one entry per level, with the root's entry first and the opened level's
        // entry second.
        assertEquals(Arrays.asList("0,0,0,0", "0,2,0,1"), MainActivity.historyStack);

        // Both the down and the up key events are sent so the activity sees a complete back press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(root, titles(main));
        // Going back restores the selection to the row that was opened; Aartis is at position 1 of
        // the root list.
        assertEquals(1, ((ListView) main.findViewById(R.id.lvRecords)).getSelectedItemPosition());

        // A row without content only shows a toast; the list stays at the root.
        tap(main, "Coming soon");
        assertEquals("Content Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(root, titles(main));

        // a typed child list: the type-4 children of Stotras
        main.refreshContent(0, 1, 4);
        // Of the three children shown when Stotras is tapped, only Ganesha vandana has that type.
        assertEquals(Arrays.asList("Ganesha vandana"), titles(main));
    }

    @Test
    public void offlineBackShowsTheSnackbar() throws Exception {
        MainActivity main = AppDriver.mainWithContent();
        tap(main, "Stotras");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // When offline, back does not leave the Stotras list; it shows the no-connectivity
        // snackbar instead.
        main.onBackPressed();

        assertTrue(AppDriver.screen(main).contains("No Internet Connectivity"));
        assertEquals(Arrays.asList("Shiva stotra", "Ganesha vandana", "Manage credits"), titles(main));
    }

    @Test
    public void backAtTheRootAsksBeforeLeaving() throws Exception {
        MainActivity main = AppDriver.mainWithContent();
        // At the root, back opens a dialog instead of finishing the activity at once.
        main.onBackPressed();
        TextView ok = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialogOkButton);
        assertEquals("Rate", ok.getText().toString());

        // The Rate button opens the store page for this package and keeps the activity open. Only
        // Cancel on a second dialog finishes it.
        ok.performClick();
        assertEquals("market://details?id=com.valmetro.sanatansanskriti", started(main).getDataString());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancelButton).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fontSizeStaysWithinItsRangeAndIsSaved() throws Exception {
        MainActivity main = AppDriver.mainWithContent();
        // Twenty steps up would go past the top of the range, so the saved size stops at 38. The
        // thirty steps down below stop at 16.
        for (int i = 0; i < 20; i++) main.findViewById(R.id.floating_plus).performClick();
        assertEquals(38, AppDriver.app().getSharedPreferences("GeneralSettings", 0).getInt("FontSize", 0));
        for (int i = 0; i < 30; i++) main.findViewById(R.id.floating_minus).performClick();
        assertEquals(16, AppDriver.app().getSharedPreferences("GeneralSettings", 0).getInt("FontSize", 0));

        // One step up from 16 gives 17. The check below shows the row title uses the saved size in
        // sp, converted with the device's display metrics.
        main.findViewById(R.id.floating_plus).performClick();
        AppDriver.screen(main);
        TextView title = ((ListView) main.findViewById(R.id.lvRecords)).getChildAt(0).findViewById(R.id.tvTitle);
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, main.getResources().getDisplayMetrics());
        assertEquals(expected, title.getTextSize(), 0.01);
    }

    @Test
    public void drawerItemsOpenTheirTargets() throws Exception {
        MainActivity main = AppDriver.mainWithContent();
        NavigationView drawer = main.findViewById(R.id.navigationView);
        // At the root, the app info item is shown and the item that returns to the root is hidden.
        assertTrue(drawer.getMenu().findItem(R.id.app_info).isVisible());
        assertFalse(drawer.getMenu().findItem(R.id.main).isVisible());

        // The privacy, what's-new and feedback items all open the webview screen, each passing its
        // page address from string resources as URI.
        drawer.getMenu().performIdentifierAction(R.id.privacy_policy, 0);
        Intent intent = started(main);
        assertEquals(webview.class.getName(), intent.getComponent().getClassName());
        assertEquals(main.getString(R.string.privacyPolicy), intent.getStringExtra("URI"));
        drawer.getMenu().performIdentifierAction(R.id.whatsnew, 0);
        assertEquals(main.getString(R.string.whatsNew), started(main).getStringExtra("URI"));
        drawer.getMenu().performIdentifierAction(R.id.feedback, 0);
        assertEquals(main.getString(R.string.feedbackForm), started(main).getStringExtra("URI"));
        drawer.getMenu().performIdentifierAction(R.id.app_info, 0);
        assertEquals(walkthrough.class.getName(), started(main).getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.share_apps, 0);
        // Sharing goes through the system chooser rather than straight to one app.
        assertEquals(Intent.ACTION_CHOOSER, started(main).getAction());
        drawer.getMenu().performIdentifierAction(R.id.rate_us, 0);
        assertEquals("market://details?id=com.valmetro.sanatansanskriti", started(main).getDataString());
        drawer.getMenu().performIdentifierAction(R.id.more_apps, 0);
        intent = started(main);
        assertEquals(main.getString(R.string.developerapps), intent.getDataString());
        // More apps targets the store app by package, with the developer page from resources as
        // data.
        assertEquals("com.android.vending", intent.getPackage());

        tap(main, "Stotras");
        // After moving down one level, the main item returns to the root list and cuts the history
        // back to its single root entry.
        drawer.getMenu().performIdentifierAction(R.id.main, 0);
        assertEquals("Stotras", titles(main).get(0));
        assertEquals(Arrays.asList("0,0,0,0"), MainActivity.historyStack);
    }

    @Test
    public void typedRowsOpenTheirScreensAndCountClicks() throws Exception {
        MainActivity main = AppDriver.mainWithContent();

        // The settings row passes its PARAM1 tag and the row's content id to the settings screen.
        tap(main, "Settings");
        Intent intent = started(main);
        assertEquals(settings.class.getName(), intent.getComponent().getClassName());
        assertEquals("settings", intent.getStringExtra("PARAM1"));
        assertEquals(4, intent.getIntExtra("ID", 0));
        tap(main, "Feedback page");
        assertEquals("https://content.example/apps/sanatansanskriti/feedback.html", started(main).getStringExtra("URI"));
        // A print row passes the image name, its source and its title, which are the extras
        // PrintActivity reads.
        tap(main, "Print Om");
        intent = started(main);
        assertEquals(PrintActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("slide01", intent.getStringExtra("IMAGE"));
        assertEquals("internal", intent.getStringExtra("IMAGESOURCE"));
        assertEquals("Om", intent.getStringExtra("IMAGETITLE"));
        // The first tap on this row opens the market link, which Robolectric records without
        // checking for a handler.
        tap(main, "More apps");
        assertEquals("market://details?id=com.example.app", started(main).getDataString());
        // no store app: the web page opens in the browser
        shadowOf(main.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        tap(main, "More apps");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", started(main).getDataString());
        // Checking is switched off again so the remaining taps need no registered handler.
        shadowOf(main.getApplication()).checkActivities(false);

        tap(main, "Support the app");
        assertTrue(AppDriver.follow(main) instanceof billing);
        tap(main, "Stotras");
        tap(main, "Manage credits");
        assertTrue(AppDriver.follow(main) instanceof ManageCredits);
        // The test tapped eight rows (Settings, Feedback page, Print Om, More apps twice, Support
        // the app, Stotras and Manage credits), and each tap counted once.
        assertEquals(8, AppDriver.app().getSharedPreferences("GeneralSettings", 0).getInt("ClickCount", 0));
    }

    @Test
    public void staleVersionAsksForAnImmediateUpdate() throws Exception {
        // These store values make the installed version stale. The app then starts the immediate
        // flow with request code 782, and cancelling that flow finishes the activity.
        UpdateManager.setStoreVersion(3, 10);
        MainActivity main = AppDriver.mainWithContent();

        ShadowActivity.IntentForResult update = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(782, update.requestCode);
        assertTrue(ShadowToast.showedToast("Your app version is stale and need to be updated immediately."));

        shadowOf(main).receiveResult(update.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionOffersAFlexibleUpdate() throws Exception {
        // These store values offer a newer version. The app then starts the flexible flow with
        // request code 781, and accepting it shows the download toast while the activity keeps
        // running.
        UpdateManager.setStoreVersion(2, 1);
        MainActivity main = AppDriver.mainWithContent();

        ShadowActivity.IntentForResult update = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(781, update.requestCode);
        assertTrue(ShadowToast.showedToast("A new version is available to download."));

        shadowOf(main).receiveResult(update.intent, Activity.RESULT_OK, null);
        assertEquals("Downloading update. You can keep using app.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void currentVersionStartsNoUpdate() throws Exception {
        MainActivity main = AppDriver.mainWithContent();
        // the last start is the walkthrough's, not an update flow
        assertEquals(-1, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }
}
