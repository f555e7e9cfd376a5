/*
 * Shows the service districts of a product's artisan in a white block: a label with the district
 * count, the districts joined into one text line, and a toggle that appears only when that line is
 * cut short. updateProductDistrictUI decides visibility and fills in the texts, then waits for
 * layout to learn whether the line is ellipsized. Clicking either the line or the toggle switches
 * between expanded and collapsed text and notifies an optional listener.
 */
package com.renvazo.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.TextViewEllipsisUtil;

import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.product.R;

public class ProductReserveAreaView extends RelativeLayout {

    public interface OnBusinessDistrictClickListener {
        void toggleBusinessDistrictEllipsize();
    }

    @BindView(R.id.txtShowDistrict)
    TextView                      txtShowDistrict;
    @BindView(R.id.txtDistrictLabel)
    TextView                      txtDistrictLabel;
    @BindView(R.id.businessDistrict)
    TextView                      businessDistrict;
    /**
     * Optional and may stay null, in which case toggling only changes this view.
     */
    private   OnBusinessDistrictClickListener mOnBusinessDistrictClickListener;

    public ProductReserveAreaView(Context context) {
        this(context, null);
    }

    public ProductReserveAreaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductReserveAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.product_view_area, this, true);
        ButterKnife.bind(this);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sample texts used only in the layout editor preview, so the view shows content there.
        if (isInEditMode()) {
            setVisibility(VISIBLE);
            txtDistrictLabel.setText("服务商圈（10）");
            businessDistrict.setText("服务商圈");
        }
    }

    public void updateProductDistrictUI(ProductDetail productDetail) {
        // A null detail, or one with showTimeInfo false, hides the view before anything else is
        // read.
        if (productDetail == null || !productDetail.showTimeInfo) {
            setVisibility(GONE);
        } else if (productDetail != null && productDetail.artisan != null && productDetail
                .artisan.serviceRange != null) {
            if (productDetail.artisan.serviceRange.size() == 0) {
                txtShowDistrict.setVisibility(GONE);
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                // The label carries the list size; for example, three districts put 3 inside the
                // brackets.
                txtDistrictLabel.setText("服务商圈（" + productDetail.artisan.serviceRange.size() + "）");
                String str = "";
                for (String range : productDetail.artisan.serviceRange) {
                    str += range + " ";
                }
                // Drops the trailing space left by the loop; the list is non-empty here, so str
                // has at least one character. For [A, B] the loop builds "A B " and this leaves "A
                // B".
                str = str.substring(0, str.length() - 1);
                businessDistrict.setText(str);
                // Whether the text is ellipsized is only known after layout, so the toggle's
                // visibility is decided in a one-time layout callback.
                businessDistrict.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                        .OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            // removeOnGlobalLayoutListener exists from API 16; on older devices
                            // the listener stays registered and repeats this check on each layout.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                businessDistrict.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }catch (Exception e){

                        }
                        if (TextViewEllipsisUtil.isEllipsis(businessDistrict)) {
                            txtShowDistrict.setVisibility(VISIBLE);
                            txtShowDistrict.setText("查看全部");
                        } else {
                            txtShowDistrict.setVisibility(GONE);
                        }
                    }
                });
            }
        } else {
            setVisibility(GONE);
        }
    }

    @OnClick({R.id.businessDistrict, R.id.txtShowDistrict})
    public void toggleBusinessDistrictEllipsize() {
        // An ellipsized line is expanded to at most 100 lines; otherwise the text is collapsed
        // back to a single line.
        if (TextViewEllipsisUtil.isEllipsis(businessDistrict)) {
            businessDistrict.setMaxLines(100);
            txtShowDistrict.setText("点击收起");
        } else {
            businessDistrict.setMaxLines(1);
            txtShowDistrict.setText("查看全部");
        }
        // The listener is told only after this view has already changed its own state.
        if (mOnBusinessDistrictClickListener != null) {
            mOnBusinessDistrictClickListener.toggleBusinessDistrictEllipsize();
        }
    }

    public void setOnBusinessDistrictClickListener(OnBusinessDistrictClickListener
                                                           onBusinessDistrictClickListener) {
        mOnBusinessDistrictClickListener = onBusinessDistrictClickListener;
    }
}
