/*
 * Sends content to WeChat (chat, Moments, mini program), Weibo and QQ, either from a ShareDialog
 * or from direct calls. The buttons wired by initShare and jumpShareByType run the same chain:
 * resetShareData copies the platform's server entry into mShareInfo and logs an analytics event, a
 * preload method swaps in any per-platform override and loads its image, and a dispatcher picks
 * image, link or mini-program sending by mediaType. mShareInfo is the state every sender reads,
 * and the preloads replace it, so later calls see the swapped object. getShareInfo fills the
 * server entries and shows the dialog, falling back to ShareInfoInterface; doCreateAndSharedImage
 * renders a poster view to a bitmap once three loads finish.
 */
package com.renvazo.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrilin.WBSharedActivity;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.share.model.GetShareTitleResponse;
import com.renvazo.share.model.ShareEntity;
import com.renvazo.share.model.ShareInfo;
import com.renvazo.share.model.ShareTypeDataEntity;
import com.renvazo.share.net.ShareRequest;
import com.renvazo.share.view.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import common.retrofit.RTHttpClient;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShareManager {

  public static final int WECHAT_SHARE_BITMAP_SIZE = 32000;
  /**
   * App id handed to WXAPIFactory.createWXAPI wherever a WeChat handle is created.
   */
  private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
  /**
   * App id handed to Tencent.createInstance wherever a QQ handle is created.
   */
  private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
  /**
   * Read only by the QQ listener's onCancel, which shows the cancel toast and log just when this
   * is true.
   */
  public boolean mIsShare;
  private Activity mActivity;
  private ShareRequest mShareRequest;
  private ShareDialog mShareDialog;
  private IWXAPI mWechatApi;
  private Tencent mTencent;
  /**
   * Applied to the dialog on each share(View) call, so set it before that call.
   */
  private String showType;
  /**
   * Consulted by localShare when the server returns no share data.
   */
  public ShareInfoInterface mInterface;
  private ShareInfo mShareInfo;
  private String mProductId;
  /**
   * Per-platform overrides filled by setShareTypeMapData or shareDataByType; when one is non-null,
   * the matching preload method makes it the current mShareInfo.
   */
  private ShareInfo weixinData;
  private ShareInfo timelineData;
  private ShareInfo tencentQQData;
  private ShareInfo weiboData;
  /**
   * These keys index the server map in mShareInfo.sharedata and select branches in the switches
   * below; the switches compare case-sensitively, except jumpShareByType and shareImage(String,
   * boolean).
   */
  public static final String WEIBO = "weibo";
  public static final String TIMELINE = "timeline";
  public static final String WEIXIN = "weixin";
  public static final String QQ = "QQ";
  public static final String IMAGES = "IMAGES";
  public static final String LINK = "link";

  //计数扩展，用来等待所有图片加载完毕再创建分享图片
  private volatile int wxImageIndex = 0;

  /**
   * Fallback hook: localShare calls updateShareInfo, and a true result makes it show the dialog
   * while false leaves it hidden.
   */
  public interface ShareInfoInterface {

    boolean updateShareInfo();
  }

  /**
   * Sets only the activity; mShareInfo, mShareRequest and the dialog stay null until setShareInfo
   * or initShare assign them.
   */
  public ShareManager(Activity activity) {
    mActivity = activity;
  }

  public ShareManager(Activity activity, ShareInfo info) {
    mActivity = activity;
    // A null info is replaced by an empty ShareInfo, so the senders can read mShareInfo without
    // null checks.
    mShareInfo = info == null ? new ShareInfo() : info;
    mShareRequest = RTHttpClient.create(ShareRequest.class, Config.ROOT_URL);
    // Creates the WeChat and QQ handles and the dialog with its default listener before any share
    // call.
    initShare();
  }

  public void onDestroy() {
    // Releases whichever ShareInfo is current, which after a preload is the per-platform copy.
    mShareInfo.release();
  }

  public void share(View view) {
    // Activity.isDestroyed exists only from API 17, so older devices skip this guard.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
        && mActivity.isDestroyed()) {
      return;
    }
    // A view with no window token is not attached, and showing a dialog then is skipped entirely.
    if (view.getWindowToken() != null) {
      if (mShareDialog == null) {
        initShare();
      }
      mShareDialog.setShowType(showType);
      // Passes whether the WeChat app is installed, so the dialog can adjust its WeChat entries.
      mShareDialog.hideWechat(mWechatApi.isWXAppInstalled());
      mShareDialog.show(mActivity.getFragmentManager(), "mShareDialog");
    }
  }

  /**
   * Shares a ready bitmap as an image: it swaps in a one-shot listener, and each button sends the
   * bitmap, then restores the default listener through initShare and clears the bitmap.
   */
  public void shareImage(View view, Bitmap bitmap) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
        && mActivity.isDestroyed()) {
      return;
    }
    if (view.getWindowToken() != null) {
      if (mShareDialog == null) {
        initShare();
      }
      mShareInfo.setShareBitmap(bitmap);
      mShareDialog.setOnShareItemClickListener(new ShareDialog.OnShareItemClickListener() {
        @Override
        public void onClickWeChat() {
          // The send must run before the bitmap is cleared below; the WeChat and Weibo image paths
          // read or save it synchronously.
          ShareManager.this.shareImage(WEIXIN, true);
          //还原share
          initShare();
          mShareInfo.setShareBitmap(null);
        }

        @Override
        public void onClickWeChatTimeLine() {
          ShareManager.this.shareImage(TIMELINE, true);
          //还原share
          initShare();
          mShareInfo.setShareBitmap(null);
        }

        @Override
        public void onClickWeiBo() {
          ShareManager.this.shareImage(WEIBO, true);
          //还原share
          initShare();
          mShareInfo.setShareBitmap(null);
        }

        @Override
        public void onClickQQ() {
          // Lower-case "tencentqq" is the only key that reaches the QQ branch of
          // shareImage(String, boolean).
          ShareManager.this.shareImage("tencentqq", true);
          //还原share
          initShare();
          mShareInfo.setShareBitmap(null);
        }

      });

      mShareDialog.hideWechat(mWechatApi.isWXAppInstalled());
      mShareDialog.show(mActivity.getFragmentManager(), "mShareDialog");
    }
  }

  /**
   * Builds fresh WeChat and QQ handles on every call but creates the dialog only once; each
   * default button runs resetShareData and then its platform preload.
   */
  private void initShare() {
    mWechatApi = WXAPIFactory.createWXAPI(mActivity, WECHAT_APP_ID);
    mTencent = Tencent.createInstance(QQ_APP_ID, mActivity);

    if (mShareDialog == null) {
      mShareDialog = new ShareDialog();
    }
    mShareDialog.setOnShareItemClickListener(new ShareDialog.OnShareItemClickListener() {

      @Override
      public void onClickWeChat() {
        ShareManager.this.resetShareData(WEIXIN);
        doWeChatShareImagePreLoad();
      }

      @Override
      public void onClickWeChatTimeLine() {
        ShareManager.this.resetShareData(TIMELINE);
        doTimeLineShareImagePreLoad();
      }

      @Override
      public void onClickWeiBo() {
        ShareManager.this.resetShareData(WEIBO);
        doWeiBoShareImagePreLoad();
      }

      @Override
      public void onClickQQ() {
        ShareManager.this.resetShareData(QQ);
        doQQShareImagePreLoad();
      }
    });
  }

  /**
   * Matches the type case-insensitively and runs the same chain as a dialog button, so no dialog
   * is shown.
   */
  public void jumpShareByType(String type) {
    if (StringUtil.isEmpty(type)) {
      return;
    }
    if (WEIBO.equalsIgnoreCase(type)) {
      resetShareData(WEIBO);
      doWeiBoShareImagePreLoad();
    } else if (WEIXIN.equalsIgnoreCase(type)) {
      resetShareData(WEIXIN);
      doWeChatShareImagePreLoad();
    } else if (TIMELINE.equalsIgnoreCase(type)) {
      resetShareData(TIMELINE);
      doTimeLineShareImagePreLoad();
    } else if ("tencentQQ".equals(type) || QQ.equalsIgnoreCase(type)) {
      // QQ uses WeChat's server entry when the map lacks a QQ entry; for example "tencentQQ" with
      // only a "weixin" entry copies the WeChat title and description, logs the event as wechat
      // and still sends through QQ.
      if (mShareInfo.sharedata != null && mShareInfo.sharedata.get(QQ) != null) {
        resetShareData(QQ);
      } else {
        resetShareData(WEIXIN);
      }
      doQQShareImagePreLoad();
    }
  }

  /**
   * Weibo preload: it swaps in weiboData if set, loads the image and then calls doWeiBoShare
   * whether or not the load produced a bitmap.
   */
  private void doWeiBoShareImagePreLoad() {
    if (weiboData != null) {
      mShareInfo = weiboData;
    }
    String imageUrl = mShareInfo.getImageUrl();

    HImageLoader
        .loadBitmap(BaseApplication.getInstance(), NetUtils.urlString(imageUrl), R.drawable.ic_launcher, bitmap -> {
          // A failed load leaves the existing bitmap, such as the default one set by
          // resetShareData, in place.
          if (bitmap != null) {
            mShareInfo.setShareBitmap(bitmap);
          }
          doWeiBoShare();
          return null;
    });
  }

  private void doWeiBoShare() {
    // mediaType "1" sends a saved image file; any other value, including null, sends title, link
    // and image.
    if ("1".equalsIgnoreCase(mShareInfo.getMediaType())) {
      sharedWeiBoImage();
    } else {
      shareWeibo();
    }
  }

  private void doWeChatShareImagePreLoad() {

    // The swap to weixinData persists, so later calls and showShareInfo see the WeChat copy.
    if (weixinData != null) {
      mShareInfo = weixinData;
    }
    String imageUrl = mShareInfo.getImageUrl();

    //本地文件不需要进行URL处理
    if (!FileUtils.isFileExist(imageUrl)) {
      imageUrl = NetUtils.urlString(imageUrl);
    }
    HImageLoader
        .loadBitmap(BaseApplication.getInstance(), imageUrl, R.drawable.ic_launcher, bitmap -> {
          if (bitmap != null) {
            mShareInfo.setShareBitmap(bitmap);
          }
          doWeChatShare();
          return null;
        });

  }

  private void doWeChatShare() {

    // Three-way choice: "2" sends a mini program, "1" an image to a chat, anything else a webpage
    // card.
    if ("2".equalsIgnoreCase(mShareInfo.getMediaType())) {
      //分享小程序
      shareWeChatMini();
    } else if ("1".equalsIgnoreCase(mShareInfo.getMediaType())) {
      shareWeChatImage(mShareInfo.getShareBitmap(), false);
    } else {
      shareWeChatFriends();
    }
  }

  private void doQQShareImagePreLoad() {
    if (tencentQQData != null) {
      mShareInfo = tencentQQData;
    }
    String imageUrl = mShareInfo.getImageUrl();

    HImageLoader
        .loadBitmap(BaseApplication.getInstance(), NetUtils.urlString(imageUrl), R.drawable.ic_launcher, bitmap -> {
          if (bitmap != null) {
            mShareInfo.setShareBitmap(bitmap);
          }
          doQQShare();
          return null;
        });
  }

  /**
   * mediaType "1" sends the bitmap as a local image file; otherwise the title, summary, link and
   * image URL are sent.
   */
  private void doQQShare() {
    if ("1".equalsIgnoreCase(mShareInfo.getMediaType())) {
      sharedQQImage();
    } else {
      sharedQQTextImage();
    }
  }

  /**
   * Moments preload: it mirrors the WeChat one but always normalises the URL and has no
   * mini-program branch.
   */
  private void doTimeLineShareImagePreLoad() {
    if (timelineData != null) {
      mShareInfo = timelineData;
    }
    String imageUrl = mShareInfo.getImageUrl();

    HImageLoader
        .loadBitmap(BaseApplication.getInstance(), NetUtils.urlString(imageUrl), R.drawable.ic_launcher, bitmap -> {
          if (bitmap != null) {
            mShareInfo.setShareBitmap(bitmap);
          }
          doWeChatTimeLineShare();
          return null;
        });
  }

  private void doWeChatTimeLineShare() {
    if ("1".equalsIgnoreCase(mShareInfo.getMediaType())) {
      shareWeChatImage(mShareInfo.getShareBitmap(), true);
    } else {
      shareWeChatTimeline();
    }
  }

  /**
   * Maps a platform key to its analytics scm tag, for example "weixin" to "app.wechat"; the match
   * is case-sensitive, and an empty or unknown key yields "".
   */
  public static String getBiScmByType(String typeStr) {
    String type = "";
    if (StringUtil.isNotEmpty(typeStr)) {
      switch (typeStr) {
        case WEIXIN:
          type = "app.wechat";
          break;
        case TIMELINE:
          type = "app.moment";
          break;
        case WEIBO:
          type = "app.weibo";
          break;
        case QQ:
          type = "app.qq";
          break;
        case LINK:
          type = "app.link";
          break;
        default:
          break;
      }
    }
    return type;
  }

  /**
   * QR-code variant of getBiScmByType: IMAGES maps to "app.qr", and LINK has no entry here, so it
   * yields "".
   */
  public static String getQrBiScmByType(String typeStr) {
    String type = "";
    if (StringUtil.isNotEmpty(typeStr)) {
      switch (typeStr) {
        case WEIXIN:
          type = "app.wechat_qr";
          break;
        case TIMELINE:
          type = "app.moment_qr";
          break;
        case WEIBO:
          type = "app.weibo_qr";
          break;
        case QQ:
          type = "app.qq_qr";
          break;
        case IMAGES:
          type = "app.qr";
          break;
        default:
          break;
      }
    }
    return type;
  }

  /**
   * Requests per-platform share data from the server and shows the dialog once it arrives; the
   * progress indicator stays up until the response and, when a WeChat icon exists, until that icon
   * loads.
   */
  public void getShareInfo(Map<String, String> params, View titleView) {
    mShareInfo.titleView = titleView;
    // Writes into the caller's map, so params must be mutable; a caller-supplied product_id is
    // kept as is.
    if (mProductId != null && !params.containsKey("product_id")) {
      params.put("product_id", mProductId);
    }
    Utils.showEmptyProgress(mActivity);
    mShareRequest.getShareInfo(params, new AbstractCallback<GetShareTitleResponse>() {
      @Override
      public void ok(GetShareTitleResponse response, Response response1) {
        if (response != null && response.data != null) {
          // Stored so that resetShareData can copy the chosen platform's entry when a button is
          // pressed.
          mShareInfo.sharedata = response.data;
          mShareDialog.setShareData(response.data);
          mShareDialog.hideWechat(mWechatApi.isWXAppInstalled());
          mShareDialog.show(mActivity.getFragmentManager(), "mShareDialog");

          ShareEntity shareEntity = response.data.get("weixin");
          // The dialog is already showing, and the icon bitmap is loaded afterwards, with
          // hasDismiss true so the progress closes when the load finishes.
          if (shareEntity != null && StringUtil.isNotEmpty(shareEntity.getIconUrl())) {
            setShareBitmapAsync(shareEntity.getIconUrl(), true);
          } else {
            Utils.dismissProgress();
          }
        } else {
          // An empty body and a network failure both fall back to localShare.
          Utils.dismissProgress();
          localShare();
        }
      }

      @Override
      public void failure(RetrofitError error) {
        super.failure(error);
        Utils.dismissProgress();
        localShare();
      }
    });
  }

  public void setShareInfoInterface(ShareInfoInterface aInterface) {
    mInterface = aInterface;
  }

  /**
   * 创建分享的图片
   */
  public void doCreateAndSharedImage(final String shareType, String nickName, String
          shareDesc, String productName, String marketPrice, String pintuanPrice,
                                     String productImageUrl, String userIconUrl, String inviteUrl) {
    // Needed because mShareInfo and the WeChat handle are used in the callbacks and senders
    // further down.
    if (mWechatApi == null) {
      initShare();
    }
    // Reset before any load starts, since the counter decides when all three inputs are ready.
    wxImageIndex = 0;
    final View itemPoster = LayoutInflater.from(mActivity).inflate(R.layout
            .view_share_wechat, null);

    final TextView textNickName = (TextView) itemPoster.findViewById(R.id.tv_nick_name);
    final TextView textPriceCut = (TextView) itemPoster.findViewById(R.id.tv_price_cut);
    final TextView textShareDesc = (TextView) itemPoster.findViewById(R.id.tv_share_desc);
    final TextView textProductName = (TextView) itemPoster.findViewById(R.id.tv_product_name);

    final TextView textPintuanPrice = (TextView) itemPoster.findViewById(R.id.tv_pintuan_price);
    TextView textMarketPrice = (TextView) itemPoster.findViewById(R.id.tv_market_price);
    final TextView textPressShare = (TextView) itemPoster.findViewById(R.id.tv_press_shared);

    final ImageView product = (ImageView) itemPoster.findViewById(R.id.iv_product);
    final ImageView code = (ImageView) itemPoster.findViewById(R.id.iv_qrcode);
    final ImageView avatar = (ImageView) itemPoster.findViewById(R.id.iv_avatar);
    final ImageView avatar2 = (ImageView) itemPoster.findViewById(R.id.iv_avatar2);
    final ImageView press = (ImageView) itemPoster.findViewById(R.id.iv_press);
    final ImageView avatar3 = (ImageView) itemPoster.findViewById(R.id.iv_avatar3);
    final View emptyView = itemPoster.findViewById(R.id.v_empty);
    final View priceCutLayout = itemPoster.findViewById(R.id.ly_price_cut);

    //商品名称
    textProductName.setText(productName);
    //拼团价格
    textPintuanPrice.setText(Utils.getAutoFormatPrice(Double.valueOf(pintuanPrice),
            false, 0, DeviceUtil.px2dp(mActivity, 32), DeviceUtil.px2dp(mActivity, 22)));
    //市场价格
    textMarketPrice.setText("¥" + Utils.getAutoFormatPrice(Double.valueOf(marketPrice), false, 0,
            DeviceUtil.px2dp(mActivity, 24),
            DeviceUtil.px2dp(mActivity, 24)));
    textMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    //昵称
    textNickName.setText(nickName);
    //描述
    textShareDesc.setText(shareDesc);

    //降价差
    double priceCut = BigDecimal.valueOf(Double.valueOf(marketPrice))
            .subtract(BigDecimal.valueOf(Double.valueOf(pintuanPrice))).doubleValue();
    // The price-cut row is shown whatever the sign of the difference.
    priceCutLayout.setVisibility(View.VISIBLE);
    textPriceCut.setText(Utils.getAutoFormatPrice(Double.valueOf(priceCut), false));


    productImageUrl = NetUtils.urlString(productImageUrl, product);
    final String tempImageUrl = productImageUrl;
    Utils.showEmptyProgress(mActivity);
    // The callback adds one to the counter even when the bitmap is null, so a failed product image
    // still lets the poster render.
    HImageLoader.loadBitmap(BaseApplication.getInstance(), productImageUrl, R.drawable.ic_launcher, bitmap -> {
      if (bitmap != null) {
        product.setImageBitmap(bitmap);
      }
      wxImageIndex++;
      createPicture(itemPoster, shareType, tempImageUrl);
      return null;
    });


    // With no invite URL the QR code and press hint are hidden and replaced by text, and this
    // counts synchronously as the QR step.
    if (StringUtil.isEmpty(inviteUrl)) {
      emptyView.setVisibility(View.VISIBLE);
      code.setVisibility(View.GONE);
      press.setVisibility(View.GONE);
      textPressShare.setText(String.format("这是团长%s跟你之间的小秘密哦", nickName));
      textPressShare.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
      wxImageIndex++;
      createPicture(itemPoster, shareType, tempImageUrl);
    } else {
      emptyView.setVisibility(View.GONE);
      // The marker check makes the suffix go on only once; a URL that already has a query gets
      // "&jiakeId=…", and one without gets "?jiakeId=…".
      if (!inviteUrl.contains("jiakeTimeStamp")) {
        //二维码中加时间戳，控制重复生成
        if (inviteUrl.contains("?")) {
          inviteUrl = inviteUrl + "&jiakeId=" + Settings.getUserId() + "&jiakeTimeStamp=" +
                  System.currentTimeMillis();
        } else {
          inviteUrl = inviteUrl + "?jiakeId=" + Settings.getUserId() + "&jiakeTimeStamp=" +
                  System.currentTimeMillis();
        }
      }

      // The QR bitmap is 230 by 230 pixels, and only a non-null result counts toward the three
      // steps.
      Bitmap bm = ImageUtils.createQrcodeBitmap(inviteUrl, 230, 230);
      if (bm != null) {
        code.setScaleType(ImageView.ScaleType.FIT_XY);
        code.setImageBitmap(bm);
        wxImageIndex++;
        createPicture(itemPoster, shareType, tempImageUrl);
      }
    }


    userIconUrl = NetUtils.urlString(userIconUrl, avatar);
    final String temp = NetUtils.urlString(userIconUrl, avatar);
    HImageLoader
            .loadBitmap(BaseApplication.getInstance(), temp, R.drawable.img_head_default, bitmap -> {
              if (bitmap != null) {
                avatar.setImageBitmap(bitmap);
                avatar2.setImageBitmap(bitmap);
                avatar3.setImageBitmap(bitmap);
              }
              wxImageIndex++;
              createPicture(itemPoster, shareType, tempImageUrl);
              return null;
            });
  }

  /**
   * Renders the poster once all three inputs have arrived; earlier calls return at the counter
   * check.
   */
  private void createPicture(View itemPoster, String shareType, String temp) {
    if (wxImageIndex < 3) {
      return;
    }
    boolean readyShared = true;

    Bitmap backBitmap = null;
    // 获取组件的测量尺寸（主要是用于UI组件中含有getMeasuredHeight()等方法，才需要加上这样几行代码）
    itemPoster.setDrawingCacheEnabled(true);
    // Width is forced to exactly 750 px and height is unspecified, so the view grows to fit its
    // content before layout.
    itemPoster.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    // 把一个View树布局在给它的一个矩形中
    itemPoster
            .layout(0, 0, itemPoster.getMeasuredWidth(), itemPoster.getMeasuredHeight());
    // 获得图片
    itemPoster.buildDrawingCache();
    // The progress shown by doCreateAndSharedImage closes here, before the send.
    Utils.dismissProgress();
    backBitmap = itemPoster.getDrawingCache();
    // Without a cached bitmap, readyShared is false, so shareImage sends the platform's link share
    // instead of an image.
    if (backBitmap == null) {
      LogUtils.e("backBitmap == null");
      readyShared = false;
    } else {
      mShareInfo.setShareBitmap(backBitmap);
    }
    shareImage(shareType, readyShared);
  }

  /**
   * Lower-cases the type before matching; "tencentqq" selects QQ, while the QQ constant becomes
   * "qq" and falls to default, doing nothing.
   */
  public void shareImage(String type, boolean isImage) {
    switch (type.toLowerCase()) {
      case "tencentqq":
        if (isImage) {
          sharedQQImage();
        } else {
          sharedQQTextImage();
        }
        break;
      case WEIXIN:
        if (isImage) {
          shareWeChatImage(mShareInfo.getShareBitmap(), false);
        } else {
          shareWeChatFriends();
        }
        break;
      case TIMELINE:
        if (isImage) {
          shareWeChatImage(mShareInfo.getShareBitmap(), true);
        } else {
          shareWeChatTimeline();
        }
        break;
      case WEIBO:
        if (isImage) {
          sharedWeiBoImage();
        } else {
          shareWeibo();
        }
        break;
      default:
        break;

    }
  }

  /**
   * Sends a bitmap as a WeChat image; isTimeline picks Moments or a chat.
   */
  private void shareWeChatImage(Bitmap bitmap, boolean isTimeline) {
    if (mWechatApi == null) {
      mWechatApi = WXAPIFactory.createWXAPI(mActivity, WECHAT_APP_ID);
    }

    if (!mWechatApi.isWXAppInstalled()) {
      ToastUtil.show(mActivity, R.string.wechat_not_installed);
      return;
    }

    // A null bitmap returns here without sending.
    if (bitmap == null) {
      return;
    }

    WXImageObject imageObject = new WXImageObject(bitmap);
    WXMediaMessage message = new WXMediaMessage();
    message.mediaObject = imageObject;
    // The thumbnail starts at JPEG quality 85 and is cut down toward 32 KB by compressBitmap.
    byte[] thumb = compressBitmap(bitmap, 85, 32);
    message.thumbData = thumb;

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.message = message;
    if (isTimeline) {
      //分享到朋友圈
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
    } else {
      //分享给好友
      req.scene = SendMessageToWX.Req.WXSceneSession;
    }
    // The WeChat SDK echoes the transaction string in its response, and the time suffix keeps each
    // request's string distinct.
    req.transaction = "webpage" + System.currentTimeMillis();

    boolean flag = mWechatApi.sendReq(req);
    if (!flag) {
      ToastUtil.show(mActivity, "分享失败");
    }
    Utils.dismissProgress();
  }


  /**
   * Path variant: WeChat reads the full image from the file, and the thumbnail is decoded from
   * that same file.
   */
  private void shareWeChatImage(String imageUrl, boolean isTimeline) {
    if (mWechatApi == null) {
      mWechatApi = WXAPIFactory.createWXAPI(mActivity, WECHAT_APP_ID);
    }
    if (!mWechatApi.isWXAppInstalled()) {
      ToastUtil.show(mActivity, R.string.wechat_not_installed);
      return;
    }


    WXImageObject imageObject = new WXImageObject();
    //设置分享图片的路径
    imageObject.setImagePath(imageUrl);
    WXMediaMessage message = new WXMediaMessage();
    message.mediaObject = imageObject;

    Bitmap target = null;
    // If the file cannot be decoded, target is null, compressBitmap catches the resulting
    // exception and the thumbnail is null.
    target = BitmapFactory.decodeFile(imageUrl);

    byte[] thumb = compressBitmap(target, 85, 32);
    message.thumbData = thumb;

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.message = message;
    if (isTimeline) {
      //分享到朋友圈
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
    } else {
      //分享给好友
      req.scene = SendMessageToWX.Req.WXSceneSession;
    }
    req.transaction = "webpage" + System.currentTimeMillis();

    boolean flag = mWechatApi.sendReq(req);

    if (!flag) {
      ToastUtil.show(mActivity, "分享失败");
    }
    Utils.dismissProgress();
  }

  /**
   * Saves the current bitmap, or the bundled default_share image when none is set, to the cache
   * directory and hands the path to WBSharedActivity.
   */
  private void sharedWeiBoImage() {
    if (mShareInfo.getShareBitmap() == null) {
      mShareInfo.setShareBitmap(BitmapFactory.decodeResource(mActivity.getResources(),
              R.drawable.default_share));
    }
    Utils.dismissProgress();
    String imagePath = ImageUtils.saveBitmapToFile(FileUtils.getCacheDir(mActivity), mShareInfo.getShareBitmap());
    WBSharedActivity.start(mActivity, mShareInfo.isNeedCallback, imagePath);
  }

  private void sharedQQImage() {
    if (mTencent == null) {
      mTencent = Tencent.createInstance(QQ_APP_ID, mActivity);
    }

    // QQ receives a local file path rather than a bitmap, so the image is written to the cache
    // directory first.
    String imagePath = ImageUtils.saveBitmapToFile(FileUtils.getCacheDir(mActivity), mShareInfo.getShareBitmap());
    LogUtils.e(imagePath);

    Bundle imageParams = new Bundle();
    imageParams.putInt("req_type", 5);
    imageParams.putString("imageLocalUrl", imagePath);
    imageParams.putString("appName", mActivity.getString(R.string.app_name));
    // The outcome arrives in mTencentListener.
    mTencent.shareToQQ(mActivity, imageParams, mTencentListener);
    Utils.dismissProgress();
  }

  /**
   * Same request as sharedQQImage() but with an existing file, so nothing is saved first.
   */
  private void sharedQQImage(String imagePath) {
    if (mTencent == null) {
      mTencent = Tencent.createInstance(QQ_APP_ID, mActivity);
    }
    LogUtils.e(imagePath);

    Bundle imageParams = new Bundle();
    imageParams.putInt("req_type", 5);
    imageParams.putString("imageLocalUrl", imagePath);
    imageParams.putString("appName", mActivity.getString(R.string.app_name));
    mTencent.shareToQQ(mActivity, imageParams, mTencentListener);
    Utils.dismissProgress();
  }

  /**
   * Stores the entity as that platform's override and sends at once; resetShareData is not called,
   * so no analytics event is logged and the server map is not applied.
   */
  public void shareDataByType(String type, ShareEntity shareEntity) {
    if (StringUtil.isEmpty(type)) {
      return;
    }
    if (shareEntity == null) {
      return;
    }
    ShareInfo info = convertShareInfo(shareEntity);

    // Case-sensitive: only the exact constants match, and QQ expects "QQ".
    switch (type) {
      case WEIBO:
        weiboData = info;
        doWeiBoShareImagePreLoad();
        break;
      case TIMELINE:
        timelineData = info;
        doTimeLineShareImagePreLoad();
        break;
      case QQ:
        tencentQQData = info;
        doQQShareImagePreLoad();
        break;
      case WEIXIN:
        weixinData = info;
        doWeChatShareImagePreLoad();
        break;
      default:
        break;
    }
  }

  /**
   * Field mapping from the server entity: des becomes description and getShareURL the H5 share
   * URL.
   */
  private ShareInfo convertShareInfo(ShareEntity shareEntity) {
    ShareInfo info = new ShareInfo();
    info.setImageUrl(shareEntity.getIconUrl());
    info.setTitle(shareEntity.title);
    info.setDescription(shareEntity.des);
    info.setShareH5Url(shareEntity.getShareURL());
    info.setMediaType(shareEntity.mediaType);
    info.setMiniPath(shareEntity.miniPath);
    info.setMiniUserName(shareEntity.miniUserName);
    info.setMiniTitle(shareEntity.miniTitle);
    info.setMiniPic(shareEntity.getMiniPic());

    return info;
  }

  /**
   * Sends an existing image file; for Weibo the entity supplies the title as text and a link only
   * when NetUtils.isUrl accepts it.
   */
  public void shareLocalImageByType(String imagePath, String type, ShareEntity data) {
    switch (type) {
      case WEIXIN:
        shareWeChatImage(imagePath, false);
        break;
      case TIMELINE:
        shareWeChatImage(imagePath, true);
        break;
      case WEIBO:
        String shareURL = "";
        String desc = "";
        if (data != null) {
          shareURL = NetUtils.isUrl(data.getShareURL()) ? data.getShareURL() : "";
          desc = data.title;
        }
        Utils.dismissProgress();
        WBSharedActivity.start(mActivity, shareURL, desc, false, imagePath);
        break;
      case QQ:
        sharedQQImage(imagePath);
        break;
      default:
        break;
    }
  }


  /**
   * Per-platform overrides still replace this object when a preload runs.
   */
  public void setShareInfo(ShareInfo shareInfo) {
    this.mShareInfo = shareInfo;
  }

  public void setShowType(String type) {
    this.showType = type;
  }

  /**
   * The dialog is shown only when the hook exists and reports true.
   */
  private void localShare() {
    if (mInterface != null && mInterface.updateShareInfo()) {
      mShareDialog.hideWechat(mWechatApi.isWXAppInstalled());
      mShareDialog.show(mActivity.getFragmentManager(), "mShareDialog");
    }
  }

  // QQ分享的回调
  private IUiListener mTencentListener = new IUiListener() {

    // The BgsH5 callback route fires only when isNeedCallback is set, while the jsBridge callback
    // and the success toast always fire.
    @Override
    public void onComplete(Object arg0) {
      if (mShareInfo.isNeedCallback) {
        HRouter.action(Utils.action("action/service/BgsH5SharedCallbackAction"), "qq");
      }
      HRouter.action(Utils.action("action/webView/jsBridge/callBack"), "qq");
      ToastUtil.show(mActivity, "分享成功");
      LogUtils.e("分享成功:\t" + new Gson().toJson(arg0));
    }

    @Override
    public void onCancel() {
      if (mIsShare) {
        ToastUtil.show(mActivity, "分享取消");
        LogUtils.e("onCancel");
      }
    }

    @Override
    public void onError(UiError arg0) {
      // Shows the SDK's own error message as the toast text.
      ToastUtil.show(mActivity, arg0.errorMessage);
      LogUtils.e("分享失败:\t" + new Gson().toJson(arg0));
    }
  };

  /** The product being shared; the share request sends it as product_id. */
  public void setProductId(String productId) {
    this.mProductId = productId;
  }

  /**
   * Returns the current object, which after a preload is the per-platform copy.
   */
  public ShareInfo showShareInfo() {
    return mShareInfo;
  }

  /**
   * 新浪分享
   */
  protected void shareWeibo() {
    // Falls back to the bundled default_share image so Weibo always receives an image file.
    if (mShareInfo.getShareBitmap() == null) {

      mShareInfo.setShareBitmap(BitmapFactory.decodeResource(mActivity.getResources(),
              R.drawable.default_share));
    }

    // Folds the description into the title once: title "A" with description "B" becomes "A B", and
    // a title that already contains the description is left unchanged, so repeated calls do not
    // append twice.
    if (StringUtil.isNotEmpty(mShareInfo.getDescription())
            && StringUtil.isNotEmpty(mShareInfo.getTitle())
            && !mShareInfo.getTitle().contains(mShareInfo.getDescription())) {

      mShareInfo.setTitle(mShareInfo.getTitle() + " " + mShareInfo.getDescription());
    }
    Utils.dismissProgress();
    String imagePath = ImageUtils.saveBitmapToFile(FileUtils.getCacheDir(mActivity),
            mShareInfo.getShareBitmap());

    WBSharedActivity
            .start(mActivity, mShareInfo.getSendShareUrl(), mShareInfo.getTitle(),
                    mShareInfo.isNeedCallback, imagePath);
  }

  protected void shareWeChatTimeline() {
    shareWeChat(mShareInfo, true);
  }

  protected void shareWeChatFriends() {
    shareWeChat(mShareInfo, false);
  }

  /**
   * Sends a webpage card; the title and URL come from shareInfo, but the thumbnail always comes
   * from mShareInfo.
   */
  private void shareWeChat(ShareInfo shareInfo, boolean timeLine) {
    if (mWechatApi == null) {
      mWechatApi = WXAPIFactory.createWXAPI(mActivity, WECHAT_APP_ID);
    }

    if (!mWechatApi.isWXAppInstalled()) {
      Utils.dismissProgress();
      ToastUtil.showShort(mActivity, R.string.wechat_not_installed);
      return;
    }

    String sendUrl = shareInfo.getSendShareUrl();
    // An empty share URL is replaced by the fixed fallback page.
    if (TextUtils.isEmpty(sendUrl)) {
      sendUrl = "https://m.brand.example";
    }

    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = sendUrl;

    WXMediaMessage msg = new WXMediaMessage(webpage);
    msg.title = shareInfo.getTitle();

    if (StringUtil.isNotEmpty(shareInfo.getDescription())) {
      msg.description = shareInfo.getDescription();
    }

    msg.thumbData = compressBitmap(mShareInfo.getShareBitmap(), 85, 32);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The transaction prefix carries the callback need and the scene, so the response handler can
    // tell a callback share, and which scene it used, from a plain webpage share.
    if (mShareInfo.isNeedCallback) {
      if (timeLine) {
        req.transaction = "wechatTimeline" + System.currentTimeMillis();
      } else {
        req.transaction = "wechatSession" + System.currentTimeMillis();
      }
    } else {
      req.transaction = "webpage" + System.currentTimeMillis();
    }

    req.message = msg;
    req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    Utils.dismissProgress();
    LogUtils.i("shareInfo:\t" + mShareInfo.toString());
    // The sendReq result is only logged; no failure toast is shown on this path.
    boolean flag = mWechatApi.sendReq(req);
    LogUtils.i("shareWeChat:\t" + flag);
  }

  /**
   * Sends a mini-program card, loading a cover image first when no bitmap is set; the mini picture
   * URL wins over the general image URL.
   */
  private void shareWeChatMini() {
    Bitmap bitmap = mShareInfo.getShareBitmap();
    if (bitmap != null) {
      mShareInfo.setShareBitmap(bitmap);
      doShareWeChatMini();
    } else {
      String url = "";
      if (StringUtil.isNotEmpty(mShareInfo.getMiniPic())) {
        url = mShareInfo.getMiniPic();
      } else {
        url = mShareInfo.getImageUrl();
      }
      Utils.showEmptyProgress(mActivity);
      // With no URL to load, it sends right away without a cover, and the progress is closed in
      // doShareWeChatMini.
      if (StringUtil.isEmpty(url)) {
        doShareWeChatMini();
      } else {
        HImageLoader.loadBitmap(BaseApplication.getInstance(),
            NetUtils.urlString(url), R.drawable.ic_launcher, bitmap1 -> {
          if (bitmap1 != null) {
            mShareInfo.setShareBitmap(bitmap1);
          }
          doShareWeChatMini();
          return null;
        });
      }
    }
  }

  /**
   * Builds and sends the mini-program request; a missing WeChat app closes the progress and shows
   * a toast instead.
   */
  private void doShareWeChatMini() {
    if (mWechatApi == null) {
      mWechatApi = WXAPIFactory.createWXAPI(mActivity, WECHAT_APP_ID);
    }

    if (!mWechatApi.isWXAppInstalled()) {
      Utils.dismissProgress();
      ToastUtil.showShort(mActivity, R.string.wechat_not_installed);
      return;
    }

    String sendUrl = null;
    if (StringUtil.isNotEmpty(mShareInfo.getSendShareUrl())) {
      sendUrl = mShareInfo.getSendShareUrl();
    }

    if (TextUtils.isEmpty(sendUrl)) {
      sendUrl = "https://m.brand.example";
    }

    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
    miniProgramObj.userName = mShareInfo.getMiniUserName(); // 小程序原始id

    miniProgramObj.path = mShareInfo.getMiniPath(); // 小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。

    miniProgramObj.webpageUrl = sendUrl; // 兼容低版本的网页链接

    // Asks WeChat for a share ticket with the shared message.
    miniProgramObj.withShareTicket = true;

    miniProgramObj.miniprogramType = getMiniProgramType();// 正式版:0，测试版:1，体验版:2

    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);

    if (StringUtil.isNotEmpty(mShareInfo.getMiniTitle())) {
      msg.title = mShareInfo.getMiniTitle();// 小程序消息title
    }

    if (StringUtil.isNotEmpty(mShareInfo.getDescription())) {
      msg.description = mShareInfo.getDescription();// 小程序消息desc
    }

    msg.thumbData = getWeChatMiniShareBitmap();// 小程序消息封面图片，小于128k

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // Without the callback flag the transaction stays unset.
    if (mShareInfo.isNeedCallback) {
      req.transaction = "wechatMini" + System.currentTimeMillis();
    }
    req.message = msg;
    req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话
    Utils.dismissProgress();
    LogUtils.e("shareInfo:\t" + mShareInfo.toString());
    boolean flag = mWechatApi.sendReq(req);
    LogUtils.e("shareWeChatMini:\t" + flag);
  }

  /**
   * Release builds always target the released mini program; debug builds do too when
   * Config.ROOT_V3_URL starts with one of the two listed customer-api hosts, and otherwise use the
   * preview version.
   */
  private int getMiniProgramType() {
    if (Utils.isDebugging()) {
      if (Config.ROOT_V3_URL.startsWith("https://customer-api.brand.example") || Config.ROOT_V3_URL.startsWith("https://pre-customer-api.brand.example")) {
        return WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
      } else {
        return WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;// 正式版:0，测试版:1，体验版:2
      }
    } else {
      return WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
    }
  }

  /**
   * Returns null when no bitmap is set; otherwise a JPEG compressed toward 120 KB, starting at
   * quality 85.
   */
  private byte[] getWeChatMiniShareBitmap() {
    Bitmap bitmap = mShareInfo.getShareBitmap();
    if (bitmap == null) {
      return null;
    } else {
      byte[] compressedBitmap = compressBitmap(bitmap, 85, 120);
      if (bitmap == null) {
        LogUtils.e("null == shareBitmap");
      }
      return compressedBitmap;
    }
  }

  /**
   * Leaves the progress indicator alone.
   */
  public void setShareBitmapAsync(String url) {
    this.setShareBitmapAsync(url, false);
  }

  /**
   * An empty URL with hasDismiss only closes the progress; without hasDismiss it still goes on to
   * the loader.
   */
  public void setShareBitmapAsync(String url, final boolean hasDismiss) {
    if (StringUtil.isEmpty(url) && hasDismiss) {
      Utils.dismissProgress();
      return;
    }
    try {
      // The normalised URL is stored first, so the loader and later senders read the same value.
      mShareInfo.setImageUrl(NetUtils.urlString(url));
      HImageLoader.loadBitmap(BaseApplication.getInstance(), mShareInfo.getImageUrl(),
              R.drawable.ic_launcher, bitmap -> {
                if (bitmap != null) {
                  mShareInfo.setShareBitmap(bitmap);
                }
                if (hasDismiss) {
                  Utils.dismissProgress();
                }
                return null;
      });
    } catch (Exception e) {
      // Only exceptions thrown while starting the load land here.
      LogUtils.e(e.getMessage());
    }
  }

  /**
   * 按照大小上限压缩图片，逐步降低JPEG质量
   *
   * @param bitmap
   * @param size 单位KB
   * @return
   */
  private byte[] compressBitmap(Bitmap bitmap, int qualityWHk, int size) {
    // Encodes at the given quality and keeps re-encoding at lower quality while the output exceeds
    // size KB; a null bitmap throws inside the try, and the method returns null.
    byte[] bytes = null;
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // 质量压缩方法，把压缩后的数据存放到baos中

      bitmap.compress(Bitmap.CompressFormat.JPEG, qualityWHk, baos);

      // 循环判断如果压缩后图片是否大于size,大于继续压缩
      while (baos.toByteArray().length > size * 1024) {
        // Example with size 32 (a 32768-byte limit): a first pass of 100000 bytes gives
        // 100000/32768 = 3, so quality drops from 85 to 70; any pass between one and two times the
        // limit drops it by 5.
        LogUtils.i("length:" + baos.toByteArray().length + "\tquality:" + qualityWHk);
        // 获取新的压缩系数
        qualityWHk = Math.max(1, calQuality(qualityWHk, baos.toByteArray().length, size * 1024));
        // Cleared so the next compress writes a fresh image instead of appending to the old bytes.
        baos.reset();
        // 再次压缩
        bitmap.compress(Bitmap.CompressFormat.JPEG, qualityWHk, baos);
        // 改变压缩策略,快速减小压缩系数
        if (qualityWHk <= 5 && qualityWHk > 1) {
          // Quality never goes below 1. From 2 to 5 it is pushed back up by 4; once it reaches 1
          // it stays there, so the break below fires.
          qualityWHk += 4;
        }

        // 质量压缩到了最后一步,就算图片仍大于size也没办法了
        if (qualityWHk <= 1) {
          // The last encode used quality 1, so the returned bytes may still exceed the limit.
          break;
        }
      }
      bytes = baos.toByteArray();
    } catch (Exception e) {
      LogUtils.e(e.getMessage());
    } finally {
      // Returning from finally discards any exception, so callers get either the bytes or null.
      return bytes;
    }
  }

  /**
   * 计算新的压缩系数
   *
   * @param quality
   * @param length
   * @return
   */
  private int calQuality(int quality, int length, int maxSize) {
    // Integer division: the size ratio is floored, so 40000 bytes against a 32768-byte limit gives
    // 1 and lowers quality by 5, and the result can go below 1 until compressBitmap clamps it.
    return quality - (length / maxSize) * 5;
  }

  /**
   * 根据平台 reset shareinfo
   */
  private void resetShareData(String type) {
    // Runs before the preload method, so when a per-platform override exists these fields are
    // written to the object the preload then replaces.
    try {
      if (mShareInfo != null) {
        if (mShareInfo.getShareBitmap() == null) {
          // Loads the default image resource so that later senders have a bitmap even when the
          // image URL fails.
          mShareInfo.setShareBitmap(BitmapFactory.decodeResource(mActivity.getResources(), mShareInfo.defaultRes));

        }
        if (mShareInfo.sharedata != null) {
          // Copies description, mini fields, media type, title and mini picture; the image URL and
          // share URL stay as they were.
          ShareEntity shareEntity = mShareInfo.sharedata.get(type);

          if (shareEntity != null) {
            mShareInfo.setDescription(shareEntity.des);
            mShareInfo.setMiniPath(shareEntity.miniPath);
            mShareInfo.setMiniUserName(shareEntity.miniUserName);
            mShareInfo.setMediaType(shareEntity.mediaType);
            mShareInfo.setMiniTitle(shareEntity.miniTitle);
            mShareInfo.setTitle(shareEntity.title);
            mShareInfo.setMiniPic(shareEntity.getMiniPic());
          }

        }
        mShareInfo.setBiPreInfo("200559", type);

      }
      String BIType = "";
      int contentKey = 0;
      // Maps the platform to an analytics label and index: weixin 0, timeline 1, weibo 2, QQ 3; an
      // unknown type keeps 0 and an empty label.
      switch (type) {
        case WEIXIN:
          BIType = "wechat";
          contentKey = 0;
          break;
        case WEIBO:
          BIType = "weibo";
          contentKey = 2;
          break;
        case TIMELINE:
          BIType = "moment";
          contentKey = 1;
          break;
        case QQ:
          BIType = "qq";
          contentKey = 3;
          break;
        default:
          break;
      }

      // For example WEIBO gives key "b-product.shareto.2" with scm "app.weibo".
      String key = "b-product.shareto.$".replace("$", String.valueOf(contentKey));
      AppClickAgent.onEvent(BaseApplication.getInstance(), key, "scm=" + "app." + BIType);
      final String finalBIType = BIType;
      HAnalytics.onEvent(key, new HashMap<String, String>() {
        {
          put("value", finalBIType + "");
        }
      });

    } catch (Exception e) {
      // Any failure in copying or analytics is logged and swallowed, so the preload still runs
      // afterwards.
      LogUtils.e(e.getMessage());
    }

  }

  /**
   * Sends a card with title, summary, target link and a remote image URL taken from
   * getSharedImgUrl.
   */
  public void sharedQQTextImage() {
    if (mTencent == null) {
      mTencent = Tencent.createInstance(QQ_APP_ID, mActivity);
    }
    Bundle params = new Bundle();
    params.putInt("req_type", 1);
    params.putString("title", mShareInfo.getTitle());
    params.putString("summary", mShareInfo.getDescription());
    String sendUrl = mShareInfo.getSendShareUrl();
    LogUtils.i("sendShareUrl:" + sendUrl);
    params.putString("targetUrl", sendUrl);
    params.putString("imageUrl", NetUtils.urlString(mShareInfo.getSharedImgUrl(mActivity)));
    // nanoTime keeps each request's transaction string distinct.
    params.putString("transaction", "transaction" + System.nanoTime());
    params.putString("appName", mActivity.getString(R.string.app_name));
    mTencent.shareToQQ(mActivity, params, mTencentListener);
    Utils.dismissProgress();
  }

  /**
   * An empty string clears all four overrides; otherwise the JSON is parsed, and each platform
   * object present replaces its override while absent ones keep their old value.
   */
  public void setShareTypeMapData(String data) {
    if (data.isEmpty()) {
      weixinData = null;
      timelineData = null;
      tencentQQData = null;
      weiboData = null;
    } else {
      try {
        Gson gson = new Gson();
        Type type = new TypeToken<ShareTypeDataEntity>() {
        }.getType();
        ShareTypeDataEntity shareTypeDataEntity = gson.fromJson(data, type);
        // content becomes the description and iconUrl the image URL; unlike convertShareInfo, no
        // mini picture is copied.
        if (shareTypeDataEntity.weixin != null) {
          ShareTypeDataEntity.ShareTypeData typeData = shareTypeDataEntity.weixin;
          weixinData = new ShareInfo();
          weixinData.setImageUrl(typeData.iconUrl);
          weixinData.setTitle(typeData.title);
          weixinData.setDescription(typeData.content);
          weixinData.setShareH5Url(typeData.shareURL);
          weixinData.setMiniPath(typeData.miniPath);
          weixinData.setMiniUserName(typeData.miniUserName);
          weixinData.setMiniTitle(typeData.miniTitle);
          weixinData.setMediaType(typeData.mediaType);
        }

        if (shareTypeDataEntity.timeline != null) {
          ShareTypeDataEntity.ShareTypeData typeData = shareTypeDataEntity.timeline;
          timelineData = new ShareInfo();
          timelineData.setImageUrl(typeData.iconUrl);
          timelineData.setTitle(typeData.title);
          timelineData.setDescription(typeData.content);
          timelineData.setShareH5Url(typeData.shareURL);
          timelineData.setMiniPath(typeData.miniPath);
          timelineData.setMiniUserName(typeData.miniUserName);
          timelineData.setMiniTitle(typeData.miniTitle);
          timelineData.setMediaType(typeData.mediaType);
        }

        if (shareTypeDataEntity.tencentQQ != null) {
          ShareTypeDataEntity.ShareTypeData typeData = shareTypeDataEntity.tencentQQ;
          tencentQQData = new ShareInfo();
          tencentQQData.setImageUrl(typeData.iconUrl);
          tencentQQData.setTitle(typeData.title);
          tencentQQData.setDescription(typeData.content);
          tencentQQData.setShareH5Url(typeData.shareURL);
          tencentQQData.setMiniPath(typeData.miniPath);
          tencentQQData.setMiniUserName(typeData.miniUserName);
          tencentQQData.setMiniTitle(typeData.miniTitle);
          tencentQQData.setMediaType(typeData.mediaType);
        }

        if (shareTypeDataEntity.weibo != null) {
          ShareTypeDataEntity.ShareTypeData typeData = shareTypeDataEntity.weibo;
          weiboData = new ShareInfo();
          weiboData.setImageUrl(typeData.iconUrl);
          weiboData.setTitle(typeData.title);
          weiboData.setDescription(typeData.content);
          weiboData.setShareH5Url(typeData.shareURL);
          weiboData.setMiniPath(typeData.miniPath);
          weiboData.setMiniUserName(typeData.miniUserName);
          weiboData.setMiniTitle(typeData.miniTitle);
          weiboData.setMediaType(typeData.mediaType);
        }
      } catch (Exception e) {
        // A parse failure is logged and the overrides already set stay as they were.
        LogUtils.e(e.getMessage());
      }
    }

  }
}
