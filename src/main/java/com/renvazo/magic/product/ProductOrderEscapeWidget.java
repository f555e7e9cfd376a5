/*
 * Shows an order-escape entrance image on the product detail page and opens a popup dialog when
 * the image is tapped. When a report button is configured, a transparent hot spot over the image
 * opens that button's link. Each of the three data setters clears the content layout, hides the
 * widget and calls addEscapeImage, which shows the widget again only when the entrance image has a
 * URL. The nirvana setter also keeps the widget hidden for YiMei products. The hot spot's position
 * and size are scaled from the entrance image's own size to the size the image is laid out at.
 */
package com.renvazo.magic.product;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.model.ProductNirvanaDetailData;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.product.model.ImageButtonData;
import com.renvazo.magic.product.model.PopupImageData;
import com.renvazo.magic.product.model.ProductDetailWidgetData;
import com.renvazo.magic.product.model.ProductOrderEscapeData;
import com.renvazo.magic.product.model.ViewFrame;
import com.renvazo.magic.widget.ProductOrderEscapeDialog;

public class ProductOrderEscapeWidget extends ProductDetailBaseMagicWidget {

    @BindView(R.id.content_layout)
    FrameLayout mContentLayout;

    private ProductOrderEscapeData mEscapeData;
    /**
     * Set only when the widget is built with an AppCompatActivity context; while null, tapping the
     * entrance image opens no dialog.
     */
    private AppCompatActivity mActivity;

    public ProductOrderEscapeWidget(Context context) {
        this(context, null);
    }

    public ProductOrderEscapeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ProductOrderEscapeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
        }
        // Must run in the constructor: every setter touches mContentLayout, which exists only
        // after the layout is inflated and bound.
        init(context);
    }

    private void init(Context context){
        inflate(context, cn.cyrilin.base.R.layout.view_product_order_escape,this);
        // Fills mContentLayout through the matching _ViewBinding class.
        ButterKnife.bind(this,this);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        super.setData(data, spm);
        mContentLayout.removeAllViews();
        // Stays hidden unless addEscapeImage finds a usable entrance image.
        setVisibility(GONE);
        addEscapeImage();
    }

    @Override
    public void setBaseWidgetData(ProductDetailWidgetData data, String spm) {
        super.setBaseWidgetData(data, spm);
        mContentLayout.removeAllViews();
        setVisibility(GONE);
        addEscapeImage();
    }

    @Override
    public void setProductNirvanaDetailData(ProductNirvanaDetailData productNirvanaDetailData) {
        super.setProductNirvanaDetailData(productNirvanaDetailData);
        setVisibility(GONE);

        mContentLayout.removeAllViews();
        // YiMei products never show this module, even when escape data is present.
        if(productNirvanaDetailData != null && productNirvanaDetailData.isYiMei()){
            setVisibility(GONE);
            return;
        }
        addEscapeImage();
    }

    private void addEscapeImage(){
        ProductDetailWidgetData productDetailWidgetData = this.getBaseWidgetData();
        if(productDetailWidgetData == null){
            return;
        }
        // If the base data is of another type, the escape data kept from an earlier call is used
        // again.
        if(productDetailWidgetData instanceof ProductOrderEscapeData){
            mEscapeData = (ProductOrderEscapeData) productDetailWidgetData;
        }
        if(mEscapeData == null){
            return;
        }

        ProductOrderEscapeData escapeData = mEscapeData;
        PopupImageData entranceImage = escapeData.getEntranceImage();
        // With no entrance URL there is nothing to show, so the widget stays hidden.
        if(entranceImage == null || StringUtil.isEmpty(entranceImage.getUrl())){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mContentLayout.removeAllViews();
        int height = entranceImage.getHeight();
        FrameLayout.LayoutParams params = Utils.fixImageViewSizeFl(entranceImage.getWidth(), height);

        // 高度处理
        mContentLayout.getLayoutParams().height = params.height;

        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(params);

        HImageLoader.load(getContext(), NetUtils.urlString(entranceImage.getUrl(),imageView),imageView);

        mContentLayout.addView(imageView, params);

        imageView.setOnClickListener(v->{
            PopupImageData popupImage = escapeData.getPopupImage();
            // The dialog opens only when the popup image has a URL and an activity is available to
            // supply the fragment manager.
            if(popupImage == null || StringUtil.isEmpty(popupImage.getUrl()) || mActivity == null){
                return;
            }
            ProductOrderEscapeDialog dialog = new ProductOrderEscapeDialog();
            dialog.setData(popupImage, escapeData.getPopupImageReportBtn());
            dialog.setCancelable(true);
            dialog.show(mActivity.getSupportFragmentManager(), "escapeDialog");
        });


        ImageButtonData entranceImageReportBtn = escapeData.getEntranceImageReportBtn();

        // Uses the laid-out size, not the source size, so the hot spot follows the image as
        // displayed.
        int width = params.width;
        height = params.height;

        if(entranceImage != null && entranceImageReportBtn != null && entranceImageReportBtn.getFrame() != null && StringUtil.isNotEmpty(entranceImageReportBtn.getOpenUrl())) {
            // Each frame ratio, taken against the source image's size, is multiplied by the
            // laid-out size; for example, a ratio of 0.25 on a laid-out width of 1080 puts the
            // left edge at 270 px.
            ViewFrame frame = entranceImageReportBtn.getFrame();

            // 将 移动的 坐标 和 高宽 计算出来，就可以放置 TextView 进入页面
            float xRadio = frame.getXRadio(entranceImage.getWidth()) * width;
            float yRadio = frame.getYRadio(entranceImage.getHeight()) * height;
            float widthRadio = width * frame.getWidthRadio(entranceImage.getWidth());
            float heightRadio = height * frame.getHeightRadio(entranceImage.getHeight());

            TextView view = new TextView(getContext());
            // Transparent, so the tap area stays invisible over the image.
            view.setBackgroundResource(cn.cyrilin.base.R.color.transparent);
            FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(Math.round(widthRadio), Math.round(heightRadio));
            flLayoutParams.leftMargin = Math.round(xRadio);
            flLayoutParams.topMargin = Math.round(yRadio);
            mContentLayout.addView(view, flLayoutParams);
            // Added after the image view, so it sits on top and takes taps within its frame.
            view.setOnClickListener(view1 -> {
                JumpUtil.jumpToParseUri(entranceImageReportBtn.getOpenUrl());
            });
        }
    }
}
