// Stand-in for the Meizu Flyme SmartBar helper (com.meizu.flyme.reflect), which no registry serves.
package com.meizu.flyme.reflect;

/**
 * Tells whether the device has Meizu's SmartBar (the bottom action bar of Flyme phones). The real
 * helper asks the Flyme build by reflection; this stand-in reads the same system property
 * Flyme adds (the static android.os.Build.hasSmartBar() method) and answers
 * false on any other device.
 */
public final class ActionBarProxy {
    private ActionBarProxy() {
    }

    public static boolean hasSmartBar() {
        try {
            return (Boolean) android.os.Build.class.getMethod("hasSmartBar").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }
}
