/*
 * Shows a paged list of artisans fetched through SearchService.getFavoriteArtisans, with a sort
 * bar (overall order, price direction, advanced filter), a sticky copy of that bar and a location
 * bar that slides out of view on scroll. onCreateView reads the fragment arguments, builds the
 * sort popup and filter dialog, then calls initData, which settles the displayed address and calls
 * getArtisans(0). getArtisans turns the shared fields (orderBy, category, keyValues,
 * filtrateObject, mLaunchType, mAddress) into request parameters; its callback either rebuilds the
 * adapter on the first page or appends later pages. Every user action changes some of those fields
 * and then reloads from offset 0, while onScrollBottom loads the next page. Popups are closed by a
 * local broadcast that the fragment's own receiver handles, and mLaunchType switches whole
 * behaviours: 0 and 5 show the location bar, 1 adds booking parameters, 2 hides the sort bars.
 */
package cn.cyrilin.search.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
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

import cn.cyrilin.ArtisanDetailActivity;
import cn.cyrilin.R;
import cn.cyrilin.ServiceRangeActivity;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.domain.HomeConfigItem;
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
import cn.cyrilin.model.SortModel;
import cn.cyrilin.search.adapter.ArtisanRecyclerAdapter;
import cn.cyrilin.search.dialog.FilterDialog;
import cn.cyrilin.search.dialog.SortPopupwindow;
import cn.cyrilin.search.model.ArtisanListObject;
import cn.cyrilin.search.model.ArtisanListResponse;
import cn.cyrilin.search.model.SearchTypeModel;
import cn.cyrilin.search.net.SearchService;
import cn.cyrilin.stat.PageParamUtils;
import cn.cyrilin.stat.PageParams;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.common.stat.AppClickAgent;
import com.common.util.JsonUtil;
import com.renvazo.address.DistrictManager;
import com.renvazo.address.activity.AddressListActivity;
import com.renvazo.address.utils.CityUtils;
import com.renvazo.base.address.model.Address;
import com.renvazo.im.ImUtils;

import common.retrofit.RTHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click listener for the sort bar and as the adapter's listener, so clicks in the
 * adapter's header row and in the sticky bar end up in the same state fields and the same
 * getArtisans call.
 */
@Deprecated
public class FavoriteArtisanListFragment extends BaseFragment implements View.OnClickListener, ArtisanRecyclerAdapter.OnRecyclerAdapterListener {
    /**
     * Price-order states held in filterPriceType. The toggle expression used below maps OFF to
     * DES, ASC to DES and DES to ASC, so OFF comes back only from the initial value or from
     * onOrderClick index 0.
     */
    private final int FILTER_PRICE_ASC = 0;
    private final int FILTER_PRICE_DES = 1;
    private final int FILTER_PRICE_OFF = 2;
    /**
     * Pixels of scroll that must build up in one direction before the location bar is hidden or
     * shown again.
     */
    private final int HIDE_THRESHOLD = 20;
    /**
     * Total vertical scroll in pixels since the adapter was last replaced. It is compared with
     * headerItemHeight - orderHeight to decide whether the sticky sort bar is shown, and
     * getArtisans resets it to 0 when the first page arrives.
     */
    int y = 0;
    /**
     * 筛选类型
     */
    private String category;
    /**
     * 价格过滤标识
     */
    private int filterPriceType = FILTER_PRICE_OFF;
    /**
     * 综合排序标识
     */
    private int compositiveIndex = 0;
    /**
     * Backing list handed to the adapter. It is cleared and refilled for offset 0 and appended to
     * for later pages, and its size is the offset of the next page.
     */
    private List<ArtisanListObject> artisans = new ArrayList<ArtisanListObject>();
    private ArtisanRecyclerAdapter mAdapter;
    private GridLayoutManager layoutManager;
    /**
     * 综合排序的弹出窗口
     */
    private SortPopupwindow mSortPopupwindow;
    private FilterDialog mFiltratePopupwindow;
    private FiltrateObject filtrateObject;
    /**
     * Mirrors whether layoutPosition is currently shown, so the slide animations run only on a
     * real change of state.
     */
    private boolean bottomVisible = true;
    /**
     * Category and label selection indexes are remembered here and applied to each new adapter,
     * because getArtisans builds a new adapter for every first page.
     */
    private int selectCategoryIndext = 0;
    private int selectlabelIndex = -1;
    private TextView tvDefaultDescribe; // 默认文本
    private View defaultState; // 默认状态
    private ImageView ivDefaultImage; // 默认图片

    private Address mAddress; //显示在界面上的地址对象
    private String contactName;
    private String contactPhone;
    private String reserveTime;
    /**
     * Launch mode read from "look_around_launch_type" and defaulting to 0. It decides the request
     * parameters, whether the location bar and sticky sort bar are used, and which empty-state
     * image is shown.
     */
    private int mLaunchType;

    @BindView(R.id.radio_all)
    TextView radioAll;
    @BindView(R.id.radio_popularity)
    TextView radioPopularity;
    @BindView(R.id.radio_filtrate)
    TextView radioFiltrate;
    @BindView(R.id.layoutCompositive)
    RelativeLayout layoutCompositive;
    @BindView(R.id.ivFilterPrice)
    ImageView ivFilterPrice;
    @BindView(R.id.layoutSort)
    RelativeLayout layoutSort; // 筛选
    @BindView(R.id.layoutPrice)
    RelativeLayout layoutPrice; //价格排序
    @BindView(R.id.resultlist)
    RecyclerView artisanList;
    @BindView(R.id.layout_position)
    View layoutPosition;
    @BindView(R.id.txt_position_name)
    TextView txtPositionName;
    /**
     * Sticky sort bar laid over the list. It is made visible only once the list's own header row
     * has scrolled far enough up, and it serves as the anchor row for the sort popup.
     */
    @BindView(R.id.layout_order)
    LinearLayout layoutOrder; // 综合排序的布局
    @BindView(R.id.rg_order)
    LinearLayout layoutHeader; // 综合排序的布局

    /**
     * When true in launch mode 1, an empty first page opens the contact dialog. It is cleared
     * after the first successful response, so the dialog appears at most once.
     */
    private boolean showdialog;
    /**
     * Server sort key: "" (default), "popularity", "price_up" or "price_down". An empty value
     * leaves order_by out of the request.
     */
    private String orderBy;
    private String artisanId;
    private String mUrl;


    SearchService searchrequest = RTHttpClient.create(SearchService.class);
    private HomeConfigItem.HomeItem[] labels;
    /**
     * Measured height of the list's first child, with 0 meaning not yet measured. onCategoryClick
     * sets it back to 0 so the next scroll measures it again.
     */
    private int headerItemHeight;
    /**
     * Height of the sticky bar in pixels. The difference headerItemHeight - orderHeight is the
     * scroll distance at which the sticky bar takes over from the list's own header.
     */
    private int orderHeight;



    /**
     * Extra request pairs from the selected label. They are copied verbatim into the body and are
     * cleared by onCategoryClick.
     */
    private KeyValueModel[] keyValues;
    private ArrayList<SearchTypeModel> searchType;

    /**
     * Listens for "action_popup_is_close", which the click handlers send instead of dismissing the
     * popups directly.
     */
    private final BroadcastReceiver mReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                if (action.equals("action_popup_is_close")) {
                    // Both popups are dismissed whichever one is open; both are created in
                    // onCreateView before the receiver can fire.
                    mSortPopupwindow.dismiss();
                    mFiltratePopupwindow.dismiss();
                }
            }
        }
    };

    /**
     * Which sort control is highlighted: 0 for the overall-order control, 1 for the price control.
     * It is passed to the adapter so the header row matches the sticky bar.
     */
    private int showPopupIndex = 0;
    private boolean isFiltrate = false;
    /**
     * Scroll accumulated toward the next bottom-bar toggle, positive while the bar is visible and
     * negative while it is hidden. It is reset to 0 after each toggle.
     */
    private int scrollY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new empty filter object means the filter dialog opens with nothing selected and
        // getArtisans adds no filter_* parameters.
        filtrateObject = new FiltrateObject();
        View view = inflater.inflate(R.layout.fragment_artisans, container,
                false);
        ButterKnife.bind(this, view);
        final IntentFilter filter = new IntentFilter(
                "action_popup_is_close");
        // Registered with the activity's LocalBroadcastManager and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver2, filter);
        mSortPopupwindow = new SortPopupwindow(getActivity());
        mFiltratePopupwindow = new FilterDialog(getActivity(), FilterDialog.FROM_ARTISAN);
        // When the sort popup closes with the list still at the very top, the sticky bar opened
        // for it is hidden again.
        mSortPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(y == 0) {
                    layoutOrder.setVisibility(View.GONE);
                }
            }
        });
        mSortPopupwindow.setOnSortPopupItemClickListener(new MySortPopupItemClickListener());
        mFiltratePopupwindow.setOnFiltrateFinishListener(new MyFiltrateFinishListener());
        mFiltratePopupwindow.GonsPrice(true);
        // Arguments override the field defaults. A missing Bundle leaves mLaunchType at 0 and the
        // category empty.
        if (getArguments() != null) {
            showdialog = getArguments().getBoolean("should_showdialog");
            mLaunchType = getArguments().getInt("look_around_launch_type", 0);
            mUrl = getArguments().getString("url");
            mAddress = (Address) getArguments().getSerializable("address");
            contactName = getArguments().getString("contactName");
            contactPhone = getArguments().getString("contactPhone");
            reserveTime = getArguments().getString("reserve_time");
            // Outside collection mode, "url2" replaces the "url" read above, and the first search
            // type's value becomes the initial category.
            if(mLaunchType != 2) {
                artisanId = getArguments().getString("artisanId");
                mUrl = getArguments().getString("url2");
                Serializable cs = getArguments().getSerializable("search_types2");
                if (cs != null) {
                    // Unchecked cast: the argument must hold an ArrayList of SearchTypeModel,
                    // otherwise a ClassCastException is thrown here.
                    searchType = (ArrayList<SearchTypeModel>) cs;
                    if (searchType != null && searchType.size() > 0) {
                        category = searchType.get(0).value;
                    }
                }
            }
            // Fallback category when there are no search types or in collection mode.
            if(TextUtils.isEmpty(category)) {
                category = getArguments().getString("book_order_filter");
            }
        }

        // Collection mode never uses the sticky sort bar; the scroll listener also skips it for
        // launch type 2.
        if(mLaunchType == 2) {
            layoutOrder.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(category) && mLaunchType != 1) {
        }
        mFiltratePopupwindow.GoneCategory(true);
        // The service-time option of the filter dialog is hidden only in launch mode 1.
        if (mLaunchType == 1) {
            mFiltratePopupwindow.GoneServerTime(true);
        } else {
            mFiltratePopupwindow.GoneServerTime(false);
        }
        // 43.5 dp converted to pixels; at a density of 2 this is about 87 px.
        orderHeight = Utils.dip2px(getActivity(), 43.5f);
        // A single-column grid, so the list behaves like a vertical list.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        artisanList.setLayoutManager(layoutManager);
        layoutOrder.setVisibility(View.GONE);
        orderBy = "";
        // Must run before initData: the response callback calls checkDefaultState, which writes to
        // the views created here.
        initDefaultView();
        artisanList.setBackgroundColor(Color.WHITE);
        initListener();
        // Sends the first request; initSortLayout afterwards only repaints the sort bar and does
        // not depend on the response.
        initData();
        initSortLayout();
        return view;
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every time the fragment becomes visible again, the list reloads from offset 0.
        if (!hidden){
            initData();
        }
    }

    /**
     * Builds the empty-state view once and places it in the list's parent, hidden, so
     * checkDefaultState only has to swap text, image and visibility.
     */
    private void initDefaultView() {
        defaultState = LayoutInflater.from(getActivity()).inflate(R.layout.default_state, null);
        defaultState.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvDefaultDescribe = (TextView) defaultState.findViewById(R.id.tv_default_state);
        ivDefaultImage = (ImageView) defaultState.findViewById(R.id.iv_default_state);
        if(mLaunchType == 2) {
            ivDefaultImage.setImageResource(R.drawable.img_lost_nocollection);
            tvDefaultDescribe.setText(getResources().getString(R.string.no_collection_default_state));
        } else {
            ivDefaultImage.setImageResource(R.drawable.img_lost_nosearch);
            tvDefaultDescribe.setText(getResources().getString(R.string.no_search_default_state));
        }
        ((ViewGroup)artisanList.getParent()).addView(defaultState);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) defaultState.getLayoutParams();
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.default_state_top), 0, 0);
        defaultState.setLayoutParams(params);
        // INVISIBLE rather than GONE keeps its place in the layout while hidden.
        defaultState.setVisibility(View.INVISIBLE);
    }

    private void setNoCollectionDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(R.string.no_collection_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_nocollection);
    }

    private void setNoNetworkDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(R.string.no_network_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_nowifi);
    }

    private void setNoSearchDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(R.string.no_search_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_nosearch);
    }

    /**
     * Switches between the list and the empty-state view. A null result (used on failure) or an
     * empty data array shows the empty state.
     */
    private void checkDefaultState(ArtisanListResponse result) {
        if(!isDetached() && getActivity() != null) {
            if (result != null && result.data != null && result.data.length > 0) {
                artisanList.setBackgroundColor(Color.WHITE);
                artisanList.setVisibility(View.VISIBLE);
                defaultState.setVisibility(View.INVISIBLE);
            } else {
                // No network is checked first, so offline always shows the no-network image
                // whatever the launch mode.
                if (!Utils.getNetState(BaseApplication.getInstance())) {
                    setNoNetworkDefaultView();
                } else if (mLaunchType == 2) {
                    setNoCollectionDefaultView();
                } else {
                    setNoSearchDefaultView();
                }
                artisanList.setVisibility(View.INVISIBLE);
                defaultState.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Modes 0 and 5 show the location bar and settle mAddress from the global address before
     * loading. The other modes load straight away without an address.
     */
    private void initData() {
        if (mLaunchType == 0 || mLaunchType == 5) {
            layoutPosition.setVisibility(View.VISIBLE);
            if (DistrictManager.getGlobalAddress() != null) {
                mAddress = DistrictManager.getGlobalAddress();
                String address = mAddress.location + " " + mAddress.address;
                // The address is used only when its city matches the current city setting.
                // Otherwise the bar shows a GPS hint for the current city and the address is
                // dropped from requests.
                if (mAddress.getCityName().equals(CityUtils.getCityByCode(Settings.getCurrentCityCode()))) {
                    txtPositionName.setText(address);
                    // An empty (but not null) district array means the address is outside the
                    // service area, and checkDistrict shows the out-of-range message before
                    // loading. A null array loads directly.
                    if(DistrictManager.getDistrictIds() != null && DistrictManager.getDistrictIds().length <= 0) {
                        checkDistrict();
                    } else {
                        getArtisans(0);
                    }
                } else {
                    txtPositionName.setText(getString(R.string.gps_tip, CityUtils.getCityByCode(Settings.getCurrentCityCode())));
                    mAddress = null;
                    getArtisans(0);
                }
            } else {
                txtPositionName.setText("定位失败，请手动设置");
                getArtisans(0);
            }
        } else {
            layoutPosition.setVisibility(View.GONE);
            getArtisans(0);
        }
    }

    private void initListener() {
        // Drives two independent effects while the list scrolls: the sticky sort bar (all modes
        // except 2) and the sliding location bar (modes 0 and 5).
        artisanList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Get current firstPosition.
                int firstVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if(mLaunchType != 2) {
                    y += dy;
                    // Measured once from the first attached child. measure(0,0) uses UNSPECIFIED
                    // specs, so the result is the child's own wanted height.
                    if(headerItemHeight <= 0) {
                        View headerItemView = recyclerView.getLayoutManager().getChildAt(0);
                        headerItemView.measure(0,0);
                        headerItemHeight = headerItemView.getMeasuredHeight();
                    }
                    // For example, with a 300 px header and orderHeight 87 the threshold is 213:
                    // at y = 200 the bar stays hidden, and at y = 220 it is shown over the list.
                    if(y <= headerItemHeight - orderHeight) {
                        layoutOrder.setVisibility(View.GONE);
                    } else {
                        layoutOrder.setVisibility(View.VISIBLE);
                    }
                }
                // Going back to the first item always brings the bar back. Otherwise the bar
                // toggles only after more than 20 px of scroll in one direction.
                if (mLaunchType == 0 || mLaunchType == 5) {
                    // Hide or show bottom.
                    if (firstVisibleItem == 0) {
                        if (!bottomVisible) {
                            onShowBottom();
                            bottomVisible = true;
                        }
                    } else if (scrollY > HIDE_THRESHOLD && bottomVisible) {
                        onHideBottom();
                        bottomVisible = false;
                        scrollY = 0;
                    } else if (scrollY < -HIDE_THRESHOLD && !bottomVisible) {
                        onShowBottom();
                        bottomVisible = true;
                        scrollY = 0;
                    }
                    // Only scroll that pushes toward a change is counted: down while visible, up
                    // while hidden. For example, dy values 8, 8, 8 give 24, and the next callback
                    // hides the bar and resets the count.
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
        layoutPosition.setOnClickListener(this);
        layoutCompositive.setOnClickListener(this);
        layoutPrice.setOnClickListener(this);
        layoutSort.setOnClickListener(this);
    }

    /**
     * Slides the location bar up from one parent height below into its place over 300 ms. Clearing
     * first stops a running slide so the two animations don't stack.
     */
    private void onShowBottom() {
        layoutPosition.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(300);
        layoutPosition.setAnimation(animation);
        layoutPosition.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of onShowBottom: slides the bar down by one parent height and sets it GONE.
     */
    private void onHideBottom() {
        layoutPosition.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        animation.setDuration(300);
        layoutPosition.setAnimation(animation);
        layoutPosition.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutCompositive: { //综合排序
                // Each sort-bar control toggles: if any popup is open the click only closes it
                // through the broadcast, otherwise it opens its own popup or applies its action.
                if (mSortPopupwindow.isShowing() || mFiltratePopupwindow.isShowing()) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                            new Intent("action_popup_is_close"));
                } else {
                    List<SortModel> list = new ArrayList<>();
                    list.add(new SortModel(getString(R.string.all_order), ""));
                    list.add(new SortModel(getString(R.string.popularity), "popularity"));
                    mSortPopupwindow.setData(list);
                    // Anchored to the header row, with the current orderBy passed so the popup can
                    // mark the active choice.
                    mSortPopupwindow.show(layoutHeader, orderBy);
                    if(mAdapter != null) {
                        mAdapter.setShowPopupIndex(showPopupIndex, compositiveIndex);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            break;

            case R.id.layoutPrice: {
                if (mSortPopupwindow.isShowing() || mFiltratePopupwindow.isShowing()) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                            new Intent("action_popup_is_close"));
                } else {
                    showPopupIndex = 1;
                    initSortLayout();
                    // Worked cycle from OFF: the first click gives DES ("price_down"), the next
                    // ASC ("price_up"), then DES again.
                    filterPriceType = filterPriceType == FILTER_PRICE_OFF ? FILTER_PRICE_DES : (filterPriceType == FILTER_PRICE_ASC ? FILTER_PRICE_DES : (filterPriceType == FILTER_PRICE_DES) ? FILTER_PRICE_ASC : FILTER_PRICE_ASC);
                    if (filterPriceType == FILTER_PRICE_OFF) {
                        ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_desc_off));
                        break;
                    } else if(filterPriceType == FILTER_PRICE_ASC){
                        orderBy = "price_up";
                        ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_asc));
                    } else if (filterPriceType == FILTER_PRICE_DES) {
                        orderBy = "price_down";
                        ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_dec));
                    }
                    if(mAdapter != null) {
                        mAdapter.setShowPopupIndex(showPopupIndex, compositiveIndex);
                        mAdapter.setOrderType(orderBy);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Any change of price direction reloads from the first page.
                    getArtisans(0);
                }
            }
            break;

            case R.id.layoutSort: { //高级筛选
                // The click is recorded before the toggle check, so closing an open popup also
                // counts.
                AppClickAgent.onEvent(getActivity(), "200014");
                if (mSortPopupwindow.isShowing() || mFiltratePopupwindow.isShowing()) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                            new Intent("action_popup_is_close"));
                } else {
                    mFiltratePopupwindow.show(radioFiltrate, filtrateObject);
                }
            }
            break;

            case R.id.layout_position: {
                Intent intent = new Intent(getActivity(), AddressListActivity.class);
                intent.putExtra("address_mode", 11);
                if (mAddress != null) {
                    intent.putExtra("address", mAddress);
                }
                // Request code 1 is the one onActivityResult checks to take the chosen address
                // back.
                startActivityForResult(intent, 1);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 初始化布局
     */
    private void initSortLayout() {
        // Resets both controls to their normal colour and off icons, then highlights only the
        // control named by showPopupIndex, showing the price icon that matches filterPriceType.
        radioAll.setTextColor(getResources().getColor(R.color.t1));
        radioPopularity.setTextColor(getResources().getColor(R.color.t1));
        radioAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_compositive_off, 0);
        ivFilterPrice.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_filter_price_desc_off));
        switch (showPopupIndex) {
            case 0:
                radioAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_compositive_on, 0);
                radioAll.setTextColor(getResources().getColor(R.color.t3));
                break;
            case 1:
                radioPopularity.setTextColor(getResources().getColor(R.color.t3));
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

    /**
     * Builds the request from the current state and fetches one page of 20 artisans starting at
     * offset. An offset of 0 replaces the list, any other offset appends to it.
     */
    private void getArtisans(final int offset) {
        Utils.showEmptyProgress(getActivity());

        Map<String,String> body = NetUtils.getCommonMap();
        if(!TextUtils.isEmpty(artisanId)) {
            body.put("artisan_id", artisanId);
        }
        body.put("city", Settings.getCurrentCityCode());
        body.put("offset", Integer.toString(offset));
        // Must match the 20 used when the response is checked for the last page.
        body.put("page_size", "20");
        if (!TextUtils.isEmpty(orderBy)) {
            body.put("order_by", orderBy);
        }
        // Booking mode needs mAddress to be set, since its latitude and longitude are read here
        // without a null check.
        if (mLaunchType == 1) {
            body.put("reserve_time", reserveTime);
            body.put("latitude", Long.toString(mAddress.latitude));
            body.put("longitude", Long.toString(mAddress.longitude));
        }

        // Booking mode always sends the category as filter_category, even when empty. The other
        // modes send filter_type only when it is set, and collection mode sends neither key nor
        // label pairs.
        if (mLaunchType != 2) {
            if (mLaunchType == 1) {
                body.put("filter_category", category);
            } else {
                if(!TextUtils.isEmpty(category)) {
                    body.put("filter_type", category);
                }
            }

            // Label pairs go in last among these, so a label key equal to an earlier key replaces
            // its value.
            if(keyValues != null && keyValues.length > 0) {
                for(KeyValueModel kv : keyValues){
                    body.put(kv.key, kv.value);
                }
            }
        }
        // A price of 0 or less means no bound is set, so a filter with only endPrice = 300 sends
        // just filter_end_price.
        if (filtrateObject.startPrice > 0) {
            body.put("filter_start_price", String.valueOf(filtrateObject.startPrice));
        }
        if (filtrateObject.endPrice > 0) {
            body.put("filter_end_price", String.valueOf(filtrateObject.endPrice));
        }

        if (filtrateObject.selectDate != null) {
            String time = TimeUtils.getDateString(filtrateObject.selectDate);
            body.put("filter_service_time", time);
        }

        // The selected star levels are joined with commas and no trailing comma; for example [3,
        // 5] becomes "3,5".
        if (!filtrateObject.starIndex.isEmpty()) {
            StringBuffer sbStarIndex = new StringBuffer();
            for (int i = 0; i < filtrateObject.starIndex.size(); i++) {
                if (i == filtrateObject.starIndex.size() - 1) {
                    sbStarIndex.append(filtrateObject.starIndex.get(i));
                } else {
                    sbStarIndex.append(filtrateObject.starIndex.get(i)).append(",");
                }
            }
            body.put("filter_artisan_stars", sbStarIndex.toString());
        }
        if (!StringUtil.isEmpty(filtrateObject.gender)) {
            body.put("filter_service_sex", filtrateObject.gender);
        }
        searchrequest.getFavoriteArtisans(body, new AbstractCallback<ArtisanListResponse>() {
            @Override
            public void ok(ArtisanListResponse result, Response response) {
                LogUtils.log(FavoriteArtisanListFragment.class.getCanonicalName(), "onSucceed");
                finishLoading();
                // The response can arrive after the fragment has lost its activity, and then the
                // views are left untouched.
                if(!isDetached() && getActivity() != null) {
                    checkDefaultState(result);
                    if (offset == 0) {
                        //如果是预订流程，返回的结果没问题，但没数据
                        if (mLaunchType == 1 && ((result.data == null || result.data.length == 0) && showdialog)) {
                            showdialog = false;
                            // Both buttons finish the host activity. The return that follows skips
                            // the adapter update, so this empty result is never bound to the list.
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.allow_custom_service_2)
                                    .positiveText(R.string.contact_custom_service)
                                    .negativeText(R.string.retry)
                                    .positiveColor(getResources().getColor(R.color.dialog_color))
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
                                            // 点击重试就直接关闭该页面
                                            super.onNegative(dialog);
                                            getActivity().finish();
                                        }
                                    }).show();
                            return;
                        } else {
                            artisans.clear();
                        }
                    }
                    // Cleared after any successful response, so only the first empty page in
                    // booking mode can show the dialog.
                    showdialog = false;
                    // A first page always gets a new adapter, and the scroll state is reset with
                    // it: y goes back to 0 and the sticky bar is hidden, because the new list
                    // starts at its top.
                    if (offset == 0) {
                        artisans.clear();
                        if (result.data != null) {
                            artisans.addAll(Arrays.asList(result.data));
                        }
                        // Collection mode passes false and sets none of the category, label, sort
                        // or filter state on the adapter.
                        if(mLaunchType == 2) {
                            mAdapter = new ArtisanRecyclerAdapter(getActivity(), artisans, false);
                        } else {
                            if(result.data == null || result.data.length == 0) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.no_artisan), Toast.LENGTH_SHORT).show();
                            }
                            mAdapter = new ArtisanRecyclerAdapter(getActivity(), artisans, true);
                            mAdapter.setSearchType(searchType);
                            if(searchType != null && searchType.size() > 0) {
                                mAdapter.setSelectCategoryIndext(selectCategoryIndext, true);
                            } else {
                                mAdapter.setSelectCategoryIndext(selectCategoryIndext, false);
                            }
                            mAdapter.setLabels(labels);
                            if(labels != null && labels.length > 0) {
                                mAdapter.setSelectLabelIndext(selectlabelIndex, true);
                            } else {
                                mAdapter.setSelectLabelIndext(selectlabelIndex, false);
                            }
                            mAdapter.setShowPopupIndex(showPopupIndex, compositiveIndex);
                            mAdapter.setIsFiltrage(isFiltrate);
                        }
                        artisanList.setAdapter(mAdapter);
                        y = 0;
                        // The listener is attached to every new adapter, so header clicks and the
                        // bottom-of-list callback keep reaching this fragment.
                        mAdapter.setOnRecyclerAdapterListener(FavoriteArtisanListFragment.this);
                        layoutOrder.setVisibility(View.GONE);
                        mAdapter.setOrderType(orderBy);
                    } else {
                        // Later pages append to the same list and only notify the adapter, which
                        // keeps the scroll position.
                        if (result.data != null) {
                            artisans.addAll(Arrays.asList(result.data));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // A short page marks the end: 20 results allow another page, while 7 results
                    // or null data stop further paging.
                    if (result.data == null || result.data.length < 20) {
                        mAdapter.setEnd(true);
                    } else {
                        mAdapter.setEnd(false);
                    }
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // On failure the empty state is shown with the no-network or no-result message,
                // and the toast uses the application context so it can still show after detaching.
                super.failure(error);
                finishLoading();
                if(!isDetached() && getActivity() != null) {
                    checkDefaultState(null);
                }
                Toast.makeText(BaseApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Called first in both callbacks, so the progress indicator is dismissed and the adapter is
     * released from its loading state even when the views are not updated.
     */
    private void finishLoading() {
        Utils.dismissProgress();
        if(mAdapter != null) {
            mAdapter.setLoading(false);
        }
    }

    /**
     * Returns the URL given in the arguments when there is one, otherwise a path chosen by launch
     * mode, with unknown modes using the same path as mode 0.
     */
    private String getUrl() {
        String mUrl = "";
        if (!TextUtils.isEmpty(this.mUrl)) {
            mUrl = this.mUrl;
        } else {
            switch (mLaunchType) {
                case 0:
                    mUrl = "zmw/v2/artisans";
                    break;
                case 1:
                    mUrl = "zmw/v2/reserve_artisans";
                    break;
                case 2:
                    mUrl = "zmw/v2/collect_artisans";
                    break;
                default:
                    mUrl = "zmw/v2/artisans";
                    break;
            }
        }
        return mUrl;
    }

    /**
     * 在重写该方法时，一定要注意调用父类的方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address list opened with request code 1 replaces the
        // address, and only the label changes here; no reload is started.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            mAddress = (Address) data.getSerializableExtra("address");
            txtPositionName.setText(mAddress.location + " " + mAddress.address);
        }
    }

    /**
     * When the district list is null or empty, the label shows an out-of-range message whose link
     * opens ServiceRangeActivity, and the address is dropped. A request is sent in every case.
     */
    private void checkDistrict() {
        if(DistrictManager.getDistrictIds() == null || DistrictManager.getDistrictIds().length <= 0) {
            SpannableString s = new SpannableString(Html.fromHtml("您的地址已超出<font color=#f97fa4>服务范围</font>，请重新设置"));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(getActivity(), ServiceRangeActivity.class));
                }
            };
            // The link covers characters 7 to 10 of the rendered text, which are the four
            // characters that follow the first seven and carry the colour tag.
            s.setSpan(clickableSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtPositionName.setText(s);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            txtPositionName.setMovementMethod(LinkMovementMethod.getInstance());
            mAddress = null;
        }
        getArtisans(0);
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is ignored, so super.onDestroy always runs.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver2);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onOrderClick(final int showPopupIndex) {
        if(showPopupIndex < 2) {
            switch (showPopupIndex) {
                case 0:
                    filterPriceType = FILTER_PRICE_OFF;
                    // After 100 ms the list is scrolled so the header moves up under the sticky
                    // bar, which is then shown as the anchor for the popup.
                    artisanList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A positive argument only asks whether the list can still scroll
                            // down; the scroll itself is headerItemHeight - orderHeight pixels.
                            if(artisanList.canScrollVertically(headerItemHeight - orderHeight)) {
                                artisanList.scrollBy(0, headerItemHeight - orderHeight);
                            }
                            layoutOrder.setVisibility(View.VISIBLE);
                            List<SortModel> list = new ArrayList<>();
                            list.add(new SortModel(getString(R.string.all_order), ""));
                            list.add(new SortModel(getString(R.string.popularity), "popularity"));
                            mSortPopupwindow.setData(list);
                            mSortPopupwindow.show(layoutHeader, orderBy);
                        }
                    }, 100);
                    break;
                case 1:
                    artisanList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same toggle as the price control in onClick, but run after the
                            // delay, so the reload starts only once the new direction is set.
                            filterPriceType = filterPriceType == FILTER_PRICE_OFF ? FILTER_PRICE_DES : (filterPriceType == FILTER_PRICE_ASC ? FILTER_PRICE_DES : (filterPriceType == FILTER_PRICE_DES) ? FILTER_PRICE_ASC : FILTER_PRICE_ASC);
                            initSortLayout();
                            if (filterPriceType != FILTER_PRICE_OFF) {
                                if (filterPriceType == FILTER_PRICE_ASC) {
                                    orderBy = "price_up";
                                } else if (filterPriceType == FILTER_PRICE_DES) {
                                    orderBy = "price_down";
                                }
                                if(mAdapter != null) {
                                    mAdapter.setOrderType(orderBy);
                                    mAdapter.notifyDataSetChanged();
                                }
                                getArtisans(0);
                            }
                        }
                    }, 100);
                    // Set at once, before the delayed task runs, so the initSortLayout call below
                    // already highlights the price control.
                    this.showPopupIndex = showPopupIndex;
                    break;
            }
            // Runs before the delayed task in case 1 has toggled the price type; that task repaints
            // the price icon once the direction has changed.
            initSortLayout();
        } else {
            // The sticky bar is shown only when the list could scroll. The filter dialog opens
            // either way, anchored to the filter control.
            artisanList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(artisanList.canScrollVertically(headerItemHeight - orderHeight)) {
                        artisanList.scrollBy(0, headerItemHeight - orderHeight);
                        layoutOrder.setVisibility(View.VISIBLE);
                    }
                    mFiltratePopupwindow.show(radioFiltrate, filtrateObject);
                }
            }, 100);
        }
    }

    @Override
    public void onItemClick(ArtisanListObject item) {
        Map<String, String> map = new HashMap<>();
        map.put("artisan_id", item.artisan_id);
        AppClickAgent.onEvent(getActivity(), "200018", map);
        Intent intent = new Intent(getActivity(), ArtisanDetailActivity.class);
        intent.putExtra("artisanId", item.artisan_id);
        intent.putExtra("artisanName", item.name);
        intent.putExtra("look_around_launch_type", mLaunchType);
        intent.putExtra("address", mAddress);
        intent.putExtra("contactName", contactName);
        intent.putExtra("contactPhone", contactPhone);
        intent.putExtra("reserve_time", reserveTime);
        // When the IM service is logged in, the artisan's contact profile is fetched before the
        // detail screen starts.
        if (!TextUtils.isEmpty(item.artisan_id) && ImUtils.getInstance().is_login()) {
            IYWContactProfileCallback callback = ImUtils.getInstance().getIm().getContactService().getContactProfileCallback();
            if (callback != null) {
                callback.onFetchContactInfo(item.artisan_id);
            }
        }
        startActivity(intent);
    }

    @Override
    public void onScrollBottom() {
        getArtisans(artisans.size());
    }

    @Override
    public void onCategoryClick(int selectCategoryIndext, String category) {
        isFiltrate = false;
        filtrateObject = new FiltrateObject();
        orderBy = "";
        headerItemHeight = 0;
        this.category = category;
        keyValues = null;
        this.selectCategoryIndext = selectCategoryIndext;
        showPopupIndex = 0;
        getArtisans(0);
    }

    @Override
    public void onLabelClick(int selectlabelIndex, KeyValueModel[] keyValues) {
        this.keyValues = keyValues;
        this.selectlabelIndex = selectlabelIndex;
        getArtisans(0);
    }

    /**
     * Returns the category sent with the next request; it may be null when none was given.
     */
    public String getCurrentCategory() {
        return category;
    }

    /**
     * Receives the filter dialog's result, restores the sticky bar to match the scroll position,
     * records the filter, marks the filter control on or off, logs the event and reloads from the
     * first page.
     */
    class MyFiltrateFinishListener implements FilterDialog.OnFiltrateFinishListener {
        @Override
        public void onFinish(FiltrateObject filtrateObject) {
            if(y <= headerItemHeight - orderHeight) {
                layoutOrder.setVisibility(View.GONE);
            } else {
                layoutOrder.setVisibility(View.VISIBLE);
            }
            FavoriteArtisanListFragment.this.filtrateObject = filtrateObject;
            // The control counts as active if any star level, a service time or either price bound
            // is set.
            if (!filtrateObject.starIndex.isEmpty()
                    || !TextUtils.isEmpty(filtrateObject.serviceTime)
                    || filtrateObject.startPrice > 0
                    || filtrateObject.endPrice > 0) {
                isFiltrate = true;
                radioFiltrate.setTextColor(getActivity().getResources().getColor(R.color.t3));
                radioFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable
                        (R.drawable.icon_filter_sort_on), null);
            } else {
                isFiltrate = false;
                radioFiltrate.setTextColor(getActivity().getResources().getColor(R.color.t1));
                radioFiltrate.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable
                        (R.drawable.icon_filter_sort_off), null);
            }
            PageParams pageParams = new PageParams();
            pageParams.filter_type = category;
            pageParams.subPage = 1;
            // The event parameters are built from the new filter and sent as JSON together with
            // the current category.
            pageParams.filter = JsonUtil.toJson(PageParamUtils.getAppEventParams(filtrateObject));
            AppClickAgent.onEvent(getActivity(), "200016", pageParams);
            getArtisans(0);
        }
    }

    /**
     * Applies a choice from the sort popup: the overall-order control becomes highlighted, orderBy
     * takes the chosen key, and the list reloads from offset 0.
     */
    class MySortPopupItemClickListener implements SortPopupwindow.OnSortPopupItemClickListener {
        @Override
        public void onClick(SortModel mode) {
            showPopupIndex = 0;
            initSortLayout();
            if(y <= headerItemHeight - orderHeight) {
                layoutOrder.setVisibility(View.GONE);
            } else {
                layoutOrder.setVisibility(View.VISIBLE);
            }
            orderBy = mode.sort;
            // Only the two overall-order keys change the control's label and compositiveIndex. The
            // price keys leave both as they were.
            switch (orderBy) {
                case "":
                    compositiveIndex = 0;
                    radioAll.setText(R.string.all_order);
                    break;
                case "popularity":
                    compositiveIndex = 1;
                    radioAll.setText(R.string.popularity);
                    break;
                case "price_up":
                    break;
                case "price_down":
                    break;
            }
            if(mAdapter != null) {
                mAdapter.setShowPopupIndex(showPopupIndex, compositiveIndex);
                mAdapter.setOrderType(orderBy);
                mAdapter.notifyDataSetChanged();
            }
            // Closes the popups through the same broadcast the click handlers use, before the
            // reload.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(
                    "action_popup_is_close"));
            getArtisans(0);
        }
    }

    /**
     * Delivered on the main thread, so the view updates below are made on the UI thread; it
     * applies the same city and district checks as initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistrictManager.DistrictEvent districtEvent) {
        mAddress = districtEvent.getAddress();
        // A null address changes nothing and no reload is started.
        if (mAddress != null) {
            if (mAddress.getCityName().equals(CityUtils.getCityByCode(Settings.getCurrentCityCode()))) {
                txtPositionName.setText(mAddress.location + " " + mAddress.address);
                if(DistrictManager.getDistrictIds() != null && DistrictManager.getDistrictIds().length <= 0) {
                    checkDistrict();
                } else {
                    getArtisans(0);
                }
            } else {
                txtPositionName.setText(getString(R.string.gps_tip, CityUtils.getCityByCode(Settings.getCurrentCityCode())));
                mAddress = null;
                getArtisans(0);
            }
        }
    }
}
