/*
 * Shows the user's collected products in a paged RecyclerView, with a go-to-top button and a
 * placeholder for the empty and no-network cases. It inflates the same layout as the artisan list.
 * onCreateView binds the views, builds the adapter over mData, wires load-more, scroll and
 * item-click listeners, then shows progress and requests the first page. Each request sends an
 * offset and a page size of 20. The callback gives returned data to the adapter and calls
 * checkDefaultState to choose between the list frame and the placeholder. Tapping an item opens
 * the product detail screen.
 */
package cn.cyrilin.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.fragments.BaseFragment;
import cn.cyrilin.my.adapter.CollectProductAdapter;
import cn.cyrilin.my.model.CollectProductResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.adapter.OnRvItemClickListener;
import cn.cyrilin.order.adapter.OnRvLoadMoreListener;
import cn.cyrilin.order.adapter.OnRvScrollChangedListener;
import com.renvazo.product.activity.ProductDetail2Activity;
import cn.cyrilin.search.model.SearchProductEntity;
import cn.cyrilin.server.ProductRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CollectProductFragment extends BaseFragment {

    @Bind(R.id.rcy_content)
    RecyclerView rcyContent;
    @Bind(R.id.iv_go_tops)
    ImageView ivGoTops;
    @Bind(R.id.fl_content)
    FrameLayout flContent;
    @Bind(R.id.iv_np)
    ImageView ivNp;
    @Bind(R.id.tv_np_message)
    TextView tvNpMessage;
    @Bind(R.id.tv_np_content)
    TextView tvNpContent;
    @Bind(R.id.ly_no_product)
    View lyNoProduct;

    private CollectProductAdapter mAdapter;
    /**
     * Shared with the adapter from construction. Its size becomes the next offset on load-more,
     * and an empty or null list selects the no-collection placeholder.
     */
    private List<SearchProductEntity> mData = new ArrayList<>();
    /**
     * 0 for the first page; afterwards set to the size of mData just before each further request.
     */
    private int mOffset = 0;
    /**
     * Sum of the vertical scroll deltas reported through the adapter, starting at 0.
     */
    private int scrollYDistance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_collect_products_older, container, false);
        ButterKnife.bind(this, v);
        rcyContent.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new CollectProductAdapter(rcyContent, mData);
        rcyContent.setAdapter(mAdapter);

        //Load More
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with 40 items loaded, the next request sends offset=40 and pageSize=20.
                mOffset = mData.size();
                loadCollectProducts();
            }
        });

        //Scroll Listener
        mAdapter.setOnRvScrollChangedListener(new OnRvScrollChangedListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                scrollYDistance = scrollYDistance + dy;
                // Example: deltas of 500 then -100 give 400. The image is visible only while that
                // total is strictly greater than Utils.max_scroll_height, and visibility is set
                // only when it would change.
                if (Utils.max_scroll_height < scrollYDistance) {
                    if (ivGoTops.getVisibility() != View.VISIBLE) {
                        ivGoTops.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivGoTops.getVisibility() != View.GONE) {
                        ivGoTops.setVisibility(View.GONE);
                    }
                }
            }
        });

        //Item点击事件
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<SearchProductEntity>() {
            @Override
            public void onItemClick(SearchProductEntity item, int position) {
                Intent intent = new Intent(getActivity(), ProductDetail2Activity.class);
                intent.putExtra("productId", item.id);
                intent.putExtra("productName", item.name);
                // The detail screen receives the id, name and service mode. A click event with the
                // product id is logged before the screen starts.
                intent.putExtra("serviceMode", item.serviceMode);
                AppClickAgent.onEvent(getActivity(), "200426", "product_id="+item.id);
                startActivity(intent);
            }
        });

        // The first page is requested once per view creation; further pages come only from the
        // load-more listener.
        Utils.showEmptyProgress(getActivity());
        loadCollectProducts();

        return v;
    }

    private void loadCollectProducts() {
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("offset", "" + mOffset);
        map.put("pageSize", "20");
        // A fresh request proxy is built for each page, always against the v3 root URL.
        ProductRequest request = RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL);
        request.collectProducts(map, new AbstractCallback<CollectProductResponse>() {
            @Override
            public void ok(CollectProductResponse collectProductResponse, Response response) {
                // Beyond the activity and isAdded checks, this guard also returns when the
                // fragment's view is gone, so no bound view is touched after the view is
                // destroyed.
                if (CollectProductFragment.this == null ||
                        CollectProductFragment.this.getActivity() == null ||
                        !CollectProductFragment.this.isAdded() ||
                        CollectProductFragment.this.getView() == null) {
                    return;
                }
                Utils.dismissProgress();
                // A null response or null data leaves the adapter unchanged, yet the placeholder
                // state is still re-checked.
                if (collectProductResponse!=null && collectProductResponse.data != null) {
                    mAdapter.setData(collectProductResponse.data);
                }
                checkDefaultState();
            }

            @Override
            public void failure(RetrofitError error) {
                // The base failure handling runs before the guard, so it happens even if the
                // fragment has gone.
                super.failure(error);
                if (CollectProductFragment.this == null ||
                        CollectProductFragment.this.getActivity() == null ||
                        !CollectProductFragment.this.isAdded() ||
                        CollectProductFragment.this.getView() == null) {
                    return;
                }
                // Here the progress indicator is dismissed before the state is re-checked, and the
                // error's message is then shown as a toast.
                Utils.dismissProgress();
                checkDefaultState();
                ToastUtil.show(getActivity(), error.getMessage());
            }
        });
    }

    @Override
    public void onPageStart() {

    }

    /**
     * No network takes priority. Otherwise a null or empty mData shows the no-collection image and
     * message with the secondary text hidden, and any data shows the list frame instead.
     */
    private void checkDefaultState() {
        if (!isNetOk()) {
            setNoNetworkDefaultView();
        } else if (mData == null || mData.isEmpty()) {
            lyNoProduct.setVisibility(View.VISIBLE);
            flContent.setVisibility(View.GONE);
            tvNpContent.setVisibility(View.GONE);
            ivNp.setImageResource(R.drawable.img_lost_nocollection);
            tvNpMessage.setText(getResources().getString(R.string.no_collection_default_state));
            tvNpContent.setVisibility(View.GONE);
        } else {
            flContent.setVisibility(View.VISIBLE);
            lyNoProduct.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list frame and the secondary text, and shows the placeholder with the no-network
     * message and image.
     */
    private void setNoNetworkDefaultView() {
        flContent.setVisibility(View.GONE);
        lyNoProduct.setVisibility(View.VISIBLE);
        tvNpContent.setVisibility(View.GONE);
        tvNpMessage.setText(getResources().getString(R.string.no_network_default_state));
        ivNp.setImageResource(R.drawable.img_lost_nowifi);
    }

    @OnClick(R.id.iv_go_tops)
    void goTop() {
        // Reached through the binder's debounced listener on the go-to-top image.
        rcyContent.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases bound views; pending callbacks return early once getView() is null.
        ButterKnife.unbind(this);
    }
}
