/*
 * Builds the cover pages on demand. instantiateItem picks a page by item type, adds it full size
 * to the container and returns the view itself as the page key, which isViewFromObject compares by
 * identity. The adapter keeps one video view, and each video page reuses it after detaching it
 * from any earlier parent. getItemPosition answers POSITION_NONE, so notifyDataSetChanged makes
 * the pager destroy and rebuild every page.
 */
package com.renvazo.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.base.product.model.MediaEntity;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.product.R;
import com.renvazo.product.video.ProductVideoView;
import com.renvazo.product.video.VideoActionListener;

import java.util.List;

/**
 * Pager of the product cover: one page an item. An item is a picture url (String) or a
 * MediaEntity; a video MediaEntity gets a ProductVideoView (kept as videoView, the one the page
 * plays), any other item an ImageView. A tap on a picture page reports its position.
 */
public class ProductImageAdapter extends PagerAdapter {

    public interface OnProductImageClickListener {
        void onClick(int index);
    }

    public interface CallInitVideoView {
        void call();
    }

    private final Context mContext;
    private final List<?> mList;
    private final VideoActionListener mVideoActionListener;
    private OnProductImageClickListener mOnProductImageClickListener;
    private CallInitVideoView mCallInitVideoView;
    /**
     * Either the one passed in, the one set later, or the one created by the first video page. It
     * survives destroyItem, so it can be reused.
     */
    private ProductVideoView videoView;

    public ProductImageAdapter(Context context, List<?> list) {
        this(context, list, null, null);
    }

    /** The third argument is a video view to reuse for the video page (may be null). */
    public ProductImageAdapter(Context context, List<?> list, ProductVideoView videoView,
                               VideoActionListener videoActionListener) {
        mContext = context;
        mList = list;
        this.videoView = videoView;
        mVideoActionListener = videoActionListener;
    }

    public void setOnProductImageClickListener(OnProductImageClickListener listener) {
        mOnProductImageClickListener = listener;
    }

    public void setCallInitVideoView(CallInitVideoView callInitVideoView) {
        mCallInitVideoView = callInitVideoView;
    }

    public ProductVideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(ProductVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Object item = mList.get(position);
        View page;
        if (item instanceof MediaEntity && ((MediaEntity) item).isVideo()) {
            MediaEntity media = (MediaEntity) item;
            // A View can have only one parent, so a reused view is removed from its old container
            // before addView below.
            if (videoView == null) {
                videoView = new ProductVideoView(mContext);
            } else if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoView.setVideoActionListener(mVideoActionListener);
            // Loads the video from the item's value, size and duration before the cover is shown.
            videoView.setUp(media.getValue(), media.getWidth(), media.getHeight(), media.getDuration());
            if (videoView.thumbImageView != null) {
                HImageLoader.load(mContext, NetUtils.url(media.getCoverUrl(), videoView.thumbImageView),
                        videoView.thumbImageView);
            }
            // Runs each time a video page is built, after setUp, so the caller can finish setting
            // up the view.
            if (mCallInitVideoView != null) {
                mCallInitVideoView.call();
            }
            page = videoView;
        } else {
            // A MediaEntity that is not a video shows its value as a picture. Any other item is
            // turned into a string and used as the url.
            String url = item instanceof MediaEntity ? ((MediaEntity) item).getValue() : String.valueOf(item);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            HImageLoader.load(mContext, NetUtils.url(url, imageView), R.drawable.base_placeholder_empty, imageView);
            // position is captured when the page is built. Because pages are rebuilt on every
            // change, it stays current.
            imageView.setOnClickListener(v -> {
                if (mOnProductImageClickListener != null) {
                    mOnProductImageClickListener.onClick(position);
                }
            });
            page = imageView;
        }
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // For the video page this only detaches videoView. The field still holds it for the next
        // instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE treats every page as gone, forcing a rebuild after each data change.
        return POSITION_NONE;
    }
}
