/*
 * Lists the business districts an artisan serves, with a toggle between a one-line view and an
 * expanded view. setData accepts only a ProductDetail and joins artisan.serviceRange into one
 * space-separated line. After the next layout pass, a one-shot listener checks whether that line
 * is ellipsized and shows the "查看全部" toggle only if it is. Tapping the district text or the toggle
 * flips between expanded and collapsed, notifies the optional OnBusinessDistrictClickListener and
 * logs the new toggle text.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.TextViewEllipsisUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.product.R2;

public class ProductDetailServiceAreaWidget extends ProductDetailBaseMagicWidget {

    // 服务商圈
    @BindView(R2.id.text_area)
    TextView businessDistrict;
    @BindView(R2.id.txt_district_label)
    TextView txtDistrictLabel;
    @BindView(R2.id.txt_show_district)
    TextView txtShowDistrict;

    /**
     * Optional; while it is null, toggles are only applied locally and logged.
     */
    private OnBusinessDistrictClickListener mOnBusinessDistrictClickListener;

    public ProductDetailServiceAreaWidget(Context context) {
        super(context);
        initView();
        setListener();
    }

    /**
     * An empty listener still marks the widget clickable, so taps on its empty areas are consumed
     * here and do nothing.
     */
    private void setListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initView() {
        inflate(mContext, R.layout.product_detail_serivice_area_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        if(data != null && data instanceof ProductDetail) {
            setVisibility(View.VISIBLE);
            mProductDetail = (ProductDetail) data;
            updateReserveAreaView(mProductDetail);
        }else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 更新可预约商圈
     */
    private void updateReserveAreaView(ProductDetail product) {
        if (product.artisan != null && product.artisan.serviceRange != null && product.artisan.serviceRange.size() > 0) {
            // 可预约商圈
            setVisibility(View.VISIBLE);
            // The label shows the district count; for example, three districts give "服务商圈（3）".
            txtDistrictLabel.setText("服务商圈（" + (product.artisan.serviceRange.size()) + "）");
            String s = "";
            // Each district is followed by one space, and the substring then drops the final
            // space, so ["A","B"] becomes "A B". The list is known to be non-empty here, so s
            // always has a character to cut.
            for (String da : product.artisan.serviceRange) {
                s = s + da + " ";
            }
            s = s.substring(0, s.length() - 1);
            businessDistrict.setText(s);
        } else {
            setVisibility(View.GONE);
        }

        // Ellipsis can be known only after the text is laid out at its width, so the check waits
        // for the next global layout.
        businessDistrict.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            // removeOnGlobalLayoutListener exists only from API 16. Below that
                            // level the listener stays registered and runs on every layout. Any
                            // exception during removal is swallowed, so the ellipsis check still
                            // runs.
                            if (Build.VERSION.SDK_INT >= 16) {
                                businessDistrict.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        } catch (Exception e) {
                        }
                        boolean ellipsize = TextViewEllipsisUtil.isEllipsis(businessDistrict);
                        if (ellipsize) {
                            txtShowDistrict.setVisibility(View.VISIBLE);
                            txtShowDistrict.setText("查看全部");
                        } else {
                            txtShowDistrict.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @OnClick({R2.id.text_area, R2.id.txt_show_district})
    public void toggleBusinessDistrictEllipsize() {
        // The current ellipsis state decides the direction: an ellipsized line expands, and
        // anything else collapses back to one line.
        boolean ellipsize = TextViewEllipsisUtil.isEllipsis(businessDistrict);
        if (ellipsize) {
            // 100 lines serves as the expanded limit, so a list wrapping past 100 lines would
            // still be cut.
            businessDistrict.setMaxLines(100);
            txtShowDistrict.setText("点击收起");
            //设置图片
            Drawable drawable = getResources().getDrawable(R.drawable.icon_grey_arrow_top);
            txtShowDistrict.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            txtShowDistrict.setCompoundDrawablePadding(Utils.dip2px(5));
        } else {
            businessDistrict.setMaxLines(1);
            txtShowDistrict.setText("查看全部");
            //设置图片
            Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_right_new);
            txtShowDistrict.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            txtShowDistrict.setCompoundDrawablePadding(Utils.dip2px(5));
        }

        if (mOnBusinessDistrictClickListener != null) {
            mOnBusinessDistrictClickListener.toggleBusinessDistrictEllipsize();
        }
        // Runs after the text has changed, so the logged scm names the state just entered, for
        // example "scm=点击收起" after expanding.
        AppClickAgent.onEvent(mContext, getSpm(), "scm=" + txtShowDistrict.getText().toString());
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnBusinessDistrictClickListener(OnBusinessDistrictClickListener listener) {
        this.mOnBusinessDistrictClickListener = listener;
    }

    /**
     * Called after the widget has already expanded or collapsed its own text.
     */
    public interface OnBusinessDistrictClickListener {
        void toggleBusinessDistrictEllipsize();
    }
}
