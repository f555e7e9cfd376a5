/*
 * Shows a popup image in a dialog anchored to the bottom of the screen, with a close button and an
 * optional report area inside the image. setData must be called before the dialog is shown,
 * because onActivityCreated sizes the window from the stored image and onViewCreated loads it. A
 * touch inside the report button's frame, scaled from the image's own size to the shown size, logs
 * an event, opens the button's URL and closes the dialog. show first removes an instance that is
 * already added, then shows it again, and logs any exception it throws.
 */
package com.renvazo.magic.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.product.model.ImageButtonData;
import com.renvazo.magic.product.model.PopupImageData;
import com.renvazo.magic.product.model.ViewFrame;

public class ProductOrderEscapeDialog extends DialogFragment{
    /**
     * Set only by setData; while it is null the window wraps its content and no image is loaded.
     */
    private PopupImageData mPopupImage;
    private ImageView mImageView;
    private ImageButtonData mImageReportBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.DialogEscape);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog_order_escape, container);
        mImageView = (ImageView)view.findViewById(R.id.imageView);
        // The close tap is logged before dismiss, while getContext is still available.
        view.findViewById(R.id.iv_close).setOnClickListener(v->{
            AppClickAgent.onEvent(getContext(),"b-product.popup-report.0","关闭");
            dismiss();
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestWindowFeature must come before the dialog gets its content, which
        // super.onActivityCreated sets, so this line has to stay first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A transparent window background leaves only the inflated layout drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mPopupImage != null){
            LinearLayout.LayoutParams params = Utils.fixImageViewSize(mPopupImage.getWidth(), mPopupImage.getHeight());
            // The height is capped at four fifths of the screen: a 2000 px screen with a 1800 px
            // image height gives 1600.
            int height = Math.min(4 * DeviceUtil.getScreenHeight() / 5, params.height);
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        }else {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        getDialog().getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        displayPopupImage(mPopupImage);
    }

    private void displayPopupImage(PopupImageData popupImageData){
        if (popupImageData == null){
            return;
        }
        LinearLayout.LayoutParams layoutParams = Utils.fixImageViewSize(popupImageData.getWidth(),popupImageData.getHeight());
        mImageView.setLayoutParams(layoutParams);
        HImageLoader.load(getContext(), NetUtils.urlString(popupImageData.getUrl(), mImageView), mImageView);
        // The listener consumes the event only on a hit in the report area; otherwise it returns
        // false so the touch is left to other handlers. The action type is not checked, so the
        // first DOWN inside the area already triggers it.
        mImageView.setOnTouchListener((v, event) -> {
            float y = event.getY();
            if (isInAction(event.getX(),y)){
                dismiss();
                return true;
            }
            return false;
        });
    }

    public void setData(PopupImageData popupImage,ImageButtonData imageReportBtn){
        // Without an image URL, a dialog that is already added is dismissed and the earlier data
        // is kept.
        if (popupImage == null || StringUtil.isEmpty(popupImage.getUrl())) {
            if (isAdded()) {
                dismiss();
            }
            return;
        }
        this.mImageReportBtn = imageReportBtn;
        this.mPopupImage = popupImage;
    }

    private boolean isInAction(float x,float y){
        // inView returns false for a null button, so the short-circuit keeps getOpenUrl from being
        // called on null.
        if (inView(x, y, mImageReportBtn) && StringUtil.isNotEmpty(mImageReportBtn.getOpenUrl())) {
            AppClickAgent.onEvent(getContext(),"b-product.popup-report.1","举报");
            JumpUtil.jumpToParseUri(mImageReportBtn.getOpenUrl());
            return true;
        }
        return false;
    }

    /**
     * The frame is scaled with ratios from ViewFrame relative to the popup image's width and
     * height, multiplied by the view's current size: with a view 1080 wide and an x ratio of 0.5,
     * left is 540.
     */
    private boolean inView(float x, float y, ImageButtonData imageBtn) {
        if (imageBtn == null || imageBtn.getFrame() == null) {
            return false;
        }
        float left;
        float top;
        float right;
        float bottom;

        int width = mImageView.getWidth();
        int height = mImageView.getHeight();

        // 按钮区域按图片原始尺寸的比例换算到当前显示尺寸
        ViewFrame viewFrame = imageBtn.getFrame();
        left = width * viewFrame.getXRadio(mPopupImage.getWidth());
        top = height * viewFrame.getYRadio(mPopupImage.getHeight());
        right = width * viewFrame.getWidthRadio(mPopupImage.getWidth()) + left;
        bottom = height * viewFrame.getHeightRadio(mPopupImage.getHeight()) + top;

        // The right edge is excluded and the bottom edge included.
        if (x < left || x >= right) {
            return false;
        }
        if (y < top || y > bottom) {
            return false;
        }
        return true;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null or destroyed manager cannot take a transaction, so showing is skipped.
        if (manager == null || manager.isDestroyed()){
            return;
        }
        try{
            if (isAdded()) {
                // An added instance is removed synchronously so that super.show can add it again
                // without an already-added error.
                manager.beginTransaction().remove(this).commitNowAllowingStateLoss();
            }
            super.show(manager, tag);
        }catch (Exception e){
            LogUtils.e(e);
        }
    }
}
