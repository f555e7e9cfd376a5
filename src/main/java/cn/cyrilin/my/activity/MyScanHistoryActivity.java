/*
 * Shows the logged-in user's product browsing history as a paged list fetched from the server.
 * onCreate sets up the recycler view with an adapter over mData, hooks load-more to loadData,
 * tracks scrolling to show a go-to-top button, opens product detail on item tap, and then fetches
 * the first page. loadData requests page mPageNo with twenty items, and on each reply advances the
 * page and hands the data to the adapter. checkDefaultState then picks between the list, an
 * empty-history panel with an optional link, and a no-network panel.
 */
package cn.cyrilin.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.my.adapter.CollectProductAdapter;
import cn.cyrilin.my.model.ScanProductHistoryResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.adapter.OnRvItemClickListener;
import cn.cyrilin.order.adapter.OnRvLoadMoreListener;
import cn.cyrilin.order.adapter.OnRvScrollChangedListener;
import com.renvazo.product.activity.ProductDetail2Activity;
import cn.cyrilin.search.model.SearchProductEntity;
import cn.cyrilin.server.ProductRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 浏览历史
 */
public class MyScanHistoryActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.action_bar)
    RelativeLayout actionBar;
    @Bind(R.id.right_ensure)
    TextView rightEnsure;
    @Bind(R.id.rcy_content)
    RecyclerView rcyContent;
    @Bind(R.id.iv_go_tops)
    ImageView ivGoTops;
    @Bind(R.id.fl_content)
    FrameLayout flContent;
    @Bind(R.id.ly_no_product)
    View lyNoProduct;
    @Bind(R.id.iv_np)
    ImageView ivNp;
    @Bind(R.id.tv_np_message)
    TextView tvNpMessage;
    @Bind(R.id.tv_np_content)
    TextView tvNpContent;

    /**
     * Passed to the adapter in onCreate; checkDefaultState reads it to decide between showing the
     * list and the empty panel.
     */
    private List<SearchProductEntity> mData = new ArrayList<>();
    private CollectProductAdapter mAdapter;
    /**
     * Page number sent with the next request; it starts at 0 and is replaced by the response's
     * nextPageNo after each successful page.
     */
    private int mPageNo = 0;
    /**
     * Running sum of vertical scroll deltas, which tracks the list's offset from the top.
     */
    private int scrollYDistance;

    public static void start(Context context) {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(context);
        } else {
            Intent intent = new Intent(context, MyScanHistoryActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_collect_products_older);
        ButterKnife.bind(this);
        // Login is checked again even though start() checks it; when logged out, none of the views
        // below are set up and no request is made.
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(this);
        } else {
            actionBar.setVisibility(View.VISIBLE);

            title.setText("浏览历史");

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rcyContent.setLayoutManager(layoutManager);
            mAdapter = new CollectProductAdapter(rcyContent, mData);
            rcyContent.setAdapter(mAdapter);
            // 加载更多
            mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadData();
                }
            });

            mAdapter.setOnRvScrollChangedListener(new OnRvScrollChangedListener() {
                @Override
                public void onScrolled(int dx, int dy) {
                    // Example: scrolling down 300 then up 100 leaves 200; the button shows only
                    // once the sum exceeds Utils.max_scroll_height and hides again at or below it.
                    scrollYDistance += dy;

                    if (Utils.max_scroll_height < scrollYDistance) {
                        // Visibility is changed only when it differs, so most scroll events touch
                        // nothing.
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
            mAdapter.setOnItemClickListener(new OnRvItemClickListener<SearchProductEntity>() {
                @Override
                public void onItemClick(SearchProductEntity item, int position) {
                    Intent intent = new Intent(MyScanHistoryActivity.this, ProductDetail2Activity.class);
                    // The detail screen receives the item's id, name and service mode as extras.
                    intent.putExtra("productId", item.id);
                    intent.putExtra("productName", item.name);
                    intent.putExtra("serviceMode", item.serviceMode);
                    AppClickAgent.onEvent(MyScanHistoryActivity.this, "200428", "product_id=" + item.id);
                    startActivity(intent);
                }
            });
            // The progress shown here is dismissed in both the success and failure callbacks of
            // loadData.
            Utils.showEmptyProgress(this, false);
            loadData();
        }
    }

    private void loadData() {
        Map<String, String> map = NetUtils.getNewCommonMap();
        // The page number is sent as a string; the first request sends pageNo=0 with pageSize=20.
        map.put("pageNo", "" + mPageNo);
        map.put("pageSize", "20");
        // A request proxy against the v3 root URL is created on every call.
        ProductRequest request = RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL);
        request.scanHistory(map, new AbstractCallback<ScanProductHistoryResponse>() {
            @Override
            public void ok(ScanProductHistoryResponse collectProductResponse, Response response) {
                Utils.dismissProgress();
                // A null body or null data is treated like an empty page: the adapter stops
                // loading more and the empty-state check runs with no link.
                if (collectProductResponse == null || collectProductResponse.data == null) {
                    mAdapter.notifyEmptyLoaded();
                    checkDefaultState("");
                } else {
                    // The next page comes from the response itself, so the following load-more
                    // asks for whatever page the server reports.
                    mPageNo = collectProductResponse.data.nextPageNo();
                    mAdapter.setData(collectProductResponse.data);

                    // openUrl from the response decides whether the empty panel offers a link.
                    checkDefaultState(collectProductResponse.data.openUrl);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The page number is left unchanged here, so a later load-more asks for the same
                // page again.
                super.failure(error);
                mAdapter.notifyEmptyLoaded();
                checkDefaultState("");
                Utils.dismissProgress();
                ToastUtil.show(MyScanHistoryActivity.this, error.getMessage());
            }
        });
    }

    /**
     * 浏览历史无数据场景
     */
    private void checkDefaultState(final String openUrl) {
        // Network state is checked before data: with no connection the no-network panel replaces
        // the list even if items are already shown.
        if (!isNetOk()) {
            //没有网络
            setNoNetworkDefaultView();
        } else {
            //有网络的情况下，判断数据是否为空
            if (mData == null || mData.isEmpty()) {
                lyNoProduct.setVisibility(View.VISIBLE);
                flContent.setVisibility(View.GONE);
                tvNpMessage.setText("最近一个月没有浏览历史");

                if (!StringUtil.isEmpty(openUrl)) {
                    //有跳转链接时显示入口
                    tvNpContent.setVisibility(View.VISIBLE);
                    // The entry text and icon are set only when a link exists; otherwise the
                    // button is hidden and a different image is used.
                    tvNpContent.setText("查看优惠作品");
                    ivNp.setImageResource(R.drawable.ic_liulan);

                    // The background is cast to GradientDrawable so its fill and a 0.5dp outline
                    // can be colored in code.
                    GradientDrawable gd = (GradientDrawable) tvNpContent.getBackground();
                    gd.setColor(getResources().getColor(R.color.b1));
                    gd.setStroke(Utils.dip2px(this, 0.5f), getResources().getColor(R.color.t99));

                    tvNpContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link captured from the response is passed as is to the app's URI
                            // jump handling.
                            JumpUtil.jumpToParseUri(openUrl);
                        }
                    });
                } else {
                    //没有跳转链接
                    tvNpContent.setVisibility(View.GONE);
                    ivNp.setImageResource(R.drawable.img_lost_nocollection);
                }
            } else {
                // With data present the list is shown and the empty panel hidden.
                flContent.setVisibility(View.VISIBLE);
                lyNoProduct.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 没有网络的情况下默认状态
     */
    private void setNoNetworkDefaultView() {
        // The link button is hidden here too, so the no-network panel never offers the history
        // link.
        flContent.setVisibility(View.GONE);
        lyNoProduct.setVisibility(View.VISIBLE);
        tvNpContent.setVisibility(View.GONE);
        tvNpMessage.setText(getResources().getString(R.string.no_network_default_state));
        ivNp.setImageResource(R.drawable.img_lost_nowifi);
    }

    /**
     * Called through the view binder's debounced click listener on the go-to-top button.
     */
    @OnClick(R.id.iv_go_tops)
    void goTop() {
        //回到顶部
        rcyContent.smoothScrollToPosition(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page view is reported on every resume, not only on first creation.
        AppClickAgent.onPageStart("100099");//浏览历史页面
    }
}
