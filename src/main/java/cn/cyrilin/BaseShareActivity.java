/*
 * Adds social sharing to activities: a popup of targets posts the current url, title, description
 * and bitmap to Weibo, WeChat chat or timeline, or QQ, while doCreateAndSharedImage builds a
 * poster image and posts it directly. The poster path inflates a layout and waits for three inputs
 * (product image, QR code or text, avatar), counted in wxImageIndex and tied to wxImageGeneration.
 * createPicture then renders the view into mShareBitmap and dispatches on the type string.
 * initShare creates the WeChat and QQ clients and the popup before any send; share and the poster
 * path call it lazily. QQ results come back through onActivityResult to one shared listener.
 */
package cn.cyrilin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import cn.cyrilin.model.ShareObject;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.service.BaseBackgroundSupportServiceAction;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.wxapi.WeiBoSharedActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

/**
 * Subclasses fill mShareUrl, mShareTitle, mShareDescription, mShareIconUrl and mShareBitmap, or
 * set sharedata, before the popup is used; the popup handlers read these fields at click time.
 */
@NBSInstrumented
public class BaseShareActivity extends BaseActivity {

    /**
     * Byte-count limit for a WeChat thumbnail: an ARGB_8888 bitmap of 80x80 takes 25600 bytes and
     * is sent as is, while 100x100 takes 40000 and is redrawn and scaled.
     */
    public static final int WECHAT_SHARE_BITMAP_SIZE = 32000;
    /**
     * QQ is the platform name sent to the h5 share callback; WEIXIN and WEIBO are the sharedata
     * keys chosen in the popup click handler.
     */
    private static final String QQ = "qq";
    public static final String WEIXIN = "weixin";
    public static final String WEIBO = "weibo";

    protected String mShareUrl;
    protected String mShareTitle;
    protected String mShareDescription;
    protected String mShareIconUrl;
    /**
     * Used as the WeChat thumbnail and handed to the Weibo screen through Constants.sharedbitmap;
     * it may be replaced by a poster, a Glide load or the default resource.
     */
    protected Bitmap mShareBitmap;
    /**
     * Holds the poster rendered by createPicture, so onDestroy can tell it apart from bitmaps it
     * must not recycle.
     */
    private Bitmap mPictureBitmap;
    /**
     * Read from the intent only for WebViewNavbarActivity; it also gates the cancel toast in the
     * QQ listener.
     */
    protected boolean mIsShare;
    protected SharePopupWindow mPopupWindow;
    /**
     * Resource decoded into mShareBitmap by resetshareData when no bitmap is set yet.
     */
    protected int defautShareRes = R.drawable.default_share;
    /**
     * When true, every popup item except cancel first launches the home screen.
     */
    protected boolean shoudFinish = false;
    /**
     * Reused for every click event; each click overwrites the same two keys.
     */
    protected HashMap<String, String> uploadparam = new HashMap<>();

    /**
     * Per-platform title and description overrides keyed by WEIBO or WEIXIN, read by
     * resetshareData.
     */
    public HashMap<String, ShareObject> sharedata;
    /**
     * When set, a QQ success notifies the background service, and WeChat transactions get
     * scene-specific prefixes.
     */
    protected boolean isNeedCallback = false;

    private IWXAPI mWechatApi;
    private Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WebViewNavbarActivity sets up sharing only when launched with is_share true; every other
        // subclass always does, so the popup and both clients exist from the start.
        if (this instanceof WebViewNavbarActivity) {
            mIsShare = this.getIntent().getBooleanExtra("is_share", false);
            if (mIsShare) {
                initShare();
            }
        } else {
            initShare();
        }
    }


    /**
     * Click handler for imgShare, wired by the view binder. It does nothing on a destroyed
     * activity (checked from API 17, where isDestroyed exists) or on a view with no window token,
     * which the popup needs. The popup is built on first use when onCreate skipped initShare.
     */
    @Nullable
    @OnClick(R.id.imgShare)
    protected void share(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (this.isDestroyed()) return;
        }
        if (v.getWindowToken() == null) return;

        if (mPopupWindow == null) {
            initShare();
        }
        mPopupWindow.show(v, true);
    }

    protected void initShare() {
        // Creates the WeChat API client, the popup and the QQ client; calling it again replaces
        // all three.
        mWechatApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mPopupWindow = new SharePopupWindow(this);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mShareBitmap may come from a drawing cache, a Glide load or a cached resource. Only the
        // picture drawn here is recycled; it is then dropped so no later share touches a recycled
        // bitmap.
        if (mShareBitmap != null && mShareBitmap == mPictureBitmap && !mShareBitmap.isRecycled()) {
            mShareBitmap.recycle();
            LogUtils.i("mShareBitmap.recycle()");
        }
        mShareBitmap = null;
    }

    /*
   * @param pushurl 生成二维码的链接
   * **/
    protected void doCreateAndSharedImage(String type, String nick, String desc,
                                          String productName, String optimalPrice,
                                          String price, String productPicUrl, String headurl, String pushurl) {
        if (mWechatApi == null) {
            initShare();
        }
        // Each call starts a new attempt: the counter is cleared and the generation bumped, so
        // callbacks still pending from an earlier call see a different generation and are dropped.
        wxImageIndex = 0;
        final int generation = ++wxImageGeneration;
        final View view = LayoutInflater.from(this).inflate(R.layout.view_share_wechat, null);
        TextView tv_nick_name = (TextView) view.findViewById(R.id.tv_nick_name);
        TextView tv_price_cut = (TextView) view.findViewById(R.id.tv_price_cut);
        TextView tv_share_desc = (TextView) view.findViewById(R.id.tv_share_desc);
        TextView tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        TextView tv_pintuan_price = (TextView) view.findViewById(R.id.tv_pintuan_price);
        TextView tv_market_price = (TextView) view.findViewById(R.id.tv_market_price);
        TextView tv_press_shared = (TextView) view.findViewById(R.id.tv_press_shared);
        final ImageView iv_product = (ImageView) view.findViewById(R.id.iv_product);
        final ImageView iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        final ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        final ImageView iv_avatar2 = (ImageView) view.findViewById(R.id.iv_avatar2);
        final ImageView iv_press = (ImageView) view.findViewById(R.id.iv_press);
        final ImageView iv_avatar3 = (ImageView) view.findViewById(R.id.iv_avatar3);
        View v_empty = view.findViewById(R.id.v_empty);
        final View ly_price_cut = view.findViewById(R.id.ly_price_cut);


        //fill
        tv_product_name.setText(productName);
        // price and optimalPrice must parse as doubles, or Double.valueOf throws before any load
        // starts; pixel sizes are converted to dp for the price formatter.
        tv_pintuan_price.setText(Utils.getAutoFormatPrice(Double.valueOf(price), false, 0, DeviceUtil.px2dp(this, 32), DeviceUtil.px2dp(this, 22)));
        tv_market_price.setText("原价:￥" + Utils.getAutoFormatPrice(Double.valueOf(optimalPrice), false, 0, DeviceUtil.px2dp(this, 24), DeviceUtil.px2dp(this, 24)));
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_nick_name.setText(nick);
        tv_share_desc.setText(desc);
        // Saving is market price minus group price as a double string, e.g. optimalPrice 100 and
        // price 60 give 40.0.
        String saveMoney = String.valueOf(Double.valueOf(optimalPrice) - Double.valueOf(price));
        ly_price_cut.setVisibility(View.VISIBLE);
        tv_price_cut.setText(Utils.getAutoFormatPrice(Double.valueOf(saveMoney), false));
        String originalproductPicUrl = NetUtils.urlString(productPicUrl, iv_product);
        // The progress stays up while the three inputs load.
        Utils.showEmptyProgress(this);

        // First input, the product picture: a stale generation drops it, and a load failure ends
        // the attempt.
        Glide.with(this).load(NetUtils.urlString(originalproductPicUrl, iv_product)).
                asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (generation != wxImageGeneration) return;
                iv_product.setImageBitmap(resource);
                wxImageIndex++;
                createPicture(view, type);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                onShareImageFailed(generation);
            }
        });

        // With no push url the QR slot is replaced by text and counts as done at once. If QR
        // generation returns null, the share is abandoned with a failure message.
        if (StringUtil.isEmpty(pushurl)) {
            v_empty.setVisibility(View.VISIBLE);
            iv_qrcode.setVisibility(View.GONE);
            iv_press.setVisibility(View.GONE);
            tv_press_shared.setText(String.format("这是团长%s跟你之间的小秘密哦", nick));
            tv_press_shared.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
            wxImageIndex++;
            createPicture(view, type);
        } else {
            v_empty.setVisibility(View.GONE);
            // The QR code is built synchronously at 230x230, so this input counts before either
            // image load returns.
            Bitmap bitmap = ImageUtils.createQrcodeBitmap(pushurl, 230, 230);
            if (bitmap != null) {
                iv_qrcode.setScaleType(ImageView.ScaleType.FIT_XY);
                iv_qrcode.setImageBitmap(bitmap);
                wxImageIndex++;
                createPicture(view, type);

            } else {
                onShareImageFailed(generation);
            }
        }

        // Third input, the avatar, shown in three slots. The slots are filled before the
        // generation check, but only the current attempt adds to the count.
        headurl = NetUtils.urlString(headurl, iv_avatar);
        Glide.with(this).load(NetUtils.urlString(headurl, iv_avatar)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                iv_avatar.setImageBitmap(resource);
                iv_avatar2.setImageBitmap(resource);
                iv_avatar3.setImageBitmap(resource);
                if (generation != wxImageGeneration) return;
                wxImageIndex++;
                createPicture(view, type);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                onShareImageFailed(generation);
            }
        });
    }


    /*
    * 需要3张图异步完成
    * **/
    private volatile int wxImageIndex = 0;
    /**
     * Attempt id, bumped by each doCreateAndSharedImage call and by the first failure of an
     * attempt, so later callbacks of that attempt find a mismatch and stop.
     */
    private volatile int wxImageGeneration = 0;

    /**
     * Ends the current attempt once: a failure from an older attempt is ignored, and bumping the
     * generation turns the remaining callbacks and any second failure of this attempt into no-ops.
     */
    private void onShareImageFailed(int generation) {
        if (generation != wxImageGeneration) return;
        wxImageGeneration++;
        Utils.dismissProgress();
        ToastUtil.show(this, "分享图片生成失败");
    }

    private void createPicture(View view, String type) {

        // Called after each input, and only the call that brings the count to three renders; e.g.
        // the QR slot makes it 1, then product and avatar make 2 and 3 in either order.
        if (wxImageIndex < 3) return;

        view.setDrawingCacheEnabled(true);
        // Lays the view out off-screen at an exact width of 750 px and whatever height its content
        // needs, so the drawing cache has a defined size.
        view.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int getMeasuredWidth = view.getMeasuredWidth();
        int getMeasuredHeight = view.getMeasuredHeight();
        LogUtils.e("getMeasuredWidth:" + getMeasuredWidth + "\t" + "getMeasuredHeight:" + getMeasuredHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        mShareBitmap = view.getDrawingCache();
        mPictureBitmap = mShareBitmap;
        // The progress shown before loading is dismissed once the third input arrives,
        // including on failure below, or when an input fails.
        Utils.dismissProgress();
        if (mShareBitmap == null) {
            ToastUtil.show(this, "分享图片生成失败");
            LogUtils.e("backBitmap == null");
            return;
        }
        // type is matched case-insensitively; an unknown type renders the poster but sends
        // nothing. tencentqq saves the poster to the cache directory first because the QQ image
        // share takes a local path.
        switch (type.toLowerCase()) {
            case "weibo":
                sharedWeiBoImage();
                break;
            case "weixin":
                shareWeChatTimelineImage(mShareBitmap, getMeasuredWidth, getMeasuredHeight, false);
                break;
            case "timeline":
                shareWeChatTimelineImage(mShareBitmap, getMeasuredWidth, getMeasuredHeight, true);
                break;
            case "tencentqq":
                String absPath = ImageUtils.saveBitmapToFile(FileUtils.getCacheDir(this), mShareBitmap);
                LogUtils.e(absPath);
                sharedQQImage(absPath);
                break;
        }

    }


    /**
     * Weibo gets the poster through the static Constants.sharedbitmap, with no url.
     */
    private void sharedWeiBoImage() {

        Constants.sharedbitmap = mShareBitmap;
        WeiBoSharedActivity.start(this, null, mShareTitle, isNeedCallback);
    }

    /**
     * Same handoff as the poster share, but with the page url for a link share.
     */
    protected void shareWeibo() {
        Constants.sharedbitmap = mShareBitmap;
        WeiBoSharedActivity.start(this, mShareUrl, mShareTitle, isNeedCallback);
    }

    private void sharedQQ() {
        sharedQQTextImage();
    }

    private void sharedQQImage(String url) {
        // Recreates the QQ client with the activity context and shares a local image file; the
        // result reaches mTencentListener, including via onActivityResult.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", url);
        params.putString("appName", getString(R.string.app_name));
        mTencent.shareToQQ(this, params, mTencentListener);
    }


    /**
     * Sends the bitmap itself to WeChat: to the timeline when isCircle is set, else to a chat. The
     * thumbnail is an eighth of each side, e.g. a 750x1334 poster gives 93x166 by integer
     * division, and it is recycled once its bytes are taken.
     */
    private void shareWeChatTimelineImage(Bitmap bitmap, int width, int height, boolean isCircle) {
        if (!mWechatApi.isWXAppInstalled()) {
            ToastUtil.show(this, R.string.wechat_not_installed);
            return;
        }

        // A supported API level of zero is treated as a client that cannot take the share.
        if (mWechatApi.getWXAppSupportAPI() == 0) {
            ToastUtil.show(this, R.string.wechat_not_supported);
            return;
        }

        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        LogUtils.e("imageObject.imageData.length" + imgObj.imageData.length);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, width / 8, height / 8, true);
        msg.thumbData = ImageUtils.getBytesFromBitmap(thumbBmp);
        thumbBmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = (isCircle) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        req.transaction = "webpage" + System.currentTimeMillis();

        boolean result = mWechatApi.sendReq(req);
        if (!result) {
            ToastUtil.show(this, "分享失败");
        }
    }


    /**
     * Link share to QQ built from the current title, description, url and icon url; the nanoTime
     * suffix keeps each transaction id distinct.
     */
    public void sharedQQTextImage() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareTitle);
        params.putString("summary", mShareDescription);
        params.putString("targetUrl", mShareUrl);
        params.putString("imageUrl", mShareIconUrl);
        params.putString("transaction", "transaction" + System.nanoTime());
        params.putString("appName", getString(R.string.app_name));
        mTencent.shareToQQ(this, params, mTencentListener);
    }

    /**
     * A single listener serves every QQ share, both direct calls and results forwarded from
     * onActivityResult.
     */
    private IUiListener mTencentListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (isNeedCallback) {
                BaseBackgroundSupportServiceAction.h5SharedCallback(BaseShareActivity.this, QQ);
            }
            ToastUtil.show(BaseShareActivity.this, "分享成功");
            LogUtils.e("分享成功:\t" + new Gson().toJson(o));
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.show(BaseShareActivity.this, uiError.errorMessage);
            LogUtils.e("分享失败:\t" + new Gson().toJson(uiError));
        }

        @Override
        public void onCancel() {
            // The cancel toast only appears when sharing was enabled from the intent.
            if (mIsShare) {
                ToastUtil.show(BaseShareActivity.this,"分享取消");
                LogUtils.e("onCancel");
            }
        }
    };

    /**
     * Link shares use getWeChatShareBitmap, so a large mShareBitmap is shrunk before it becomes
     * the thumbnail.
     */
    protected void shareWeChatTimeline() {
        shareWeChat(mShareUrl, mShareTitle, mShareDescription, getWeChatShareBitmap(), true);
    }

    protected void shareWeChatFriends() {
        shareWeChat(mShareUrl, mShareTitle, mShareDescription, getWeChatShareBitmap(), false);
    }

    /**
     * Web page share: the url goes through StringUtil.moveShape, a null description is left unset,
     * and the given bitmap becomes the thumbnail. With isNeedCallback, the transaction prefix
     * names the scene so the result can be told apart.
     */
    private void shareWeChat(String url, String title, String desc, Bitmap mShareBitmap, boolean isCircle) {
        if (!mWechatApi.isWXAppInstalled()) {
            Toast.makeText(this, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }

        if (mWechatApi.getWXAppSupportAPI() == 0) {
            Toast.makeText(this, R.string.wechat_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        url = StringUtil.moveShape(url);
        LogUtils.i("wechat url " + url);
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if (desc != null) {
            msg.description = desc;
        }
        msg.setThumbImage(mShareBitmap);


        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (isNeedCallback) {
            req.transaction = isCircle ? "wechatTimeline" + System.currentTimeMillis() : "wechatSession" + System.currentTimeMillis();
        } else {
            req.transaction = "webpage" + System.currentTimeMillis();
        }
        req.message = msg;
        req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        boolean result = mWechatApi.sendReq(req);
        if (!result) {
            ToastUtil.show(this, "无法正常分享");
        }
    }

    /**
     * Returns mShareBitmap unchanged when it is under the byte limit. Otherwise it paints it on
     * white in RGB_565, which drops alpha and halves the bytes per pixel, then scales to 100x100.
     * Any exception on that path returns null. mShareBitmap must be set, which resetshareData
     * ensures before the popup shares.
     */
    private Bitmap getWeChatShareBitmap() {

        Bitmap bitmap = null;
        if (mShareBitmap.getByteCount() < WECHAT_SHARE_BITMAP_SIZE) {
            bitmap = mShareBitmap;
        } else {
            try {
                Bitmap opaqueBitmap = Bitmap.createBitmap(mShareBitmap.getWidth(), mShareBitmap.getHeight(), Bitmap.Config.RGB_565);
                Paint paint = new Paint();
                Canvas canvas = new Canvas(opaqueBitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(mShareBitmap, 0, 0, paint);
                bitmap = Bitmap.createScaledBitmap(opaqueBitmap, 100, 100, false);
            } catch (Exception e) {
            }
        }
        return bitmap;
    }


    /**
     * Ensures a bitmap by decoding the default resource when none is set, then copies title and
     * description from the sharedata entry for sign. A missing map or entry keeps the current
     * fields, and exceptions are only logged.
     */
    protected void resetshareData(String sign) {
        try {
            if (mShareBitmap == null) {
                mShareBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), defautShareRes);
            }
            if (sharedata == null) return;
            if (sharedata.get(sign) == null) return;
            mShareTitle = sharedata.get(sign).title;
            mShareDescription = sharedata.get(sign).des;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }


    /**
     * Loads shareurl in the background and swaps it into mShareBitmap when ready; an empty url or
     * a failed load leaves the current bitmap.
     */
    protected void getSharepic(String shareurl) {

        if (!TextUtils.isEmpty(shareurl)) {
            Glide.with(this).load(NetUtils.urlString(shareurl)).
                    asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mShareBitmap = resource;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ results are only forwarded when the QQ client has been set up.
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mTencentListener);
        }
    }


    /**
     * Full-screen share menu with four targets and cancel; onClick reads and writes the outer
     * activity's share fields.
     */
    @NBSInstrumented
    public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
        View mRootView;

        public SharePopupWindow(Activity activity) {
            super(activity);
            // A touch outside the window dismisses it and is consumed.
            this.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        SharePopupWindow.this.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            mRootView = ((LayoutInflater) BaseShareActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.share_toolbar, null);
            // Touches that reach the root, not taken by an item, dismiss the popup; returning
            // false leaves the event unconsumed.
            mRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    SharePopupWindow.this.dismiss();
                    return false;
                }
            });
            mRootView.findViewById(R.id.share_weibo).setOnClickListener(this);
            mRootView.findViewById(R.id.share_weixin).setOnClickListener(this);
            mRootView.findViewById(R.id.share_timeline).setOnClickListener(this);
            mRootView.findViewById(R.id.share_qq).setOnClickListener(this);
            mRootView.findViewById(R.id.cancel).setOnClickListener(this);
            this.setContentView(this.mRootView);
        }


        /**
         * Applied on every show: full-screen size, the popup background colour, and focus and
         * outside touches, so the interceptor receives ACTION_OUTSIDE.
         */
        void preShow() {
            if (mRootView == null) {
                throw new IllegalStateException("setContentView was not called with a view to display.");
            }

            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.bg_popupwindow_sort));
            this.setBackgroundDrawable(dw);
            this.setTouchable(true);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(mRootView);
        }


        /**
         * Skips anchors without a window. The popup sits at the left edge, with its bottom at the
         * screen height when under is true, or at the anchor's top otherwise; e.g. height 1920 and
         * a 400 px menu give y 1520.
         */
        public void show(View anchor, boolean under) {
            if (anchor.getWindowToken() == null) return;
            preShow();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            this.mRootView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int x = 0;
            int y = (under ? BaseApplication.height : location[1]) - mRootView.getMeasuredHeight();
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }


        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Home is launched before the share request, for every item but cancel.
            if (v.getId() != R.id.cancel && shoudFinish) {
                JumpUtil.launchHome(BaseShareActivity.this, 2, false);
            }
            // Clicks on text items are reported with the share url and the item's label.
            if (v instanceof TextView) {
                uploadparam.put("mShareUrl", mShareUrl);
                uploadparam.put("type", ((TextView) v).getText().toString());
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200559", uploadparam);
            }

            switch (v.getId()) {
                case R.id.cancel:
                    dismiss();
                    break;
                case R.id.share_weibo: {
                    resetshareData(WEIBO);
                    shareWeibo();
                    break;
                }

                case R.id.share_timeline: {
                    resetshareData(WEIXIN);
                    shareWeChatTimeline();
                    break;
                }

                case R.id.share_weixin: {
                    resetshareData(WEIXIN);
                    shareWeChatFriends();
                    break;
                }
                // The QQ item takes its text from the WEIXIN entry of sharedata.
                case R.id.share_qq: {
                    resetshareData(WEIXIN);
                    sharedQQ();
                    break;
                }
            }
            // Dismissed after every click, including cancel, which has already dismissed.
            dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
