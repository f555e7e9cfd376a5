// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.content.Context;
import android.view.View;

import com.alibaba.mobileim.aop.Advice;

/** The notice shown while the account is signed in on a computer. */
public interface CustomNotifyAdvice extends Advice {
    View getPCOnlineNotifyView(Context context);
}
