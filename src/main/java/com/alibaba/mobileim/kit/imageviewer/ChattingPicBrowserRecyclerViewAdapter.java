/*
 * Binds BrowserPicInfo entries to grid cells that load the picture by URL, mark videos with a
 * duration tag, and report taps by position to an OnItemClickListener. The cell size is worked out
 * once in the constructor from the screen width and reused for every bind.
 */
package com.alibaba.mobileim.kit.imageviewer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.kit.imageviewer.ChattingPicBrowserActivity.BrowserPicInfo;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.sdk.android.R;
import com.alibaba.wxlib.util.TimeUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ChattingPicBrowserRecyclerViewAdapter
        extends
        RecyclerView.Adapter<ChattingPicBrowserRecyclerViewAdapter.ViewHolder> {

    private Context mContext;

    private ArrayList<BrowserPicInfo> picList;
    
	/**
	 * Implemented by ChattingPicBrowserActivity, which gets the view and the adapter position of
	 * the tapped cell.
	 */
	public interface OnItemClickListener {
        public void onClick(View view, int position);
    }

    private OnItemClickListener clickListener;

    /**
     * 每个item的width和height
     */
    private int width = 80;

    /**
     * Example: with a screen width of 1080 and spanCount 4, the gaps take 10 * 3 * 2 = 60, so each
     * cell is (1080 - 60) / 4 = 255. spanCount only changes the gap total, since the divisor stays
     * 4.
     */
    public ChattingPicBrowserRecyclerViewAdapter(Context context, ArrayList<BrowserPicInfo> picList,
                                                 int spanCount, OnItemClickListener listener) {
        this.mContext = context;
        this.picList = picList;
        /**
         * 每个item的宽度：屏幕宽度减去间隔的总大小，再除以 4
         */
        width = (DensityUtil.getScreenWidth() - 10 * (spanCount - 1) * 2) / 4;
        this.clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int type) {
        return new ViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.aliwx_chatting_pic_browser_item,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final BrowserPicInfo mediaInfo = picList.get(position);
        ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
        if (lp != null) {
            // Only the height is set from the computed size; the width stays as the layout gives
            // it. A null LayoutParams leaves the inflated size.
            lp.height = width;
            holder.imageView.setLayoutParams(lp);
        }

        // The placeholder, error image and width are reset on every bind, because holders are
        // recycled between items.
        holder.imageView.setEnable(true);
        holder.imageView.setDefaultImageResId(R.drawable.aliwx_default_gallery_image_gray);
        holder.imageView.setIMErrorImageResId(R.drawable.aliwx_default_gallery_image_gray);
        holder.imageView.setDefaultWidth(width);
        String picUrl = mediaInfo.picUrl;
        holder.imageView.setIMImageUrl(picUrl);
        // The listener captures the position given at this bind and is replaced on rebind. A null
        // listener makes taps do nothing.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v, position);
                }
            }
        });
        /**
         * 是否显示视频tag
         */
        if (picList.get(position).isVideo) {
            holder.videoTipLayout.setVisibility(View.VISIBLE);
            holder.videoDurationTextView.setText(TimeUtils
                    .strToFormatTime(mediaInfo.playTime, TimeUnit.SECONDS));
            /**
             * 校准承载视频信息的layout的宽度为imageview宽度。
             */
            caculateVideoTipLayoutSize(holder.imageView, holder.videoTipLayout);
        } else {
            // A recycled holder may still show a previous item's video tag, so non-video items
            // hide it explicitly.
            holder.videoTipLayout.setVisibility(View.GONE);
        }
    }

    private void caculateVideoTipLayoutSize(WXNetworkImageView imageView,
            RelativeLayout videoTipLayout) {
        // Copies the image's layout width, not the computed cell size, and requestLayout makes the
        // tag re-measure with it.
        videoTipLayout.getLayoutParams().width = imageView.getLayoutParams().width;
        videoTipLayout.requestLayout();
    }


    @Override
    public int getItemCount() {
        return picList.size();
    }

    /**
     * Caches the image, the video tag layout and the duration text, found once per inflated item
     * view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        WXNetworkImageView imageView;

        RelativeLayout videoTipLayout;

        TextView videoDurationTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (WXNetworkImageView) itemView.findViewById(R.id.image);
            videoTipLayout = (RelativeLayout) itemView
                    .findViewById(R.id.video_tip_layout);
            videoDurationTextView = (TextView) itemView
                    .findViewById(R.id.video_duration);
        }
    }

    /**
     * Replaces the listener given to the constructor. Null is allowed, since taps check for it.
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
