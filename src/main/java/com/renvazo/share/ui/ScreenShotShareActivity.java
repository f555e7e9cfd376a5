/*
 * Shows a screenshot stamped with a QR code and lets the user share it as an image. initBundleData
 * reads the "imagePath" and "qrUrl" extras and finishes when the image is missing. initViewData
 * then composes the stamped bitmap and stores it in a new ShareInfo held by mShareManager. Each
 * platform button in the component view calls shareImage with that platform's key, and cancel and
 * every error path finish with the slide-out animation.
 */
package com.renvazo.share.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.activity.SuperSimpleBaseActivity;
import com.renvazo.share.R;
import com.renvazo.share.R2;
import com.renvazo.share.ShareManager;
import com.renvazo.share.model.ShareInfo;
import com.renvazo.share.view.SharedComponentView;
import com.renvazo.share.view.listener.OnItemClickListener;

import java.io.File;

public class ScreenShotShareActivity extends SuperSimpleBaseActivity {

    @BindView(R2.id.iv_shareImg)
    ImageView ivShareImg;
    @BindView(R2.id.scv_component)
    SharedComponentView scvComponent;

    private String mScreenShotSrcImagePath;
    private String mShareContentQrUrl;
    private ShareManager mShareManager;
    private Bitmap mSharedBitmap;

    @Override
    public int setContentViewId() {
        return R.layout.share_activity_screen_shot;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        mScreenShotSrcImagePath = getIntent().getStringExtra("imagePath");
        mShareContentQrUrl = getIntent().getStringExtra("qrUrl");

        if (StringUtil.isEmpty(mScreenShotSrcImagePath)) {
            finish();
            return;
        }

        // Closes at once when the path does not name an existing file; getSharedBitmap checks the
        // file again, including for zero length, when it builds the bitmap.
        File file = new File(mScreenShotSrcImagePath);
        if (!file.exists() || file.isDirectory()) {
            LogUtils.e("ScreenShotShareActivity src image is empty !!!");
            finish();
            return;
        }

        // Without a QR URL a fixed store page is used. A timestamp, plus the user id when logged
        // in, is appended once, after "?" or "&" depending on whether a query already exists.
        if (StringUtil.isEmpty(mShareContentQrUrl)) {
            mShareContentQrUrl = "https://m.shop.example/index.html?goto=weapp";
        }

        if (!mShareContentQrUrl.contains("jiakeTimeStamp")) {
            if (mShareContentQrUrl.contains("?")) {
                mShareContentQrUrl = mShareContentQrUrl + "&jiakeTimeStamp=" + System.currentTimeMillis() + (Settings.isLoggedIn() ? ("&jiakeId=" + Settings.getUserId()) : "");
            } else {
                mShareContentQrUrl = mShareContentQrUrl + "?jiakeTimeStamp=" + System.currentTimeMillis() + (Settings.isLoggedIn() ? ("&jiakeId=" + Settings.getUserId()) : "");
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateStatusBarBackGround(0);
    }

    @Override
    protected void initViewData() {
        // Any exception while building the bitmap is logged and ends the activity instead of
        // showing an empty preview.
        try {
            mShareManager = new ShareManager(this);

            ShareInfo shareInfo = new ShareInfo();
            mShareManager.setShareInfo(shareInfo);

            // 创建一个分享图片
            mSharedBitmap = getSharedBitmap(mScreenShotSrcImagePath, mShareContentQrUrl);
            // getSharedBitmap returns null for a missing or empty file, so the activity closes.
            if (mSharedBitmap == null) {
                finish();
                return;
            }
            shareInfo.setShareBitmap(mSharedBitmap);

            ivShareImg.setImageBitmap(mSharedBitmap);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            finish();
        }
    }

    @Override
    protected void setViewListener() {
        scvComponent.setItemClick(new OnItemClickListener() {
            @Override
            public void weChat() {
                mShareManager.shareImage("weixin", true);
            }

            @Override
            public void timeLine() {
                mShareManager.shareImage("timeline", true);
            }

            @Override
            public void weiBo() {
                mShareManager.shareImage("weibo", true);
            }

            @Override
            public void qq() {
                mShareManager.shareImage("tencentqq", true);
            }

            @Override
            public void cancel() {
                finish();
            }
        });
    }

    /**
     * Draws onto the screenshot itself, so the 180-pixel white strip covers its bottom rows
     * instead of enlarging the image. Example: a 1080x1920 shot gets the strip at y 1740. Inside
     * the strip, the 160x160 QR code sits at x 30, y 10, and a 144-pixel logo at x 1080-144-50 =
     * 886, y (180-144)/2 = 18. The caption starts at x 220, baseline 95.
     */
    private  Bitmap getSharedBitmap(String srcImagePath, String qrUrl) {

        File file = new File(srcImagePath);
        if (!file.exists() || file.isDirectory() || file.length() == 0) {
            return null;
        }

        // The copy is mutable because a Canvas can only draw into a mutable bitmap; RGB_565 uses
        // two bytes per pixel and keeps no alpha.
        Bitmap bitmap = Bitmap.createBitmap(BitmapFactory.decodeFile(srcImagePath).copy(Bitmap.Config.RGB_565, true));

        int width = bitmap.getWidth() ;
        int height = bitmap.getHeight();

        // 生成二维码
        Bitmap qBitmap = ImageUtils.createQrcodeBitmap(qrUrl,160,160);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int bottomH = 180;
        Bitmap bottomBitmap = Bitmap.createBitmap(width, bottomH, Bitmap.Config.RGB_565);
        Canvas bottomCanvas = new Canvas(bottomBitmap);
        bottomCanvas.drawColor(Color.WHITE);

        // 直接贴图片
        bottomCanvas.drawBitmap(qBitmap, 30 ,10 ,paint);

        // logo
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        bottomCanvas.drawBitmap(logoBitmap, width - logoBitmap.getWidth() - 50, (bottomH - logoBitmap.getHeight()) / 2, paint);


        paint.setTextSize(Utils.dip2px(14));
        paint.setColor(Color.BLACK);
        bottomCanvas.drawText("长按扫码，查看详情", 220, 95, paint );

        bottomCanvas.save();
        bottomCanvas.restore();

        canvas.drawBitmap(bottomBitmap, 0, height - bottomH, paint);

        canvas.save();
        canvas.restore();

        return bitmap;
    }


    /**
     * Applies the exit animation to every finish call, including the early exits on bad input.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_no,R.anim.anim_push_bottom_out);
    }
}
