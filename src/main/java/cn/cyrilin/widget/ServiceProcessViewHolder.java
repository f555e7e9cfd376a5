/*
 * Holds one step of a product's service process in a list. bindView shows the 1-based step number,
 * name, time and description and loads the step picture. A tap opens GalleryActivity over all
 * steps of the activity's current product, starting at this row's index, then records a click
 * event.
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

import cn.cyrilin.GalleryActivity;
import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.product.activity.ProductDetailActivity;
import cn.cyrilin.product.domain.ProductDetail;
import cn.cyrilin.base.utils.NetUtils;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class ServiceProcessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ProductDetailActivity mContext;
    private ProductDetail.ProcessesEntity mProcess;
    private int mIndex;

    @Bind(R.id.step)
    TextView step;

    @Bind(R.id.name)
    TextView name;

    @Bind(R.id.time)
    TextView time;

    @Bind(R.id.line2)
    TextView line2;

    @Bind(R.id.background)
    ImageView background;

    public ServiceProcessViewHolder(View view, ProductDetailActivity context) {
        super(view);

        ButterKnife.bind(this, view);
        mContext = context;
        view.setOnClickListener(this);
    }

    public void bindView(ProductDetail.ProcessesEntity process, int index) {
        mProcess = process;
        mIndex = index;

        // The label is 1-based: index 0 shows 1 and index 4 shows 5.
        step.setText(Integer.toString(index + 1));
        name.setText(mProcess.processName);
        // The time is wrapped in full-width parentheses here, while the gallery titles use ASCII
        // ones.
        time.setText("（" + mProcess.processTime + "）");
        line2.setText(mProcess.processDesc);

        if (!TextUtils.isEmpty(mProcess.picUrl)) {
            // Glide is tied to the application instance, so this load is not bound to the
            // activity's lifecycle.
            Glide.with(BaseApplication.getInstance()).load(NetUtils.urlString(mProcess.picUrl,
                    background)).into(background);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view,this);

        Intent intent = new Intent(mContext, GalleryActivity.class);
        intent.putExtra("product", mContext.getProduct().processes);

        // The three lists are filled in the order of processes, so position i in each describes
        // the same step; for a step named A with time 30 the title is A (30).
        ArrayList<String> images = new ArrayList<String>();
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> descs = new ArrayList<String>();
        for (ProductDetail.ProcessesEntity productProcess : mContext.getProduct().processes) {
            images.add(productProcess.picUrl);
            titles.add(productProcess.processName + " (" + productProcess.processTime + ")");
            descs.add(productProcess.processDesc);
        }

        intent.putExtra("image_list", images);
        intent.putExtra("image_titles", titles);
        intent.putExtra("image_descs", descs);

        // current_page is the bound index, so the adapter's index must be the row's position in
        // the same processes list for the gallery to open on the tapped step. An empty processes
        // list gives three empty lists.
        intent.putExtra("current_page", mIndex);
        mContext.startActivity(intent);
        AppClickAgent.onEvent(mContext, "200363", mContext.getBIParams());
        NBSEventTraceEngine.onClickEventExit();
    }
}
