// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Advice;

/** The conversation list's title bar. */
public interface CustomConversationTitleBarAdvice extends Advice {
    View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater);

    void setCustomTitleProgressBar(Fragment fragment, View customTitleView, boolean isConnecting);

    boolean needHideTitleView(Fragment fragment);

    boolean needHideNullNetWarn(Fragment fragment);
}
