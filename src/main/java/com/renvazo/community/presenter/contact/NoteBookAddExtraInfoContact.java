/*
 * Declares a View and Presenter pair for a left list of NoteBookTypeLeftData and a right list of
 * NoteBookTagsRightData. A second load, keyed by a left-hand type string, fills the right list.
 */
package com.renvazo.community.presenter.contact;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.community.data.protocol.NoteBookTagsRightData;
import com.renvazo.community.data.protocol.NoteBookTypeLeftData;

import java.util.List;

public interface NoteBookAddExtraInfoContact {
    interface View extends BaseView {
        void updateNoteBookTypeLeftData(List<NoteBookTypeLeftData> dataList);

        void updateNoteBookTagsRightData(List<NoteBookTagsRightData> dataList);

    }


    interface Presenter extends BasePresenter<View> {
        /**
         * Unlike loadNoteBookTagsRight, this takes no argument, so the left list needs no prior
         * selection.
         */
        void loadNoteBookTypeLeft();

        /**
         * The leftType string, the type chosen on the left, picks which right-hand tags to load.
         */
        void loadNoteBookTagsRight(String leftType);
    }
}
