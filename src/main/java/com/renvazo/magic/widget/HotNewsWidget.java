/*
 * Shows hot-news rows that slide up page by page. Setting data trims the list to whole pages,
 * fills the ViewSwitcher's two views with the first two pages, and starts a Handler that flips
 * views every three seconds. When there are more than two pages, each view is refilled after it
 * slides away with the page after the one now shown, so two views cycle through the list.
 * pageStart maps each view to its first row, so a tap on the switcher opens and reports that row,
 * while a tap elsewhere on the widget opens the widget-level link. Pause and destroy stop the
 * ticks; resume restarts them.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.views.BaseLinearLayoutView;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetHotNewContent;
import com.renvazo.widget.model.HomeWidgetHotNewsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotNewsWidget extends BaseLinearLayoutView {

    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.switcher)
    ViewSwitcher switcher;

    /**
     * Rows after trimming to a whole number of pages; null until hot-news data has been applied.
     */
    private ArrayList<HomePageWidget<HomeWidgetHotNewContent>> newsList;
    /**
     * Rows per page: the smaller of the data's row count and its number of items.
     */
    private int newsRowCount = 1;
    /**
     * Between ticks, the first row of the page loaded into the hidden view; refreshNextPage may
     * park it at -newsRowCount so the next tick's increment wraps it to 0.
     */
    private int current;
    /**
     * Index of the first row that each page view currently shows.
     */
    private final Map<View, Integer> pageStart = new HashMap<>();
    /**
     * Row views of the two switcher pages, in order; each list is also its page's tag, which is
     * how setView finds the rows.
     */
    private ArrayList<View> itemList1 = new ArrayList<>();
    private ArrayList<View> itemList2 = new ArrayList<>();

    private boolean stop = false;
    private long delayTime = 3 * 1000;
    /**
     * Position prefix given with the data, combined with a row index by
     * HomeBiDataHandler.getSpmAtIndex when a click is reported.
     */
    private String spm;

    private HomeEventParam mHomeEventParam;

    /**
     * Each message 0 flips one page and queues the next tick; removing pending 0 messages first
     * leaves a single tick queued. Once stop is set, the next message returns early and the chain
     * ends.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (stop) {
                return;
            }
            showNext();
            handler.removeMessages(0);
            sendEmptyMessageDelayed(0, delayTime);
        }
    };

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

    /**
     * Inflates the strip into this view at 40dp tall, with the head image a quarter of
     * BaseApplication.width wide, e.g. 270 px for 1080. ButterKnife.bind must follow the inflate
     * because head and switcher live in the inflated layout.
     */
    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(cn.cyrilin.base.R.layout.view_home_hotnews, this);
        this.setBackgroundResource(cn.cyrilin.base.R.color.cl_f1e9da);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        ButterKnife.bind(this);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(40));
        setLayoutParams(params);

        int w = Math.round(BaseApplication.width * 25f / 100);
        head.getLayoutParams().width = w;
    }

    /**
     * 自动滚动热门
     */
    public void showNext() {
        // Three or fewer rows never rotate; setting stop here also ends the Handler chain at its
        // next tick.
        if (null == newsList || newsList.size() <= 3) {
            stop = true;
            return;
        }
        current += newsRowCount;
        // The outgoing view is kept so it can be refilled once off screen; refilling it now would
        // change rows while they are still visible.
        final View cur = switcher.getCurrentView();
        switcher.showNext();
        switcher.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    refreshNextPage(cur);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Example with one row per page and five rows: successive ticks load rows 2, 3 and 4 into the
     * hidden view; after row 4 the end is reached and current becomes -1, so the next tick yields
     * 0 and loading restarts at row 0. With two pages or fewer nothing is reloaded, current is
     * reset to newsRowCount, and the two filled views just alternate.
     */
    private void refreshNextPage(View view) {
        if (newsList.size() / newsRowCount > 2 && current + newsRowCount <= newsList.size()) {
            setView(view, new ArrayList<>(newsList.subList(current, current + newsRowCount)));
            pageStart.put(view, current);
            if ((current + newsRowCount) >= newsList.size()) {
                current = -newsRowCount;
            }
        } else {
            current = newsRowCount;
        }
    }

    /**
     * Sets the flag checked in handleMessage and drops every queued message and callback of the
     * handler.
     */
    public void stop() {
        stop = true;
        handler.removeCallbacksAndMessages(null);
    }

   /**
    * Queues the first tick after delayTime, but only when more than three rows exist.
    */
   public void start() {
        stop = false;
        if (null == newsList || newsList.size() <= 3) {
            return;
        }
        handler.sendEmptyMessageDelayed(0, delayTime);
    }

    /**
     * Builds the two pages once, each with newsRowCount single-row views, and sets the slide-up
     * animations. Later calls return at once, so the row count used here stays fixed for the
     * switcher's lifetime.
     */
    private void initViewSwitcherChildView() {
        if (switcher.getChildCount() > 0) {
            return;
        }

        View view1 = LayoutInflater.from(this.getContext()).inflate(cn.cyrilin.base.R.layout.item_newslayout, null);
        View view2 = LayoutInflater.from(this.getContext()).inflate(cn.cyrilin.base.R.layout.item_newslayout, null);
        LinearLayout layout1 = (LinearLayout) view1.findViewById(cn.cyrilin.base.R.id.news_root_layout);
        LinearLayout layout2 = (LinearLayout) view2.findViewById(cn.cyrilin.base.R.id.news_root_layout);
        itemList1.clear();
        itemList2.clear();
        view1.setTag(itemList1);
        view2.setTag(itemList2);
        for (int i = 0; i < newsRowCount; i++) {
            View v1 = LayoutInflater.from(this.getContext()).inflate(cn.cyrilin.base.R.layout.item_single_newslayout, null);
            View v2 = LayoutInflater.from(this.getContext()).inflate(cn.cyrilin.base.R.layout.item_single_newslayout, null);
            layout1.addView(v1);
            layout2.addView(v2);
            itemList1.add(v1);
            itemList2.add(v2);
        }
        view1.setTag(itemList1);
        view2.setTag(itemList2);
        switcher.addView(view1);
        switcher.addView(view2);
        switcher.setInAnimation(this.getContext(), cn.cyrilin.base.R.anim.slide_in_from_bottom);
        switcher.setOutAnimation(this.getContext(), cn.cyrilin.base.R.anim.slide_out_to_top);
    }

    /**
     * The tag must be the row list set in initViewSwitcherChildView. If the page's row count
     * differs from the number of items, the page is left unchanged.
     */
    protected void setView(View view, ArrayList<HomePageWidget<HomeWidgetHotNewContent>> list) {
        List<View> allList = (ArrayList<View>) view.getTag();
        if (allList.size() == list.size()) {
            for (int i = 0; i < list.size(); i++) {
                setSingleNewsData(allList.get(i), list.get(i).data);
            }
        }
    }

    /**
     * A colour of 0 means unset and keeps the row's current colour; a non-zero tag background
     * becomes a fill with 1.5dp rounded corners.
     */
    private void setSingleNewsData(View view, HomeWidgetHotNewContent data) {
        TextView newslabel = (TextView) view.findViewById(cn.cyrilin.base.R.id.newslabel);
        TextView newscontent = (TextView) view.findViewById(cn.cyrilin.base.R.id.newscontent);

        newslabel.setText(data.getTagText());
        newscontent.setText(data.getDesc());

        if (data.getTagTextColor() != 0) {
            newslabel.setTextColor(data.getTagTextColor());
        }

        if (data.getDescTextColor() != 0) {
            newscontent.setTextColor(data.getDescTextColor());
        }

        if (data.getTagBackGroundColor() != 0) {
            int radius = Utils.dip2px(1.5f);
            int nFillColor = data.getTagBackGroundColor();//内部填充颜色

            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setColor(nFillColor);
            gd.setCornerRadius(radius);
            newslabel.setBackground(gd);
        }
    }

    @Override
    public void setData(BaseCellData data) {
        super.setData(data);
    }

    @Override
    public void setData(HomeWidgetBaseCellData baseContentDta, String spm) {
        super.setData(baseContentDta, spm);
        // Null data hides the widget; non-null data other than HomeWidgetHotNewsData leaves it
        // visible with its previous rows.
        if (null == baseContentDta) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        if (baseContentDta instanceof HomeWidgetHotNewsData) {
            this.spm = spm;
            updateHotNewsWidgetContents((HomeWidgetHotNewsData) baseContentDta);
        }
    }

    private void updateHotNewsWidgetContents(HomeWidgetHotNewsData newsData) {
        // Example: a row count of 2 with 7 items gives 2 rows per page; with 1 item it gives 1.
        this.newsRowCount = Math.min(newsData.getRowCount(), newsData.contents.size());
        newsList = getNoSingleNewsList((ArrayList) newsData.contents);
        if (newsList == null || newsList.size() == 0) {
            setVisibility(GONE);
            return;
        }

        // current starts at the second page, which is preloaded into the hidden view below.
        current = newsRowCount;
        initViewSwitcherChildView();

        // width and height must parse as integers, or Integer.valueOf throws out of this method.
        // Height is BaseApplication.width times height over width, e.g. 1080 with 750 by 80 gives
        // 115.2, truncated to 115 px.
        if (Integer.valueOf(newsData.width) > 0 && Integer.valueOf(newsData.height) > 0) {
            double dHeight = Double.valueOf(newsData.height) / Double.valueOf(newsData.width);     //高度占用百分比
            int h = Double.valueOf(BaseApplication.width / 1 * dHeight).intValue();
            setSelfHeightInTreeObserver(h);
        }

        if (newsList.size() > 0) {
            //背景获取
            HImageLoader.loadBitmap(getContext(), NetUtils.urlString(newsData.getBackGroundImage()), bitmap -> {
                setBackground(new BitmapDrawable(getResources(), bitmap));
                return null;
            });

            //第一个view展示
            setView(switcher.getCurrentView(), new ArrayList<>(newsList.subList(0, newsRowCount)));
            pageStart.put(switcher.getCurrentView(), 0);

            // 第二个view展示
            if (newsList.size() > newsRowCount) {
                // The hidden view gets the second page when there is one, otherwise the first page
                // again. A multi-page list is a whole multiple of newsRowCount, so the second page
                // is always complete.
                setView(switcher.getNextView(), new ArrayList<>(newsList.subList(newsRowCount, newsRowCount * 2)));
                pageStart.put(switcher.getNextView(), newsRowCount);
            } else {
                setView(switcher.getNextView(), new ArrayList<>(newsList.subList(0, newsRowCount)));
                pageStart.put(switcher.getNextView(), 0);
            }
            start();
        }

        //热门点击
        switcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The clicked item and the spm index come from the first row of the page on
                    // screen.
                    int shown = pageStart.get(switcher.getCurrentView());
                    HomeWidgetHotNewContent newsData = newsList.get(shown).data;
                    // An empty link makes the tap do nothing. With spm set, the tap is reported to
                    // both analytics agents under the row's indexed spm, and the jump receives
                    // that spm and the URL as spm_pre and scm_pre. Any exception is only logged.
                    if (StringUtil.isNotEmpty(newsData.openUrl)) {
                        Map<String, String> pre = new HashMap<>();
                        if (StringUtil.isNotEmpty(spm)) {
                            //最终的spm = spm + shown;
                            //点击事件,包括h5链接打开，原生页面打开(客观上更改了指向)
                            AppClickAgent.onEvent(v.getContext(),
                                    HomeBiDataHandler.getSpmAtIndex(shown, spm),
                                    HomeBiDataHandler.getClickEventValueSting(newsData.openUrl, getBiPreMap()));
                            HAnalytics.onEvent(HomeBiDataHandler.getSpmAtIndex(shown, spm), HomeBiDataHandler.getClickParam("url", newsData.openUrl));
                            pre.put("spm_pre", HomeBiDataHandler.getSpmAtIndex(shown, spm));
                            pre.put("scm_pre", newsData.openUrl);
                        }
                        JumpUtil.jumpToParseUri(newsData.openUrl, pre);
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });

        // Taps outside the switcher use the link of the hot-news data itself, not of a row, and
        // report under spm index 0.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (StringUtil.isNotEmpty(newsData.openUrl)) {
                        Map<String, String> pre = new HashMap<>();
                        if (StringUtil.isNotEmpty(spm)) {
                            String sub0Spm = HomeBiDataHandler.getSpmAtIndex(0, spm);
                            HAnalytics.onEvent(sub0Spm, HomeBiDataHandler.getClickParam("url", newsData.openUrl));
                            //点击事件,包括h5链接打开，原生页面打开(客观上更改了指向)
                            AppClickAgent.onEvent(v.getContext(), sub0Spm,
                                    HomeBiDataHandler.getClickEventValueSting(newsData.openUrl, getBiPreMap()));
                            pre.put("scm_pre", newsData.openUrl);
                            pre.put("spm_pre", sub0Spm);
                        }
                        JumpUtil.jumpToParseUri(newsData.openUrl, pre);
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Works on a copy and drops trailing items so the size becomes a whole multiple of
     * newsRowCount, e.g. 7 items at 3 per page lose 1 and keep 6. Null, empty or evenly dividing
     * lists are returned as given.
     */
    private ArrayList<HomePageWidget<HomeWidgetHotNewContent>> getNoSingleNewsList(ArrayList<HomePageWidget<HomeWidgetHotNewContent>> list) {
        ArrayList ltResult = list;
        if (null != list && list.size() != 0 && list.size() % newsRowCount != 0 && list.size() >= newsRowCount) {
            ArrayList tempList = new ArrayList<>(list);
            for (int i = tempList.size() % newsRowCount; i > 0; i--) {
                tempList.remove(tempList.size() - 1);
            }
            ltResult = tempList;
        }
        return ltResult;
    }

    /**
     * Rotation runs only between resume and pause or destroy.
     */
    @Override
    public void onDestroy() {
        stop();
    }

    @Override
    public void onResume() {
        start();
    }

    @Override
    public void onPause() {
        stop();
    }


    @Override
    public void setBIData(HomeEventParam event) {
        this.mHomeEventParam = event;
    }

    /**
     * Returns null before any data, an empty result for an empty list, and otherwise the spm plus
     * a map from row position to link. Rows without a link are skipped but still advance the
     * position, so keys match the indices clicks report.
     */
    @Override
    public HomeBiWidgetData checkCellVisible() {
        if (newsList == null) {
            return null;
        }

        HomeBiWidgetData scmData = new HomeBiWidgetData();
        if (newsList.size() > 0) {
            scmData.spm = spm;
            HashMap<String, String> stringHashMap = new HashMap<>();
            int index = 0;
            for (HomePageWidget<HomeWidgetHotNewContent> newsData : newsList) {
                if (null != newsData.data && StringUtil.isNotEmpty(newsData.data.openUrl)) {
                    stringHashMap.put("" + index, newsData.data.openUrl);
                }
                index++;
            }

            scmData.scm = stringHashMap;
        }
        return scmData;
    }

    /**
     * 高度不大于0时隐藏自身
     */
    private void setSelfHeightInTreeObserver(final int h) {
        // The listener applies h on the first global layout pass, then removes itself so it runs
        // only once.
        if (h > 0) {
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getLayoutParams().height = h;
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            setVisibility(GONE);
        }
    }
}
