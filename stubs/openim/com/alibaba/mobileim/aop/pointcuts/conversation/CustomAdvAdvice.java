// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.mobileim.aop.Advice;

/** An advertisement shown over the conversation list. */
public interface CustomAdvAdvice extends Advice {
    void advInit(Activity activity, ListView listView);

    void showAdv();

    void hiddenAdv();

    void advPlay();

    void destoryAdv();
}
