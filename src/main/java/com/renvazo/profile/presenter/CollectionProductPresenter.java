/*
 * Presenter for collected products: it loads pages through CollectionService and removes single
 * entries. Each request shows a progress indicator and is registered with addSubscribe. Every
 * callback touches the view only if one is still attached. A successful removal shows the
 * un-collect success string and tells the view the position to drop. A failed load hands null to
 * the view for that page.
 */
package com.renvazo.profile.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.profile.R;
import com.renvazo.profile.presenter.contact.CollectionContract;
import com.renvazo.profile.service.CollectionService;
import com.renvazo.profile.service.impl.CollectionServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

/**
 * 收藏
 * 作品
 */
public class CollectionProductPresenter extends RxPresenter<CollectionContract.View<SearchProductEntity>> implements CollectionContract.Presenter<SearchProductEntity> {
    /**
     * Created in the constructor and reused by both operations.
     */
    private CollectionService mCollectionService;

    public CollectionProductPresenter(Activity activity) {
        super(activity);
        mCollectionService = new CollectionServiceImpl();
    }


    @Override
    public void loadCollectionData(final int start) {
        // With no view attached, nothing is requested and no progress indicator appears.
        if (getView() == null)
            return;
        Utils.showEmptyProgress(mActivity);
        addSubscribe(mCollectionService.loadCollectionProduct(start, new RxSubscriber<List<SearchProductEntity>>() {
            @Override
            protected void onComplete() {
                // The progress indicator is dismissed only while a view remains attached.
                if (null != getView()) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(List<SearchProductEntity> data) {
                if (null != getView()) {
                    // start is captured as final, so the result is matched to the page it was
                    // requested for.
                    getView().updateCollectionViewData(start, data);
                }
            }

            @Override
            public void errorCall(RxException ee) {
                if (null != getView()) {
                    getView().showError(ee.getMessage());
                    // On failure the view gets the message and then null for this page, so it is
                    // updated either way.
                    getView().updateCollectionViewData(start, null);
                }
            }
        }));
    }

    @Override
    public void fravorite(String id) {

    }

    @Override
    public void unFravorite( final int position, SearchProductEntity searchProductEntity) {
        // Only the view is checked before the request starts.
        if (getView() == null)
            return;
        Utils.showEmptyProgress(mActivity);
        // The product's id field selects the entry to remove, and position is captured for the
        // view update.
        addSubscribe(mCollectionService.unFravoriteProduct(searchProductEntity.id,new RxSubscriber<String>() {
            @Override
            protected void onComplete() {
                if (null != getView()) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(String data) {
                if (null != getView()) {
                    // Uses the un-collect success string, where the artisan and studio presenters
                    // use the un-focus one.
                    getView().showError(R.string.msg_un_collect_success);
                    getView().updateUnFravoriteViewData(position);
                }
            }

            @Override
            public void errorCall(RxException ee) {
                if (null != getView()) {
                    // On failure nothing is removed from the view; only the error message is
                    // shown.
                    getView().showError(ee.getMessage());
                }
            }
        }));
    }



}
