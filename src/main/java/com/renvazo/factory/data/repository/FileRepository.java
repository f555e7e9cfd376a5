/*
 * Uploads images and videos and downloads images, returning each operation as an RxJava Observable
 * or, for some, a Subscription already bound to the caller's subscriber. Every image upload first
 * fetches an upload token from the ROOT_V3 host, then posts a multipart form to the image upload
 * host: the common request parameters plus one "file" part. Video uploads instead fetch policy,
 * operator and signature credentials and pass the file to the UpYun UploadEngine form upload.
 * Batch uploads build one Observable per item and join them with zip, so results come back in
 * input order and a single failure fails the batch. Image items go through Luban compression,
 * upload, size measurement and temp-file cleanup in that order, and videos may first be transcoded
 * to at most 1080 pixels on the long edge.
 */
package com.renvazo.factory.data.repository;

import android.graphics.Bitmap;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.MediaUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.renvazo.base.media.VideoInfo;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.api.FileUploadApi;
import com.renvazo.factory.data.protocol.BitmapEntityData;
import com.renvazo.factory.data.protocol.UpTokenData;
import com.renvazo.factory.data.protocol.UploadImageData;
import com.renvazo.factory.data.protocol.UploadImgUrlData;
import com.renvazo.factory.data.protocol.UploadTokenData;
import com.renvazo.factory.data.protocol.UploadVideoData;
import com.renvazo.rx.RetryWithDelay;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.upyun.library.common.UploadEngine;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import common.retrofit.RTHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

/**
 * @explain：文件上传仓库
 */
public class FileRepository {
    /**
     * Chains the token request into the bitmap upload, so every call makes two requests: one for
     * the token and one for the file.
     */
    public Observable<UploadImgUrlData> uploadBitmap(final Bitmap bitmap) {
        return uploadTokenObservable().flatMap(new Func1<UploadTokenData, Observable<UploadImgUrlData>>() {
            @Override
            public Observable<UploadImgUrlData> call(UploadTokenData tokenData) {
                return uploadBitmapRequest(bitmap, tokenData.getUploadToken());
            }
        });
    }

    /**
     * Runs the same chain as the Observable overload but subscribes at once with the caller's
     * subscriber; the returned Subscription is the handle for cancelling the token request or the
     * upload in flight.
     */
    public Subscription uploadBitmap(final Bitmap bitmap, final RxSubscriber<UploadImgUrlData> rxSubscriber) {
        return uploadTokenObservable().flatMap(new Func1<UploadTokenData, Observable<UploadImgUrlData>>() {
            @Override
            public Observable<UploadImgUrlData> call(UploadTokenData tokenData) {
                return uploadBitmapRequest(bitmap, tokenData.getUploadToken());
            }
        }).subscribe(rxSubscriber);
    }

    /**
     * Builds the multipart body for one bitmap. Each common parameter becomes a TypedString part,
     * and the bitmap's bytes go under the "file" key, so a common parameter named "file" would be
     * replaced by the image. The raw Map type lets TypedString and TypedByteArray parts sit in one
     * map.
     */
    private Observable<UploadImgUrlData> uploadBitmapRequest(final Bitmap bitmap, String uploadToken) {
        Map<String, String> params = NetUtils.getCommonMap();
        Map uploadMap = new HashMap<>();
        Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            uploadMap.put(entry.getKey(), new TypedString(entry.getValue()));
        }
        // The overridden fileName labels every bitmap part "head.jpg" with type image/jpeg,
        // whatever the image is; the bytes come from ImageUtils.getBytesFromBitmap.
        uploadMap.put("file", new TypedByteArray("image/jpeg", ImageUtils.getBytesFromBitmap(bitmap)) {
            @Override
            public String fileName() {
                return "head.jpg";
            }
        });
        // The token is sent with a "token " prefix, so a token abc is sent as "token abc". The map
        // step runs on each item the composed chain emits.
        return RTHttpClient.create(FileUploadApi.class, Config.IMAGE_UPLOAD_HOST).imageUpload("token " + uploadToken, uploadMap).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleMyResult()).map(new Func1<UploadImgUrlData, UploadImgUrlData>() {
            @Override
            public UploadImgUrlData call(UploadImgUrlData uploadImgUrlData) {
                // Attaching the source bitmap lets batch callers match each returned URL to the
                // bitmap it came from.
                uploadImgUrlData.setSrcBitmap(bitmap);
                return uploadImgUrlData;
            }
        });
    }

    //region ------------------------------------------ 多文件上传
    public Subscription uploadBitmaps(final List<Bitmap> bitmaps, final RxSubscriber<List<UploadImgUrlData>> rxSubscriber) {
        // One token is fetched and shared by every bitmap in the batch. The last observeOn decides
        // where the subscriber is called, which is the Android main thread.
        return uploadTokenObservable().flatMap(new Func1<UploadTokenData, Observable<List<UploadImgUrlData>>>() {
            @Override
            public Observable<List<UploadImgUrlData>> call(UploadTokenData tokenData) {
                return uploadBitmaps(tokenData, bitmaps);
            }
        }).observeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(rxSubscriber);
    }

    /**
     * Does the same as the subscriber overload but leaves delivery on an io thread, so callers
     * that touch views must add their own observeOn.
     */
    public Observable<List<UploadImgUrlData>> uploadBitmaps(final List<Bitmap> bitmaps) {
        return uploadTokenObservable().flatMap(new Func1<UploadTokenData, Observable<List<UploadImgUrlData>>>() {
            @Override
            public Observable<List<UploadImgUrlData>> call(UploadTokenData tokenData) {
                return uploadBitmaps(tokenData, bitmaps);
            }
        }).observeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * Every request reuses tokenData's token, so it must stay valid for the whole batch. Building
     * the list calls uploadBitmapRequest once per bitmap, so each bitmap is converted to bytes
     * here, before zip joins the uploads.
     */
    private Observable<List<UploadImgUrlData>> uploadBitmaps(UploadTokenData tokenData, final List<Bitmap> bitmaps) {
        List<Observable<UploadImgUrlData>> observables = new ArrayList<>(bitmaps.size());
        for (Bitmap bitmap : bitmaps) {
            observables.add(uploadBitmapRequest(bitmap, tokenData.getUploadToken()));
        }
        // zip waits for one result from every upload and passes them in list order, so the
        // returned list lines up with bitmaps; three bitmaps give a three-element list in the same
        // order. If any upload errors, the whole zip errors and no partial list is emitted.
        return Observable.zip(observables, new FuncN<List<UploadImgUrlData>>() {
            @Override
            public List<UploadImgUrlData> call(Object... args) {
                if (args != null) {
                    List<UploadImgUrlData> imgUrlDatas = new ArrayList<>();
                    for (Object arg : args) {
                        // Null or foreign values are dropped rather than failing; when one is
                        // dropped the list is shorter than the input and later entries move up one
                        // place.
                        if (arg != null && arg instanceof UploadImgUrlData) {
                            imgUrlDatas.add((UploadImgUrlData) arg);
                        }
                    }
                    return imgUrlDatas;
                }
                return null;
            }
        }).subscribeOn(Schedulers.computation());

    }

    /**
     * Uploads image files by absolute path under one shared token and joins the results with zip
     * in the same order as files; each result carries its source path instead of a bitmap.
     */
    public Observable<List<UploadImgUrlData>> uploadImageFiles(final List<String> files) {
        return uploadTokenObservable().flatMap(new Func1<UploadTokenData, Observable<List<UploadImgUrlData>>>() {
            @Override
            public Observable<List<UploadImgUrlData>> call(UploadTokenData tokenData) {
                List<Observable<UploadImgUrlData>> observables = new ArrayList<>();
                for (String file : files) {
                    observables.add(uploadImageFile(file, tokenData.getUploadToken()));
                }
                // Uses the same zip merge as uploadBitmaps: one entry per upload, positions
                // matching files, and any single failure errors the whole list.
                return Observable.zip(observables, new FuncN<List<UploadImgUrlData>>() {
                    @Override
                    public List<UploadImgUrlData> call(Object... args) {
                        if (args != null) {
                            List<UploadImgUrlData> imgUrlDatas = new ArrayList<>();
                            for (Object arg : args) {
                                if (arg != null && arg instanceof UploadImgUrlData) {
                                    imgUrlDatas.add((UploadImgUrlData) arg);
                                }
                            }
                            return imgUrlDatas;
                        }
                        return null;
                    }
                }).subscribeOn(Schedulers.computation());
            }
        }).observeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }
    //endregion

    private Observable<UploadImgUrlData> uploadImageFile(final String fileAbsPath, String uploadToken) {
        // Builds the same form as uploadBitmapRequest, but the "file" part is a TypedFile read
        // from fileAbsPath instead of a byte array, and it is labelled image/jpeg whatever the
        // file's real type.
        Map<String, String> params = NetUtils.getCommonMap();
        Map uploadMap = new HashMap<>();
        Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            uploadMap.put(entry.getKey(), new TypedString(entry.getValue()));
        }
        uploadMap.put("file", new TypedFile("image/jpeg", new File(fileAbsPath)));
        return RTHttpClient.create(FileUploadApi.class, Config.IMAGE_UPLOAD_HOST).imageUpload("token " + uploadToken, uploadMap).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleMyResult()).map(new Func1<UploadImgUrlData, UploadImgUrlData>() {
            @Override
            public UploadImgUrlData call(UploadImgUrlData uploadImgUrlData) {
                // Recording the path lets callers pair each returned URL with the local file it
                // came from.
                uploadImgUrlData.setSrcImagePath(fileAbsPath);
                return uploadImgUrlData;
            }
        });
    }

    //region --------------------------------------------  视频上传
    private Observable<UploadVideoData> uploadVideoThumb(final UploadVideoData videoData) {
        // The thumb must be non-null. A thumb holding a bitmap is uploaded as bytes, otherwise its
        // path is uploaded as a file; each branch fetches its own image token.
        final UploadImageData videoDataThumb = videoData.getThumb();
        Observable<UploadImgUrlData> observable = null;
        if (videoDataThumb.getBitmap() != null) {
            observable = uploadTokenObservable().flatMap(new Func1<UploadTokenData, Observable<UploadImgUrlData>>() {
                @Override
                public Observable<UploadImgUrlData> call(UploadTokenData tokenData) {
                    return uploadBitmapRequest(videoDataThumb.getBitmap(), tokenData.getUploadToken());
                }
            });
        } else {
            observable = uploadTokenObservable().flatMap(new Func1<UploadTokenData, Observable<UploadImgUrlData>>() {
                @Override
                public Observable<UploadImgUrlData> call(UploadTokenData tokenData) {
                    return uploadImageFile(videoDataThumb.getPath(), tokenData.getUploadToken());
                }
            });
        }

        // The thumbnail URL is written onto the thumb that videoData owns, and the same videoData
        // is passed on so the next step can upload the video itself.
        return observable.map(new Func1<UploadImgUrlData, UploadVideoData>() {
            @Override
            public UploadVideoData call(UploadImgUrlData imgUrlData) {
                videoDataThumb.setImageLink(imgUrlData.getImageUrl());
                return videoData;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * Fetches the video upload credentials (policy, operator, signature) from ROOT_V3, retrying
     * through RetryWithDelay.
     */
    private Observable<UpTokenData> upUploadTokenObservable() {
        return RTHttpClient.create(FileUploadApi.class, Config.ROOT_V3_URL).upUploadToken(NetUtils.getCommonMap())
                .retryWhen(new RetryWithDelay())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .map(new Func1<UpTokenData, UpTokenData>() {
                    @Override
                    public UpTokenData call(UpTokenData upUploadTokenData) {
                        // Each non-null token is saved through Settings.saveUpYunUploadToken every
                        // time one is fetched, and it is still emitted unchanged.
                        if (upUploadTokenData != null) {
                            Settings.saveUpYunUploadToken(upUploadTokenData);
                        }
                        return upUploadTokenData;
                    }
                });
    }

    /**
     * Serves every image path. Unlike upUploadTokenObservable, the result is not saved anywhere,
     * so each upload chain asks the server again.
     */
    private Observable<UploadTokenData> uploadTokenObservable() {
        return RTHttpClient.create(FileUploadApi.class, Config.ROOT_V3_URL).getImageUploadToken(NetUtils.getCommonMap())
                .retryWhen(new RetryWithDelay())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult());
    }

    /**
     * Fetches video credentials and uploads only the video file; the thumbnail is left untouched.
     */
    public Observable<UploadVideoData> uploadVideoData(final UploadVideoData videoData) {
        return upUploadTokenObservable().flatMap(new Func1<UpTokenData, Observable<UploadVideoData>>() {
            @Override
            public Observable<UploadVideoData> call(UpTokenData upUploadTokenData) {
                return uploadVideoData(videoData, upUploadTokenData);
            }
        });
    }

    /**
     * 上传视频
     *
     * @param upUploadTokenData 上传凭证
     * @return 视频信息
     */
    private Observable<UploadVideoData> uploadVideoData(final UploadVideoData videoData, UpTokenData upUploadTokenData) {
        // The StringBuffer collects a log trail that the upload callback keeps appending to, so
        // one log entry shows the file choice and the result together.
        final StringBuffer sb = new StringBuffer("【进入视频上传部分】");
        sb.append(System.currentTimeMillis()).append("\n");
        String filePath = "";
        // The compressed copy wins if it exists on disk, then the original path; if neither exists
        // filePath stays empty and the check below turns that into an error.
        if (FileUtils.isFileExist(videoData.getCompressPath())) {
            filePath = videoData.getCompressPath();
            sb.append("上传 压缩文件地址:\t").append(filePath).append("\n");
        } else if (FileUtils.isFileExist(videoData.getPath())) {
            filePath = videoData.getPath();
            sb.append("上传 源文件地址:\t").append(filePath).append("\n");
        }

        // Failing here returns an Observable that errors on subscription, before any network call.
        if (!FileUtils.isFileExist(filePath)) {
            sb.append("视频文件不存在").append("\n");
            return Observable.error(new RxException("视频文件不存在"));
        }
        LogUtils.e(sb.toString());

        final File file = new File(filePath);
        final UpTokenData uploadToken = upUploadTokenData;
        // unsafeCreate starts the upload each time the Observable is subscribed, so subscribing
        // twice uploads the file twice. The UploadEngine callbacks drive the subscriber directly,
        // and subscribeOn(io) only picks the thread that starts the upload.
        return Observable.unsafeCreate(new Observable.OnSubscribe<UploadVideoData>() {
            @Override
            public void call(final Subscriber<? super UploadVideoData> subscriber) {
                // formUpload takes the file plus the three credential fields from the token;
                // success and failure both arrive through the UpCompleteListener below.
                UploadEngine.getInstance().formUpload(file, uploadToken.getPolicy(), uploadToken.getOperator(), uploadToken.getSignature(), new UpCompleteListener() {
                    @Override
                    public void onComplete(boolean b, String s) {
                        sb.append("【视频上传结果】:onComplete").append(b).append("\tresult:").append(s);
                        boolean isSuccess = false;
                        // Success needs all four: the engine's flag true, a non-empty response, a
                        // JSON "code" of 200 and a non-empty "url". For example
                        // {"code":200,"url":"/v/a.mp4"} sets videoLink to "/v/a.mp4" and emits
                        // videoData, while code 403 or a missing url falls to the failure branch.
                        if (b && StringUtil.isNotEmpty(s)) {
                            try {
                                JSONObject object = new JSONObject(s);
                                int code = object.optInt("code");
                                if (code == HttpURLConnection.HTTP_OK) {
                                    String url = object.optString("url");
                                    if (StringUtil.isNotEmpty(url)) {
                                        videoData.setVideoLink(url);
                                        sb.append("【视频上传完成】视频保存地址:\t").append(url).append("\n");
                                        LogUtils.i("【视频上传】:" + sb.toString());
                                        subscriber.onNext(videoData);
                                        subscriber.onCompleted();
                                        isSuccess = true;
                                    }
                                }
                            } catch (JSONException e) {
                                LogUtils.e(e.getMessage());
                                isSuccess = false;
                            }
                        }
                        // Every failure path ends here, including JSON that cannot be parsed, and
                        // reports an RxException carrying the raw response text.
                        if (!isSuccess) {
                            sb.append("【视频上传失败】").append("\n");
                            LogUtils.e("【视频上传】:" + sb.toString());
                            subscriber.onError(new RxException("视频上传失败：" + s));
                            subscriber.onCompleted();
                        }

                    }
                }, new UpProgressListener() {
                    @Override
                    public void onRequestProgress(long current, long total) {
                        // Skipping zero values avoids dividing by zero when total is unknown and
                        // skips reports made before any bytes are sent.
                        if (total == 0 || current == 0) {
                            return;
                        }
                        // The percent is computed in long arithmetic and then cut to int: 512 of
                        // 1024 bytes gives 50 and is logged, while 1000 of 3000 gives 33 and is
                        // not. Only exact multiples of five are logged, and the callbacks may skip
                        // over them.
                        int progress = (int) (current * 100 / total);
                        if (progress % 5 == 0) {
                            LogUtils.i("【视频上传中...】:\t" + progress + "%");
                        }

                    }
                });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * Uploads the thumbnail first and starts the video only after the thumbnail succeeds, so a
     * thumbnail failure stops the video upload; each step fetches its own token.
     */
    public Observable<UploadVideoData> uploadVideo(final UploadVideoData videoData) {
        return uploadVideoThumb(videoData).flatMap(new Func1<UploadVideoData, Observable<UploadVideoData>>() {
            @Override
            public Observable<UploadVideoData> call(UploadVideoData uploadVideoData) {
                return uploadVideoData(uploadVideoData);
            }
        });
    }

    /**
     * 上传视频
     *
     * @param videoData 视频信息
     * @return 视频信息
     */
    public Observable<UploadVideoData> uploadVideo2(final UploadVideoData videoData) {
        // Runs optional compression, then repairs missing files and generates a cover image, then
        // joins the thumbnail and video uploads.
        LogUtils.i("uploadVideo");
        return compressVideoObservable(videoData)
                .map(new Func1<UploadVideoData, UploadVideoData>() {
                    @Override
                    public UploadVideoData call(UploadVideoData uploadVideoData) {
                        StringBuilder sb = new StringBuilder("对压缩后的文件进行重命名来防止文件名过长，或者双 suffix ");
                        sb.append("\n");
                        // compressVideoObservable emits videoData even when transcoding fails or
                        // is cancelled, so the planned compress path may point to no file. Copying
                        // the original there gives uploadVideoData a file at the path it checks
                        // first.
                        String compressPath = uploadVideoData.getCompressPath();
                        if (!FileUtils.isFileExist(compressPath)) {
                            sb.append("压缩后的视频文件不存在:").append(compressPath).append("\n");
                            String path = uploadVideoData.getPath();
                            if (FileUtils.isFileExist(path)) {
                                sb.append("拷贝原视频文件到 压缩文件路径").append(path).append("\n");
                                // Copy failures are only printed; the log lines below then record
                                // whether the target and source files exist after the attempt.
                                try {
                                    FileUtils.copyFile(path, compressPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                sb.append("文件拷贝结果：目标文件存在？").append(FileUtils.isFileExist(compressPath)).append("\t\t").append(compressPath).append("\n");
                                sb.append("文件拷贝结果：原文件存在？").append(FileUtils.isFileExist(path)).append("\t\t").append(path).append("\n");
                            } else {
                                sb.append("原视频文件也不存在:").append(path).append("\n");
                            }
                        }

                        // A cover image is generated from the video only when a video file exists
                        // at compressPath and the thumb's path is missing on disk. The new path is
                        // stored on the thumb so the thumbnail upload can use it.
                        if (FileUtils.isFileExist(compressPath)) {
                            UploadImageData thumb = uploadVideoData.getThumb();
                            if (!FileUtils.isFileExist(thumb.getPath())) {
                                String videoThumb = MediaUtils.createVideoThumb(compressPath);
                                thumb.setPath(videoThumb);
                                sb.append("没有封面图，生成封面图").append(videoThumb);
                            }

                        }
                        LogUtils.e(sb.toString());
                        return uploadVideoData;
                    }
                }).flatMap(new Func1<UploadVideoData, Observable<UploadVideoData>>() {
                    @Override
                    public Observable<UploadVideoData> call(UploadVideoData uploadVideoData) {
                        // videoData and uploadVideoData are the same object here, since both
                        // earlier steps pass the instance through. With a thumb, zip subscribes to
                        // both uploads and emits once each has a result; the thumbnail result is
                        // dropped because its link is already written onto the thumb.
                        Observable<UploadImageData> thumbObs = null;
                        if (uploadVideoData.getThumb() != null) {
                            thumbObs = uploadImageDataObservable(videoData.getThumb());
                        }
                        Observable<UploadVideoData> videoObs = uploadVideoDataObservable(videoData);
                        if (thumbObs == null) {
                            return videoObs;
                        }
                        return Observable.zip(thumbObs, videoObs, new Func2<UploadImageData, UploadVideoData, UploadVideoData>() {
                            @Override
                            public UploadVideoData call(UploadImageData uploadImageData, UploadVideoData uploadVideoData) {
                                return uploadVideoData;
                            }
                        });
                    }
                }).observeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }
    //endregion

    public Subscription uploadImageDataFiles(final List<UploadImageData> uploadImageDatas, final RxSubscriber<List<UploadImageData>> rxSubscriber) {
        // Subscribes the caller to the batch image upload, runs the work on io threads and
        // delivers the list on the Android main thread.
        return uploadImageDataFiles(uploadImageDatas).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(rxSubscriber);
    }

    /**
     * 上传图片的 observable
     */
    private Observable<UploadImageData> uploadImageDataObservable(final UploadImageData uploadImageData) {
        // Single-image form of the batch path: fetches a token, then runs the same compress,
        // upload, measure and cleanup chain used for each batch item.
        return uploadTokenObservable().flatMap(new Func1<UploadTokenData, Observable<UploadImageData>>() {
            @Override
            public Observable<UploadImageData> call(final UploadTokenData uploadTokenData) {
                return uploadImageDataFileObservable(uploadImageData, uploadTokenData.getUploadToken());
            }
        }).observeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * 处理多个图片上传，每个图片一个 Observable,使用 zip 合并
     */
    public Observable<List<UploadImageData>> uploadImageDataFiles(final List<UploadImageData> uploadImageDatas) {
        // Every item goes through uploadImageDataFileObservable with one shared token. The emitted
        // list holds the same UploadImageData objects that were passed in, now with image links
        // and sizes set, in input order.
        return uploadTokenObservable().flatMap(new Func1<UploadTokenData, Observable<List<UploadImageData>>>() {
            @Override
            public Observable<List<UploadImageData>> call(UploadTokenData tokenData) {
                List<Observable<UploadImageData>> observables = new ArrayList<>();
                for (UploadImageData uploadImageData : uploadImageDatas) {
                    observables.add(uploadImageDataFileObservable(uploadImageData, tokenData.getUploadToken()));
                }
                return Observable.zip(observables, new FuncN<List<UploadImageData>>() {
                    @Override
                    public List<UploadImageData> call(Object... args) {
                        // Unlike the bitmap and file batches, a null args still yields an empty
                        // list rather than null.
                        List<UploadImageData> uploadImageDatas = new ArrayList<>();
                        if (args != null) {
                            for (Object obj : args) {
                                if (obj != null && obj instanceof UploadImageData) {
                                    uploadImageDatas.add((UploadImageData) obj);
                                }
                            }
                        }
                        return uploadImageDatas;
                    }
                }).subscribeOn(Schedulers.computation());
            }
        }).observeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * 上传图片
     */
    private Observable<UploadImageData> uploadImageFile(final UploadImageData uploadImageData, String uploadToken) {
        // Builds the form for one UploadImageData. A non-empty path always wins over a bitmap, and
        // in the path case the compressed file is used only when compression was requested and
        // that file exists.
        Map<String, String> params = NetUtils.getCommonMap();
        Map uploadMap = new HashMap<>();
        Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            uploadMap.put(entry.getKey(), new TypedString(entry.getValue()));
        }
        final StringBuffer sb = new StringBuffer("【进入到文件上传部分】\n");

        // An item with neither a path nor a bitmap errors at once, before any request is made.
        if (StringUtil.isEmpty(uploadImageData.getPath()) && uploadImageData.getBitmap() == null) {
            sb.append("文件信息为空，返回错误信息、\n");
            LogUtils.e(sb.toString());
            return Observable.error(new RxException("文件不能为空"));
        }

        if (StringUtil.isNotEmpty(uploadImageData.getPath())) {
            String path = null;
            // If compression failed or produced no file, the original path is sent instead.
            if (uploadImageData.isCompress() && FileUtils.isFileExist(uploadImageData.getCompressPath())) {
                path = uploadImageData.getCompressPath();
                sb.append("上传文件为压缩文件:\t").append(path).append("\n");
            } else {
                path = uploadImageData.getPath();
                sb.append("上传文件未压缩文件:\t").append(path).append("\n");
            }
            uploadMap.put("file", new TypedFile("image/jpeg", new File(path)));
        } else {
            // Bitmap-only items are sent as in-memory bytes named "head.jpg". After
            // imageCompressObservable this branch is usually reached only when compression was
            // off, because compression first saves the bitmap to a file and sets the path.
            TypedByteArray file = new TypedByteArray("image/jpeg", ImageUtils.getBytesFromBitmap(uploadImageData.getBitmap())) {
                @Override
                public String fileName() {
                    return "head.jpg";
                }
            };
            sb.append("上传文件为 bitmap 文件:\t").append("\n");
            uploadMap.put("file", file);
        }

        LogUtils.e(sb.toString());
        // The returned link is written back onto the caller's UploadImageData, so the emitted
        // object is the input instance with imageLink filled in.
        return RTHttpClient.create(FileUploadApi.class, Config.IMAGE_UPLOAD_HOST).imageUpload("token " + uploadToken, uploadMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .map(new Func1<UploadImgUrlData, UploadImageData>() {
                    @Override
                    public UploadImageData call(UploadImgUrlData uploadUrlData) {
                        uploadImageData.setImageLink(uploadUrlData.getImageUrl());
                        sb.append("文件上传完成,下载地址为:\t" + uploadUrlData.getImageUrl());
                        LogUtils.e(sb.toString());
                        return uploadImageData;
                    }
                });

    }

    /**
     * Compresses, uploads, measures, then deletes temporary files. Measuring comes before the
     * success cleanup because it reads the compressed file, which the cleanup deletes; in the
     * other order the size would come from the original file or the bitmap.
     */
    private Observable<UploadImageData> uploadImageDataFileObservable(final UploadImageData uploadImageData, final String uploadToken) {
        return imageCompressObservable(uploadImageData)
                .flatMap(new Func1<UploadImageData, Observable<UploadImageData>>() {
                    @Override
                    public Observable<UploadImageData> call(UploadImageData imageData) {
                        return uploadImageFile(imageData, uploadToken)
                                .doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // On upload failure, passing the throwable makes
                                        // deleteCacheFile remove only the compressed copy and keep
                                        // the source file.
                                        deleteCacheFile("【图片上传失败】", uploadImageData, throwable);
                                    }
                                })
                                .flatMap(new Func1<UploadImageData, Observable<UploadImageData>>() {
                                    @Override
                                    public Observable<UploadImageData> call(UploadImageData uploadImageData) {
                                        return imageDataSizeObservable(uploadImageData);
                                    }
                                })
                                .map(new Func1<UploadImageData, UploadImageData>() {
                                    @Override
                                    public UploadImageData call(UploadImageData uploadImageData) {
                                        // Cleanup after success may also delete the source file
                                        // when the item asks for it and the file lies in the cache
                                        // dir.
                                        deleteCacheFile("【图片上传成功】", uploadImageData, null);
                                        return uploadImageData;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * 上传完成后删除生成的临时文件，保持最小的占用空间
     */
    private void deleteCacheFile(String tag, UploadImageData uploadImageData, Throwable throwable) {

        // The compressed copy is deleted whenever it exists and differs from the source path,
        // compared ignoring case. The source file is touched only after success (throwable null),
        // only when isDeleteSrcFile is set, and only if its path contains the app cache dir path,
        // so files outside the cache are never deleted here.
        String path = uploadImageData.getPath();
        StringBuffer sb = new StringBuffer(tag);

        sb.append("。。。清尾工作").append("\n");

        String compressPath = uploadImageData.getCompressPath();
        if (FileUtils.isFileExist(compressPath)) {
            sb.append("存在 压缩后的文件 (无条件删除):\t").append(compressPath).append("\n");
            // Luban can hand back the input file unchanged, as for a GIF; deleting compressPath
            // then would delete the source, so equal paths are skipped.
            if (compressPath.equalsIgnoreCase(uploadImageData.getPath())) {
                sb.append("压缩后的文件和原文件是一个，不予删除").append("\n");
            } else {
                FileUtils.deleteFile(compressPath);
                sb.append("压缩后的文件 (还存在?):\t").append(FileUtils.isFileExist(compressPath)).append("\n");
            }
        } else {
            sb.append("不存在 压缩后的文件 ").append("\n");
        }

        if (throwable == null) {
            boolean delete = uploadImageData.isDeleteSrcFile();
            sb.append("\n【删除原文件】原文件路径:\t").append(path).append("\n");
            sb.append("【删除原文件】原文件需要删除?").append(delete).append("\n");
            if (delete) {
                boolean isFileExist = FileUtils.isFileExist(path);
                sb.append("【删除原文件】原文件存在?").append(isFileExist).append("\n");
                if (isFileExist) {
                    sb.append("【删除原文件】。。。。" + path).append("\n");
                    String cachePath = FileUtils.getCacheDir().getAbsolutePath();
                    // With a cache dir C, a file under C, such as one saved from a bitmap by
                    // imageCompressObservable, is deleted; a file elsewhere is kept even when
                    // deletion was requested.
                    if (StringUtil.isNotEmpty(cachePath) && path.contains(cachePath)) {
                        sb.append("【删除原文件】缓存文件路径:\t" + cachePath).append("\n");
                        sb.append("删除原文件。。完成。。成功?" + FileUtils.deleteFile(path)).append("\n");
                    }
                    sb.append("删除原文件。。(还存在?)。。" + FileUtils.isFileExist(path)).append("\n");
                }
            }
        } else {
            sb.append("error:\t").append(throwable.getMessage());
        }
        LogUtils.e(sb.toString());
    }

    /**
     * 图片压缩处理
     */
    private Observable<UploadImageData> imageCompressObservable(final UploadImageData uploadImageData) {
        // Runs on an io thread when subscribed; when isCompress is false the item passes through
        // unchanged. Any IOException is logged and swallowed, so the upload still proceeds with
        // whatever paths the item already had.
        return Observable.just(uploadImageData)
                .map(new Func1<UploadImageData, UploadImageData>() {
                    @Override
                    public UploadImageData call(UploadImageData imageData) {
                        StringBuffer sb = new StringBuffer("【进入文件压缩 模块】\n");
                        sb.append(" 文件需要压缩?").append(imageData.isCompress());
                        if (imageData.isCompress()) {
                            try {
                                String path = imageData.getPath();
                                // Luban works on files, so a bitmap with no path is first saved
                                // into the cache dir and the item's path set to it. That saved
                                // file lies under the cache dir and so can later be deleted by
                                // deleteCacheFile.
                                if (imageData.getBitmap() != null && StringUtil.isEmpty(path)) {
                                    sb.append("存在源文件 bitmap 类型 将 bitmap \n 保存为文件 。。。 保存中")
                                            .append(System.currentTimeMillis()).append("\n");
                                    path = ImageUtils.saveBitmapToFile(FileUtils.getCacheDir(), imageData.getBitmap());
                                    imageData.setPath(path);
                                    sb.append("bitmap 保存成功：\t").append(path).append("\t").append(System.currentTimeMillis()).append("\n");
                                }

                                // ignoreBy(100) leaves files of about 100 KB or less uncompressed,
                                // and the filter passes GIFs and empty paths through as they are.
                                // get() runs synchronously, which is why this map is put on an io
                                // thread.
                                List<File> files = Luban.with(BaseApplication.getInstance())
                                        .load(path)
                                        .ignoreBy(100)
                                        .setFocusAlpha(false)
                                        .filter(new CompressionPredicate() {
                                            @Override
                                            public boolean apply(String path) {
                                                return StringUtil.isNotEmpty(path) && !path.toLowerCase().endsWith(".gif");
                                            }
                                        })
                                        .get();
                                // Only one path was loaded, so the first entry is the only result.
                                // When the filter rejects the file or it is under the size limit,
                                // that entry is the original file, which the equality check below
                                // detects.
                                File file = files.get(0);
                                String compressPath = file.getAbsolutePath();
                                sb.append("文件压缩信息:\n");
                                if (path.equalsIgnoreCase(compressPath)) {
                                    sb.append("压缩后的文件和压缩前的文件是同一个");
                                }
                                sb.append(logFileInfo(path, compressPath));
                                // The compressed path is stored even when it equals the source;
                                // later steps compare the two before deleting anything.
                                imageData.setCompressPath(compressPath);
                            } catch (IOException e) {
                                LogUtils.e(e.getMessage());
                            }
                        }

                        LogUtils.e(sb.toString());
                        // Returns the captured input, which is the same instance as imageData, so
                        // the changes above are visible to the caller.
                        return uploadImageData;
                    }
                })
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * 图片尺寸计算
     */
    private Observable<UploadImageData> imageDataSizeObservable(final UploadImageData uploadImageData) {
        // Fills width and height from the first source present: the compressed file, then the
        // original file, then the in-memory bitmap. After a successful compression the dimensions
        // are therefore those of the compressed image. If none is available, both are set to 0.
        return Observable.just(uploadImageData)
                .map(new Func1<UploadImageData, UploadImageData>() {
                    @Override
                    public UploadImageData call(UploadImageData imageData) {
                        StringBuffer sb = new StringBuffer("计算图片大小：\t");
                        sb.append("文件尺寸重新计算");
                        String compressPath = imageData.getCompressPath();
                        if (FileUtils.isFileExist(compressPath)) {
                            int[] bitmapSize = ImageUtils.getBitmapSize(compressPath);
                            // ImageUtils.getBitmapSize is read as a two-element array, with index
                            // 0 as width and index 1 as height.
                            imageData.setWidth(bitmapSize[0]);
                            imageData.setHeight(bitmapSize[1]);
                            sb.append("文件压缩路径不为空:").append(compressPath)
                                    .append("文件宽高" + new Gson().toJson(bitmapSize));
                        } else if (FileUtils.isFileExist(imageData.getPath())) {
                            String path = imageData.getPath();
                            int[] bitmapSize = ImageUtils.getBitmapSize(path);
                            imageData.setWidth(bitmapSize[0]);
                            imageData.setHeight(bitmapSize[1]);
                            sb.append("文件路径不为空:").append(path)
                                    .append("文件宽高" + new Gson().toJson(bitmapSize));
                        } else if (imageData.getBitmap() != null) {
                            int[] bitmapSize = ImageUtils.getBitmapSize(imageData.getBitmap());
                            imageData.setWidth(bitmapSize[0]);
                            imageData.setHeight(bitmapSize[1]);
                            sb.append("文件bitmap不为空:")
                                    .append("文件宽高" + new Gson().toJson(bitmapSize));
                        } else {
                            imageData.setWidth(0);
                            imageData.setHeight(0);
                            sb.append("文件尺寸计算失败");
                        }
                        LogUtils.e(sb.toString());
                        return imageData;
                    }
                });
    }

    /**
     * Builds a log line comparing file sizes. The ratio is the compressed size times 100 over the
     * original size in double arithmetic, so 200000 and 50000 bytes give 25.0%. A missing or empty
     * original has length 0, and the double division then yields Infinity or NaN instead of
     * throwing.
     */
    private String logFileInfo(String originFile, String compressFile) {
        StringBuffer sb = new StringBuffer("[文件压缩结果]\n");
        File file = new File(originFile);
        long originSize = file.length();
        sb.append("源文件:\t" + originFile + "\t" + originSize).append("\n");
        file = new File(compressFile);
        long compressSize = file.length();
        sb.append("压缩后的文件:\t" + compressFile + "\t" + compressSize).append("\n");
        sb.append("压缩比例:" + (compressSize * 100.0) / originSize + "%");
        return sb.toString();
    }

    //region --------------------------------------------  视频压缩上传
    public Observable<UploadVideoData> uploadVideoDataObservable(final UploadVideoData videoData) {
        // Does the same as uploadVideoData(UploadVideoData) but also observes and unsubscribes on
        // io threads; uploadVideo2 uses it for the video half of its zip.
        return upUploadTokenObservable().flatMap(new Func1<UpTokenData, Observable<UploadVideoData>>() {
            @Override
            public Observable<UploadVideoData> call(UpTokenData upTokenData) {
                return uploadVideoData(videoData, upTokenData);
            }
        }).observeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    private Observable<UploadVideoData> compressVideoObservable(final UploadVideoData videoData) {
        // Items that do not ask for compression skip transcoding and are emitted as they are,
        // keeping any compress path they already had.
        if (!videoData.isCompress()) {
            return Observable.just(videoData);
        }

        return Observable.unsafeCreate(new Observable.OnSubscribe<UploadVideoData>() {
            @Override
            public void call(final Subscriber<? super UploadVideoData> subscriber) {

                // A timestamped name in the cache dir gives each transcode its own output file.
                // The path is stored on videoData before transcoding, so it is set even if
                // transcoding fails.
                File file = new File(FileUtils.getCacheDir(), "tmp-video-" + System.currentTimeMillis() + ".mp4");
                videoData.setCompressPath(file.getAbsolutePath());
                String compressPath = videoData.getCompressPath();
                String path = videoData.getPath();

                PLShortVideoTranscoder transcoder = new PLShortVideoTranscoder(BaseApplication.getInstance(), path, compressPath);

                final VideoInfo videoInfo = MediaUtils.getVideoInfo(path);

                // 长边超过 1080 时按比例缩放到 1080
                int outputWidth = videoInfo.width;
                int outputHeight = videoInfo.height;
                int maxLen = Math.max(outputWidth, outputHeight);
                // Scaling keeps the aspect ratio with integer math: 1920x1080 becomes 1080x607
                // (1080*1080/1920 = 607.5, truncated) and 1080x1920 becomes 607x1080. A square
                // 1440x1440 takes the else branch to 1080x1080, and videos with both sides at most
                // 1080 keep their size.
                if (maxLen > 1080) {
                    if (outputWidth > outputHeight) {
                        outputHeight = outputHeight * 1080 / outputWidth;
                        outputWidth = 1080;
                    } else {
                        outputWidth = outputWidth * 1080 / outputHeight;
                        outputHeight = 1080;
                    }
                }
                // The same bitrate value is passed to transcode for every video, whatever its
                // resolution.
                final int encodingBitrateLevel = 1000000;

                final StringBuilder sb = new StringBuilder("进入到视频压缩:");
                sb.append("\n").append("原视频信息:").append(videoInfo);

                final long compressStartTime = System.currentTimeMillis();
                sb.append("计划压缩大小:").append("w:h=").append(outputWidth).append(":").append(outputHeight).append("\n")
                        .append("encodingBitrateLevel:").append(encodingBitrateLevel);
                // Final copies let the listener record the planned dimensions on success.
                final int finalOutputHeight = outputHeight;
                final int finalOutputWidth = outputWidth;
                transcoder.transcode(outputWidth, outputHeight, encodingBitrateLevel, new PLVideoSaveListener() {
                    @Override
                    public void onSaveVideoSuccess(String s) {

                        // The ratio compares sizes reported by MediaUtils.getVideoInfo, so 5000000
                        // after against 20000000 before gives 25.0%.
                        VideoInfo videoInfo1 = MediaUtils.getVideoInfo(s);
                        if (videoInfo1 != null) {
                            sb.append("\n").append("视频压缩后信息:").append(videoInfo1);
                            double compressRadio = videoInfo1.size * 100.00 / videoInfo.size;
                            sb.append("压缩比例:").append(compressRadio).append("%");
                        }
                        sb.append("\n");

                        long compressEndTime = System.currentTimeMillis();
                        sb.append("压缩耗时:").append((compressEndTime - compressStartTime) / 1000.0);
                        LogUtils.e(sb.toString());

                        // On success the item records the planned output size, and the path the
                        // transcoder reports replaces the planned temp path.
                        videoData.setHeight(finalOutputHeight);
                        videoData.setWidth(finalOutputWidth);
                        videoData.setCompressPath(s);

                        subscriber.onNext(videoData);
                        subscriber.onCompleted();

                    }

                    @Override
                    public void onSaveVideoFailed(int i) {
                        String reason = "";
                        switch (i) {
                            case 13: // 该视频没有视频信息
                                reason = "该文件没有视频信息！";
                                break;
                            case 14: // 源文件路径和目标路径不能相同
                                reason = "源文件路径和目标路径不能相同！";
                                break;
                            case 15: // 手机内存不足，无法对该视频进行时光倒流
                                reason = "手机内存不足，无法对该视频进行时光倒流！";
                                break;
                            default:
                                reason = "压缩失败:\t" + i;
                        }

                        sb.append("\n").append("视频压缩失败:").append("\t").append(i).append("\t").append(reason);
                        LogUtils.e(sb.toString());

                        // Failure, like cancel below, still emits videoData and completes, never
                        // calling onError, so the upload goes ahead. uploadVideo2 then copies the
                        // original to the compress path when no compressed file exists.
                        subscriber.onNext(videoData);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onSaveVideoCanceled() {
                        sb.append("\n").append("onSaveVideoCanceled");
                        LogUtils.e(sb.toString());
                        subscriber.onNext(videoData);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onProgressUpdate(float v) {

                    }
                });
            }
        });
    }
    //endregion


    public Observable<BitmapEntityData> downloadImage(final BitmapEntityData bitmapEntityEntity) {
        // Emits the item with its bitmap set once the image loader delivers one. A null item is
        // emitted as null and completes without loading. A null bitmap from the loader, or an
        // exception while starting the load, becomes an RxException error, and the load starts on
        // the subscribing thread because no scheduler is applied.
        return Observable.unsafeCreate(new Observable.OnSubscribe<BitmapEntityData>() {
            @Override
            public void call(final Subscriber<? super BitmapEntityData> subscriber) {
                if (bitmapEntityEntity == null) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                try {
                    // The image URL is passed through NetUtils.urlString before loading, and the
                    // loader's callback completes the subscriber.
                    HImageLoader.loadBitmap(BaseApplication.getInstance(), NetUtils.urlString(bitmapEntityEntity.getImgUrl()), bitmap -> {
                        if (bitmap != null) {
                            bitmapEntityEntity.setBitmap(bitmap);
                            subscriber.onNext(bitmapEntityEntity);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new RxException("下载失败"));
                        }
                        return null;
                    });
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    subscriber.onError(new RxException("下载失败"));
                }
            }
        });
    }
}
