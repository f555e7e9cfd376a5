/*
 * Saves images supplied as data URL strings into new image files, then asks the media scanner to
 * index each one. The decoding and writing run on an io scheduler. A progress indicator is shown
 * first, and the result toast is shown on the main thread once the loop completes. The count of
 * saved images is the state shared between the worker and the completion callback.
 */
package cn.cyrilin.base.utils;

import android.content.Context;
import android.util.Base64;

import com.renvazo.base.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageDownloader {
    /**
     * This is written by the io-thread loop and read in onCompleted on the main thread. observeOn
     * delivers onCompleted only after the loop has finished.
     */
    private int mSuccessCount;
    private Context mContext;

    private List<String> mUrls;
    private List<String> mBytes;
    private AtomicInteger mTotalCount;

    public ImageDownloader(Context context, List<String> urls, List<String> bytes) {
        mContext = context;
        mUrls = urls;
        mBytes = bytes;
    }

    private void saveImage(File file) {
        File des = ImageUtils.createImageFile();
        FileUtils.copyFile(file.getAbsolutePath(), des.getAbsolutePath());
        MediaUtils.mediaScanFile(mContext, des.getAbsolutePath());
    }

    private void handleResult() {
        // The batch counts as finished when the counter reaches the number of URLs. Only then are
        // the progress indicator closed and a toast shown.
        boolean isFinish = mTotalCount.incrementAndGet() == mUrls.size();
        if(isFinish){
            Utils.dismissProgress();
            if(mSuccessCount >0) {
                ToastUtil.show("保存成功");
            } else {
                ToastUtil.show("保存失败");
            }
        }
    }


    public void saveImageWithBytes(){
        // With no data, only a failure toast is shown and no progress indicator is opened.
        if(mBytes == null || mBytes.isEmpty()){
            ToastUtil.show("保存失败：图片数据为空");
            return;
        }
        Utils.showEmptyProgress(mContext,false);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                mSuccessCount = 0;
                // 每项为 data URL，逗号后是 Base64 图片数据
                for(String dataUrlStr : mBytes){
                    try {

                        // The text after the first comma is decoded as Base64. An item with no
                        // comma throws, is caught below, and counts as a failure.
                        byte[] decode = Base64.decode(dataUrlStr.split(",")[1], Base64.DEFAULT);
                        final File fl = ImageUtils.createImageFile();
                        FileOutputStream fos = new FileOutputStream(fl);
                        try {
                            fos.write(decode);
                        } finally {
                            // The stream is closed in finally, so a failed write does not leave
                            // the file open.
                            fos.close();
                        }
                        MediaUtils.mediaScanFile(mContext, fl.getAbsolutePath());
                        // The count goes up only after both the write and the scan request return
                        // without an exception.
                        mSuccessCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Exceptions are caught for each item, so this loop always reaches onCompleted.
                // Even when every item fails, the result is a failure toast rather than onError.
                subscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Utils.dismissProgress();
                        if(mSuccessCount > 0) {
                            ToastUtil.show("保存成功");
                        } else {
                            ToastUtil.show("保存失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }
}
