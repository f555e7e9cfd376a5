/*
 * Loads one page of notebook entries through the post service and passes it to the view together
 * with the page index. A blocking progress indicator is shown while the request runs.
 */
package com.renvazo.community.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.community.data.protocol.NoteBookListItem;
import com.renvazo.community.presenter.contact.NoteBookListContract;
import com.renvazo.community.service.PostService;
import com.renvazo.community.service.impl.PostServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

public class NoteBookListPresenter extends RxPresenter<NoteBookListContract.View> implements NoteBookListContract.Presenter {
    private PostService mPostService;

    public NoteBookListPresenter(Activity activity) {
        super(activity);
        mPostService = new PostServiceImpl();
    }

    /**
     * The index goes back to the view on both success and failure, so each result can be matched
     * to the page that was requested.
     */
    @Override
    public void loadNoteBookList(final int index) {
        if (getView() == null) {
            return;
        }

        Utils.showEmptyProgress(mActivity);

        addSubscribe(mPostService.loadNoteBookList(index, new RxSubscriber<List<NoteBookListItem>>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(List<NoteBookListItem> items) {
                if (getView() != null) {
                    getView().updateNoteBookListViewData(items, index);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    getView().showError(e.getMessage());

                    // After showing the error it still reports a null list for this index, so the
                    // view is notified for that page even when loading fails.
                    if (getView() != null) {
                        getView().updateNoteBookListViewData(null, index);
                    }
                }
            }

        }));
    }
}
