// Stand-in for the Qianniu (Taobao seller app) UI library (com.taobao.qianniu): only the members the app calls.
package com.taobao.qianniu.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The red unread-count bubble of a list row. */
public class QnBubble extends TextView {
    public QnBubble(Context context) {
        super(context);
    }

    public QnBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
