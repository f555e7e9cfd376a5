/*
 * Shares an image, or a title and link with a picture, to Weibo from a short-lived activity. The
 * static start methods put the share type and data into the intent. onCreate installs the SDK,
 * registers a share handler and builds a WeiboMultiMessage, using a bundled default picture when
 * no readable image file is given. The result returns through onNewIntent to the handler, which
 * calls one of the WbShareCallback methods; each shows a toast and finishes. Bad input or a
 * throwing share call also finishes the activity.
 */
package cn.cyrilin;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import cn.cyrilin.base.BaseActivity;
import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;

import com.github.welbetec.android.router.HRouter;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.File;
import java.util.ArrayList;

public class WBSharedActivity extends BaseActivity implements WbShareCallback {
    /**
     * Intent extra key for the share type; a missing extra reads as 0 and is rejected in onCreate.
     */
    private static final String _SHARED_TYPE = "_weibo_shared_type";
    private static final int _IMAGE = 1;
    private static final int _TEXT_URL = 2;
    private WbShareHandler mWbShareHandler;
    /**
     * Read from the intent in onCreate; when true, a successful share also fires the router
     * callback action.
     */
    private boolean isNeedCallback;


    /**
     * 分享图片
     *
     * @param imgAbsPath 图片绝对路径
     */
    public static void start(Context context, boolean needCallback, String imgAbsPath) {
        Intent intent = new Intent(context, WBSharedActivity.class);
        intent.putExtra(_SHARED_TYPE, _IMAGE);
        intent.putExtra("isNeedCallback", needCallback);
        intent.putExtra("imgAbsPath", imgAbsPath);
        context.startActivity(intent);
    }

    /**
     * 分享链接
     *
     * @param shareUrl   分享链接
     * @param shareTitle 分享标题
     * @param imgAbsPath 缩略图绝对路径
     */
    public static void start(Context context, String shareUrl, String shareTitle, boolean needCallback, String imgAbsPath) {
        // Launches when either url or title is non-empty, but onCreate needs both, so a call with
        // only one opens the activity just to show an error toast and close.
        if (!StringUtil.isEmpty(shareUrl) || !StringUtil.isEmpty(shareTitle)) {
            Intent intent = new Intent(context, WBSharedActivity.class);
            intent.putExtra(_SHARED_TYPE, _TEXT_URL);
            intent.putExtra("mShareUrl", shareUrl);
            intent.putExtra("mShareTitle", shareTitle);
            intent.putExtra("imgAbsPath", imgAbsPath);
            intent.putExtra("isNeedCallback", needCallback);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the SDK with the app's auth info before the share handler is created and
        // registered.
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        mWbShareHandler = new WbShareHandler(this);
        mWbShareHandler.registerApp();
        //读取分享类型
        int mSharedType = getIntent().getIntExtra(_SHARED_TYPE, 0);
        isNeedCallback = getIntent().getBooleanExtra("isNeedCallback", false);
        String imgAbsPath = getIntent().getStringExtra("imgAbsPath");
        switch (mSharedType) {
            case _TEXT_URL:
                String mShareUrl = getIntent().getStringExtra("mShareUrl");
                String mShareTitle = getIntent().getStringExtra("mShareTitle");
                if (StringUtil.isNotEmpty(mShareUrl) && StringUtil.isNotEmpty(mShareTitle)) {
                    //分享标题和链接
                    startTextUrlShare(mShareTitle, mShareUrl, imgAbsPath);
                } else {
                    LogUtils.e("分享信息异常:标题，url 为空");
                    ToastUtil.show(this, "分享信息异常");
                    finish();
                }
                break;
            case _IMAGE:
                startShareImage(imgAbsPath);
                break;
            // Any type other than the two known values, including a missing extra, is treated as
            // bad input.
            default:
                LogUtils.e("分享信息异常:标题，url 为空");
                ToastUtil.show(this, "分享信息异常");
                finish();
                break;
        }
    }

    /**
     * Image shares carry only an image object, with no text.
     */
    private void startShareImage(String imgAbsPath) {
        WeiboMultiMessage multmess = new WeiboMultiMessage();
        multmess.imageObject = getImageObject(imgAbsPath);
        // If shareMessage throws, the activity closes without a toast.
        try {
            mWbShareHandler.shareMessage(multmess, false);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Uses the path only if it names an existing regular file; otherwise the bundled default
     * picture is decoded into the object's bitmap data.
     */
    private ImageObject getImageObject(String imgAbsPath) {
        ImageObject imageObject = new ImageObject();
        //设置图片，文件不存在时使用默认图
        if (StringUtil.isNotEmpty(imgAbsPath) && new File(imgAbsPath).exists() && new File(imgAbsPath).isFile()) {
            imageObject.imagePath = imgAbsPath;
        } else {
            imageObject.setImageObject(BitmapFactory.decodeResource(getResources(), R.drawable.default_share));
        }
        return imageObject;
    }

    private void startTextUrlShare(String shareTitle, String shareUrl, String imgAbsPath) {
        WeiboMultiMessage multmess = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // A title that already contains "http" is sent alone. Otherwise the title and url are
        // joined by a space, so title "New shop" and url "u" give "New shop u".
        if (StringUtil.isNotEmpty(shareTitle) && shareTitle.contains("http")) {
            textObject.text = shareTitle;
        } else {
            textObject.text = shareTitle + " " + shareUrl;
        }
        multmess.textObject = textObject;
        multmess.multiImageObject = getMultiImageObject(imgAbsPath);
        try {
            mWbShareHandler.shareMessage(multmess, false);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * The image list takes file URIs, so the default picture is first written to the cache
     * directory and the saved file is used.
     */
    private MultiImageObject getMultiImageObject(String imgAbsPath) {
        MultiImageObject multiImageObject = new MultiImageObject();
        // 设置图片
        ArrayList<Uri> pathList = new ArrayList<Uri>();
        if (StringUtil.isNotEmpty(imgAbsPath) && new File(imgAbsPath).exists() && new File(imgAbsPath).isFile()) {
            pathList.add(Uri.fromFile(new File(imgAbsPath)));
        } else {
            String absPath = ImageUtils.saveBitmapToFile(FileUtils.getCacheDir(this)
                    , BitmapFactory.decodeResource(getResources(), R.drawable.default_share));
            pathList.add(Uri.fromFile(new File(absPath)));
        }
        multiImageObject.setImageList(pathList);
        return multiImageObject;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the returned intent to the share handler, which reports the outcome through the
        // three callbacks below.
        mWbShareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        // The router action fires only on success; cancel and failure never trigger it.
        if (isNeedCallback) {
            HRouter.action("haction://action/service/BgsH5SharedCallbackAction", "weibo");
        }
        ToastUtil.show(this, R.string.weibo_share_success);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtil.show(this, R.string.weibo_share_cancel);
        finish();
    }

    @Override
    public void onWbShareFail() {
        ToastUtil.show(this, getString(R.string.weibo_share_failed));
        finish();

    }
}
