// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), which no registry serves.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
