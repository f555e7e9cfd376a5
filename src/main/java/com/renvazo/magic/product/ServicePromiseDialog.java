/*
 * Bottom-anchored dialog showing a service-promise title, an image and an optional see-more
 * button. The constructor stores the promise data and studio flag and then calls initView.
 * initView sets the layout, binds the views, sizes the window and loads the popup image scaled to
 * full width. Tapping the title closes the dialog; tapping the detail button reports a click and
 * opens the more link.
 */
package com.renvazo.magic.product;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.common.stat.AppClickAgent;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.product.model.ProductDetailPromiseData;

public class ServicePromiseDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.content_image)
    ImageView contentImage;
    @BindView(R.id.tv_detail)
    TextView lookMoreButton;

    private final Context context;
    private ProductDetailPromiseData mPromiseData;
    private final String mProductId;
    private String mSpm;
    private boolean isStudio = false;

    public ServicePromiseDialog(Context context, ProductDetailPromiseData promiseData, String productId,boolean studio, String spm) {
        super(context, cn.cyrilin.base.R.style.ScheduleDateDialog);
        this.context = context;
        mPromiseData = promiseData;
        mProductId = productId;
        isStudio=studio;
        this.mSpm = spm;
        // Must stay after the field assignments, because initView reads mPromiseData and isStudio.
        initView();
    }


    @OnClick(R.id.tv_title)
    public void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.tv_detail)
    public void jumpH5() {
        // The click is reported only when a spm was given.
        if (StringUtil.isNotEmpty(mSpm)) {
            AppClickAgent.onEvent(context, mSpm, "scm=查看更多");
        }
        if(mPromiseData!=null) {
            // Without a more URL the tap does nothing and the dialog stays open.
            if (StringUtil.isNotEmpty(mPromiseData.more)) {
                JumpUtil.jumpToParseUri(context,mPromiseData.more);
                dismiss();
            }
        }
    }

    private void initView() {
        setContentView(cn.cyrilin.base.R.layout.service_promise_dialog);

        // Runs after setContentView, since the views are looked up in the window's content.
        ButterKnife.bind(this);

        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = BaseApplication.width;
        // Takes 66% of the app height; for example, 2400 × 66 / 100 = 1584 pixels, with the
        // multiplication done before the integer division.
        attributes.height = BaseApplication.height * 66 / 100;
        if(mPromiseData!=null){
            if(StringUtil.isNotEmpty(mPromiseData.more)){
                // Only ever made visible here; without a more URL the button keeps the visibility
                // the layout gives it.
                lookMoreButton.setVisibility(View.VISIBLE);
            }
            if(StringUtil.isNotEmpty(mPromiseData.popupTitle)){
                title.setText(mPromiseData.popupTitle);
            }
            // Picks one of two drawables by isStudio, which the constructor sets before this runs.
            lookMoreButton.setBackground(context.getResources().getDrawable(!isStudio ? cn.cyrilin.base.R.drawable.bg_e7c269_c3902c :cn.cyrilin.base.R.drawable.bg_studio_gradient));

            HImageLoader.loadBitmap(getContext(), NetUtils.urlString(mPromiseData.popupImage),(bitmap)->{
                if (bitmap != null) {
                    // The image width matches the window width, and its height keeps the bitmap's
                    // aspect ratio.
                    contentImage.getLayoutParams().width = BaseApplication.width;
                        contentImage.getLayoutParams().height = getRealHeightBaseImageScale(bitmap.getHeight(), bitmap.getWidth());
                        contentImage.setImageBitmap(bitmap);

                }
                return null;
            });


        }
    }
    /**
     * Same scaling as the promise widget, but against BaseApplication.width: a 750×1000 bitmap at
     * width 1080 gives 1080 × 1000 / 750 = 1440. Non-positive sizes give 0.
     */
    public int getRealHeightBaseImageScale(int height, int width) {
        if(width > 0 && height > 0){
            Double aDouble = Double.valueOf(height);
            Double bDouble = Double.valueOf(width);
            double div = aDouble / bDouble;
            double v = BaseApplication.width * div;
            return Double.valueOf(v).intValue();
        } else {
            return 0;
        }
    }


}
