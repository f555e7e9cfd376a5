/*
 * Presenter for collected artisans: it loads pages through CollectionService and removes single
 * entries. Both operations show a progress indicator, register the RxJava subscription with
 * addSubscribe, and report back only while a view is attached. A successful removal shows a
 * success message and tells the view which position to drop. A failed removal shows only the error
 * message.
 */
package com.renvazo.profile.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.search.model.CollectArtisanEntity;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.profile.R;
import com.renvazo.profile.presenter.contact.CollectionContract;
import com.renvazo.profile.service.CollectionService;
import com.renvazo.profile.service.impl.CollectionServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

/**
 * 收藏
 * 手艺人
 */
public class CollectionArtisanPresenter extends RxPresenter<CollectionContract.View<CollectArtisanEntity>> implements CollectionContract.Presenter<CollectArtisanEntity> {
    /**
     * Created in the constructor and shared by loading and removal.
     */
    private CollectionService mCollectionService;


    public CollectionArtisanPresenter(Activity activity) {
        super(activity);
        mCollectionService = new CollectionServiceImpl();
    }


    @Override
    public void loadCollectionData(final int start) {
        // With no view attached, no request is made and no progress indicator is shown.
        if (getView() == null)
            return;
        Utils.showEmptyProgress(mActivity);
        addSubscribe(mCollectionService.loadCollectionArtisan(start, new RxSubscriber<List<CollectArtisanEntity>>() {
            @Override
            protected void onComplete() {
                // Unlike the other callbacks here, this one calls the presenter's own
                // dismissProgress whether or not a view is attached.
                CollectionArtisanPresenter.this.dismissProgress();

            }

            @Override
            protected void doNext(List<CollectArtisanEntity> data) {
                if (null != getView()) {
                    // The captured start tells the view which page the list belongs to.
                    getView().updateCollectionViewData(start, data);
                }
            }

            @Override
            public void errorCall(RxException ee) {
                if (null != getView()) {
                    getView().showError(ee.getMessage());
                    // After the error message, null with the same start gives the view an update
                    // for that page on failure as well.
                    getView().updateCollectionViewData(start, null);
                }
            }
        }));
    }

    @Override
    public void fravorite(String id) {

    }

    @Override
    public void unFravorite(final int position, CollectArtisanEntity collectArtisanEntity) {
        // A missing view or entity ends the call before any progress indicator or request.
        if (getView() == null || collectArtisanEntity == null)
            return;
        Utils.showEmptyProgress(mActivity);
        // The entity's id picks the artisan to remove, and the caller's position is kept for the
        // view update.
        addSubscribe(mCollectionService.unFravoriteArtisan(collectArtisanEntity.id, new RxSubscriber<String>() {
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
                    // On failure the list is left as it is; only the message is shown.
                    getView().showError(ee.getMessage());
                }
            }
        }));
    }

}
