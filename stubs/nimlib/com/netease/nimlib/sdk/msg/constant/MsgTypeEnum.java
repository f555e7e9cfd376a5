// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls. No IM server is
// reached: nobody is signed in, and a sign-in attempt is refused.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef, text, image, audio, video, location, file, avchat, notification, tip, robot, custom
}
