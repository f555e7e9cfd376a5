/*
 * Holds one material row in a product detail list. bindView fills the image, name, description,
 * brand and origin from a MaterialEntity and keeps that entity. A tap anywhere on the row opens
 * WebViewNavbarActivity on the material's detail page with sharing off, then records a click event
 * with the activity's BI parameters. The owning ProductDetailActivity is used for Glide, for
 * starting the page and for those parameters.
 */
package cn.cyrilin.widget;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.product.activity.ProductDetailActivity;
import cn.cyrilin.product.domain.ProductDetail;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ServiceMaterialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ProductDetailActivity mContext;
    private ProductDetail.MaterialEntity mMaterial;
    private int mIndex;

    @Bind(R.id.image)
    ImageView image;

    @Bind(R.id.name)
    TextView name;

    @Bind(R.id.desc)
    TextView desc;

    @Bind(R.id.brand)
    TextView brand;

    @Bind(R.id.area)
    TextView area;

    public ServiceMaterialViewHolder(View view, ProductDetailActivity context) {
        super(view);

        ButterKnife.bind(this, view);
        // The listener is on the whole item view and onClick reads mMaterial, so bindView must
        // have run before the row can be tapped.
        view.setOnClickListener(this);
        mContext = context;
    }

    public void bindView(ProductDetail.MaterialEntity material, int index) {
        mMaterial = material;
        mIndex = index;
        // With an empty picUrl no load is started and the image view is left as it is.
        if (!TextUtils.isEmpty(material.picUrl)) {
            Glide.with(mContext).load(NetUtils.urlString(material.picUrl, image)).into(image);
        }

        name.setText(material.materialName);
        desc.setText(material.materialDesc);
        // String concatenation prints a null brandName or productArea as the text null after the
        // label.
        brand.setText("品牌：" + material.brandName);
        area.setText("产地：" + material.productArea);
    }

    @Override
    public void onClick(View view) {
        // This enter call and the exit call at the end bracket the whole handler; keep new steps
        // between them.
        NBSEventTraceEngine.onClickEventEnter(view,this);
        // Config.ENV_TYPE 0 gives &debug=0 and any other value gives &debug=1, which is appended
        // after detailUrl in the URL.
        String debugFlag = "&debug=";
        if (Config.ENV_TYPE != 0) {
            debugFlag += "1";
        } else {
            debugFlag += "0";
        }

        Intent intent = new Intent(mContext, WebViewNavbarActivity.class);
        intent.putExtra("url", H5URL.DETAIL_INDEX + mMaterial.detailUrl + debugFlag);
        intent.putExtra("title", mMaterial.materialName);
        intent.putExtra("is_share", false);
        mContext.startActivity(intent);
        AppClickAgent.onEvent(mContext, "200364", mContext.getBIParams());
        NBSEventTraceEngine.onClickEventExit();
    }
}
