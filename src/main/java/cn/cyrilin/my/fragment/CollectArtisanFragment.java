/*
 * Shows the user's collected artisans in a paged RecyclerView, with a go-to-top button and a
 * placeholder for the empty and no-network cases. onCreateView binds the views, builds the adapter
 * over mData and registers load-more, scroll and item-click listeners. It then shows a progress
 * indicator and fetches the first page. Each fetch sends offset and a page size of 20. Its
 * callback gives any returned data to the adapter and calls checkDefaultState, which decides
 * whether the list frame or the placeholder is visible. Tapping an item opens the artisan detail
 * screen.
 */
package cn.cyrilin.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.ArtisanDetailActivity;
import cn.cyrilin.R;
import cn.cyrilin.fragments.BaseFragment;
import com.renvazo.im.ImUtils;
import cn.cyrilin.my.adapter.CollectArtisanAdapter;
import cn.cyrilin.my.model.CollectArtisanResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.adapter.OnRvItemClickListener;
import cn.cyrilin.order.adapter.OnRvLoadMoreListener;
import cn.cyrilin.order.adapter.OnRvScrollChangedListener;
import cn.cyrilin.search.model.SearchArtisanEntity;
import cn.cyrilin.server.ProductRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.common.stat.AppClickAgent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CollectArtisanFragment extends BaseFragment{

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

    /**
     * Handed to the adapter at construction. Load-more reads its size as the next offset, and
     * checkDefaultState tests it for emptiness.
     */
    private List<SearchArtisanEntity> mData = new ArrayList<>();
    private CollectArtisanAdapter mAdapter;
    /**
     * Running sum of the vertical scroll deltas reported by the adapter, starting at 0; it decides
     * whether the go-to-top image is shown.
     */
    private int scollYDistance;
    /**
     * Offset sent with each request: 0 for the first page, then the size of mData whenever more is
     * requested.
     */
    private int mOffset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_collect_products_older, container, false);
        ButterKnife.bind(this, v);
        rcyContent.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new CollectArtisanAdapter(rcyContent, mData);
        rcyContent.setAdapter(mAdapter);

        //Load More
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with 20 items in mData, the next request sends offset=20 and
                // pageSize=20.
                mOffset = mData.size();
                loadData();
            }
        });

        //Scroll Listener
        mAdapter.setOnRvScrollChangedListener(new OnRvScrollChangedListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                // Example: scrolls of 300 and then -250 leave a sum of 50. The image shows only
                // while the sum is strictly greater than Utils.max_scroll_height and is hidden
                // otherwise, and visibility is set only when it differs.
                scollYDistance = scollYDistance + dy;
                if (Utils.max_scroll_height < scollYDistance) {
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
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<SearchArtisanEntity>() {
            @Override
            public void onItemClick(SearchArtisanEntity item, int position) {
                // Records a click event carrying the item's id before navigating.
                AppClickAgent.onEvent(getActivity(), "200427", "artisan_id=" + item.id);
                Intent intent = new Intent(getActivity(), ArtisanDetailActivity.class);
                intent.putExtra("artisanId", item.id);
                intent.putExtra("artisanName", item.nick);

                //添加默认联系人
                if (!TextUtils.isEmpty(item.artisanId) && ImUtils.getInstance().is_login()) {
                    IYWContactProfileCallback callback = ImUtils.getInstance()
                            .getIm().getContactService().getContactProfileCallback();
                    if (callback != null) {
                        callback.onFetchContactInfo(item.artisanId);
                    }
                }
                startActivity(intent);
            }
        });

        // The first page loads once each time the view is created; later pages come only from the
        // load-more listener.
        Utils.showEmptyProgress(getActivity());
        loadData();

        return v;
    }

    @Override
    public void onPageStart() {

    }

    /**
     * Checks in order: no network wins first, then a null or empty mData shows the no-collection
     * placeholder, and otherwise the list frame shows and the placeholder hides.
     */
    private void checkDefaultState() {
        if (!isNetOk()) {
            setNoNetworkDefaultView();
        } else if (mData == null || mData.isEmpty()) {
            flContent.setVisibility(View.GONE);
            lyNoProduct.setVisibility(View.VISIBLE);

            tvNpContent.setVisibility(View.GONE);
            ivNp.setImageResource(R.drawable.img_lost_nocollection);
            tvNpMessage.setText(getResources().getString(R.string.no_collection_default_state));
            tvNpContent.setVisibility(View.GONE);
        } else {
            flContent.setVisibility(View.VISIBLE);
            lyNoProduct.setVisibility(View.GONE);
        }
    }

    private void setNoNetworkDefaultView() {
        flContent.setVisibility(View.GONE);
        lyNoProduct.setVisibility(View.VISIBLE);
        tvNpContent.setVisibility(View.GONE);
        tvNpMessage.setText(getResources().getString(R.string.no_network_default_state));
        ivNp.setImageResource(R.drawable.img_lost_nowifi);
    }

    private void loadData() {
        Utils.showEmptyProgress(getActivity(), false);
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("offset", "" + mOffset);
        map.put("pageSize", "20");
        // A new request proxy is created for every load, always against the v3 root URL.
        ProductRequest request = RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL);
        request.collectArtisans(map, new AbstractCallback<CollectArtisanResponse>() {
            @Override
            public void ok(CollectArtisanResponse collectArtisanResponse, Response response) {
                // The response can arrive after the fragment has lost its activity or been
                // removed. Returning early keeps it from touching resources or views then, and the
                // progress indicator is left as it was.
                if (CollectArtisanFragment.this == null ||
                        CollectArtisanFragment.this.getActivity() == null ||
                        !CollectArtisanFragment.this.isAdded()) {
                    return;
                }
                Utils.dismissProgress();
                // A null response or null data leaves the adapter unchanged, but the placeholder
                // state is still re-checked.
                if (collectArtisanResponse != null && collectArtisanResponse.data != null) {
                    mAdapter.setData(collectArtisanResponse.data);
                }
                checkDefaultState();
            }

            @Override
            public void failure(RetrofitError error) {
                // The base failure handling runs before the guard, so it happens even when the
                // fragment is gone.
                super.failure(error);
                if (CollectArtisanFragment.this == null ||
                        CollectArtisanFragment.this.getActivity() == null ||
                        !CollectArtisanFragment.this.isAdded()) {
                    return;
                }
                // Unlike the success path, this re-checks the placeholder state before dismissing
                // the progress indicator, and then shows the error's message as a toast.
                checkDefaultState();
                Utils.dismissProgress();
                ToastUtil.show(getActivity(), error.getMessage());
            }
        });
    }

    @OnClick(R.id.iv_go_tops)
    void goTop() {
        // Called through the binder's debounced listener on the go-to-top image.
        rcyContent.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view is destroyed. The request callbacks guard on
        // getActivity and isAdded, not on those fields.
        ButterKnife.unbind(this);
    }
}
