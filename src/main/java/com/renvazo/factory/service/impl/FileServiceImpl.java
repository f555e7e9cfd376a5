/*
 * Implements FileService by passing each call, with its arguments unchanged, to one
 * FileRepository. No method adds logic of its own, so the behaviour on empty lists, null inputs or
 * failed uploads is whatever the repository does.
 */
package com.renvazo.factory.service.impl;

import android.graphics.Bitmap;

import com.renvazo.factory.data.protocol.BitmapEntityData;
import com.renvazo.factory.data.protocol.UploadImageData;
import com.renvazo.factory.data.protocol.UploadImgUrlData;
import com.renvazo.factory.data.protocol.UploadVideoData;
import com.renvazo.factory.data.repository.FileRepository;
import com.renvazo.factory.service.FileService;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public class FileServiceImpl implements FileService {
    /**
     * Created with the instance and never reassigned, so every call on one FileServiceImpl goes
     * through the same repository.
     */
    private FileRepository mFileRepository = new FileRepository();

    @Override
    public Subscription uploadBitmap(Bitmap bitmap, RxSubscriber<UploadImgUrlData> subscriber) {
        // The Subscription is the one the repository returns, so the caller holds the repository's
        // own handle to the upload.
        return mFileRepository.uploadBitmap(bitmap, subscriber);
    }

    @Override
    public Subscription uploadBitmaps(List<Bitmap> bitmaps, RxSubscriber<List<UploadImgUrlData>> subscriber) {
        return mFileRepository.uploadBitmaps(bitmaps, subscriber);
    }

    @Override
    public Observable<List<UploadImgUrlData>> uploadBitmaps(List<Bitmap> bitmaps) {
        // This overload starts nothing itself. It hands back the repository's Observable, and the
        // caller chooses the schedulers and the subscriber.
        return mFileRepository.uploadBitmaps(bitmaps);
    }

    @Override
    public Observable<List<UploadImgUrlData>> uploadImageFiles(List<String> filePaths) {
        return mFileRepository.uploadImageFiles(filePaths);
    }

    @Override
    public Observable<List<UploadImageData>> uploadImageDataFiles(List<UploadImageData> imgList) {
        return mFileRepository.uploadImageDataFiles(imgList);
    }

    @Override
    public Subscription uploadImageDataFiles(List<UploadImageData> imgList, RxSubscriber<List<UploadImageData>> subscriber) {
        return mFileRepository.uploadImageDataFiles(imgList, subscriber);
    }

    @Override
    public Observable<UploadVideoData> uploadVideo2(UploadVideoData videoData) {
        return mFileRepository.uploadVideo2(videoData);
    }

    @Override
    public Observable<UploadVideoData> uploadVideo(UploadVideoData videoData) {
        return mFileRepository.uploadVideo(videoData);
    }

    @Override
    public Observable<BitmapEntityData> downloadImage(BitmapEntityData bitmapUploadImgUrlData) {
        return mFileRepository.downloadImage(bitmapUploadImgUrlData);
    }
}
