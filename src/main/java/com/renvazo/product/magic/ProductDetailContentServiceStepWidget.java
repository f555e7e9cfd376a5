/*
 * Shows a product's service steps as a horizontal list and opens a full-screen gallery when a step
 * is tapped. setData accepts only a ProductDetail and then fills the list. If the step section
 * ends up hidden, the whole widget is hidden; otherwise the header image is refreshed. Each
 * refresh installs a new layout manager and adapter, while the spacing decoration is attached only
 * once. The tap handler packs every step's picture, title and description into parallel lists and
 * routes to the gallery at the tapped position.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail.ProcessesEntity;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.product.R2;
import com.renvazo.product.adapter.ProcessAdapter;

import java.util.ArrayList;

/**
 * 产品详情内容服务步骤界面
 */
public class ProductDetailContentServiceStepWidget extends ProductDetailBaseMagicWidget {
    @BindView(R2.id.process_layout)
    RecyclerView processLayout;
    @BindView(R2.id.process_container)
    LinearLayout processContainer;

    /**
     * Created anew for each data, since it keeps the lists it was given.
     */
    private ProcessAdapter mProcessAdapter;


    @BindView(R2.id.widget_header_image)
    ImageView headerImage;

    public ProductDetailContentServiceStepWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.product_detail_content_service_step_view, this);
        // ButterKnife.bind runs the generated _ViewBinding for this class to fill the @BindView
        // fields, so inflating must come first.
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData magicBaseData, String spm) {
        if (magicBaseData == null || !(magicBaseData instanceof ProductDetail)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mProductDetail = (ProductDetail) magicBaseData;
            updateServiceStepView();
        }
    }

    /**
     * 产品详情内容服务步骤界面
     */
    private void updateServiceStepView() {
        //处理流程
        updateProductProcesser(mProductDetail);
        // Relies on updateProductProcesser having just set the container's visibility, which is
        // the only signal of whether there were steps.
        if(processContainer.getVisibility() == View.VISIBLE){
            
            updateWidgetHeaderImage(getBaseWidgetData(), headerImage);
        }else{
            setVisibility(View.GONE);
        }

    }

    /**
     * 处理流程图片部分
     *
     * @param productDetail
     */
    private void updateProductProcesser(final ProductDetail productDetail) {
        //如果processCount字段不大于0或流程列表为空,则在详情中隐藏'流程'
        if (productDetail.processCount <= 0 || productDetail.processes == null || productDetail.processes.size() <= 0) {
            // Either a non-positive processCount or a null or empty list hides the section; for
            // example, processCount 0 with three steps still hides it.
            processContainer.setVisibility(View.GONE);
            return;
        }
        processContainer.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are set on every refresh; the decoration is not.
        LinearLayoutManager poiLayoutManager = new LinearLayoutManager(mContext);
        poiLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        processLayout.setLayoutManager(poiLayoutManager);
        // Read before the adapter is replaced, so it is true only on the first refresh of this
        // widget.
        final boolean firstAdapter = mProcessAdapter == null;
        {
            // The adapter keeps the lists it was given, so later details with a different
            // list are not shown by notifyDataSetChanged alone; a new adapter is made each time.
            mProcessAdapter = new ProcessAdapter(mContext, productDetail.processes, productDetail.processCount);
            processLayout.setAdapter(mProcessAdapter);
            // Added only with the first adapter, so the spacing is not applied twice.
            if (firstAdapter) {
                // RecyclerView adds up the offsets of all its decorations, so a second instance
                // would give each later item twice the gap.
                processLayout.addItemDecoration(new SpaceItemDecoration());
            }
            mProcessAdapter.setOnProcessClickListener(new ProcessAdapter.OnProcessClickListener() {
                @Override
                public void onClick(int position) {
                    Bundle bundle = new Bundle();
                    ArrayList<String> image_list = new ArrayList<>();
                    ArrayList<String> image_title = new ArrayList<>();
                    ArrayList<String> image_detail = new ArrayList<>();
                    // Uses the productDetail captured when this adapter was created.
                    for (ProcessesEntity item : productDetail.processes) {
                        // Filling all three lists in one pass keeps index i on the same step in
                        // each, so current_page indexes them consistently.
                        image_list.add(item.picUrl);
                        // A step named Wash with time 10 gets the title "Wash (10)"; a null part
                        // appears as "null".
                        image_title.add(item.processName + " (" + item.processTime + ")");
                        image_detail.add(item.processDesc);
                    }

                    bundle.putStringArrayList("image_list", image_list);
                    bundle.putStringArrayList("image_titles", image_title);
                    bundle.putStringArrayList("image_descs", image_detail);
                    bundle.putInt("current_page", position);
                    //调用大图模式的ImageGallery,用于图片处理流程的大图模式显示
                    HRouter.open(ProductDetailContentServiceStepWidget.this.mContext, Utils.open("app/gallery"), bundle);
                    ProductDetailContentServiceStepWidget.this.clickEvent("200363", ProductDetailContentServiceStepWidget.this.getBiData());
                }
            });
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // The first item gets no left offset and every later item gets dip2px(6), so three
            // items have two gaps and none before the first.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = Utils.dip2px(0);
            } else {
                outRect.left = Utils.dip2px(6);
            }
        }
    }
}
