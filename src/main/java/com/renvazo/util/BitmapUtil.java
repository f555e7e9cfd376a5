/*
 * Rotates a bitmap to match the EXIF orientation stored in its source file: reviewPicRotate gets
 * the angle from readPictureDegree and draws a rotated copy when it is nonzero.
 */
package com.renvazo.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Bitmap helpers for pictures taken from files.
 */
public class BitmapUtil {

  /** Turns a picture decoded from path upright, as the file's EXIF orientation says. */
  public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
    int degree = readPictureDegree(path);
    // Callers may get the same object back, for no rotation or for null input.
    if (degree == 0 || bitmap == null) {
      return bitmap;
    }
    Matrix matrix = new Matrix();
    matrix.postRotate(degree);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  private static int readPictureDegree(String path) {
    try {
      int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          return 90;
        case ExifInterface.ORIENTATION_ROTATE_180:
          return 180;
        case ExifInterface.ORIENTATION_ROTATE_270:
          return 270;
        // Mirrored and transposed orientations land here and are left unrotated.
        default:
          return 0;
      }
    } catch (IOException e) {
      // An unreadable file counts as upright.
      return 0;
    }
  }
}
