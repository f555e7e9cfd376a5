// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal;

/** Told by the photo editor's canvas when a placed text is undone. */
public interface BackTextActionListener {
    void onBackTextAction(String text);
}
