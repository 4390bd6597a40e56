/*
 * Steps through the four walkthrough slides by clicking Next. Then checks that Get Started opens
 * the main screen with CLEAR_TOP and finishes the walkthrough.
 */
package com.valmetro.sanatansanskriti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalkthroughTest {
    @Test
    public void showsFourSlidesThenGetStartedOpensMain() {
        walkthrough activity = AppDriver.launch(walkthrough.class);
        assertTrue(AppDriver.screen(activity).startsWith("Welcome\nTexts of the tradition"));
        // After each Next, the screen text must begin with the next slide's title from resources.
        for (int title : new int[]{R.string.walkthrough_title_slide2, R.string.walkthrough_title_slide3, R.string.walkthrough_title_slide4}) {
            AppDriver.click(activity, "Next");
            assertTrue(AppDriver.screen(activity).startsWith(activity.getString(title)));
        }
        assertTrue(AppDriver.screen(activity).contains("Get Started"));

        AppDriver.click(activity, "Get Started");

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking with CLEAR_TOP checks that one flag, whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(activity.isFinishing());
    }

}
