/*
 * Shows a paged list of customer comments for a product, artisan or store, with optional tag
 * filtering. The ids read from the intent are handed to the presenter built in initInject. The
 * first request asks the presenter for comment tags. Its callback either fills the tag bar or
 * starts the first comment load, and comment pages come back through updateCommentViewData. Tag
 * clicks from the bar or the adapter reset paging and reload, and mOffset plus mTag form the
 * shared state that each comment request sends.
 */
package com.renvazo.comment.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.SuperBaseActivity;
import com.renvazo.comment.R;
import com.renvazo.comment.R2;
import com.renvazo.comment.adapter.CommentsAdapter;
import com.renvazo.comment.domain.CommentData;
import com.renvazo.comment.domain.CommentTagData;
import com.renvazo.comment.domain.CommentTagItem;
import com.renvazo.comment.presenter.CommentListPresenter;
import com.renvazo.comment.presenter.contact.CommentListContact;
import com.renvazo.comment.widget.CommentTabView;
import com.renvazo.comment.widget.CommentTypesNewView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentListActivity extends SuperBaseActivity<CommentListPresenter> implements CommentListContact.View {
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.rcy_comments)
    RecyclerView rcyComments;
    @BindView(R2.id.cttnv_comment_tags)
    CommentTypesNewView cttnvCommentTags;
    /**
     * Given to the adapter at construction. It is cleared on every tag change, and its size
     * becomes the next offset when more comments load.
     */
    public List<CommentData> mComments = new ArrayList<>();
    private CommentsAdapter mAdapter;
    /**
     * Name of the selected tag, sent with every comment request. It stays null until a tag is
     * clicked.
     */
    private String mTag;

    /**
     * Placeholder shown instead of the list when there is no network or no comment.
     */
    private View defaultState;
    private TextView tvDefaultDescribe;
    private ImageView ivDefaultImage;

    /**
     * Sub-page label sent by doPageStart. It starts at this default and is replaced by the name of
     * each clicked tag.
     */
    private String mType = "全部";

    private int mOffset = 0;//下载点评的偏移量
    /**
     * Holds the tags from index 5 onward. It is handed to the adapter once and then cleared and
     * refilled in place, never replaced.
     */
    private List<CommentTagItem> mTags = new ArrayList<>();
    private String mProductId;
    private String mArtisanId;
    private String mStoreSerial;


    @OnClick(R2.id.back)
    void back() {
        finish();
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        mProductId = getIntent().getStringExtra("productId");
        mArtisanId = getIntent().getStringExtra("artisanId");
        mStoreSerial = getIntent().getStringExtra("_store_serial");
        // Closes the page only when all three ids are empty; any single id is enough to proceed.
        if (StringUtil.isEmpty(mProductId) && StringUtil.isEmpty(mArtisanId) && StringUtil.isEmpty(mStoreSerial)) {
            Logger.e("productId artisanId mStoreSerial all is null");
            finish();
        }
    }

    @Override
    protected CommentListPresenter initInject() {
        return new CommentListPresenter(this, mProductId, mArtisanId, mStoreSerial);
    }

    @Override
    protected void initViewData() {
        title.setText(R.string.customer_comment);

        rcyComments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter's last argument is true only when an artisan id was supplied.
        if (StringUtil.isEmpty(mArtisanId)) {
            mAdapter = new CommentsAdapter(rcyComments, mComments, this, false);
        } else {
            mAdapter = new CommentsAdapter(rcyComments, mComments, this, true);
        }

        // Inflated without a parent, then added to the recycler view's parent. The cast below
        // works only if that parent is a LinearLayout.
        defaultState = LayoutInflater.from(this).inflate(R.layout.default_state, null);
        defaultState.setLayoutParams(new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvDefaultDescribe = (TextView) defaultState.findViewById(R.id.tv_default_state);
        ivDefaultImage = (ImageView) defaultState.findViewById(R.id.iv_default_state);
        ((ViewGroup) rcyComments.getParent()).addView(defaultState);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) defaultState.getLayoutParams();
        // The 150dp top margin is converted to pixels for the current screen density.
        layoutParams.setMargins(0, Utils.dip2px(CommentListActivity.this, 150), 0, 0);
        defaultState.setLayoutParams(layoutParams);
        defaultState.setVisibility(View.INVISIBLE);

        mAdapter.setCommentTags(mTags);
        rcyComments.setAdapter(mAdapter);
    }

    @Override
    protected void setViewListener() {
        mAdapter.setOnProductClickListener(new CommentsAdapter.OnProductClickListener() {
            @Override
            public void onClick(String productId) {
                if (!StringUtil.isEmpty(productId)) {
                    AppClickAgent.onEvent(CommentListActivity.this, "200417", "product_id=" + productId);
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", productId);
                    HRouter.open(CommentListActivity.this, "hljclient://app/product/detail", bundle);
                }
            }
        });
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages by count: with 20 comments loaded, the next request asks for offset 20.
                mOffset = mComments.size();
                loadComments();
            }
        });

        cttnvCommentTags.setItemClickListener(new CommentTabView.OnCommentTagClickListener() {
            @Override
            public void onClick(CommentTagItem tagItem) {
                if (tagItem != null) {
                    updateCheckedTag(tagItem);
                }
            }
        });

        mAdapter.setOnTagClickListener(new CommentTabView.OnCommentTagClickListener() {
            @Override
            public void onClick(CommentTagItem tagItem) {
                if (tagItem != null) {
                    updateCheckedTag(tagItem);
                }
            }
        });
    }

    /**
     * 首次打开页面，调用接口
     */
    @Override
    protected void loadData() {
        mPresenter.loadCommentTags();
    }

    /**
     * Clears the list and notifies the adapter so old rows vanish, then resets the offset to 0 and
     * loads the first page for the new tag. mType is updated afterwards so the page-start event
     * carries the new tag name.
     */
    private void updateCheckedTag(CommentTagItem tag) {
        this.mTag = tag.name;
        mComments.clear();
        mAdapter.notifyDataSetChanged();
        mOffset = 0;
        loadComments();
        mType = mTag;
        doPageStart();
    }

    private void setNoNetworkDefaultView() {
        rcyComments.setVisibility(View.GONE);
        // setNoCommentDefaultView follows the same steps. Both hide the list and change only the
        // text and image of the shared placeholder.
        if (defaultState.getVisibility() != View.VISIBLE) {
            defaultState.setVisibility(View.VISIBLE);
        }
        tvDefaultDescribe.setText(getResources().getString(R.string.no_network_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_nowifi);
    }

    private void setNoCommentDefaultView() {
        rcyComments.setVisibility(View.GONE);
        if (defaultState.getVisibility() != View.VISIBLE) {
            defaultState.setVisibility(View.VISIBLE);
        }
        tvDefaultDescribe.setText(getResources().getString(R.string.no_comment_default_state));
        ivDefaultImage.setImageResource(R.drawable.icon_no_xiaoxi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doPageStart();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * When offline, no request is sent and the no-network placeholder replaces the list. Otherwise
     * any placeholder is hidden before the presenter fetches the page at mOffset for mTag.
     */
    private void loadComments() {
        if (!isNetOk()) {
            setNoNetworkDefaultView();
        } else {
            if (defaultState.getVisibility() == View.VISIBLE) {
                defaultState.setVisibility(View.INVISIBLE);
            }
            mPresenter.loadComments(mOffset, mTag);
        }
    }

    /**
     * Reports a page start with the current mType as the sub-page. It runs on every resume and on
     * every tag change.
     */
    private void doPageStart() {
        HashMap<String, String> subPage = new HashMap<>();
        subPage.put("subPage", mType);
        AppClickAgent.onPageStart(this, subPage);
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void updateCommentTagViewData(CommentTagData data) {
        // The tag bar is hidden first, so it shows only when the list has at least five entries
        // and showTags is 1. In every other case the comments load directly with the current
        // offset and tag.
        mTags.clear();
        cttnvCommentTags.setVisibility(View.GONE);
        if (data != null && data.countList != null && data.countList.size() >= 5) {
            if (data.showTags == 1) {
                cttnvCommentTags.setVisibility(View.VISIBLE);
                cttnvCommentTags.setData(data.countList, 0);
                // Example: with 8 tags, the whole list goes to the tag bar and subList(5, 8) adds
                // the last 3 to mTags.
                if (data.countList.size() > 5) {
                    mTags.addAll(data.countList.subList(5, data.countList.size()));
                }
            } else {
                //图片标签关闭
                mPresenter.loadComments(mOffset, mTag);
            }
        } else {
            mPresenter.loadComments(mOffset, mTag);
        }
    }

    @Override
    public void updateCommentViewData(List<CommentData> data, int offset) {
        // Null data means nothing more to show and produces a toast. Otherwise the page is
        // appended, and if mComments is still empty the no-comment placeholder replaces the list.
        if (data != null) {
            mAdapter.setCommentTag(mTag);
            mAdapter.addData(data);
            rcyComments.setVisibility(View.VISIBLE);
            if (mComments.size() == 0) {
                rcyComments.setVisibility(View.GONE);
                setNoCommentDefaultView();
            }
        } else {
            ToastUtil.show(this, R.string.no_more_comments);
        }
    }

    @Override
    public void updateCommentTagViewDataError() {
       // When loading tags fails, the first page of comments is loaded from offset 0 instead,
       // without tags.
       mPresenter.loadComments(0, mTag);
    }
}
