/*
 * Shows a column of product photos taken from the artisan show data, and swaps in a header image
 * while that column is visible. setData stores the ProductDetail and builds the photos first,
 * because the header update depends on the visibility that the photo step leaves on
 * lyProductDetailPics. Each photo view is added at once with a provisional size and is resized
 * when the image loader's callback delivers its bitmap.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ArtisanShowEntity;
import com.renvazo.base.product.domain.BriefPhotoEntity;
import com.renvazo.base.product.domain.ProductAdditionalInfoData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.product.R2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ProductDetailHospitalPicsWidget extends ProductDetailBaseMagicWidget {

    /**
     * Container for the photo views; only it hides when there is nothing to show.
     */
    @BindView(R2.id.ly_product_detail_pics)
    LinearLayout lyProductDetailPics;

    @BindView(R2.id.widget_header_image)
    ImageView headerImage;

    public ProductDetailHospitalPicsWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.product_detail_content_pic_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        // Null or any other data type hides the widget.
        if (data != null && data instanceof ProductDetail) {
            setVisibility(View.VISIBLE);
            mProductDetail = (ProductDetail) data;
            updateProductDescPics();
            // ly_product_detail_pics如果显示就需要换头
            if(lyProductDetailPics.getVisibility() == View.VISIBLE){
                // Runs only after updateProductDescPics has set the container's visibility; when
                // photos are hidden, the header image is left as it was.
                updateWidgetHeaderImage(getBaseWidgetData(), headerImage);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 更新多图
     */
    private void updateProductDescPics() {
        ProductAdditionalInfoData additionalInfoData = mProductDetail.productAdditionalInfo;
        // A missing level, show set to false or an empty photo list hides only the photo
        // container, not the widget.
        if (additionalInfoData == null ||
                additionalInfoData.artisanShow == null ||
                !additionalInfoData.artisanShow.show ||
                additionalInfoData.artisanShow.briefPhoto == null ||
                additionalInfoData.artisanShow.briefPhoto.size() == 0) {
            lyProductDetailPics.setVisibility(View.GONE);
            return;
        }

        ArtisanShowEntity entity = additionalInfoData.artisanShow;
        lyProductDetailPics.setVisibility(View.VISIBLE);
        // Removes photo views from earlier calls so repeated setData does not duplicate them.
        lyProductDetailPics.removeAllViews();

        for (BriefPhotoEntity briefPhotoEntity : entity.briefPhoto) {
            // The starting width is BaseApplication.width plus 10 pixels, with wrap-content height
            // until the bitmap arrives.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseApplication.width + 10, LinearLayout.LayoutParams.WRAP_CONTENT);

            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Captures the outer widget so the callback can reach its resources.
            ProductDetailHospitalPicsWidget widget = ProductDetailHospitalPicsWidget.this;
            HImageLoader.loadBitmap(mContext, NetUtils.urlString(briefPhotoEntity.url, imageView), new Function1<Bitmap, Unit>() {
                @Override
                public Unit invoke(Bitmap bitmap) {
                    // On load, the view's size is replaced with what Utils.fixImageViewSize
                    // returns for the bitmap's width and height, and the bitmap is set as the
                    // view's background.
                    imageView.setLayoutParams(Utils.fixImageViewSize(bitmap.getWidth(), bitmap.getHeight()));
                    imageView.setBackground(new BitmapDrawable(widget.getResources(), bitmap));
                    return null;
                }
            });

            lyProductDetailPics.addView(imageView, params);
        }
        // Asks for a new layout pass after the whole batch of views has been added.
        lyProductDetailPics.requestLayout();
    }

}
