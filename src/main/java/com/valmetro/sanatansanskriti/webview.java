/*
 * Opens the address passed in the "URI" extra inside an embedded WebView with JavaScript enabled,
 * but only after a connectivity check. An optional "TITLE" extra sets the screen title, and the
 * action bar's up button closes the screen.
 */
package com.valmetro.sanatansanskriti;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;

public class webview extends AppCompatActivity {
    String url = "";
    private WebView webView;
    private ConstraintLayout parentLayout;

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. Any exception is logged and treated as offline.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
            return isConnected;
        } catch (Exception e){
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.refreshActivityState();
        setContentView(R.layout.activity_webview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        parentLayout = findViewById(R.id.parentLayout);
        if (isNetworkAvailable()) {
            Intent intent = getIntent();
            url = intent.getStringExtra("URI");
            if (intent.hasExtra("TITLE"))
                setTitle(intent.getStringExtra("TITLE"));

            webView = findViewById(R.id.webview);
            WebSettings webSetting = webView.getSettings();
            webSetting.setJavaScriptEnabled(true);

            // A plain WebViewClient keeps navigation inside this WebView instead of handing links
            // to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
        } else {
            // Offline, only a snackbar is shown and no page is ever loaded, so the screen stays
            // empty until it is reopened.
            Snackbar.make(parentLayout, "No Internet Connectivity. Please check whether your device have an active connection.", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true after handling the home button and defers every other item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        switch (mi.getItemId()) {
            case android.R.id.home :
                finish();
                break;
            default:
                return super.onOptionsItemSelected(mi);
        }
        return true;
    }
}
