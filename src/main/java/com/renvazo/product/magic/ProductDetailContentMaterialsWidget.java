/*
 * Shows a product's materials as a horizontal list with a count heading, and opens a material's
 * detail page in an in-app web view when an item is tapped. setData stores the product and calls
 * updateMaterialsView. That method fills the list through updateProductMaterial, then uses the
 * container visibility left behind to choose between showing the header image and hiding the whole
 * widget. The adapter and the list it was built from are kept between calls, so repeated setData
 * calls with the same list reuse the adapter.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail.MaterialEntity;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.product.adapter.MaterialAdapter;

/**
 * 商品详情中的项目产品列表
 */
public class ProductDetailContentMaterialsWidget extends ProductDetailBaseMagicWidget {
    @BindView(R.id.product_num_text)
    TextView productNumText;
    @BindView(R.id.material_layout)
    RecyclerView materialLayout;
    @BindView(R.id.material_container)
    LinearLayout materialContainer;
    private MaterialAdapter mMaterialAdapter;
    /**
     * Last materials list handed to an adapter. It is held as Object and compared only by
     * reference, so a different list with equal contents still rebuilds the adapter.
     */
    private Object mMaterialsList;
    @BindView(R.id.widget_header_image)
    ImageView headerImage;


    public ProductDetailContentMaterialsWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.product_detail_content_materials_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        if (data != null && data instanceof ProductDetail) {
            setVisibility(View.VISIBLE);
            mProductDetail = (ProductDetail) data;
            updateMaterialsView();
        } else {
            setVisibility(View.GONE);
        }
    }

    private void updateMaterialsView() {
        updateProductMaterial(mProductDetail);
        // Relies on updateProductMaterial having just set the container's visibility, which is
        // GONE only for a null or empty list.
        if (materialContainer.getVisibility() == View.VISIBLE) {
            updateWidgetHeaderImage(getBaseWidgetData(), headerImage);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void updateProductMaterial(ProductDetail productDetail) {
        if (productDetail.materials != null && productDetail.materials.size() > 0) {
            // For example, three materials give '项目产品(3)'.
            productNumText.setText("项目产品(" + productDetail.materials.size() + ")");
            materialContainer.setVisibility(View.VISIBLE);
            // A new horizontal layout manager is installed on every call, even when the adapter is
            // reused.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            materialLayout.setLayoutManager(linearLayoutManager);
            // The item decoration is added only once, because adding it again would stack its
            // spacing. A new adapter and click listener are set up whenever the materials list
            // instance changes; otherwise later calls only notify the change.
            if (mMaterialAdapter == null || mMaterialsList != productDetail.materials) {
                mMaterialsList = productDetail.materials;
                mMaterialAdapter = new MaterialAdapter(mContext, productDetail.materials);
                materialLayout.setAdapter(mMaterialAdapter);
                if (materialLayout.getItemDecorationCount() == 0) {
                    materialLayout.addItemDecoration(new ProductDetailContentMaterialsWidget.SpaceItemDecoration());
                }

                mMaterialAdapter.setOnMaterialClickListener(new MaterialAdapter.OnMaterialClickListener() {
                    @Override
                    public void onClick(MaterialEntity entity) {
                        String debugParam = "";
                        // The debug value is '1' only in a debug build whose H5 root differs,
                        // ignoring case, from the fixed root address; otherwise it is '0'.
                        if (Utils.isDebugging() && !"https://m.shop.example/www/".equalsIgnoreCase(Config.ROOT_H5_URL)) {
                            debugParam = "&debug=" + "1";
                        } else {
                            debugParam = "&debug=" + "0";
                        }

                        // The click event with id 200364 is sent before the web view is opened.
                        clickEvent("200364", getBiData());
                        Bundle bundle = new Bundle();
                        // The page address is H5URL.DETAIL_INDEX followed by the material's
                        // detailUrl and the '&debug=' parameter. Sharing is turned off for this
                        // page.
                        bundle.putString("url", H5URL.DETAIL_INDEX + entity.detailUrl + debugParam);
                        bundle.putString("title", entity.materialName);
                        bundle.putBoolean("is_share", false);
                        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
                    }
                });
            }
            // Runs on every call, so a reused adapter redraws even when its list was changed in
            // place.
            mMaterialAdapter.notifyDataSetChanged();
        } else {
            materialContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Gives every item except the first a 6dp left gap, so space appears only between items.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition returns -1 for a view no longer in the adapter, which falls
            // into the 6dp case.
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                outRect.left = Utils.dip2px(0.0F);
            } else {
                outRect.left = Utils.dip2px(6.0F);
            }
        }
    }

}
