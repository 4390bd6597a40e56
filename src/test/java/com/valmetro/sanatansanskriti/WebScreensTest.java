/*
 * Tests the two web screens. WebviewContent loads a content item's HTML by its ID extra, against a
 * base URL. webview loads the URI extra under the given title. The WebView shadow records each
 * load call, so the tests check what was loaded rather than a rendered page.
 */
package com.valmetro.sanatansanskriti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private static ShadowWebView web(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    @Test
    public void webviewContentShowsTheItemsHtmlAndUpFinishes() throws Exception {
        MainActivity main = AppDriver.mainWithContent();
        // Row 7 of the root list is Read online, and tapping it opens WebviewContent.
        main.contentAdapter.getView(7, null, main.findViewById(R.id.lvRecords)).performClick();
        WebviewContent content = (WebviewContent) AppDriver.follow(main);

        ShadowWebView.LoadDataWithBaseURL page = web(content).getLastLoadDataWithBaseURL();
        // The item's HTML is passed as data with the content site as base URL, so relative links
        // in it resolve against that site.
        assertEquals("<h1>Read online</h1><p>Om namah shivaya</p>", page.data);
        assertEquals("https://content.example", page.baseUrl);
        assertTrue(((WebView) content.findViewById(R.id.webview)).getSettings().getJavaScriptEnabled());

        // Selecting home finishes the screen directly.
        content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(content.isFinishing());
    }

    @Test
    public void webviewContentWithoutAnActiveItemSaysNotFound() {
        // No active item has ID 999, so the screen loads a fixed not-found message instead.
        Intent intent = new Intent(AppDriver.app(), WebviewContent.class).putExtra("ID", 999);
        WebviewContent content = Robolectric.buildActivity(WebviewContent.class, intent).setup().get();
        assertEquals("Content not found. Check back later!", web(content).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void webviewLoadsTheUriWithItsTitle() {
        Intent intent = new Intent(AppDriver.app(), webview.class).putExtra("URI", "https://content.example/a.html").putExtra("TITLE", "Feedback");
        webview page = Robolectric.buildActivity(webview.class, intent).setup().get();
        assertEquals("https://content.example/a.html", web(page).getLastLoadedUrl());
        assertTrue(((WebView) page.findViewById(R.id.webview)).getSettings().getJavaScriptEnabled());
        assertEquals("Feedback", page.getTitle().toString());
    }

    @Test
    public void webviewOfflineShowsTheSnackbarAndLoadsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(AppDriver.app(), webview.class).putExtra("URI", "https://content.example/a.html");
        webview page = Robolectric.buildActivity(webview.class, intent).setup().get();
        // When offline, no URL is loaded at all, and only the snackbar appears.
        assertNull(web(page).getLastLoadedUrl());
        assertTrue(AppDriver.screen(page).contains("No Internet Connectivity"));
    }
}
