// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Advice;

/** Searching the conversation list. */
public interface CustomConversationFragmentAdvice extends Advice {
    boolean enableSearchConversations(Fragment fragment);

    boolean initSearchData(Fragment fragment);

    boolean onBeginSearch(Fragment fragment);

    View getCustomSearchView(Fragment fragment, View.OnClickListener onClickListener);
}
