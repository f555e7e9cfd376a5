/*
 * Configures Glide for the whole app when Glide builds its singleton. It picks a default decode
 * format from the heap limit and puts the disk cache on external cache storage. registerComponents
 * leaves the registry unchanged and only logs.
 */
package cn.cyrilin.base.utils.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.cyrilin.base.utils.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class GlideOption extends AppGlideModule {

    /**
     * Bytes in one mebibyte, used to turn maxMemory into megabytes.
     */
    private static final int M = 1024 * 1024;

    /**
     * 1 GiB cap for the disk cache, 1073741824 bytes, which still fits in an int.
     */
    private final static int MAX_DISK_CACHE_SIZE = 1024 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Any exception is only logged, so Glide keeps its defaults for whatever was not yet set
        // on the builder.
        try {
            double maxMemory = Runtime.getRuntime().maxMemory() * 1.0;
            LogUtils.i("maxMemory: " + (maxMemory / 1024/1024));
            RequestOptions requestOptions = new RequestOptions();
            // A heap limit of 512 MB passes and prefers ARGB_8888 at 4 bytes per pixel; a limit of
            // 256 MB gets RGB_565 at 2 bytes per pixel, which halves the bitmap memory.
            if (maxMemory / M > 500) {
                requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
            } else {
                requestOptions.format(DecodeFormat.PREFER_RGB_565);
            }
            builder.setDefaultRequestOptions(requestOptions);

            builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "glide_image_disk_cache", MAX_DISK_CACHE_SIZE));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Registers nothing; it only logs that Glide called it.
        LogUtils.i("GlideOption registerComponents");
    }
}
