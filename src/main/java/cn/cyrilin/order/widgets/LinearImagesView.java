/*
 * Compound view showing up to three thumbnail pictures in a row. setData loads the first one to
 * three URLs into the image views and keeps the large-photo list. A tap on a picture reports its
 * index and that list to the registered OnImgClickListener. setData must come before taps can be
 * reported.
 */
package cn.cyrilin.order.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.widget.RoundImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class LinearImagesView extends LinearLayout {
    @Bind(R.id.riv_pic1)
    RoundImageView   rivPic1;
    @Bind(R.id.riv_pic2)
    RoundImageView   rivPic2;
    @Bind(R.id.riv_pic3)
    RoundImageView   rivPic3;
    /**
     * Passed whole to the listener on every tap. It stays null until setData runs, and click uses
     * that null to detect a missing setData.
     */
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

        // With attachToRoot true, the layout's children become children of this view. This must
        // happen before ButterKnife.bind so the three ids can be found.
        LayoutInflater.from(context).inflate(R.layout.comment_pic_50, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Maps the tapped view to a position: riv_pic1 gives 0, riv_pic2 gives 1, riv_pic3 gives 2.
     */
    @OnClick({R.id.riv_pic1, R.id.riv_pic2, R.id.riv_pic3})
    void click(View v) {
        // With no listener, a tap does nothing. With a listener but no setData yet, the tap only
        // logs an error.
        if (mOnImgClickListener != null) {
            if (mLargePhotos == null) {
                LogUtils.e("please setData first");
                return;
            }
            switch (v.getId()) {
                case R.id.riv_pic1:
                    mOnImgClickListener.onClick(0, mLargePhotos);
                    break;
                case R.id.riv_pic2:
                    mOnImgClickListener.onClick(1, mLargePhotos);
                    break;
                case R.id.riv_pic3:
                    mOnImgClickListener.onClick(2, mLargePhotos);
                    break;
            }
        }
    }

    /**
     * photos must hold at least one entry, because get(0) runs unconditionally. Entries past the
     * third are ignored. For example, two photos show pic1 and pic2 and leave pic3 GONE.
     * large_photos is stored as given, with no check against the size of photos.
     */
    public void setData(ArrayList<String> photos, ArrayList<String> large_photos) {
        mLargePhotos = large_photos;

        rivPic1.setVisibility(VISIBLE);
        Glide.with(getContext()).load(NetUtils.urlString(photos.get(0), rivPic1)).into(rivPic1);


        // Hiding both first resets a reused view. A second call with one photo then hides images
        // left visible by an earlier three-photo call.
        rivPic2.setVisibility(GONE);
        rivPic3.setVisibility(GONE);
        if (photos.size() > 1) {
            rivPic2.setVisibility(VISIBLE);
            Glide.with(getContext()).load(NetUtils.urlString(photos.get(1), rivPic2)).into(rivPic2);
        }
        if (photos.size() > 2) {
            rivPic3.setVisibility(VISIBLE);
            Glide.with(getContext()).load(NetUtils.urlString(photos.get(2), rivPic3)).into(rivPic3);
        }
    }

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        mOnImgClickListener = onImgClickListener;
    }

    public interface OnImgClickListener {
        void onClick(int position, ArrayList<String> imgs);
    }
}
