/*
 * Shows a category screen with a list of category types in rvCategory and the selected type's
 * detail in ccvCategory. onCreateView binds views, builds the adapter, adds a hidden default-state
 * view and calls loadData, which gets the current city page from the router and requests its
 * category list. checkDefaultState then shows the fetched list, else the list cached in
 * SpTempUtils, else the no-network or no-content default view. updateCategoryData caches and shows
 * a list, clamps mSelectedItemId and calls loadCategoryDetail, which parses the detail JSON and
 * passes the header and content widgets to the content view.
 */
package com.renvazo.category.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.SpTempUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.stat.WidgetTypeEventIDMapper;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.activity.BaseFragment;
import com.renvazo.base.model.CategoryTypeItemData;
import com.renvazo.base.model.CityPage;
import com.renvazo.base.model.NoticeEvent;
import cn.cyrilin.base.search.model.SuggestWord;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.category.R;
import com.renvazo.category.adapter.CategoryTypeAdapter;
import com.renvazo.category.callback.CategoryWidgetSorter;
import com.renvazo.category.callback.LayoutJsonDeserializer;
import com.renvazo.category.net.CategoryRequest;
import com.renvazo.category.widget.CategoryContentView;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.util.StatusBarUtils;
import com.renvazo.widget.Page;
import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.CategoryTypeData;
import com.renvazo.widget.layout.Layout;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

/**
 * 分类页
 */
public class ClassifyFragment extends BaseFragment {

    @BindView(R.id.rv_category)
    RecyclerView rvCategory;

    @BindView(R.id.ccv_category)
    CategoryContentView ccvCategory;

    @BindView(R.id.suggestword)
    TextView tvSearchHotWord;

    @BindView(R.id.ly_content)
    LinearLayout lyContent;

    @BindView(R.id.ly_empty)
    LinearLayout lyEmpty;

    @BindView(R.id.root_layout)
    LinearLayout rootView;

    @BindView(R.id.iv_error_logo)
    ImageView ivErrorLogo;

    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;

    @BindView(R.id.action_bar)
    View actionBar;

    /**
     * Backing list shared with mCategoryTypeAdapter; updateCategoryData clears and refills it in
     * place, so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<CategoryTypeItemData> mCategoryTypeDatas = new ArrayList<>();
    private CategoryTypeAdapter mCategoryTypeAdapter;

    /**
     * Last content widget passed to the content view; onHiddenChanged treats a non-null value as a
     * sign that a detail page is already shown.
     */
    private Widget mCategoryDetailData;

    private Unbinder unbinder;

    /**
     * Default-state view added to rootView by initDefaultView; checkDefaultState shows either it
     * or lyContent, never both.
     */
    private View defaultState;
    private TextView tvDefaultDescribe;
    private ImageView ivDefaultImage;

    /**
     * Position of the selected category; it survives list reloads and is reset to 0 when it falls
     * outside the new list.
     */
    private int mSelectedItemId = 0;

    /**
     * Read from the "showEmpty" argument, defaulting to true; false hides the action bar, and the
     * value is also passed to the adapter and the content view.
     */
    private boolean mIsShowEmpty = true;

    /**
     * City page used for the last list request; its pageId feeds the BI params of fetched and
     * cached lists.
     */
    private CityPage mCityPage;

    @Override

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(
                R.layout.fragment_classify, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The city selector is hidden on this screen whatever the arguments say.
        view.findViewById(R.id.layout_city).setVisibility(View.GONE);
        if (null != getArguments()) {
            mIsShowEmpty = getArguments().getBoolean("showEmpty", true);
        }
        if (!mIsShowEmpty) {
            view.findViewById(R.id.action_bar).setVisibility(View.GONE);
        } else {
            StatusBarUtils.setAndroidNativeLightStatusBar(getActivity(), true);
        }

        // The adapter must exist before initView sets it on the RecyclerView and before
        // setViewListener attaches the item click listener.
        mCategoryTypeAdapter = new CategoryTypeAdapter(getActivity(), mCategoryTypeDatas, mIsShowEmpty);
        initView();

        // initDefaultView must run before loadData, because loadData can reach checkDefaultState,
        // which uses defaultState and its text and image views.
        initDefaultView();
        setViewListener();
        loadData();

        // Offline, loadData has already called checkDefaultState and returned, so this repeats
        // that call; online, the request callbacks drive the view state instead.
        if (!Utils.getNetState(BaseApplication.getInstance())) {
            checkDefaultState(null);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posts a new NoticeEvent to the default EventBus each time the view is created.
        EventBus.getDefault().post(new NoticeEvent());
    }

    private void initView() {
        rvCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCategory.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        rvCategory.setAdapter(mCategoryTypeAdapter);

        // The search box shows the saved suggest word when it has text, otherwise the
        // default_query string.
        SuggestWord mSuggestWord = SpTempUtils.getSuggestWord();
        if (mSuggestWord != null && StringUtil.isNotEmpty(mSuggestWord.getWord())) {
            tvSearchHotWord.setText(mSuggestWord.getWord());
        } else {
            tvSearchHotWord.setText(R.string.default_query);
        }
    }

    private void setViewListener() {
        mCategoryTypeAdapter.setOnCategoryItemOnClickListener(new CategoryTypeAdapter.OnCategoryItemOnClickListener() {
            @Override
            public void onItemClick(CategoryTypeItemData categoryTypeItem, int position) {
                // The BI click is reported only when the item carries event params, which
                // updateCategoryData attaches to every item through batchUpdateBIData.
                if (categoryTypeItem.biEventParam != null) {
                    AppClickAgent.onEvent(getActivity(),
                            categoryTypeItem.biEventParam.eventId,
                            categoryTypeItem.biEventParam);
                }
                // The position is stored before the detail request so that a later list reload
                // keeps this item selected.
                ClassifyFragment.this.mSelectedItemId = position;
                loadCategoryDetail(categoryTypeItem);
            }
        });
    }

    private void loadData() {
        // Unlike initView, an empty suggest word here leaves the current hint text as it is.
        SuggestWord mSuggestWord = SpTempUtils.getSuggestWord();
        if (mSuggestWord != null && StringUtil.isNotEmpty(mSuggestWord.getWord())) {
            tvSearchHotWord.setText(mSuggestWord.getWord());
        }
        // Offline, no request is made: checkDefaultState shows the cached list or the no-network
        // view.
        if (!Utils.getNetState(BaseApplication.getInstance())) {
            checkDefaultState(null);
            return;
        }
        // The request is made only when the city page is non-null and both ids are non-negative;
        // pageId 0 with widgetId 0 passes, while pageId -1 shows the toast below.
        mCityPage = ((CityPage) HRouter.action("haction://action/city/setting/getCategoryCityPage"));
        if (mCityPage != null && mCityPage.pageId >= 0 && mCityPage.widgetId >= 0) {
            Utils.showEmptyProgress(getActivity());
            RTHttpClient.create(CategoryRequest.class, Config.GUIDE_API_HOST)
                    .getCategory(Constants._DRAFT,
                            "" + mCityPage.pageId,
                            "" + mCityPage.widgetId,
                            NetUtils.getCommonMap()
                    ).compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribe(new RxSubscriber<Widget<CategoryTypeData>>() {
                        @Override
                        protected void onComplete() {
                            // Callbacks can arrive after the fragment has left its activity, so
                            // each one checks attachment before touching views or the progress
                            // dialog.
                            if (isDetached() || getActivity() == null) {
                                return;
                            }
                            Utils.dismissProgress();
                        }

                        @Override

                        protected void doNext(Widget<CategoryTypeData> result) {
                            if (isDetached() || getActivity() == null || getView() == null) {
                                return;
                            }
                            // The list response goes through checkDefaultState, which falls back
                            // to the cached list or the default view when the contents are empty.
                            checkDefaultState(result);
                        }

                        @Override
                        public void errorCall(RxException myException) {
                            if (isDetached() || getActivity() == null || getView() == null) {
                                return;
                            }
                            // On failure the cached list or default view is shown, and then the
                            // cached list is passed through updateCategoryData again with fixed
                            // widget type and id values for its BI params.
                            checkDefaultState(null);
                            Utils.dismissProgress();
                            //这里是从缓存中读取的
                            ClassifyFragment.this.updateCategoryData(mCityPage.pageId, 9
                                    , 24, SpTempUtils.getCategoryTypeList());
                        }
                    });
        } else {
            ToastUtil.show(getActivity(), "获取城市信息异常");
        }
    }

    private void setCategoryData(Widget<CategoryTypeData> result) {
        // Null or empty contents return without touching the current list.
        if (result.getData() == null || result.getData().getContents() == null
                || result.getData().getContents().size() <= 0) {
            return;
        }
        updateCategoryData(mCityPage.pageId, result.getType(), result.getWidgetId(), result.getData().getContents());
    }

    private void setCategoryData(List<CategoryTypeItemData> datas) {
        // The cached-list path stamps BI params with page 0, widget type 0 and widget id 0.
        updateCategoryData(0, 0, 0, datas);
    }

    /**
     * 影藏右侧的内容视图区 显示错误页面
     */
    private void setDataError(final CategoryTypeItemData categoryData) {
        // Only the content pane is replaced by lyEmpty; the category list stays visible.
        ccvCategory.setVisibility(View.GONE);
        lyEmpty.setVisibility(View.VISIBLE);
        // With an item, the message offers a retry and tapping lyEmpty re-requests that item's
        // detail; with null, the no-network image and text are shown.
        if (categoryData != null) {
            ivErrorLogo.setImageResource(R.drawable.icon_empty_content);
            tvErrorMsg.setText(getResources().getString(R.string.no_information_click_retry));
            lyEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCategoryDetail(categoryData);
                }
            });
        } else {
            ivErrorLogo.setImageResource(R.drawable.img_lost_wifi);
            tvErrorMsg.setText(getString(R.string.no_network_default_state));
        }

    }

    private void updateCategoryData(int pageId, int widgetType, int widgetId, List<CategoryTypeItemData> datas) {
        if (datas != null && datas.size() > 0) {

            // Each non-empty list overwrites the cache that checkDefaultState and the list error
            // path read back.
            SpTempUtils.saveCategoryTypeList(datas);

            HomeEventParam eventParam = new HomeEventParam();
            eventParam.page_id = Integer.toString(pageId);
            eventParam.eventId = WidgetTypeEventIDMapper.getEventID(widgetType);
            eventParam.widgetId = Integer.toString(widgetId);
            // Stamps page id, event id and widget id onto every item so that item clicks can
            // report them.
            HomeEventParam.batchUpdateBIData(datas, eventParam);

            mCategoryTypeDatas.clear();
            mCategoryTypeDatas.addAll(datas);

            // With selection 5 and a new list of 3 items, the selection resets to 0; with
            // selection 2 it stays 2.
            mSelectedItemId = mSelectedItemId < datas.size() ? mSelectedItemId : 0;

            mCategoryTypeAdapter.setSelectedItemId(mSelectedItemId);

            // Failures while scrolling or starting the detail request are logged, not rethrown.
            try {
                rvCategory.scrollToPosition(mSelectedItemId);
                loadCategoryDetail(datas.get(mSelectedItemId));
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        // Runs even for a null or empty list, so the adapter redraws the unchanged backing list.
        mCategoryTypeAdapter.notifyDataSetChanged();
    }

    private void loadCategoryDetail(final CategoryTypeItemData categoryTypeItem) {

        // Offline, the content pane shows the no-network error and no request is made.
        if (!Utils.getNetState(BaseApplication.getInstance())) {
            setDataError(null);
            return;
        }

        Utils.showEmptyProgress(getActivity());
        // The detail endpoint yields the raw JSON string, which the flatMap below parses itself so
        // that Layout can use LayoutJsonDeserializer.
        RTHttpClient.create(CategoryRequest.class, Config.GUIDE_API_HOST)
                .getCategoryDetail(Constants._DRAFT, String.valueOf(categoryTypeItem.pageId),
                        NetUtils.getCommonMap()
                ).compose(RxUtil.rxSchedulerHelper())
                .flatMap(new Func1<String, Observable<Page>>() {

                    @Override
                    public Observable<Page> call(String jsonStr) {

                        // A new Gson with the Layout deserializer and null serialization is built
                        // for each response.
                        GsonBuilder mGsonBuilder = new GsonBuilder();
                        mGsonBuilder.registerTypeAdapter(Layout.class, new LayoutJsonDeserializer());
                        mGsonBuilder.serializeNulls();
                        Gson mGson = mGsonBuilder.create();
                        // A null or empty body becomes an RxException and ends in errorCall.
                        if (!StringUtil.isNotEmpty(jsonStr)) {
                            return Observable.error(new RxException("服务器返回为空"));
                        }
                        try {
                            BaseResp<Page> result = mGson.fromJson(jsonStr,
                                    new TypeToken<BaseResp<Page>>() {
                                    }.getType());
                            if (result == null) {
                                return Observable.error(new RxException("服务器返回为空"));
                            }
                            if (result.success && result.data != null) {
                                // When the sorter returns a list, it replaces the layout's
                                // widgets; a null result keeps the parsed order.
                                List<Widget> widgetList = CategoryWidgetSorter.sortWidgets(result.data);
                                if (widgetList != null) {
                                    result.data.getLayout().setWidgets(widgetList);
                                }
                                return Observable.just(result.data);
                            } else {
                                // success false or null data becomes an error carrying the
                                // server's apiMessage.
                                return Observable.error(new RxException(result.apiMessage));
                            }
                        } catch (JsonSyntaxException je) {
                            // Malformed JSON is logged and falls through to the generic
                            // empty-response error below.
                            LogUtils.e("数据解析异常:\t" + je.getMessage());
                        }
                        return Observable.error(new RxException("服务器返回为空"));
                    }
                }).subscribe(new RxSubscriber<Page>() {
            @Override
            protected void onComplete() {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(Page page) {
                if (isDetached() || getActivity() == null || getView() == null) {
                    return;
                }
                // Restores the content pane in case an earlier setDataError hid it.
                if (lyEmpty.getVisibility() == View.VISIBLE) {
                    lyEmpty.setVisibility(View.GONE);
                }
                if (ccvCategory.getVisibility() == View.GONE) {
                    ccvCategory.setVisibility(View.VISIBLE);
                }
                List<Widget> widgetList = page.getLayout().getWidgets();
                Widget headerData = null;
                Widget contentData = null;
                if (widgetList != null) {
                    // Widgets with null data are skipped; type 0 becomes the header and type 10
                    // the content, and a later widget of the same type replaces an earlier one.
                    for (Widget widget : widgetList) {
                        if (widget.getData() == null) {
                            continue;
                        }

                        if (widget.getType() == 0) {
                            headerData = widget;
                        } else if (widget.getType() == 10) {
                            contentData = widget;
                        }
                    }
                }
                updateCategoryDetailData(categoryTypeItem.pageId, headerData, contentData);
            }

            @Override
            public void errorCall(RxException myException) {
                if (isDetached() || getActivity() == null || getView() == null) {
                    return;
                }
                // Any network, parse or server error shows the retry view bound to this item.
                setDataError(categoryTypeItem);
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event == null) {
            return;
        }
        // A skin-change message recolors the action bar from the current skin settings.
        if (event.getMessage().equals("_action_update_skin")) {
            actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());
        }
    }

    private void updateCategoryDetailData(int pageId, Widget headerData, Widget contentData) {
        // When neither widget was found, the content view keeps its previous data and
        // mCategoryDetailData is unchanged.
        if (headerData == null && contentData == null) {
            return;
        }
        mCategoryDetailData = contentData;
        ccvCategory.setData(pageId, headerData, contentData, mIsShowEmpty);
    }

    @OnClick(R.id.searchlayout)
    void onSearchHotWord() {
        // Reports the search click, then opens the search input route.
        AppClickAgent.onEvent(getActivity(),
                "200065");
        HRouter.open(getActivity(), Utils.open("app/search/input"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Unbinding nulls the bound view fields and removes the search click listener;
            // unbinder stays null only if onCreateView never ran.
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the content view so it can restart its own work.
        ccvCategory.onResume();
    }

    @Override
    public void onPageStart() {
        AppClickAgent.onPageStart(this, getBiPreMap());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            CityPage cityPage = (CityPage) HRouter.action("haction://action/city/setting/getCategoryCityPage");
            // On becoming visible, the reload is skipped only when a content widget has been shown
            // and the router's city page equals the one used last; otherwise loadData runs again.
            if (mCategoryTypeDatas != null && mCategoryDetailData != null
                    && mCityPage != null && mCityPage.equals(cityPage)) {
                return;
            }
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ccvCategory.onPause();
    }

    /**
     * 初始化默认页面view
     */
    private void initDefaultView() {
        // Inflated with the application context and no parent, then added to rootView;
        // LinearLayout.addView converts the params, so the cast to LinearLayout.LayoutParams below
        // holds.
        defaultState = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.default_state, null);
        defaultState.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvDefaultDescribe = (TextView) defaultState.findViewById(R.id.tv_default_state);
        tvDefaultDescribe.setText(getResources().getString(R.string.no_information_click_retry));
        ivDefaultImage = (ImageView) defaultState.findViewById(R.id.iv_default_state);
        ivDefaultImage.setImageResource(R.drawable.icon_empty_content);
        rootView.addView(defaultState);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) defaultState.getLayoutParams();
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.default_state_top), 0, 0);
        defaultState.setLayoutParams(layoutParams);
        // Starts INVISIBLE, keeping its space in the layout, until checkDefaultState shows it.
        defaultState.setVisibility(View.INVISIBLE);
    }

    private void setNoInfoDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(R.string.no_information_click_retry));
        ivDefaultImage.setImageResource(R.drawable.icon_empty_content);
    }

    private void setNoNetworkDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(R.string.no_network_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_wifi);
    }

    /**
     * 检查默认页面是否该显示出来
     */
    private void checkDefaultState(Widget<CategoryTypeData> result) {
        // If the fragment is detached or has no activity, the view state is left unchanged.
        if (isDetached() || getActivity() == null) {
            return;
        }
        // Order of choice: a non-empty response first, then a non-empty cached list, then the
        // default view.
        List<CategoryTypeItemData> defaultCategoryTypes = SpTempUtils.getCategoryTypeList();
        if (result != null && result.getData() != null && result.getData().getContents() != null
                && result.getData().getContents().size() > 0) {

            lyContent.setVisibility(View.VISIBLE);
            defaultState.setVisibility(View.INVISIBLE);
            setCategoryData(result);
        } else if (defaultCategoryTypes != null && defaultCategoryTypes.size() > 0) {
            //有缓存数据

            lyContent.setVisibility(View.VISIBLE);
            defaultState.setVisibility(View.INVISIBLE);
            setCategoryData(defaultCategoryTypes);
        } else {

            lyContent.setVisibility(View.GONE);
            defaultState.setVisibility(View.VISIBLE);
            //没有网络显示无网络默认视图，有网络显示无内容默认视图
            if (!Utils.getNetState(BaseApplication.getInstance())) {
                setNoNetworkDefaultView();
            } else {
                // Only the no-content view gets a retry click that reruns loadData; the no-network
                // branch sets no listener.
                setNoInfoDefaultView();
                defaultState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        }
    }
}
