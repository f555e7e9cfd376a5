// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal;

/** Asked by the canvas whether a text is being typed and not placed yet. */
public interface TextActionCacheQuery {
    boolean isTextEditing();
}
