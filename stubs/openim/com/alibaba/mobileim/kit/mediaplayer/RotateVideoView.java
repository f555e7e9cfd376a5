// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;

/** The kit's video view for videos recorded turned; it plays like the kit's VideoView. */
public class RotateVideoView extends VideoView {
    public RotateVideoView(Context context) {
        super(context);
    }

    public RotateVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
