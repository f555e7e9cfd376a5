/*
 * Handles general calls from page scripts in the embedded WebView. Each public method takes a
 * JsAppData and reads its parameter string, which is often JSON. It then either acts on the host
 * WebViewNavbarActivity, hands work to utilities, router actions, local broadcasts or EventBus, or
 * answers through the request's callback. Replies that cannot be given at once, such as picked
 * images, a changed address or the push-permission result, are left with the activity as a
 * registered listener or a stored request. Work that touches views or the activity lifecycle is
 * moved to the main thread before it runs.
 */
package cn.cyrilin.web.js.bridge;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.ImageDownloader;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.TakeAvatarPopupwindow;
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.web.data.WebInterceptBack;
import cn.cyrilin.web.js.domain.JsAppData;

import com.baidu.location.BDLocation;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.address.servcies.LocationService;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.address.model.ReserveAddress;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.ICallback;
import com.renvazo.message.event.HomeRefreshMessage;
import com.renvazo.permission.PermissionHelper;
import com.renvazo.permission.PermissionValues;
import com.renvazo.util.ActivityUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonJsBridge {
    /*目标页面*/
    WebViewNavbarActivity mActivity;
    private WebView mWebView;

    /**
     * Keeps the host activity that receives the UI changes, listeners and pending requests made by
     * the methods below.
     */
    public CommonJsBridge(WebViewNavbarActivity mActivity, WebView mWebView) {
        this.mActivity = mActivity;
        this.mWebView = mWebView;
    }

    /**
     * 设置刷新头部
     *
     * @param shareJsData
     */
    public void setRefreshHeader(final JsAppData shareJsData) {
        // A missing request or empty parameters are ignored, so the activity only receives a
        // request that carries header settings.
        if (shareJsData == null || StringUtil.isEmpty(shareJsData.getParameters())) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        mActivity.setRefreshHeader(shareJsData);
    }

    /***
     * 传入方法参数，检测是否存在该方法
     * @param jsAppData
     * @return
     */
    public boolean checkAPI(JsAppData jsAppData) {
        if (jsAppData == null || jsAppData.getParameters() == null) {
            return false;
        }

        // The parameters are expected to be a JSON object naming a handler and a method, e.g.
        // {"handler":"Common","method":"getNetworkStatus"}.
        String url = jsAppData.getParameters();

        try {
            JSONObject jsonObj = new JSONObject(url);
            String handler = jsonObj.optString("handler");
            String method = jsonObj.optString("method");

            if (EmptyUtils.isEmpty(handler) || EmptyUtils.isEmpty(method)) {
                return false;
            }

            //检查handler的类名是否存在
            String packageName = "cn.cyrilin.web.js.bridge.";
            // The class name is built by convention, so handler "Common" resolves to
            // cn.cyrilin.web.js.bridge.CommonJsBridge; an unknown handler throws
            // ClassNotFoundException, which the catch below turns into false.
            Class<?> c = Class.forName(packageName + handler + "JsBridge");
            //检查方法是否存在
            Method[] methods = c.getDeclaredMethods();
            // Only the name is compared, not the parameter list. getDeclaredMethods includes
            // private methods but not inherited ones, so a private helper such as goAlbum in this
            // class also counts as present.
            for (Method a : methods) {
                if (method.equals(a.getName())) {
                    return true;
                }
            }

        } catch (Exception e) {
            // Malformed JSON and a missing class both end here and fall through to the false
            // result.
            LogUtils.e(e.getMessage());
        }

        return false;
    }

    /**
     * app后台局部刷新页面数据
     *
     * @param jsAppData
     */
    public void refreshAppWebView(JsAppData jsAppData) {
        if (jsAppData == null || jsAppData.getParameters() == null) {
            return;
        }

        // The raw parameter string is forwarded unparsed under the extra "jsData";
        // LocalBroadcastManager delivers it only to receivers inside this app process that
        // registered for this action.
        String url = jsAppData.getParameters();
        Intent intent = new Intent("action_webview_need_refresh");
        intent.putExtra("jsData", url);
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
    }

    //获取后台设备信息
    public void getDeviceInfo(JsAppData shareJsData) {
        if (shareJsData == null || shareJsData.getCallBack() == null) {
            return;
        }
        // Always answers with an empty payload; nothing about the device is read here.
        shareJsData.getCallBack().success(shareJsData, "");
    }

    /**
     * 关闭webview
     *
     * @param jsData
     */
    public void closeJsCallNative(JsAppData jsData) {
        if (mActivity == null) {
            return;
        }
        // finish is posted to the main looper so it runs on the UI thread whatever thread the
        // script call arrived on.
        new Handler(Looper.getMainLooper()).post(() -> mActivity.finish());
    }

    /**
     * 返回
     *
     * @param jsData
     */
    public void goBackJsCallNative(JsAppData jsData) {
        if (mActivity == null) {
            return;
        }
        // onBackPressed has to run on the UI thread, so it is posted the same way as finish above.
        new Handler(Looper.getMainLooper()).post(() -> mActivity.onBackPressed());
    }

    /**
     * 打开app对应页面
     *
     * @param jsData
     */
    public void openNativePageWithUrl(JsAppData jsData) {
        if (jsData == null || StringUtil.isEmpty(jsData.getParameters())) {
            return;
        }
        // The parameter string itself is treated as the URI to parse and open.
        JumpUtil.jumpToParseUri(jsData.getParameters());
    }

    /**
     * 用户浏览过了新功能就改状态
     *
     * @param jsData
     */
    public void setNewPrivilegeStatus(JsAppData jsData) {
        if (jsData == null || StringUtil.isEmpty(jsData.getParameters())) {
            return;
        }
        // The whole parameter string is passed unchanged to Settings, which decides its format.
        Settings.setNewPrivilegeStatus(jsData.getParameters());
    }

    /**
     * 告诉H5，那些功能用户已经浏览过了
     *
     * @param jsData
     */
    public void getAllNewPrivilegesStatus(JsAppData jsData) {
        if (jsData == null || jsData.getCallBack() == null) {
            return;
        }
        // Answers with the status string held by Settings, unmodified.
        jsData.getCallBack().success(jsData, Settings.getAllNewPrivilegesStatus());
    }

    /**
     * 发送短信
     *
     * @param shareJsData
     */
    public void sendMessages(JsAppData shareJsData) {
        if (shareJsData == null || StringUtil.isEmpty(shareJsData.getParameters())) {
            return;
        }
        if (mActivity == null) {
            return;
        }

        // Expects JSON with "contacts" and "message"; optString turns missing keys into empty
        // strings.
        String parameters = shareJsData.getParameters();
        try {
            JSONObject json = new JSONObject(parameters);
            String phoneNums = json.optString("contacts");
            String body = json.optString("message");
            // The contacts string is not split and is passed as one array element, so "a,b"
            // reaches sendSms as a single entry. Empty contacts mean nothing is sent, while an
            // empty message still sends with an empty body.
            if (StringUtil.isNotEmpty(phoneNums)) {
                JumpUtil.sendSms(mActivity, new String[]{phoneNums}, body);
            }
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * 跳转到更改地址页面然后变更
     *
     * @param jsData
     */
    public void goChangeAddress(JsAppData jsData) {
        if (jsData == null || mActivity == null) {
            return;
        }

        // No reply is sent now; the listener is stored on the activity, and the page is answered
        // only when the activity calls onCall.
        mActivity.setChangeAddressListener(new ICallback() {
            @Override
            public void onCall() {
                if (jsData.getCallBack() == null) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                // The reserve address is read through a router action when the callback runs, not
                // when goChangeAddress was called.
                ReserveAddress reservaAddress = (ReserveAddress) HRouter.action(Utils.action("action/address/getReserveAddress"));
                // With no reserve address, or one without an Address, the page receives no reply
                // at all.
                if (reservaAddress == null) {
                    return;
                }

                if (reservaAddress.getAddress() == null) {
                    return;
                }

                Address address = reservaAddress.getAddress();


                map.put("address", address.getDisplayAddress());
                map.put("addressId", address.addressId);
                // Coordinates are sent as strings rather than JSON numbers, e.g. 31.23 becomes
                // "31.23".
                map.put("latitude", String.valueOf(address.latitude));
                map.put("longitude", String.valueOf(address.longitude));
                map.put("city", address.city);
                map.put("cityName", address.getCityDesc());

                // District ids are serialised to JSON text and stored as a string value, so the
                // page has to parse them again; a null or empty array gives an empty string.
                if (address.businessDistrictIds != null && address.businessDistrictIds.length != 0) {
                    map.put("areaId", new Gson().toJson(address.businessDistrictIds));
                } else {
                    map.put("areaId", "");
                }

                jsData.getCallBack().success(jsData, new Gson().toJson(map));
            }
        });
    }

    /**
     * 返回是否展示导航栏
     *
     * @param jsData
     */
    public void getNavbarHiddenStatus(JsAppData jsData) {
        if (jsData == null || mActivity == null || jsData.getCallBack() == null) {
            return;
        }
        // Replies "1" only when webViewType is 2, and "0" for any other value.
        jsData.getCallBack().success(jsData, mActivity.webViewType == 2 ? "1" : "0");
    }

    /**
     * 皮肤检测回调
     *
     * @param jsData
     */
    public void skinTestCallBack(JsAppData jsData) {
        try {
            // Malformed parameters are only logged, and an empty or missing skinType makes no
            // router call.
            JSONObject json = new JSONObject(jsData.getParameters());
            String skinType = json.optString("skinType");
            if (StringUtil.isNotEmpty(skinType)) {
                // The skin type is added to the map from NetUtils.getCommonMap, and the router
                // action is then run with that map.
                Map<String, String> params = NetUtils.getCommonMap();
                params.put("skinType", skinType);
                HRouter.action(Utils.action("app/user/actionProfileCouponShowUp"), params);
            }

        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }


    /**
     * 获取上传图片链接
     *
     * @param jsData
     */
    public void getAndroidUploadImageUrl(JsAppData jsData) {
        // The flag is cleared here, while the base64 paths below set it to true; both kinds of
        // request share the same upload-done listener slot and request code 3024.
        mActivity.isJsImageloading = false;

        popTakePhotoPopupwindow(() -> {
            Map<String, String> params = new HashMap<>();
            // Replies with {"imageUrl":"..."} only when the activity holds a non-empty upload URL;
            // otherwise the page gets no answer.
            if (StringUtil.isNotEmpty(mActivity.getUploadImageUrl())) {
                params.put("imageUrl", mActivity.getUploadImageUrl());
                jsData.getCallBack().success(jsData, new Gson().toJson(params));
            }
        });
    }


    /**
     * 弹出调用相机和相册窗口
     *
     * @param callback
     */
    private void popTakePhotoPopupwindow(ICallback callback) {
        // The popup is created and shown on the main thread, as views require. The listener is set
        // before the popup appears, so it is in place when a picked image comes back.
        mActivity.runOnUiThread(() -> {
            mActivity.setUploadImageDoneListener(callback);

            final TakeAvatarPopupwindow window = new TakeAvatarPopupwindow(mActivity, index -> {
                // Choice 1 opens the camera and choice 2 the album, both with request code 3024;
                // any other index does nothing.
                switch (index) {
                    case 1:
                        ImageUtils.takePhoto(mActivity, 3024);
                        break;
                    case 2:
                        ImageUtils.choosePhoto(mActivity, 3024);
                        break;
                }
            });
            window.showPopwin();
        });
    }

    public void saveImagesToLocalWithImageBytes(JsAppData jsData) {
        if (jsData == null) {
            return;
        }

        // Expects a JSON array of image strings, e.g. ["...","..."].
        String jsonStr = jsData.getParameters();
        if (EmptyUtils.isEmpty(jsonStr)) {
            return;
        }

        final List<String> items = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONArray jsonArr = null;
            try {
                jsonArr = new JSONArray(jsonStr);
                int length = jsonArr.length();
                // Empty entries are skipped; if parsing throws partway, the entries already
                // collected are kept and still passed on.
                for (int i = 0; i < length; i++) {
                    String data = jsonArr.getString(i);
                    if (!TextUtils.isEmpty(data)) {
                        items.add(data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Saving waits for storage permission, and a denial only shows a toast. The page gets no
        // reply on either path, and an empty list still reaches the downloader.
        PermissionHelper.request(mActivity, PermissionValues.WRITE_EXTERNAL_STORAGE, new PermissionHelper.RequestPermissionCallback() {
            @Override
            public void onGranted() {
                ImageDownloader downloader = new ImageDownloader(mActivity, null, items);
                downloader.saveImageWithBytes();
            }

            @Override
            public void onDenied() {
                ToastUtil.show("未取得您的相册使用权限，此功能无法使用，请前往应用权限设置打开存储权限");
            }
        });
    }

    /**
     * 获取图片的base64
     *
     * @param jsData
     */
    public void getAppImageBytes(JsAppData jsData) {
        if (jsData == null) {
            return;
        }

        String jsonStr = jsData.getParameters();
        if (EmptyUtils.isEmpty(jsonStr)) {
            return;
        }

        String type;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // "type" picks the source: "1" album, "2" camera, "3" a popup to choose between them;
            // any other value, including empty, does nothing.
            type = json.optString("type");
            if (StringUtil.isNotEmpty(type)) {
                getImageForH5(type, jsData);
            }
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * 按类型打开相册、相机或选择窗口
     *
     * @param type
     * @param jsData
     */
    private void getImageForH5(String type, JsAppData jsData) {
        switch (type) {
            case "1":
                // The base64 listener is installed before the picker starts, so it is already
                // registered when the result arrives.
                setImageBytesListener(jsData);
                goAlbum();
                break;
            case "2":
                setImageBytesListener(jsData);
                goCamera();
                break;
            case "3":
                // For the popup, the listener is set inside popTakePhotoPopupwindow on the UI
                // thread instead.
                popAlbumOrCameraWindow(jsData);
                break;
            default:
                break;
        }
    }

    /**
     * 弹出调用相机和相册窗口，选中后回传图片的base64
     *
     * @param jsData
     */
    private void popAlbumOrCameraWindow(JsAppData jsData) {
        mActivity.isJsImageloading = true;

        popTakePhotoPopupwindow(imageBase64Callback(jsData));
    }

    /**
     * 回传选中图片base64的回调
     */
    private ICallback imageBase64Callback(JsAppData jsData) {
        return () -> {
            // Gson writes the string as a quoted JSON string, so the base64 text abc is sent as
            // "abc" with the quotes; an empty value sends no reply.
            if (StringUtil.isNotEmpty(mActivity.getSelectImageBase64())) {
                jsData.getCallBack().success(jsData, new Gson().toJson(mActivity.getSelectImageBase64()));
            }
        };
    }


    /**
     * 选中图片后回传图片的base64
     *
     * @param jsData
     */
    private void setImageBytesListener(JsAppData jsData) {
        mActivity.isJsImageloading = true;
        mActivity.setUploadImageDoneListener(imageBase64Callback(jsData));
    }

    /**
     * 跳转去相册
     */
    private void goAlbum() {
        ImageUtils.choosePhoto(mActivity, 3024);
    }

    /**
     * 跳转去相机
     */
    private void goCamera() {
        ImageUtils.takePhoto(mActivity, 3024);
    }

    /**
     * 获取当前网络状态
     *
     * @param jsData
     */
    public void getNetworkStatus(JsAppData jsData) {
        if (jsData == null || jsData.getCallBack() == null) {
            return;
        }

        int status = 0;
        // Wi-Fi is checked first, so a Wi-Fi connection reports 2 even though it would also pass
        // isNetOk. Other working connections report 1 and no connection 0, sent as text such as
        // "2".
        if (Utils.isWifi()) {
            status = 2;
        } else if (Utils.isNetOk()) {
            status = 1;
        } else {
            status = 0;
        }

        jsData.getCallBack().success(jsData, "" + status);
    }

    public void getGPSLocation(JsAppData jsData) {

        try {
            BDLocation location = LocationService.getCurrentLocation();
            // With no location the page receives an empty string; otherwise it gets JSON holding
            // an "address" object plus latitude and longitude as JSON numbers.
            String result = "";
            if (location != null) {
                //格式化地址
                Map<String, Object> addres = new HashMap<>();
                addres.put("province", location.getProvince());
                addres.put("city", location.getCity());
                addres.put("district", location.getDistrict());
                addres.put("address", location.getAddrStr());
                //定位数据封装
                Map<String, Object> data = new HashMap<>();
                data.put("address", addres);
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                data.put("latitude", latitude);
                data.put("longitude", longitude);
                result = new Gson().toJson(data);
            }

            jsData.getCallBack().success(jsData, result);

        } catch (Exception e) {
            // Any exception, including a missing callback, is only printed, and the page gets no
            // reply.
            e.printStackTrace();
        }
    }

    /**
     * 刷新首页
     *
     * @param jsData
     */
    public void refreshAppHomePage(JsAppData jsData) {

        if (mActivity != null) {
            // The event is posted from the UI thread, so subscribers using EventBus's default
            // posting thread mode also run there.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new HomeRefreshMessage());
                }
            });
        }
    }


    public void interceptBack(JsAppData jsData) {
        if (jsData == null || jsData.getParameters() == null) {
            return;
        }

        String parameters = jsData.getParameters();
        try {
            JSONObject obj = new JSONObject(parameters);
            // Turning interception off, or enabling it without a message, posts the cancel event
            // instead of storing a dialog.
            boolean isIntercept = obj.optBoolean("isIntercept", false);
            if (!isIntercept) {
                EventBus.getDefault().post(new MessageEvent("cancel_back_intercept"));
                return;
            }

            String message = obj.optString("message");
            if (EmptyUtils.isEmpty(message)) {
                EventBus.getDefault().post(new MessageEvent("cancel_back_intercept"));
                return;
            }

            // For example, {"isIntercept":true,"message":"Leave?"} stores a WebInterceptBack with
            // that message and empty ok and cancel texts, since optString yields "" for missing
            // keys.
            WebInterceptBack backEvent = new WebInterceptBack();

            String ok = obj.optString("okText");
            String cancel = obj.optString("cancelText");

            backEvent.setOkText(ok);
            backEvent.setCancelText(cancel);
            backEvent.setMessage(message);

            // The intercept is stored only when an activity is attached, and this path posts no
            // event.
            if (mActivity != null) {
                mActivity.interceptBack = backEvent;
            }

        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 隐藏app导航
     *
     * @param jsData
     */
    public void setAppNavbar(JsAppData jsData) {
        try {
            String parameters = jsData.getParameters();
            if (!TextUtils.isEmpty(parameters)) {
                JSONObject obj = new JSONObject(parameters);
                String hidden = obj.optString("hidden");
                // Only the value "1" hides the bar; other values are ignored, and nothing here
                // shows the bar again.
                if ("1".equals(hidden)) {
                    //隐藏
                    mActivity.runOnUiThread(() -> mActivity.hiddenAppBar());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直播
     *
     * @param jsData
     */
    public void showSuspendLiving(JsAppData jsData) {
        try {
            String parameters = jsData.getParameters();
            if (!TextUtils.isEmpty(parameters)) {
                JSONObject obj = new JSONObject(parameters);
                // Missing keys arrive as empty strings, and the activity still receives both
                // values on the UI thread.
                final String liveRoomCode = obj.optString("liveRoomCode");
                final String pullUrl = obj.optString("pullUrl");
                mActivity.runOnUiThread(() -> mActivity.setLiveInfo(liveRoomCode, pullUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取通知权限
     *
     * @param jsData
     */
    public void getSystemPushStatus(JsAppData jsData) {
        if (jsData == null || jsData.getCallBack() == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The status is sent as a JSON string value, e.g. {"status":"1"}.
        params.put("status", Utils.isMsgPushOpened() ? "1" : "0");

        jsData.getCallBack().success(jsData, new Gson().toJson(params));
    }

    /**
     * 开通通知权限
     *
     * @param jsData
     */
    public boolean openSystemPush(JsAppData jsData) {
        if (jsData == null || jsData.getCallBack() == null) {
            return false;
        }

        // When push is off, the settings screen is opened from the top activity and the request is
        // kept in appPushCall for a later answer; nothing is sent now.
        if (!Utils.isMsgPushOpened()) {
            //跳转
            Utils.openAppSettings(ActivityUtils.topActivity());
            mActivity.appPushCall = jsData;
        } else {
            String status = Utils.isMsgPushOpened() ? "1" : "0";
            // This branch builds the JSON by hand with an unquoted value, e.g. {"status":1},
            // unlike the quoted value from getSystemPushStatus.
            String success = "{\"status\":" + status + "}";
            jsData.getCallBack().success(jsData, success);
        }

        // The return value is false on every path.
        return false;
    }
}
