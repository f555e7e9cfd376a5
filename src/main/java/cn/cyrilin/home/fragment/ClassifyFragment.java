/*
 * Shows a list of categories and, for the selected one, its detail content, with a default state
 * when there is nothing to show. onCreateView binds the views and calls loadData, which requests
 * the category list for the stored city page. The reply, or the cached list on failure or when
 * offline, goes through checkDefaultState into updateCategoryData. That method caches the list,
 * tags it with analytics params, refills the adapter's list and calls loadCategoryDetail for the
 * selected position. The detail reply is split into bar and detail widgets for ccvCategory.
 * mSelectedItemId is shared by item clicks and reloads, so the selection survives a refresh.
 */
package cn.cyrilin.home.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.adapters.CategoryTypeAdapter;
import cn.cyrilin.address.model.CityPage;
import cn.cyrilin.fragments.BaseFragment;
import cn.cyrilin.home.activity.MainActivity;
import cn.cyrilin.home.model.HomeResponse;
import cn.cyrilin.model.CategoryTypeItemData;
import cn.cyrilin.my.MessageEvent;
import cn.cyrilin.net.model.CategorySlidebarRespose;
import cn.cyrilin.net.model.CategoryTypeData;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.net.retrofit.AbstractHomeCallback;
import com.renvazo.search.activity.SearchInputActivity;
import cn.cyrilin.search.model.SuggestWord;
import cn.cyrilin.server.CategoryRequest;
import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.stat.WidgetTypeEventIDMapper;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.utils.ExpandSettings;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.view.home.CategoryContentView;

import com.common.stat.AppClickAgent;
import com.renvazo.widget.Widget;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 分类.
 */
public class ClassifyFragment extends BaseFragment {

    @Bind(R.id.rv_category)
    RecyclerView rvCategory;
    @Bind(R.id.ccv_category)
    CategoryContentView ccvCategory;
    @Bind(R.id.suggestword)
    TextView tvSearchHotWord;
    @Bind(R.id.ly_content)
    LinearLayout lyContent;
    @Bind(R.id.ly_empty)
    LinearLayout lyEmpty;
    @Bind(R.id.root_layout)
    LinearLayout rootView;
    @Bind(R.id.iv_error_logo)
    ImageView ivErrorLogo;
    @Bind(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @Bind(R.id.status_bar_mask)
    View statusBarMask;

    /**
     * A default-state view built in initDefaultView and added to rootView. It must exist before
     * checkDefaultState runs, which is why onCreateView calls initDefaultView before loadData.
     */
    private View defaultState;
    private CityPage mCityPage;

    private CategoryRequest mCategoryRequest;
    /**
     * This list is handed to the adapter at construction. updateCategoryData clears and refills
     * this same instance rather than replacing it, then calls notifyDataSetChanged.
     */
    private List<CategoryTypeItemData> mCategoryTypeDatas = new ArrayList<>();
    private CategoryTypeAdapter mCategoryTypeAdapter = new CategoryTypeAdapter(mCategoryTypeDatas);
    /**
     * Position of the selected category. It is kept across reloads and reset to 0 when a new list
     * is too short; for example, with 5 selected and a new list of 3 items it becomes 0.
     */
    private int mSelectedItemId = 0;

    private ImageView ivDefaultImage;
    private TextView tvDefaultDescribe;
    private TextView mTvStatusBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify, container, false);
        ButterKnife.bind(this, view);
        // The shared header's city selector is hidden on this screen.
        view.findViewById(R.id.layout_city).setVisibility(View.GONE);
        changeSkin(view);
        // From API 19 the mask is sized to the status bar height and tinted. If the mask's layout
        // params are not LinearLayout params, the cast throws, the error is printed, and the mask
        // keeps its layout size.
        if (Build.VERSION.SDK_INT >= 19){
            try {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)statusBarMask.getLayoutParams();
                lp.height = Utils.getStatusBarHeight();
                statusBarMask.setLayoutParams(lp);
                statusBarMask.setVisibility(View.VISIBLE);
                statusBarMask.setBackgroundColor(Settings.getStatusBarColor());
            } catch (Exception e) {
                System.err.println("HomeFragment " + e);
                e.printStackTrace();
            }
        }
		// initView attaches the adapter and initDefaultView creates defaultState before loadData,
		// because the load callbacks use both.
		initView();
        initDefaultView();
        setViewListener();
        loadData();

        if (!Utils.getNetState(BaseApplication.getInstance())) {
            checkDefaultState(null);
        }
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assumes the host is MainActivity; any other activity makes this cast throw.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).updateNotice();
    }


    /**
     * 初始化.
     */
    private void initView() {
        rvCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCategory.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvCategory.setAdapter(mCategoryTypeAdapter);
        // Falls back to the default_query string when no suggest word is stored or its word is
        // empty.
        if (ExpandSettings.getSuggetWord() != null && !StringUtil.isEmpty(ExpandSettings.getSuggetWord().word)){
            tvSearchHotWord.setText(ExpandSettings.getSuggetWord().word);
        }else{
            tvSearchHotWord.setText(R.string.default_query);
        }
    }

    private void setViewListener() {
        mCategoryTypeAdapter.setOnCategoryItemOnClickListener(new
        	CategoryTypeAdapter.OnCategoryItemOnClickListener() {
            @Override
            public void onItemClick(CategoryTypeItemData categoryTypeItem,
            	int position) {
                // The click is logged only when the item carries analytics params. The position is
                // stored so a later reload reselects it, and then that item's detail is requested.
                if (categoryTypeItem.biEventParam != null) {
                    AppClickAgent.onEvent(getActivity(),
                    	categoryTypeItem.biEventParam.eventId,
                    	categoryTypeItem.biEventParam);
                }
                mSelectedItemId = position;
                loadCategoryDetail(categoryTypeItem);
            }
        });
    }


    private void loadData() {
        SuggestWord suggetWord = ExpandSettings.getSuggetWord();
        // Runs on every load, including each time the fragment is shown again. Unlike initView, it
        // does not reset the text to the default when no word is stored.
        if (suggetWord != null && !StringUtil.isEmpty(suggetWord.word)){
            tvSearchHotWord.setText(suggetWord.word);
        }
        if (!Utils.getNetState(BaseApplication.getInstance())) {
            checkDefaultState(null);
        } else {
            mCityPage = Settings.getCategoryCityPage();
            // Both ids must be non-negative; otherwise a toast is shown and no request is made.
            if (mCityPage != null && mCityPage.pageId >= 0
                && mCityPage.widgetId >= 0) {
                mCategoryRequest = RTHttpClient.create(CategoryRequest.class,
                        Config.ROOT_V3_URL);

                // The progress indicator shown here is dismissed in both callbacks below.
                Utils.showEmptyProgress(getActivity());
				mCategoryRequest.getCategory(Constants._DRAFT,
						"" + mCityPage.pageId,
						"" + mCityPage.widgetId,
				NetUtils.getCommonMap(),
                new AbstractCallback<CategorySlidebarRespose>() {

			    @Override
				public void ok(CategorySlidebarRespose
					categorySlidebarRespose, Response response) {

					// Results are applied only while the fragment is attached and has an activity,
					// since checkDefaultState touches its views.
					if (!isDetached() && getActivity() != null) {
					    Utils.dismissProgress();
                        checkDefaultState(categorySlidebarRespose);
					}
				}

					@Override
					public void failure(RetrofitError error) {
					    // checkDefaultState(null) falls back to the cached list, which it applies
					    // with page, type and widget ids of 0. The same cached list is then
					    // applied again here with the city page id and the fixed values 9 and 24,
					    // so the list ends up tagged with those.
					    super.failure(error);
						checkDefaultState(null);
					    Utils.dismissProgress();
					    updateCategoryData(mCityPage.pageId,
					    9, 24,
					    ExpandSettings.getCategoryTypeList());
					}
				});
            } else {
                ToastUtil.show(getActivity(), "获取城市信息异常");
            }
        }
    }

    /**
     * Only a widget with a non-empty content list is applied, tagged with that widget's own type
     * and id. The overload used in checkDefaultState is picked by the static type of its argument.
     */
    private void setCategoryData(Widget<CategoryTypeData> dataWidget) {
        if (dataWidget.getData() != null && dataWidget.getData().getContents() != null
            && dataWidget.getData().getContents().size() > 0) {
            updateCategoryData(mCityPage.pageId, dataWidget.getType(),
                dataWidget.getWidgetId(), dataWidget.getData().getContents());
        }
    }

    private void setCategoryData(List<CategoryTypeItemData> categoryList) {
        // The cached list carries no page or widget context, so every analytics id is 0.
        updateCategoryData(0, 0, 0, categoryList);
	}

    /**
     * Hides the detail view and shows the empty layout. With an item it offers a tap-to-retry for
     * that same item. With null it shows the no-network image and sets no click listener.
     */
    private void setDataError(final CategoryTypeItemData categoryData) {
        ccvCategory.setVisibility(View.GONE);
        lyEmpty.setVisibility(View.VISIBLE);

        if (categoryData != null) {
            ivErrorLogo.setImageResource(R.drawable.icon_no_data);
            tvErrorMsg.setText(getResources().getString(R.string.no_information_click_retry));
            lyEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    loadCategoryDetail(categoryData);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        } else {
            ivErrorLogo.setImageResource(R.drawable.img_lost_nowifi);
            tvErrorMsg.setText(getString(R.string.no_network_default_state));
        }
    }

    @SuppressWarnings("unchecked")
    private void updateCategoryData(int pageId, int typeId, int widgetId,
        List<CategoryTypeItemData> data) {

        // With null or empty data nothing is cached or replaced and no detail is loaded, but the
        // adapter is still notified below.
        if (data != null && data.size() > 0) {

            // The list is saved so offline starts and failed requests can fall back to it through
            // checkDefaultState.
            ExpandSettings.saveCategoryTypeList(data);

            HomeEventParam homeEventParam = new HomeEventParam();
            homeEventParam.page_id = Integer.toString(pageId);
            homeEventParam.eventId =
                WidgetTypeEventIDMapper.getEventID(typeId);
            homeEventParam.widgetId = Integer.toString(widgetId);

            HomeEventParam.batchUpdateBIData(data, homeEventParam);

            mCategoryTypeDatas.clear();
            mCategoryTypeDatas.addAll(data);

            // The stored position is clamped into range before it is used to select, scroll and
            // index into data.
            mSelectedItemId = (mSelectedItemId < data.size()) ?
                mSelectedItemId : 0;
            mCategoryTypeAdapter.setSelectedItemId(mSelectedItemId);

            // Any exception from scrolling or from loading the detail is logged and swallowed, so
            // the list still refreshes.
            try {
                rvCategory.scrollToPosition(mSelectedItemId);
                loadCategoryDetail(data.get(mSelectedItemId));
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        mCategoryTypeAdapter.notifyDataSetChanged();
    }

    private void loadCategoryDetail(final CategoryTypeItemData categoryTypeItem) {
        // Offline, no request is made and the no-network error replaces the detail view.
        if (!Utils.getNetState(BaseApplication.getInstance())) {
            setDataError(null);
        } else {
            mCategoryRequest = RTHttpClient.create(CategoryRequest.class,
                Config.ROOT_V3_URL);

            Utils.showEmptyProgress(getActivity());
		    mCategoryRequest.getCategoryDetail(Constants._DRAFT,
            String.valueOf(categoryTypeItem.pageId),
            NetUtils.getCommonMap(),
            new AbstractHomeCallback(){
               @Override
                public void ok(HomeResponse page, Response response) {
					if (!isDetached() && getActivity() != null) {
					    Utils.dismissProgress();
						// setDataError may have hidden the detail view and shown the empty layout,
						// so a successful reply reverses both.
						if (lyEmpty.getVisibility() == View.VISIBLE) {
						    lyEmpty.setVisibility(View.GONE);
						}

						if (ccvCategory.getVisibility() == View.GONE) {
						    ccvCategory.setVisibility(View.VISIBLE);
						}

                        @SuppressWarnings("rawtypes")
                        List<Widget> widgetList = page.data.getLayout().getWidgets();

                        Widget barWidget = null, categoryDetailData = null;

                        if (widgetList != null ) {
                            // Widgets with null data are skipped. If several share a type, the
                            // last one in the list wins.
                            for (Widget w : widgetList) {
                                if (w.getData() != null) {
                                    // widget type 0: poster bar, 10: category detail
                                    if (w.getType() == 0) {
                                        barWidget = w;
                                    } else if (w.getType() == 10) {
                                        categoryDetailData = w;
                                    }
                                }
                            }
                        }
                        updateCategoryDetailData(categoryTypeItem.pageId,
                            barWidget, categoryDetailData);
					}
				}

				@Override
				public void failure(RetrofitError error) {
                    super.failure(error);
					if (!isDetached() && getActivity() != null) {
					    Utils.dismissProgress();
                        setDataError(categoryTypeItem);
					}
				}
			});
        }
    }

    @SuppressWarnings("unchecked")
    private void updateCategoryDetailData(int pageId, Widget barWidget, Widget categoryDetailData) {
        // When neither widget was found, ccvCategory keeps whatever content it showed before.
        if (barWidget != null || categoryDetailData != null) {
            ccvCategory.setData(pageId, barWidget, categoryDetailData);
        }
    }

    @OnClick(R.id.searchlayout)
    void onSearchHotWord() {
        // The click is logged before the search input screen is opened.
        AppClickAgent.onEvent(getActivity(), "200065");
        startActivity(new Intent(getActivity(), SearchInputActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so views must not be touched after this point.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle is forwarded so the detail view can resume its own work; ccvCategory is bound
        // from onCreateView until unbind.
        ccvCategory.onResume();
    }

    @Override
    public void onPageStart() {
        AppClickAgent.onPageStart(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the hint word and category list are
        // reloaded.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ccvCategory.onPause();
    }

    /**
     * 初始化异常页面.
     */
    private void initDefaultView() {
        // Inflated without a parent, so explicit params are set. When the view is added to
        // rootView, the LinearLayout converts them to LinearLayout.LayoutParams, which makes the
        // later cast valid.
        defaultState = LayoutInflater.from(BaseApplication.getInstance()).
            inflate(R.layout.default_state, null);
        defaultState.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        tvDefaultDescribe = (TextView)defaultState.findViewById(
            R.id.tv_default_state);
        tvDefaultDescribe.setText(getResources().getString(
            R.string.coupon_default_state));

        ivDefaultImage = (ImageView)defaultState.findViewById(
            R.id.iv_default_state);
        ivDefaultImage.setImageResource(R.drawable.img_lost_novoucher);

        rootView.addView(defaultState);

        // set margins
        LinearLayout.LayoutParams lp =
            (LinearLayout.LayoutParams)defaultState.getLayoutParams();
        lp.setMargins(0, getResources().getDimensionPixelSize(
            R.dimen.default_state_top), 0, 0);
        defaultState.setLayoutParams(lp);

        // INVISIBLE rather than GONE keeps its space in rootView while hidden.
        defaultState.setVisibility(View.INVISIBLE);
    }

    private void setNoInfoDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(
            R.string.no_information_click_retry));
        ivDefaultImage.setImageResource(R.drawable.icon_no_data);
    }

    private void setNoNetworkDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(
            R.string.no_network_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_nowifi);
    }

    /**
     * Chooses what to show in priority order: a fresh reply, then the cached list, then the
     * default state. Only the online default state gets a tap handler, and that handler reruns
     * loadData. Nothing happens once the fragment is detached.
     */
    private void checkDefaultState(CategorySlidebarRespose result) {
        if (!isDetached() && getActivity() != null) {
            List<CategoryTypeItemData> categoryList =
                ExpandSettings.getCategoryTypeList();
            if (result != null && result.data != null) {
                lyContent.setVisibility(View.VISIBLE);
                defaultState.setVisibility(View.INVISIBLE);
                setCategoryData(result.data);
            } else if (categoryList != null && categoryList.size() > 0) {
                lyContent.setVisibility(View.VISIBLE);
                defaultState.setVisibility(View.INVISIBLE);
                setCategoryData(categoryList);
            } else {
                lyContent.setVisibility(View.GONE);
                defaultState.setVisibility(View.VISIBLE);

                if (!Utils.getNetState(BaseApplication.getInstance())) {
                    setNoNetworkDefaultView();
                } else {
                    setNoInfoDefaultView();
                    defaultState.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            loadData();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            }
        }
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent != null) {
            // Assumes every non-null event has a non-null message. The mask is recolored only if
            // the API 19 setup made it visible; actionBar is always recolored.
            if (messageEvent.getMessage().equals("_action_update_skin")) {
                if (statusBarMask.getVisibility() == View.VISIBLE) {
                    statusBarMask.setBackgroundColor(Settings.getStatusBarColor());
                }
                actionBar.setBackgroundColor(Settings.getActionBarColor());
            }
        }

    }
}
