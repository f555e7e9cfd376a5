/*
 * Shows a home-screen widget with a title image, up to three content cells, an optional background
 * image and a "more" link. Data reaches setData either from the host or, in preview mode, from
 * loadPreview through doRequest, which fetches the draft widget and passes its payload back into
 * setData. setData stores the contents and the daily-new flags, starts the Glide image loads and
 * then calls showBanner to fill the cells. The visible and loaded fields connect these paths:
 * onScreen requests data when the widget is shown before anything has loaded, and passes
 * visibility on to the cells once data is in.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.utils.glide.GlideBackgroundDrawable;
import cn.cyrilin.home.callback.AbstractWidgetCallback;
import cn.cyrilin.home.model.WidgetResponse;
import cn.cyrilin.stat.HomeEventParam;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.stat.AppClickAgent;
import com.renvazo.bi.home.BiHomeCellData;
import com.renvazo.guessulike.widget.ThwartCellView;
import com.renvazo.home.net.HomeRequest;
import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.ThwartContent;
import com.renvazo.widget.data.model.ThwartData;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class ThwartView extends BaseLinearLayoutView {
    @BindView(cn.cyrilin.R.color.qn_fe2951)
    LinearLayout rootLayout;
    @BindView(cn.cyrilin.R.color.qn_fead0c)
    FrameLayout titleLayout;
    @BindView(cn.cyrilin.R.color.qn_ff0000)
    ImageView title_image;
    @BindView(cn.cyrilin.R.color.qn_e9e9e9)
    ThwartCellView composition_left;
    @BindView(cn.cyrilin.R.color.qn_e9e9ed)
    ThwartCellView composition_top;
    @BindView(cn.cyrilin.R.color.qn_eaecee)
    ThwartCellView composition_bottom;

    @BindView(cn.cyrilin.R.color.qn_f0eff5)
    TextView more;

    /**
     * Fixed order of left, top, bottom; showBanner puts contents entry i into views entry i.
     */
    private List<ThwartCellView> views = new ArrayList<>();

    private ThwartData thwartData;
    private List<ThwartContent> contents;
    /**
     * True when the preview response marks the widget as daily-new, or when a background image is
     * present; it is passed to each cell and decides whether showBanner adds the bottom margin.
     */
    private boolean dailyNewDataFeeder;
    /**
     * Records that dailyNewDataFeeder was switched on only by a background image, so that data
     * without one can switch it off again without undoing a flag set by the preview response.
     */
    private boolean dailyNewFromBackground;
    /**
     * Captured once in init so that setData can restore it when new data has no background image.
     */
    private Drawable defaultRootBackground;
    private HomeEventParam homeEventParam;

    public ThwartView(Context context) {
        super(context);
        init(null, 0);
    }

    public ThwartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ThwartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The layout must be inflated before ButterKnife.bind, because binding looks up views inside
     * this view; the cell list is filled only after binding so that it holds the bound cells.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(cn.cyrilin.home.R.layout.view_home_thwart, this);
        ButterKnife.bind(this, this);
        // Read before any Glide load can replace the root background.
        defaultRootBackground = rootLayout.getBackground();
        views.add(composition_left);
        views.add(composition_top);
        views.add(composition_bottom);
        // Skipped in layout-editor previews, where isInEditMode is true.
        if(!isInEditMode()) {
            ViewGroup.LayoutParams layoutParams = title_image.getLayoutParams();
            // The title height is one ninth of the screen width, e.g. 1080 gives 120 px; when both
            // width < 720 and height < 1280, a fixed 60 px is used instead, e.g. 480x800 gets 60
            // rather than 53.
            layoutParams.height = BaseApplication.width / 9;
            if(BaseApplication.width < 720 && BaseApplication.height < 1280) {
                layoutParams.height = 60;
            }
            title_image.setLayoutParams(layoutParams);
            title_image.invalidate();

        }
    }
    /**
     * Hides the whole widget when contents is null or empty; otherwise it fills one cell per
     * content and hides the unused cells.
     */
    private void showBanner(){
        if (contents != null && contents.size() > 0) {
            // Attaches the stored BI parameters to every content before the cells receive it.
            HomeEventParam.batchUpdateBIData(contents, homeEventParam);
            setVisibility(VISIBLE);
            int i=0;
            for (ThwartContent compositionContent : contents) {
               try {
                   // With more than three contents, views.get throws for the extras; the catch
                   // below logs each one and the loop goes on, so only the first three are shown.
                   ThwartCellView cellView = views.get(i);
                   if(cellView != null) {
                       cellView.setVisibility(VISIBLE);
                       cellView.setData(compositionContent);
                       cellView.setDailyNewDataFeeder(dailyNewDataFeeder);
                       if(StringUtil.isNotEmpty(thwartData.getBackGroundImage())) {
                           cellView.setDailyNewDataFeeder(true);
                       }
                       // Cells are told they are on screen only if the host has already reported
                       // this view visible; otherwise they wait for onScreen.
                       if(visible){
                           cellView.onScreen(true);
                       }
                   }
               } catch (Exception e) {
                   LogUtils.e(e.getMessage());
               }
                i++;
           }
            // Hides the cells left over, e.g. two contents leave composition_bottom GONE.
            for (int j = contents.size(); j < views.size(); j++) {
                views.get(j).setVisibility(GONE);
            }
            if (!dailyNewDataFeeder) {
                // Non-daily-new widgets get a 4 dp bottom margin; the cast needs rootLayout's
                // layout params to be LinearLayout ones.
                LinearLayout.LayoutParams barLayoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
                barLayoutParams.bottomMargin = Utils.dip2px(getContext(), 4.0F);
                rootLayout.setLayoutParams(barLayoutParams);
            }
            invalidate();
        } else {
            setVisibility(GONE);
        }
    }
    /**
     * Null data hides the view; data that is not ThwartData leaves it visible and changes nothing
     * else. For ThwartData it loads the title and background images, updates the daily-new flags,
     * replaces the "more" click listener, marks the view loaded and renders the cells.
     */
    @Override
    public void setData(final BaseCellData data) {
        super.setData(data);
        if(data == null){
            setVisibility(GONE);
            return;
        }else{
            setVisibility(VISIBLE);
        }
        if(data instanceof ThwartData) {
            thwartData = (ThwartData) data;
            contents = thwartData.getContents();
            // This if has no braces, so it guards the whole try block that follows.
            if(StringUtil.isNotEmpty(thwartData.titleImage))
                try {

                    Glide.with(getContext())
                            .load(NetUtils.urlString(thwartData.titleImage,  title_image))
                            .dontAnimate()
                            .into(title_image);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            if(StringUtil.isNotEmpty(thwartData.getBackGroundImage())){
                try {
                    // The background loads asynchronously and is set on rootLayout only when Glide
                    // delivers it, so cells may render before it appears; the URL is built against
                    // title_image's size.
                    Glide.with(getContext())
                            .load(NetUtils.urlString(thwartData.getBackGroundImage(),  title_image))
                            .dontAnimate()
                            .into(new SimpleTarget<GlideDrawable>() {

                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    rootLayout.setBackgroundDrawable(new GlideBackgroundDrawable(resource));
                                }


                            });
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
                // A background image switches on daily-new mode until data without one arrives.
                if (!dailyNewDataFeeder) {
                    dailyNewFromBackground = true;
                }
                dailyNewDataFeeder = true;
            } else {
                rootLayout.setBackgroundDrawable(defaultRootBackground);
                if (dailyNewFromBackground) {
                    dailyNewDataFeeder = false;
                    dailyNewFromBackground = false;
                }
            }
            // A new listener replaces the old one on each call and captures this call's data; a
            // click does nothing when the jump URL is empty, and the event is logged only when a
            // parameter object could be created.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(StringUtil.isNotEmpty(data.getJumpUrl())) {
                        HomeEventParam moreClickParam = HomeEventParam.create(data, homeEventParam);
                        if (moreClickParam != null) {
                            AppClickAgent.onEvent(v.getContext(), moreClickParam.eventId, moreClickParam);
                        }
                        JumpUtil.jumpToParseUri(data.getJumpUrl());
                    }
                }
            });
            // Setting loaded stops onScreen from requesting data again.
            loaded = true;
            showBanner();
        }
    }

    /**
     * Stores the preview ids and requests at once; onScreen may request again later with the same
     * ids if nothing has loaded.
     */
    @Override
    public void loadPreview(Widget w, int pageId) {
        this.pageId = pageId;
        widgetId = w.getWidgetId();
        doRequest();
    }

    private void doRequest(){
        // Nothing is requested unless both ids are positive, so in non-preview use (ids left at 0)
        // doRequest does nothing.
        if(pageId>0 && widgetId > 0) {
            HomeRequest request = RTHttpClient.create(HomeRequest.class, Config.CORE_API_HOST);
            request.getPreviewWidgetDetail(Constants._DRAFT, pageId + "",  String.valueOf(widgetId), NetUtils.getNewCommonMap(), new AbstractWidgetCallback() {
                @Override
                public void ok(WidgetResponse page, Response response) {
                    if(page != null && page.data != null){
                        Widget w = page.data;
                        // Resetting dailyNewFromBackground means a background image in this
                        // payload cannot later switch off a flag that the response itself set.
                        dailyNewDataFeeder ="daily-new-data-feeder".equals(w.getDataFeederId()) || "dailyNew".equals(w.getName());
                        dailyNewFromBackground = false;
                        // The cast assumes the widget payload is a BaseCellData.
                        setData((BaseCellData) w.getData());
                        // Set even when the payload is not ThwartData and setData therefore did
                        // not set it.
                        loaded  = true;
                    }
                }
            });
        }
    }
    private boolean visible = false;
    private int pageId;
    private int widgetId;

    private boolean loaded = false;

    /**
     * For example, the first onScreen(true) before any data has loaded calls doRequest; because
     * loaded is still false, the cells are not told yet, and showBanner will tell them once data
     * arrives.
     */
    public void onScreen(boolean visible) {
        this.visible = visible;
        if(visible && !loaded){
            doRequest();
        }
        if(loaded)
            showSubView(visible);
    }
    /**
     * Each cell is guarded separately, so an exception in one cell still lets the rest be updated.
     */
    private void showSubView(boolean visible){
        if(views !=null && views.size() > 0){
            for (ThwartCellView thwartCellView : views) {
                try {
                    thwartCellView.onScreen(visible);
                }catch (Exception e){
                    LogUtils.e(e.getMessage());
                }
            }
        }
    }

    /**
     * Used later by showBanner for the contents and by the "more" click for its event.
     */
    @Override
    public void setBIData(HomeEventParam homeEventParam) {
        this.homeEventParam = homeEventParam;
    }

    /**
     * Returns null before contents are set, and otherwise one entry per content that a cell shows.
     */
    @Override
    public List<BiHomeCellData> checkCellVisiable() {
        List<BiHomeCellData> data = null;
        if(contents == null){
            return data;
        }
        data = new ArrayList<>();
        for (ThwartContent content : contents) {
            // The list is capped at the number of cells, e.g. five contents give three entries.
            if (data.size() >= views.size()) {
                break;
            }
            data.add(new BiHomeCellData(content.contentId, content.contentType));
        }
        return data;
    }

}
