/*
 * Contract between the message-box screen and its presenter: the presenter loads summaries and the
 * view receives them or an error.
 */
package com.renvazo.message.persenter.contact;

import com.renvazo.base.BasePresenter;
import com.renvazo.base.message.model.MessageSummary;

import java.util.List;

public interface MessageBoxContact {
    interface View extends BasePresenter.BaseView {
        void updateMessageSummaryViewData(List<MessageSummary> messageSummaries);


    }

    interface Presenter extends BasePresenter<View> {
        void loadMessageSummary();


    }
}
