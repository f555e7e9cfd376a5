// Stand-in for the image-edit library (com.xinlan.imageeditlibrary), which no registry serves: its
// native filters are replaced by plain colour-matrix filters, and the beauty pass by a brightening.
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public final class PhotoProcessing {
    private PhotoProcessing() {
    }

    /** Filter 0 leaves the picture as it is; 1 grey, 2 sepia, 3 warm, any other one cool. */
    public static Bitmap filterPhoto(Bitmap bitmap, int position) {
        if (bitmap == null || position == 0) {
            return bitmap;
        }
        ColorMatrix matrix = new ColorMatrix();
        switch (position) {
            case 1:
                matrix.setSaturation(0f);
                break;
            case 2:
                matrix.setSaturation(0f);
                matrix.postConcat(new ColorMatrix(new float[]{
                        1f, 0, 0, 0, 40,
                        0, 1f, 0, 0, 20,
                        0, 0, 1f, 0, -20,
                        0, 0, 0, 1, 0}));
                break;
            case 3:
                matrix.setScale(1.1f, 1.0f, 0.9f, 1f);
                break;
            default:
                matrix.setScale(0.9f, 1.0f, 1.1f, 1f);
                break;
        }
        return apply(bitmap, matrix);
    }

    /** Brightens the picture in place by whiteVal (0..5 steps); smoothVal has no effect here. */
    public static void handleSmoothAndWhiteSkin(Bitmap bitmap, float smoothVal, float whiteVal) {
        if (bitmap == null || !bitmap.isMutable() || whiteVal <= 0) {
            return;
        }
        float lift = Math.min(whiteVal, 5f) * 8f;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, lift,
                0, 1, 0, 0, lift,
                0, 0, 1, 0, lift,
                0, 0, 0, 1, 0});
        Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(bitmap).drawBitmap(copy, 0, 0, paint);
    }

    private static Bitmap apply(Bitmap src, ColorMatrix matrix) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
