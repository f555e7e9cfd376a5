/*
 * Activity that receives result intents from the WeChat open SDK, passes them to IWXAPI, and
 * reacts in onResp. Successful results are told apart by substrings of the transaction string:
 * share results become HRouter actions, and an auth result posts a LoginEvent carrying the auth
 * code. For auth requests, cancel and deny results broadcast an empty unionid payload, and every
 * cancel or deny posts dismiss and oneKeyQuit events. A toast shows the chosen message resource,
 * if any, and every onResp ends by finishing the activity.
 */
package cn.cyrilin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.event.LoginEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getName();
    /**
     * Set in onCreate, which runs before onNewIntent can reach this instance.
     */
    private IWXAPI mWeChatShareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeChatShareApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mWeChatShareApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent; handleIntent then parses it
        // and calls onReq or onResp on this activity.
        setIntent(intent);
        mWeChatShareApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Zero means no toast; a branch shows a message only by storing a string resource id here.
        int result = 0;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Checks run in order and the first contains match wins, so a transaction such as
                // "wechatMini_webpage" takes the mini branch; the three share branches leave
                // result at 0, so no toast appears.
                if (resp.transaction != null && !StringUtil.isEmpty(resp.transaction)) {
                    if (resp.transaction.contains("wechatMini")) {
                        HRouter.action(Utils.action("action/service/BgsH5SharedCallbackAction"), "wechatMini");
                        HRouter.action(Utils.action("action/webView/jsBridge/callBack"), "wechatMini");
                    } else if (resp.transaction.contains("wechatTimeline")) {
                        HRouter.action(Utils.action("action/service/BgsH5SharedCallbackAction"), "wechatTimeline");
                        HRouter.action(Utils.action("action/webView/jsBridge/callBack"), "wechatTimeline");
                    } else if (resp.transaction.contains("wechatSession")) {
                        HRouter.action(Utils.action("action/service/BgsH5SharedCallbackAction"), "wechatSession");
                        HRouter.action(Utils.action("action/webView/jsBridge/callBack"), "wechatSession");
                    } else if (resp.transaction.contains("wechat_login") && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                        EventBus.getDefault().post(new LoginEvent("weChatLogin", ((SendAuth.Resp) resp).code, "2"));
                        result = R.string.msg_auth_success;
                    } else if (resp.transaction.contains("webpage")) {
                        result = R.string.errcode_success;
                        HRouter.action(Utils.action("action/webView/jsBridge/callBack"), "webpage");
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    result = R.string.msg_auth_cancel;
                    Intent i = new Intent("action_wechat_unionid");
                    i.putExtra("unionid_json_string", "");
                    LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(i);
                } else {
                    result = R.string.errcode_cancel;
                }
                // Posted for every cancel, whatever the response type.
                EventBus.getDefault().post(new LoginEvent("dismiss"));
                EventBus.getDefault().post(new LoginEvent("oneKeyQuit"));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    result = R.string.msg_auth_failure;
                    Intent i = new Intent("action_wechat_unionid");
                    i.putExtra("unionid_json_string", "");
                    LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(i);
                } else {
                    result = R.string.errcode_deny;
                }
                EventBus.getDefault().post(new LoginEvent("dismiss"));
                EventBus.getDefault().post(new LoginEvent("oneKeyQuit"));
                break;
            // Any other error code shows the unknown-error message.
            default:
                result = R.string.errcode_unknown;
                break;
        }
        if (result != 0) {
            ToastUtil.showShort(WXEntryActivity.this, result);
        }
        finish();
    }
}
