/*
 * Loads device media for the picker screen. loadMediaData picks one of three loaders based on the
 * stored media type. Each loader shows progress and subscribes to MediaServiceImpl through
 * RxUtil's scheduler helper. It hands the subscription to addSubscribe and passes the resulting
 * list to the view. On error each loader sends null so the view clears its grid, but each reports
 * the error in its own way.
 */
package com.renvazo.community.media.pick;

import android.app.Activity;

import com.renvazo.base.media.AlbumMedia;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import java.util.List;

public class MediaSelectPresenter extends RxPresenter<MediaSelectContract.View>
        implements MediaSelectContract.Presenter {

    /**
     * One service instance serves all three loaders.
     */
    private MediaService mImagesService = new MediaServiceImpl();

    private String mMediaType;

    public MediaSelectPresenter(Activity context) {
        super(context);
    }

    @Override
    public void loadImagesFromSdCard() {
        // No load starts without an attached view. The callbacks check again because the view may
        // be gone when the results arrive.
        if (getView() == null) {
            return;
        }

        showProgress();
        addSubscribe(mImagesService.loadImages()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxSubscriber<List<AlbumMedia>>() {
                    @Override
                    protected void onComplete() {
                        dismissProgress();
                    }

                    @Override
                    protected void doNext(List<AlbumMedia> mList) {
                        if (getView() != null) {
                            getView().updateMediasViewData(mList);
                        }
                    }

                    @Override
                    public void errorCall(RxException ex) {
                        if (getView() != null) {
                            getView().updateMediasViewData(null);
                        }
                    }
                }));
    }

    //加载所有视频列表
    @Override
    public void loadVideosFromSdCard() {
        if (getView() == null) {
            return;
        }

        showProgress();
        addSubscribe(mImagesService.loadVideos()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxSubscriber<List<AlbumMedia>>() {
                    @Override
                    protected void onComplete() {
                        dismissProgress();
                    }

                    @Override
                    protected void doNext(List<AlbumMedia> mList) {
                        if (getView() != null) {
                            getView().updateMediasViewData(mList);
                        }
                    }

                    @Override
                    public void errorCall(RxException ex) {
                        // Video load errors show the exception message on the view before clearing
                        // the grid.
                        if (getView() != null) {
                            getView().showError(ex.getMessage());
                            getView().updateMediasViewData(null);
                        }
                    }
                }));
    }

    //加载所有资源列表
    private void loadMediasFromSdCard() {
        if (getView() == null) {
            return;
        }

        showProgress();
        addSubscribe(mImagesService.loadMedias()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxSubscriber<List<AlbumMedia>>() {
                    @Override
                    protected void onComplete() {
                        dismissProgress();
                    }

                    @Override
                    protected void doNext(List<AlbumMedia> mList) {
                        if (getView() != null) {
                            getView().updateMediasViewData(mList);
                        }
                    }

                    @Override
                    public void errorCall(RxException ex) {
                        // Errors when loading all media go through the presenter's own showError
                        // with the API message, called before the view check.
                        showError(ex.getApiMessage());
                        if (getView() != null) {
                            getView().updateMediasViewData(null);
                        }
                    }
                }));
    }

    @Override
    public void setMediaType(String mediaType) {
        this.mMediaType = mediaType;
    }

    @Override
    public boolean isLoadImage() {
        // Only type "1" counts as image loading; ImageSelectActivity uses this to decide whether
        // to return "images_path".
        return "1".equals(mMediaType);
    }

    @Override
    public void loadMediaData() {
        // setMediaType must be called first with a non-null value, because a switch on a null
        // String throws NullPointerException. "1" loads images, "2" loads videos, and any other
        // value loads all media.
        switch (mMediaType) {
            case "1":   //图片
                loadImagesFromSdCard();
                break;
            case "2":   //视频
                loadVideosFromSdCard();
                break;
            default:   //资源、相册
                loadMediasFromSdCard();
                break;
        }
    }
}
