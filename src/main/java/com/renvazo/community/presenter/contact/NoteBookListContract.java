/*
 * Declares a paged notebook list contract: the Presenter loads from a pageStart offset, and the
 * View receives the items along with that same int.
 */
package com.renvazo.community.presenter.contact;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.community.data.protocol.NoteBookListItem;

import java.util.List;

public interface NoteBookListContract {
    interface View extends BaseView {
        /**
         * pageStart has the same name and type as the argument of loadNoteBookList.
         */
        void updateNoteBookListViewData(List<NoteBookListItem> items, int pageStart);
    }


    interface Presenter extends BasePresenter<View> {
        void loadNoteBookList(int pageStart);
    }
}
