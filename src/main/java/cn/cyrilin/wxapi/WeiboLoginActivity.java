/*
 * Starts Weibo single sign-on as soon as the activity is created and forwards the outcome. The SSO
 * result arrives in onActivityResult, which passes it to authorizeCallBack. The handler then calls
 * onComplete, onWeiboException or onCancel on this activity. On success the authorization bundle
 * is posted on the default EventBus, and every outcome closes the activity.
 */
package cn.cyrilin.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.cyrilin.BaseActivity;
import com.renvazo.base.toast.ToastUtil;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import org.greenrobot.eventbus.EventBus;

public class WeiboLoginActivity extends BaseActivity implements IWeiboHandler,
		WeiboAuthListener {
	/**
	 * SSO 授权认证实例
	 */
	private SsoHandler ssoHandler;

	/**
	 * 授权认证所需的信息
	 */
	private AuthInfo mAuthInfo;

	public static void login(Context mContext) {
		Intent intent = new Intent(mContext, WeiboLoginActivity.class);
		mContext.startActivity(intent);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The last argument is the comma-separated list of permissions requested during
		// authorization.
		mAuthInfo = new AuthInfo(getApplicationContext(), "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(this, mAuthInfo);
		ssoHandler.authorize(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult()
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onComplete(Bundle bundle) {
		// Adds a marker key to the authorization bundle before it is posted, alongside the SDK's
		// own values.
		bundle.putString("WEI_BO_BUNDLE", "wei_bo_bundle");
		EventBus.getDefault().post(bundle);
		ToastUtil.show(null, "新浪微博登录成功!");
		finish();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		ToastUtil.show(null, "新浪微博登录失败!");
		finish();
	}

	@Override
	public void onCancel() {
		ToastUtil.show(null, "新浪微博登录失败!");
		finish();
	}
	

}
