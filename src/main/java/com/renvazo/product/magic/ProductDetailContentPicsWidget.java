/*
 * Shows a product's description content as a vertical stack of images and text blocks. setData
 * accepts only a ProductDetail and hides the whole widget for anything else. On each call it
 * rebuilds the container from the detail's description entries. Entries of type 3 become styled
 * TextViews; the rest become ImageViews, sized from the entry's width and height and filled when
 * their bitmap arrives. The header image is refreshed only when the entry list is non-empty.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.DescPicEntity;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.product.R2;

import java.util.List;

/**
 * 产品详情内容图片界面
 */
public class ProductDetailContentPicsWidget extends ProductDetailBaseMagicWidget {
    @BindView(R2.id.ly_product_detail_pics)
    LinearLayout lyProductDetailPics;

    @BindView(R2.id.widget_header_image)
    ImageView headerImage;

    public ProductDetailContentPicsWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // ButterKnife.bind runs the generated ProductDetailContentPicsWidget_ViewBinding, which
        // fills the @BindView fields, so the layout must be inflated first.
        inflate(mContext, R.layout.product_detail_content_pic_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData magicBaseData, String spm) {
        if (magicBaseData == null || !(magicBaseData instanceof ProductDetail)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mProductDetail = (ProductDetail) magicBaseData;
            updateContentPicsView();
        }
    }

    /**
     * 产品详情内容图片界面
     */
    private void updateContentPicsView() {
        //产品详情图片部分
        List<DescPicEntity> descPicEntityList = mProductDetail.getDesPics();
        if (descPicEntityList == null || descPicEntityList.isEmpty()) {
            // An empty list hides only the inner container; the widget stays visible, and old
            // children are left in place but not shown.
            lyProductDetailPics.setVisibility(GONE);
        } else {
            lyProductDetailPics.setVisibility(VISIBLE);

            //首先清除已有的所有View,然后重新加载
            if (lyProductDetailPics.getChildCount() > 0) {
                // Without clearing, each setData call would append another full copy of the
                // entries.
                lyProductDetailPics.removeAllViews();
            }

            updateWidgetHeaderImage(getBaseWidgetData(), headerImage);

            for (DescPicEntity descPicEntity : descPicEntityList) {
                //如果url字段为null或为"" 则不加载
                if (StringUtil.isEmpty(descPicEntity.url)) {
                    continue;
                }
                //type=3 为纯文字，其它都按图片处理
                if (descPicEntity.type == 3) {
                    // For text entries the url field carries the text itself. For example, entries
                    // (type 3, "abc"), (type 1, "") and (type 1, "p.jpg") give a TextView reading
                    // abc, nothing, then an ImageView.
                    addContentTextView(descPicEntity.url);
                } else {
                    LinearLayout.LayoutParams imageLayoutParams = Utils.fixImageViewSize(descPicEntity.width, descPicEntity.height);
                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(imageLayoutParams);

                    HImageLoader.loadBitmap(mContext,
                            NetUtils.urlString(descPicEntity.url),
                            bitmapResState -> {
                                // The callback sets the bitmap on the captured view, prints and
                                // drops any exception, and returns null as its result.
                                try {
                                    imageView.setImageBitmap(bitmapResState);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                return null;
                            });

                    // The view is added at its final size before the bitmap loads, so its space is
                    // reserved and the image appears in place later.
                    lyProductDetailPics.addView(imageView, imageLayoutParams);
                }
            }
            lyProductDetailPics.requestLayout();
        }
    }

    @NonNull
    private void addContentTextView(String content) {
        // Empty content adds nothing. Each text block spans the full width, has a dip2px(10)
        // margin above and below, uses 14 sp text and adds 10 px of line spacing.
        if (StringUtil.isEmpty(content)) {
            return;
        }
        // 设置约束参数,参数1为横向约束，参数2为纵向约束
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 创建一个TextView
        TextView titleTV = new TextView(mContext);
        // 设置内容
        titleTV.setText(content);
        // 设置外边边距
        tvLayoutParams.setMargins(0, Utils.dip2px(10), 0, Utils.dip2px(10));
        // 设置内容字号
        titleTV.setTextSize(14);
        // 设置内容字体颜色
        titleTV.setTextColor(ContextCompat.getColor(getContext(), R.color.t1a));
        // 设置行间距
        titleTV.setLineSpacing(10, 1);
        lyProductDetailPics.addView(titleTV, tvLayoutParams);
    }
}
