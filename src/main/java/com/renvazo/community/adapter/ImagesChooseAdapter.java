/*
 * Shows a grid of chosen bitmaps followed by an add tile, with at most mMaxCount images.
 * getItemCount adds one slot for the add tile until the list is full. onBindViewHolder then
 * decides, per position, whether to draw a bitmap with a delete button or the add icon. The image
 * view's tag records which of the two was drawn, and the click handlers read it to call
 * OnChooseListener.add or delete(position). The adapter itself never edits mDatas.
 */
package com.renvazo.community.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.widget.SquareLayout;

import com.renvazo.community.R;

import java.util.List;

public class ImagesChooseAdapter extends BaseRecyAdapter<Bitmap, BaseViewHolder> {

    private int mSpanCount;

    /**
     * Upper bound on images; once mDatas holds exactly this many, the add tile disappears.
     */
    private int mMaxCount = 9;

    private int mItemWidth;

    private OnChooseListener mOnChooseListener;

    public ImagesChooseAdapter(RecyclerView recycler, List<Bitmap> datas) {
        super(recycler, datas, -1);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = inflateView(parent, R.layout.item_choose_image);
        return new ImageChooseViewHolder(itemView, mItemWidth);
    }


    /**
     * Example: 3 bitmaps give 4 slots, three images plus the add tile. 9 bitmaps give 9 slots and
     * no add tile. A null or empty list gives 1 slot, the add tile alone.
     */
    @Override
    public int getItemCount() {
        if (mDatas != null && !mDatas.isEmpty()) {
            if (mDatas.size() == mMaxCount) {
                return mMaxCount;
            }
            return mDatas.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (holder instanceof ImageChooseViewHolder) {
            ImageChooseViewHolder chooseViewHolder = (ImageChooseViewHolder) holder;
            // The last slot is the add tile unless the list is full. With 3 bitmaps and 4 slots,
            // position 3 takes this branch. With an empty list the count is 1, so position 0 lands
            // here and mDatas.get is not reached.
            if (mDatas.size() != mMaxCount && position >= getItemCount() - 1) {
                chooseViewHolder.mImage.setImageResource(R.drawable.icon_evaluation_photo_x);
                // Tag false marks the add tile, which the image click handler below checks before
                // calling add.
                chooseViewHolder.mImage.setTag(false);
                chooseViewHolder.mDelete.setVisibility(View.GONE);
            } else {
                chooseViewHolder.mImage.setImageBitmap(mDatas.get(position));
                chooseViewHolder.mImage.setTag(true);
                chooseViewHolder.mDelete.setVisibility(View.VISIBLE);
            }

            // position is captured when the holder is bound, so delete reports the index this
            // holder was last bound with.
            chooseViewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChooseListener != null) {
                        mOnChooseListener.delete(position);
                    }
                }
            });


            chooseViewHolder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the add tile, tagged false, reacts; a click on a shown bitmap does
                    // nothing here.
                    if (!((boolean) v.getTag())) {
                        mOnChooseListener.add();
                    }
                }
            });

        }
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.mOnChooseListener = listener;
    }

    /**
     * Callback for the two user actions; the adapter only reports them, and the implementer makes
     * any change to the list.
     */
    public interface OnChooseListener {

        void add();

        void delete(int position);
    }


    public static class ImageChooseViewHolder extends BaseViewHolder {


        @BindView(R.id.image)
        ImageView mImage;

        @BindView(R.id.square_layout)
        SquareLayout mSquareLayout;

        @BindView(R.id.delete)
        ImageView mDelete;

        public ImageChooseViewHolder(View itemView, int itemWidth) {
            super(itemView);
        }
    }
}
