/*
 * Returns a device identifier and a subscriber identifier. Each is first read from a
 * Base64-encoded SharedPreferences entry, then from TelephonyManager, and otherwise generated from
 * the clock and random numbers. The chosen value is written back to the same entry, so later calls
 * read it from preferences. Both getters follow the same steps against separate keys and share
 * only the static Random that generateId uses.
 */
package com.ut.mini.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class DeviceIdentifier
{
  /**
   * One shared generator, so successive IDs draw from a single random sequence.
   */
  private static final Random random = new Random();

  // Builds 16 bytes from the current time and random ints and returns them Base64 encoded.
  public static final String generateId() {
    // Seconds are truncated to an int, and nanoTime is narrowed to its low 32 bits.
    int seconds = (int)(System.currentTimeMillis() / 1000L);
    int nanos = (int)System.nanoTime();
    int random1 = random.nextInt();

    int random2 = random.nextInt();

    byte[] bytes = IntByteConverter.toBytes(seconds);
    byte[] bytesB = IntByteConverter.toBytes(nanos);
    byte[] bytesC = IntByteConverter.toBytes(random1);
    byte[] bytesD = IntByteConverter.toBytes(random2);

    // Layout: bytes 0-3 hold the seconds, 4-7 the nanos, 8-11 the first random int and 12-15 the
    // second, each taken from the first four bytes of its converted array.
    byte[] bytes16 = new byte[16];

    System.arraycopy(bytes, 0, bytes16, 0, 4);
    System.arraycopy(bytesB, 0, bytes16, 4, 4);
    System.arraycopy(bytesC, 0, bytes16, 8, 4);
    System.arraycopy(bytesD, 0, bytes16, 12, 4);

    return Base64Codec.encodeToString(bytes16, 2);
  }

  public static String getDeviceId(Context ctx) {
    String deviceId = null;

    // With a null context, preferences and telephony are both skipped, and the result is a freshly
    // generated ID that is not stored.
    if (ctx != null) {
      try {
        SharedPreferences shp = ctx.getSharedPreferences("UTMCBase", 0);

        String spValue = shp.getString("_ie", "");
        if (!StringUtils.isEmpty(spValue)) {
          // The stored text is Base64-decoded back to UTF-8. Any failure here is swallowed, and
          // the lookup falls through to telephony.
          deviceId = new String(Base64Codec.decode(spValue.getBytes(), 2), "UTF-8");
          // A stored value wins over the telephony one
          if (!StringUtils.isEmpty(deviceId))
            return deviceId;
        }
      }
      catch (Exception e) {
      }
      try {
        // Errors such as a SecurityException from a missing permission are swallowed and leave
        // deviceId null.
        TelephonyManager tm = (TelephonyManager)ctx.getSystemService("phone");

        if (tm != null)
          deviceId = tm.getDeviceId();
      }
      catch (Exception e) {
      }
    }
    // A null or empty telephony result is replaced by a generated ID as well.
    if (StringUtils.isEmpty(deviceId)) {
      deviceId = generateId();
    }

    // Runs for a telephony or generated value, so the first lookup is pinned for later calls; a
    // stored value returns earlier and is not rewritten.
    if (ctx != null)
      try {
        SharedPreferences shp = ctx.getSharedPreferences("UTMCBase", 0);

        SharedPreferences.Editor editor = shp.edit();

        editor.putString("_ie", new String(Base64Codec.encode(deviceId.getBytes("UTF-8"), 2)));

        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }

    return deviceId;
  }

  /**
   * Same steps as getDeviceId, but it uses the separate subscriber key and
   * TelephonyManager.getSubscriberId.
   */
  public static String getSubscriberId(Context ctx) {
    String subscriberId = null;

    if (ctx != null) {
      try {
        SharedPreferences shp = ctx.getSharedPreferences("UTMCBase", 0);

        String spValue = shp.getString("_is", "");
        if (!StringUtils.isEmpty(spValue)) {
          subscriberId = new String(Base64Codec.decode(spValue.getBytes(), 2), "UTF-8");
          // A stored value wins over the telephony one
          if (!StringUtils.isEmpty(subscriberId))
            return subscriberId;
        }
      }
      catch (Exception e) {
      }
      try {
        TelephonyManager tm = (TelephonyManager)ctx.getSystemService("phone");

        if (tm != null)
          subscriberId = tm.getSubscriberId();
      }
      catch (Exception e) {
      }
    }
    if (StringUtils.isEmpty(subscriberId)) {
      subscriberId = generateId();
    }

    if (ctx != null)
      try {
        SharedPreferences shp = ctx.getSharedPreferences("UTMCBase", 0);

        SharedPreferences.Editor editor = shp.edit();

        editor.putString("_is", new String(Base64Codec.encode(subscriberId.getBytes("UTF-8"), 2)));

        editor.commit();
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }

    return subscriberId;
  }
}
