/*
 * Static holder for the preferences object VersionManager assigns before reading.
 */
package com.valmetro.sanatansanskriti.util;

import android.content.SharedPreferences;

public final class SharedPrefs {
    public static SharedPreferences preferences;
}
