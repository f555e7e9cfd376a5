/*
 * Shows the user's published history in a pull-to-refresh list with two tabs, posts and notebooks,
 * chosen by listItemStyle. Tab clicks and pull-to-refresh both go through clearAndReloadData,
 * which empties the shared mPostList, redraws the adapter and asks the presenter for offset 0 in
 * the current style. Load-more asks again, using the list's current size as the offset. The
 * presenter answers through updatePostHistoryListData, which gives the posts to the adapter,
 * switches the empty-state views and ends the refresh animation.
 */
package com.renvazo.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.community.adapter.PostHistoryListAdapter;
import com.renvazo.community.adapter.callback.OnPostItemListener;
import com.renvazo.community.data.protocol.CommunityItemEntry;
import com.renvazo.community.data.protocol.PostData;
import com.renvazo.community.data.protocol.PostEntity;
import com.renvazo.community.data.protocol.VideoEntity;
import com.renvazo.community.presenter.CommunityHistoryPresenter;
import com.renvazo.community.presenter.contact.CommunityHistoryContact;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MyPostHistoryListActivity extends SuperBaseActivity<CommunityHistoryContact.Presenter> implements CommunityHistoryContact.View {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.post_click_title)
    TextView postTitle;
    @BindView(R.id.note_book_click_title)
    TextView noteBookTitle;
    @BindView(R.id.post_click_bottom_line)
    View postBottomLine;
    @BindView(R.id.note_book_click_bottom_line)
    View notebookBottomLine;
    @BindView(R.id.content_refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rcy_content)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_data_tips)
    LinearLayout empty_data_tips;

    @BindView(R.id.tv_go_to_publish)
    TextView gotoPublish;

    /**
     * Built in initViewData over mPostList; setViewListener attaches its listeners to it, so it
     * relies on initViewData having run first.
     */
    private PostHistoryListAdapter adapter;

    /**
     * Its size is the offset for the next page request, so clearing it restarts paging at 0.
     */
    private List<PostEntity> mPostList = new ArrayList<>();

    /**
     * Style codes passed to the presenter: 1 selects posts and 2 selects notebooks.
     */
    private int ListItemStylePost = 1;

    private int ListItemStyleNoteBook = 2;

    /**
     * Currently selected tab; it starts on posts and only the two tab click handlers change it.
     */
    private int listItemStyle = ListItemStylePost;

    @Override
    public int setContentViewId() {
        return com.renvazo.community.R.layout.activity_my_post_history_list;
    }

    @Override
    protected CommunityHistoryContact.Presenter initInject() {
        return new CommunityHistoryPresenter(this);
    }

    @Override
    protected void setViewListener() {
        // Further pages are requested through the adapter's own load-more callback, so the
        // layout's footer load-more stays off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.autoRefresh();
                // Each pull discards the loaded pages and fetches again from offset 0 in the
                // current tab.
                clearAndReloadData();
            }
        });
        adapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset equals the number of items already held; with 20 posts loaded, the
                // next request starts at 20.
                mPresenter.requestPostHistoryList(mPostList.size(),listItemStyle);
            }
        });
        adapter.setOnPostItemListener(new OnPostItemListener() {
            @Override
            public void onPostStarClick(int position, PostEntity data) {
                mPresenter.starPost(data, position);
            }

            @Override
            public void onCommentStarClick(int position, CommunityItemEntry entry) {
                mPresenter.starCommunity(entry, position);
            }

            @Override
            public void onPostClick(int position, PostEntity data) {
                // Opens the post detail route, keyed by the post's code.
                HRouter.open(MyPostHistoryListActivity.this,
                        Utils.open("app/community/post/detail?code=" + data.getCode()));
            }

            @Override
            public void onCommentClick(int position, CommunityItemEntry entry) {
                // A null entry, or one without a non-empty open URL, leads nowhere.
                if (entry==null){
                    return;
                }
                String openUrl = entry.getOpenUrl();
                if(StringUtil.isNotEmpty(openUrl))  JumpUtil.jumpToParseUri(openUrl);
            }

            // Adding comments and playing video do nothing from this screen.
            @Override
            public void onCommentAddClick(int position, CommunityItemEntry entry) {
            }

            @Override
            public void onPostAddCommentClick(int position, PostEntity data) {
            }

            @Override
            public void onVideoPlayClick(@Nullable VideoEntity videoEntity){
            }
        });
    }

    @Override
    protected void initViewData() {
        title.setText("已发布");
        // mPostList is handed to the adapter here, so the activity and the adapter are given the
        // same list object.
        adapter = new PostHistoryListAdapter(MyPostHistoryListActivity.this, mRecyclerView, mPostList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MyPostHistoryListActivity.this));
    }

    @Override
    protected void loadData() {
        // The first load always asks for posts from offset 0, which matches the starting value of
        // listItemStyle.
        mPresenter.requestPostHistoryList(0, ListItemStylePost);
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {

    }

    @Override
    public void updatePostHistoryListData(PostData data, int type) {
        // The response's posts go to the adapter with 20 as the second argument; the type argument
        // plays no part here.
        adapter.setData(data.getPosts(), 20);
        // Emptiness is judged from mPostList after the adapter update: an empty list shows the tip
        // and the publish shortcut, otherwise both are hidden.
        if (mPostList != null && mPostList.size() == 0) {
            empty_data_tips.setVisibility(View.VISIBLE);
            gotoPublish.setVisibility(View.VISIBLE);
        } else {
            empty_data_tips.setVisibility(View.GONE);
            gotoPublish.setVisibility(View.GONE);
        }
        // Ends the pull animation whether or not the response held posts.
        refreshLayout.finishRefresh();
    }

    @Override
    public void clearAndReloadData() {
        // Clearing and notifying before the request makes the list go blank at once and resets the
        // load-more offset to 0.
        mPostList.clear();
        adapter.notifyDataSetChanged();
        mPresenter.requestPostHistoryList(0, listItemStyle);

    }

    /**
     * The star and like results do not change the list on this screen.
     */
    @Override
    public void updateStarPostViewData(PostEntity data, int position) {

    }

    @Override
    public void updateCommunityDingViewData(int position) {

    }

    @OnClick(R.id.post_click_hot_area)
    void postAreaClick() {
        listItemStyle = ListItemStylePost;
        // Stops any refresh still animating before loading the list for the newly chosen tab.
        refreshLayout.finishRefresh();
        clearAndReloadData();
        updateTabButtonUI();
    }

    @OnClick(R.id.note_book_click_hot_area)
    void noteBookAreaClick() {
        listItemStyle = ListItemStyleNoteBook;
        refreshLayout.finishRefresh();
        clearAndReloadData();
        updateTabButtonUI();
    }


    @OnClick(R.id.tv_go_to_publish)
    void goToPublishClick() {
        // The publish shortcut follows the current tab: the post editor route for posts, the
        // notebook list route for notebooks.
        if (listItemStyle == ListItemStylePost) {
            HRouter.open(MyPostHistoryListActivity.this,
                    Utils.open("app/sns/post/add"));
        } else if (listItemStyle == ListItemStyleNoteBook) {
            HRouter.open(MyPostHistoryListActivity.this,
                    Utils.open("app/sns/notebook/list"));
        }
    }

    /**
     * The selected tab gets the cl_c3902c title color and a visible underline; the other tab gets
     * t1a and a hidden underline.
     */
    private void updateTabButtonUI() {
        if (listItemStyle == ListItemStylePost) {
            postTitle.setTextColor(getResources().getColor(com.renvazo.community.R.color.cl_c3902c));
            postBottomLine.setVisibility(View.VISIBLE);
            noteBookTitle.setTextColor(getResources().getColor(com.renvazo.community.R.color.t1a));
            notebookBottomLine.setVisibility(View.GONE);
        } else {
            noteBookTitle.setTextColor(getResources().getColor(com.renvazo.community.R.color.cl_c3902c));
            notebookBottomLine.setVisibility(View.VISIBLE);
            postTitle.setTextColor(getResources().getColor(com.renvazo.community.R.color.t1a));
            postBottomLine.setVisibility(View.GONE);
        }
    }
}
