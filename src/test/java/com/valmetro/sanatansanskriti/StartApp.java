/*
 * Walks the launch path from splash through the walkthrough to the main screen, printing each
 * screen's text to standard output instead of asserting anything. The first sync runs only after
 * the main screen is showing, so the list is printed empty and then filled. A tap on the first row
 * and a back press are printed last.
 */
package com.valmetro.sanatansanskriti;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test run): launches the app from splash with the
 * stand-in list API server, follows each screen as a user would and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static void print(String title, Activity activity) {
        System.out.println("=== " + title + " (" + activity.getClass().getSimpleName() + ")\n" + AppDriver.screen(activity));
    }

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        Activity splash = AppDriver.launch(splash.class);
        print("Splash", splash);

        Activity walkthrough = AppDriver.follow(splash);
        print("Walkthrough, first slide", walkthrough);
        // Three Next clicks move from the first slide to the last of the four.
        for (int i = 0; i < 3; i++) AppDriver.click(walkthrough, "Next");
        print("Walkthrough, last slide", walkthrough);
        AppDriver.click(walkthrough, "Get Started");

        MainActivity main = (MainActivity) AppDriver.follow(walkthrough);
        print("Main, before the first sync", main);
        driver.sync(AppDriver.serverUrl());
        // The main list fills only after the sync, so the run idles until contentItems has rows
        // before printing.
        AppDriver.idleUntil(() -> !main.contentItems.isEmpty());
        print("Main, after the first sync", main);
        ListView list = main.findViewById(R.id.lvRecords);
        // The first drawn child of the list is clicked, the way a user would tap it.
        list.getChildAt(0).performClick();
        print("Main, after tapping the first row", main);
        main.onBackPressed();
        print("Main, after back", main);
    }

}
