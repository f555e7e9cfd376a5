/*
 * RecyclerView adapter for the home page. It shows one row per widget, plus a final footer row.
 * The view type comes from the widget name through HomePageViewType, with two overrides:
 * ComplexImages with more than three images, and the footer. onCreateViewHolder uses
 * HomePageViewType to turn that type into a holder. Binding and attach and detach callbacks are
 * passed on only to MagicBaseViewHolder instances. The widget list is the one handed in, so the
 * positions used for types and binding follow that list.
 */
package cn.cyrilin.home.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.widget.HomePageBottomView;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.magic.widget.adapter.holder.MagicBaseViewHolder;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetMultiImageData;

import java.util.List;
import java.util.Map;

public class HomePageAdapter extends BaseRecyAdapter<HomePageWidget,RecyclerView.ViewHolder> {

    /**
     * The same list passed to the base adapter. Positions below its size map to widgets.
     */
    private final List<HomePageWidget> widgets;
    /**
     * A footer view built once in the constructor. Clicking it opens the business licence page.
     */
    private final View bottom;
    private Fragment mHost;

    /**
     * The host fragment is passed to each new view holder.
     */
    public HomePageAdapter(Fragment hostContext, final RecyclerView recyclerView, List<HomePageWidget> widgets) {
        super(recyclerView,widgets);
        this.mHost = hostContext;

        this.widgets = widgets;
        bottom = new HomePageBottomView(recyclerView.getContext());
        bottom.setOnClickListener(v -> clickLicence());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return HomePageViewType.Companion.getViewHolderWithType(viewType, parent, mHost);
    }

    @Override
    public int getItemViewType(int position) {
        return getAdapterItemType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position equals widgets.size(), so it is never bound here, and neither is any
        // holder that is not a MagicBaseViewHolder.
        if (holder instanceof MagicBaseViewHolder && position < widgets.size()) {
            try {
                HomePageWidget model = widgets.get(position);
                HomeWidgetBaseCellData data;
                // categoryZone data is a raw map, so it is wrapped in a fresh cell-data object.
                // Any other widget is cast directly, and a failed cast is caught and logged below.
                if (model.name.equalsIgnoreCase("categoryZone")) {
                    data = new HomeWidgetBaseCellData();
                    //noinspection unchecked
                    data.mapData = (Map) model.data;
                } else {
                    data = (HomeWidgetBaseCellData) model.data;
                }
                // The widget id is stored as a string on the cell data before the holder receives
                // it with the widget's spm.
                data.setWidgetId(String.valueOf(model.id));
                ((MagicBaseViewHolder) holder).setData(data, model.spm);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty widget list still shows one row.
        return widgets.size() + 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof MagicBaseViewHolder) {
            ((MagicBaseViewHolder) holder).viewHolderAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof MagicBaseViewHolder) {
            ((MagicBaseViewHolder) holder).viewHolderDetachedFromWindow();
        }
    }


    private void clickLicence() {
        // Opens the in-app web view route, with the licence URL passed as the url query parameter.
        HRouter.open(BaseApplication.getInstance().getApplicationContext(), Utils.open("app/activity/webView") + String.format("?url=%s", H5URL.businessLicenceUrl()));
    }

    /**
     * 布局类型
     */
    private int getAdapterItemType(int position) {
        // With 5 widgets, positions 0 to 4 use their widget's type and position 5 returns the
        // footer type 98.
        if (position < widgets.size()) {
            HomePageWidget model = widgets.get(position);
            int viewType = HomePageViewType.Companion.getWidgetDataType(model.name);
            // A ComplexImages widget with 4 images switches to type 13. With 3 images, or with no
            // data, it keeps the type mapped from its name.
            if (model.name.equalsIgnoreCase("ComplexImages")) {
                HomeWidgetMultiImageData data = (HomeWidgetMultiImageData) model.data;
                if (data != null && data.images.size() > 3) {
                    viewType = 13;
                }
            }
            return viewType;
        } else {
            // 底部营业执照
            return 98;
        }
    }

}
