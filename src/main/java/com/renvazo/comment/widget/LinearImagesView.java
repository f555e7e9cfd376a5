/*
 * Shows up to three thumbnail images in a row and reports taps together with the full-size image
 * list. setData loads the first one to three small URLs into fixed image views with Glide and
 * hides the unused ones. A tap passes the thumbnail's position, 0 to 2, and the large-photo list
 * to the registered listener.
 */
package com.renvazo.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.renvazo.comment.R;

import java.util.ArrayList;

public class LinearImagesView extends LinearLayout {

    @BindView(R.id.riv_pic1)
    RoundImageView rivPic1;
    @BindView(R.id.riv_pic2)
    RoundImageView rivPic2;
    @BindView(R.id.riv_pic3)
    RoundImageView rivPic3;

    private ArrayList<String> mLargePhotos;
    private OnImgClickListener mOnImgClickListener;

    public LinearImagesView(Context context) {
        this(context, null);
    }

    public LinearImagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.comment_pic_50, this, true);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.riv_pic1, R.id.riv_pic2, R.id.riv_pic3})
    void click(View view) {
        // Taps are ignored when there is no listener, and are logged and dropped until setData has
        // supplied the large photos.
        if (null != mOnImgClickListener) {
            if (null == mLargePhotos) {
                LogUtils.e("please setData first");
                return;
            }
            int id = view.getId();
            if (id == R.id.riv_pic1) {
                mOnImgClickListener.onClick(0, mLargePhotos);
            } else if (id == R.id.riv_pic2) {
                mOnImgClickListener.onClick(1, mLargePhotos);
            } else if (id == R.id.riv_pic3) {
                mOnImgClickListener.onClick(2, mLargePhotos);
            }
        }
    }

    /**
     * smallPhotos must hold at least one entry, and entries past the third are ignored. Example:
     * two small URLs show the first two views and hide the third. The large list is kept as given
     * and is not checked against the small list's size.
     */
    public void setData(final ArrayList<String> smallPhotos, ArrayList<String> largePhotos) {
        mLargePhotos = largePhotos;
        rivPic1.setVisibility(VISIBLE);
        Glide.with(getContext()).load(NetUtils.urlString(smallPhotos.get(0), rivPic1)).into(rivPic1);

        // Views two and three are hidden first, so a shorter list set after a longer one does not
        // leave earlier thumbnails visible.
        rivPic2.setVisibility(GONE);
        rivPic3.setVisibility(GONE);
        if (smallPhotos.size() > 1) {
            rivPic2.setVisibility(VISIBLE);
            Glide.with(getContext()).load(NetUtils.urlString(smallPhotos.get(1), rivPic2)).into(rivPic2);
        }
        if (smallPhotos.size() > 2) {
            rivPic3.setVisibility(VISIBLE);
            Glide.with(getContext()).load(NetUtils.urlString(smallPhotos.get(2), rivPic3)).into(rivPic3);
        }
    }

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        mOnImgClickListener = onImgClickListener;
    }

    public interface OnImgClickListener {
        void onClick(int position, ArrayList<String> photos);
    }
}
