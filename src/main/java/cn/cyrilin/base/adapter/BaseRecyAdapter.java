/*
 * Serves as an abstract RecyclerView adapter that holds a list of items, inflates row views and
 * drives paged loading from scroll events. A scroll listener added in the constructor records
 * visible positions in onScrolled and, on each scroll-state change, asks the load-more listener
 * for another page once the end is near. The loading and needMore flags then block repeat requests
 * until setData, setNeedMore or notifyEmptyLoaded resets them. Inside a BGARefreshLayout with a
 * staggered grid, pull-down refresh is allowed only near the top. Nested holders bind product
 * cards, empty placeholders and footers.
 */
package cn.cyrilin.base.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.listener.OnItemDeleteClickListener;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.listener.OnRvScrollChangedListener;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.SquareLayout;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.widget.data.model.ThwartContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply onCreateViewHolder and onBindViewHolder, and T is the item type kept in
 * mDatas.
 */
public abstract class BaseRecyAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    /**
     * These view-type codes are not read anywhere in this class, and getItemViewType is not
     * overridden here, so subclasses that show headers, footers or placeholders must return them
     * themselves.
     */
    protected static final int _FOOT_LOADING = 0x01;  //加载更多底部View
    protected static final int _ITEM_BODY = 0x03;
    protected static final int _EMPTY_BODY = 0x04;  //默认占位
    protected static final int _FOOTER = 0x02;  //底部动态广告View
    protected static final int _HEADER = 0x09;  //用于放广告或一些其它用途
    protected static final int EMPTY_FOOTER = 0x07; //空的底部View
    protected static final int _RECOMMEND_FU_HEADER = 0x08; //品味补货头部

    /**
     * This is the layout for inflateView(ViewGroup); the two-argument constructor stores -1, so
     * such adapters must inflate through an overload that takes a layout id.
     */
    protected int mLayoutId;
    protected RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    public Context mContext;
    public Fragment mFragment;
    public List<T> mDatas;
    private int mSpanCount;
    private BGARefreshLayout mPtrContent;
    protected OnRvLoadMoreListener mOnLoadMoreListener;
    protected boolean loading;
    protected boolean needMore;
    /**
     * This is the look-ahead for load more: a page is requested when the last visible position
     * plus this count reaches the item count, e.g. with 40 items and last visible 32, 32 + 8 >=
     * 40.
     */
    protected int mVisibleCount = 8;
    /**
     * Only the setData overloads without lastId compare against this value, and the two-argument
     * one overwrites it.
     */
    private int mPageSize = 20;

    /**
     * Holds whichever view was inflated last; every inflateView call overwrites it.
     */
    private View mView;


    /**
     * Passes -1 as the layout id, so see mLayoutId.
     */
    public BaseRecyAdapter(RecyclerView recyclerView, List<T> datas) {
        this(recyclerView, datas, -1);
    }


    public void setVisibleCount(int visibleCount) {
        mVisibleCount = visibleCount;
    }

    public int getLastPosition() {
        return mLastPosition;
    }

    public int getFirstVisibleItemPosition() {
        return mFirstVisibleItemPosition;
    }

    // 1.正常情况，不重写
    public View inflateView(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout's params resolve against it.
        mView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return mView;
    }

    // 2.一个adapter中有不同的布局,重写
    public View inflateView(ViewGroup parent, int layoutId) {
        mView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return mView;
    }

    // 3 固定layoutId,重写
    public View inflateView(int layoutId, ViewGroup parent) {
        mView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return mView;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and no header or footer rows are added here, so subclasses
        // showing them must override this.
        if (null == mDatas)
            return 0;
        return mDatas.size();
    }

    /**
     * Requires a RecyclerView with an item animator and, for paging, a layout manager. The list is
     * stored as given, not copied, so later setData calls change the caller's list too.
     */
    public BaseRecyAdapter(RecyclerView recyclerView, final List<T> mDatas, int layoutId) {
        mRecyclerView = recyclerView;
        mContext = mRecyclerView.getContext();
        this.mDatas = mDatas;
        this.mLayoutId = layoutId;
        mLastPosition = 0;
        // Only a direct BGARefreshLayout parent is picked up; any deeper nesting leaves
        // mPtrContent null and skips refresh toggling.
        if (mRecyclerView.getParent() instanceof BGARefreshLayout) {
            mPtrContent = (BGARefreshLayout) mRecyclerView.getParent();
        }
        // A zero change duration makes notifyItemChanged redraw rows without a crossfade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        // Captured once; the listener below reads getLayoutManager() again each time, so a manager
        // set after construction is still seen there.
        mLayoutManager = mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // mLastPosition comes from onScrolled, so this test uses the position recorded by
                // the latest scroll.
                boolean lastItem = (mLastPosition + mVisibleCount >=
                        mRecyclerView.getLayoutManager().getItemCount());
                if (lastItem && !loading && needMore) {
                    if (null != mOnLoadMoreListener) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // Set even without a listener, so no further request fires until a setData
                    // overload, setNeedMore or notifyEmptyLoaded clears it.
                    loading = true;
                }
                // 0 and 1 are RecyclerView's idle and dragging states, so refresh is re-evaluated
                // when a drag starts or scrolling stops, not while settling.
                if (scrollState == 1 || scrollState == 0) {
                    if (null != mPtrContent) {
                        if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
                            // Only the first span's fully visible position is checked.
                            mFirstPosition = lm.findFirstCompletelyVisibleItemPositions(null)[0];
                            mSpanCount = lm.getSpanCount();
                            // With one span, refresh is allowed only when position 0 is fully
                            // visible; with several spans, any of the first three positions
                            // counts, e.g. 2 spans with first fully visible 4 disables it.
                            if (mSpanCount == 1) {
                                if (mFirstPosition < mSpanCount) {
                                    mPtrContent.setPullDownRefreshEnable(true);
                                } else {
                                    mPtrContent.setPullDownRefreshEnable(false);
                                }
                            } else {
                                if (mFirstPosition < 3) {
                                    mPtrContent.setPullDownRefreshEnable(true);
                                } else {
                                    mPtrContent.setPullDownRefreshEnable(false);
                                }
                            }
                        }

                    }
                }
                if (null != mOnRvScrollChangedListener) {
                    mOnRvScrollChangedListener.onScrollStateChanged(recyclerView, scrollState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
                if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    mLastPosition = lm.findLastVisibleItemPosition();

                    // Updated only here, so with a staggered grid getFirstVisibleItemPosition
                    // keeps its earlier value.
                    mFirstVisibleItemPosition = lm.findFirstVisibleItemPosition();
                } else if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
                    int count = lm.getSpanCount();
                    int[] lastPositions = new int[count];
                    lm.findLastVisibleItemPositions(lastPositions);
                    // Takes the largest last position across spans, e.g. [10, 12] gives 12, since
                    // spans end at different rows.
                    mLastPosition = lastPositions[0];
                    for (int pos : lastPositions) {
                        if (pos > mLastPosition) {
                            mLastPosition = pos;
                        }
                    }
                    // Asks the manager to recompute span assignments on the next layout.
                    lm.invalidateSpanAssignments();
                }
                if (null != mOnRvScrollChangedListener) {
                    mOnRvScrollChangedListener.onScrolled(dx, dy);
                }
            }
        });
    }

    public void setLoadMoreListener(OnRvLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setOnItemClickListener(OnRvItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnRvScrollChangedListener(OnRvScrollChangedListener listener) {
        mOnRvScrollChangedListener = listener;
    }

    /**
     * Appends without clearing, and more pages are expected only when exactly pageSize items
     * arrive, e.g. 20 of 20 sets needMore while 15 or 0 do not. A null page adds nothing and stops
     * paging. mDatas must not be null.
     */
    public void setData(List<T> datas, int pageSize) {
        this.mPageSize = pageSize;
        loading = false;
        needMore = false;
        if (null != datas) {
            needMore = datas.size() == mPageSize;
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * Also clears loading so the next scroll near the end can request again.
     */
    public void setNeedMore(boolean needMore) {
        this.needMore = needMore;
        loading = false;
    }

    public void setData(List<T> datas) {
        setData(datas, mPageSize);
    }

    /**
     * A lastId of 0 marks a first page and replaces the list; otherwise items are appended. Unlike
     * setData(List, int), this uses >= and does not store pageSize.
     */
    public void setData(int lastId, List<T> datas, int pageSize) {
        loading = false;
        needMore = false;
        if (0 == lastId) {
            mDatas.clear();
        }
        if (null != datas) {
            needMore = datas.size() >= pageSize;
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so caller changes need a notify call before they show.
     */
    public List<T> getData() {
        return mDatas;
    }

    /**
     * Unlike setData, this touches no items; needMore false stops further load requests.
     */
    public void notifyEmptyLoaded() {
        loading = false;
        needMore = false;
        notifyDataSetChanged();
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    protected OnRvItemClickListener mOnItemClickListener;
    protected OnRvScrollChangedListener mOnRvScrollChangedListener;
    protected OnItemDeleteClickListener<T> mOnItemDeleteClickListener;

    private Bundle mBiPreBundle;
    private Map<String, String> mBiPreMap;
    /**
     * Written by the scroll callback and read through getLastPosition and in onScrollStateChanged.
     */
    private volatile int mLastPosition;
    /**
     * Used only for the refresh toggle in onScrollStateChanged.
     */
    private int mFirstPosition;
    private int mFirstVisibleItemPosition; //用户可见的第一个View position(但可能是部分可见)

    public void setBiPreData(Bundle mPreBundle, Map<String, String> mPreMaps) {
        this.mBiPreBundle = mPreBundle;
        this.mBiPreMap = mPreMaps;
    }

    /**
     * Creates an empty bundle on first use and keeps it, so values a caller puts in stay for later
     * calls.
     */
    public Bundle getBiPreBundle() {
        if (null == mBiPreBundle) {
            mBiPreBundle = new Bundle();
        }
        return mBiPreBundle;
    }

    /**
     * Uses the same lazy creation as getBiPreBundle, with a HashMap.
     */
    public Map<String, String> getBiPreMap() {
        if (null == mBiPreMap) {
            mBiPreMap = new HashMap<String, String>();
        }
        return mBiPreMap;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener<T> listener) {
        mOnItemDeleteClickListener = listener;
    }

    /**
     * Card holder for a product item; ButterKnife fills the annotated fields in the constructor.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public ProductViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        //竖图
        @BindView(R.layout.layout_photo_choose_group)
        ImageView image;
        @BindView(R.layout.shopping_checkout_coupon_select_dialog)
        TextView name;
        @BindView(R.layout.view_dialog_guide)
        TextView productPrice;
        @BindView(R.layout.view_dialog_product_qrcode_share)
        TextView productStorePrice;

        @BindView(R.layout.view_home_hotnews)
        TextView promotionPic;
        @BindView(2131494152)
        //主播昵称
        TextView tvArtisanNick;

        //主播头像
        @BindView(R.layout.live_float_view_layout)
        ImageView ivAvatar;
        //认证
        @BindView(cn.cyrilin.base.R.layout.live_layout_live_captrue_room_info)
        ImageView ivArtisanCert;


        //主播信息容器
        @BindView(R.layout.artisan_schedule_header_item)
        RelativeLayout artisaninfo;

        @BindView(cn.cyrilin.base.R.layout.md_listitem)
        public LinearLayout layoutContent;

        @BindView(cn.cyrilin.base.R.layout.md_listitem_multichoice)
        CardView layoutItem;

        @BindView(cn.cyrilin.base.R.layout.layout_search_space_top_f7_10)
        SquareLayout imageLayout;

        //认证容器
        @BindView(R.layout.nim_emoji_item)
        LinearLayout lyCert;

        @BindView(R.layout.item_post_evaluator_header)
        StarLevelGifView gifView;


        //模式文本
        @BindView(R.layout.shopping_cart_item_divider)
        TextView modeStatus;

        //文本
        @BindView(2131494102)
        TextView timeLabel;

        //文本
        @BindView(2131494200)
        TextView tvServiceType;

        /**
         * Both image-load branches use mContext; fragment only changes which context loads the
         * avatar below, and a null artisan hides that whole block.
         */
        public void setViewData(ThwartContent dat, Context mContext, Fragment fragment) {
            if (fragment != null) {
                HImageLoader.loadDontAnimate(mContext, NetUtils.urlString(dat.getImageUrl(), image),
                        cn.cyrilin.base.R.drawable.icon_empty_image, image);
            } else {
                HImageLoader.loadDontAnimate(mContext, NetUtils.urlString(dat.getImageUrl(), image),
                        cn.cyrilin.base.R.drawable.icon_empty_image, image);
            }
            name.setText(dat.getProductName());
            if (!StringUtil.isEmpty(dat.getStorePrice())) {
                productStorePrice.setVisibility(View.VISIBLE);
                // The store price is shown struck through over the whole string with a currency
                // sign prefix, e.g. "99" becomes a crossed "¥99".
                String price = "\u00a5" + dat.getStorePrice();
                SpannableString spannableString = new SpannableString(price);
                //划线价
                StrikethroughSpan hightlightSpan = new StrikethroughSpan();
                spannableString.setSpan(hightlightSpan, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                productStorePrice.setText(spannableString);
            } else {
                productStorePrice.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(dat.getPrice())) {
                productPrice.setVisibility(View.VISIBLE);
                // The price must parse as a double; a non-numeric string throws
                // NumberFormatException here.
                productPrice.setText(Utils.getAutoFormatPrice(Double.valueOf(Double.parseDouble(dat.getPrice())), false, 11, 16, 11));
            } else {
                productPrice.setVisibility(View.GONE);
            }
            String serviceTypeStr = dat.getServiceTypeStr();
            tvServiceType.setVisibility(TextUtils.isEmpty(serviceTypeStr) ? View.GONE : View.VISIBLE);
            // Text is set even when hidden, so a reused row never keeps an earlier item's value.
            tvServiceType.setText(serviceTypeStr);
            tvServiceType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            //主播信息

            if (dat.getArtisan() != null) {
                ThwartContent.Artisan artisan = dat.getArtisan();
                artisaninfo.setVisibility(View.VISIBLE);
                gifView.setLevel(artisan.artisanLevel, artisan.artisanGlory);

                String nick = artisan.nick;
                tvArtisanNick.setText(nick);
                // When the avatar is empty, ivAvatar shows the default head image.
                if (!StringUtil.isEmptyUri(artisan.avatar)) {
                    // With a fragment, its context loads the avatar; otherwise mContext does.
                    if (fragment != null) {
                        HImageLoader.loadCircle(fragment.getContext(), NetUtils.urlString(artisan.avatar, ivAvatar), cn.cyrilin.base.R.drawable.img_head_default, ivAvatar);
                    } else {
                        HImageLoader.loadCircle(mContext, NetUtils.urlString(artisan.avatar, ivAvatar), cn.cyrilin.base.R.drawable.img_head_default, ivAvatar);
                    }
                } else {
                    ivAvatar.setImageResource(cn.cyrilin.base.R.drawable.img_head_default);
                }

                if (artisan.isCert()) {
                    ivArtisanCert.setVisibility(View.VISIBLE);
                } else {
                    ivArtisanCert.setVisibility(View.GONE);
                }
                // For example, width 1080 with dip2px(30) = 90 gives (1080 - 90) / 2 = 495; with
                // dip2px(40) = 120 the nick may use 375, and 66 less if certified and dip2px(22) =
                // 66.
                int width = BaseApplication.width;
                width = (width - Utils.dip2px(30)) / 2;
                //限制用户昵称的最大宽度
                int maxWidth = width - Utils.dip2px(40);

                fixShowCert(tvArtisanNick, artisan.isCert(), maxWidth);

            } else {
                artisaninfo.setVisibility(View.GONE);

            }

            if (TextUtils.isEmpty(dat.activeTagName)) {
                // INVISIBLE keeps the tag's space in the layout, unlike the GONE used for the
                // prices.
                promotionPic.setVisibility(View.INVISIBLE);
            } else {
                promotionPic.setVisibility(View.VISIBLE);
                promotionPic.setText(dat.activeTagName);
            }


        }

        //controll nickView width,
        private void fixShowCert(TextView nick, boolean certified, int maxWidth) {
            // Reserves dip2px(22) pixels beside the nick for the certification icon when it is
            // shown.
            if (certified) {
                nick.setMaxWidth(maxWidth - Utils.dip2px(22));
            } else {
                nick.setMaxWidth(maxWidth);
            }
        }

    }


    //空的占位，用于某一些功能模块 关闭时使用
    public static class SpaceViewHolder extends RecyclerView.ViewHolder {
        public SpaceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @BindView(R.layout.nim_emoji_layout)
        public LinearLayout lyContent;
    }

    /**
     * This constructor does not call ButterKnife.bind itself.
     */
    public static class FooterAdViewHolder extends BaseViewHolder {
        public FooterAdViewHolder(View view) {
            super(view);
        }

        @BindView(R.layout.nim_image_layout_multi_touch)
        public View lyFooter;
    }

    //底部加载更多
    public static class FooterLoadingViewHolder extends BaseViewHolder {
        public FooterLoadingViewHolder(View view) {
            super(view);
        }

        @BindView(cn.cyrilin.base.R.layout.view_guess_like_compose)
        ProgressBar progressBar01;
        @BindView(2131494216)
        TextView txtProgressName;

        @BindView(cn.cyrilin.base.R.layout.md_stub_progress_indeterminate)
        public LinearLayout layoutFooter;
    }

    //用户加载更多
    public static class LoadingMoreViewHolder extends BaseViewHolder {
        public LoadingMoreViewHolder(View view) {
            super(view);
        }
    }

    public static class RecommendForUViewHolder extends RecyclerView.ViewHolder {
        public RecommendForUViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @BindView(cn.cyrilin.base.R.layout.live_net_info_layout)
        ImageView ivDefaultState;
        @BindView(2131494169)
        TextView tvDefaultState;
        @BindView(cn.cyrilin.base.R.layout.srl_classics_footer)
        LinearLayout orderDefaultState;

        public void setTopMargin(int topMargin) {
            // Casts to LinearLayout.LayoutParams, so the image's parent must be a LinearLayout;
            // the margin is changed on the existing params object.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivDefaultState.getLayoutParams();
            params.topMargin = topMargin;
        }

        public void setViewData(int resId, String value) {
            // resId must be a drawable resource; a null value shows as empty text.
            ivDefaultState.setImageResource(resId);
            tvDefaultState.setText(value);
        }
    }

    /** The "guess you like" footer row of the search result lists (layout view_guess_like_footer). */
    public static class FooterGuessViewHolder extends RecyclerView.ViewHolder {
        TextView tvFooterContent;
        public View lyFooter;

        public FooterGuessViewHolder(View view) {
            super(view);
            // findViewById returns null when the id is absent, so unlike the ButterKnife fields
            // these may be null.
            tvFooterContent = view.findViewById(R.id.tv_footer_content);
            lyFooter = view.findViewById(R.id.ly_footer);
        }
    }
}
