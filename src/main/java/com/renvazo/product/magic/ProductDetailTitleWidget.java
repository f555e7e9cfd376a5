/*
 * Renders the title area of a product detail page: a self-support badge, a single tag view, the
 * title with an optional description line, and a share icon whose click is passed on to the
 * listener. The tag shows either a group-buy size or a combined-product card type. setData hides
 * the widget unless it is given a ProductDetail, keeps it in mProductDetail, then fills the views.
 * Two posted runnables run after layout: one sets vertical gravity from the title's line count,
 * and one indents the title with spaces so it clears the tag. init must inflate and bind before
 * setData runs.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;

public class ProductDetailTitleWidget extends ProductDetailBaseMagicWidget {


    @BindView(2131494628)
    TextView selfSupportIcon;
    @BindView(2131494292)
    TextView pintuanTag;
    @BindView(2131494417)
    TextView productTitleView;
    @BindView(2131494418)
    TextView productTitleViewDesc;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;

    @BindView(2131494411)
    ImageView productShareQrCodeIv;

    public ProductDetailTitleWidget(Context context) {
        super(context);
        init(null, 0);
    }

    public ProductDetailTitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ProductDetailTitleWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Every constructor ends here; inflating into this view and then binding fills the annotated
     * fields, which setData needs to be non-null.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), com.renvazo.product.R.layout.product_detail_title_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        // Anything other than a ProductDetail hides the whole widget and leaves the child views as
        // they were.
        if (data == null || !(data instanceof ProductDetail)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        final ProductDetail productDetail = (ProductDetail) data;
        if (productDetail.isCashBack()) {
            productShareQrCodeIv.setImageResource(com.renvazo.product.R.drawable.ic_product_share_qr_code_cash_back);
        } else {
            productShareQrCodeIv.setImageResource(com.renvazo.product.R.drawable.ic_product_share_qr_code);
        }
        // Kept in the base-class field; the group-buy branch below reads from it.
        mProductDetail = productDetail;

        boolean isSelfSupport = productDetail.isSelfStoreProduct();
        selfSupportIcon.setVisibility(isSelfSupport ? VISIBLE : GONE);
        if (mProductDetail.isPinTuanProduct()) {
            // The tag text is the count followed by the group suffix, e.g. a number of 3 gives
            // "3人团".
            final String num = String.valueOf(mProductDetail.productAdditionalInfo.grouponProductResultModel.number);
            boolean isShowPintuan = StringUtil.isNotEmpty(num);
            pintuanTag.setVisibility(isShowPintuan ? VISIBLE : GONE);
            pintuanTag.setText(num + "人团");
            pintuanTag.setBackgroundResource(com.renvazo.product.R.drawable.bg_product_tag_ff4f1e_f23030);
        } else {
            pintuanTag.setVisibility(GONE);
        }

        productTitleView.setText(productDetail.productName);
        // Posted so getLineCount reflects the laid-out text: a one-line title centres the content
        // vertically, and a wrapped title aligns it to the top.
        productTitleView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                if (productTitleView.getLineCount() == 1) {
                    contentLayout.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    contentLayout.setGravity(Gravity.TOP);
                }
            }
        });

        // A combined product with a card type takes over the same tag view, replacing any
        // group-buy text and background, and shows the description line.
        if (productDetail.isCombineProduct() && StringUtil.isNotEmpty(productDetail.getCardType())) {
            pintuanTag.setVisibility(VISIBLE);
            pintuanTag.setText(productDetail.getCardType());
            pintuanTag.setBackgroundResource(com.renvazo.product.R.drawable.bg_00b5ff_0083ff_1);
            productTitleViewDesc.setVisibility(VISIBLE);
            productTitleViewDesc.setText(productDetail.getCombineTitleDesc());
        } else {
            productTitleViewDesc.setVisibility(GONE);
        }

        if (pintuanTag.getVisibility() == VISIBLE) {
            // Indent the title with spaces so the tag overlaid on its start does not cover the text
            productTitleView.post(new Runnable() {
                @Override
                public void run() {
                    pintuanTag.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    pintuanTag.setPadding(Utils.dip2px(4), 0, Utils.dip2px(4), 0);

                    // The space count is (tag width plus 10dp in px) divided by the width of one
                    // space, rounded by adding 0.5. For example, a 90px tag, 30px for 10dp at 3x
                    // density and an 8px space give 120/8+0.5 = 15.5, so 15 spaces.
                    int drawableWidth = (int) ((pintuanTag.getMeasuredWidth() + Utils.dip2px(2 + 8)) / productTitleView.getPaint().measureText(" ") + 0.5);
                    StringBuffer emptyWord = new StringBuffer();
                    for (int i = 0; i < drawableWidth; i++) {
                        emptyWord.append(" ");
                    }

                    // The title is rebuilt from productName rather than from the current text, so
                    // repeated setData calls do not pile up leading spaces.
                    emptyWord.append(productDetail.productName);
                    productTitleView.setText(emptyWord.toString());
                }
            });
        }
    }

    /**
     * Forwards a share click with true; if no listener is set, nothing happens.
     */
    @OnClick(2131494411)
    public void onQrCodeShare() {
        if (mListener != null) {
            mListener.onProductShareClick(true);
        }
    }
}
