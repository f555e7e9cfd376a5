/*
 * Holds the shared state and event handling for a search-result screen and turns user choices into
 * the request condition map realCondition. Sorting, price toggling, the filter dialog and the row
 * of tag buttons each change their own part of that state, then rebuild realCondition and call
 * getData(0), whose body here is empty, so the actual fetch lives in an override. onCreateView
 * reads the launch arguments and builds the popups; onViewCreated wires the go-top button and runs
 * initData, which goes through checkDistrict and ends in a first getData(0). Scroll events from
 * scrollListener drive showChange, which slides the tag bar and the refresh layout together.
 * Reservation times and address are shared with other screens through static fields on Constants,
 * and addReservationData turns the chosen slots into a "workTimes" JSON string.
 */
package cn.cyrilin.search.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.fragments.BaseFragment;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.model.FiltrateObject;
import cn.cyrilin.model.SortModel;
import cn.cyrilin.search.dialog.FilterDialog;
import cn.cyrilin.search.dialog.SortPopupwindow;
import cn.cyrilin.search.model.BeginEndTimeEntity;
import cn.cyrilin.search.model.SearchTagEntity;
import cn.cyrilin.search.model.SubSearchTag;
import cn.cyrilin.search.model.WorkTimeEntry;
import cn.cyrilin.search.net.SearchService;
import cn.cyrilin.search.widgets.TimeAddressView;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.base.address.model.ReserveAddress;
import com.renvazo.base.address.model.Address;
import com.welleza.multiselectrecyclergridview.ConditionFilterSelectionView;
import com.welleza.multiselectrecyclergridview.TabCheckBox;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract base; onClick below serves the composite-sort, price and filter header areas once a
 * view registers this fragment as its click listener.
 */
public abstract class BaseSearchFragment extends BaseFragment implements View.OnClickListener {
    protected static final String PAGE_SIZE = "20";

    protected String query;//关键字
    protected String artisanId;//技师Id
    protected String orderBy;// 排序
    protected Address mAddress;//地址
    protected String contactName;//联系人姓名
    protected String contactPhone;//电话号码

    /**
     * Read from the "look_around_launch_type" argument, default 0. Value 1 hides the server-time
     * section of the filter dialog in onCreateView, and value 2 switches the empty-state picture
     * to the collection variant in initDefaultView.
     */
    protected int mLaunchType;
    @BindView(R.id.ptr_content)
    BGARefreshLayout ptrContent;
    ImageView ivDefaultImage;
    @BindView(R.id.rg_order)
    View layoutHeader;

    @BindView(R.id.layoutCompositive)
    RelativeLayout layoutCompositive;
    @BindView(R.id.layoutSort)
    RelativeLayout layoutSort;
    @BindView(R.id.layoutPrice)
    RelativeLayout layoutPrice;

    @BindView(R.id.condition_filter_selection_view)
    ConditionFilterSelectionView condition_filter_selection_view;

    @BindView(R.id.layout_filter_mask)
    View layout_filter_mask;

    @BindView(R.id.resultlist)
    RecyclerView resultList;
    @BindView(R.id.layout_defaultState)
    View defaultState;
    TextView tvDefaultDescribe;
    @BindView(R.id.tav_time_address)
    TimeAddressView tavTimeAddress;
    @BindView(R.id.searchlabel)
    LinearLayout layoutSearchlabel;
    @BindView(R.id.ivFilterPrice)
    ImageView ivFilterPrice;

    @BindView(R.id.radio_all)
    TextView radioAll;
    @BindView(R.id.radio_popularity)
    TextView radioPopularity;
    @BindView(R.id.radio_filtrate)
    TextView radioFiltrate;

    @BindView(R.id.searchlabelouter)
    LinearLayout layoutSearchlabelouter;

    @BindView(R.id.iv_go_top)
    ImageView totop;

    /**
     * Both start at 0 and are captured by scrollListener on the first scroll where they are still
     * <= 0. The show and hide animations use them to resize ptrContent.
     */
    protected int orignHeight;
    protected int orignBottom;

    /**
     * crossheight is measured from crossLayout on the first scroll and again when the bar hides.
     * It is then added to every ptrContent size change, so it stays counted after crossLayout is
     * gone.
     */
    protected View crossLayout;
    protected boolean hasCrosssearch;
    protected  int crossheight;

    /**
     * The three states of filterPriceType. The price click handler cycles through them and
     * initSortLayout chooses the price icon from them.
     */
    protected final int FILTER_PRICE_ASC = 0;//升序
    protected final int FILTER_PRICE_DES = 1;//降序
    protected final int FILTER_PRICE_OFF = 2;//无
    /**
     * Pixel distance of a single onScrolled callback (dy) that must be exceeded before the tag bar
     * hides or reappears. Slow scrolls below it leave the bar alone.
     */
    protected int HIDE_THRESHOLD = 50;

    /**
     * Stays at its last value when a composite sort is picked, so the next price tap continues the
     * cycle from there rather than starting again.
     */
    protected int filterPriceType = FILTER_PRICE_OFF;//默认无排序
    protected boolean showDialog = false;// Fragment显示时间dialog
    /**
     * True while the tag bar is considered shown. showChange compares the requested state with it
     * to skip repeated requests.
     */
    protected boolean bottomVisible = true;

    protected FiltrateObject filtrateObject;
    protected FilterDialog mFiltratePopupwindow;
    protected SortPopupwindow mSortPopupWindow;
    /**
     * Optional "params" argument. If it has an "itemId" or "artisanId" key, onViewCreated never
     * attaches the multi-select listener. Its "artisanId" also takes precedence over the plain
     * argument.
     */
    protected Map<String, String> originparam;
    /**
     * Accumulated tag-button conditions. Values can be comma-joined lists and may hold repeats
     * after mergeMap; sendFilterSearchRequest removes the repeats before sending.
     */
    protected Map<String, String> mTagparam = new HashMap<>();// 标签筛选

    /**
     * The full request condition. Each rebuild clears it, then adds the common map, the order
     * keys, the dialog selection and the tag conditions. A later putAll wins on any shared key.
     */
    protected Map<String, String> realCondition = NetUtils.getNewCommonMap();
    /**
     * 0 highlights the composite-sort label and 1 highlights the price label when initSortLayout
     * runs.
     */
    protected int showPopupIndex = 0;

    /**
     * Last tag button clicked, set by filterResultClickListener. The multi-select ok() callback
     * dereferences it, so a button must have been clicked before the panel can report a selection.
     */
    TabCheckBox currentButtonItem = null;
    protected SearchService searchRequest = RTHttpClient.create(SearchService.class, Config.SEARCH_URL);
    /**
     * Set when pull-to-refresh begins. While it is true, the list's touch listener consumes every
     * touch, so the list cannot be scrolled.
     */
    protected boolean mIsRefreshing = false;
    /**
     * Duration in ms of the tag-bar slide. showChange posts its follow-up check at mDuration + 200
     * = 800 ms, after the slide has ended.
     */
    protected static final int mDuration = 600;
    /**
     * Cleared only by the delayed runnable in showChange, not by the animator. Show or hide
     * requests that arrive within those 800 ms are dropped.
     */
    protected boolean isAnimationRunning;

    protected String mSearchType; //搜索的方式
    protected String mContentType = ""; //搜索的内容类型(商品/技师/发现内容)

    private ArrayList<BeginEndTimeEntity> mTimes = new ArrayList<>();
    /**
     * Result of getSelectedTimes from the last checkDistrict. It is null when nothing was chosen
     * or when any stored slot has already passed.
     */
    private Map<String, BeginEndTimeEntity> mSelectedTimes;

    protected List<String> mExposuredIds = new ArrayList<>();//曝光itemId集合，上报BI

    /**
     * Returns null. The view must come from the overriding method; this part only reads arguments
     * and prepares the sort popup and filter dialog, which need nothing but the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // An empty orderBy makes getOrderCondition drop both order keys, so no ordering is sent
        // until the user picks one.
        orderBy = "";
        filtrateObject = new FiltrateObject();
        mSortPopupWindow = new SortPopupwindow(getActivity());
        mFiltratePopupwindow = new FilterDialog(getActivity(), FilterDialog.FROM_ARTISAN);
        mSortPopupWindow.setOnSortPopupItemClickListener(new MySortPopupItemClickListener());
        mFiltratePopupwindow.setOnFiltrateFinishListener(new MyFiltrateFinishListener());
        if (getArguments() != null) {
            showDialog = this.getArguments().getBoolean("should_showdialog");
            mLaunchType = getArguments().getInt("look_around_launch_type", 0);
            mAddress = (Address) getArguments().getSerializable("address");

            contactName = this.getArguments().getString("contactName");
            contactPhone = this.getArguments().getString("contactPhone");

            reserveTime = this.getArguments().getString("reserve_time");
            query = this.getArguments().getString("key_words");
            artisanId = this.getArguments().getString("artisanId");
            mSearchType = this.getArguments().getString("look_around_launch_from");
        }

        // Launch type 1 hides the dialog's server-time section. checkDistrict later calls
        // GoneServerTime(true) on every run, so after initData the section is hidden whatever the
        // launch type.
        if (mLaunchType == 1) {
            mFiltratePopupwindow.GoneServerTime(true);
        } else {
            mFiltratePopupwindow.GoneServerTime(false);
        }
        if (getArguments() != null) {
            originparam = (Map<String, String>) getArguments().getSerializable("params");
        }
        // An "artisanId" inside the params map replaces whatever the plain "artisanId" argument
        // supplied.
        if (originparam != null && originparam.containsKey("artisanId")) {
            artisanId = originparam.get("artisanId");
        }
        return null;
    }

    /**
     * Called with 0 after every condition change, pull-to-refresh and empty-state retry. Its body
     * is empty, so results only load through an override.
     */
    protected void getData(int direction){

    }

    protected void setSearchType(boolean isSearchArtisan){
        mFiltratePopupwindow.setSearchType(isSearchArtisan);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A tap on the dimmed mask behind the multi-select panel closes the panel.
     */
    @OnClick(R.id.layout_filter_mask)
    public void clickFilterMask() {
        condition_filter_selection_view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The price and composite branches refetch at once. The filter branch only opens the
        // dialog, and MyFiltrateFinishListener refetches when the dialog finishes.
        switch (v.getId()) {
            case R.id.layoutCompositive:
                // The current orderBy is passed so the popup can mark the active choice.
                mSortPopupWindow.show(layoutHeader, orderBy);
                break;
            case R.id.layoutPrice:
                Map<String, String> mapBi = new HashMap<>();
                showPopupIndex = 1;
                initSortLayout();
                // Cycle: OFF(2) goes to DES(1), DES goes to ASC(0), and ASC goes back to DES. The
                // first tap therefore sorts high-to-low, later taps alternate, and the state never
                // returns to OFF.
                filterPriceType = filterPriceType == FILTER_PRICE_OFF ? FILTER_PRICE_DES : filterPriceType == FILTER_PRICE_ASC ? FILTER_PRICE_DES : filterPriceType == FILTER_PRICE_DES ? FILTER_PRICE_ASC : FILTER_PRICE_ASC;

                if (filterPriceType == 2) {
                    ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_desc_off));
                    break;
                } else if (filterPriceType == 0) {
                    mapBi.put("valueType", "0");
                    orderBy = "price_up";
                    ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_asc));
                } else if (filterPriceType == 1) {
                    mapBi.put("valueType", "1");
                    orderBy = "price_down";
                    ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_dec));
                }
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200131", mapBi);
                // Only the order keys of realCondition change here. Tag and dialog conditions from
                // the last full rebuild stay in place.
                getOrderCondition();
                getData(0);
                break;
            case R.id.layoutSort:
                AppClickAgent.onEvent(getActivity(), "200014");
                // The dialog is reset to its own filtrateObject before it is shown.
                mFiltratePopupwindow.resetData(mFiltratePopupwindow.filtrateObject);
                mFiltratePopupwindow.show();
                break;
        }
    }

    /**
     * 排序
     */
    protected void getOrderCondition() {
        // Maps orderBy to the server's orderField/orderType pair: price gives field 1, with type 1
        // for low-to-high and 2 for high-to-low. Sales volume and popularity both give field 2,
        // star rating gives field 3 and good comments give field 4, all with type 2. For example
        // "price_up" puts orderField=1 and orderType=1.
        if (!TextUtils.isEmpty(orderBy)) {
            if ("price_down".equalsIgnoreCase(orderBy)) {// 高~低
                realCondition.put("orderField", "1");
                realCondition.put("orderType", "2");
            } else if ("price_up".equalsIgnoreCase(orderBy)) { // 低~高
                realCondition.put("orderField", "1");
                realCondition.put("orderType", "1");
            } else if ("sold_amount".equalsIgnoreCase(orderBy)) { // 销量
                realCondition.put("orderField", "2");
                realCondition.put("orderType", "2");
            } else if ("star".equalsIgnoreCase(orderBy)) { // 星级
                realCondition.put("orderField", "3");
                realCondition.put("orderType", "2");
            } else if ("goodcomment".equalsIgnoreCase(orderBy)) { // 好评
                realCondition.put("orderField", "4");
                realCondition.put("orderType", "2");
            } else if ("popularity".equalsIgnoreCase(orderBy)) {// 人气
                realCondition.put("orderField", "2");
                realCondition.put("orderType", "2");
            } else {
                // An unknown or empty orderBy removes both keys instead of leaving an older order
                // in place.
                realCondition.remove("orderField");
                realCondition.remove("orderType");
            }
        } else {
            realCondition.remove("orderField");
            realCondition.remove("orderType");
        }
    }

    class MySortPopupItemClickListener implements SortPopupwindow.OnSortPopupItemClickListener {

        @Override
        public void onClick(SortModel mode) {
            Map<String, String> mapBi = new HashMap<>();
            showPopupIndex = 0;
            initSortLayout();
            orderBy = mode.sort;
            radioAll.setText(R.string.all_order);
            radioPopularity.setText(R.string.price_order);

            // A sort value not listed here keeps the "all" label and sends the click event with an
            // empty map.
            switch (orderBy) {
                case "":
                    radioAll.setText(R.string.all_order);
                    mapBi.put("valueType", "0");
                    break;
                case "sold_amount":
                    radioAll.setText(R.string.selling_count_sort);
                    mapBi.put("valueType", "1");
                    break;
                case "star":
                    mapBi.put("valueType", "2");
                    radioAll.setText(R.string.sort_star);
                    break;
                case "goodcomment":
                    mapBi.put("valueType", "3");
                    radioAll.setText(R.string.sort_comment);
                    break;
                case "popularity":
                    radioAll.setText(R.string.popularity);
                    mapBi.put("valueType", "1");
                    break;
            }
            AppClickAgent.onEvent(BaseApplication.getInstance(), "200130", mapBi);
            initSortLayout();
            // Both popups are dismissed, including the filter dialog, even though only the sort
            // popup was open.
            mFiltratePopupwindow.dismiss();
            mSortPopupWindow.dismiss();
            getOrderCondition();
            getData(0);
        }
    }

    class MyFiltrateFinishListener implements FilterDialog.OnFiltrateFinishListener {

        @Override
        public void onFinish(FiltrateObject filtrateObject) {
            BaseSearchFragment.this.filtrateObject = filtrateObject;
            if (filtrateObject.isEmpty()) {
                radioFiltrate.setTextColor(getActivity().getResources().getColor(R.color.t1a));
                radioFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.icon_filter_sort_off), null);
            } else {
                radioFiltrate.setTextColor(getActivity().getResources().getColor(R.color.t3));
                radioFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.icon_filter_sort_on), null);
            }
            // Rebuild order: common map, order keys, tag params, then dialog conditions. The
            // dialog wins when it shares a key with a tag.
            realCondition.clear();
            realCondition.putAll(NetUtils.getNewCommonMap());
            getOrderCondition();
            realCondition.putAll(mTagparam);
            // mTagparam goes in as stored here, while sendFilterSearchRequest first passes it
            // through fixTagParams to remove repeated items.
            realCondition.putAll(mFiltratePopupwindow.getSelectCondition());
            AppClickAgent.onEvent(BaseApplication.getInstance(), "200207", mFiltratePopupwindow.getSelectCondition());
            getData(0);
        }
    }

    /**
     * Returns the shared static map itself, not a copy, so later edits to it are seen by every
     * user of Constants._RESERVATION_SELECTED_TIMES.
     */
    private Map<String, BeginEndTimeEntity> getSelectedTimes() {
        Map<String, BeginEndTimeEntity> times = Constants._RESERVATION_SELECTED_TIMES;

        // Returning null here and below makes getWorkTimeString produce an empty string, so
        // addReservationData drops "workTimes".
        if (times == null || times.isEmpty()) {
            return null;
        }

        String date;
        Calendar cal = Calendar.getInstance();
        for (Map.Entry<String, BeginEndTimeEntity> entry : times.entrySet()) {
            date = entry.getKey().replaceAll("-", "");
            // If any single slot has passed, the whole reservation is discarded: the local result
            // and both static reservation fields, times and address JSON, become null.
            if (isAfterNow(cal, date, entry.getValue())) {
                times = null;
                Constants._RESERVATION_ADDRESS_JSON = null;
                Constants._RESERVATION_SELECTED_TIMES = null;
                break;
            }
        }

        // The loop stops at the first expired slot, so later entries are not checked once the
        // reservation is discarded.
        return times;
    }

    /**
     * Builds each bound as one number: the dashless date key with the two-digit slot index
     * appended. For a key "YYYY-MM-DD" and begin 9, start is YYYYMMDD09. The result is compared
     * numerically with Utils.getNow(cal).
     */
    private boolean isAfterNow(Calendar cal, String yymmdd, BeginEndTimeEntity value) {
        // Integer.valueOf parses the joined digits as an int, so the date key plus the two index
        // digits must stay within int range.
        int start = Integer.valueOf(yymmdd + fixIndex(value.begin));
        int end = Integer.valueOf(yymmdd + fixIndex(value.end));
        long now = Utils.getNow(cal);
        // As soon as now passes start the slot counts as passed, even if end is still ahead.
        return now > start || now > end;
    }

    /**
     * Pads a slot index to two digits: -1 becomes "00", 7 becomes "07" and 14 stays "14". Unlike
     * getWorkTimeString, it does not subtract one first.
     */
    private String fixIndex(int valueIndex) {
        return valueIndex < 0 ? "00" : (valueIndex < 10 ? "0" + valueIndex : valueIndex + "");
    }

    /**
     * Resets both labels to the plain colour and off icons, then highlights only the one named by
     * showPopupIndex. The price icon is taken from filterPriceType.
     */
    protected void initSortLayout() {
        radioAll.setTextColor(getResources().getColor(R.color.t1));
        radioPopularity.setTextColor(getResources().getColor(R.color.t1));
        radioAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_compositive_off, 0);
        ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_desc_off));
        // Values other than 0 and 1 leave both labels unhighlighted.
        switch (showPopupIndex) {
            case 0:
                radioAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_compositive_on, 0);
                radioAll.setTextColor(getResources().getColor(R.color.t3));
                break;
            case 1:
                radioPopularity.setTextColor(getResources().getColor(R.color.t3));
                if (filterPriceType == 2) {
                    ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_desc_off));
                } else if (filterPriceType == 0) {
                    ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_asc));
                } else if (filterPriceType == 1) {
                    ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_dec));
                }
                break;
        }
    }

    /**
     * Requests the tag bar to be shown (true) or hidden (false). The delayed check is posted on
     * every call, even when the request is then ignored, so the go-top button and cross layout are
     * refreshed after each scroll burst.
     */
    protected void showChange(final boolean show) {
        LogUtils.i("showChange show: " + show);
        // new Handler() binds to the calling thread's looper; called from onScrolled, that is the
        // UI thread, so the runnable may touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resultList != null) {
                    isAnimationRunning = false;

                    int firstVisibleItem = ((GridLayoutManager) resultList.getLayoutManager()).findFirstVisibleItemPosition();
                    if (hasCrosssearch && crossLayout != null && firstVisibleItem == 0) {
                        crossLayout.setVisibility(View.VISIBLE);
                    }
                    if (firstVisibleItem > 12) {
                        totop.setVisibility(View.VISIBLE);
                    } else {
                        totop.setVisibility(View.GONE);
                    }
                }
            }
        }, mDuration + 200);
        // Ignored while a slide is still counted as running or when the bar is already in the
        // requested state. bottomVisible flips before the animation starts.
        if (isAnimationRunning || show == bottomVisible) {
            return;
        }
        bottomVisible = show;
        isAnimationRunning = true;
        if (show) {
            onShowTop();
        } else {
            onHideTop();
        }
    }

    /**
     * 显示动画
     */
    protected void onShowTop() {
        // Only slides when the tag bar exists (VISIBLE after buildSearchTagsUI). Otherwise it just
        // restores the cross layout when the list is at its first item.
        if (layoutSearchlabelouter.getVisibility() == View.VISIBLE) {
            // Animates the bar's translation from its current value back to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(layoutSearchlabelouter, "TranslationY", 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//添加属性动画事件监听
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        // Keeps the content exactly one bar height below the bar's moving edge.
                        // With a 120 px bar, the value goes from -120 to 0, so ptrContent moves
                        // from 0 to 120 px. Errors are logged rather than thrown from the frame
                        // callback.
                        ptrContent.setTranslationY((float) animation.getAnimatedValue() + layoutSearchlabelouter.getHeight());
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // At the end the translation is replaced by layout values: a 89 dp top margin,
                    // as used by buildSearchTagsUI when the bar is shown, and a height of
                    // orignHeight plus crossheight.
                    ptrContent.setTranslationY(0);
                    if (crossLayout != null && hasCrosssearch) {
                        int firstVisibleItem = ((GridLayoutManager) resultList.getLayoutManager()).findFirstVisibleItemPosition();
                        if (hasCrosssearch && crossLayout != null && firstVisibleItem == 0) {
                            crossLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // The cross layout's height is added back because hiding it earlier gave its
                    // space to the list.
                    ptrContent.getLayoutParams().height = orignHeight + crossheight;
                    ptrContent.setMinimumHeight(orignHeight + crossheight);
                    ((RelativeLayout.LayoutParams) ptrContent.getLayoutParams()).topMargin = Utils.dip2px(BaseApplication.getInstance(), 89);
                }
            });
            animator.setDuration(mDuration);
            animator.start();
        } else {
            // The cross layout reappears only when the first visible item is position 0, so it
            // does not pop in mid-list.
            int firstVisibleItem = ((GridLayoutManager) resultList.getLayoutManager()).findFirstVisibleItemPosition();
            if (hasCrosssearch && crossLayout != null && firstVisibleItem == 0) {
                crossLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 隐藏动画
     */
    protected void onHideTop() {
        // Mirror of onShowTop. The bar slides up by its own height, and the list is translated
        // with it and stretched to fill the freed space.
        if (layoutSearchlabelouter.getVisibility() == View.VISIBLE) {
            // The target is the negative bar height, so the bar ends just above its slot.
            ObjectAnimator animator = ObjectAnimator.ofFloat(layoutSearchlabelouter, "TranslationY", -layoutSearchlabelouter.getHeight());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//添加属性动画事件监听
                public void onAnimationUpdate(ValueAnimator animation) {
                    ptrContent.setTranslationY((float) animation.getAnimatedValue());
                    // Moves the bottom edge down by as much as the top moves up. With orignBottom
                    // 1500, crossheight 0 and value -120, the bottom becomes 1620, so the list
                    // height grows instead of leaving a gap.
                    ptrContent.setBottom(orignBottom + crossheight - ((Float) animation.getAnimatedValue()).intValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ptrContent.setTranslationY(0);
                    if (crossLayout != null && hasCrosssearch) {
                        // The cross layout's height is captured before it is hidden so onShowTop
                        // can add it back.
                        crossheight = crossLayout.getHeight();
                        crossLayout.setVisibility(View.GONE);
                    }
                    // The final height absorbs the bar and the cross layout, and the top margin
                    // drops to 43 dp, the same value onViewCreated uses when no bar is shown.
                    ptrContent.getLayoutParams().height = orignHeight + layoutSearchlabelouter.getHeight() + crossheight;
                    ptrContent.setMinimumHeight(orignHeight + layoutSearchlabelouter.getHeight() + crossheight);
                    ((RelativeLayout.LayoutParams) ptrContent.getLayoutParams()).topMargin = Utils.dip2px(BaseApplication.getInstance(), 43);
                }
            });
            animator.setDuration(mDuration);
            animator.start();

        } else {
            if (crossLayout != null && hasCrosssearch) {
                crossLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置日期地址
     */
    protected void initData() {
        // Hidden here and again in checkDistrict, so the time/address widget stays hidden on every
        // path shown.
        tavTimeAddress.setVisibility(View.GONE);

        // The stored reserve address is read through a router action. If it is absent,
        // checkDistrict runs with a null address and an empty message.
        ReserveAddress reserveAddress = (ReserveAddress) HRouter.action("haction://action/address/getReserveAddress");
        checkDistrict(reserveAddress != null ? reserveAddress.getAddress() : null,
                reserveAddress != null ? reserveAddress.getMessage() : "");
    }

    /**
     * Publishes the address on EventBus and stores it through the router, then recomputes
     * reservation state and refetches. A null address still posts and stores the event but keeps
     * the current mAddress and city code.
     */
    protected void checkDistrict(Address newAddress, String message) {
        ReserveAddress reserveAddress = new ReserveAddress(newAddress, message);
        EventBus.getDefault().post(reserveAddress);
        HRouter.action("haction://action/address/setReserveAddress", reserveAddress);

        // Always hides the server-time section, overriding the choice made from mLaunchType in
        // onCreateView.
        mFiltratePopupwindow.GoneServerTime(true);

        tavTimeAddress.setVisibility(View.GONE);

        if (newAddress != null) {
            mAddress = newAddress;
            Settings.setCurrentCityCode(newAddress.city);
        }

        // getSelectedTimes may null the static address JSON when a slot has expired. The next step
        // then writes it again whenever newAddress is non-null.
        mSelectedTimes = getSelectedTimes();

        if(newAddress != null){
            Constants._RESERVATION_ADDRESS_JSON = new Gson().toJson(newAddress);
        }else {
            Constants._RESERVATION_ADDRESS_JSON = null;
        }

        // This is the refetch that initData triggers from onViewCreated, so the first load happens
        // here.
        getData(0);
    }

    /**
     * 获取选中的时间
     */
    private String getWorkTimeString(Map<String, BeginEndTimeEntity> beginEndTimeEntityMap, ArrayList<BeginEndTimeEntity> beginEndTimeEntities) {
        // The passed list (Constants._RESERVATION_TIMES when called from addReservationData) is
        // cleared first. It ends up holding exactly the entities that produced a time entry.
        beginEndTimeEntities.clear();

        String result = "";

        if (beginEndTimeEntityMap == null || beginEndTimeEntityMap.isEmpty()) {
            return result;
        }

        ArrayList<WorkTimeEntry> timeEntries = new ArrayList<>();

        for (Map.Entry<String, BeginEndTimeEntity> entry : beginEndTimeEntityMap.entrySet()) {

            BeginEndTimeEntity timeEntity = entry.getValue();

            int begin = timeEntity.begin;
            int end = timeEntity.end;

            // Removes the dashes and the first two characters of the key, so a "YYYY-MM-DD" key
            // becomes a six-digit YYMMDD prefix.
            String ymd = entry.getKey().replaceAll("-", "").substring(2);

            // Slots whose begin and end are both <= 0 are skipped and kept out of the list.
            if (begin <= 0 && end <= 0) {
                continue;
            }

            beginEndTimeEntities.add(timeEntity);

            WorkTimeEntry workTimeEntry = new WorkTimeEntry();

            // Slot indices are one-based here, so one is subtracted before two-digit padding.
            // Begin 10 and end 12 give startTime YYMMDD09 and endTime YYMMDD11.
            if (begin > 0 && end > 0) {
                begin--;
                end--;
                workTimeEntry.startTime = ymd + (begin >= 10 ? begin : "0" + begin);
                workTimeEntry.endTime = ymd + (end >= 10 ? end : "0" + end);
            } else if (begin > 0) {
                begin--;
                workTimeEntry.startTime = ymd + (begin >= 10 ? begin : "0" + begin);
                workTimeEntry.endTime = workTimeEntry.startTime;
            } else {
                end--;
                workTimeEntry.endTime = ymd + (end >= 10 ? end : "0" + end);
                workTimeEntry.startTime = workTimeEntry.endTime;
            }

            timeEntries.add(workTimeEntry);
        }

        // The result is a Gson JSON array of WorkTimeEntry objects, or an empty string when no
        // slot qualified.
        return timeEntries.isEmpty() ? result : new Gson().toJson(timeEntries);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Address newAddress = (Address) (data.getSerializableExtra("address"));
                    // The address is accepted when it differs from mAddress or has an empty
                    // addressId. Picking the same saved address again causes no refetch.
                    if (newAddress != null && (!newAddress.isSame(mAddress) || TextUtils.isEmpty(newAddress.addressId))) {
                        mAddress = newAddress;
                        AppClickAgent.onEvent(getActivity(), "200599", mAddress.location + mAddress.address);
                        checkDistrict(mAddress, "");
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * 初始化默认页面
     */
    protected void initDefaultView() {
        // Must run after the views are bound and before setNoNetworkDefaultView or
        // setNoSearchDefaultView, which use the two views looked up here.
        tvDefaultDescribe = (TextView) defaultState.findViewById(R.id.tv_default_state);
        ivDefaultImage = (ImageView) defaultState.findViewById(R.id.iv_default_state);
        if (mLaunchType == 2) {
            ivDefaultImage.setImageResource(R.drawable.img_lost_nocollection);
            tvDefaultDescribe.setText(getResources().getString(R.string.no_collection_default_state));
        } else {
            ivDefaultImage.setImageResource(R.drawable.img_lost_nosearch);
            tvDefaultDescribe.setText(getResources().getString(R.string.no_search_default_state));
        }
        // The empty-state view starts INVISIBLE. Tapping it retries only when Utils.getNetState
        // reports a network, otherwise the tap does nothing.
        defaultState.setVisibility(View.INVISIBLE);
        defaultState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getNetState(BaseApplication.getInstance())) {
                    getData(0);
                }
            }
        });
        // 设置下拉刷新布局
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);

        ptrContent.setRefreshViewHolder(normalRefreshViewHolder);
        ptrContent.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // The flag set here makes the list swallow touches until it is cleared.
                mIsRefreshing = true;
                getData(0);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning false declines the load-more request, so only pull-down refresh is
                // driven by this delegate.
                return false;
            }

        });
        resultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list ignores touches while a refresh
                // is running.
                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 设置无网络布局
     */
    protected void setNoNetworkDefaultView() {
        // Depends on initDefaultView having assigned tvDefaultDescribe and ivDefaultImage.
        tvDefaultDescribe.setText(getResources().getString(R.string.no_network_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_nowifi);
    }

    /**
     * 无搜索结果布局
     */
    protected void setNoSearchDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(R.string.no_search_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_nosearch);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totop.setVisibility(View.GONE);
                resultList.smoothScrollToPosition(0);
            }
        });

        // initData runs before the bar is hidden, so the first refetch starts while the layout
        // still has its initial margins.
        initData();

        // The bar stays GONE until buildSearchTagsUI adds buttons and shows it with an 89 dp
        // margin.
        layoutSearchlabelouter.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) ptrContent.getLayoutParams()).topMargin = Utils.dip2px(BaseApplication.getInstance(), 43);

        // Grouped as (params has "itemId" or "artisanId") OR artisanId is non-empty. Either case
        // skips the multi-select listener, so those screens have no tag panel callbacks.
        if (originparam != null && (originparam.keySet().contains("itemId") || originparam.keySet().contains("artisanId")) || !TextUtils.isEmpty(artisanId)) {
            // 无筛选
        } else {
            condition_filter_selection_view.setListener(new ConditionFilterSelectionView.ConditionFilterListener() {
                @Override
                public void show(ConditionFilterSelectionView view) {
                    layout_filter_mask.setVisibility(View.VISIBLE);
                }

                @Override
                public void hide(ConditionFilterSelectionView view) {
                    // Closing the panel unchecks a multi-select (type 2) button; single-toggle
                    // buttons keep their state.
                    if (currentButtonItem != null && 2 == currentButtonItem.getDisplayType()) {
                        currentButtonItem.setChecked(false);
                    }
                    layout_filter_mask.setVisibility(View.GONE);
                }

                @Override
                public void reset(ConditionFilterSelectionView view) {
                }

                @Override
                public void ok(List items) {
                    currentButtonItem.setSelectionList(items);
                    if (items != null && items.size() > 0) {
                        String selectedString = "";
                        for (Object o : items) {
                            LogUtils.i(o);
                            selectedString += o + "、";
                        }
                        // Drops the trailing separator: items "A" and "B" give "A、B、", then "A、B".
                        selectedString = selectedString.substring(0, selectedString.length() - 1);
                        currentButtonItem.setText(selectedString);
                        currentButtonItem.setHasCondition(true);
                    } else {
                        currentButtonItem.setHasCondition(false);
                        currentButtonItem.setText(currentButtonItem.getOriginalText());
                    }
                    // Every ok() refetches, including one with an empty selection, which removes
                    // that button's conditions.
                    sendFilterSearchRequest();
                }
            });

        }
    }

    /**
     * Merges by key, joining values with commas in argument order: {a=1} and {a=2, b=3} give
     * {a=1,2; b=3}. Null maps are skipped, a null value becomes the text "null", and repeats are
     * kept for fixTagParams to remove.
     */
    public static Map<String, String> mergeMap(Map<String, String>... maps) {
        Map<String, String> retmap = new HashMap<>();
        if (maps == null) {
            return retmap;
        } else if (maps.length == 1) {
            // A single argument is returned as the same map object, possibly null, not as a merged
            // copy. Passing two maps where the first is null yields a fresh copy of the second.
            return maps[0];
        } else {
            for (Map<String, String> curmap : maps) {
                if (curmap == null) {
                    continue;
                }
                Set<String> keys = curmap.keySet();
                for (String curkey : keys) {
                    String oldValue = retmap.get(curkey);
                    // Every value gets a trailing comma so the next value can be appended
                    // directly; the loop below strips the last one.
                    String curValue = curmap.get(curkey) + ",";
                    if (oldValue == null) {
                        retmap.put(curkey, curValue);
                    } else {
                        retmap.put(curkey, oldValue + curValue);
                    }
                }

            }
            // Replacing values of keys that already exist does not structurally change a HashMap,
            // so editing while iterating its keySet does not throw.
            Set<String> keys = retmap.keySet();
            for (String curkey : keys) {
                String oldValue = retmap.get(curkey);
                if (oldValue != null && oldValue.endsWith(",")) {
                    retmap.put(curkey, oldValue.substring(0, oldValue.length() - 1));
                }
            }
            return retmap;
        }
    }

    /**
     * Builds at most four tag buttons in one row and shows the bar. It returns early with no tags
     * or when the row already has children, so repeated calls do not duplicate buttons.
     */
    protected void buildSearchTagsUI() {
        List<SearchTagEntity> tags = ExpandSettings.getSearchTags();

        if (tags == null || tags.size() == 0) {
            return;
        }
        // The child-count check makes the row a one-time build per view.
        if (layoutSearchlabel.getChildCount() > 0) {
            return;
        }
        DisplayMetrics sizes = DeviceUtil.getDisplayMetrics(getActivity());
        int screenWidthPx = sizes.widthPixels;
        // Four buttons share the width minus two 5 dp edges and three 5 dp gaps. On a 1080 px
        // screen where 5 dp is 15 px: (1080 - 30 - 45) / 4 = 251 px each.
        int btnWidth = (screenWidthPx - Utils.dip2px(BaseApplication.getInstance(), 5) * 2 - Utils.dip2px(BaseApplication.getInstance(), 5) * 3) / 4;

        SearchTagEntity curtag;
        for (int i = 0; i < tags.size(); i++) {
            curtag = tags.get(i);
            if (curtag == null) {
                continue;
            }
            TabCheckBox v = new TabCheckBox(getActivity());
            // Type 1 buttons carry one condition map as their tag; other types carry a list of
            // sub-tags that the multi-select panel shows.
            if (1 == curtag.type) {
                v.setTag(curtag.cond);
            } else {
                v.setTag(curtag.listCond);
            }
            v.setDisplayType(curtag.type);
            v.setOriginalText(curtag.label);
            v.setText(curtag.label);

            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(btnWidth, Utils.dip2px(BaseApplication.getInstance(), 52));
            if (i != 0) {
                layout.leftMargin = Utils.dip2px(BaseApplication.getInstance(), 5);
            }

            layoutSearchlabel.addView(v, layout);
            v.setOnClickListener(filterResultClickListener);
            // The loop stops after the fourth added button; null tags are skipped and do not count
            // toward the four.
            if (layoutSearchlabel.getChildCount() > 3) {
                break;
            }
        }
        // The 89 dp margin makes room for the bar; onHideTop and onShowTop later switch between 43
        // and 89 dp.
        if (layoutSearchlabel.getChildCount() > 0) {
            ((RelativeLayout.LayoutParams) ptrContent.getLayoutParams()).topMargin = Utils.dip2px(BaseApplication.getInstance(), 89);
            layoutSearchlabelouter.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Restores the filter dialog's controls from an incoming condition map and, when any filter
     * key is present, switches the filter label to its on look. It never switches the label back
     * off.
     */
    protected void resetCondition(Map<String, String> condition) {
        boolean select = false;
        if (condition != null) {
            if (condition.keySet().contains("startPrice") || condition.keySet().contains("endPrice")) {
                mFiltratePopupwindow.priceCondition.recoveryUI(condition);
                select = true;
            }
            if(condition.keySet().contains("artisanLevel")){
                // artisanLevel is read as a comma-separated list, the same format mergeMap
                // produces.
                mFiltratePopupwindow.levelCondition.recoveryUI(Arrays.asList(condition.get("artisanLevel").split(",")));
                select = true;
            }

            // startWorkTime and category only mark the label as active; no dialog control is
            // restored for them.
            if (condition.keySet().contains("startWorkTime")) {
                select = true;
            }
            if (condition.keySet().contains("sex")) {
                mFiltratePopupwindow.genderCondition.recoveryUI(condition.get("sex"));
                select = true;
            }
            if(condition.keySet().contains("category")){
                select = true;
            }
            // select is set by any one of price, level, work time, sex or category.
            if(select){
                radioFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.icon_filter_sort_on), null);
                radioFiltrate.setTextColor(getActivity().getResources().getColor(R.color.t3));
            }
        }
    }

    /**
     * Rebuilds mTagparam from the current button states in two passes, logs the selection,
     * rebuilds realCondition and refetches.
     */
    protected void sendFilterSearchRequest() {
        TabCheckBox curTabCheckBox;
        // First pass: removes every key any button could contribute, whether checked or not, so
        // deselected tags drop out before the checked ones are added back.
        for (int k = 0; k < layoutSearchlabel.getChildCount(); k++) {
            View curElem = layoutSearchlabel.getChildAt(k);
            if (curElem != null && curElem instanceof TabCheckBox) {
                curTabCheckBox = (TabCheckBox) curElem;
                if (1 == curTabCheckBox.getDisplayType()) {
                    HashMap<String, String> tagparam = (HashMap<String, String>) curTabCheckBox.getTag();
                    if (tagparam != null) {
                        for (Object key : tagparam.keySet()) {
                            mTagparam.remove(key);
                        }
                    }
                } else {
                    List<SubSearchTag> tags = (List<SubSearchTag>) curTabCheckBox.getTag();
                    if (tags == null || tags.size() == 0) {
                        continue;
                    } else {
                        for (SubSearchTag subSearchTag : tags) {
                            HashMap<String, String> tagparam = subSearchTag.cond;
                            if (tagparam != null) {
                                for (Object key : tagparam.keySet()) {
                                    mTagparam.remove(key);
                                }
                            }
                        }
                    }
                }
            }
        }

        String filterConditionsToBI = "value=";
        Map<String, String> filterConditions = null;

        // Second pass: type 1 map tags with a condition are added as they are; list tags merge the
        // conditions of their selected sub-tags.
        for (int k = 0; k < layoutSearchlabel.getChildCount(); k++) {
            View curElem = layoutSearchlabel.getChildAt(k);
            if (curElem != null && curElem instanceof TabCheckBox) {
                curTabCheckBox = (TabCheckBox) curElem;

                if (curTabCheckBox.getTag() instanceof HashMap) {
                    HashMap<String, String> tagparam = (HashMap<String, String>) curTabCheckBox.getTag();
                    if (tagparam == null) {

                    } else {
                        if (curTabCheckBox.isHasCondition()) {
                            mTagparam.putAll(tagparam);
                            filterConditionsToBI += curTabCheckBox.getOriginalText() + ",";
                        }
                    }
                }

                if (curTabCheckBox.getTag() instanceof List) {
                    List<SubSearchTag> tags = (List<SubSearchTag>) curTabCheckBox.getTag();
                    if (tags == null || tags.size() == 0) {
                        continue;
                    }


                    if (curTabCheckBox.isHasCondition()) {
                        List<Object> conditions = curTabCheckBox.getSelectionList();
                        if (conditions == null || conditions.size() <= 0) {

                        } else {
                            for (Object condition : conditions) {
                                SubSearchTag subSearchTag = (SubSearchTag) condition;
                                if (subSearchTag != null) {
                                    HashMap<String, String> tagparam = subSearchTag.cond;
                                    // filterConditions accumulates across all list buttons; the
                                    // first call, with null, copies the sub-tag map.
                                    filterConditions = mergeMap(filterConditions, tagparam);
                                }
                            }
                            if (filterConditions != null) {
                                // Because the accumulated map is merged into mTagparam after every
                                // list button, earlier values can appear twice. fixTagParams
                                // removes these repeats before sending.
                                mTagparam = mergeMap(mTagparam, filterConditions);
                            }
                        }
                    }
                }
            }
        }

        // The event type switches when mContentType equals the simple name of
        // SearchArtisanListFragment.
        String biType = "200431";
        if (mContentType.equals(SearchArtisanListFragment.class.getSimpleName())) {
            biType = "200437";
        }
        // With list selections, the merged condition map is logged; otherwise the labels string,
        // such as "value=A,B,", is sent with its trailing comma.
        if (filterConditions != null) {
            AppClickAgent.onEvent(BaseApplication.getInstance(), biType, filterConditions);
        } else {
            AppClickAgent.onEvent(BaseApplication.getInstance(), biType, filterConditionsToBI);
        }

        // Rebuild order here puts the dialog before the tags, the reverse of
        // MyFiltrateFinishListener, so tags win on shared keys in this path.
        realCondition.clear();
        realCondition.putAll(NetUtils.getNewCommonMap());
        getOrderCondition();
        realCondition.putAll(mFiltratePopupwindow.getSelectCondition());
        realCondition.putAll(fixTagParams(mTagparam));
        getData(0);

    }

    /**
     * 去除每个参数值中重复的项
     */
    private Map<String, String> fixTagParams(Map<String, String> params) {
        // Copies the map, replacing each value by unionString of it, and leaves the passed map
        // untouched.
        Map<String,String> map = new HashMap<>();

        for(String key : params.keySet()){
        String value = params.get(key);

        value = unionString(value);
        map.put(key,value);

        }
        return map;
    }

  /**
   * Removes repeated comma-separated items, keeping first occurrences in order: "1,2,1" becomes
   * "1,2". Empty or null input gives "".
   */
  private static String unionString(String oldvalue) {
        List<String> oldTags = new ArrayList<>();

        if (StringUtil.isNotEmpty(oldvalue)) {
            oldTags.addAll(Arrays.asList(oldvalue.split(",")));
        }
        List<String> tempList = new ArrayList<>();
        // contains on a list makes this quadratic, which stays small for short tag lists.
        for(String tag:oldTags){
            if(!tempList.contains(tag)){
                tempList.add(tag);
            }
        }

        StringBuilder value = new StringBuilder();
        for (String tag : tempList) {
            value.append(tag).append(",");
        }
        // Strips the last comma; when there were no items, nothing is appended and the string is
        // empty.
        if (value.toString().endsWith(",")) {
            value = new StringBuilder(value.substring(0, value.length() - 1));
        }
        return value.toString();
    }

    /**
     * Casts to LinearLayout.LayoutParams, so the list must sit directly in a LinearLayout. Grid
     * layouts get a 45 dp bottom margin and other layouts get 0, keeping the existing top margin.
     */
    protected void fix() {
        //GridLayoutManager 时给列表设置底部边距
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) resultList.getLayoutParams();
        lp.setMargins(0, lp.topMargin, 0, 0);
        if (resultList.getLayoutManager() instanceof GridLayoutManager) {
            lp.setMargins(0, lp.topMargin, 0, Utils.dip2px(getActivity(), 45));
        }
        resultList.setLayoutParams(lp);
    }
    /**
     * Click handler for every tag button. It toggles the clicked one, opens or closes the
     * multi-select panel and keeps at most one button checked.
     */
    private View.OnClickListener filterResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TabCheckBox) {
                currentButtonItem = (TabCheckBox) v;
            }
            // v 发生状态改变
            currentButtonItem.setChecked(!currentButtonItem.isChecked());

            // Only a checked multi-select (type 2) button opens the panel, seeded with its sub-tag
            // list and its current selection.
            if (currentButtonItem.isChecked() && 2 == currentButtonItem.getDisplayType()) {
                condition_filter_selection_view.setVisibility(View.VISIBLE);
                condition_filter_selection_view.setData((List) currentButtonItem.getTag(), currentButtonItem.getSelectionList());
            } else {
                condition_filter_selection_view.setVisibility(View.GONE);
            }
            TabCheckBox curTabCheckBox;
            // Unchecking other buttons does not clear their hasCondition, so their conditions stay
            // in the next request.
            for (int k = 0; k < layoutSearchlabel.getChildCount(); k++) {
                View curElem = layoutSearchlabel.getChildAt(k);
                if (curElem != null && curElem instanceof TabCheckBox) {
                    curTabCheckBox = (TabCheckBox) curElem;
                    if (curTabCheckBox != currentButtonItem) {
                        curTabCheckBox.setChecked(false);
                    }
                }
            }

            // A single-toggle button applies immediately: checked means active. Multi-select
            // buttons wait for the panel's ok().
            if (1 == currentButtonItem.getDisplayType()) {
                currentButtonItem.setHasCondition(currentButtonItem.isChecked());
                sendFilterSearchRequest();
            }
        }
    };

    /**
     * 滚动事件
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // When attached to a list, this keeps the go-top button in step with the scroll, lazily
        // records the list's size and shows or hides the tag bar. It casts the layout manager to
        // GridLayoutManager, so the list must use one.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (firstVisibleItem > 12) {
                totop.setVisibility(View.VISIBLE);
            } else {
                totop.setVisibility(View.GONE);
            }
            // The list's height and bottom are recorded once, on the first scroll where they are
            // still unset, as the base for the animations.
            if (orignHeight <= 0) {
                orignHeight = resultList.getHeight();
            }
            if (orignBottom <= 0) {
                orignBottom = resultList.getBottom();
            }
            if (crossLayout != null && hasCrosssearch && crossheight <= 0) {
                crossheight = crossLayout.getHeight();
            }
            // The bar only moves on screens without an artisanId. At the top of the list it is
            // always shown; otherwise a single callback beyond ±50 px hides it (downward) or shows
            // it (upward).
            if (TextUtils.isEmpty(artisanId)) {
                if (firstVisibleItem == 0) {
                    showChange(true);
                } else if (dy > HIDE_THRESHOLD && bottomVisible) {
                    showChange(false);
                } else if (dy < -HIDE_THRESHOLD && !bottomVisible) {
                    showChange(true);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };
    /**
     * Taken from the "reserve_time" argument in onCreateView.
     */
    protected String reserveTime;

    /**
     * Adds the chosen reservation slots (as "workTimes", the form the current search sends) to the
     * search conditions, and keeps them in Constants._RESERVATION_TIMES for the product pages.
     */
    protected Map<String, String> addReservationData(Map<String, String> condition) {
        // The list must exist because getWorkTimeString clears it and fills it with the qualifying
        // slots.
        if (Constants._RESERVATION_TIMES == null) {
            Constants._RESERVATION_TIMES = new ArrayList<>();
        }
        // Uses the times computed in the last checkDistrict, not a fresh read of Constants.
        String workTimes = getWorkTimeString(mSelectedTimes, Constants._RESERVATION_TIMES);
        // Removing the key keeps a value from an earlier call from lingering; the passed map is
        // changed in place and returned.
        if (TextUtils.isEmpty(workTimes)) {
            condition.remove("workTimes");
        } else {
            condition.put("workTimes", workTimes);
        }
        return condition;
    }
}
