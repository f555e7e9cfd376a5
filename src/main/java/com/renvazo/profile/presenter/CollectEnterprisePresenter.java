/*
 * Loads pages of collected enterprises for a collection view through CollectionService.
 * loadCollectionData shows a progress indicator and registers the RxJava subscription with
 * addSubscribe. It then hands each result to the view under the same start offset, or hands null
 * after an error. Every callback checks that a view is still attached before it touches the UI.
 */
package com.renvazo.profile.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.profile.model.CollectEnterpriseEntity;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.profile.presenter.contact.CollectionContract;
import com.renvazo.profile.service.CollectionService;
import com.renvazo.profile.service.impl.CollectionServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

/**
 * 收藏
 * 服务商家
 */
public class CollectEnterprisePresenter extends RxPresenter<CollectionContract.View<CollectEnterpriseEntity>> implements CollectionContract.Presenter<CollectEnterpriseEntity> {
    /**
     * Created once in the constructor and reused for every load.
     */
    private CollectionService mCollectionService;

    public CollectEnterprisePresenter(Activity activity) {
        super(activity);
        mCollectionService = new CollectionServiceImpl();
    }

    @Override
    public void loadCollectionData(final int start) {
        // With no view attached, nothing is requested, so no progress indicator is left showing.
        if (getView() == null)
            return;
        Utils.showEmptyProgress(mActivity);
        addSubscribe(mCollectionService.loadCollectionEnterprise(start, new RxSubscriber<List<CollectEnterpriseEntity>>() {
            @Override
            protected void onComplete() {
                // The progress indicator is dismissed only while a view is still attached.
                if (null != getView()) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(List<CollectEnterpriseEntity> data) {
                if (null != getView()) {
                    // start is captured as final, so the view can tell which page the data belongs
                    // to.
                    getView().updateCollectionViewData(start, data);
                }
            }

            @Override
            public void errorCall(RxException ee) {
                if (null != getView()) {
                    getView().showError(ee.getMessage());
                    // On failure the view still gets an update for this page, with null as the
                    // data, after the error message.
                    getView().updateCollectionViewData(start, null);
                }
            }
        }));

    }


    @Override
    public void fravorite(String id) {

    }

    @Override
    public void unFravorite(int position, CollectEnterpriseEntity collectEnterpriseEntity) {

    }
}
