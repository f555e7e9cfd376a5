/*
 * Lets the user search places by keyword within a city and return one as an Address. The city
 * comes from the "select_city" extra or the current city code, and changeCity opens a city picker
 * whose JSON result replaces it. Typing or pressing Enter sends a search to the presenter, which
 * delivers pages to updateSearchPoiInfoListViewData. The adapter's load-more hook asks for the
 * next page. Tapping a result checks it against the service area and, if allowed, finishes with
 * the intent from buildResult.
 */
package com.renvazo.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.R2;
import com.renvazo.address.adapter.AddressPickerAdapter;
import com.renvazo.address.presenter.AddressPickerPresenter;
import com.renvazo.address.presenter.contract.AddressPickerContract;
import com.renvazo.address.utils.CityUtils;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.ITextWatcher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 地址选择器
 */
public class AddressPickerActivity extends SuperBaseActivity<AddressPickerContract.Presenter> implements AddressPickerContract.View {
    /**
     * Request code matched in onActivityResult for the city picker's reply.
     */
    private static final int ACTION_PICK_CITY = 1;
    @BindView(R2.id.city)
    TextView mCityTextView;
    @BindView(R2.id.search_address)
    EditText mSearchAddressEditText;
    @BindView(R2.id.empty)
    TextView mEmpty;
    @BindView(R2.id.content_recycle_view)
    RecyclerView mContentRecyclerView;

    private AddressPickerAdapter mAdapter;
    private List<PoiInfo> mPoiInfoList = new ArrayList<>();
    private String mCityName;
    private String modifyCityName;
    private String modifyCityCode;

    /**
     * Address component from the latest search page; it is copied to CityUtils.addressDetail when
     * a result is chosen.
     */
    private ReverseGeoCodeResult.AddressComponent mAddressDetail;
    private String mShopId;
    private String mProductList;

    @Override
    protected void initBundleData(Bundle bndl) {
        // initViewData reads mCityName, mProductList and mShopId, so these extras must be read
        // first.
        mCityName = getIntent().getStringExtra("select_city");
        mProductList = getIntent().getStringExtra("productIdList");
        mShopId = getIntent().getStringExtra("shop_id");
        // Without a passed city name, the name is resolved from the current city code through the
        // router action.
        if (StringUtil.isEmpty(mCityName)) {
            String cityCode = Settings.getCurrentCityCode();
            mCityName = (String) HRouter.action(Utils.action("action/city/utils/getCityByCode"), cityCode);
        }
    }

    @Override
    public int setContentViewId() {
        return com.renvazo.address.R.layout.activity_address_picker;
    }

    @Override
    protected AddressPickerContract.Presenter initInject() {
        return new AddressPickerPresenter(this);
    }

    @Override
    protected void initViewData() {
        setCityInfo(mCityName);
        // Passes the product list and shop id to the presenter; either may be null when its extra
        // was absent.
        mPresenter.setProductStr(mProductList, mShopId);
        mEmpty.setVisibility(View.GONE);
        // The list and the empty hint both start hidden; checkEmpty decides visibility once
        // results arrive.
        mContentRecyclerView.setVisibility(View.GONE);
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddressPickerAdapter(mContentRecyclerView, mPoiInfoList);
        mContentRecyclerView.setAdapter(mAdapter);
    }

    private void setCityInfo(String cityName) {
        mCityTextView.setText(cityName);
        mPresenter.setCity(cityName);
        // Keeps the shown city text, the presenter's search city and the hint in step.
        mSearchAddressEditText.setHint("请输入" + cityName + "地址");
    }

    @OnClick(R2.id.mycity_layout)
    void changeCity() {
        Intent intent = new Intent(this, HRouter.getActivityName(Utils.open("app/profile/selectLocationCity")));
        intent.putExtra("LOCATION_RANGE_STYLE", 1);
        if (StringUtil.isNotEmpty(mCityName)) {
            intent.putExtra("select_city", mCityName);
        }
        startActivityForResult(intent, ACTION_PICK_CITY);
        HAnalytics.onEvent("b-address.change-city");
    }

    @OnClick(R2.id.back)
    void back() {
        onBackPressed();
    }

    @Override
    protected void setViewListener() {
        // Load-more sends only the current trimmed text; the page index is left to
        // launchSearchResultMore.
        mAdapter.setLoadMoreListener(() -> {
            if (mSearchAddressEditText != null) {
                mPresenter.launchSearchResultMore(mSearchAddressEditText.getText().toString().trim());
            }
        });
        mSearchAddressEditText.addTextChangedListener(new ITextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable editable) {
                String keyWord = mSearchAddressEditText.getText().toString().trim();
                // Clearing the text empties the list but leaves visibility unchanged, whereas the
                // Enter path calls checkEmpty and shows the empty hint.
                if (StringUtil.isEmpty(keyWord)) {
                    mPoiInfoList.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.launchSearchResult(keyWord);
                }
            }
        });
        // Item taps go straight to the service-area check, with no district array.
        mAdapter.setOnItemClickListener((info, position) -> updateCheckPoiInfoViewData(info, null));
        mSearchAddressEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the Enter key-down is handled and consumed; every other key event,
                // including the Enter key-up, returns false.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyWord = mSearchAddressEditText.getText().toString().trim();
                    if (StringUtil.isEmpty(keyWord)) {
                        mPoiInfoList.clear();
                        checkEmpty();
                    } else {
                        mPresenter.launchSearchResult(keyWord);
                        InputTools.HideKeyboard(mSearchAddressEditText);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void updateSearchPoiInfoListViewData(List<PoiInfo> poiInfoList, int pageIndex, ReverseGeoCodeResult.AddressComponent addressComponent) {
        mAddressDetail = addressComponent;
        // Page 0 starts a new result set and later pages append. Load-more is offered only for a
        // page of 20 or more: 20 items enable it, 19 end paging, and a null or empty page adds
        // nothing and turns it off.
        if (pageIndex == 0) {
            mPoiInfoList.clear();
        }
        mAdapter.setNeedMore(false);
        if (poiInfoList != null && !poiInfoList.isEmpty()) {
            if (poiInfoList.size() >= 20) {
                mAdapter.setNeedMore(true);
            }
            mPoiInfoList.addAll(poiInfoList);
        }
        checkEmpty();
    }

    @Override
    public void checkEmpty() {
        // Also notifies the adapter every time, so callers need not do so separately.
        if (null == mPoiInfoList || mPoiInfoList.isEmpty()) {
            mContentRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mContentRecyclerView.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateCheckPoiInfoViewData(final PoiInfo poiInfo, final Integer[] addressDistinct) {
        // A POI whose uid fails CityUtils.isPoiEnable is refused with a toast, and the screen
        // stays open.
        if (!CityUtils.isPoiEnable(poiInfo.uid)) {
            ToastUtil.show("超出服务商圈，不可选");
            return;
        }
        // The address component is shared through a static field before the result is set and the
        // screen finishes.
        CityUtils.addressDetail = mAddressDetail;
        setResult(RESULT_OK, buildResult(poiInfo));
        finish();
    }

    public Intent buildResult(PoiInfo info) {
        Intent intent = new Intent();
        Address address = new Address();
        // The location text is the POI address, a space, then its name. Coordinates are latitudeE6
        // and longitudeE6 cast to long. The city code is resolved from the POI's city name through
        // the router action.
        address.location = info.address + " " + info.name;
        address.latitude = (long) info.location.latitudeE6;
        address.longitude = (long) info.location.longitudeE6;
        address.city = (String) HRouter.action(Utils.action("action/city/utils/getRegionCodeByCity"), info.city);
        address.setCityDesc(info.city);
        intent.putExtra("address", address);
        // The full PoiInfo and the presenter's city code travel alongside the Address.
        intent.putExtra("key_poi_info", info);
        intent.putExtra("key_city_code", mPresenter.getCityCode());
        return intent;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this, getPreBiMap());
        // Focus and the keyboard are requested on every resume, not just the first.
        mSearchAddressEditText.requestFocus();
        InputTools.ShowKeyboard(mSearchAddressEditText);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down, the keyboard is hidden when isShouldHideInput accepts the focused view
        // and event. The event always continues to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputTools.HideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply without data is ignored; only a non-empty "CITY_DATA_PROFILE" string is parsed.
        if (data == null) {
            return;
        }
        if (requestCode == ACTION_PICK_CITY) {
            String cityData = data.getStringExtra("CITY_DATA_PROFILE");
            if (StringUtil.isNotEmpty(cityData)) {
                parseCityEntity(cityData);
            }
        }
    }

    private void parseCityEntity(String data) {
        // Reads "city" and "code" and applies the city through setCityInfo. A malformed string
        // throws before any field changes and is only logged, leaving the previous city in place.
        try {
            if (StringUtil.isNotEmpty(data)) {
                JSONObject object = new JSONObject(data);
                modifyCityName = object.optString("city");
                mCityName = modifyCityName;
                modifyCityCode = object.optString("code");
                mCityTextView.setText(modifyCityName);
                setCityInfo(modifyCityName);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
}
