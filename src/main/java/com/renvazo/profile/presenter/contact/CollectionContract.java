/*
 * Pairs a collection list view with its presenter, both generic over the item type T. Pages are
 * requested by number and returned with that number, and unFravorite takes the list position that
 * the view's removal callback receives.
 */
package com.renvazo.profile.presenter.contact;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.List;

public interface CollectionContract {

    interface View<T> extends BaseView {

        void updateCollectionViewData(int page, List<T> data);

        void updateUnFravoriteViewData(int position);

        void checkDefaultState();
    }

    interface Presenter<T> extends BasePresenter<View<T>> {

        void loadCollectionData(int page);

        void fravorite(String id);

        void unFravorite(int position, T f);
    }
}
