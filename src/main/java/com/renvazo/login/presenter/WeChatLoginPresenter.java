/*
 * Handles third-party sign-in for a WeChatLoginContact view. It loads the list of OAuth providers
 * and turns a Weibo, WeChat or QQ authorization result into a login request. For a logged-in user,
 * it can bind a WeChat account instead. oauthLogin is the entry point for an authorization result:
 * when BindWechatFrom is set and Settings reports a login, a WeChat code is diverted to
 * bindWeChatRequest. On success, bindWeChatRequest broadcasts the bind data locally and finishes
 * the activity. Requests go through LoginService, their Subscriptions are registered with
 * addSubscribe, and every callback rechecks that the view is still attached.
 */
package com.renvazo.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.cyrilin.base.AccessTokenKeeper;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.login.data.protocol.BindWeChatEntity;
import com.renvazo.login.data.protocol.ProviderEntity;
import com.renvazo.login.presenter.contact.WeChatLoginContact;
import com.renvazo.login.service.LoginService;
import com.renvazo.login.service.impl.LoginServiceImpl;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginPresenter extends RxPresenter<WeChatLoginContact.View> implements WeChatLoginContact.Presenter {

    private LoginService mLoginService = new LoginServiceImpl();

    /**
     * When true and Settings.isLoggedIn() holds, oauthLogin sends a WeChat code to
     * bindWeChatRequest instead of logging in.
     */
    public boolean BindWechatFrom;
    public boolean onlyUseWechat; //只能使用微信第三方登录

    public WeChatLoginPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void loadThirdLoginData() {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        addSubscribe(mLoginService.oauthProvider(new RxSubscriber<List<ProviderEntity>>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(List<ProviderEntity> list) {
                if (getView() != null) {
                    getView().updateThirdLoginViewData(list);
                }
            }

            @Override
            public void errorCall(RxException t) {
                if (getView() != null) {
                    // On failure the view receives null rather than an empty list, so
                    // updateThirdLoginViewData must accept null. The error's string form is also
                    // passed through HRouter to the route built from "action/config/bug/report".
                    getView().updateThirdLoginViewData(null);
                    HRouter.action(Utils.action("action/config/bug/report"), t.toString());
                }
            }
        }));
    }

    @Override
    public void bindWeChatRequest(String code) {
        // An empty code returns silently, before any progress is shown, so the view gets no
        // feedback.
        if (StringUtil.isEmpty(code)) {
            return;
        } else {
            if (getView() == null) {
                return;
            }
            getView().showProgress();
            addSubscribe(mLoginService.bindWechat(code, new RxSubscriber<BindWeChatEntity>() {
                @Override
                protected void onComplete() {
                    if (getView() != null) {
                        getView().dismissProgress();
                    }
                }

                @Override
                protected void doNext(BindWeChatEntity bindWeChatEntity) {
                    if (getView() != null) {
                        // Builds the bind payload, which Gson turns into an object such as
                        // {"wxUnionId":"u1","wxNick":"","userId":"42"}; key order may vary with
                        // HashMap. An empty nick is sent as an empty string rather than null.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("wxUnionId", bindWeChatEntity.unionid);
                        //这里nick有为空的bug

                        map.put("wxNick", StringUtil.isNotEmpty(bindWeChatEntity.nick)?bindWeChatEntity.nick:"");
                        map.put("userId", Settings.getUserId());
                        String bindInfo = new Gson().toJson(map);
                        // The bind result leaves this presenter only as a local broadcast with
                        // action "action_wechat_unionid" and the JSON in the extra
                        // "unionid_json_string".
                        Intent intent = new Intent("action_wechat_unionid");
                        intent.putExtra("unionid_json_string", bindInfo);
                        //发一个广播出去,告诉别人。
                        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
                        mActivity.finish();
                    }
                }

                @Override
                public void errorCall(RxException t) {
                    if (getView() != null) {
                        getView().showError(t.getApiMessage());
                    }
                }
            }));
        }
    }


    @Override
    public void oauthLogin(String authData, String userSource) {
        if (getView() == null) {
            return;
        }
        Map<String, String> paramsMap = NetUtils.getCommonMap();

        // userSource selects how authData becomes parameters. "1" reads the saved Weibo token, "2"
        // treats authData as a WeChat code, and "3" parses QQ JSON. Any other value adds no auth
        // fields and still sends the request.
        if ("1".equalsIgnoreCase(userSource)) {//微博
            paramsMap.put("authType", "2");
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mActivity);
            paramsMap.put("accessToken", accessToken.getToken());
            // Integer division truncates, so an expiry time of 7200500 is sent as "7200".
            paramsMap.put("expiresIn", String.valueOf(accessToken.getExpiresTime()/1000));
            paramsMap.put("refreshToken", accessToken.getRefreshToken());
            paramsMap.put("openid", accessToken.getUid());
        } else if ("2".equalsIgnoreCase(userSource)) {//微信
            paramsMap.put("authType", "1");
            paramsMap.put("code", authData);
            // The bind diversion returns before device fields or progress are added;
            // bindWeChatRequest manages its own progress.
            if (BindWechatFrom && Settings.isLoggedIn()) {
                bindWeChatRequest(authData);
                return;
            }
        } else if ("3".equalsIgnoreCase(userSource)) {//qq
            //{"qq_authData":"{\"nameValuePairs\":{\"openid\":\"xxxx\",\"access_token\":\"xxxx\",\"expires_in\":\"xxxx\",\"ret\":0}}","userSource":"yuyueService"}
            paramsMap.put("authType", "2");
            // The QQ fields sit inside a JSON string under "nameValuePairs", so authData is parsed
            // twice. A missing or empty nameValuePairs, or malformed JSON, only logs and returns:
            // no request is sent and the view gets no message.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(authData);
                String nameValuePairs = jsonObject.optString("nameValuePairs");
                if (StringUtil.isNotEmpty(nameValuePairs)) {
                    jsonObject = new JSONObject(nameValuePairs);
                    paramsMap.put("accessToken", jsonObject.optString("access_token"));
                    paramsMap.put("expiresIn", Settings.getQqExpiresIn(jsonObject.optString("expires_in")));
                    paramsMap.put("openid", jsonObject.optString("openid"));
                } else {
                    LogUtils.e("StringUtil.isEmpty(nameValuePairs)");
                    return;
                }
            } catch (JSONException e) {
                LogUtils.e(e.getMessage());
                return;
            }
        }
        // Shared fields are added after the source-specific ones. deviceModel copies whatever
        // "model" entry the map holds after the getDeviceInfo merge, so it must follow that merge.
        paramsMap.put("userSource", userSource);
        paramsMap.putAll(Utils.getDeviceInfo());
        paramsMap.put("channel", Utils.getChannel());
        paramsMap.put("deviceImei", Utils.getImei());
        paramsMap.put("deviceModel", paramsMap.get("model"));
        paramsMap.put("platformVersion", Build.VERSION.RELEASE);
        paramsMap.put("platform", "android");
        paramsMap.put("appVersion", Utils.getVersionName());

        if (getView() == null) {
            return;
        }
        getView().showProgress();
        addSubscribe(
                mLoginService.oauthLogin(paramsMap, new RxSubscriber<BaseResp>() {
                    @Override
                    protected void onComplete() {
                        if (getView() != null) {
                            getView().dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(BaseResp list) {
                        if (getView() != null) {
                            // userSource is passed back with the response so the view can tell
                            // which provider produced it.
                            getView().updateOauthLoginViewData(list, userSource);
                        }
                    }

                    @Override
                    public void errorCall(RxException t) {
                        if (getView() != null) {
                            getView().showError(t.getMessage());
                        }
                    }
                })
        );
    }
}
