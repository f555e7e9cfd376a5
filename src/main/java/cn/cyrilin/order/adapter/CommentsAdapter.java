/*
 * Feeds a RecyclerView with product comments in up to three row kinds: an optional tag-filter
 * header at position 0, one body row per CommentData, and a loading footer at the end while more
 * pages may exist. Paging runs as a loop: the scroll listener set up in the constructor calls the
 * load-more listener near the bottom and sets loading. addData then appends the next page, clears
 * loading and uses the page size to decide whether the footer stays. showTag() reads mTags and
 * mTag to decide whether the header exists, and item count and binding shift positions by one when
 * it does. Large photo URLs of every row are gathered into one list so the gallery can page across
 * all rows.
 */
package cn.cyrilin.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.GalleryActivity;
import cn.cyrilin.R;
import cn.cyrilin.order.model.CommentDataResponse;
import cn.cyrilin.order.model.CommentItem;
import cn.cyrilin.order.model.CommentTagResponse;
import cn.cyrilin.order.widgets.CommentTagView;
import com.renvazo.comment.widget.LinearImagesView;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any value
     * other than footer or header inflates a body row.
     */
    private static final int BODY_ITEM_TYPE = 1;
    private static final int FOOTER_ITEM_TYPE = 2;
    private static final int HEADER_ITEM_TYPE = 3;
    private Activity mActivity;
    /**
     * Held by reference: addData appends straight into the caller's list, and body rows index it
     * directly.
     */
    private List<CommentDataResponse.CommentData> mCommentDatas;
    private boolean isShowProduct = false;
    /**
     * needMore both adds the footer row and permits load-more; loading blocks a second request
     * until addData runs.
     */
    private boolean needMore = false;
    private boolean loading;
    /**
     * Number of items from the end that still counts as the bottom for triggering load-more.
     */
    private int visibleCount = 5;
    private LinearLayoutManager mLinearLayoutManager;
    private OnRvLoadMoreListener mOnLoadMoreListener;
    private OnProductClickListener mOnProductClickListener;
    private CommentTagView.OnCommentTagClickListener mOnTagClickListener;
    /**
     * Selected tag name; "tag_all" in any case means every tag, any other value must match a tag's
     * name.
     */
    private String mTag;
    private List<CommentTagResponse.CommentTagItem> mTags;
    /**
     * Large photo URLs of the first two comments of every loaded entry, in list order, rebuilt by
     * addCommentPics; the gallery indexes into it.
     */
    private ArrayList<String> mAllPics = new ArrayList<>();

    public CommentsAdapter() {
    }

    /**
     * The RecyclerView's layout manager must already be set: load-more is wired only when it is a
     * LinearLayoutManager, and other managers get no paging at all.
     */
    public CommentsAdapter(RecyclerView recyclerView, List<CommentDataResponse.CommentData> commentDatas, Activity activity, boolean showProduct) {
        mCommentDatas = commentDatas;
        mActivity = activity;
        isShowProduct = showProduct;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The listener is added once per adapter; building another adapter on the same
            // RecyclerView adds a second listener alongside this one.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Example: with 19 items and the last fully visible at position 14, 14 + 5 >=
                    // 19 counts as bottom, so loading starts five rows before the true end.
                    boolean isBottom =
                            mLinearLayoutManager.findLastCompletelyVisibleItemPosition() + visibleCount >= mLinearLayoutManager.getItemCount();
                    // Fires only once scrolling stops. loading is raised before the callback so
                    // repeated idle events do not request the same page twice. It stays raised
                    // until addData is called, even with null.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom) {
                        if (!loading && needMore) {
                            loading = true;
                            if (mOnLoadMoreListener != null) {
                                mOnLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                }

            });
        }
    }

    /**
     * A null list is ignored and the previous tags stay; nothing is notified here, so the header
     * changes only on the next data refresh.
     */
    public void setCommentTags( List<CommentTagResponse.CommentTagItem> tags){
        if (tags!=null){
            this.mTags=tags;
        }
    }

    public void setLoadMoreListener(OnRvLoadMoreListener OnRvLoadMoreListener) {
        this.mOnLoadMoreListener = OnRvLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first so position 0 is never taken as the footer; with tags shown,
        // needMore true and no comments the count is 2: position 0 header, 1 footer.
        if (showTag()&&position==0){
            return HEADER_ITEM_TYPE;
        }

        // The footer occupies the last position only while needMore is true; every other position
        // is a body row.
        return needMore && position == getItemCount()-1 ? FOOTER_ITEM_TYPE : BODY_ITEM_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case FOOTER_ITEM_TYPE:
                View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer_loading, parent, false);
                holder = new FooterViewHolder(footer);
                break;
            case HEADER_ITEM_TYPE:
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_item_header_tag, parent, false);
                holder = new CommentHeaderTagViewHolder(header);
                break;
            case BODY_ITEM_TYPE:
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_item_new, parent, false);
                // Body holders are built without a shared picture list, so their gallery clicks
                // fall back to the adapter-wide mAllPics.
                holder = new CommentViewHolder(v, mActivity, isShowProduct);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = ((FooterViewHolder) holder);
            // The footer container is set visible on every bind of a footer holder.
            footerViewHolder.layoutFooter.setVisibility(View.VISIBLE);
        } else if (holder instanceof  CommentHeaderTagViewHolder){
            CommentHeaderTagViewHolder tagViewHolder = ((CommentHeaderTagViewHolder) holder);
            // Passes the adapter's current tags and listener; the header rebuilds its chips every
            // time it is bound.
            tagViewHolder.setData(mTags,mOnTagClickListener);
        } else if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentViewHolder = ((CommentViewHolder) holder);
            // Copied onto the holder before setData, which wires the product-name click only when
            // the holder's listener is non-null.
            if(mOnProductClickListener != null){
                commentViewHolder. listener = mOnProductClickListener;
            }
            // Removes the header offset: with the header shown, adapter position 3 displays
            // mCommentDatas.get(2); otherwise positions map one to one.
            if (showTag()){
                commentViewHolder.setData(mCommentDatas.get(position-1));
            }else {
                commentViewHolder.setData(mCommentDatas.get(position));
            }

        }
    }

    /**
     * True only when tags exist, mTag is non-empty and some tag with a count above zero qualifies:
     * any tag for "tag_all", otherwise one whose name equals mTag ignoring case. It is evaluated
     * on every count, type and bind query, so it rescans the tags each time.
     */
    private boolean showTag(){

        boolean tag =false;
        if (mTags!=null&&!mTags.isEmpty()){
            if (!StringUtil.isEmpty(mTag)){
                if (mTag.equalsIgnoreCase("tag_all")){
                    for (CommentTagResponse.CommentTagItem i:mTags){
                        if (i.count>0){

                            tag=true;
                        }
                    }
                }else {
                    for (CommentTagResponse.CommentTagItem i:mTags){

                        if (mTag.equalsIgnoreCase(i.name)&&i.count>0){
                            tag=true;
                        }
                    }

                }

            }

        }
        return tag;
    }
    @Override
    public int getItemCount() {
        int count=0;
        // Example: 20 comments, header shown and needMore true give 20 + 1 + 1 = 22 rows; with no
        // header and no more pages the count is exactly 20.
        int foot = needMore?1:0;


        if (showTag()){
             count = mCommentDatas.size()+1+foot;

         }else {
            count =  mCommentDatas.size()+foot;
        }

        return count;
    }
    /**add data*/
    public void addData(List<CommentDataResponse.CommentData> itemsAll) {

        // Both flags are reset before the page is examined, so a null result ends loading and
        // removes the footer.
        loading = false;
        needMore = false;
        if (itemsAll != null) {
            // Only a page of exactly 20 items keeps the footer and load-more alive; a shorter or
            // longer page is treated as the last one.
            if (itemsAll.size() == 20) {
                needMore = true;
            }
            mCommentDatas.addAll(itemsAll);
            // Rebuilt after appending so mAllPics covers the new rows in the same order as the
            // list.
            addCommentPics();
        }


        // A full refresh, since the footer may have gone and the header's presence may have
        // changed along with the appended rows.
        notifyDataSetChanged();

    }

    private void addCommentPics(){
        // Cleared and rescanned over the whole list on each call, so earlier pages are not added
        // twice; only comments[0] and comments[1] contribute, matching the two photo strips a row
        // shows.
        mAllPics.clear();
        for (CommentDataResponse.CommentData c : mCommentDatas){
            if (c.comments!=null&&!c.comments.isEmpty()){
                CommentItem first=c.comments.get(0);
                if (first.largePhotos!=null&&!first.largePhotos.isEmpty()){
                    mAllPics.addAll(first.largePhotos);
                }
                if (c.comments.size()>1){
                    CommentItem second=c.comments.get(1);
                    if (second.largePhotos!=null&&!second.largePhotos.isEmpty()){
                        mAllPics.addAll(second.largePhotos);
                    }
                }

            }
        }
    }


    /**
     * Only stores the tag; header presence and highlighting change after the adapter is next
     * refreshed.
     */
    public void setCommentTag(String tag) {
        this.mTag = tag;

    }

    /**footer view holder*/
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.progressBar01)
        ProgressBar progressBar01;
        @Bind(R.id.txtProgressName)
        TextView txtProgressName;
        @Bind(R.id.layout_footer)
        LinearLayout layoutFooter;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header row that turns each tag with a positive count into a clickable chip inside lyTags and
     * tracks which chip is highlighted. As an inner class it reads the adapter's mActivity and
     * mTag.
     */
    public class CommentHeaderTagViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.ly_tags)
        LinearLayout lyTags;
        @Bind(R.id.ly_content)
        LinearLayout lyContent;
        /**
         * Kept from setData so updateCheckedTag knows chips exist; the listener copy is what chip
         * clicks report to.
         */
        private List<CommentTagResponse.CommentTagItem> tags;
        private CommentTagView.OnCommentTagClickListener mOnTagClickListener;
        public CommentHeaderTagViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Rebuilds all chips from scratch: removeAllViews drops the previous ones, and each chip
         * keeps its tag via setTag so updateCheckedTag can match it. A header position only exists
         * while showTag() holds, which needs a non-empty mTag for the comparison below.
         */
        public void setData(List<CommentTagResponse.CommentTagItem> tgs, CommentTagView.OnCommentTagClickListener tagClickListener){
            if (tgs!=null&&!tgs.isEmpty()){
                tags=tgs;
                lyTags.removeAllViews();
                lyTags.setVisibility(View.VISIBLE);
                mOnTagClickListener=tagClickListener;
                LinearLayout.LayoutParams lp = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Right margin of 10dp between chips; one params object is shared by every chip
                // added in this pass.
                lp.setMargins(0, 0, Utils.dip2px(mActivity,10), 0);
                for (final CommentTagResponse.CommentTagItem tag :tags){

                    // Zero-count tags get no chip, in line with showTag(), which also ignores
                    // them.
                    if (tag.count>0){
                        TextView tv = new TextView(mActivity);
                        tv.setPadding(Utils.dip2px(mActivity,8),Utils.dip2px(mActivity,5),Utils.dip2px(mActivity,8),Utils.dip2px(mActivity,5));
                        tv.setTextColor(Color.parseColor("#ff1a1a1a"));

                        tv.setBackgroundResource(R.drawable.bg_bd9d62_radius);

                        // mutate() gives this chip its own drawable state, so recolouring it does
                        // not recolour other views using the same background resource.
                        GradientDrawable  gd =(GradientDrawable) tv.getBackground().mutate();
                        // The chip whose name equals mTag ignoring case starts highlighted; the
                        // others start in the normal colours.
                        if (mTag.equalsIgnoreCase(tag.name)){
                            gd.setColor(Color.parseColor("#ffdebb76"));
                            gd.setCornerRadius(Utils.dip2px(mActivity,2));
                            tv.setTextColor(Color.WHITE);
                        }else {
                            gd.setColor(Color.parseColor("#fff7f7f7"));
                            gd.setCornerRadius(Utils.dip2px(mActivity,2));
                            tv.setTextColor(Color.parseColor("#ff1a1a1a"));
                        }
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                        // Label is the tag description, two spaces, then the count; a desc of Good
                        // with count 12 reads "Good  12".
                        tv.setText(tag.desc+"  "+tag.count);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                updateCheckedTag(tag);
                            }
                        });
                        //添加到布局中
                        tv.setTag(tag);
                        lyTags.addView(tv, lp);
                    }
                }
                // When every tag had count zero, the whole parent of lyTags is hidden; the layout
                // must keep lyTags inside a LinearLayout for this cast.
                if (lyTags .getChildCount()==0){
                    ((LinearLayout) lyTags.getParent()).setVisibility(View.GONE);
                }
            } else {
                // Null or empty tags hide only lyTags, leaving its parent as it was.
                lyTags.setVisibility(View.GONE);
            }
        }

        /**
         * Restyles every chip: a name match gets the highlighted colours and triggers the click
         * listener, and the rest get the normal ones. mTag is not updated here, so a later rebind
         * restores the highlight from mTag.
         */
        private void updateCheckedTag(CommentTagResponse.CommentTagItem tag) {
            if (lyTags .getChildCount()>0){
                if (tags!=null&&!tags.isEmpty()){
                    for (int i = 0;i<lyTags .getChildCount();i++){
                        // The cast holds because setData adds only TextViews to lyTags after
                        // clearing it.
                        TextView tv = ( TextView) lyTags.getChildAt(i);
                        CommentTagResponse.CommentTagItem tTag= (CommentTagResponse.CommentTagItem) tv.getTag();
                        if (tTag!=null&&tTag.name.equalsIgnoreCase(tag.name)){
                            // No mutate here: each chip's drawable was already mutated when
                            // created, so this change touches only this chip.
                            GradientDrawable  gd =(GradientDrawable) tv.getBackground();
                            gd.setColor(Color.parseColor("#ffdebb76"));
                            gd.setCornerRadius(Utils.dip2px(mActivity,2));
                            tv.setTextColor(Color.WHITE);
                            if (mOnTagClickListener!=null){
                                mOnTagClickListener.onClick(tag);
                            }
                        }else {
                            GradientDrawable  gd =(GradientDrawable) tv.getBackground();
                            gd.setColor(Color.parseColor("#fff7f7f7"));
                            gd.setCornerRadius(Utils.dip2px(mActivity,2));
                            tv.setTextColor(Color.parseColor("#ff1a1a1a"));
                        }
                    }
                }
            }
        }

    }
    /**base view holder*/
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_user_nickname)
        TextView tvUserNickname;
        @Bind(R.id.iv_customer_level)
        ImageView ivCustomerLevel;
        @Bind(R.id.tv_comment_evaluate)
        TextView tvCommentEvaluate;
        @Bind(R.id.tv_comment)
        TextView tvComment;
        @Bind(R.id.vs_comment_pic)
        LinearImagesView vsCommentPic;
        @Bind(R.id.tv_comment_time)
        TextView tvCommentTime;
        @Bind(R.id.tv_product_label)
        TextView tvProductLabel;
        @Bind(R.id.tv_product_name)
        TextView tvProductName;
        @Bind(R.id.tv_artisan_comment)
        TextView tvArtisanComment;
        @Bind(R.id.tv_append_comment_label)
        TextView tvAppendCommentLabel;
        @Bind(R.id.tv_append_comment)
        TextView tvAppendComment;
        @Bind(R.id.vs_reply_comment_pic)
        LinearImagesView vsReplyCommentPic;
        @Bind(R.id.tv_artisan_reply_comment)
        TextView tvArtisanReplyComment;
        /**
         * Shadows the adapter's mActivity; used for Glide, string lookups and starting the
         * gallery.
         */
        private Context mActivity;
        private boolean isShowProduct = false;
        public OnProductClickListener listener;
        /**
         * Shared picture list for the gallery when passed through the four-argument constructor;
         * while null, clicks use the adapter-wide mAllPics instead.
         */
        private ArrayList<String> pics;

        public CommentViewHolder(View view, Context activity, boolean showProduct,ArrayList<String> allPics) {
            this(view,activity,showProduct);
            pics=allPics;
        }

        public CommentViewHolder(View view, Context activity, boolean showProduct) {
            super(view);
            ButterKnife.bind(this, view);
            mActivity = activity;
            isShowProduct = showProduct;
        }

        /**
         * Every view gets its visibility set on each branch because holders are reused across
         * entries; a missing branch would leave an earlier entry's content showing. item and
         * item.score must be non-null, while user and comments may be null.
         */
        public void setData(final CommentDataResponse.CommentData item) {
            if (item.user != null) {

                tvUserNickname.setText(item.user.nick);
                // Anonymous only when anonymouse is exactly "1": a present nickname is kept, an
                // empty one becomes the anonymous string, and time and level badge are hidden
                // behind a fixed avatar.
                if ("1".equals(item.user.anonymouse)){
                    if (TextUtils.isEmpty(item.user.nick)) {
                        tvUserNickname.setText(R.string.anonymous);
                    }

                    tvCommentTime.setVisibility(View.GONE);
                    ivCustomerLevel.setVisibility(View.GONE);

                    Glide.with(mActivity).load(R.drawable.icon_niming).transform(new GlideCircleTransform(mActivity)).into(ivAvatar);
                }else {
                    ivCustomerLevel.setVisibility(View.VISIBLE);
                    if (tvCommentTime.getVisibility()==View.GONE){
                        tvCommentTime.setVisibility(View.VISIBLE);
                    }
                    // The real avatar is cropped to a circle, with img_head_default as the
                    // placeholder.
                    Glide.with(mActivity)
                            .load(NetUtils.urlString(item.user.avatar, ivAvatar))
                            .placeholder(R.drawable.img_head_default)
                            .transform(new GlideCircleTransform(mActivity))
                            .into(ivAvatar);
                    Glide.with(mActivity)
                            .load(NetUtils.urlString(item.user.levelImageUrl))
                            .into(ivCustomerLevel);

                }
            } else {
                // With no user, the name is blank, the time is shown, the level is hidden and the
                // default avatar is drawn.
                tvUserNickname.setText("");
                tvCommentTime.setVisibility(View.VISIBLE);
                ivCustomerLevel.setVisibility(View.GONE);
                Glide.with(mActivity).load(R.drawable.img_head_default).transform(new GlideCircleTransform(mActivity)).into(ivAvatar);
            }


            tvCommentEvaluate.setText(item.score.desc);
            // The product line needs product data, showProduct enabled and a user who is not
            // anonymous; a missing user counts as not anonymous.
            if (item.product != null && isShowProduct && (item.user == null || !"1".equals(item.user.anonymouse)))
            {
                tvProductLabel.setVisibility(View.VISIBLE);
                tvProductName.setVisibility(View.VISIBLE);
                tvProductName.setText(item.product.name);
                if (listener!=null){
                    tvProductName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onClick(item.product.productId);
                        }
                    });
                }

            } else {
                tvProductLabel.setVisibility(View.GONE);
                tvProductName.setVisibility(View.GONE);
            }

            if (item.comments != null) {
                if (item.comments.size() > 0) {
                    final CommentItem commentItem = item.comments.get(0);
                    // Empty text hides the comment body rather than leaving a blank line.
                    if (StringUtil.isEmpty(commentItem.contents)){
                        if (tvComment.getVisibility()!=View.GONE){
                            tvComment.setVisibility(View.GONE);
                        }
                    }else{
                        if ( tvComment.getVisibility() == View.GONE) {
                            tvComment.setVisibility(View.VISIBLE);
                        }
                        tvComment.setText(StringUtil.removeEnter(commentItem.contents));
                    }


                    // createAt goes into Date as milliseconds and is formatted with TimeUtils'
                    // shared pattern.
                    tvCommentTime.setText(TimeUtils._yyyy_mm_dd_hh_mm.format(new Date(commentItem.createAt)));
                    if (commentItem.photos != null && commentItem.photos.size() > 0) {
                        vsCommentPic.setVisibility(View.VISIBLE);
                        vsCommentPic.setData(commentItem.photos, commentItem.largePhotos);
                        // With a shared list, each bind appends this row's large photos to it.
                        if (pics!=null){
                            pics.addAll(commentItem.largePhotos);
                        }

                        vsCommentPic.setOnImgClickListener(new LinearImagesView.OnImgClickListener() {
                            @Override
                            public void onClick(int index, ArrayList<String> imgs) {
                                // Opens the gallery at the clicked picture: with a shared list the
                                // page is its first indexOf match; otherwise getImgIndex looks it
                                // up in mAllPics, falling back to 0.
                                Intent in = new Intent(mActivity, GalleryActivity.class);
                                if (pics!=null){
                                    in.putExtra("image_list", pics);
                                    in.putExtra("current_page",pics.indexOf(imgs.get(index)));
                                }else{
                                    in.putExtra("image_list", mAllPics);
                                    in.putExtra("current_page",getImgIndex(imgs.get(index)));
                                }


                                mActivity.startActivity(in);
                            }
                        });
                    } else {
                        vsCommentPic.setVisibility(View.GONE);
                    }
                    // The artisan reply shows only when it has non-empty contents, formatted
                    // through the artisan_comment string.
                    if (commentItem.reply != null && !StringUtil.isEmpty(commentItem.reply.contents)) {
                        tvArtisanComment.setText(mActivity.getString(R.string.artisan_comment, commentItem.reply.contents));
                        if (tvArtisanComment.getVisibility() == View.GONE) {
                            tvArtisanComment.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvArtisanComment.setVisibility(View.GONE);
                    }
                }else{
                    // Empty comment list: the first-comment views are hidden, while the follow-up
                    // section below is decided on its own.
                    tvComment.setVisibility(View.GONE);
                    vsCommentPic.setVisibility(View.GONE);
                    tvArtisanComment.setVisibility(View.GONE);
                }
                // A second comment is the follow-up: it gets its own text, a label for the days
                // since the first comment, its photo strip and its reply.
                if (item.comments.size() > 1) {
                    CommentItem commentItem = item.comments.get(1);
                    if (tvAppendComment.getVisibility() == View.GONE) {
                        tvAppendComment.setVisibility(View.VISIBLE);
                    }

                    tvAppendComment.setText(StringUtil.removeEnter(commentItem.contents));
                    // days == 0 picks the same-day label; any other value, such as 3, is formatted
                    // into comment_after_days_append.
                    int days = TimeUtils.getBetweenDays(item.comments.get(0).createAt, commentItem.createAt);
                    String labelInfo;
                    if (days == 0) {
                        labelInfo = mActivity.getString(R.string.comment_current_day_append);
                    } else {
                        labelInfo = mActivity.getString(R.string.comment_after_days_append, days);
                    }
                    if (tvAppendCommentLabel.getVisibility() == View.GONE) {
                        tvAppendCommentLabel.setVisibility(View.VISIBLE);
                    }
                    tvAppendCommentLabel.setText(labelInfo);

                    if (commentItem.photos != null && commentItem.photos.size() > 0) {
                        if (vsReplyCommentPic.getVisibility() == View.GONE) {
                            vsReplyCommentPic.setVisibility(View.VISIBLE);
                        }
                        vsReplyCommentPic.setData(commentItem.photos, commentItem.largePhotos);
                        if (pics!=null){
                            pics.addAll(commentItem.largePhotos);
                        }
                        vsReplyCommentPic.setOnImgClickListener(new LinearImagesView.OnImgClickListener() {
                            @Override
                            public void onClick(int index, ArrayList<String> imgs) {
                                // Same gallery lookup as the first strip, so both strips open into
                                // one combined picture list.
                                Intent in = new Intent(mActivity, GalleryActivity.class);
                                if (pics!=null){
                                    in.putExtra("image_list", pics);
                                    in.putExtra("current_page",pics.indexOf(imgs.get(index)));
                                }else{
                                    in.putExtra("image_list", mAllPics);
                                    in.putExtra("current_page",getImgIndex(imgs.get(index)));
                                }


                                mActivity.startActivity(in);
                            }
                        });
                    } else {
                        vsReplyCommentPic.setVisibility(View.GONE);
                    }
                    if (commentItem.reply != null && !StringUtil.isEmpty(commentItem.reply.contents)) {
                        if (tvArtisanReplyComment.getVisibility() == View.GONE) {
                            tvArtisanReplyComment.setVisibility(View.VISIBLE);
                        }
                        tvArtisanReplyComment.setText(mActivity.getString(R.string.artisan_comment, commentItem.reply.contents));

                    } else {
                        tvArtisanReplyComment.setVisibility(View.GONE);
                    }
                } else {
                    tvAppendComment.setVisibility(View.GONE);
                    vsReplyCommentPic.setVisibility(View.GONE);
                    tvAppendCommentLabel.setVisibility(View.GONE);
                    tvArtisanReplyComment.setVisibility(View.GONE);
                }
            } else {
                // Null comments: clears the time text and hides every comment, photo and reply
                // view.
                tvComment.setVisibility(View.GONE);
                tvCommentTime.setText(null);
                vsCommentPic.setVisibility(View.GONE);
                tvArtisanComment.setVisibility(View.GONE);
                tvAppendComment.setVisibility(View.GONE);
                vsReplyCommentPic.setVisibility(View.GONE);
                tvAppendCommentLabel.setVisibility(View.GONE);
                tvArtisanReplyComment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Position of s in mAllPics, or 0 when the list is empty, s is empty or s is absent, so an
     * unknown picture opens the gallery at its first page.
     */
    private int getImgIndex(String s) {
        int index = 0;
        if (!mAllPics.isEmpty()&&!StringUtil.isEmpty(s)&&mAllPics.contains(s)){
            index = mAllPics.indexOf(s);
        }


        return index;
    }

/**
 * Receives the productId of a comment's product when its name is tapped.
 */
public interface OnProductClickListener {
    public void onClick( String productId);
    }
    /**
     * Affects only rows bound afterwards, since onBindViewHolder copies it onto each holder as it
     * binds.
     */
    public void setOnProductClickListener(OnProductClickListener onProductClickListener){
        this.mOnProductClickListener=onProductClickListener;
    }

    /**
     * Used by header rows bound afterwards; chips call it with the tapped tag.
     */
    public void setOnTagClickListener(CommentTagView.OnCommentTagClickListener onTagClickListener) {
        this.mOnTagClickListener=onTagClickListener;
    }
}
