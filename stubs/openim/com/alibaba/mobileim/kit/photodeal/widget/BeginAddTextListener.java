// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal.widget;

/** Told by the sticker layer when a text begins (the entry opens). */
public interface BeginAddTextListener {
    void onBeginAddText();
}
