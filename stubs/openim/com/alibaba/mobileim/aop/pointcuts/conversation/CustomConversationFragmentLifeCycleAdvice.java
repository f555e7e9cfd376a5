// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.support.v4.app.Fragment;
import android.os.Bundle;

import com.alibaba.mobileim.ui.IYWConversationFragment;

import com.alibaba.mobileim.aop.Advice;

/** The conversation list's lifecycle. */
public interface CustomConversationFragmentLifeCycleAdvice extends Advice {
    void onActivityCreated(Bundle savedInstanceState, Fragment fragment);

    void onResume(Fragment fragment);

    void onDestroy(Fragment fragment);

    /** The list is shown; the fragment can be asked to refresh. */
    void onInitFinished(IYWConversationFragment fragment);
}
