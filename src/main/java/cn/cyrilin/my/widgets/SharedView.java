/*
 * A row of three equally weighted share targets, for WeChat friends, WeChat timeline and Weibo,
 * built in onFinishInflate. Callers supply content through setSharedData, optional per-platform
 * title and description in sharedata, an event name and a dismiss listener. A click shares only
 * when a dismiss listener is set, and calls onDismiss first. Each share logs a click event,
 * refreshes text and bitmap through resetshareData, shrinks the bitmap, then either sends a WeChat
 * request or hands the bitmap through Constants.sharedbitmap to WeiBoSharedActivity. The SDK
 * clients are created at the end of onFinishInflate outside edit mode, so inflation must finish
 * before any share runs.
 */
package cn.cyrilin.my.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import cn.cyrilin.R;
import cn.cyrilin.model.ShareObject;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.wxapi.WeiBoSharedActivity;

import com.common.stat.AppClickAgent;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

@NBSInstrumented
public class SharedView extends LinearLayout {

    /**
     * Keys into sharedata; the timeline share reads the WEIXIN entry as well.
     */
    public static final String WEIBO = "weibo";
    public static final String WEIXIN = "weixin";

    private float mTitleSize;
    private int mTitleColor;

    private String mContent; // 内容
    private String mShareTitle; // 标题
    private String mShareUrl; // 链接

    /**
     * Replaced on every share by the result of getWeChatShareBitmap, so later shares start from
     * the already shrunken image.
     */
    private Bitmap mShareBitmap; //视图提供的图片资源


    /**
     * Only chooses the transaction prefix in shareWeChat.
     */
    private boolean isNeedCallback = false;
    /**
     * Gap in pixels between each icon and its label, set to 7dp in the constructor.
     */
    private int paddTop = 0;
    private Activity mActivity;
    private int detaultSharedImgRid = R.drawable.default_share;

    /**
     * 微信
     */
    private IWXAPI mWechatApi;
    private IWeiboShareAPI mWeiboShareAPI;
    /**
     * 多个平台分享的文案
     */
    public HashMap<String, ShareObject> sharedata;

    /**
     * 数据点击
     */
    private String mEventName;

    public SharedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // Index 0 is the title size and index 1 the title color; defStyleAttr is not passed on
            // here.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SharedView);
            mTitleColor = array.getColor(1, context.getResources().getColor(R.color.t1a));
            mTitleSize = array.getDimension(0, Utils.dip2px(getContext(), 14));
            array.recycle();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(LinearLayout.HORIZONTAL);
        paddTop = Utils.dip2px(getContext(), 7);
    }

    public SharedView(Context context) {
        this(context, null);
    }


    public SharedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Add wechat
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_profile_head_img_text, this, false);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_phtt);
        icon.setImageResource(R.drawable.img_popup_chat);
        TextView title = (TextView) view.findViewById(R.id.tv_phtt_name);
        title.setText("微信好友");
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // With no dismiss listener set, the click does nothing at all, share included.
                if (mOnClickDismissListener != null) {
                    mOnClickDismissListener.onDismiss();
                    sharedWeiXin();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        title.setPadding(0, paddTop, 0, 0);
        setTitleFont(title);
        addViewData(view);

        // Add friendsCricle
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_profile_head_img_text, this, false);
        icon = (ImageView) view.findViewById(R.id.iv_phtt);
        icon.setImageResource(R.drawable.img_popup_pyq);
        title = (TextView) view.findViewById(R.id.tv_phtt_name);
        title.setText("朋友圈");
        title.setPadding(0, paddTop, 0, 0);
        setTitleFont(title);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mOnClickDismissListener != null) {
                    mOnClickDismissListener.onDismiss();
                    sharedTimeLine();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        addViewData(view);

        // Add WeiBo
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_profile_head_img_text, this, false);
        icon = (ImageView) view.findViewById(R.id.iv_phtt);
        icon.setImageResource(R.drawable.img_popup_weibo);
        title = (TextView) view.findViewById(R.id.tv_phtt_name);
        title.setText("微博");
        title.setPadding(0, paddTop, 0, 0);
        setTitleFont(title);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mOnClickDismissListener != null) {
                    mOnClickDismissListener.onDismiss();
                    sharedWeiBo();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        addViewData(view);

        // The layout preview gets the three items but no share clients.
        if (!isInEditMode()) {
            this.initSharedSdk();
        }

    }

    /**
     * Same equal-weight placement as HorizontalAverageView: each of the three items gets weight 1
     * and a third of the row.
     */
    private void addViewData(View view) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.weight = 1;
        lp.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(lp);
        addView(view);
        invalidate();
    }

    private void setTitleFont(TextView title) {
        title.setTextColor(mTitleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
    }



    private void initSharedSdk() {
        mWechatApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getContext(), "YOUR_WEIBO_APP_KEY");
        // Registers the app with the Weibo client once it is created.
        mWeiboShareAPI.registerApp();
    }

    /**
     * picUrl is treated as a drawable resource id; 0 keeps the current bitmap, and a failed decode
     * is logged and also keeps it.
     */
    public void setSharedData(Activity activity, String title, String content, String url, int picUrl) {
        this.mActivity = activity;
        this.mShareTitle = title;
        this.mShareUrl = url;
        mContent = content;
        if (picUrl != 0) {
            try {
                mShareBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), picUrl);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }

        }

    }

    /**
     * 微信分享
     */
    void sharedWeiXin() {

        AppClickAgent.onEvent(getContext(), mEventName, "type=weixin");

        // Refreshes title, description and bitmap before the thumbnail is made, so a missing
        // bitmap is replaced by the default image first.
        resetshareData(SharedView.WEIXIN);
        mShareBitmap = getWeChatShareBitmap();
        shareWeChat(false);
    }

    /**
     * 朋友圈
     */
    void sharedTimeLine() {
        AppClickAgent.onEvent(getContext(), mEventName, "type=timeline");

        resetshareData(SharedView.WEIXIN);
        mShareBitmap = getWeChatShareBitmap();
        shareWeChat(true);
    }


    void sharedWeiBo() {
        AppClickAgent.onEvent(getContext(), mEventName, "type=weibo");

        resetshareData(SharedView.WEIBO);
        // Weibo gets the same shrunken image as WeChat.
        mShareBitmap = getWeChatShareBitmap();
        weiboShare();
    }

    /**
     * true sends to the timeline, false to a single chat. A toast is shown and nothing is sent
     * when WeChat is missing or its API level is below the SDK's MIN_SDK_INT.
     */
    private void shareWeChat(boolean scene) {
        if (!mWechatApi.isWXAppInstalled()) {
            Toast.makeText(getContext(), R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
            return;
        } else if (mWechatApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            Toast.makeText(getContext(), R.string.wechat_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        // The processed URL is written back to mShareUrl, so every later share, Weibo included,
        // uses it.
        mShareUrl = StringUtil.moveShape(mShareUrl);
        LogUtils.i("wechat url " + mShareUrl);
        webpage.webpageUrl = mShareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mShareTitle;

        // A null content leaves the message description unset.
        if (mContent != null) {
            msg.description = mContent;
        }

        msg.setThumbImage(mShareBitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is a prefix plus the current time in milliseconds, which tells
        // requests apart.
        if (isNeedCallback) {
            if (scene) {//朋友圈
                req.transaction = "wechatTimeline" + System.currentTimeMillis();
            } else {//朋友
                req.transaction = "wechatSession" + System.currentTimeMillis();
            }
        } else {
            req.transaction = "webpage" + System.currentTimeMillis();
        }
        req.message = msg;
        req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWechatApi.sendReq(req);
    }

    private void weiboShare() {
        // The bitmap reaches WeiBoSharedActivity through a static field rather than the start
        // call, so it must be set before the start call.
        Constants.sharedbitmap=mShareBitmap;
        WeiBoSharedActivity.start(getContext(), mShareUrl, mShareTitle, false);
    }

    /**
     * setThumbImage 的压缩方法
     *
     * @return
     */
    private Bitmap getWeChatShareBitmap() {
        // Bitmaps under 32,000 bytes are returned as they are; e.g. 80x80 ARGB_8888 is 25,600
        // bytes and passes unchanged, while 200x200 is 160,000 bytes and gets shrunk. mShareBitmap
        // must be non-null here.
        Bitmap bitmap;
        Paint paint;
        Canvas canvas;
        if (mShareBitmap.getByteCount() < 32 * 1000) {
            return mShareBitmap;
        }
        // Redrawing on white in RGB_565 drops alpha, so transparent areas become white.
        bitmap = Bitmap.createBitmap(mShareBitmap.getWidth(), mShareBitmap.getHeight(),
                Bitmap.Config.RGB_565);
        paint = new Paint();
        canvas = new Canvas(bitmap);
        // paint default color is black
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(mShareBitmap, 0, 0, paint);
        // Always 100x100 without keeping the aspect ratio; false picks nearest-neighbour scaling.
        return Bitmap.createScaledBitmap(bitmap, 100, 100, false);
    }

    /**
     * 分享时重置文案
     *
     * @param type
     */
    protected void resetshareData(String type) {
        try {
            if (mShareBitmap == null) {
                mShareBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), detaultSharedImgRid);
            }

            if (sharedata != null && sharedata.get(type) != null) {
                mShareTitle = sharedata.get(type).title;

                mContent = sharedata.get(type).des;
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    private OnClickDismissListener mOnClickDismissListener;

    public void setOnClickDismissListener(OnClickDismissListener onClickDismissListener){
        this.mOnClickDismissListener = onClickDismissListener;
    }

    public interface OnClickDismissListener{
        void onDismiss();
    }

    public void setEventName(String eventName){
        this.mEventName = eventName;
    }
}
