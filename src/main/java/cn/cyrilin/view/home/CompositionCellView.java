/*
 * Shows one inserted activity cell on the home screen. setData loads the content's image through
 * Glide as the cell's background, shows a countdown when the content carries a positive one, and
 * makes the image open the content's URL on click. Every constructor calls init, which inflates
 * the layout, binds the two child views and hides the countdown.
 */
package cn.cyrilin.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.stat.AppClickAgent;
import com.renvazo.widget.data.model.CompositionContent;

/**
 * 单条插入式活动item的view层
 */
public class CompositionCellView extends FrameLayout {
    @BindView(R.id.iv_composition_image)
    ImageView imageView;

    @BindView(R.id.count_down_view)
    CountDownTimerView count_down_view;

    /**
     * Target of the last image request, kept so that setData can clear it before starting another.
     * This stops an earlier, slower load from replacing the newer image on a reused cell.
     */
    private SimpleTarget<GlideDrawable> imageTarget;

    public CompositionCellView(Context context) {
        super(context);
        init(null, 0);
    }

    public CompositionCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CompositionCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflating with this as root attaches the layout directly, and ButterKnife binds the
        // views from the returned view.
        final View view = LayoutInflater.from(getContext()).inflate(cn.cyrilin.home.R.layout.view_home_composition_cell, this);
        ButterKnife.bind(this, view);
        count_down_view.setVisibility(View.GONE);
    }

    public void setData(CompositionContent data) {
        // A null argument leaves the cell showing whatever it had before.
        if (null != data) {
            if (imageTarget != null) {
                Glide.clear(imageTarget);
            }
            imageTarget = Glide.with(getContext())
                    .load(NetUtils.urlString(data.getImageUrl()))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // The loaded drawable becomes the view's background, not its image
                            // source.
                            imageView.setBackgroundDrawable(glideDrawable);
                        }
                    });
            // A null, unparseable or non-positive countdown hides the timer, including one that an
            // earlier call made visible.
            if (data.getCountDown() != null) {
                try {
                    long countDown = Long.parseLong(data.getCountDown());
                    if (countDown > 0) {
                        count_down_view.setVisibility(View.VISIBLE);
                        // This is CountDownTimerView's setTargetTime, which subtracts the current
                        // time, so the number is read as an absolute end time in epoch
                        // milliseconds, not as a duration.
                        count_down_view.setTargetTime(countDown);
                    } else {
                        count_down_view.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    count_down_view.setVisibility(View.GONE);
                    LogUtils.e(e.getMessage());
                }
            } else {
                count_down_view.setVisibility(View.GONE);
            }
            // Each call replaces the old listener, so a click uses the latest data. An empty open
            // URL makes the click do nothing, and the event is reported before the jump.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isEmpty(data.getOpenUrl())) {
                        if (data.biEventParam != null) {
                            AppClickAgent.onEvent(v.getContext(), data.biEventParam.eventId, data.biEventParam);
                        }
                        JumpUtil.jumpToParseUri(data.getOpenUrl());
                    }
                }
            });
            invalidate();
        }
    }
}
