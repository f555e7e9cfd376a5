/*
 * Shows a right-anchored filter dialog whose tab row switches among price, time, level, gender and
 * category panels, one visible at a time. Callers restore earlier choices with resetData or show.
 * On confirm, getData reads every panel into a new FiltrateObject, which is logged, sent as two
 * click events, handed to the OnFiltrateFinishListener and kept in the public filtrateObject
 * field. The Gone/Gons toggles hide tabs and re-select the first visible one, while
 * MyFilterChangedCallBack lets each panel mark its tab when it holds a condition.
 * getSelectCondition turns the live panel state into request parameters, choosing artisan type or
 * category by the search type.
 */
package cn.cyrilin.search.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.model.FiltrateObject;
import cn.cyrilin.net.model.CategoryFilterResponse;
import cn.cyrilin.search.dialog.filter.AbstractConditionView;
import cn.cyrilin.search.dialog.filter.CategoryConditionView;
import cn.cyrilin.search.dialog.filter.FilterRadioButton;
import cn.cyrilin.search.dialog.filter.GenderConditionView;
import cn.cyrilin.search.dialog.filter.IFilterChangedCallBack;
import cn.cyrilin.search.dialog.filter.IFilterConditionView;
import cn.cyrilin.search.dialog.filter.LevelConditionView;
import cn.cyrilin.search.dialog.filter.PriceConditionView;
import cn.cyrilin.search.dialog.filter.TimeConditionView;

import com.common.stat.AppClickAgent;
import com.meizu.flyme.reflect.ActionBarProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterDialog extends Dialog {

    /**
     * The context passed to the constructor; it is used for the animations, system services,
     * resources and the confirm event, while uploadToBi uses the application instance instead.
     */
    private Context context;

    @BindView(R.id.priceCondition)
    public PriceConditionView priceCondition;

    @BindView(R.id.levelCondition)
    public LevelConditionView levelCondition;

    @BindView(R.id.genderCondition)
    public GenderConditionView genderCondition;

    @BindView(R.id.timeCondition)
    public TimeConditionView timeCondition;

    @BindView(R.id.categoryCondition)
    public CategoryConditionView categoryCondition;

    /**
     * Panels in the order price, time, level, gender, category. clearClicked and
     * hideAllConditionView walk this list, so a panel left out of it would neither be reset nor
     * hidden.
     */
    private List<AbstractConditionView> mListViews = new ArrayList<>();

    @BindView(R.id.btn_confirm)
    LinearLayout btnConfirm;

    @BindView(R.id.layout_confirm)
    LinearLayout layoutConfirm;

    @BindView(R.id.close)
    ImageView close;

    @BindView(R.id.btn_clear)
    LinearLayout btnClear;

    @BindView(R.id.layout_clear)
    LinearLayout layoutClear;

    @BindView(R.id.priceConditionRadio)
    FilterRadioButton priceConditionRadio;
    @BindView(R.id.levelConditionRadio)
    FilterRadioButton levelConditionRadio;
    @BindView(R.id.timeConditionRadio)
    FilterRadioButton timeConditionRadio;
    @BindView(R.id.genderConditionRadio)
    FilterRadioButton genderConditionRadio;
    @BindView(R.id.conditionRadioGroup)
    RadioGroup conditionRadioGroup;
    @BindView(R.id.categoryConditionRadio)
    FilterRadioButton categoryConditionRadio;
    /**
     * Tabs in the same order as mListViews. checkFirstVisibleRadioButton picks the first visible
     * one in this order, so the price tab wins over time, time over level, and so on.
     */
    private List<RadioButton> mRadioButtons = new ArrayList<>();

    private OnFiltrateFinishListener mListener;


    /**
     * Each flag holds the last value passed to its matching Gone/Gons toggle;
     * checkFirstVisibleRadioButton reads tab visibility, not these flags.
     */
    private boolean isGoneTime = false;
    private boolean isGonePrice = false;
    private boolean isGoneStar = false;
    private boolean idGoneGender = false;
    private boolean isGoneCategory = false;
    private boolean isSearchArtisan = false;           // 是否是搜索匠人，因为要传到不同的分类里面

    private String launchType;

    /**
     * Values for launchType. Only FROM_ARTISAN is compared, in confirmClicked, to choose between
     * the two click event ids.
     */
    public static String FROM_PRODUCT = "from_product";
    public static String FROM_ARTISAN = "from_artisan";

    /**
     * An empty launchType is passed to categoryCondition in initView and makes confirmClicked send
     * the non-artisan event.
     */
    public FilterDialog(Context context) {
        super(context, R.style.myDialogStyle);
        this.context = context;
        launchType = "";
        initView();
    }

    /**
     * launchType must be assigned before initView runs, because initView passes it to
     * categoryCondition.setType.
     */
    public FilterDialog(Context context, String launchType) {
        super(context, R.style.myDialogStyle);
        this.context = context;
        this.launchType = launchType;
        initView();
    }

    /**
     * Read only by getSelectCondition: true sends the selected categories as artisanType, false
     * sends them as category.
     */
    public void setSearchType(boolean searchArtisan) {
        isSearchArtisan = searchArtisan;
    }

    public String getLaunchType() {
        return launchType;
    }

    /**
     * Changes only what confirmClicked and getLaunchType see; categoryCondition keeps the type it
     * was given in initView.
     */
    public void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Restores the panels from filtrateObject before the window appears, so the user sees the
     * choices passed in.
     */
    public void show(View v, FiltrateObject filtrateObject) {
        resetData(filtrateObject);
        show();
    }


    /**
     * A null argument changes nothing, leaving both the stored object and the panels as they were.
     * Otherwise the object is stored and each of its fields is pushed to the panel that owns it.
     */
    public void resetData(FiltrateObject filtrateObject) {
        if (filtrateObject != null) {
            initData(filtrateObject);
            priceCondition.recoveryUI(filtrateObject.startPrice, filtrateObject.endPrice);
            genderCondition.recoveryUI(filtrateObject.gender);
            levelCondition.recoveryUI(filtrateObject.starIndex);
            timeCondition.recoveryUI(filtrateObject.selectedDayIndex, filtrateObject.selectedHourIndex);
            categoryCondition.recoveryUI(filtrateObject.categoryMap);
        }
    }

    /**
     * The last object restored or confirmed; getSelectCondition also overwrites it with the live
     * panel state.
     */
    public FiltrateObject filtrateObject;

    private void initData(FiltrateObject filtrateObject) {
        this.filtrateObject = filtrateObject;
    }

    /**
     * Resets every panel but leaves filtrateObject and the listener untouched, so the caller sees
     * no change until confirm. The animation runs on layoutClear, while the click comes from
     * btn_clear.
     */
    @OnClick(R.id.btn_clear)
    void clearClicked() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.filter_button_scale);
        layoutClear.startAnimation(anim);
        for (IFilterConditionView filterConditionView : mListViews) {
            filterConditionView.resetCondition();
        }
    }

    @OnClick(R.id.close)
    void closeClicked() {
        dismiss();
    }

    /**
     * Snapshots the panels once and reuses that object for the log, both events, the listener and
     * the stored field. The listener runs before filtrateObject is updated, and dismiss comes
     * last.
     */
    @OnClick(R.id.btn_confirm)
    void confirmClicked() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.filter_button_scale);
        layoutConfirm.startAnimation(anim);
        FiltrateObject mode = getData();
        LogUtils.i( mode.toString());
        if (FROM_ARTISAN.equals(launchType))
            AppClickAgent.onEvent(context, "200016",
                    getAppEventParams(mode));
        else
            AppClickAgent.onEvent(context, "200015",
                    getAppEventParams(mode));
        if (mListener != null) {
            mListener.onFinish(mode);
        }
        filtrateObject = mode;
        uploadToBi(mode);
        dismiss();
    }

    /**
     * Builds the click event parameters. Prices are added only when above zero and the date only
     * when set, so an all-default filter gives an empty map. Star indexes are joined by commas
     * with no trailing comma; for example, [3, 4, 5] becomes "3,4,5".
     */
    private Map<String, String> getAppEventParams(FiltrateObject mode) {
        HashMap<String, String> mapped = new HashMap<>();
        if (mode.startPrice > 0){
            mapped.put("filter_start_price",""+mode.startPrice);
        }
        if (mode.endPrice > 0){
            mapped.put("filter_end_price",""+mode.endPrice);
        }
        if (mode.selectDate != null){
            String time = TimeUtils.getDateString(mode.selectDate);
            mapped.put("filter_service_time",time);
        }
        if (!mode.starIndex.isEmpty()){
            StringBuffer sbStarIndex = new StringBuffer();
            for (int i =0; i< mode.starIndex.size(); i++){
                if (i == mode.starIndex.size()-1) sbStarIndex.append(mode.starIndex.get(i));
                else sbStarIndex.append(mode.starIndex.get(i)).append(",");
            }
            mapped.put("filter_artisan_stars",sbStarIndex.toString());
        }
        if (!StringUtil.isEmpty(mode.gender)){
            mapped.put("filter_end_price",mode.gender);
        }
        return mapped;
    }

    /**
     * Order matters here: the layout must be set and bound before any bound field is used, and
     * both lists must be filled before the callback loop. The status bar height comes from the
     * platform dimen resource and stays 0 when that resource is not found.
     */
    protected void initView() {
        setContentView(R.layout.popupwindow_filter_tabs);
        ButterKnife.bind(this);
        final InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int statuesBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statuesBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        MyFilterChangedCallBack myFilterChangedCallBack = new MyFilterChangedCallBack();
        categoryCondition.setType(launchType);
        categoryCondition.setData();

        mListViews.add(priceCondition);
        mListViews.add(timeCondition);
        mListViews.add(levelCondition);
        mListViews.add(genderCondition);
        mListViews.add(categoryCondition);

        mRadioButtons.add(priceConditionRadio);
        mRadioButtons.add(timeConditionRadio);
        mRadioButtons.add(levelConditionRadio);
        mRadioButtons.add(genderConditionRadio);
        mRadioButtons.add(categoryConditionRadio);


        for (IFilterConditionView filterConditionView : mListViews) {
            filterConditionView.setFilterChangedCallBack(myFilterChangedCallBack);
        }
        conditionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Hides all panels first, so exactly one shows after a known id. An unmatched id,
                // such as -1 when the check is cleared, leaves every panel hidden. The soft
                // keyboard is closed so input opened on the previous panel does not stay up.
                hideAllConditionView();
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                switch (checkedId) {
                    case R.id.priceConditionRadio:
                        priceCondition.setVisibility(View.VISIBLE);
                        break;
                    case R.id.timeConditionRadio:
                        timeCondition.setVisibility(View.VISIBLE);
                        break;
                    case R.id.levelConditionRadio:
                        levelCondition.setVisibility(View.VISIBLE);
                        break;
                    case R.id.genderConditionRadio:
                        genderCondition.setVisibility(View.VISIBLE);
                        break;
                    case R.id.categoryConditionRadio:
                        categoryCondition.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Sizes the window. For example, with BaseApplication sizes of 1080x1920 and a 72 px
        // status bar, the height is 1848 (1698 with a smart bar) and the width is 972.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.RIGHT);
        dialogWindow.setDimAmount(0.7f);
        dialogWindow.setWindowAnimations(R.style.filter_dialog_animation_style);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.height = BaseApplication.height - statuesBarHeight;
        if (ActionBarProxy.hasSmartBar()) {
            params.height -= 150;
        }
        params.width = (int) (BaseApplication.width * 0.9);
        dialogWindow.setAttributes(params);
        // Non-cancelable, so back presses and outside touches do not cancel the dialog; onKeyDown
        // handles back itself.
        setCancelable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    public void setOnFiltrateFinishListener(OnFiltrateFinishListener listener) {
        mListener = listener;
    }

    /**
     * Sets every panel to GONE; the radio listener then shows the chosen one.
     */
    private void hideAllConditionView() {
        for (AbstractConditionView view : mListViews) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Reads every panel into a fresh FiltrateObject without touching the stored filtrateObject;
     * priceRange is read as [start, end].
     */
    public FiltrateObject getData() {
        FiltrateObject filtrateObject = new FiltrateObject();
        float[] priceRange = priceCondition.getPriceRange();
        filtrateObject.startPrice = priceRange[0];
        filtrateObject.endPrice = priceRange[1];
        filtrateObject.serviceTime = timeCondition.getServiceTime();
        filtrateObject.selectDate = timeCondition.getSelectDate();
        filtrateObject.starIndex = levelCondition.getStarIndex();
        filtrateObject.gender = genderCondition.getGender();
        filtrateObject.selectedDayIndex = timeCondition.getSelectedDayIndex();
        filtrateObject.selectedHourIndex = timeCondition.getSelectedHourIndex();
        filtrateObject.categoryMap = categoryCondition.getCategory();
        return filtrateObject;
    }

    /**
     * Each toggle hides or shows one tab, then checks the first visible tab, which shows that
     * tab's panel through the radio listener. Even when the hidden tab was not the checked one,
     * the selection returns to the first visible tab.
     */
    public void GoneCategory(boolean b) {
        isGoneCategory = b;
        if (b) categoryConditionRadio.setVisibility(View.GONE);
        else categoryConditionRadio.setVisibility(View.VISIBLE);
        checkFirstVisibleRadioButton();
    }

    public void GoneServerTime(boolean is) {
        isGoneTime = is;
        if (is) timeConditionRadio.setVisibility(View.GONE);
        else timeConditionRadio.setVisibility(View.VISIBLE);
        checkFirstVisibleRadioButton();
    }


    public void GonsStar(boolean is) {
        isGoneStar = is;
        if (is) levelConditionRadio.setVisibility(View.GONE);
        else levelConditionRadio.setVisibility(View.VISIBLE);
        checkFirstVisibleRadioButton();
    }

    public void GonsPrice(boolean b) {
        isGonePrice = b;
        if (b) priceConditionRadio.setVisibility(View.GONE);
        else priceConditionRadio.setVisibility(View.VISIBLE);
        checkFirstVisibleRadioButton();
    }

    /**
     * Like the other toggles, this one re-checks the first visible tab afterwards.
     */
    public void GonsGender(boolean b) {
        idGoneGender = b;
        if (b) genderConditionRadio.setVisibility(View.GONE);
        else genderConditionRadio.setVisibility(View.VISIBLE);
        checkFirstVisibleRadioButton();
    }

    public interface OnFiltrateFinishListener {
        void onFinish(FiltrateObject filtrate);
    }

    /**
     * Maps a panel's view id to its tab and sets the tab's condition mark from changed; unknown
     * ids are ignored.
     */
    private class MyFilterChangedCallBack implements IFilterChangedCallBack {
        @Override
        public void filterChanged(int id, boolean changed) {
            switch (id) {
                case R.id.priceCondition:
                    priceConditionRadio.setHasCondition(changed);
                    break;
                case R.id.levelCondition:
                    levelConditionRadio.setHasCondition(changed);
                    break;
                case R.id.timeCondition:
                    timeConditionRadio.setHasCondition(changed);
                    break;
                case R.id.genderCondition:
                    genderConditionRadio.setHasCondition(changed);
                    break;
                case R.id.categoryCondition:
                    categoryConditionRadio.setHasCondition(changed);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks the first visible tab in mRadioButtons order; if all tabs are hidden, nothing is
     * checked. For example, with price and time hidden, the level tab is checked and the level
     * panel shown.
     */
    private void checkFirstVisibleRadioButton() {
        for (RadioButton r : mRadioButtons) {
            if (r.getVisibility() == View.VISIBLE) {
                conditionRadioGroup.check(r.getId());
                break;
            }
        }
    }

    /**
     * Back dismisses the dialog on key down, because the non-cancelable setting would otherwise
     * keep the default back handling from closing it. The event still goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the confirmed filter as a separate event. Empty fields are left out, as in
     * getAppEventParams. Categories are joined with commas and the last comma is dropped, so two
     * entries with types a and b give "a,b". The map is non-empty at that point, so lastIndexOf
     * finds a comma.
     */
    private void uploadToBi(FiltrateObject mode) {
        HashMap<String, String> params = new HashMap<>();
        if (mode.startPrice > 0)
            params.put("startPrice", String.valueOf(mode.startPrice));
        if (mode.endPrice > 0)
            params.put("endPrice", String.valueOf(mode.endPrice));
        if (mode.selectDate != null)
            params.put("startWorkTime", TimeUtils.getSearchDate(mode.selectDate));
        if (!mode.starIndex.isEmpty()) {
            StringBuffer sbStarIndex = new StringBuffer();
            for (int i = 0; i < mode.starIndex.size(); i++) {
                if (i == mode.starIndex.size() - 1) sbStarIndex.append(mode.starIndex.get(i));
                else sbStarIndex.append(mode.starIndex.get(i)).append(",");
            }
            params.put("artisanLevel", sbStarIndex.toString());
        }
        if (!mode.categoryMap.isEmpty()) {
            StringBuffer sbCategory = new StringBuffer();
            StringBuffer sbCategory2 = new StringBuffer();
            for (CategoryFilterResponse.CategorysEntity temp : mode.categoryMap.values()) {
                sbCategory.append(temp.artisanType).append(",");
                sbCategory2.append(temp.category).append(",");
            }
            sbCategory.deleteCharAt(sbCategory.lastIndexOf(","));
            sbCategory2.deleteCharAt(sbCategory2.lastIndexOf(","));
            params.put("artisanType", sbCategory.toString());
            params.put("category", sbCategory2.toString());
        }
        if (!StringUtil.isEmpty(mode.gender)) {
            params.put("sex", mode.gender);
        }
        AppClickAgent.onEvent(BaseApplication.getInstance(), "200167", params);
    }

    // 获取现有的筛选条件
    public Map getSelectCondition() {

        HashMap<String,String>param = new HashMap<>();
        // Overwrites the stored filtrateObject with the live panel state, even if the user never
        // confirmed.
        filtrateObject = getData();
        //筛选条件
        if (filtrateObject.startPrice > 0)
            param.put("startPrice", String.valueOf(filtrateObject.startPrice));
        if (filtrateObject.endPrice > 0)
            param.put("endPrice", String.valueOf(filtrateObject.endPrice));
        if (filtrateObject.selectDate != null)
            param.put("startWorkTime", TimeUtils.getSearchDate(filtrateObject.selectDate));
        if (!filtrateObject.starIndex.isEmpty()) {
            StringBuffer sbStarIndex = new StringBuffer();
            for (int i = 0; i < filtrateObject.starIndex.size(); i++) {
                if (i == filtrateObject.starIndex.size() - 1) sbStarIndex.append(filtrateObject.starIndex.get(i));
                else sbStarIndex.append(filtrateObject.starIndex.get(i)).append(",");
            }
            param.put("artisanLevel", sbStarIndex.toString());
        }
        // Both lists are built, but only one is sent: artisanType when setSearchType(true) was
        // called, category otherwise.
        if (!filtrateObject.categoryMap.isEmpty()) {
            StringBuffer sbArtisanType = new StringBuffer();
            StringBuilder sbCategory = new StringBuilder();
            for (CategoryFilterResponse.CategorysEntity temp : filtrateObject.categoryMap.values()) {
                sbArtisanType.append(temp.artisanType).append(",");
                sbCategory.append(temp.category).append(",");
            }
            sbArtisanType.deleteCharAt(sbArtisanType.lastIndexOf(","));
            sbCategory.deleteCharAt(sbCategory.lastIndexOf(","));
            // Both lists have their trailing comma removed, as in "a,b".
            if (isSearchArtisan) param.put("artisanType", sbArtisanType.toString());
            else {
                param.put("category",sbCategory.toString());
            }
        }
        if (!StringUtil.isEmpty(filtrateObject.gender)) {
            param.put("sex", filtrateObject.gender);
        }
        return  param;
    }
}
