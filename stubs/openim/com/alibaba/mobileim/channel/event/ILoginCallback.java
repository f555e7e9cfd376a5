// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.channel.event;

/** What the kit's sign-in connection tells its listeners. */
public interface ILoginCallback {
    void onServerAddressNotify(String serverAddress);

    void onFail(int code);

    void onLoginSuccess(String userId, String userAll);

    void onVersionNotify(String version, String url);

    void onForceDisconnect(byte type, String uid, String msg);

    void onOtherPlatformLoginStateChange(int platform, int devId, int loginState);

    void onLogining();

    void onReLoginSuccess();

    void onLogout();

    void onEServiceStatusUpdate(byte status);
}
