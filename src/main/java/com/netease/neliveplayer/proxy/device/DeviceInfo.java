/*
 * Collects device facts for the player: the last known location with a reverse-geocoded address,
 * the network class, a carrier label from the subscriber ID, and a device identifier. Callers
 * reach one process-wide instance through getInstance and must call init first, because every
 * system-service lookup and the device-ID file depend on the stored context and storage directory.
 * Location reads and the background address update synchronize on the same instance, so the cached
 * location and address are shared state. The system managers are fetched lazily and then cached.
 */
package com.netease.neliveplayer.proxy.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.neliveplayer.proxy.log.PlayerLog;
import com.netease.neliveplayer.util.thread.HandlerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class DeviceInfo {
    private Context context;
    /**
     * Most recent non-null location from the network provider; kept when a later lookup returns
     * nothing.
     */
    private Location lastLocation;
    /**
     * Filled asynchronously by updateAddress, so it stays null until the first successful geocode
     * finishes.
     */
    private String currentAddress;
    private ConnectivityManager connectivityManager;
    private TelephonyManager telephonyManager;
    /**
     * Set only inside loadOrCreateDeviceId, to storageDir plus "/deviceId.txt".
     */
    private String deviceIdFilePath;
    private String storageDir;

    /**
     * The JVM initializes the holder class on the first getInstance call, which creates the
     * singleton lazily and exactly once without explicit locking.
     */
    private static class InstanceHolder {
        public static final DeviceInfo INSTANCE = new DeviceInfo();
    }

    private DeviceInfo() {

    }

    public static DeviceInfo getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must run before location, telephony or device-ID calls; while context is null those return
     * null, and while storageDir is null the file-based device ID is null.
     */
    public void init(Context context, String storageDir) {
        this.context = context;
        this.storageDir = storageDir;
    }

    /**
     * Returns the cached location, and queries the system only when nothing has been cached yet.
     */
    public synchronized Location getCurrentLocation() {
        PlayerLog.e("NEDeviceInfo", "getCurrentLocation");
        if (lastLocation == null) {
            return getLocation();
        }
        return lastLocation;
    }

    /**
     * Can return a value from an earlier location, because the geocode for the latest one may
     * still be pending on the handler.
     */
    public synchronized String getCurrentAddress() {
        PlayerLog.e("NEDeviceInfo", "getCurrentAddress");
        return currentAddress;
    }

    /**
     * Returns null without a context or when neither location permission is granted. Otherwise it
     * refreshes the cache from the network provider and returns the cache, which may still hold an
     * older fix.
     */
    public synchronized Location getLocation() {
        PlayerLog.e("NEDeviceInfo", "getLocation");

        if(context == null || !checkLocationPermission()) {
            return null;
        }

        LocationManager locationManager = getLocationManager();
        if (locationManager == null) {
            PlayerLog.e("NEDeviceInfo", "locationManager is null");
            return null;
        }

        Location location = null;
        try {
            // Only the network provider is queried, and any throwable is logged and treated as "no
            // location".
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Throwable t) {
            PlayerLog.warn("NEDeviceInfo", "getLastKnownLocation get NETWORK_PROVIDER error");
        }
        PlayerLog.d("NEDeviceInfo","getLocation location=" + location);
        // A null result leaves lastLocation and currentAddress unchanged.
        if (location != null) {
            lastLocation = location;
            updateAddress(location);
        }

        return lastLocation;
    }

    private LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Geocoding can block on network I/O, so it runs on the shared default handler instead of
     * inside the synchronized getLocation.
     */
    private void updateAddress(final Location location) {
        HandlerManager.getInstance().getDefaultHandler().post(new Runnable() {
            @Override
            public void run() {
                String address = reverseGeocode(location);
                if (address != null) {
                    // Takes the same monitor as the synchronized getters, so readers never see a
                    // half-published address.
                    synchronized (DeviceInfo.this) {
                        currentAddress = address;
                    }
                }
            }
        });
    }

    /**
     * Asks the Geocoder for at most one result and returns its first address line. A failed lookup
     * or an empty list gives null, and the caller then keeps the old address.
     */
    private String reverseGeocode(Location location) {
        if (location == null) {
            return null;
        }

        Geocoder coder = new Geocoder(context);
        List<Address> addressList = null;
        try {
            addressList = coder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (Exception e) {
            PlayerLog.warn("NEDeviceInfo", "get address failed!");
        }

        if (addressList != null && addressList.size() > 0) {
            String address = addressList.get(0).getAddressLine(0);
            PlayerLog.d("NEDeviceInfo","addr: " + address);
            return address;
        }

        return null;
    }

    /**
     * Either fine or coarse location permission is enough. Any throwable during the check counts
     * as not granted.
     */
    private boolean checkLocationPermission() {
        int a = 0;
        int b = 0;

        try {
            a = context.checkPermission("android.permission.ACCESS_FINE_LOCATION", android.os.Process.myPid(), android.os.Process.myUid());
            b = context.checkPermission("android.permission.ACCESS_COARSE_LOCATION", android.os.Process.myPid(), android.os.Process.myUid());
            if(a == PackageManager.PERMISSION_GRANTED || b == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * Reports whether the radio network type is a 3G or LTE class. Types not listed fall to
     * default and return false.
     */
    private boolean isThirdOrFourthGenNetwork() {
        TelephonyManager telephonyManager = getTelephonyManager();
        try {
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    return false;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true;
            }
        } catch (Exception e) {
            // Any exception, including the one thrown when no TelephonyManager is available,
            // counts as 3G/4G.
            return true;
        }
    }


    /**
     * Possible results: "unknown" without a ConnectivityManager, "no" when no network is active
     * and available, "WIFI", "2G"/"3G"/"4G" for mobile subtypes, "wap", null, or a raw subtype
     * name. Active networks of any other type fall through to the final "unknown".
     */
    public String getNetworkName() {
        if(getConnectivityManager() == null) {
            return "unknown";
        }

        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int type = info.getSubtype();
                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    // A mobile network of unknown subtype is classified by its type name. For
                    // "MOBILE", the presence of a default proxy host gives "wap", and otherwise
                    // the telephony network type picks "3G" or "2G".
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                        String subName;
                        String typeName = info.getTypeName();
                        if (typeName.equalsIgnoreCase("WIFI")) {
                            subName = "WIFI";
                        } else {
                            if (typeName.equalsIgnoreCase("MOBILE")) {
                                String defaultHost = Proxy.getDefaultHost();
                                if (TextUtils.isEmpty(defaultHost)) {
                                    if (isThirdOrFourthGenNetwork()) {
                                        subName = "3G";
                                    } else {
                                        subName = "2G";
                                    }
                                } else {
                                    subName = "wap";
                                }
                            } else { // unknown
                                subName = null;
                            }
                        }
                        return subName;
                    }
                    // Unlisted subtypes map the names TD-SCDMA, WCDMA and CDMA2000
                    // (case-insensitive) to "3G", and otherwise pass the subtype name through as
                    // is.
                    default:
                        String subName = null;
                        if (info != null) {
                            subName = info.getSubtypeName();
                        }
                        if (subName != null) {
                            if (subName.equalsIgnoreCase("TD-SCDMA") || subName.equalsIgnoreCase("WCDMA") || subName.equalsIgnoreCase("CDMA2000")) {
                                return "3G";
                            } else {
                                return subName;
                            }
                        } else {
                            return null;
                        }
                }
            }
        } else {
            return "no";
        }

        return "unknown";
    }

    /**
     * Maps subscriber-ID prefixes to a carrier label: 46000 and 46002 give one label, 46001
     * another, 46003 and 46011 a third.
     */
    public String getOperatorName() {
        if (getTelephonyManager() != null) {
            try {
                String imsi = getTelephonyManager().getSubscriberId();
                if (imsi != null && !imsi.equals("")) {
                    if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                        return "中国移动";
                    }

                    if (imsi.startsWith("46001")) {
                        return "中国联通";
                    }

                    if (imsi.startsWith("46003") || imsi.startsWith("46011")) {
                        return "中国电信";
                    }
                    // A readable ID with an unrecognized prefix gives real null. The other failure
                    // paths return the four-character string "null", so callers must check for
                    // both.
                    return null;
                } else {
                    return "null";
                }

            } catch (Exception e) {
                PlayerLog.warn("NEDeviceInfo", "getOperators error");
                return "null";
            }
        }

        return "null";
    }

    /**
     * With the arguments used here (0 and 9999), nextInt(9999) yields 0..9998; modulo 10000 leaves
     * that unchanged and adding 0 gives 0..9998. A new Random is created on each call, and max
     * must be positive or nextInt throws.
     */
    public int randomInt(int min, int max) {
        Random random = new Random();
        return random.nextInt(max) % (max - min + 1) + min;
    }

    /**
     * Reads the whole file in one read call, sized by available(), and decodes it as GB2312. A
     * missing file gives the string "null" rather than null.
     */
    public String readFile(String filePath) throws IOException {
        String res;
        File file = new File(filePath);
        if (file.exists()) {
            FileInputStream fin = new FileInputStream(file);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = new String(buffer, "GB2312");
            fin.close();
        } else
            res = "null";
        return res;
    }

    /**
     * Overwrites the file with the content encoded in the platform default charset.
     */
    public void writeFile(String filePath, String content) throws IOException {
        File file = new File(filePath);
        FileOutputStream fout = new FileOutputStream(file);
        byte[] bytes = content.getBytes();
        fout.write(bytes);
        fout.close();
    }


    /**
     * Reuses the ID stored under storageDir, or builds a new one from four random numbers and
     * tries to save it. A failed write is only printed, so the same ID is still returned for this
     * call.
     */
    private String loadOrCreateDeviceId() {
        if (null == storageDir) {
            return null;
        }

        deviceIdFilePath = storageDir + "/deviceId.txt";
        String deviceId = null;
        try {
            deviceId = readFile(deviceIdFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Excludes both a failed read (null) and the "null" marker that readFile returns for a
        // missing file.
        if (deviceId != null && !"null".equals(deviceId)) {
            return deviceId;
        }

        int a = randomInt(0, 9999);
        int b = randomInt(0, 9999);
        int c = randomInt(0, 9999);
        int d = randomInt(0, 999);
        // The numbers are joined without padding, so the length varies: for example 12, 345, 6 and
        // 78 give "12345678".
        deviceId = Integer.toString(a) + Integer.toString(b) + Integer.toString(c) + Integer.toString(d);

        try {
            writeFile(deviceIdFilePath, deviceId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Prefers the telephony device ID. It falls back to the stored or generated ID when that ID is
     * null, starts with "0000", throws (for example on missing permission), or no TelephonyManager
     * exists.
     */
    public String getDeviceId2() {
        if (getTelephonyManager() != null) {
            try {
                String imei = getTelephonyManager().getDeviceId();
                if (imei == null || imei.startsWith("0000")) {
                    return loadOrCreateDeviceId();
                }
                return imei;
            } catch (Exception e) {
                return loadOrCreateDeviceId();
            }
        }

        return loadOrCreateDeviceId();
    }

    /**
     * Joins eight unpadded random numbers, each in 0..9998, into a fresh ID on every call; nothing
     * is stored.
     */
    public String generateRandomId() {
        int a = randomInt(0, 9999);
        int b = randomInt(0, 9999);
        int c = randomInt(0, 9999);
        int d = randomInt(0, 9999);
        int e = randomInt(0, 9999);
        int f = randomInt(0, 9999);
        int g = randomInt(0, 9999);
        int h = randomInt(0, 9999);

        String deviceId = Integer.toString(a) + Integer.toString(b) + Integer.toString(c) +
                Integer.toString(d) + Integer.toString(e) + Integer.toString(f) +
                Integer.toString(g) + Integer.toString(h);

        return deviceId;
    }

    /**
     * The lookup is cached only once it succeeds, so calls made before init keep returning null
     * without caching anything.
     */
    private TelephonyManager getTelephonyManager() {
        if (context != null && telephonyManager == null) {
            //noinspection ResourceType
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        return telephonyManager;
    }

    private ConnectivityManager getConnectivityManager() {
        if (context != null && connectivityManager == null) {
            //noinspection ResourceType
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        return connectivityManager;
    }
}
