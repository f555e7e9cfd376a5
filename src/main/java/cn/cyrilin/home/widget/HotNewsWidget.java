/*
 * Shows a rotating headline ticker made of a left image and a two-page ViewSwitcher. While there
 * are at least two headlines, it slides in the next one every delayTime milliseconds. setData
 * loads the list and fills both pages, then start posts a Handler message; each message calls
 * showNext and posts the next one until stop is set. After each slide-out, the page that just left
 * is refilled with the headline after the visible one, so the hidden page stays one step ahead.
 * current indexes the visible headline, and a click opens that headline. onResume maps to start,
 * while onPause and onDestroy map to stop.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.home.R;
import cn.cyrilin.stat.HomeEventParam;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.stat.AppClickAgent;
import com.renvazo.bi.home.BiHomeCellData;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.HeadlineContent;
import com.renvazo.widget.data.model.HeadlineData;

import java.util.ArrayList;
import java.util.List;

public class HotNewsWidget extends BaseLinearLayoutView {
    @BindView(R.id.switcher) ViewSwitcher switcher;
    @BindView(R.id.head) ImageView head;

    private ArrayList<HeadlineContent> newsList;
    /**
     * Checked by the handler before each step. It is set by stop(), and also by showNext when
     * there are fewer than two headlines.
     */
    private boolean stop = false;
    /**
     * Index into newsList of the headline on the visible page. setData resets it to 0.
     */
    private int current;

    /**
     * Pause between slides, in milliseconds.
     */
    private long delayTime = 3000;
    /**
     * Each message advances one headline and then posts the next. removeMessages(0) first drops
     * any other pending message, so only one message stays queued after each step, even if start
     * was called twice.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!stop) {
                showNext();
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, delayTime);
            }
        }
    };
    private HomeEventParam homeEventParam;

    public HotNewsWidget(Context context) {
        super(context);
        initView(context);
    }

    public HotNewsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotNewsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_hotnews, this);
        setBackgroundResource(R.color.cl_fbf4e2);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ButterKnife.bind(this);
        // Sets the widget's own layout params to full parent width and a fixed 40dp height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(40.0f));
        setLayoutParams(layoutParams);
        // The head image takes 23% of BaseApplication.width. For example, 1080 gives
        // Math.round(248.4) = 248 px.
        int width = Math.round(BaseApplication.width * 23.0f / 100.0f);
        head.getLayoutParams().width = width;

        // ViewSwitcher alternates between exactly two children, so two identical pages are
        // inflated and added.
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_newslayout, null);
        View view2 = LayoutInflater.from(getContext()).inflate(R.layout.item_newslayout, null);
        switcher.addView(view1);
        switcher.addView(view2);
        // New text slides in from the bottom while the old text slides out through the top.
        switcher.setInAnimation(getContext(), R.anim.slide_in_from_bottom);
        switcher.setOutAnimation(getContext(), R.anim.slide_out_to_top);
    }

    public void showNext() {
        if (this.newsList != null && newsList.size() > 1) {
            // current wraps around: with 3 headlines it runs 0, 1, 2, 0.
            current = (current + 1) % newsList.size();
            // Captured before the swap, because afterwards getCurrentView returns the other page.
            final View cur = switcher.getCurrentView();
            switcher.showNext();
            // The listener is replaced on every step. When the slide-out ends, cur is refilled
            // with the headline after current. For example, with 3 headlines and current now 1,
            // cur gets index 2 and is ready to slide in on the next step.
            switcher.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setView(cur, newsList.get((current + 1) % newsList.size()));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // With zero or one headline the rotation halts, because the handler posts nothing
            // further while stop is true.
            stop = true;
        }
    }

    /**
     * Clears every pending message and callback on the handler, so no step runs after this
     * returns.
     */
    public void stop() {
        stop = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts the first step after delayTime, but only when at least two headlines are loaded.
     * Otherwise it just clears the flag.
     */
    public void start() {
        stop = false;
        if (this.newsList != null && newsList.size() > 1) {
            handler.sendEmptyMessageDelayed(0, delayTime);
        }
    }

    /**
     * Fills one switcher page. A colour is applied only when it is non-zero, so a zero value keeps
     * whatever colour the page already had.
     */
    protected void setView(View view, HeadlineContent news) {
        final TextView label = (TextView) view.findViewById(R.id.newslabel);
        final TextView content = (TextView) view.findViewById(R.id.newscontent);
        label.setText(news.getTagText());
        content.setText(news.getDesc());

        if (news.getTagTextColor() != 0) {
            label.setTextColor(news.getTagTextColor());
        }
        if (news.getDescTextColor() != 0) {
            content.setTextColor(news.getDescTextColor());
        }
        if (news.getTagBackGroundColor() != 0) {
            label.setBackgroundColor(news.getTagBackGroundColor());
        }
    }

    @Override public void setData(BaseCellData data) {
        super.setData(data);
        if (null == data) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            if (data instanceof HeadlineData) {
                // getContents must return an ArrayList here, otherwise this cast throws
                // ClassCastException.
                newsList = (ArrayList<HeadlineContent>) data.getContents();
                if (newsList == null || newsList.size() == 0) {
                    setVisibility(GONE);
                    return;
                }
                // Keeps current in step with the visible page, which is filled with item 0 below.
                current = 0;
                HomeEventParam.batchUpdateBIData(newsList, homeEventParam);

                if (newsList.size() > 0) {
                    // The head image always comes from the first headline, not from the one
                    // currently shown.
                    Glide.with(getContext())
                            .load(NetUtils.urlString(newsList.get(0).getImageUrl(), head))
                            .into(head);
                    // The cell background is loaded as a bitmap and applied only once it arrives.
                    // Until then the colour set in initView stays.
                    Glide.with(getContext()).load(NetUtils.urlString(data.getBackGroundImage())).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (bitmap != null) {
                                setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        }
                    });
                    // The visible page gets item 0 and the hidden page item 1, so the first slide
                    // shows item 1. Rotation starts only with two or more items.
                    setView(switcher.getCurrentView(), newsList.get(0));
                    if (newsList.size() > 1) {
                        setView(switcher.getNextView(), newsList.get(1));
                        start();
                    }
                }

                switcher.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads newsList and current at click time, so a tap opens the headline
                        // visible at that moment. The jump comes before the event log and happens
                        // even without biEventParam. Any exception is logged instead of
                        // propagating.
                        try {
                            HeadlineContent headlineContent = newsList.get(current);
                            if (!StringUtil.isEmpty(headlineContent.getOpenUrl())) {
                                JumpUtil.jumpToParseUri(headlineContent.getOpenUrl());
                            }
                            if (headlineContent.biEventParam != null) AppClickAgent.onEvent(view.getContext(),headlineContent.biEventParam.eventId, headlineContent.biEventParam);

                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        }
                    }
                });
            }
        }

    }

    /**
     * Destroying stops the rotation exactly like pausing does.
     */
    @Override public void onDestroy() {
        stop();
    }

    /**
     * Resuming restarts the rotation only if two or more headlines are loaded.
     */
    @Override public void onResume() {
        start();
    }

    @Override public void onPause() {
        stop();
    }

    @Override
    public void setBIData(HomeEventParam homeEventParam) {
        this.homeEventParam = homeEventParam;
    }

    @Override
    public List<BiHomeCellData> checkCellVisiable() {
        // Returns null until a HeadlineData has been set. After that it returns one entry per
        // headline, whether or not it has rotated into view yet.
        if (newsList == null) {
            return null;
        }

        List<BiHomeCellData> contents = new ArrayList<>();
        for (HeadlineContent headlineContent : newsList) {
            contents.add(new BiHomeCellData(headlineContent.contentId, headlineContent.contentType));
        }
        return contents;
    }
}
