/*
 * Shares text and an image to Weibo through the Weibo share SDK, then closes itself once the
 * result comes back. start launches it only when a URL or title is given. onCreate registers the
 * app and, on a fresh start, builds and sends the share request. The Weibo client's reply is
 * handled in onNewIntent, or in onCreate after recreation, and both paths reach onResponse. A
 * transaction id prefixed with "weibo" marks shares that need a web callback. The bitmap held in
 * Constants is used as the image and is recycled and cleared on any response.
 */
package cn.cyrilin.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.base.utils.Utils;
import com.github.welbetec.android.router.HRouter;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;

import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

public class WeiBoSharedActivity extends BaseActivity implements
		IWeiboHandler.Response {

	private IWeiboShareAPI mWeiboShareAPI;
	private String mShareUrl, mShareTitle;// 分享的内容
	private boolean isNeedCallback;// 是否需要请求js回调

	public static void start(Context mContext, String mShareUrl,
			String mShareTitle, boolean isNeedCallback) {
		// Launching needs only one of URL or title; onCreate shares with whichever is present.
		if (!StringUtil.isEmpty(mShareUrl) || !StringUtil.isEmpty(mShareTitle)) {
			Intent intent = new Intent(mContext, WeiBoSharedActivity.class);
			intent.putExtra("mShareUrl", mShareUrl);
			intent.putExtra("mShareTitle", mShareTitle);
			intent.putExtra("isNeedCallback", isNeedCallback);
			mContext.startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		if (savedInstanceState != null) {
			// After recreation the intent may carry the client's reply, so it is handled here and
			// no new share is sent.
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		mShareUrl = getIntent().getStringExtra("mShareUrl");
		mShareTitle = getIntent().getStringExtra("mShareTitle");
		isNeedCallback = getIntent().getBooleanExtra("isNeedCallback", false);
		// Only a fresh launch sends a request, so a recreated activity does not share twice.
		if (savedInstanceState == null) {
			if (!StringUtil.isEmpty(mShareUrl) || !StringUtil.isEmpty(mShareTitle)) {
				startShare();
			} else {
				finish();
			}
		}
	}

	private void startShare() {
		// 检查是否安装了微博客户端，未安装则提示并关闭
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			ToastUtil.show(WeiBoSharedActivity.this, "没有安装微博！");
			finish();
		}
		// 检查微博客户端环境是否支持
		else if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {
			ToastUtil.show(WeiBoSharedActivity.this, "安装的微博版本不支持分享!");
			finish();
		} else {
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				WeiboMultiMessage multmess = new WeiboMultiMessage();
				TextObject textObject = new TextObject();
				mShareUrl = StringUtil.moveShape(mShareUrl);
				LogUtils.i("mShareUrl = " + mShareUrl);
				// A title that already contains a link, or comes without a URL, is sent alone, so
				// the URL is not appended twice.
				if (StringUtil.isEmpty(mShareUrl) || (mShareTitle != null && mShareTitle.contains("http"))) {
					textObject.text = mShareTitle;
				} else {
					// Example: a title "Hi " and a URL "u" give "Hi u"; an empty title sends just
					// the URL.
					textObject.text = StringUtil.isEmpty(mShareTitle) ? mShareUrl : mShareTitle + mShareUrl;
				}
				multmess.textObject = textObject;
				ImageObject imageObject = new ImageObject();
				// Falls back to the bundled default share drawable when no bitmap was prepared.
				if (Constants.sharedbitmap != null) {
					imageObject.setImageObject(Constants.sharedbitmap);
				} else {
					imageObject.setImageObject(BitmapFactory.decodeResource(
							getResources(), R.drawable.default_share));
				}
				multmess.imageObject = imageObject;
				SendMultiMessageToWeiboRequest multRequest = new SendMultiMessageToWeiboRequest();
				multRequest.multiMessage = multmess;
				// onResponse checks this prefix with startsWith, which ties the web callback to
				// this share.
				if (isNeedCallback) {
					multRequest.transaction = "weibo"
							+ String.valueOf(System.currentTimeMillis());
				} else {
					multRequest.transaction = String.valueOf(System
							.currentTimeMillis());
				}
				mWeiboShareAPI.sendRequest(this, multRequest);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				// Only a successful share with the prefixed transaction fires the web callback;
				// cancel and failure just show a toast.
				if (baseResp.transaction.startsWith("weibo")) {
					HRouter.action(Utils.action("action/service/BgsH5SharedCallbackAction"), "weibo");
				}
				Toast.makeText(this, R.string.weibo_share_success,
						Toast.LENGTH_LONG).show();
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				Toast.makeText(this, R.string.weibo_share_cancel,
						Toast.LENGTH_LONG).show();
				break;
			case WBConstants.ErrorCode.ERR_FAIL:
				Toast.makeText(
						this,
						getString(R.string.weibo_share_failed) + ": "
								+ baseResp.errMsg, Toast.LENGTH_LONG).show();
				break;
			}
		}
		// Runs for every response, including a null one, so the shared bitmap is released and not
		// reused by a later share.
		if (Constants.sharedbitmap != null
				&& !Constants.sharedbitmap.isRecycled()) {
			Constants.sharedbitmap.recycle();
			Logger.e("Constants.sharedbitmap.recycle()");
		}
		Constants.sharedbitmap = null;
		finish();
	}

}
