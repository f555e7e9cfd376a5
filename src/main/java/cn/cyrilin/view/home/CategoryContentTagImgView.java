/*
 * Horizontal row of up to three image tags, each with an image, a caption and a clickable
 * container. The constructor inflates the layout into this view and binds the nine fields. setData
 * fills slots from the front of the list and loads each image with Glide. It sets each caption and
 * click handler, and hides unused slots. Clicks go to the listener set through
 * setOnLabelClickListener, which is read at click time, so it can be set before or after setData.
 */
package cn.cyrilin.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.NetUtils;

import com.bumptech.glide.Glide;
import com.renvazo.widget.data.model.CategoryDetailItemTagContentData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 选中分类的图片类型标签内容表现view
 */
public class CategoryContentTagImgView extends LinearLayout {

    @Bind(R.id.iv_category_1) ImageView ivCategory1;
    @Bind(R.id.tv_category_1) TextView tvCategory1;
    @Bind(R.id.ly_category_1) LinearLayout lyCategory1;
    @Bind(R.id.iv_category_2) ImageView ivCategory2;
    @Bind(R.id.tv_category_2) TextView tvCategory2;
    @Bind(R.id.ly_category_2) LinearLayout lyCategory2;
    @Bind(R.id.iv_category_3) ImageView ivCategory3;
    @Bind(R.id.tv_category_3) TextView tvCategory3;
    @Bind(R.id.ly_category_3) LinearLayout lyCategory3;

    /**
     * May stay null; every click handler checks it, so clicks then do nothing.
     */
    private OnLabelClickListener mOnLabelClickListener;
    public interface OnLabelClickListener {
        public void onClick(CategoryDetailItemTagContentData tag);
    }


    public CategoryContentTagImgView(Context context) {
        this(context, null);
    }

    public CategoryContentTagImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here; the layout is attached to this view, so
     * ButterKnife.bind(this) finds its ids among this view's children.
     */
    public CategoryContentTagImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_category_content_tag_img, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Needs the views bound by the constructor; the list itself is kept by the handlers and read
     * again on each click.
     */
    public void setData(final List<CategoryDetailItemTagContentData> tagContents) {
        // A null or empty list leaves the row exactly as it was, including earlier captions and
        // handlers.
        if (tagContents == null || tagContents.size() == 0) {
            return;
        }
        // Posting delays the image loads until after setData returns; the view itself is passed to
        // NetUtils.urlString with the URL.
        ivCategory1.post(new Runnable() {
            @Override
            public void run() {
                // Each load is guarded by size, so a list of two loads only the first two images,
                // and the third image view keeps what it had.
                if (tagContents.size() > 0) {
                    Glide.with(getContext()).load(NetUtils.urlString(tagContents.get(0).getImageUrl(), ivCategory1)).into(ivCategory1);
                }
                if (tagContents.size() > 1) {
                    Glide.with(getContext()).load(NetUtils.urlString(tagContents.get(1).getImageUrl(), ivCategory2)).into(ivCategory2);
                }
                if (tagContents.size() > 2) {
                    Glide.with(getContext()).load(NetUtils.urlString(tagContents.get(2).getImageUrl(), ivCategory3)).into(ivCategory3);
                }
            }
        });
        // Slot one is always filled, since the list holds at least one entry here.
        tvCategory1.setText(tagContents.get(0).tagText);
        lyCategory1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBSEventTraceEngine enter and exit calls wrap the handler body.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnLabelClickListener != null) {
                    // get(0) is read when the click happens, so changes made to the list after
                    // setData show up here.
                    mOnLabelClickListener.onClick(tagContents.get(0));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // INVISIBLE keeps the hidden slots' space, so slot one stays in the same place. With one
        // entry, slots two and three are hidden; with two, only slot three is hidden.
        if (tagContents.size() == 1) {
            lyCategory2.setVisibility(INVISIBLE);
            lyCategory3.setVisibility(INVISIBLE);
        } else {
            // Shown again because an earlier call with a shorter list may have hidden it.
            lyCategory2.setVisibility(VISIBLE);
            tvCategory2.setText(tagContents.get(1).tagText);
            lyCategory2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mOnLabelClickListener != null) {
                        mOnLabelClickListener.onClick(tagContents.get(1));
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // With three or more entries the third slot is filled, and entries past index 2 are
            // ignored.
            if (tagContents.size() == 2) {
                lyCategory3.setVisibility(INVISIBLE);
            } else {
                lyCategory3.setVisibility(VISIBLE);
                tvCategory3.setText(tagContents.get(2).tagText);
                lyCategory3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (mOnLabelClickListener != null) {
                            mOnLabelClickListener.onClick(tagContents.get(2));
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns click delivery off.
     */
    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.mOnLabelClickListener = onLabelClickListener;
    }
}
