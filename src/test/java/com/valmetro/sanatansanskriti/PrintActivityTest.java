/*
 * Exercises the print screen, which reads an image name, an image source and a title from its
 * intent extras, shows the image and offers a print button. The tests cover printing a bundled
 * image, missing extras, a source whose image fails to load when printing, and a bundled name with
 * no matching image.
 */
package com.valmetro.sanatansanskriti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrintActivityTest {
    private static PrintActivity open(Intent intent) {
        // setup runs the create, start and resume steps, so the extras are read just as in a real
        // launch.
        return Robolectric.buildActivity(PrintActivity.class, intent.setClass(AppDriver.app(), PrintActivity.class)).setup().get();
    }

    @Test
    public void printsTheInternalImageUnderItsTitle() throws Exception {
        PrintActivity activity = open(new Intent().putExtra("IMAGE", "slide01").putExtra("IMAGESOURCE", "internal").putExtra("IMAGETITLE", "Om"));
        assertNotNull(((ImageView) activity.findViewById(R.id.imageView)).getDrawable());
        View print = activity.findViewById(R.id.printButton);
        assertEquals(View.VISIBLE, print.getVisibility());

        print.performClick();
        // The "Print task created" toast appears only after more looper work, so the test idles
        // until it shows.
        AppDriver.idleUntil(() -> "Om Print task created".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Om Print task created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingExtrasAreReported() {
        // IMAGESOURCE is left out, so the screen reports the missing extras as soon as it is
        // created.
        open(new Intent().putExtra("IMAGE", "slide01"));
        assertEquals("Required information missing.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageThatDoesNotLoadIsNotPrinted() throws Exception {
        // With the gallery source, the print click ends in the load-error toast rather than a
        // print task.
        PrintActivity activity = open(new Intent().putExtra("IMAGE", "slide01").putExtra("IMAGESOURCE", "gallery"));
        activity.findViewById(R.id.printButton).performClick();
        AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error loading image.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownInternalImageHidesThePrintButton() {
        PrintActivity activity = open(new Intent().putExtra("IMAGE", "no_such_image").putExtra("IMAGESOURCE", "internal"));
        // Only the start of the message is checked, so details after it do not matter.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error loading image."));
        // The button is INVISIBLE rather than GONE, so it still takes up its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.printButton).getVisibility());
    }
}
