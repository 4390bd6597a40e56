package com.valmetro.sanatansanskriti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstRunOpensWalkthrough() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.valmetro.sanatansanskriti.androidx-startup");
        splash activity = Robolectric.buildActivity(splash.class).setup().get();
        assertEquals(" ver: 1.0", ((TextView) activity.findViewById(R.id.splashFooter)).getText().toString().replace("Sanatan Sanskriti", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(walkthrough.class.getName(), next.getComponent().getClassName());
    }
}
