/*
 * Presenter for collected studios: it loads pages through CollectionService and removes single
 * entries. Each request shows a progress indicator and is registered with addSubscribe. Every
 * callback reaches the view only while one is attached. Removal is keyed by the studio code, not
 * an id. On success the view shows the un-focus success string and drops the given position.
 */
package com.renvazo.profile.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.factory.data.protocol.search.SearchStudioEntity;
import com.renvazo.profile.R;
import com.renvazo.profile.presenter.contact.CollectionContract;
import com.renvazo.profile.service.CollectionService;
import com.renvazo.profile.service.impl.CollectionServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

/**
 * 收藏
 * 工作室
 */
public class CollectionStudioPresenter extends RxPresenter<CollectionContract.View<SearchStudioEntity>> implements CollectionContract.Presenter<SearchStudioEntity> {
    /**
     * Created in the constructor and shared by loading and removal.
     */
    private CollectionService mCollectionService;


    public CollectionStudioPresenter(Activity activity) {
        super(activity);
        mCollectionService = new CollectionServiceImpl();
    }

    @Override
    public void loadCollectionData(final int start) {
        // With no view attached, no request is made and no progress indicator is shown.
        if (getView() == null)
            return;
        Utils.showEmptyProgress(mActivity);
        addSubscribe(mCollectionService.loadCollectionStudio(start, new RxSubscriber<List<SearchStudioEntity>>() {
            @Override
            protected void onComplete() {
                // The progress indicator is dismissed only while a view is still attached.
                if (null != getView()) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(List<SearchStudioEntity> data) {
                if (null != getView()) {
                    // The captured start ties the returned list to the page that was requested.
                    getView().updateCollectionViewData(start, data);
                }
            }

            @Override
            public void errorCall(RxException ee) {
                if (null != getView()) {
                    getView().showError(ee.getMessage());
                    // On failure the view gets the message and then null for the same start, so
                    // that page still gets an update.
                    getView().updateCollectionViewData(start, null);
                }
            }
        }));
    }

    @Override
    public void fravorite(String id) {

    }

    @Override
    public void unFravorite(final int position, SearchStudioEntity collectStudioEntity) {
        // Only the view is checked before the request starts.
        if (getView() == null)
            return;
        Utils.showEmptyProgress(mActivity);

        // getStudioCode() names the studio to remove, unlike the artisan and product presenters,
        // which pass the entity's id field.
        addSubscribe(mCollectionService.unFravoriteStudio(collectStudioEntity.getStudioCode(), new RxSubscriber<String>() {
            @Override
            protected void onComplete() {

                if (null != getView()) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(String data) {
                if (null != getView()) {
                    // showError displays the success string resource here.
                    getView().showError(R.string.msg_un_focus_success);
                    getView().updateUnFravoriteViewData(position);
                }
            }

            @Override
            public void errorCall(RxException ee) {
                if (null != getView()) {
                    // On failure the list stays as it is; only the message is shown.
                    getView().showError(ee.getMessage());
                }
            }
        }));
    }

}
