/*
 * Adds no state or methods of its own; the constructor only hands the activity to RxPresenter, the
 * base it inherits all behavior from.
 */
package com.renvazo.community.presenter;

import android.app.Activity;

import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.community.presenter.contact.VideoPlayContract;

public class VideoPlayPresenter extends RxPresenter<VideoPlayContract.View> implements VideoPlayContract.Presenter {

    public VideoPlayPresenter(Activity mActivity) {
        super(mActivity);
    }
}
