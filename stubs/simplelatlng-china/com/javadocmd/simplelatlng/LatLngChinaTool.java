// Stand-in, written for this project, for the China coordinate helper that the app's build of
// simplelatlng carried; the served simplelatlng (com.javadocmd:simplelatlng) has no such class.
package com.javadocmd.simplelatlng;

/**
 * Converts between the GCJ-02 ("Mars") coordinates of Chinese maps and Baidu's BD-09, with the
 * published BD-09 offset formula (a rotation and scale about the GCJ-02 point).
 */
public final class LatLngChinaTool {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private LatLngChinaTool() {
    }

    public static LatLng Mars2Baidu(LatLng mars) {
        double x = mars.getLongitude();
        double y = mars.getLatitude();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    public static LatLng Baidu2Mars(LatLng baidu) {
        double x = baidu.getLongitude() - 0.0065;
        double y = baidu.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
