/*
 * Declares the file operations: uploading bitmaps, image files and videos, and downloading an
 * image. They come in two styles: some take an RxSubscriber and return the Subscription, others
 * return an Observable for the caller to subscribe to.
 */
package com.renvazo.factory.service;

import android.graphics.Bitmap;

import com.renvazo.factory.data.protocol.BitmapEntityData;
import com.renvazo.factory.data.protocol.UploadImageData;
import com.renvazo.factory.data.protocol.UploadImgUrlData;
import com.renvazo.factory.data.protocol.UploadVideoData;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public interface FileService {
    Subscription uploadBitmap(Bitmap bitmap, RxSubscriber<UploadImgUrlData> subscriber);

    /**
     * The two uploadBitmaps overloads differ only in whether the caller passes the subscriber or
     * subscribes to the result itself.
     */
    Subscription uploadBitmaps(List<Bitmap> bitmaps, RxSubscriber<List<UploadImgUrlData>> subscriber);

    Observable<List<UploadImgUrlData>> uploadBitmaps(List<Bitmap> bitmaps);

    // 服务端返回的图片地址数据
    Observable<List<UploadImgUrlData>> uploadImageFiles(List<String> filePaths);

    // 客户端返回的图片信息
    Observable<List<UploadImageData>> uploadImageDataFiles(List<UploadImageData> imgList);

    // 客户端返回的图片信息
    Subscription uploadImageDataFiles(List<UploadImageData> imgList, RxSubscriber<List<UploadImageData>> subscriber);

    Observable<UploadVideoData> uploadVideo2(UploadVideoData videoData);

    Observable<UploadVideoData> uploadVideo(UploadVideoData videoData);

    // 下载图片
    Observable<BitmapEntityData> downloadImage(BitmapEntityData bitmapUploadImgUrlData);
}
