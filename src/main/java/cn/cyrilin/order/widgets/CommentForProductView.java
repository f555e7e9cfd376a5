/*
 * Shows a product's comment summary: a total-count header, a list of comment rows, and a retry
 * state when the request fails. initData stores the product id and calls loadData, which sends a
 * "goodThree" strategy query. The callback hides the progress bar and sets isRetry. On success it
 * passes the data to updateViewData, which sets the header texts and visibilities and hands the
 * list to updateLyData to inflate one row per comment. Taps on the header go through allComments,
 * which either repeats the request or opens the full list, and the host should call onDestroy so
 * that late callbacks leave the views alone.
 */
package cn.cyrilin.order.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.activity.CommentListActivity;
import cn.cyrilin.order.adapter.CommentsAdapter;
import cn.cyrilin.order.model.CommentDataResponse;
import cn.cyrilin.order.model.CommentForProductRespose;
import cn.cyrilin.server.ArtisanRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;

import com.common.stat.AppClickAgent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentForProductView extends LinearLayout
{

    @Bind(R.id.ly_content)
    LinearLayout lyContent;
    @Bind(R.id.tv_load_all_comment)
    TextView tvLoadAllComment;
    @Bind(R.id.tv_comment_account)
    TextView tvCommentAccount;
    @Bind(R.id.tv_no_comment)
    TextView tvNoComment;
    @Bind(R.id.v_line_full)
    View vLineFull;
    @Bind(R.id.v_line_half)
    View vLineHalf;
    @Bind(R.id.pb_load)
    ProgressBar pbLoad;
    @Bind(R.id.iv_more)
    ImageView ivMore;

    /**
     * Set to true after a failed request, which turns a header click into a retry instead of
     * navigation; a later success sets it back to false.
     */
    public boolean isRetry = false;

    @Bind(R.id.ly_comment_account)
    LinearLayout lyCommentAccount;

    @OnClick({R.id.tv_load_all_comment, R.id.ly_comment_account})
    void allComments(){
        // On retry the progress bar replaces the arrow while loadData runs again with the product
        // id kept from initData.
        if (isRetry){
            pbLoad.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.GONE);
            loadData();
        }else{
            // With zero comments, or before any successful load (mAllAccount starts at 0), a tap
            // does nothing.
            if (mAllAccount > 0){
                // show all comment page
                CommentListActivity.start(getContext(), mProductId, "");
// 商品页 查看全部商品评价（点击这里进入全部评价列表页）
                AppClickAgent.onEvent(getContext(), "200366", "product_id="+ mProductId);
            }
        }

    }

    /**
     * Total comment count from the last successful response; it gates navigation in allComments.
     */
    private int mAllAccount;
    private String mProductId;
    /**
     * Created on the first load and reused for retries.
     */
    private ArtisanRequest mArtisanRequest;

    public CommentForProductView(Context context)
    {
        this(context, null);
    }

    public CommentForProductView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CommentForProductView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_comment_for_product, this, true);
        // bind must follow inflate, since it looks up the inflated children by id.
        ButterKnife.bind(this);

    }

    /**
     * 初始化View，加载数据
     * @param productId
     */
    public void initData(String productId){
        mProductId = productId;
        loadData();
    }

    /**
     * Set by onDestroy; both callbacks check it before touching any view.
     */
    private boolean isDestroy;
    /**
     * 更新UI部分
     * @param data
     */
    public void updateViewData(CommentForProductRespose.CommentForProductData data){
        // Example: a totalCount of 0 takes the first branch and clears lyContent, while a
        // totalCount of 12 puts 12 into both formatted count strings.
        mAllAccount = data.totalCount;
        if (mAllAccount == 0){ //1.都没有评论
            tvNoComment.setText(R.string.label_with_no_comment);
            ivMore.setVisibility(INVISIBLE);
            tvNoComment.setVisibility(GONE);
            vLineHalf.setVisibility(GONE);
            tvLoadAllComment.setVisibility(GONE);
            lyContent.removeAllViews();
            tvCommentAccount.setText(R.string.label_with_no_comment);

        }else{
            tvCommentAccount.setText(getContext().getString(R.string.label_comment_account, mAllAccount));
            vLineFull.setVisibility(VISIBLE);
            tvLoadAllComment.setVisibility(VISIBLE);
            ivMore.setVisibility(VISIBLE);
            tvLoadAllComment.setText(getContext().getString(R.string.all_account_comment, mAllAccount));
        }


        // This check is independent of the count check above, so a non-empty list is rendered even
        // when totalCount is 0.
        if (data.commentInfoList != null && data.commentInfoList.size() > 0){ //1.评论大于0
            updateLyData(data.commentInfoList);
        }else{ //3.好评没有，差评有数据
            // When the count is above zero but there are no rows, the load-all link and the half
            // line are hidden and the full line stays.
            if (mAllAccount > 0){
                tvNoComment.setVisibility(GONE);
                tvLoadAllComment.setVisibility(GONE);
                vLineFull.setVisibility(VISIBLE);
                vLineHalf.setVisibility(GONE);
            }
        }

    }

    private void loadData(){
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("productId", mProductId);
        map.put("strategy", "goodThree");

        if (mArtisanRequest == null){
            mArtisanRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
        }
        mArtisanRequest.queryCommentListByStrategy(map, new AbstractCallback<CommentForProductRespose>()
        {

            @Override
            public void ok(CommentForProductRespose commentDataResponse, Response response)
            {
                // The response can arrive after the host has called onDestroy; in that case
                // nothing is updated.
                if (!isDestroy){
                    if (pbLoad.getVisibility() == VISIBLE){
                        pbLoad.setVisibility(GONE);
                    }
                    ivMore.setVisibility(VISIBLE);
                    isRetry = false;
                    // A response without data only clears the loading state, and the header texts
                    // stay as they were.
                    if (commentDataResponse.data != null){
                        updateViewData(commentDataResponse.data);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error)
            {
                super.failure(error);
                if (!isDestroy){
                    if (pbLoad.getVisibility() == VISIBLE){
                        pbLoad.setVisibility(GONE);
                    }
                    // INVISIBLE hides the arrow but keeps its space, and the header text is
                    // replaced with the retry prompt.
                    ivMore.setVisibility(INVISIBLE);
                    isRetry = true;
                    tvCommentAccount.setText("评论获取异常,请点击重试。");
                    tvCommentAccount.setTextColor(CommentForProductView.this.getContext().getResources().getColor(R.color.t66));
                }

            }
        }) ;
    }

    /**
     * 更新评显示价数据
     * @param data
     */
    private void updateLyData(List<CommentDataResponse.CommentData> data){
        // Old rows are removed first so that repeated loads do not stack duplicate rows.
        if (lyContent.getChildCount() != 0){
            lyContent.removeAllViews();
        }
        lyContent.setVisibility(VISIBLE);

        // The same allPics list is handed to every row holder.
        ArrayList<String> allPics = new ArrayList<String>();
        for (CommentDataResponse.CommentData commentData : data){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.comment_list_item_new, null);
            // A throwaway CommentsAdapter instance exists only to create its inner holder, which
            // fills the inflated row through setData.
            CommentsAdapter.CommentViewHolder viewHolder = new CommentsAdapter().new CommentViewHolder(view, getContext(), false, allPics);
            viewHolder.setData(commentData);
            lyContent.addView(view);
        }
    }

    /**
     * Only sets the flag; a pending callback still runs but returns without touching views.
     */
    public void onDestroy(){
        isDestroy = true;
    }
}
