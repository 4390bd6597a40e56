/*
 * Checks that the image getter's placeholder drawable has its bounds set to fit the image into the
 * text view's width once the image has loaded. The helper lays out a text view of a chosen width
 * in a launched activity and asks for a bundled image. It then idles until the placeholder's
 * bounds are filled.
 */
package com.valmetro.sanatansanskriti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetro.sanatansanskriti.util.HtmlImageGetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlImageGetterTest {
    private static Rect load(int viewWidth) throws Exception {
        billing activity = AppDriver.launch(billing.class);
        TextView view = new TextView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The looper is idled after setContentView so the view is laid out before the getter is
        // asked for the image.
        shadowOf(Looper.getMainLooper()).idle();
        Drawable placeholder = new HtmlImageGetter(view).getDrawable("android.resource://com.valmetro.sanatansanskriti/" + R.drawable.slide01);
        // Empty bounds mean the load has not finished, so the test waits on them rather than on a
        // fixed delay.
        AppDriver.idleUntil(() -> !placeholder.getBounds().isEmpty());
        return placeholder.getBounds();
    }

    @Test
    public void fillsThePlaceholderWithTheImageFittedToTheView() throws Exception {
        // slide01 is 64 by 64
        assertEquals(new Rect(0, 0, 64, 64), load(1000));
        // A 32-pixel view scales the 64-by-64 image down to 32 by 32, keeping its aspect ratio.
        // The 1000-pixel view above leaves it at 64, so the image is not scaled up.
        assertEquals(new Rect(0, 0, 32, 32), load(32));
    }
}
