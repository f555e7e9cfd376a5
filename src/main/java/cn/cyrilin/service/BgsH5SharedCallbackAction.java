package cn.cyrilin.service;

import cn.cyrilin.AppSupport;
import cn.cyrilin.base.MessageEvent;

import com.github.welbetec.android.router.action.HAbstractAction;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请好友(含义为服务中的分享)，需要一个 H5 分享回调的服务
 * <p/>
 * 1.首先是独立分享回调,走路由,action/service/BgsH5SharedCallbackAction
 * 此时 args 是一串字符串,即关键字 swap_id
 * <p/>
 * 2.jsBridge 回调,判断 router_target 是否为 action/webView/jsBridge/callBack
 * 如果是,则是接受到了 JS 的分享回调
 */

public class BgsH5SharedCallbackAction extends HAbstractAction<Object> {
    @Override
    public String action(Object args) {

        // A jsBridge callback target means the JS side reported a share, so only an event is
        // posted. Every other target treats args as the swap_id string.
        if ("action/webView/jsBridge/callBack".equalsIgnoreCase(router_target)) {
            //JS 点击分享成功
            EventBus.getDefault().post(new MessageEvent("js_share_success"));
        } else {
            //独立分享
            String swap_id = (String) args;
            AppSupport.h5SharedCallback(swap_id);
        }
        return null;
    }
}
