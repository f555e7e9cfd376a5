/*
 * Draws another drawable's bitmap through a weak reference and keeps that drawable's bounds.
 * Nothing is drawn once the bitmap has been cleared, or when the source was not a BitmapDrawable.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alibaba.mobileim.channel.util.WxLog;

import java.lang.ref.WeakReference;

public class RecyclableBitmapDrawable extends BitmapDrawable {
    private static final String TAG = "RecyclableBitmapDrawable";

    private WeakReference<Bitmap> reference;

    private Rect mBounds;

    public RecyclableBitmapDrawable(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            reference = new WeakReference<Bitmap>(
                    ((BitmapDrawable) drawable).getBitmap());

            // Keeps the Rect returned by the source drawable's getBounds; setBounds reapplies it
            // later.
            mBounds = drawable.getBounds();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (null != reference) {
            Bitmap bitmap = reference.get();

            if (null != bitmap) {
                WxLog.i(TAG, "没有被回收");
                // Draws at the bitmap's own pixel size from the canvas origin, without scaling to
                // the bounds; e.g. a 64x48 bitmap fills (0,0)-(64,48).
                RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawBitmap(bitmap, null, rectF, null);
            }
        }
    }

    /**
     * Ignores the given bounds and reapplies the ones captured in the constructor.
     */
    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(mBounds);
    }
}
