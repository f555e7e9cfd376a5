// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.content.Context;
import android.view.View;

import com.alibaba.mobileim.aop.Advice;

/** The view shown while there are no conversations. */
public interface CustomEmptyViewInConversationUIAdvice extends Advice {
    View getCustomEmptyViewInConversationUI(Context context);
}
