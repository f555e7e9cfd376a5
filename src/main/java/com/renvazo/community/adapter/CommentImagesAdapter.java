/*
 * Shows the picked bitmaps for a comment reply, one cell each with a delete button. Every bind
 * scales the bitmap to an 80dp center-cropped thumbnail. Tapping delete passes the cell's position
 * to the OnImageListener, which must remove the bitmap and refresh the list itself.
 */
package com.renvazo.community.adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.community.R;

import java.util.List;

public class CommentImagesAdapter extends BaseRecyAdapter<Bitmap, BaseViewHolder> {

    private OnImageListener mOnChooseListener;
    private int mSpanCount;
    private int mItemWidth;
    private int mMaxCount = 9;

    /**
     * Receives the adapter position of the cell whose delete button was tapped.
     */
    public interface OnImageListener {
        void delete(int position);
    }

    public CommentImagesAdapter(RecyclerView recyclerView, List<Bitmap> dataList) {
        // The layout id is -1 because onCreateViewHolder inflates item_reply_comment_image
        // directly.
        super(recyclerView, dataList, -1);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageChooseViewHolder holder = new ImageChooseViewHolder(inflateView(parent, R.layout.item_reply_comment_image), mItemWidth);
        return holder;
    }

    /**
     * Null or empty data gives 0 cells.
     */
    @Override
    public int getItemCount() {
        return mDatas == null || mDatas.isEmpty() ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {
        if (!(viewHolder instanceof ImageChooseViewHolder)) {
            return;
        }
        ImageChooseViewHolder holder = (ImageChooseViewHolder) viewHolder;

        if (mDatas.size() == mMaxCount || position < getItemCount()) {
            Bitmap bitmap = mDatas.get(position);
            holder.mImage.setTag(true);
            holder.mDelete.setVisibility(View.VISIBLE);
            // Scales and center-crops the bitmap to an 80dp square in pixels.
            Bitmap bitmap1 = ThumbnailUtils.extractThumbnail(bitmap, Utils.dip2px(80), Utils.dip2px(80));
            holder.mImage.setImageBitmap(bitmap1);

        }

        // The handler reports the position from this bind, not the cell's current position.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChooseListener != null) {
                    mOnChooseListener.delete(position);
                }

            }
        });

    }

    /**
     * Holder whose three views are filled by the matching _ViewBinding class.
     */
    public static class ImageChooseViewHolder extends BaseViewHolder {
        @BindView(R.id.square_layout)
        RelativeLayout mSquareLayout;

        @BindView(R.id.image)
        ImageView mImage;

        @BindView(R.id.delete)
        ImageView mDelete;

        public ImageChooseViewHolder(View itemView, int itemWidth) {
            super(itemView);

        }
    }

    public void setOnChooseListener(OnImageListener listener) {
        this.mOnChooseListener = listener;
    }
}
