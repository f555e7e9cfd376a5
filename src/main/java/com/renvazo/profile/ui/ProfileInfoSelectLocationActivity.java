/*
 * Lets the user pick a city and returns it to the caller as an activity result. In first-page mode
 * it downloads hot cities and provinces, lists provinces grouped by pinyin initial, and offers
 * search suggestions and a GPS-located city. Tapping a province that holds several cities opens
 * this same activity in second-page mode with that province's cities, and the city chosen there
 * comes back through onActivityResult. Every pick at either level ends in setResultFinish, which
 * decides the shape of the returned extra. mProvinces and allData are filled only when the network
 * reply arrives, so search and the GPS shortcut depend on that reply.
 */
package com.renvazo.profile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.PinyinUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.baidu.location.BDLocation;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.base.activity.BaseActivity;
import com.renvazo.base.widget.SoftKeyboardStateWatcher;
import com.renvazo.net.model.BaseResp;
import com.renvazo.profile.R;
import com.renvazo.profile.data.protocol.ProfileInfoCity;
import com.renvazo.profile.data.protocol.ProfileInfoCityData;
import com.renvazo.profile.data.protocol.ProfileInfoProvince;
import com.renvazo.profile.net.UserSettingRequest;
import com.renvazo.widget.layout.FlowTagGridLayout;

import common.retrofit.RTHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 功能：定位相关操作
 */
public class ProfileInfoSelectLocationActivity extends BaseActivity {

    /**
     * Request code for the nested second-page instance; onActivityResult does not check it and
     * forwards any RESULT_OK reply.
     */
    private static final int REQUEST_CITY = 101;
    /**
     * Intent extra key that carries one province's city list, as a Serializable, into the second
     * page.
     */
    private static final String ALL_CITY_CODE = "ALL_CITY_CODE";
    @BindView(R.id.top_view)
    LinearLayout topView;
    @BindView(R.id.gps_city_text)
    TextView gpsCityText;//自动定位的地址
    @BindView(R.id.all_city_view)
    LinearLayout allCityView;
    @BindView(R.id.hot_city_view)
    FlowTagGridLayout hotCityGridLayout;//热门城市view
    @BindView(R.id.search_edit_text)
    EditText searchText;
    @BindView(R.id.cancel_action)
    TextView cancelButton;
    @BindView(R.id.suggest_list_view)
    ListView suggestListView;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.title)
    TextView title;

    /**
     * Read from LOCATION_PAGE_STYLE in onCreate with a default of true, so callers that omit the
     * extra get the first page.
     */
    private boolean isFirstPage = false;//一级页面（选择省，热门城市列表）和二级页面（只选择二级城市）
    /**
     * Read from LOCATION_RANGE_STYLE; any value above 0 adds onlyMainLand to the request and makes
     * setResultFinish return the city as JSON.
     */
    private int locationRangeType = 0;//0:全国地图 1：大陆地图

    private SuggestCityAdapter suggestCityAdapter;

    /**
     * Current search matches. The adapter holds this same list instance, so
     * updateSuggestSourceData must change it in place and never reassign it.
     */
    private List<ProfileInfoCity> dataSource = new ArrayList<>();
    /**
     * Filled by initSuggestSourceData, which also sets each city's fullLetter that search matches
     * against.
     */
    private List<ProfileInfoCity> allData = new ArrayList<>();//所有省下的城市，用作搜索提示的数据源
    private List<ProfileInfoProvince> mProvinces;//网络请求后，所有的省信息都保存到此类列表中
    private List<ProfileInfoCity> secondCityList;//二级页面由上一页传入的城市列表
    /**
     * Compared case-insensitively with names passed through stripCitySuffix to decide which
     * entries are highlighted.
     */
    private String selectCityName;//当前选中的城市（已去掉“市”）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The second page is launched from this class with LOCATION_PAGE_STYLE false, select_city
        // and ALL_CITY_CODE but without LOCATION_RANGE_STYLE, so its locationRangeType stays 0.
        isFirstPage = getIntent().getBooleanExtra("LOCATION_PAGE_STYLE", true);
        secondCityList = (List<ProfileInfoCity>) getIntent().getSerializableExtra(ALL_CITY_CODE);
        locationRangeType = getIntent().getIntExtra("LOCATION_RANGE_STYLE", 0);

        // A missing select_city becomes an empty string, so later equalsIgnoreCase calls get a
        // non-null argument. Then 市 is removed (杭州市 becomes 杭州) so the value matches names run
        // through stripCitySuffix.
        selectCityName = getIntent().getStringExtra("select_city") == null ? "" : getIntent().getStringExtra("select_city");
        selectCityName = selectCityName.endsWith("市") ? selectCityName.replace("市", "") : selectCityName;
        setContentView(R.layout.activity_profile_info_select_location);
        // Binding must come before initView and initViewData, because both touch the bound fields.
        ButterKnife.bind(this);

        initView();
        initViewData();
        setViewListener();
    }

    private void setViewListener() {
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, recomputes the suggestions; an empty box
                // hides the list.
                updateSuggestSourceData(searchText.getText().toString());
            }
        });

        // Only the opening event is handled. The cancel button appears whenever the keyboard opens
        // and is hidden again only by its own click.
        new SoftKeyboardStateWatcher(rootLayout, this).addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                cancelButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftKeyboardClosed() {

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard and the suggestions but keeps the typed text, so the next
                // keystroke shows matches again.
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                cancelButton.setVisibility(View.GONE);
                suggestListView.setVisibility(View.GONE);
            }
        });
    }

    private void initViewData() {
        // The adapter receives the dataSource instance itself; later searches refill that list in
        // place.
        suggestCityAdapter = new SuggestCityAdapter(dataSource, this);
        suggestListView.setAdapter(suggestCityAdapter);

        // The first page fetches its data and starts the location service, whose fixes arrive in
        // getGPSCityCallback. The second page builds its rows straight from the passed list and
        // makes no network call.
        if (isFirstPage) {
            requestCityListData();
            HRouter.action(Utils.action("location/LocationServiceStartAction"));
        } else {
            //显示二级世界  地级  县级
            if (secondCityList != null && secondCityList.size() > 0) {
                // topView is hidden only when a non-empty city list was passed; otherwise the
                // second page keeps the state initView left it in.
                topView.setVisibility(View.GONE);
                layoutSecondAllCityView(secondCityList);
            }
        }
    }

    private void initView() {
        //secondView
        if (!isFirstPage) {
            title.setText("选择城市");
            title.setVisibility(View.VISIBLE);
            searchText.setVisibility(View.GONE);
        }


        hotCityGridLayout.setTagSize(76, 30);

    }

    /**
     * Rebuilds allData by flattening every province's city list. It then stores each city's
     * PinyinUtils form in fullLetter, so searches can match pinyin as well as characters. The same
     * city objects are later put into result intents.
     */
    private void initSuggestSourceData() {
        allData.clear();
        // While no provinces are loaded, allData stays empty and every search finds nothing.
        if (mProvinces == null) {
            return;
        }
        for (ProfileInfoProvince province : mProvinces) {
            if (province.cities != null && province.cities.size() > 0) {
                allData.addAll(province.cities);
            }
        }

        for (ProfileInfoCity city : allData) {
            city.fullLetter = PinyinUtils.ToPinyinAndGetChar(city.city);
        }
    }

    /**
     * Scans allData linearly and keeps a city when either string contains the other, checking the
     * Chinese name first and then fullLetter. Example: the key 北京 matches 北京市 because the name
     * contains the key, and the key 北京市朝阳 also matches because the key contains the name.
     */
    private void updateSuggestSourceData(String searchKey) {

        // An empty key only hides the list; dataSource keeps the previous matches until the next
        // non-empty search.
        if (StringUtil.isEmpty(searchKey)) {
            suggestListView.setVisibility(View.GONE);
            return;
        }

        // Upper-casing changes only Latin input; Chinese keys stay the same.
        searchKey = searchKey.toUpperCase();
        dataSource.clear();

        for (ProfileInfoCity city : allData) {
            if (city.city.contains(searchKey) || searchKey.contains(city.city)) {
                dataSource.add(city);
                // continue stops a city from being added twice when both its name and its pinyin
                // match.
                continue;
            }

            if (city.fullLetter.contains(searchKey) || searchKey.contains(city.fullLetter)) {
                dataSource.add(city);
                continue;
            }

        }

        // The list is shown only when at least one city matched.
        suggestListView.setVisibility(dataSource.size() > 0 ? View.VISIBLE : View.GONE);
        suggestCityAdapter.notifyDataSetChanged();
    }

    //一级页面 layout用来设置热门城市
    private void layoutHotCityView(List<ProfileInfoCity> hotCityList) {
        // Adds one tappable tag to the flow grid for each hot city that has a non-empty name, and
        // tapping a tag returns that city directly. A null or empty list hides the grid.
        if (hotCityList != null && hotCityList.size() > 0) {
            hotCityGridLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < hotCityList.size(); i++) {
                final ProfileInfoCity city = hotCityList.get(i);
                // Because of the double negation, entries with an empty name are skipped.
                if (!StringUtil.isNotEmpty(city.city)) {
                    continue;
                }

                LinearLayout cityItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.profile_select_city_item, null);
                TextView cityName = (TextView) cityItem.findViewById(R.id.city_name);
                String hotCity = city.city;
                // Line breaks are removed only from the displayed text; the returned city keeps
                // its original name.
                cityName.setText(hotCity.replace("\n", ""));
                cityItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("CITY_DATA_PROFILE", city);
                        setResultFinish(intent);
                    }
                });

                // A tag is highlighted when its name without 市 equals selectCityName; for example,
                // 上海市 is highlighted when select_city was 上海 or 上海市.
                if (stripCitySuffix(hotCity).equalsIgnoreCase(selectCityName)) {
                    cityItem.setBackgroundResource(R.drawable.bg_be865d_redius_2);
                    cityName.setTextColor(getResources().getColor(R.color.cl_be865d));
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cityItem.setGravity(Gravity.CENTER);
                layoutParams.rightMargin = Utils.dip2px(10);
                layoutParams.leftMargin = 0;
                layoutParams.bottomMargin = Utils.dip2px(10);
                hotCityGridLayout.addView(cityItem, layoutParams);
            }
        } else {
            hotCityGridLayout.setVisibility(View.GONE);
        }
    }

    //一级页面  layout 全地图面
    private void layoutFirstAllCityView(List<ProfileInfoProvince> provinces) {
        // mProvinces is set and allData rebuilt before any row is drawn; search and the GPS
        // callback both reuse them.
        this.mProvinces = provinces;
        //搜索提示的数据源
        initSuggestSourceData();

        if (provinces != null && provinces.size() > 0) {
            allCityView.setVisibility(View.VISIBLE);
            // The comparator computes each province's pinyin initial and stores it in firstLetter
            // while sorting. The header code below reads those stored values, so the sort must run
            // first.
            Collections.sort(provinces, new Comparator<ProfileInfoProvince>() {
                @Override
                public int compare(ProfileInfoProvince o1, ProfileInfoProvince o2) {
                    o1.firstLetter = PinyinUtils.ToPinyinAndGetFirstChar(o1.province);
                    o2.firstLetter = PinyinUtils.ToPinyinAndGetFirstChar(o2.province);
                    return o1.firstLetter.compareTo(o2.firstLetter);
                }
            });

            // Holds the previous row's initial so only the first row of each letter shows its
            // header; for example, initials A, B, B show A, B and a blank.
            String lastFirstLetter = "";
            for (int i = 0; i < provinces.size(); i++) {
                final ProfileInfoProvince mProvince = provinces.get(i);
                // A direct city returns its first city on tap instead of opening a second page, so
                // its arrow is hidden.
                final boolean isDirectCity = mProvince.isDirectCity();
                final List<ProfileInfoCity> mCities = mProvince.cities;
                // Provinces without a name or without cities get no row.
                if (!StringUtil.isNotEmpty(mProvince.province) || mProvince.cities == null || mProvince.cities.size() <= 0) {
                    continue;
                }
                LinearLayout cityListItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.profile_all_city_list_item, null);


                final String provinceName = mProvince.province;
                TextView cityName = (TextView) cityListItem.findViewById(R.id.city_name);
                if (isDirectCity) {
                    ImageView rightArrow = (ImageView) cityListItem.findViewById(R.id.city_item_right_arrow);
                    rightArrow.setVisibility(View.INVISIBLE);
                }

                TextView cityShorthand = (TextView) cityListItem.findViewById(R.id.city_shorthand);
                if (cityShorthand != null && lastFirstLetter.equalsIgnoreCase(mProvince.firstLetter)) {
                    cityShorthand.setVisibility(View.INVISIBLE);
                } else if (cityShorthand != null && StringUtil.isNotEmpty(mProvince.firstLetter)) {
                    cityShorthand.setVisibility(View.VISIBLE);
                    cityShorthand.setText(mProvince.firstLetter);
                }

                String provinceNameStr = mProvince.province;
                provinceNameStr = provinceNameStr.replace("\n", "");
                // Set after the header check so that it describes this row for the next iteration;
                // skipped provinces never update it.
                lastFirstLetter = mProvince.firstLetter;
                cityName.setText(provinceNameStr);

                ImageView selectImg = (ImageView) cityListItem.findViewById(R.id.ic_address_select);
                // A province is highlighted when its own name, or any of its cities' names without
                // 市, equals selectCityName; its header is hidden in that case.
                if (provinceName.equalsIgnoreCase(selectCityName) || isSelectCityInProvince(mProvince.cities)) {
                    selectImg.setVisibility(View.VISIBLE);
                    cityName.setTextColor(Color.parseColor("#BE865D"));
                    cityShorthand.setVisibility(View.INVISIBLE);
                }

                cityListItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDirectCity) {
                            Intent intent = new Intent();
                            // For a direct city, only the first entry of its list is returned.
                            intent.putExtra("CITY_DATA_PROFILE", mProvince.cities.get(0));
                            setResultFinish(intent);
                        } else {
                            Intent intent = new Intent(ProfileInfoSelectLocationActivity.this, ProfileInfoSelectLocationActivity.class);
                            intent.putExtra("LOCATION_PAGE_STYLE", false);
                            intent.putExtra("select_city", selectCityName);
                            // The province's city list goes to the child together with
                            // selectCityName, so the child can highlight the current city.
                            intent.putExtra(ALL_CITY_CODE, (Serializable) mCities);
                            // The child's RESULT_OK comes back through onActivityResult and is
                            // passed on by setResultFinish.
                            startActivityForResult(intent, REQUEST_CITY);
                        }
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(45));
                allCityView.addView(cityListItem, layoutParams);


            }
        }

    }

    //二级页面  layout 全地图面  地级  县级
    private void layoutSecondAllCityView(List<ProfileInfoCity> cities) {
        // Draws one row for each city that has both a name and a code, sorted and headed by pinyin
        // initial like the province list. These rows have no arrow, and tapping one returns that
        // city.
        if (cities != null && cities.size() > 0) {
            allCityView.setVisibility(View.VISIBLE);

            // As in the province list, firstLetter is stored during the sort and read by the
            // header code that follows.
            Collections.sort(cities, new Comparator<ProfileInfoCity>() {
                @Override
                public int compare(ProfileInfoCity o1, ProfileInfoCity o2) {
                    o1.firstLetter = PinyinUtils.ToPinyinAndGetFirstChar(o1.city);
                    o2.firstLetter = PinyinUtils.ToPinyinAndGetFirstChar(o2.city);
                    return o1.firstLetter.compareTo(o2.firstLetter);
                }
            });

            String lastFirstLetter = "";
            for (int i = 0; i < cities.size(); i++) {
                final ProfileInfoCity city = cities.get(i);

                if (StringUtil.isNotEmpty(city.city) && StringUtil.isNotEmpty(city.code)) {
                    LinearLayout cityListItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.profile_all_city_list_item, null);
                    String cityNameStr = city.city;
                    TextView cityName = (TextView) cityListItem.findViewById(R.id.city_name);
                    cityName.setText(cityNameStr.replace("\n", ""));


                    TextView cityShorthand = (TextView) cityListItem.findViewById(R.id.city_shorthand);
                    if (cityShorthand != null && lastFirstLetter.equalsIgnoreCase(city.firstLetter)) {
                        cityShorthand.setVisibility(View.INVISIBLE);
                    } else if (cityShorthand != null && StringUtil.isNotEmpty(city.firstLetter)) {
                        cityShorthand.setVisibility(View.VISIBLE);
                        cityShorthand.setText(city.firstLetter);
                    }
                    // Updated only for rows that are drawn, so cities without a name or code do
                    // not affect the headers.
                    lastFirstLetter = city.firstLetter;

                    ImageView rightArrow = (ImageView) cityListItem.findViewById(R.id.city_item_right_arrow);
                    rightArrow.setVisibility(View.GONE);

                    ImageView selectImg = (ImageView) cityListItem.findViewById(R.id.ic_address_select);
                    if (stripCitySuffix(cityNameStr).equalsIgnoreCase(selectCityName)) {
                        selectImg.setVisibility(View.VISIBLE);
                        cityName.setTextColor(Color.parseColor("#BE865D"));
                        cityShorthand.setVisibility(View.INVISIBLE);
                    }

                    cityListItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.putExtra("CITY_DATA_PROFILE", city);
                            setResultFinish(intent);
                        }
                    });

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(45));
                    allCityView.addView(cityListItem, layoutParams);

                }
            }

        }
    }

    /**
     * Returns true at the first city whose name without 市 equals selectCityName. The only caller
     * passes lists already checked to be non-null and non-empty.
     */
    private boolean isSelectCityInProvince(List<ProfileInfoCity> cities) {
        for (ProfileInfoCity city : cities) {
            if (stripCitySuffix(city.city).equalsIgnoreCase(selectCityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the name ends with 市, String.replace removes every 市 in it, not only the last
     * character; for example, 北京市 becomes 北京.
     */
    private String stripCitySuffix(String name) {
        return name.endsWith("市") ? name.replace("市", "") : name;
    }

    /**
     * Fetches hot cities and provinces from the user center service using the shared common
     * parameters. On success it draws the hot cities first and then the province list, which also
     * fills mProvinces and allData.
     */
    private void requestCityListData() {
        UserSettingRequest request = RTHttpClient.create(UserSettingRequest.class, Config.USER_CENTER_URL);
        Map<String, String> params = NetUtils.getCommonMap();

        // onlyMainLand is sent only for range types above 0, with the numeric value as text.
        if (locationRangeType > 0)
            params.put("onlyMainLand", String.valueOf(locationRangeType));

        request.allCityDataList(params, new AbstractCallback<BaseResp<ProfileInfoCityData>>() {
            @Override
            public void ok(BaseResp<ProfileInfoCityData> model, Response response) {
                // A reply with success set to false draws nothing.
                if (model.success) {
                    ProfileInfoCityData cityData = model.data;
                    layoutHotCityView(cityData.hotCities);
                    layoutFirstAllCityView(cityData.provinces);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are handled only by the base callback.
                super.failure(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK from a child is sent upward and
        // setResultFinish applies this page's own range type to it. Any other result leaves this
        // page open.
        if (resultCode == Activity.RESULT_OK) {
            setResultFinish(data);
        }
    }

    /**
     * Sends the pick back and closes the page. With locationRangeType above 0, the
     * CITY_DATA_PROFILE extra is rewritten as a Gson JSON string of the city; otherwise the intent
     * is returned as is, with the Serializable city. If the JSON path finds no city, no result is
     * set before finish.
     */
    private void setResultFinish(Intent intent) {
        if (locationRangeType > 0) {
            ProfileInfoCity city = (ProfileInfoCity) intent.getSerializableExtra("CITY_DATA_PROFILE");
            if (city != null) {
                Intent toServiceIntent = new Intent();
                String cityCode = new Gson().toJson(city);
                toServiceIntent.putExtra("CITY_DATA_PROFILE", cityCode);
                setResult(RESULT_OK, toServiceIntent);
            }
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Receives location fixes on the main thread and strips 市 before matching, so 深圳市 becomes 深圳.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGPSCityCallback(BDLocation bdLocation) {
        if (bdLocation != null && StringUtil.isNotEmpty(bdLocation.getCity())) {
            String city = bdLocation.getCity();
            updateGpsCityButton(city.endsWith("市") ? city.replace("市", "") : city);
        }
    }

    /**
     * Once provinces are loaded, looks for cities whose name starts with the GPS name. Each match
     * sets the text, the highlight colour and a click that returns that city, so when several
     * cities match, the last one's listener stays. Before the provinces load, only the name is
     * shown and no click listener is set here.
     */
    private void updateGpsCityButton(String gpsCity) {
        if (mProvinces != null && mProvinces.size() > 0) {
            // A local list, separate from the allData field, rebuilt from mProvinces.
            final List<ProfileInfoCity> allData = new ArrayList<>();
            for (ProfileInfoProvince province : mProvinces) {
                if (province.cities != null && province.cities.size() > 0) {
                    allData.addAll(province.cities);
                }
            }

            if (allData.size() == 0) {
                return;
            }

            for (final ProfileInfoCity city : allData) {
                if (StringUtil.isNotEmpty(city.city) && city.city.startsWith(gpsCity)) {
                    gpsCityText.setText(gpsCity);
                    gpsCityText.setTextColor(getResources().getColor(R.color.cl_be865d));
                    gpsCityText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("CITY_DATA_PROFILE", city);
                            setResultFinish(intent);
                        }
                    });
                }
            }
        } else {
            gpsCityText.setText(gpsCity);
        }
    }

    /**
     * Shows the current matches as plain text rows, and tapping a row returns that city through
     * setResultFinish. It reads the activity's dataSource list directly.
     */
    public class SuggestCityAdapter extends BaseAdapter {
        private List<ProfileInfoCity> mData;
        private Context mContext;

        public SuggestCityAdapter(List<ProfileInfoCity> list, Context context) {
            mData = list;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Positions past the end of the list get an empty view.
            if (position >= mData.size()) {
                return new View(mContext);
            }

            // A new row is inflated on every call; convertView is not reused.
            View listItemView = LayoutInflater.from(mContext).inflate(R.layout.suggest_item_city_view, parent, false);
            TextView textView = (TextView) listItemView.findViewById(R.id.text);
            textView.setText(mData.get(position).city);

            final ProfileInfoCity city = mData.get(position);
            listItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("CITY_DATA_PROFILE", city);
                    setResultFinish(intent);
                }
            });

            return listItemView;
        }
    }

}
