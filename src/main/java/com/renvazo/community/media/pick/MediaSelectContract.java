/*
 * Pairs the picker screen, which receives media lists to display, with a presenter that holds the
 * media type and loads images, videos or all media from device storage.
 */
package com.renvazo.community.media.pick;

import com.renvazo.base.media.AlbumMedia;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.List;

public interface MediaSelectContract {

    interface View extends BaseView {
        void updateMediasViewData(List<AlbumMedia> mediaEntityList);
    }

    interface Presenter extends BasePresenter<View> {

        void loadImagesFromSdCard();

        void loadVideosFromSdCard();

        void setMediaType(String mediaType);

        boolean isLoadImage();

        void loadMediaData();
    }
}
