/*
 * Shows products from the search service in a two-column grid, one page at a time, with a sort
 * bar, a price-order toggle, a filter dialog and, for some launch types, a location bar under the
 * list. onCreateView reads the launch arguments and wires up the popups and the grid, then calls
 * initData, which resolves the current address and starts getProduct. Most sort, filter, category
 * and label actions end in getProduct(0), whose callback rebuilds the adapter and resets the
 * scroll offset y. Reaching the bottom of the list calls getProduct with the current item count to
 * append the next page. The sort popup and the filter dialog are closed through a local broadcast
 * that the receiver handles.
 */
package cn.cyrilin.search.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.ServiceRangeActivity;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.domain.KeyValueModel;
import cn.cyrilin.base.fragments.BaseFragment;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.model.FiltrateObject;
import cn.cyrilin.model.ProductListItem;
import cn.cyrilin.model.SortModel;
import cn.cyrilin.search.adapter.ProductRecyclerAdapter;
import cn.cyrilin.search.dialog.FilterDialog;
import cn.cyrilin.search.dialog.SortPopupwindow;
import cn.cyrilin.search.model.ProductListResponse;
import cn.cyrilin.search.model.SearchTypeModel;
import cn.cyrilin.search.net.SearchService;
import cn.cyrilin.stat.PageParamUtils;
import cn.cyrilin.stat.PageParams;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.common.util.JsonUtil;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.DistrictManager;
import com.renvazo.address.activity.AddressListActivity;
import com.renvazo.address.utils.CityUtils;
import com.renvazo.base.address.model.Address;

import common.retrofit.RTHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Behaviour depends on mLaunchType from the arguments. With 2 the sort bar stays hidden, category
 * and label filters are not sent, and the empty state shows the no-collection image. With 1 the
 * request sends the reserve time and coordinates, and an empty first page can raise a one-time
 * dialog. With 0 or 4 the location bar is shown when isShowAddress holds.
 */
@Deprecated
public class FavoriteProductGridFragment extends BaseFragment implements View.OnClickListener, ProductRecyclerAdapter.OnRecyclerAdapterListener {


    /**
     * These views are bound by ButterKnife.bind in onCreateView, so they are null until that call.
     */
    @BindView(R.id.resultlist)
    RecyclerView productList;
    @BindView(R.id.radio_all)
    TextView radioAll;
    @BindView(R.id.radio_popularity)
    TextView radioSellingCount;
    @BindView(R.id.ivFilterPrice)
    ImageView ivFilterPrice;
    @BindView(R.id.layoutPrice)
    RelativeLayout layoutPrice;
    @BindView(R.id.radio_filtrate)
    TextView radioFiltrate;
    @BindView(R.id.layoutSort)
    RelativeLayout layoutSort;
    @BindView(R.id.layoutCompositive)
    RelativeLayout layoutCompositive;
    @BindView(R.id.layout_order)
    LinearLayout layoutOrder;
    @BindView(R.id.layout_position)
    View layoutPosition;
    @BindView(R.id.txt_position_name)
    TextView txtPositionName;

    /**
     * 从哪个页面进入到该相似产品页面   1：为预约已过期的相似产品
     **/
    private int mLaunchType;
    /**
     * Set from the arguments, the global address, the address list result or a district event. It
     * is set to null when the address is in another city than the current one or outside the
     * service range, and it is passed on to the product detail page.
     */
    private Address mAddress;
    private String reserveTime;
    /**
     * Read from the "show_address" argument, which defaults to true. Together with launch type 0
     * or 4 it decides whether the location bar appears and can slide in and out.
     */
    private Boolean isShowAddress = true;
    private static final int FILTER_PRICE_ASC = 0;//价格从低到高
    private static final int FILTER_PRICE_DES = 1;//价格从高到低
    private static final int FILTER_PRICE_OFF = 2;//关闭价格筛选
    /**
     * Pixels of scrolling in one direction needed before the location bar hides or shows again.
     */
    private static final int HIDE_THRESHOLD = 20;
    /**
     * Also read by the sort popup's dismiss listener: the sort bar is hidden on dismiss only when
     * y is exactly 0.
     */
    int y = 0;
    /**
     * 0 means not measured yet. The scroll listener then measures the first child, and
     * onCategoryClick resets it to 0 so that the header is measured again.
     */
    private int headerItemHeight;
    private View defaultState;
    private TextView tvDefaultDescribe;
    private ImageView ivDefaultImage;
    /**
     * Created once when the fragment is constructed. Each getProduct call goes through its
     * getFavoriteProducts method.
     */
    SearchService searchrequest = RTHttpClient.create(SearchService.class);
    private String contactName, contactPhone;
    /**
     * Label filter pairs from onLabelClick, copied into the request parameters as they are. They
     * are cleared when a category is chosen.
     */
    private KeyValueModel[] keyValues;
    private String category;
    private String orderBy;
    /**
     * Starts at OFF. The first tap on the price button switches it to a real order, and later taps
     * alternate between ASC and DES.
     */
    private int filterPriceType = FILTER_PRICE_OFF;
    /**
     * 0 when the "all" sort entry is active and 1 for "sold_amount". It is handed to the adapter
     * together with showPopupIndex.
     */
    private int compositiveIndex = 0;
    private SortPopupwindow mSortPopupwindow;

    /**
     * The same list object is passed to each new adapter. It is cleared and refilled for offset 0
     * and appended to for later pages.
     */
    private List<ProductListItem> products = new ArrayList<>();
    private ProductRecyclerAdapter adapter;
    /**
     * Whether the location bar is currently shown. It keeps the scroll listener from starting the
     * same animation twice.
     */
    private boolean bottomVisible = true;
    private FilterDialog mFiltratePopupwindow;
    /**
     * Scroll distance gathered only in the direction that would flip bottomVisible. It is reset to
     * 0 after each hide or show.
     */
    private int scrollY;
    /**
     * Category index chosen in the adapter header. It is passed to each new adapter so the
     * selection survives a reload.
     */
    private int selectCategoryIndext = 0;

    private ArrayList<SearchTypeModel> searchType;
    /**
     * Stays at -1 until onLabelClick stores the chosen label index. It is passed to each new
     * adapter.
     */
    private int selectlabelIndex = -1;
    private String mUrl;
    /**
     * When non-empty, it is sent as artisan_id, and the filter dialog shows the star section and
     * hides the service-time and gender sections.
     */
    private String artisanId;
    private String referer_page;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates filtrateObject first because getProduct reads its fields on every request,
        // including the first one from initData below.
        LogUtils.i("ProductGridFragment onCreateView");
        filtrateObject = new FiltrateObject();
        View v = inflater.inflate(R.layout.fragment_products, container, false);
        ButterKnife.bind(this, v);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("action_popup_is_close");
        // Registered here and unregistered in onDestroy. Each tap that finds a popup open sends
        // this action instead of acting.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver2, myIntentFilter);
        mSortPopupwindow = new SortPopupwindow(getActivity());

        // Both popups are built before the arguments are read, because the argument values then
        // decide which filter sections the dialog hides.
        mFiltratePopupwindow = new FilterDialog(getActivity(), FilterDialog.FROM_PRODUCT);
        mSortPopupwindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Hides the sort bar after the popup closes, but only while the list sits at its
                // very top.
                if (y == 0) {
                    layoutOrder.setVisibility(View.GONE);
                }
            }
        });
        mSortPopupwindow.setOnSortPopupItemClickListener(new MySortPopupItemClickListener());
        mFiltratePopupwindow.setOnFiltrateFinishListener(new MyFiltrateFinishListener());
        // Without arguments every field keeps its default: launch type 0, no artisan and no
        // category.
        if (getArguments() != null) {
            showdialog = getArguments().getBoolean("should_showdialog");
            isShowAddress = getArguments().getBoolean("show_address", true);
            mLaunchType = getArguments().getInt("look_around_launch_type", 0);
            mUrl = getArguments().getString("url");
            mAddress = (Address) getArguments().getSerializable("address");
            contactName = getArguments().getString("contactName");
            contactPhone = getArguments().getString("contactPhone");
            reserveTime = getArguments().getString("reserve_time");

            // For every launch type except 2, the category comes from the first entry of
            // "search_types1" when that list is non-empty.
            if (mLaunchType != 2) {
                artisanId = getArguments().getString("artisanId");
                mUrl = getArguments().getString("url1");
                Serializable serializable = getArguments().getSerializable("search_types1");
                if (serializable != null) {
                    searchType = (ArrayList<SearchTypeModel>) serializable;
                    if (searchType != null && searchType.size() > 0) {
                        category = searchType.get(0).value;
                    }
                }

            }
            // Falls back to "book_order_filter" when no search type supplied a category. Category
            // can still be empty after this.
            if (TextUtils.isEmpty(category)) {
                category = getArguments().getString("book_order_filter");
            }
            artisanId = getArguments().getString("artisanId");

            if (!TextUtils.isEmpty(artisanId)) {
                Map<String, String> body = new LinkedHashMap<>();
                body.put("artisan_id", artisanId);
                body.put("city", Settings.getCurrentCityCode());
            }

        }
        if (mLaunchType == 2) {
            layoutOrder.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(category)) {
        }
        // The category section is hidden for every launch type. Service time is hidden only for
        // launch type 1 or when an artisan is set.
        mFiltratePopupwindow.GoneCategory(true);
        if (mLaunchType == 1) {
            mFiltratePopupwindow.GoneServerTime(true);
        } else {
            mFiltratePopupwindow.GoneServerTime(false);
        }
        if (TextUtils.isEmpty(artisanId)) {
            mFiltratePopupwindow.GonsStar(false);

        } else {//有artisanid
            mFiltratePopupwindow.GonsStar(true);
            mFiltratePopupwindow.GoneServerTime(true);
            mFiltratePopupwindow.GonsGender(true);
        }

        // Height of the sort bar in pixels. headerItemHeight minus this value is the scroll offset
        // at which the bar starts to show.
        orderHeight = Utils.dip2px(getActivity(), 43.5f);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Decides how many of the 2 columns each position takes. For launch types other
                // than 2, position 0 (the header) and the last position span both columns. For
                // type 2 only the last position spans both. With 5 items and type 2, positions 0
                // to 3 return 1 and position 4 returns 2.
                return (mLaunchType != 2
                        || i == adapter.getItemCount() - 1) && (i == 0
                        || i == adapter.getItemCount() - 1) ? 2 : 1;
            }
        });

        productList.setLayoutManager(layoutManager);
        // The sort bar starts hidden. The scroll listener shows it once the header has scrolled
        // past.
        layoutOrder.setVisibility(View.GONE);
        // An empty orderBy means default order. getProduct then sends no order_by, and it matches
        // the value of the "all" sort entry.
        orderBy = "";

        // initDefaultView must run after ButterKnife.bind and after mLaunchType is read, because
        // it adds a view to the list's parent and picks its image by launch type.
        initDefaultView();
        initListener();
        initData();
        initSortLayout();

        return v;
    }

    /**
     * 初始化缺省View
     */
    private void initDefaultView() {
        // Builds the empty-state view once and places it beside the list in the same parent.
        // checkDefaultState later switches between the two.
        defaultState = LayoutInflater.from(getActivity())
                .inflate(R.layout.default_state, null);
        defaultState.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvDefaultDescribe = (TextView) defaultState
                .findViewById(R.id.tv_default_state);
        ivDefaultImage = (ImageView) defaultState
                .findViewById(R.id.iv_default_state);
        if (mLaunchType == 2) {
            ivDefaultImage.setImageResource(R.drawable.img_lost_nocollection);
            tvDefaultDescribe.setText(getResources().getString(
                    R.string.no_collection_default_state));
        } else {
            ivDefaultImage.setImageResource(R.drawable.img_lost_nosearch);
            tvDefaultDescribe.setText(getResources().getString(
                    R.string.no_search_default_state));
        }
        ((ViewGroup) productList.getParent()).addView(defaultState);
        // The cast needs the list's parent to be a RelativeLayout, which converts the plain params
        // given above when addView runs.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) defaultState.getLayoutParams();
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.default_state_top), 0, 0);
        defaultState.setLayoutParams(params);
        // Stays invisible until a response or a failure reaches checkDefaultState.
        defaultState.setVisibility(View.INVISIBLE);
    }

    private void setNoCollectionDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(
                R.string.no_collection_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_nocollection);
    }

    private void setNoNetworkDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(
                R.string.no_network_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_nowifi);
    }

    private void setNoSearchDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(
                R.string.no_search_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_nosearch);
    }

    /**
     * Shows the list when the response carries at least one product. Otherwise the empty-state
     * view is shown, with the no-network look taking priority over the collection or search look.
     * A null result, as passed from the failure path, always takes the empty branch.
     */
    private void checkDefaultState(ProductListResponse result) {
        // Response callbacks can arrive after the fragment has left its activity, and getResources
        // would then have no context to use.
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (result != null && result.data != null && result.data.length > 0) {
            productList.setVisibility(View.VISIBLE);
            defaultState.setVisibility(View.INVISIBLE);
        } else {
            if (!Utils.getNetState(BaseApplication.getInstance())) {
                setNoNetworkDefaultView();
            } else if (mLaunchType == 2) {
                setNoCollectionDefaultView();
            } else {
                setNoSearchDefaultView();
            }
            productList.setVisibility(View.INVISIBLE);
            defaultState.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs initData again each time the fragment is shown, so the address is read again and
        // the first page is requested again.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onPageStart() {
    }

    /**
     * Sets the location bar text for launch types 0 and 4 and then loads page 0. When the global
     * address is in the current city and its district id array is non-null but empty,
     * checkDistrict replaces the text with an out-of-range warning before loading. A null id array
     * goes straight to getProduct.
     */
    private void initData() {
        if ((mLaunchType == 0 || mLaunchType == 4) && isShowAddress) {
            layoutPosition.setVisibility(View.VISIBLE);
            if (DistrictManager.getGlobalAddress() != null) {
                mAddress = DistrictManager.getGlobalAddress();
                // Compares the address city name with the name looked up for the current city
                // code. A mismatch shows the GPS tip and drops the address.
                if (mAddress.getCityName().equals(CityUtils.getCityByCode(Settings.getCurrentCityCode()))) {

                    String address = mAddress.location + " " + mAddress.address;
                    txtPositionName.setText(address);
                    if ((DistrictManager.getDistrictIds() != null && DistrictManager.getDistrictIds().length <= 0)) {
                        checkDistrict();
                    } else {
                        getProduct(0);
                    }

                } else {
                    txtPositionName.setText(getString(R.string.gps_tip, CityUtils.getCityByCode(Settings.getCurrentCityCode())));
                    mAddress = null;
                    getProduct(0);
                }
            } else {
                txtPositionName.setText("定位失败，请手动设置");
                mAddress = null;
                getProduct(0);
            }

        } else {
            layoutPosition.setVisibility(View.GONE);
            getProduct(0);
        }
    }


    /**
     * Set once in onCreateView from 43.5dp and compared against the summed scroll offset y.
     */
    private int orderHeight;


    private void initListener() {
        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Read before the launch-type check because the location-bar logic below also
                // needs it.
                int firstVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (mLaunchType != 2) {
                    // y is the summed scroll distance since the adapter was last set. It is reset
                    // to 0 whenever a new adapter is set, so it stays relative to the top of the
                    // current result set.
                    y += dy;
                    // Measures the first child only once, on the first scroll after a reset, and
                    // takes it as the header row height.
                    if (headerItemHeight <= 0) {
                        View headerItemView = recyclerView.getLayoutManager().getChildAt(0);
                        headerItemView.measure(0,0);
                        headerItemHeight = headerItemView.getMeasuredHeight();

                    }
                    // Example: with a header of 400px and orderHeight of 130px, the sort bar stays
                    // hidden until y passes 270.
                    if (y <= headerItemHeight - orderHeight) {
                        layoutOrder.setVisibility(View.GONE);
                    } else {
                        layoutOrder.setVisibility(View.VISIBLE);
                    }
                }
                if ((mLaunchType == 0 || mLaunchType == 4) && isShowAddress) {
                    //整个recyclerView Item数为1 或者第一个Item正在显示
                    if (firstVisibleItem == 0) {
                        if (!bottomVisible) {
                            onShowBottom();
                            bottomVisible = true;
                        }
                    }
                    //下滑时候,当scrollY大于阀值
                    else if (scrollY > HIDE_THRESHOLD && bottomVisible) {
                        onHideBottom();
                        bottomVisible = false;
                        scrollY = 0;
                    }
                    //上滑时候,当scrollY小于负阀值
                    else if (scrollY < -HIDE_THRESHOLD && !bottomVisible) {
                        onShowBottom();
                        bottomVisible = true;
                        scrollY = 0;
                    }
                    //同滑动方向下,记录scrollY,有效避免多种滑动状态下的滑动速度差的判断
                    if ((bottomVisible && dy > 0) || (!bottomVisible && dy < 0)) {
                        scrollY += dy;
                    }

                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The fragment itself handles these clicks in onClick, switching on the view id.
        layoutPosition.setOnClickListener(this);
        layoutCompositive.setOnClickListener(this);
        layoutPrice.setOnClickListener(this);
        layoutSort.setOnClickListener(this);
    }

    /**
     * Slides the location bar up from one parent height below its place over 300 ms.
     * clearAnimation first stops any hide animation still running.
     */
    private void onShowBottom() {
        layoutPosition.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0);
        animation.setDuration(300);
        layoutPosition.setAnimation(animation);
        layoutPosition.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the location bar down by one parent height over 300 ms and marks it GONE at once.
     */
    private void onHideBottom() {
        layoutPosition.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1f);
        animation.setDuration(300);
        layoutPosition.setAnimation(animation);
        layoutPosition.setVisibility(View.GONE);
    }


    /**
     * Closes both popups on the local "action_popup_is_close" broadcast. The sort tap, price tap,
     * filter tap and sort-item selection all send this action.
     */
    private final BroadcastReceiver mReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("action_popup_is_close")) {
                mSortPopupwindow.dismiss();
                mFiltratePopupwindow.dismiss();
            }

        }

    };
    /**
     * Current filter selection. It is replaced by the dialog result, reset by onCategoryClick,
     * read field by field in getProduct, and passed to the dialog so that it opens with this
     * selection.
     */
    private FiltrateObject filtrateObject;
    /**
     * 0 highlights the compositive sort entry and 1 highlights the price entry in initSortLayout
     * and the adapter header.
     */
    private int showPopupIndex = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutCompositive:
                // A tap while either popup is open only closes them, so the same button toggles
                // its popup.
                if (mSortPopupwindow.isShowing() || mFiltratePopupwindow.isShowing()) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("action_popup_is_close"));
                } else {
                    // The popup always gets these two entries, and orderBy marks which one is
                    // currently chosen.
                    List<SortModel> list = new ArrayList<>();
                    list.add(new SortModel(getString(R.string.all_order), ""));
                    list.add(new SortModel(getString(R.string.selling_count_sort), "sold_amount"));
                    mSortPopupwindow.setData(list);
                    mSortPopupwindow.show(layoutOrder, orderBy);
                    if (adapter != null) {
                        adapter.setShowPopupIndex(showPopupIndex, compositiveIndex);
                        adapter.notifyDataSetChanged();
                    }
                }

                break;
            case R.id.layoutPrice:
                if (mSortPopupwindow.isShowing() || mFiltratePopupwindow.isShowing()) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("action_popup_is_close"));
                } else {
                    showPopupIndex = 1;
                    initSortLayout();
                    // Sets the next price order: OFF and ASC both go to DES, and DES goes to ASC.
                    // The first tap therefore sends "price_down", and later taps alternate.
                    filterPriceType = filterPriceType == FILTER_PRICE_OFF ? FILTER_PRICE_DES : filterPriceType == FILTER_PRICE_ASC ? FILTER_PRICE_DES : filterPriceType == FILTER_PRICE_DES ? FILTER_PRICE_ASC : FILTER_PRICE_ASC;
                    // Exits the switch early without updating the adapter or reloading when the
                    // price order is still OFF.
                    if (filterPriceType == FILTER_PRICE_OFF) {
                        ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_desc_off));
                        break;
                    } else if (filterPriceType == FILTER_PRICE_ASC) {
                        ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_asc));
                        orderBy = "price_up";
                    } else if (filterPriceType == FILTER_PRICE_DES) {
                        ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_dec));
                        orderBy = "price_down";
                    }
                    if (adapter != null) {
                        adapter.setShowPopupIndex(showPopupIndex, compositiveIndex);
                        adapter.setOrderType(orderBy);
                        adapter.notifyDataSetChanged();
                    }

                    // Reloads from offset 0 because a new order makes the pages already loaded no
                    // longer valid.
                    getProduct(0);
                }
                break;
            case R.id.layoutSort:
                //200013	点击筛选
                AppClickAgent.onEvent(getActivity(), "200013");
                if (mSortPopupwindow.isShowing() || mFiltratePopupwindow.isShowing()) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("action_popup_is_close"));
                } else {
                    mFiltratePopupwindow.show(radioFiltrate, filtrateObject);
                }
                break;
            // Opens the address list. The result comes back in onActivityResult under request code
            // 1.
            case R.id.layout_position:
                Intent intent = new Intent(getActivity(), AddressListActivity.class);
                intent.putExtra("address_mode", 11);
                if (mAddress != null) {
                    intent.putExtra("address", mAddress);
                }
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Resets both sort labels to color t1 and the off icons, then highlights only the entry chosen
     * by showPopupIndex. Any value other than 0 or 1 leaves everything in the reset state.
     */
    private void initSortLayout() {
        radioAll.setTextColor(getResources().getColor(R.color.t1));
        radioSellingCount.setTextColor(getResources().getColor(R.color.t1));
        radioAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_compositive_off, 0);
        ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_desc_off));

        switch (showPopupIndex) {
            case 0:
                radioAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_compositive_on, 0);
                radioAll.setTextColor(getResources().getColor(R.color.t3));
                break;

            case 1:
                radioSellingCount.setTextColor(getResources().getColor(R.color.t3));
                if (filterPriceType == FILTER_PRICE_OFF) {
                    ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_desc_off));
                } else if (filterPriceType == FILTER_PRICE_ASC) {
                    ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_asc));
                } else if (filterPriceType == FILTER_PRICE_DES) {
                    ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_dec));
                }

                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Updates only the location label from the returned address. Nothing here starts a reload.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            mAddress = (Address) data.getSerializableExtra("address");
            txtPositionName.setText(mAddress.location + " " + mAddress.address);
        }
    }

    /**
     * Handles a choice in the sort popup: it marks the compositive entry active and scrolls the
     * header away so the sort bar stays at the top. It then stores the chosen order, closes the
     * popups and reloads from offset 0.
     */
    class MySortPopupItemClickListener implements SortPopupwindow.OnSortPopupItemClickListener {

        @Override
        public void onClick(SortModel mode) {
            showPopupIndex = 0;
            initSortLayout();
            // Scrolls by the header height minus the bar height so the list starts just under the
            // pinned sort bar.
            if (productList.canScrollVertically(headerItemHeight - orderHeight)) {
                productList.scrollBy(0, headerItemHeight - orderHeight);
                layoutOrder.setVisibility(View.VISIBLE);
            }
            if (y <= headerItemHeight - orderHeight) {
                layoutOrder.setVisibility(View.GONE);

            } else {
                layoutOrder.setVisibility(View.VISIBLE);
            }
            orderBy = mode.sort;
            // Only "" and "sold_amount" change the label and compositiveIndex. The price values
            // reach orderBy without touching the label.
            switch (orderBy) {
                case "":
                    compositiveIndex = 0;
                    radioAll.setText(R.string.all_order);
                    break;
                case "sold_amount":
                    compositiveIndex = 1;
                    radioAll.setText(R.string.selling_count_sort);
                    break;
                case "price_up":
                    break;
                case "price_down":
                    break;
            }
            if (adapter != null) {
                adapter.setOrderType(orderBy);
                adapter.setShowPopupIndex(showPopupIndex, compositiveIndex);
                adapter.notifyDataSetChanged();
            }
            // Closes the popups through the broadcast so that the receiver dismisses both the sort
            // popup and the filter dialog.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("action_popup_is_close"));
            getProduct(0);
        }
    }


    /**
     * Whether any filter field is set. It is recomputed in the filter dialog listener and passed
     * to each new adapter.
     */
    private boolean isFiltrate = false;
    /**
     * Read from "should_showdialog" and cleared after the first successful response, so the
     * empty-result dialog appears at most once.
     */
    private boolean showdialog = false;

    /**
     * Builds the request parameters and fetches one page of up to 20 products starting at offset.
     * A page at offset 0 replaces the list and the adapter, and a later page is appended. The
     * progress indicator shown here is dismissed in both callbacks through finishLoading.
     */
    private void getProduct(final int offset) {
        Utils.showEmptyProgress(getActivity());
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("page_size", "20");
        params.put("offset", Integer.toString(offset));
        if (!TextUtils.isEmpty(artisanId)) {
            params.put("artisan_id", artisanId);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            params.put("order_by", orderBy);
        }

        // Launch type 1 reads the coordinates of mAddress as whole numbers using Long.toString.
        if (mLaunchType == 1) {
            params.put("reserve_time", reserveTime);
            params.put("latitude", Long.toString(mAddress.latitude));
            params.put("longitude", Long.toString(mAddress.longitude));
        }
        //筛选项
        if (mLaunchType != 2) {
            if (!TextUtils.isEmpty(category)) {
                params.put("filter_category", category);
            }
            // Label pairs go in after the common parameters, so a label key equal to a common key
            // replaces that value.
            if (keyValues != null && keyValues.length > 0) {
                for (KeyValueModel kv : keyValues) {
                    params.put(kv.key, kv.value);
                }
            }
        }

        // A price bound of 0 or less is left out, so 0 means no bound.
        if (filtrateObject.startPrice > 0)
            params.put("filter_start_price", String.valueOf(filtrateObject.startPrice));
        if (filtrateObject.endPrice > 0)
            params.put("filter_end_price", String.valueOf(filtrateObject.endPrice));
        if (filtrateObject.selectDate != null) {
            String time = TimeUtils.getDateString(filtrateObject.selectDate);
            params.put("filter_service_time", time);
        }
        // Joins the star values with commas and no trailing comma, so [3, 5] becomes "3,5".
        if (!filtrateObject.starIndex.isEmpty()) {
            StringBuffer sbStarIndex = new StringBuffer();
            for (int i = 0; i < filtrateObject.starIndex.size(); i++) {

                if (i == filtrateObject.starIndex.size() - 1) {
                    sbStarIndex.append(filtrateObject.starIndex.get(i));
                } else {
                    sbStarIndex.append(filtrateObject.starIndex.get(i)).append(",");
                }
            }
            params.put("filter_artisan_stars", sbStarIndex.toString());
        }
        if (!StringUtil.isEmpty(filtrateObject.gender))
            params.put("filter_service_sex", filtrateObject.gender);


        searchrequest.getFavoriteProducts(params, new AbstractCallback<ProductListResponse>() {
            @Override
            public void ok(ProductListResponse result, Response response) {
                // Dismisses the progress indicator before the detach check, so it goes away even
                // when the rest of the callback is skipped.
                finishLoading();
                if (isDetached() || getActivity() == null) {
                    return;
                }
                // Runs before the ret check, so the empty-state view also appears for responses
                // whose ret is false.
                checkDefaultState(result);
                if (result.ret && result.data != null) {
                    // Applies only to the first page of launch type 1 when that page is empty and
                    // the argument asked for it. Both dialog buttons finish the activity.
                    if (offset == 0 && mLaunchType == 1 && result.data.length == 0 && showdialog) {
                        showdialog = false;
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.allow_custom_service_2)
                                .positiveText(R.string.contact_custom_service)
                                .positiveColor(getResources().getColor(R.color.dialog_color))
                                .negativeText(R.string.retry)
                                .negativeColor(getResources().getColor(R.color.dialog_color))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        Utils.makeCall(getActivity(), "4000000000");
                                        getActivity().finish();
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                        getActivity().finish();
                                    }
                                }).show();

                    } else {
                        showdialog = false;
                        // A new adapter is built for offset 0 so that header state (category,
                        // label, order, filter flags) comes from the current fields.
                        if (offset == 0) {
                            products.clear();
                            products.addAll(Arrays.asList(result.data));
                            if (mLaunchType == 2) {
                                adapter = new ProductRecyclerAdapter(getActivity(), products, false);
                            } else {
                                if (result.data == null || result.data.length == 0) {
                                    Toast.makeText(getActivity(), getActivity().getString(R.string.no_product), Toast.LENGTH_SHORT).show();
                                }
                                adapter = new ProductRecyclerAdapter(getActivity(), products, true);
                                adapter.setSearchType(searchType);
                                if (searchType != null && searchType.size() > 0) {
                                    adapter.setSelectCategoryIndext(selectCategoryIndext, true);
                                } else {
                                    adapter.setSelectCategoryIndext(selectCategoryIndext, false);
                                }
                                adapter.setSelectLabelIndext(selectlabelIndex, false);
                                adapter.setOrderType(orderBy);
                                adapter.setShowPopupIndex(showPopupIndex, compositiveIndex);
                                adapter.setIsFiltrage(isFiltrate);

                            }
                            productList.setAdapter(adapter);
                            // Resets the summed scroll offset because the new adapter starts at
                            // the top.
                            y = 0;
                            adapter.setOnRecyclerAdapterListener(FavoriteProductGridFragment.this);
                            layoutOrder.setVisibility(View.GONE);
                            adapter.setOrderType(orderBy);

                        } else {
                            // Pages after the first reuse the existing adapter and only add to the
                            // shared list.
                            products.addAll(Arrays.asList(result.data));
                            adapter.notifyDataSetChanged();

                        }

                        // The page size is 20, as getProduct requests. A page shorter than 20
                        // marks the end, so no further load is requested. A page of exactly 20
                        // still allows one more request, which may come back empty.
                        if (result.data.length >= 20) {
                            adapter.setEnd(false);
                        } else {
                            adapter.setEnd(true);
                        }
                    }


                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                finishLoading();
                if (!isDetached() && getActivity() != null) {
                    checkDefaultState(null);
                }

                // Uses the application context, so the toast can still appear after the fragment
                // has detached.
                Toast.makeText(BaseApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Called from both response callbacks. It clears the adapter loading flag so that
     * onScrollBottom can ask for another page.
     */
    private void finishLoading() {
        Utils.dismissProgress();
        if (adapter != null)
            adapter.setLoading(false);
    }

    private String getUrl() {
        String mUrl;
        if (!TextUtils.isEmpty(this.mUrl)) {
            mUrl = this.mUrl;
        } else {
            switch (mLaunchType) {
                case 0:
                    mUrl = "zmw/v2/products";
                    break;
                case 1:
                    mUrl = "zmw/v2/reserve_products";
                    break;
                case 2:
                    mUrl = "zmw/v2/collect_products";
                    break;
                default:
                    mUrl = "zmw/v2/products";
            }
        }
        return mUrl;
    }

    @Override
    public void onDestroy() {
        try {
            // Pairs with the registration in onCreateView.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver2);
        } catch (Exception e) {
            //the receiver may not be registered
        }
        super.onDestroy();
    }

    /**
     * Receives the confirmed filter selection. It updates the sort bar visibility and the filter
     * label highlight, logs the event with the category and filter values, then reloads from
     * offset 0.
     */
    class MyFiltrateFinishListener implements FilterDialog.OnFiltrateFinishListener {
        @Override
        public void onFinish(FiltrateObject filtrateObject) {
            if (y <= headerItemHeight - orderHeight) {
                layoutOrder.setVisibility(View.GONE);
            } else {
                layoutOrder.setVisibility(View.VISIBLE);
            }
            FavoriteProductGridFragment.this.filtrateObject = filtrateObject;
            // A selection counts as empty only when no stars, no service time, no price bounds and
            // no gender are set. Any one of these sets isFiltrate and highlights the filter label.
            if (filtrateObject.starIndex.isEmpty() && TextUtils.isEmpty(filtrateObject.serviceTime) && filtrateObject.startPrice == 0 && filtrateObject.endPrice == 0 && filtrateObject.gender == null) {
                isFiltrate = false;
                radioFiltrate.setTextColor(getActivity().getResources().getColor(R.color.t1));
                radioFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.icon_filter_sort_off), null);
            } else {
                isFiltrate = true;
                radioFiltrate.setTextColor(getActivity().getResources().getColor(R.color.t3));
                radioFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.icon_filter_sort_on), null);
            }
            PageParams pageParams = new PageParams();
            pageParams.filter_category = category;
            pageParams.filter = JsonUtil.toJson(PageParamUtils.getAppEventParams(filtrateObject));
            pageParams.subPage = 0;
            //200015	点击筛选确定
            AppClickAgent.onEvent(getActivity(), "200015", pageParams);
            getProduct(0);
        }
    }

    /**
     * Called from the adapter header. which 0 opens the sort popup, 1 toggles the price order, and
     * any value of 2 or more opens the filter dialog. Each action runs 100 ms later on the list's
     * message queue.
     */
    @Override
    public void onOrderClick(int which) {
        if (which < 2) {
            switch (which) {
                case 0:
                    productList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (productList.canScrollVertically(headerItemHeight - orderHeight)) {
                                productList.scrollBy(0, headerItemHeight - orderHeight);
                            }
                            layoutOrder.setVisibility(View.VISIBLE);
                            initSortLayout();

                            List<SortModel> list = new ArrayList<>();
                            list.add(new SortModel(getString(R.string.all_order), ""));
                            list.add(new SortModel(getString(R.string.selling_count_sort), "sold_amount"));
                            mSortPopupwindow.setData(list);
                            mSortPopupwindow.show(layoutOrder, orderBy);
                        }
                    }, 100);

                    break;
                case 1:
                    productList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Sets the next price order: OFF goes to ASC, ASC to DES, and DES back
                            // to ASC. A tap from the header therefore starts with "price_up".
                            filterPriceType = filterPriceType == FILTER_PRICE_OFF ? FILTER_PRICE_ASC : filterPriceType == FILTER_PRICE_ASC ? FILTER_PRICE_DES : filterPriceType == FILTER_PRICE_DES ? FILTER_PRICE_ASC : FILTER_PRICE_ASC;
                            if (filterPriceType != FILTER_PRICE_OFF) {
                                if (filterPriceType == FILTER_PRICE_ASC) {
                                    orderBy = "price_up";
                                } else if (filterPriceType == FILTER_PRICE_DES) {
                                    orderBy = "price_down";
                                }
                                if (adapter != null) {
                                    adapter.setOrderType(orderBy);
                                    adapter.notifyDataSetChanged();
                                }
                                initSortLayout();
                                getProduct(0);
                            }
                        }
                    }, 100);
                    // Set before the delayed runnable runs, so initSortLayout inside it already
                    // sees 1 and highlights the price entry.
                    showPopupIndex = which;
                    break;
            }
        } else {
            productList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (productList.canScrollVertically(headerItemHeight - orderHeight)) {
                        productList.scrollBy(0, headerItemHeight - orderHeight);
                        layoutOrder.setVisibility(View.VISIBLE);
                    }
                    mFiltratePopupwindow.show(radioFiltrate, filtrateObject);
                }
            }, 100);

        }

    }

    /**
     * Opens the product detail route with the product and the current launch context (address,
     * reserve time, launch type) in a bundle, and logs the click.
     */
    @Override
    public void onItemClick(ProductListItem item) {


        Bundle bundle = new Bundle();
        bundle.putString("productId", item.product_id);
        bundle.putInt("look_around_launch_type", mLaunchType);
        bundle.putSerializable("address", mAddress);
        bundle.putString("reserve_time", reserveTime);
        bundle.putString("productName", item.name);
        bundle.putInt("serviceMode", item.service_mode);
        PageParams pageParams = new PageParams();
        pageParams.product_id = item.product_id;
        pageParams.subPage = 0;
        //200017	点击商品
        AppClickAgent.onEvent(getActivity(), "200017", pageParams);
        HRouter.open(getActivity(), "hljclient://app/product/detail", bundle);

    }

    /**
     * Uses the number of items already loaded as the next offset. After two full pages of 20 the
     * request asks for offset 40.
     */
    @Override
    public void onScrollBottom() {
        getProduct(products.size());
    }

    /**
     * Choosing a category clears filters, order and label pairs, and returns the highlight to the
     * compositive entry. headerItemHeight is set to 0 so the header is measured again before the
     * sort bar logic uses it.
     */
    @Override
    public void onCategoryClick(int selectCategoryIndext, String category) {
        isFiltrate = false;
        filtrateObject = new FiltrateObject();
        orderBy = "";
        headerItemHeight = 0;
        FavoriteProductGridFragment.this.category = category;
        keyValues = null;
        this.selectCategoryIndext = selectCategoryIndext;
        showPopupIndex = 0;
        getProduct(0);
    }

    /**
     * Keeps the category and other filters and adds the label pairs to the next request from
     * offset 0.
     */
    @Override
    public void onLabelClick(int selectlabelIndex, KeyValueModel[] keyValues) {
        this.keyValues = keyValues;
        this.selectlabelIndex = selectlabelIndex;
        getProduct(0);
    }

    public String getCurrentCategory() {
        return category;
    }

    /**
     * Handles address updates on the main thread. A null address changes nothing. An address in
     * the current city updates the label and then either warns about an empty district list or
     * reloads; an address in another city shows the GPS tip and reloads without an address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistrictManager.DistrictEvent districtEvent) {

        mAddress = districtEvent.getAddress();
        if (mAddress != null) {
            if (mAddress.getCityName().equals(CityUtils.getCityByCode(Settings.getCurrentCityCode()))) {
                txtPositionName.setText(mAddress.location + " " + mAddress.address);
                if ((DistrictManager.getDistrictIds() != null && DistrictManager.getDistrictIds().length <= 0)) {
                    checkDistrict();
                } else {
                    getProduct(0);
                }
            } else {
                txtPositionName.setText(getString(R.string.gps_tip, CityUtils.getCityByCode(Settings.getCurrentCityCode())));
                mAddress = null;
                getProduct(0);
            }
        }

    }


    /**
     * When no district ids exist, it shows an out-of-range notice whose highlighted words open
     * ServiceRangeActivity, and it drops the address. The list is reloaded in every case.
     */
    private void checkDistrict() {
        if ((DistrictManager.getDistrictIds() == null || DistrictManager.getDistrictIds().length <= 0)) {
            // Html.fromHtml removes the font tag, so the offsets 7 to 11 below cover the four
            // highlighted characters in the rendered text.
            SpannableString s = new SpannableString(Html.fromHtml("您的地址已超出<font color=#f97fa4>服务范围</font>，请重新设置"));
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(getActivity(), ServiceRangeActivity.class));
                }
            }, 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtPositionName.setText(s);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps inside the
            // TextView.
            txtPositionName.setMovementMethod(LinkMovementMethod.getInstance());
            mAddress = null;
        }
        getProduct(0);
    }
}
