/*
 * Checks the settings screen's switches. Each change is written to GeneralSettings at once, and
 * the screen refuses to turn off the last switch that is on.
 */
package com.valmetro.sanatansanskriti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void switchesAreSavedButTheLastOneStaysOn() {
        SharedPreferences prefs = AppDriver.app().getSharedPreferences("GeneralSettings", 0);
        settings activity = AppDriver.launch(settings.class);
        CompoundButton sanskrit = activity.findViewById(R.id.swSanskrit);
        CompoundButton hindi = activity.findViewById(R.id.swHindiText);
        CompoundButton durga = activity.findViewById(R.id.swDurgaUpasana);
        assertTrue(sanskrit.isChecked());
        assertFalse(hindi.isChecked());

        // Hindi and Durga are turned on before Sanskrit and Durga are turned off, so at least one
        // switch stays on at every step.
        hindi.setChecked(true);
        durga.setChecked(true);
        sanskrit.setChecked(false);
        durga.setChecked(false);
        assertTrue(prefs.getBoolean("hinditext", false));
        assertFalse(prefs.getBoolean("sanskrit", true));
        assertFalse(prefs.getBoolean("durgaupasana", true));

        // Hindi is now the only switch on. Unchecking it is undone, the stored value stays true,
        // and a toast gives the reason.
        hindi.setChecked(false);
        assertTrue(hindi.isChecked());
        assertTrue(prefs.getBoolean("hinditext", false));
        assertEquals("You can not hide all.", ShadowToast.getTextOfLatestToast());
    }
}
