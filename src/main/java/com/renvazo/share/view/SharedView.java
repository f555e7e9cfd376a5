/*
 * Builds a horizontal row of share targets (WeChat friend and Moments only when the WeChat app is
 * installed, Weibo always) and sends the stored title, content, URL and thumbnail to whichever one
 * is tapped. Callers supply data through setSharedData, a dismiss listener and an event name. A
 * tap calls the listener, logs an analytics event and applies any per-channel text from sharedata.
 * It then fills in or shrinks the thumbnail and hands off to the WeChat SDK or to
 * WBSharedActivity.
 */
package com.renvazo.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.WBSharedActivity;
import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.share.R;
import com.renvazo.share.model.ShareEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class SharedView extends LinearLayout {

    public static final String WEIXIN = "weixin";
    public static final String WEIBO = "weibo";
    //用于回调功能
    private boolean isNeedCallback = false;
    /**
     * Created in initSharedSdk from onFinishInflate, so it is null until inflation finishes; both
     * the install check and sendReq depend on it.
     */
    private IWXAPI mWechatApi;
    private String mShareTitle;
    private String mContent;
    /**
     * Thumbnail shared by all channels; each tap replaces it with the result of
     * getWeChatShareBitmap, so later taps start from the shrunk copy.
     */
    private Bitmap mShareBitmap;
    private String mShareUrl;
    /**
     * Optional per-channel overrides keyed by WEIXIN or WEIBO; WeChat friend and Moments both read
     * the WEIXIN entry.
     */
    public HashMap<String, ShareEntity> sharedata;

    /**
     * Passed as the event id in every AppClickAgent call, with a type parameter naming the
     * channel.
     */
    private String mEventName;
    private OnClickDismissListener mOnClickDismissListener;
    /**
     * Gap in pixels above each label, set to 7dp in the constructor.
     */
    private int paddTop = 0;
    private int mTitleColor;
    private float mTitleSize;

    public SharedView(Context context) {
        this(context, null);
    }

    public SharedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // Reads the title colour and size; defaults are the t1a colour and 14dp. If reading
            // throws, the error is logged and both fields stay 0.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SharedView);
            mTitleColor = ta.getColor(R.styleable.SharedView_sv_title_color, context.getResources().getColor(R.color.t1a));
            mTitleSize = ta.getDimension(R.styleable.SharedView_sv_title_size, Utils.dip2px(getContext(), 14f));
            ta.recycle();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // Converted once here so every item created in onFinishInflate uses the same pixel value.
        paddTop = Utils.dip2px(getContext(), 7);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before the isWXAppInstalled check below, which would otherwise hit a null API
        // handle.
        initSharedSdk();
        View iWeChat = LayoutInflater.from(getContext()).inflate(R.layout.view_share_item, this, false);
        TextView weixinName = (TextView) iWeChat.findViewById(R.id.tv_phtt_name);

        //微信
        if (mWechatApi.isWXAppInstalled()) {
            // Items are inflated with this view as parent but not attached, so they get
            // LinearLayout.LayoutParams that addViewData can cast and weight.
            View phoneItem = LayoutInflater.from(getContext()).inflate(R.layout.view_share_item, this, false);
            ImageView photoIv = (ImageView) phoneItem.findViewById(R.id.iv_phtt);
            photoIv.setImageResource(R.drawable.img_popup_chat);
            TextView weixinNa = (TextView) phoneItem.findViewById(R.id.tv_phtt_name);
            weixinNa.setText("微信好友");
            phoneItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share runs only when a dismiss listener is set; with no listener a tap
                    // does nothing.
                    if (mOnClickDismissListener != null) {
                        mOnClickDismissListener.onDismiss();
                        sharedWeiXin();
                    }
                }
            });
            weixinNa.setPadding(0, paddTop, 0, 0);
            setTitleFont(weixinNa);
            addViewData(phoneItem);

            //朋友圈
            View signaturePh = LayoutInflater.from(getContext()).inflate(R.layout.view_share_item, this, false);
            ImageView signatur = (ImageView) signaturePh.findViewById(R.id.iv_phtt);
            signatur.setImageResource(R.drawable.img_popup_pyq);
            TextView signaTxt = (TextView) signaturePh.findViewById(R.id.tv_phtt_name);
            signaTxt.setText("朋友圈");
            signaTxt.setPadding(0, paddTop, 0, 0);
            setTitleFont(signaTxt);
            signaturePh.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickDismissListener != null) {
                        mOnClickDismissListener.onDismiss();
                        sharedTimeLine();
                    }
                }
            });
            addViewData(signaturePh);
        }


        //微博
        View weixinPh = LayoutInflater.from(getContext()).inflate(R.layout.view_share_item, this, false);
        ImageView weixinIm = (ImageView) weixinPh.findViewById(R.id.iv_phtt);
        weixinIm.setImageResource(R.drawable.img_popup_weibo);
        TextView weixinTxt = (TextView) weixinPh.findViewById(R.id.tv_phtt_name);
        weixinTxt.setText("微博");
        weixinTxt.setPadding(0, paddTop, 0, 0);
        setTitleFont(weixinTxt);
        weixinPh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickDismissListener != null) {
                    mOnClickDismissListener.onDismiss();
                    sharedWeiBo();
                }
            }
        });
        addViewData(weixinPh);

        if (isInEditMode()) {
            return;
        }
    }

    private void addViewData(View view) {
        LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // Equal weights split the width evenly: three items each take a third, and a lone Weibo
        // item takes the full width.
        lp.weight = 1;
        lp.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(lp);
        addView(view);
        invalidate();
    }

    private void setTitleFont(TextView textView) {
        textView.setTextColor(mTitleColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
    }

    private void initSharedSdk() {
        //微信、朋友圈
        mWechatApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
    }

    public void setSharedData(String title, String content, String url, int zmwLogo) {
        mShareTitle = title;
        mShareUrl = url;
        mContent = content;
        // The timestamp is appended only once; a URL that already has jiakeTimeStamp is left
        // unchanged, so calling this again does not stack parameters.
        if (StringUtil.isNotEmpty(mShareUrl) && !mShareUrl.contains("jiakeTimeStamp")) {
            // Picks the separator: for example "a/b" becomes "a/b?jiakeTimeStamp=<millis>", while
            // "a/b?x=1" becomes "a/b?x=1&jiakeTimeStamp=<millis>", plus "&jiakeId=<id>" when
            // logged in.
            if (mShareUrl.contains("?")) {
                mShareUrl += "&jiakeTimeStamp=" + System.currentTimeMillis() + (Settings.isLoggedIn() ? "&jiakeId=" + Settings.getUserId() : "");
            } else {
                mShareUrl += "?jiakeTimeStamp=" + System.currentTimeMillis() + (Settings.isLoggedIn() ? "&jiakeId=" + Settings.getUserId() : "");
            }
        }
        // A value of 0 keeps the current thumbnail; resetShareData later falls back to
        // default_share if there is still none.
        if (0 != zmwLogo) {
            try {
                mShareBitmap = BitmapFactory.decodeResource(getResources(), zmwLogo);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    void sharedWeiXin() {
        AppClickAgent.onEvent(getContext(), mEventName, "type=weixin");
        // Must run before getWeChatShareBitmap, because it is what makes sure mShareBitmap is
        // non-null.
        resetShareData(WEIXIN);
        mShareBitmap = getWeChatShareBitmap();
        shareWeChat(false);
    }

    void sharedTimeLine() {
        AppClickAgent.onEvent(getContext(), mEventName, "type=timeline");
        // Moments uses the same WEIXIN overrides as a friend share; only the scene passed to
        // shareWeChat differs.
        resetShareData(WEIXIN);
        mShareBitmap = getWeChatShareBitmap();
        shareWeChat(true);
    }

    void sharedWeiBo() {
        AppClickAgent.onEvent(getContext(), mEventName, "type=weibo");
        // Although it is named for WeChat, the same shrinking step also sets the image that
        // weiboShare saves to a file.
        resetShareData(WEIBO);
        mShareBitmap = getWeChatShareBitmap();
        weiboShare();
    }


    /**
     * 分享微信
     */
    private void shareWeChat(boolean timeline) {
        // Checked again at share time, because the app can be removed after the item was built.
        if (!mWechatApi.isWXAppInstalled()) {
            ToastUtil.show(getContext(), R.string.wechat_not_installed);
            return;
        }
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        //填写网页的url
        mShareUrl = StringUtil.removeLoginInfo(mShareUrl);
        // Runs the URL through removeLoginInfo and then moveShape before it is sent; weiboShare
        // applies the same two steps.
        mShareUrl = StringUtil.moveShape(mShareUrl);
        LogUtils.i("wechat url " + mShareUrl);
        webpage.webpageUrl = mShareUrl;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        //填写网页标题、描述、位图
        msg.title = mShareTitle;
        if (mContent != null) {
            msg.description = mContent;
        }
        msg.setThumbImage(mShareBitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction prefix tells which kind of request this was: "webpage" without callback,
        // otherwise "wechatTimeline" or "wechatSession", each followed by the current millis.
        if (!isNeedCallback) {
            req.transaction = "webpage" + System.currentTimeMillis();
        } else {
            if (timeline) {
                req.transaction = "wechatTimeline" + System.currentTimeMillis();
            } else {
                req.transaction = "wechatSession" + System.currentTimeMillis();
            }
        }
        req.message = msg;
        // The scene decides the target: a Moments post when timeline is true, otherwise a chat
        // with a chosen friend.
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        mWechatApi.sendReq(req);
    }

    /**
     * 分享微博
     */
    private void weiboShare() {
        // Weibo receives the thumbnail as a file path, so the bitmap is first written into the app
        // cache directory.
        String imagePath = ImageUtils.saveBitmapToFile(FileUtils.getCacheDir(getContext()), mShareBitmap);
        mShareUrl = StringUtil.removeLoginInfo(mShareUrl);
        mShareUrl = StringUtil.moveShape(mShareUrl);
        WBSharedActivity.start(getContext(), mShareUrl, mShareTitle, false, imagePath);
    }


    /**
     * 图片不小于32000字节时，铺白底后缩放为100x100
     */
    private Bitmap getWeChatShareBitmap() {
        Bitmap bitmap;
        // Bitmaps under 32000 bytes are used as they are. For example, 80x80 ARGB_8888 is 25600
        // bytes and passes unchanged, while 200x200 is 160000 bytes and goes to the else branch.
        if (mShareBitmap.getByteCount() < 32000) {
            bitmap = mShareBitmap;
        } else {
            int width = mShareBitmap.getWidth();
            int height = mShareBitmap.getHeight();
            // RGB_565 has no alpha channel, so the white fill drawn next shows through where the
            // source is transparent.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Paint paint = new Paint();
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(mShareBitmap, 0, 0, paint);
            // The result is 100x100 at 2 bytes per pixel, which is 20000 bytes, so later taps keep
            // it without redrawing.
            bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
        }
        return bitmap;
    }

    protected void resetShareData(String share) {
        try {
            // Falls back to the default_share drawable so the bitmap steps that follow always have
            // an image; a decode error is only logged.
            if (mShareBitmap == null) {
                mShareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_share);
            }
            // Title and description are replaced only when an entry exists for this channel;
            // otherwise the values from setSharedData stay.
            if (sharedata != null && sharedata.get(share) != null) {
                mShareTitle = sharedata.get(share).title;
                mContent = sharedata.get(share).des;
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void setOnClickDismissListener(OnClickDismissListener onClickDismissListener) {
        this.mOnClickDismissListener = onClickDismissListener;
    }

    public interface OnClickDismissListener {
        void onDismiss();
    }

    public void setEventName(String eventName) {
        this.mEventName = eventName;
    }

}
