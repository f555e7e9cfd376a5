/*
 * Shows a paged list of customer comments for an artisan, a product or a store, using the first id
 * present from the intent in that order. onCreate builds the adapter, wires the click and
 * load-more listeners, and then calls loadCommentTags to fetch tag counts. A tag click from the
 * tag bar or from the adapter goes to updateCheckedTag, which resets paging and calls
 * loadComments. loadComments sends the offset, a page size of 20, the city and the chosen tag,
 * then hands the results to the adapter, which was built over mComments. A default view added
 * beside the list takes its place when the network is down or there are no comments.
 */
package cn.cyrilin.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.adapter.CommentsAdapter;
import cn.cyrilin.order.adapter.OnRvLoadMoreListener;
import cn.cyrilin.order.model.CommentDataResponse;
import cn.cyrilin.order.model.CommentTagResponse;
import cn.cyrilin.order.model.CommonDatasResponse;
import cn.cyrilin.order.widgets.CommentTagView;
import cn.cyrilin.order.widgets.CommentTypesNewView;
import com.github.welbetec.android.router.HRouter;
import cn.cyrilin.server.ArtisanRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentListActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.rcy_comments)
    RecyclerView rcyComments;
    @Bind(R.id.cttnv_comment_tags)
    CommentTypesNewView cttnvCommentTags;

    /**
     * Only the artisan and product ids are set here; onCreate also reads a "_store_serial" extra
     * that this method never puts.
     */
    public static void start(Context context, String product_id, String artisanId) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("productId", product_id);
        intent.putExtra("artisanId", artisanId);
        context.startActivity(intent);
    }

    /**
     * Given to the adapter at construction; the activity reads its size to get the next offset and
     * to detect an empty result, and clears it when the tag changes.
     */
    public List<CommentDataResponse.CommentData> mComments = new ArrayList<>();
    /**
     * Sub-page name sent with each page-start event; updateCheckedTag replaces this starting value
     * with the chosen tag's name.
     */
    private String mType = "全部";
    private CommentsAdapter mAdapter;
    private ArtisanRequest mArtisanRequest;
    private View defaultState;
    private TextView tvDefaultDescribe;//缺省描述
    private ImageView ivDefaultImage;//缺省图片
    /**
     * Offset of the next page request: 0 for a first page, otherwise the number of comments
     * already held, e.g. 40 after two pages of 20.
     */
    private int mOffset=0;
    /**
     * Tag entries after the fifth from the tag request; this same list object is given to the
     * adapter, so loadCommentTags clears and refills it in place.
     */
    private List<CommentTagResponse.CommentTagItem> mTags = new ArrayList<>();
    private String mTag; // 要请求的评论tag
    private String mProductId;
    private String mArtisanId;
    private String mStoreSerial;


    @OnClick(R.id.back) void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_comment_list);
        ButterKnife.bind(this);
        this.mProductId = getIntent().getStringExtra("productId");
        this.mArtisanId = getIntent().getStringExtra("artisanId");
        this.mStoreSerial = getIntent().getStringExtra("_store_serial");
        // With none of the three ids there is nothing to request, so the screen closes right after
        // it is created.
        if (StringUtil.isEmpty(mProductId) && StringUtil.isEmpty(mArtisanId) && StringUtil.isEmpty(mStoreSerial)) {
            Logger.e("productId artisanId mStoreSerial all is null");
            finish();
        } else {
            this.title.setText(R.string.customer_comment);
            rcyComments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // The last adapter argument is true only when an artisan id was passed in.
            if (StringUtil.isEmpty(mArtisanId)) {
                mAdapter = new CommentsAdapter(rcyComments, mComments, this,false);
            }else {
                mAdapter = new CommentsAdapter(rcyComments, mComments, this,true);
            }

            // Must run before any load, because loadComments and both default-view setters use
            // defaultState and its child views.
            initDefaultView();

            mAdapter.setCommentTags(mTags);

            rcyComments.setAdapter(mAdapter);
            mAdapter.setOnProductClickListener(new CommentsAdapter.OnProductClickListener() {
                @Override
                public void onClick(String productId) {
                    // Products without an id are ignored; otherwise the product detail route opens
                    // with the id in a bundle, and a click event is logged with it.
                    if (!StringUtil.isEmpty(productId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("productId", productId);
                        HRouter.open(CommentListActivity.this, "hljclient://app/product/detail", bundle);
                        AppClickAgent.onEvent(CommentListActivity.this, "200417", "product_id=" + productId);
                    }
                }
            });

            mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Paging by count: the next request starts right after the last comment
                    // already in the list.
                    mOffset = mComments.size();
                    loadComments();
                }
            });
            // Tag bar clicks and adapter tag clicks both go through updateCheckedTag, so either
            // source resets and reloads the list in the same way.
            cttnvCommentTags.setItemClickListener(new cn.cyrilin.order.widgets.CommentTagView.OnCommentTagClickListener() {
                @Override
                public void onClick(CommentTagResponse.CommentTagItem tag) {
                    if (tag != null) {
                        updateCheckedTag(tag);
                    }
                }
            });
            mAdapter.setOnTagClickListener(new cn.cyrilin.order.widgets.CommentTagView.OnCommentTagClickListener() {
                @Override
                public void onClick(CommentTagResponse.CommentTagItem tag) {
                    if (tag != null) {
                        updateCheckedTag(tag);
                    }
                }
            });
            // This progress indicator is dismissed by the success callback of loadCommentTags or
            // of loadComments.
            Utils.showEmptyProgress(this, false);
            // Only tags are loaded here; comments are first fetched when a tag is picked through
            // updateCheckedTag, or by loadCommentTags when there are too few tags for the tag bar.
            loadCommentTags();
        }
    }
    /**
     * 修改评论选择要请求的tag
     */
    private void updateCheckedTag(CommentTagResponse.CommentTagItem tag) {
        mTag = tag.name;
        // Clearing the list and resetting mOffset to 0 makes the new tag start from an empty list,
        // and it also makes the success callback scroll back to the top.
        mComments.clear();
        mAdapter.setCommentTag(mTag);
        mOffset=0;
        Utils.showEmptyProgress(this, false);
        loadComments();
        // mType changes only after the request is sent; doPageStart then reports the new tag name
        // as the sub-page.
        mType = mTag;
        doPageStart();
    }

    /**
     * 初始化缺省视图
     */
    private void initDefaultView() {
        // Inflated without a parent, so the explicit layout params set next are the only ones it
        // has when it is added.
        defaultState = LayoutInflater.from(this).inflate(R.layout.default_state, null);
        defaultState.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvDefaultDescribe = (TextView) defaultState.findViewById(R.id.tv_default_state);
        ivDefaultImage = (ImageView) defaultState.findViewById(R.id.iv_default_state);
        ((ViewGroup) rcyComments.getParent()).addView(defaultState);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) defaultState.getLayoutParams();
        // 150dp top margin, converted to pixels for the screen density.
        linearParams.setMargins(0, Utils.dip2px(this, 150), 0, 0);
        defaultState.setLayoutParams(linearParams);
        // Hidden with INVISIBLE rather than GONE, so it keeps its place in the layout until a
        // setter shows it.
        defaultState.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置无网络缺省视图
     */
    private void setNoNetworkDefaultView() {
        // Swaps the list for the shared default view with the no-network text and image;
        // setNoCommentDefaultView does the same with the empty-result text and image.
        rcyComments.setVisibility(View.GONE);
        if (defaultState.getVisibility() != View.VISIBLE) {
            defaultState.setVisibility(View.VISIBLE);
        }
        tvDefaultDescribe.setText(getResources().getString(R.string.no_network_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_nowifi);
    }

    /**
     * 设置没有信息缺省视图
     */
    private void setNoCommentDefaultView() {
        rcyComments.setVisibility(View.GONE);
        if (defaultState.getVisibility() != View.VISIBLE) {
            defaultState.setVisibility(View.VISIBLE);
        }
        tvDefaultDescribe.setText(getResources().getString(R.string.no_comment_default_state));
        ivDefaultImage.setImageResource(R.drawable.icon_no_xiaoxi);
    }

    /**
     * 加载评论标签数据
     */
    private void loadCommentTags() {
        // Same id priority as loadComments: artisan id first, then product id, then store serial.
        Map<String, String> map = NetUtils.getNewCommonMap();
        if (!StringUtil.isEmpty(mArtisanId)) {
            map.put("artisanId", mArtisanId);
        } else if (!StringUtil.isEmpty(mProductId)){
            map.put("productId", mProductId);
        }else {
            map.put("storeSerial", mStoreSerial);
        }
        // The request interface is created on first use and then shared by both loaders.
        if (mArtisanRequest == null) {
            mArtisanRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
        }
        mArtisanRequest.queryArtisanOrProductCommentCountNew(map, new AbstractCallback<CommentTagResponse>() {
            @Override
            public void ok(CommentTagResponse getCommentTagArgs, Response response) {
                Utils.dismissProgress();
                // Fewer than 5 entries leaves the tag bar empty and loads the comments without a
                // tag. The first 5 go only to the tag bar, and any entries after the fifth are also
                // handed to the adapter through the shared mTags list.
                if (getCommentTagArgs.data.countList != null && getCommentTagArgs.data.countList.size() >= 5) {
                    // Example: with 7 entries, mTags gets the entries at indexes 5 and 6; with
                    // exactly 5 entries, mTags keeps whatever it held before.
                    if (getCommentTagArgs.data.countList.size() > 5) {
                        mTags.clear();
                        mTags.addAll(getCommentTagArgs.data.countList.subList(5, getCommentTagArgs.data.countList.size()));
                    }
                    cttnvCommentTags.setData(getCommentTagArgs.data.countList, 0);
                } else {
                    // mTag is still unset at this point, so this first comment request carries no
                    // commentTag.
                    loadComments();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reports a page start with the current mType.
        doPageStart();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    private void loadComments() {
        // Offline: only the no-network view is shown, and no request is sent.
        if (!isNetOk()) {
            setNoNetworkDefaultView();
        } else {
            // Hides a default view left over from an earlier offline or empty result before the
            // new request goes out.
            if (defaultState.getVisibility() == View.VISIBLE) {
                defaultState.setVisibility(View.INVISIBLE);
            }
            Map<String, String> map = NetUtils.getCommonMap();
            map.put("offset", Integer.toString(mOffset));
            map.put("size", Integer.toString(20));
            map.put("city", Settings.getCurrentCityCode());
            if (!StringUtil.isEmpty(mArtisanId)) {
                map.put("artisanId", mArtisanId);
            } else if (!StringUtil.isEmpty(mProductId)){
                map.put("productId", mProductId);
            }else {
                map.put("storeSerial", mStoreSerial);
            }

            // Without a chosen tag the request is not filtered by tag.
            if (!StringUtil.isEmpty(mTag)) {
                map.put("commentTag", mTag);
            }
            if (mArtisanRequest == null) {
                mArtisanRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
            }
            mArtisanRequest.getCommentsForProduct(map, new AbstractCallback<CommonDatasResponse>() {
                @Override
                public void ok(CommonDatasResponse commentDataResponse, Response response) {
                    Utils.dismissProgress();
                    if (commentDataResponse.data != null) {
                        // mComments is checked only after addData, so the empty check below sees
                        // what the adapter just added.
                        mAdapter.addData(commentDataResponse.data);
                        rcyComments.setVisibility(View.VISIBLE);
                        // A size of 0 here means this page and all earlier ones returned nothing.
                        // For example, after a tag change the list is cleared, addData adds
                        // nothing, and the no-comment view replaces the list.
                        if (mComments.size() == 0) {
                            rcyComments.setVisibility(View.GONE);
                            setNoCommentDefaultView();
                        } else if (mOffset == 0){
                            rcyComments.smoothScrollToPosition(0);
                        }
                    } else {
                        // A response with no data leaves the list and offset as they are, and only
                        // shows the no-more-comments toast.
                        Toast.makeText(CommentListActivity.this, R.string.no_more_comments, Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    // Lets the base callback handle the error first, then shows the error message
                    // as a toast.
                    super.failure(error);
                    ToastUtil.show(CommentListActivity.this, error.getMessage());
                }
            });
        }
    }

    private void doPageStart() {
        HashMap<String, String> pageProps = new HashMap<String, String>();
        pageProps.put("subPage", mType);
        AppClickAgent.onPageStart(this, pageProps);
    }

}
