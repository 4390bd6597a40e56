/*
 * Shows one image passed in the launching intent and prints it on request. onCreate reads the
 * IMAGE and IMAGESOURCE extras, displays the picture from a URL through Glide or from a drawable
 * resource looked up by name, and wires the print button. Pressing it runs PrintTask, which
 * decodes a Bitmap off the main thread from the same name and source. The task then hands the
 * Bitmap to PrintHelper in monochrome under imageTitle. The name, source and title fields are
 * shared between onCreate and the task.
 */
package com.valmetro.sanatansanskriti;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.valmetro.sanatansanskriti.util.VersionManager;

import androidx.print.PrintHelper;

import java.io.InputStream;
import java.net.URL;

public class PrintActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    ImageView imageView;
    Button printButton;
    String imageName;
    String imageSource;
    String imageTitle;
    VersionManager versionManager = new VersionManager(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, whose lifecycle callback in BaseApplication has hidden the
        // action bar, so the bar is shown again here for the up button set below.
        BaseApplication.refreshActivityState();

        setContentView(R.layout.activity_print);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageView = findViewById(R.id.imageView);
        printButton = findViewById(R.id.printButton);

        String errorMessage = "Required information missing.";

        // Get intent data
        Intent intent = getIntent();

        if (intent.hasExtra("IMAGE") && intent.hasExtra("IMAGESOURCE")) {
            // Get data
            imageName = intent.getStringExtra("IMAGE");
            imageSource = intent.getStringExtra("IMAGESOURCE");
            // Without an IMAGETITLE extra, the title falls back to a file name that VersionManager
            // derives from the image name.
            imageTitle = intent.hasExtra("IMAGETITLE") ? intent.getStringExtra("IMAGETITLE") : versionManager.getFileName(imageName);
            printButton.setVisibility(View.VISIBLE);

            // The source selects how the image is shown: "external" treats imageName as a URL and
            // "internal" treats it as a drawable resource name. Any other value shows nothing but
            // keeps the button visible.
            switch (imageSource) {
                case "external":
                    // Display image
                    Glide.with(this)
                            .load(imageName)
                            .thumbnail(Glide.with(this).load("https://play-lh.googleusercontent.com/4tJmH0uy8vOWp81asjufH-KkHvAz0qgxfbsx9ETKPFz_b_VLGq1GGE2Aj9mc7VDd2uE=w240-h480-rw"))
                            .into(imageView);
                    break;
                case "internal":
                        int resId = 0;
                    // Display local image
                        try {
                            // getIdentifier returns 0 when no drawable has that name, and
                            // getDrawable(0) then throws, so the catch hides the print button and
                            // reports the error.
                            resId = getResources().getIdentifier("drawable/" + imageName, null, getPackageName());
                            Drawable d = getResources().getDrawable(resId);
                            imageView.setImageDrawable(d);
                        } catch (Exception ex) {
                            printButton.setVisibility(View.INVISIBLE);
                            errorMessage = "Error loading image." + ex.getMessage();
                            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    break;
                default:
                    printButton.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is made for each click because an AsyncTask instance can be executed
                // only once. The two arguments arrive as string[0] and string[1] in
                // doInBackground.
                AsyncTask<String, Void, Bitmap> printTask = new PrintActivity.PrintTask();
                printTask.execute(imageName, imageSource);
            }
        });
    }

    // Async task to load bitmap

    private class PrintTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Display proress dialog
            progressDialog = new ProgressDialog(PrintActivity.this);
            progressDialog.setTitle("Loading Image For Print...");
            progressDialog.setMessage("Downloading...please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... string) {

            Bitmap bitmap = null;
            try {

                // The external branch downloads and decodes the stream, which try-with-resources
                // closes. decodeStream yields null for data it cannot decode, and onPostExecute
                // reports that case.
                if(string[1].equals("external")) {
                    // Get image
                    URL url = new URL(string[0]);
                    try (InputStream stream = url.openStream()) {
                        bitmap = BitmapFactory.decodeStream(stream);
                    }
                } else if (string[1].equals("internal")){
                    int resId = 0;
                    // Load local image
                    resId = getResources().getIdentifier("drawable/" + imageName, null, getPackageName());
                    bitmap = BitmapFactory.decodeResource(getResources(), resId);
                }
            }
            catch(Exception e) {
                // Any failure leaves the bitmap null, which onPostExecute reports.
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // No image was loaded (an unreachable URL or an unknown source): nothing to print.
            if (bitmap == null) {
                progressDialog.dismiss();
                Toast.makeText(PrintActivity.this, "Error loading image.", Toast.LENGTH_LONG).show();
                return;
            }

            PrintHelper printHelper = new PrintHelper(PrintActivity.this);

            // Prints in monochrome; printBitmap opens the system print flow for the decoded
            // bitmap.
            printHelper.setColorMode(PrintHelper.COLOR_MODE_MONOCHROME);
            printHelper.printBitmap(imageTitle, bitmap);

            // File name printed as job name
            Toast.makeText(PrintActivity.this, imageTitle + " Print task created", Toast.LENGTH_LONG).show();

            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home id is the up arrow enabled in onCreate. Finishing returns to the previous
        // screen, and returning true marks the event as handled.
        if (id == android.R.id.home) {
            finish();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
