// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal;

/** Told when the picture was cropped or rotated: frames and placed texts of the old picture are void. */
public interface CropActionListener {
    void onCropAction();
}
