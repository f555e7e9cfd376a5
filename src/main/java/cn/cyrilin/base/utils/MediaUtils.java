/*
 * Media-file helpers built on the Android framework. One tells the system media store about a new
 * file, one reads a video's size, duration, dimensions and rotation, and one saves the video's
 * first frame as a JPEG in the cache directory. Each of the two video methods owns a
 * MediaMetadataRetriever and releases it before returning.
 */
package cn.cyrilin.base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.renvazo.base.media.VideoInfo;

import java.io.File;
import java.io.FileOutputStream;

public class MediaUtils {

    private static final String TAG = "Media-log";


    /**
     * 通知系统媒体库更新
     * @param context 上下文
     * @param filePath 文件路径
     */
    public static void mediaScanFile(Context context,String filePath) {
        // 通知图库更新
        String[] paths = new String[]{filePath};
        // A null MIME type makes the scanner infer the type from the file extension; no completion
        // callback is used.
        MediaScannerConnection.scanFile(context, paths, new String[]{null}, null);

        // The same path is also announced through the scan-file broadcast with a file Uri, so both
        // notification routes fire on each call.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(filePath));
        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);
    }


    /**
     * 获得视频大小、时长、宽高和旋转角度
     */
    public static VideoInfo getVideoInfo(String filePath) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // A missing file, or any exception while reading, returns this object with only the fields
        // set so far; the rest keep VideoInfo's defaults.
        VideoInfo info = new VideoInfo();

        try {
            if (new File(filePath).exists()) {
                info.size = new File(filePath).length();

                // 使用MediaMetadataRetriever获得视频宽高
                if (StringUtil.isNotEmpty(filePath)) {
                    retriever.setDataSource(filePath);
                }
                // Metadata arrives as strings, with duration in milliseconds such as 15023; a
                // missing key gives null and leaves its field untouched.
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String videoWidthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String videoHeightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

                if (StringUtil.isNotEmpty(durationStr)) {
                    info.duration = Long.parseLong(durationStr);
                }
                if (StringUtil.isNotEmpty(videoWidthStr)) {
                    info.width = Integer.parseInt(videoWidthStr);
                }
                if (StringUtil.isNotEmpty(videoHeightStr)) {
                    info.height = Integer.parseInt(videoHeightStr);
                }
                if (StringUtil.isNotEmpty(rotationStr)) {
                    info.rotation = Integer.parseInt(rotationStr);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        } finally {
            try { retriever.release(); } catch (java.io.IOException ignored) { } // release() throws IOException from API 29 on
        }
        return info;
    }


    /**
     * 创建视频封面
     *
     * @param filePath 视频文件地址
     * @return 封面文件地址
     */
    public static String createVideoThumb(String filePath) {
        MediaMetadataRetriever ret = new MediaMetadataRetriever();
        try {
            // A failed setDataSource releases the retriever and rethrows, so callers see the
            // exception rather than a null path.
            ret.setDataSource(filePath);
        } catch (RuntimeException e) {
            try { ret.release(); } catch (java.io.IOException ignored) { }
            throw e;
        }
        // Takes the sync frame closest to time zero; a null frame skips writing and the method
        // returns null.
        Bitmap b = ret.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        String thumbnailAddr = null;
        if (b != null) {
            final File parentFile = FileUtils.getCacheDir();
            // The millisecond timestamp in the name keeps successive thumbnails apart in the cache
            // directory.
            final File thumbnailFile = new File(parentFile, "tmp-thumb-" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(thumbnailFile)) {
                // The path is returned only when compress reports success; a write exception also
                // yields null.
                if (b.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    thumbnailAddr = thumbnailFile.getAbsolutePath();
                }
            } catch (Exception e) {
                thumbnailAddr = null;
                e.printStackTrace();
            }

            // The bitmap is recycled once written, freeing its pixels before the path is returned.
            b.recycle();
        }

        try { ret.release(); } catch (java.io.IOException ignored) { }
        return thumbnailAddr;
    }
}
