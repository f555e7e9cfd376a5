/*
 * Shows a pull-to-refresh, paged list of notebooks for the user to choose from, with a presenter
 * supplying the data. Views and the adapter are set up in initViewData, listeners are attached in
 * setViewListener, and loadData asks for the first page at offset 0. The presenter answers through
 * updateNoteBookListViewData, which resets the backing list on a first page and toggles an
 * empty-state panel. Tapping a notebook opens the diary-add route for it, a separate button opens
 * the notebook-add route, and a CommunityEvent received on the main thread closes the screen.
 */
package com.renvazo.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.community.R;
import com.renvazo.community.adapter.NoteBookListAdapter;
import com.renvazo.community.data.protocol.NoteBookListItem;
import com.renvazo.community.event.CommunityEvent;
import com.renvazo.community.presenter.NoteBookListPresenter;
import com.renvazo.community.presenter.contact.NoteBookListContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoteBookListActivity extends SuperBaseActivity<NoteBookListContract.Presenter> implements NoteBookListContract.View {
    @Override
    public int setContentViewId() {
        return R.layout.activity_note_book_list;
    }

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.content_recycler_view)
    RecyclerView mContentRecyclerView;
    @BindView(R.id.ptr_content)
    SmartRefreshLayout ptrContent;
    @BindView(R.id.empty_data_tips)
    LinearLayout emptyDataTips;

    private NoteBookListAdapter mAdapter;
    /**
     * Backing list handed to the adapter at construction; its size doubles as the offset for the
     * next page request.
     */
    private List<NoteBookListItem> mNoteBookEntityList = new ArrayList<>();

    @Override
    protected NoteBookListContract.Presenter initInject() {
        return new NoteBookListPresenter(this);
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViewData() {
        title.setText("选择日记本");
        //设置内容展示布局manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mContentRecyclerView.setLayoutManager(layoutManager);
        //设置主页展示内容的adapter
        mAdapter = new NoteBookListAdapter(mContentRecyclerView, mNoteBookEntityList);
        mContentRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setViewListener() {

        mAdapter.setOnItemClickListener(new OnRvItemClickListener<NoteBookListItem>() {
            @Override
            public void onItemClick(NoteBookListItem t, int position) {
                // The chosen notebook's code and start date are passed as query parameters of the
                // diary-add route.
                HRouter.open(NoteBookListActivity.this, Utils.open("app/sns/diary/add") + "?code=" + t.code + "&start_date_time=" + t.startDate);
            }
        });

        ptrContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ptrContent.autoRefresh();
                // A refresh always restarts from offset 0, so the reply replaces the list rather
                // than extending it.
                mPresenter.loadNoteBookList(0);
            }
        });

        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of items already held; for example, with 20 shown, the
                // next request starts at 20.
                mPresenter.loadNoteBookList(mNoteBookEntityList.size());
            }
        });

    }

    @OnClick(R.id.note_book_add_text_view)
    void addNoteBook() {
        HRouter.open(NoteBookListActivity.this, Utils.open("app/notebook/add/selecttag"));
    }

    @Override
    protected void loadData() {
        mPresenter.loadNoteBookList(0);
    }

    @Override
    public void updateNoteBookListViewData(List<NoteBookListItem> entityList, int from) {
        ptrContent.finishRefresh();
        // Offset 0 marks a first page or a refresh, so old entries are dropped before the new ones
        // are set; later pages keep them.
        if (from == 0) {
            mNoteBookEntityList.clear();
        }
        mAdapter.setData(entityList, 20);
        // The empty-state panel is shown only when the backing list ends up with no items.
        if (mNoteBookEntityList != null && mNoteBookEntityList.size() > 0) {
            emptyDataTips.setVisibility(View.GONE);
        } else {
            emptyDataTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * PostAddActivity posts this event after a successful publish, and this screen closes whenever
     * it is registered on the default bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(CommunityEvent event) {
        finish();
    }

}
