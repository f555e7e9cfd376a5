/*
 * Glide module that picks the bitmap decode format from the app's maximum heap when Glide is
 * built, and registers no extra components.
 */
package cn.cyrilin.utils.glide;

import android.content.Context;

import cn.cyrilin.base.utils.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * 根据最大内存选择图片解码格式，阈值500M
 */
public class GlideOption implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        LogUtils.i("GlideOption applyOptions ");
        try {
            long maxmem = Runtime.getRuntime().maxMemory(); //最大内存
            LogUtils.i("maxMemory: " + maxmem / 1024 / 1024);
            // maxMemory is in bytes and two integer divisions give whole megabytes: a 512 MB heap
            // (512 > 500) gets ARGB_8888, while 256 MB, or exactly 500, gets RGB_565 at two bytes
            // per pixel instead of four.
            if ((maxmem / 1024 / 1024) > 500) {
                builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);  //设置图片质量
            } else {
                builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565); //如果内存较小，则可以使用
            }
        } catch (Exception e) {
               // Only the message is logged, so if anything throws the builder keeps the decode
               // format it already had.
               LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Only logs; nothing is registered with Glide here.
        LogUtils.i("GlideOption registerComponents");
    }
}
