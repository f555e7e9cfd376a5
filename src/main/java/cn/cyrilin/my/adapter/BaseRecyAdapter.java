/*
 * Feeds a RecyclerView from a list and adds page-by-page loading, along with reusable holders for
 * product cards, empty states, footers, headers and spacers. For a LinearLayoutManager list, the
 * constructor adds a scroll listener. When scrolling stops near the end, that listener asks the
 * load-more listener for the next page and sets loading. setData appends the page, clears loading
 * and uses the page size to decide whether another page may follow; notifyEmptyLoaded ends paging.
 * Subclasses create and bind the holders.
 */
package cn.cyrilin.my.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.order.adapter.OnRvItemClickListener;
import cn.cyrilin.order.adapter.OnRvLoadMoreListener;
import cn.cyrilin.order.adapter.OnRvScrollChangedListener;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.SquareLayout;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.bumptech.glide.Glide;
import com.renvazo.widget.data.model.ThwartContent;

import java.util.List;

public abstract class BaseRecyAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * View-type codes, all distinct; this class does not override getItemViewType, so they only
     * take effect in subclasses that return them.
     */
    protected static final int _HEADER=9;
    protected static final int _FOOTER=2;
    protected static final int _FOOT_LOADING=1;
    protected static final int _ITEM_BODY=3;
    protected static final int _EMPTY_BODY=4;
    protected static final int _RECOMMEND_FU_HEADER=8;
    protected static final int EMPTY_FOOTER=7;

    /**
     * Backing list, shared by reference with the caller; setData appends to it, while getItemCount
     * treats null as zero items.
     */
    protected List<T> mDatas;
    protected int mLayoutId;
    protected RecyclerView mRecyclerView;
    /**
     * Last view inflated by either inflateView overload, replaced on every call.
     */
    private View mView;
    /**
     * Static, so it holds the context of the most recently built adapter; the static view
     * holders below take the context of their own item view.
     */
    public static Context mContext;
    protected OnRvLoadMoreListener mOnLoadMoreListener;
    protected OnRvItemClickListener mOnItemClickListener;
    protected OnRvScrollChangedListener mOnRvScrollChangedListener;

    /**
     * loading blocks repeat load-more calls until setData or notifyEmptyLoaded clears it. needMore
     * starts false, so no load-more fires until a setData delivers a full page.
     */
    protected boolean loading;
    protected boolean needMore;
    /**
     * Lead distance in positions: load-more fires once the last fully visible position plus this
     * value reaches the item count.
     */
    protected int visibleCount=5;
    protected LinearLayoutManager mLinearLayoutManager;

    public BaseRecyAdapter(RecyclerView recyclerView,List<T> data, int layoutId) {
        mRecyclerView=recyclerView;
        mContext=mRecyclerView.getContext();
        mDatas = data;
        mLayoutId = layoutId;
        // Paging exists only for a LinearLayoutManager (GridLayoutManager extends it); with
        // another manager, or none set yet when the adapter is built, no listener is added and
        // load-more never fires.
        if(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager){
            mLinearLayoutManager= (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Example: with 20 items and the last fully visible position at 15, 15 + 5 =
                    // 20 >= 20, so the bottom counts as reached; at position 14 the sum is 19 and
                    // it does not.
                    boolean isBottom=mLinearLayoutManager.findLastCompletelyVisibleItemPosition()+visibleCount >= mLinearLayoutManager.getItemCount();
                    // Checked only when scrolling settles to idle, so a fling toward the end
                    // triggers at most once, when it stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&  isBottom && !loading && needMore) {
                       if(mOnLoadMoreListener!=null){mOnLoadMoreListener.onLoadMore();}
                        // Set even when no listener is registered, so paging stays blocked until
                        // setData or notifyEmptyLoaded runs.
                        loading=true;//防止多次加载回调
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if(mOnRvScrollChangedListener!=null){mOnRvScrollChangedListener.onScrolled(dx,dy);}
                }
            });
        }
    }
    public View inflateView(ViewGroup parent){
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the
        // view itself.
        mView= LayoutInflater.from(parent.getContext()).inflate(mLayoutId,parent,false);
        return mView;
    }
    public View inflateView(ViewGroup parent,int layoutId){
        mView= LayoutInflater.from(parent.getContext()).inflate(layoutId,parent,false);
        return mView;
    }
    @Override
    public int getItemCount() {
        // Counts data items only; any header, footer or empty row a subclass shows must be added
        // in an override.
        return mDatas==null?0:mDatas.size();
    }

    public void setLoadMoreListener(OnRvLoadMoreListener onLoadMoreListener) {
         mOnLoadMoreListener=onLoadMoreListener;
    }
    public void setOnItemClickListener(OnRvItemClickListener<T> onItemClickListener) {
          mOnItemClickListener=onItemClickListener;
    }
    public void setOnRvScrollChangedListener(OnRvScrollChangedListener onRvScrollChangedListener) {
         mOnRvScrollChangedListener=onRvScrollChangedListener;
    }
    /**
     * Appends a page rather than replacing the list. Example with pageSize 20: a page of 20 sets
     * needMore, so the next scroll to the end asks for more; a page of 13 leaves it false and
     * paging stops. A null page clears both flags and still refreshes.
     */
    public void setData(List<T> data,int pageSize) {
        loading=false;//停止加载
        needMore=false;//停止加载
        if(data!=null) {
            if(data.size()==pageSize){
                needMore=true;//全权由页码控制
            }
            // mDatas must be non-null here; a null list given to the constructor makes this throw.
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }
    public void setData(List<T> data) {
        // Assumes a page size of 20; callers using another size must pass it.
        setData(data,20);
    }

    /**
     * Ends paging without touching the data; after a request that yields nothing, this or setData
     * is the only way loading goes back to false.
     */
    public void notifyEmptyLoaded() {
        loading=false;//停止加载
        needMore=false;//停止加载
        notifyDataSetChanged();
    }

    /**
     * Product card holder filled by setViewData from one ThwartContent item; each optional text
     * row sets its visibility in both branches, so a recycled holder does not keep the previous
     * row's visibility.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.promotion_pic)
        TextView promotionPic;
        @Bind(R.id.timeLabel)
        TextView timeLabel;
        @Bind(R.id.mode_status)
        TextView modeStatus;
        @Bind(R.id.image_layout)
        SquareLayout imageLayout;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.product_price)
        TextView productPrice;
        @Bind(R.id.product_store_price)
        TextView productStorePrice;
        @Bind(R.id.product_category)
        TextView productCategory;
        @Bind(R.id.ivAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tvArtisanNick)
        TextView tvArtisanNick;
        @Bind(R.id.gif_view)
        StarLevelGifView gifView;
        @Bind(R.id.artisaninfo)
        RelativeLayout artisaninfo;
        @Bind(R.id.layoutContent)
        public LinearLayout layoutContent;
        @Bind(R.id.layoutItem)
        RelativeLayout layoutItem;

        public ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // 0.7 dp on each side, converted to pixels for this device; the cast below holds only
            // while layoutItem is the item root placed in the RecyclerView.
            int offset=Utils.dip2px(itemView.getContext(),0.7f);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutItem.getLayoutParams();
            params.setMargins(offset,0,offset,0);
            layoutItem.setLayoutParams(params);
        }
        public void setViewData(ThwartContent data) {
            // Glide is only called on the main thread; off it the image keeps whatever it showed
            // before, and an empty URI on the main thread shows the default image.
            if(!StringUtil.isEmptyUri(data.getImageUrl())&& Utils.isOnMainThread()){
                try{
                    Glide.with(itemView.getContext()).load(NetUtils.urlString(data.getImageUrl(),image))
                            .dontAnimate()
                            .error(R.drawable.default_empty_product_image)
                            .into(image);
                }catch (Exception e){
                    image.setImageResource(R.drawable.default_empty_product_image);
                }
            }else if(Utils.isOnMainThread()){
                Glide.clear(image);
                image.setImageResource(R.drawable.default_empty_product_image);
            }
            name.setText(data.getProductName());
            // The store price is shown struck through with a currency sign: for "99" the text is
            // "￥99" and the span covers characters 0 to 3, the whole string.
            if(!StringUtil.isEmpty(data.getStorePrice())){
                productStorePrice.setVisibility(View.VISIBLE);
                String stringStorePrice="￥"+data.getStorePrice();
                SpannableString sp = new SpannableString(stringStorePrice);
                sp.setSpan(new StrikethroughSpan(), 0, stringStorePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                productStorePrice.setText(sp);
            }else{
                productStorePrice.setVisibility(View.GONE);
            }

            if(!StringUtil.isEmpty(data.getPrice())){
                productPrice.setVisibility(View.VISIBLE);
                // getPrice must parse as a double, or parseDouble throws NumberFormatException.
                productPrice.setText(Utils.getAutoFormatPrice(Double.parseDouble(data.getPrice()),false, 11,16,11));
            }else{
                productPrice.setVisibility(View.GONE);
            }

            if(!StringUtil.isEmpty(data.getProductCategory())){
                productCategory.setVisibility(View.GONE);
                productCategory.setText(data.getProductCategory());
            }else{
                productCategory.setVisibility(View.GONE);
            }
            // The avatar is circle-cropped and falls back to the default head image on a load
            // error or if Glide throws.
            if(data.getArtisan()!=null){
                ThwartContent.Artisan entity=data.getArtisan();
                artisaninfo.setVisibility(View.VISIBLE);
                gifView.setLevel(entity.artisanLevel,entity.artisanGlory,"");
                tvArtisanNick.setText(entity.nick);
                if(!StringUtil.isEmptyUri(entity.avatar)&& Utils.isOnMainThread()){
                    try{
                        Glide.with(itemView.getContext()).load(NetUtils.urlString(entity.avatar,ivAvatar))
                                .placeholder(R.drawable.img_head_default)
                                .error(R.drawable.img_head_default)
                                .transform(new GlideCircleTransform(itemView.getContext()))
                                .into(ivAvatar);
                    }catch (Exception e){
                        ivAvatar.setImageResource(R.drawable.img_head_default);
                    }
                }
            }else{
                artisaninfo.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(data.activeTagName)){
                promotionPic.setVisibility(View.GONE);
            }else{
                promotionPic.setVisibility(View.VISIBLE);
                promotionPic.setText(data.activeTagName);
            }
            if(TextUtils.isEmpty(data.timeLabel)){
                timeLabel.setVisibility(View.GONE);
            }else{
                timeLabel.setVisibility(View.VISIBLE);
                timeLabel.setText(data.timeLabel);
                // promotionPic's visibility was set just above, so this depends on that order:
                // with a tag shown its top margin is 0, without one it is 4 dp; the margin changes
                // only when a time label exists.
                if(promotionPic.getVisibility()==View.VISIBLE){
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) promotionPic.getLayoutParams();
                    lp.topMargin=0;
                }else{
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) promotionPic.getLayoutParams();
                    lp.topMargin=Utils.dip2px(BaseApplication.getInstance(),4);
                }
            }
        }

    }
    /**
     * Empty-state holder; setViewData replaces both image and text each time, so one holder can
     * show different empty states.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_default_state)
        ImageView ivDefaultState;
        @Bind(R.id.tv_default_state)
        TextView tvDefaultState;
        @Bind(R.id.order_default_state)
        LinearLayout orderDefaultState;
        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
        public void setViewData(int rid, String message) {
            ivDefaultState.setImageResource(rid);
            tvDefaultState.setText(message);
        }
    }
    /**
     * Loading footer with no data method; whoever binds it changes these views directly.
     */
    public static class FooterLoadingViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.progressBar01)
        ProgressBar progressBar01;
        @Bind(R.id.txtProgressName)
        TextView txtProgressName;
        @Bind(R.id.layout_footer)
        public LinearLayout layoutFooter;
        public FooterLoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    /**
     * Footer holding a text and a container; lyFooter is public and typed as a plain View.
     */
    public static class FooterGuessViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_footer_content)
        TextView tvFooterContent;
        @Bind(R.id.ly_footer)
        public View lyFooter;
        public FooterGuessViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    /**
     * Header holder exposing one public container layout.
     */
    public static class RecommendForUViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.ly_header)
        public LinearLayout lyHeader;
        public RecommendForUViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    /**
     * Spacer holder exposing one public content layout.
     */
    public static class SpaceViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.ly_content)
        public LinearLayout lyContent;
        public SpaceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
