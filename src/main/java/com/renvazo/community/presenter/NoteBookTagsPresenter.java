/*
 * Backs a two-level tag chooser. loadNoteBookTypeLeft fetches the category list, and
 * loadNoteBookTagsRight fetches the tags for one category; both go through the post service. Each
 * shows progress before its request, dismisses it on completion, and forwards either the data or
 * the error message to the view. The two calls share no state and can be made in any order.
 */
package com.renvazo.community.presenter;

import android.app.Activity;

import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.community.data.protocol.NoteBookTagsRightData;
import com.renvazo.community.data.protocol.NoteBookTypeLeftData;
import com.renvazo.community.presenter.contact.NoteBookAddExtraInfoContact;
import com.renvazo.community.service.PostService;
import com.renvazo.community.service.impl.PostServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

public class NoteBookTagsPresenter extends RxPresenter<NoteBookAddExtraInfoContact.View> implements NoteBookAddExtraInfoContact.Presenter {
    private PostService mPostService;

    public NoteBookTagsPresenter(Activity activity) {
        super(activity);
        mPostService = new PostServiceImpl();
    }

    /**
     * The opening showProgress call does not check for a detached view, so this must be called
     * only while the view is attached.
     */
    @Override
    public void loadNoteBookTagsRight(String leftType) {
        getView().showProgress();

        // leftType goes to the service unchanged and selects which category's tags come back.
        addSubscribe(mPostService.loadNoteBookTagsRight(leftType, new RxSubscriber<List<NoteBookTagsRightData>>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(List<NoteBookTagsRightData> data) {
                if (getView() != null) {
                    getView().updateNoteBookTagsRightData(data);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    getView().showError(e.getMessage());
                }
            }

        }));
    }

    /**
     * Follows the same flow as loadNoteBookTagsRight, without a parameter, and likewise expects an
     * attached view.
     */
    @Override
    public void loadNoteBookTypeLeft() {
        getView().showProgress();

        addSubscribe(mPostService.loadNoteBookTypeLeft(new RxSubscriber<List<NoteBookTypeLeftData>>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(List<NoteBookTypeLeftData> data) {
                if (getView() != null) {
                    getView().updateNoteBookTypeLeftData(data);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    getView().showError(e.getMessage());
                }
            }

        }));
    }
}
