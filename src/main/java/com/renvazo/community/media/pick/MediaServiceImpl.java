/*
 * Reads the device's MediaStore into lists of album entries for a media picker, exposed as RxJava
 * Observables. loadImages and loadVideos each run one content-resolver query when subscribed, skip
 * rows whose file is missing or that duplicate an entry already in the list, and emit a single
 * list, newest first. loadVideos then fills each video's thumbnail path from the thumbnails table
 * or by rendering and caching a frame. loadMedias subscribes to both, merges the two lists and
 * sorts them again by date added. The projection arrays are shared by all queries and read by
 * position, so their order is part of the contract.
 */
package com.renvazo.community.media.pick;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.media.AlbumImageEntity;
import com.renvazo.base.media.AlbumMedia;
import com.renvazo.base.media.AlbumVideoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class MediaServiceImpl implements MediaService {
    /**
     * Columns are addressed by index below: 2 is size, 5 MIME type, 6 date added, 7 date modified
     * and 8 id. Inserting or reordering entries changes which column each filter, sort and getter
     * uses.
     */
    private final String[] IMAGE_PROJECTION = new String[]{
            MediaStore.Images.Media.DISPLAY_NAME,   //图片显示名称
            MediaStore.Images.Media.DATA,           //绝对路径
            MediaStore.Images.Media.SIZE,           //大小
            MediaStore.Images.Media.WIDTH,          //宽
            MediaStore.Images.Media.HEIGHT,         //高
            MediaStore.Images.Media.MIME_TYPE,      //类型
            MediaStore.Images.Media.DATE_ADDED,     //媒体创建时间
            MediaStore.Images.Media.DATE_MODIFIED,  //媒体修改时间
            MediaStore.Images.Media._ID,            //资源id
    };

    /**
     * Read by index below: 3 is size, 7 date added, 8 duration and 9 date modified. The order
     * differs from the image array, so keep the indexes in step with any reordering.
     */
    private final String[] VIDEO_PROJECTION = new String[]{
            MediaStore.Video.Media.DISPLAY_NAME,    //视频显示名称
            MediaStore.Video.Media.DATA,            //绝对路径
            MediaStore.Video.Media._ID,             //资源id
            MediaStore.Video.Media.SIZE,            //大小
            MediaStore.Video.Media.WIDTH,           //宽
            MediaStore.Video.Media.HEIGHT,          //高
            MediaStore.Video.Media.MIME_TYPE,       //类型
            MediaStore.Video.Media.DATE_ADDED,      //媒体创建时间
            MediaStore.Video.Media.DURATION,        //视频时长
            MediaStore.Video.Media.DATE_MODIFIED,   //媒体修改时间
    };

    /**
     * Index 0 is the thumbnail file path and index 1 is the video id used to match a thumbnail row
     * to a video.
     */
    private final String[] THUMBS_PROJECTION = new String[]{
            MediaStore.Video.Thumbnails.DATA,
            MediaStore.Video.Thumbnails.VIDEO_ID
    };


    @Override
    public Observable<List<AlbumMedia>> loadImages() {

        // The application context is taken when the Observable is built, but the query inside
        // flatMap runs only on subscription, on whatever scheduler the subscriber chooses.
        return Observable.just(BaseApplication.getInstance())
                .flatMap(context -> {
                    String[] images = new String[]{
                            "image/jpeg",
                            "image/png",
                            "image/jpg"
                    };
                    // Keeps rows larger than 5120 bytes whose MIME type is one of the three
                    // listed, newest DATE_ADDED first, so a 4096-byte JPEG or any GIF is left out.
                    // The four placeholders are filled in order from the argument array.
                    Cursor cursor = context.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            IMAGE_PROJECTION,
                            IMAGE_PROJECTION[2] + " > ? AND (" + IMAGE_PROJECTION[5] + "=? OR " + IMAGE_PROJECTION[5] + " =? OR "+ IMAGE_PROJECTION[5] + "=? )",
                            new String[]{"5120", images[0], images[1], images[2]},//大于5kb
                            IMAGE_PROJECTION[6] + " DESC");

                    // A null cursor yields an empty list rather than an error, so subscribers
                    // still receive one emission.
                    if (cursor == null) {
                        return Observable.just(new ArrayList<AlbumMedia>());
                    }

                    int imgCount = cursor.getCount();
                    // getCount is only an upper bound, since rows can be dropped below, and serves
                    // just to size the list.
                    List<AlbumMedia> imageList = new ArrayList<>(imgCount);
                    while (cursor.moveToNext()) {
                        AlbumImageEntity displayImage = new AlbumImageEntity();

                        String name = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[0]));
                        String data = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[1]));
                        long size = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[2]));
                        int width = cursor.getInt(cursor.getColumnIndex(IMAGE_PROJECTION[3]));
                        int height = cursor.getInt(cursor.getColumnIndex(IMAGE_PROJECTION[4]));
                        long dateAdd = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[6]));
                        long dateModify = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[7]));
                        long id = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[8]));

                        // MediaStore can keep rows for files already deleted, so only paths that
                        // exist on disk are kept.
                        if (!FileUtils.isFileExist(data)) {
                            LogUtils.e("文件不存在：" + data);
                            continue;
                        }
                        // The path is set before the duplicate check because contains compares
                        // through the entity's equals, and a fresh entity otherwise holds only
                        // defaults.
                        displayImage.setPath(data);
                        if (imageList.contains(displayImage)) {
                            LogUtils.e("文件 已经存在");
                            continue;
                        }
                        // The entry is added before its other fields are filled, and the list
                        // holds the same object, so the later setters still reach it.
                        imageList.add(displayImage);
                        displayImage.setId(id);
                        displayImage.setName(name);
                        displayImage.setWidth(width);
                        displayImage.setHeight(height);
                        displayImage.setSize(size);
                        displayImage.setDateAdd(dateAdd);
                        displayImage.setDateModify(dateModify);
                    }
                    cursor.close();
                    LogUtils.e("image count:" + imgCount + " imageList.size:" + imageList.size());
                    return Observable.just(imageList);
                });
    }

    @Override
    public Observable<List<AlbumMedia>> loadVideos() {

        return Observable.just(BaseApplication.getInstance())
                .flatMap(context -> {

                    // Keeps videos above 1048576 bytes with a positive duration, sorted by
                    // DATE_ADDED descending, so a 900 KB clip or a row with duration 0 is
                    // excluded.
                    Cursor cursor = context.getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            VIDEO_PROJECTION,
                            VIDEO_PROJECTION[3] + " > ? and " + VIDEO_PROJECTION[8] + " > ?",
                            new String[]{"1048576", "0"},   //大于1M
                            VIDEO_PROJECTION[7] + " DESC");

                    if (cursor == null) {
                        return Observable.just(new ArrayList<AlbumMedia>());
                    }

                    int imageCount = cursor.getCount();
                    List<AlbumMedia> videoList = new ArrayList<>(imageCount);
                    while (cursor.moveToNext()) {
                        AlbumVideoEntity displayVideo = new AlbumVideoEntity();

                        String name = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[0]));
                        String data = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[1]));
                        int id = cursor.getInt(cursor.getColumnIndex(VIDEO_PROJECTION[2]));
                        long size = cursor.getLong(cursor.getColumnIndex(VIDEO_PROJECTION[3]));
                        int width = cursor.getInt(cursor.getColumnIndex(VIDEO_PROJECTION[4]));
                        int height = cursor.getInt(cursor.getColumnIndex(VIDEO_PROJECTION[5]));
                        long duration = cursor.getLong(cursor.getColumnIndex(VIDEO_PROJECTION[8]));
                        long dateAdd = cursor.getLong(cursor.getColumnIndex(VIDEO_PROJECTION[7]));
                        long dateModify = cursor.getLong(cursor.getColumnIndex(VIDEO_PROJECTION[9]));

                        if (!FileUtils.isFileExist(data)) {
                            LogUtils.e("文件不存在：" + data);
                            continue;
                        }
                        displayVideo.setPath(data);
                        if (videoList.contains(displayVideo)) {
                            LogUtils.e("文件不存在：" + data);
                            continue;
                        }
                        videoList.add(displayVideo);
                        displayVideo.setId(id);
                        displayVideo.setName(name);
                        displayVideo.setHeight(height);
                        displayVideo.setWidth(width);
                        displayVideo.setDuration(duration);
                        displayVideo.setSize(size);
                        displayVideo.setDateAdd(dateAdd);
                        displayVideo.setDateModify(dateModify);
                    }
                    cursor.close();
                    LogUtils.e("video count:" + imageCount + " videoList size:" + videoList.size());
                    return Observable.just(videoList);
                })
                .flatMap(list -> {
                    // The instanceof check skips anything that is not a video entry, and each
                    // remaining video costs one thumbnail query.
                    for (AlbumMedia albumMedia : list) {
                        if (!(albumMedia instanceof AlbumVideoEntity)) {
                            continue;
                        }
                        AlbumVideoEntity videoEntity = (AlbumVideoEntity) albumMedia;
                        // The selection matches VIDEO_ID against the numeric id, and only the
                        // first returned row's path is used when several thumbnails exist.
                        Cursor cursor = BaseApplication.getInstance().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI
                                , THUMBS_PROJECTION, THUMBS_PROJECTION[1] + "=" + videoEntity.getId(), null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                String thumbPath = cursor.getString(cursor.getColumnIndex(THUMBS_PROJECTION[0]));
                                videoEntity.setThumbPath(thumbPath);
                            }
                            cursor.close();
                        }

                        // no system thumbnail: generate one and cache it
                        if (StringUtil.isEmpty(videoEntity.getThumbPath())) {
                            // MINI_KIND asks for a reduced-size frame. The bitmap is written to
                            // the app cache directory and recycled only after saving, because
                            // saving needs its pixels.
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoEntity.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            String thumbFile = ImageUtils.saveBitmapToFile(FileUtils.getCacheDir(BaseApplication.getInstance()), bitmap);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            videoEntity.setThumbPath(thumbFile);

                            // Width and height are overwritten with the saved thumbnail's
                            // dimensions, replacing the values read from MediaStore for this
                            // video.
                            int[] size = ImageUtils.getBitmapSize(thumbFile);
                            videoEntity.setWidth(size[0]);
                            videoEntity.setHeight(size[1]);
                        }
                    }

                    return Observable.just(list);
                });
    }

    @Override
    public Observable<List<AlbumMedia>> loadMedias() {
        // zip waits until both sources emit, and each emits one list, so the combined list is
        // emitted once.
        return Observable.zip(loadImages(), loadVideos(), (imageEntities, videoEntities) -> {
            // Sorted by DATE_ADDED, newest first. The sort is stable, so items with the same
            // DATE_ADDED, whether image or video, are all kept, images first.
            List<AlbumMedia> displayMedias = new ArrayList<>(imageEntities);
            displayMedias.addAll(videoEntities);
            // The arguments are compared in reverse, t1 before displayMedia, to get descending
            // order: entries added at 200 and 100 come out as 200, then 100.
            Collections.sort(displayMedias, (displayMedia, t1) -> Long.compare(t1.getDateAdd(), displayMedia.getDateAdd()));
            LogUtils.e("imageEntities.size:" + imageEntities.size() + " videoEntities.size:" + videoEntities.size());
            return displayMedias;
        });
    }
}
