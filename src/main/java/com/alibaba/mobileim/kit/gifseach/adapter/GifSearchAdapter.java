/*
 * Shows GIF search results in a RecyclerView, one WXNetworkImageView per GifModel in the list
 * given to the constructor. When a row is bound, its adapter position is stored as the row view's
 * tag. The adapter is the click listener for every row; it reads that tag back and passes the
 * position to the listener registered with setOnItemClickListener. Image loads mark the image view
 * with a boolean under the gif_iv key: false when the load starts and true on success.
 */
package com.alibaba.mobileim.kit.gifseach.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.kit.gifseach.model.GifModel;
import com.alibaba.sdk.android.R;

import java.util.List;

public class GifSearchAdapter extends RecyclerView.Adapter<GifSearchAdapter.ViewHolder>
        implements View.OnClickListener {

    private static final String TAG = "GifSearchAdapter";

    private Context mContext;
    /**
     * Kept by reference, so the caller's later changes to this list are what getItemCount and
     * binding see.
     */
    private List<GifModel> mGifList;

    public GifSearchAdapter(Context context, List<GifModel> listdata) {
        mContext = context;
        this.mGifList = listdata;
    }

    @Override
    public GifSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.aliwx_gif_search_item_layout,
                viewGroup, false);
        final GifSearchAdapter.ViewHolder h = new GifSearchAdapter.ViewHolder(root);
        // One listener instance serves all rows, so the clicked position has to come from the tag
        // set in onBindViewHolder.
        root.setOnClickListener(this);
        return h;
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The cast unboxes the Integer that was boxed from the position at bind time.
            mOnItemClickListener.onItemClick(v,(int) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Set again on every bind so a recycled view reports its current position, not an old one.
        viewHolder.itemView.setTag(position);
        GifModel model = mGifList.get(position);
        String url = model.getMain();
        // Only an is_animated value of 1 takes the animated path; any other value, such as 0 or 2,
        // loads a still image.
        int gifFlag = (int)model.getIs_animated();
        if (!TextUtils.isEmpty(url)) {
            // Reset to false before each load so a recycled view does not keep the success mark of
            // its previous item.
            viewHolder.gifView.setTag(R.id.gif_iv, false);
            viewHolder.gifView.setDefaultImageResId(R.drawable.aliwx_default_gallery_image_gray);
            viewHolder.gifView.setSuccListener(new BaseImageLoadFeature.LoadSuccListener() {
                @Override
                public void onSuccess(ImageView imageView, String instance, Drawable successPicDrawable, boolean bFromCache, Object... params) {
                    WxLog.d(TAG,"gifsearch onsuccess:"+instance);
                    imageView.setTag(R.id.gif_iv, true);
                }
            });
            // image type 0 loads as animated gif, 1 as a still image
            if (gifFlag == 1) {
                String urlGif = url;
                viewHolder.gifView.setImageUrl(new IMImageViewConfig(urlGif).setImageType(0));
            } else {
                viewHolder.gifView.setImageUrl(new IMImageViewConfig(url).setImageType(1));
            }

        } else {
            // With no URL, only the placeholder is set and no load starts.
            viewHolder.gifView.setDefaultImageResId(R.drawable.aliwx_default_gallery_image_gray);
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are unique but not tied to item content.
        return (long) position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mGifList == null ? 0 : mGifList.size();
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder
    {
        WXNetworkImageView gifView;

        public ViewHolder(View itemView)
        {
            super(itemView);

            // The same id is used for this lookup and as the tag key during binding.
            gifView = (WXNetworkImageView) itemView.findViewById(R.id.gif_iv);
        }
    }

    /**
     * Clicks are ignored until a listener is set.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }



}
