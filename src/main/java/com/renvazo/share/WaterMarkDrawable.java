/*
 * Builds a drawable that tiles the watermark image across whatever it fills, in both directions.
 * The image has a dark and a light variant. Before tiling, the image is painted over with a
 * background color.
 */
package com.renvazo.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.R;

public class WaterMarkDrawable {
    public static Drawable make(boolean isDark) {
        // A transparent background leaves the watermark image unchanged.
        return make(Color.TRANSPARENT, isDark);
    }

    public static Drawable make(int bgColor, boolean isDark) {
        // background paint
        Paint bgPaint = new Paint();
        bgPaint.setTextAlign(Paint.Align.CENTER);

        // bitmap with watermark written all over it
        Bitmap bm = BitmapFactory.decodeResource(
                BaseApplication.getInstance().getResources(), isDark ? R.drawable.wiki_share_water_mark_dark : R.drawable.wiki_share_water_mark);
        // A Canvas can draw only into a mutable bitmap, so the decoded resource is copied as
        // mutable ARGB_8888.
        bm = bm.copy(Bitmap.Config.ARGB_8888, true);

        // initialize canvas
        Canvas canvas = new Canvas(bm);
        // drawColor blends bgColor over the watermark, so an opaque color would hide the mark.
        canvas.drawColor(bgColor);

        Drawable result = new BitmapDrawable(BaseApplication.getInstance().getResources(), bm);
        ((BitmapDrawable) result).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        return result;
    }
}
