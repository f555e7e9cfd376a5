/*
 * Reads and writes the GPS city string in the preferences from Settings.getPrefs; getGpsCity
 * returns an empty string until setGpsCity has stored a value.
 */
package cn.cyrilin.stat;

import android.content.SharedPreferences;

import cn.cyrilin.base.utils.Settings;

public class SettingsLocation extends Settings {
    private static String GPS_CITY = "location_gps_city";

    public static String getGpsCity() {
        return getPrefs().getString(GPS_CITY, "");
    }

    public static void setGpsCity(String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(GPS_CITY, value);
        editor.apply();
    }
}
