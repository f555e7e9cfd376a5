/*
 * Shows a city picker as an expandable list with two groups: the first holds a single city taken
 * from the current location, and the second holds the service cities. onCreate builds both groups
 * in initData before it creates the adapter, starts location updates, and fills the service group
 * from CityUtils or from a router request. A local new_location_intent broadcast replaces the city
 * in the first group. Picking a city either stores its code in Settings or, when a city was passed
 * in through the selec_city extra, returns the code as the activity result. onDestroy stores a
 * fallback city code if none is stored yet, then releases the receiver and location updates.
 */
package com.renvazo.address.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvazo.base.activity.BaseActivity;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.baidu.location.BDLocation;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractCallback;
import com.renvazo.address.R;
import com.renvazo.address.SettingsCity;
import com.renvazo.address.data.protocol.City;
import com.renvazo.address.model.GetCityListRespone;
import com.renvazo.address.utils.CityUtils;
import com.renvazo.location.LocationService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市选择界面
 */
public class CitySelectActivity extends BaseActivity {
    private static final String TAG = CitySelectActivity.class.getName();
    /**
     * Group data in display order: index 0 is the located-city group and index 1 is the
     * service-city group. Each map holds a title under KEY_TITLE and a List of City under
     * KEY_CONTENT. The receiver, the adapter and the click handler all depend on these two
     * indexes.
     */
    private List<Map<String, Object>> cityList;
    private ExpandableListView lvCity;
    private CityAdapter cityAdapter;
    /**
     * True when the caller passed a city in the selec_city extra. In that case a pick is returned
     * as a result instead of being saved.
     */
    boolean select;
    private static final String KEY_CONTENT = "key_content";
    private static final String KEY_TITLE = "key_title";
    /**
     * initData places this same list object in group 1. The clear and addAll calls on that group
     * therefore change it too, and onDestroy searches it.
     */
    private List<City> openCity;
    /**
     * Set in onDestroy when an open city matches the located city. It decides whether the fallback
     * code gets stored.
     */
    private boolean isContainForCity;
    /**
     * Compared against city names to decide which service row shows as selected.
     */
    private String oldcity;
    private View actionBar;
    private ImageView back;

    /**
     * Handles the new_location_intent broadcast registered in onCreate. It replaces group 0's
     * single entry with a City named after the current location and redraws the list, so the
     * placeholder row turns into the located city. It does nothing while no location is available.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String messageAction = intent.getAction();

            if (messageAction != null && messageAction.contentEquals("new_location_intent")) {
                if (LocationService.getCurrentLocation() != null) {
                    City city = new City();
                    city.setCityName(LocationService.getCurrentLocation().getCity());
                    ((List) cityList.get(0).get(KEY_CONTENT)).clear();
                    ((List) cityList.get(0).get(KEY_CONTENT)).add(city);
                    cityAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Returns the location's city name, or an empty string when the location or its city is null,
     * so callers need no null check.
     */
    private static String getCity(BDLocation location) {
        if (location != null) {
            if (location.getCity() != null) {
                return location.getCity();
            }
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);

        // Registered here and unregistered in onDestroy, so location updates reach the list for
        // the whole life of the activity.
        IntentFilter intentFilter = new IntentFilter("new_location_intent");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                intentFilter);
        Utils.startLocation(this);
        isContainForCity = false;
        cityList = new ArrayList<>();
        openCity = new ArrayList<>();

        // On first launch the close button is made INVISIBLE, which keeps its space in the top bar
        // but offers no close action.
        boolean isFirstLaunch = getIntent().getBooleanExtra("first_launch", false);

        oldcity = getIntent().getStringExtra("selec_city");
        // A passed-in city switches the screen to result mode. Otherwise the name for the stored
        // city code becomes the city to mark.
        if (StringUtil.isNotEmpty(oldcity)) {
            select = true;
        } else {
            select = false;
            oldcity = CityUtils.getCityByCode(Settings.getCurrentCityCode());
        }
        actionBar = findViewById(R.id.action_bar);
        back = (ImageView) actionBar.findViewById(R.id.back);
        back.setImageResource(R.drawable.icon_topbar_close);
        back.setVisibility(isFirstLaunch ? View.INVISIBLE : View.VISIBLE);

        TextView title = (TextView) actionBar.findViewById(R.id.title);
        title.setText(R.string.select_city);

        lvCity = (ExpandableListView) findViewById(R.id.city_list);
        // Listeners are set before the adapter exists. This works because intListener reads
        // cityAdapter only inside callbacks, which run after cityAdapter is assigned below.
        intListener();

        // Must run before the adapter is created and before the code below. getGroupCount reads
        // cityList, and the later branch indexes group 1.
        initData();

        cityAdapter = new CityAdapter();
        lvCity.setAdapter(cityAdapter);
        // Expands every group up front. Together with the group click listener that consumes
        // clicks, this keeps the groups open.
        for (int i = 0; i < cityAdapter.getGroupCount(); i++) {
            lvCity.expandGroup(i);
        }

        // The request made here passes false, so its result never touches the list. The list is
        // refreshed from a response only through the request initData sends when CityUtils
        // returned no cities.
        if (SettingsCity.getCityList() == null) {
            getCityListList(false);

        } else {
            List<City> list = CityUtils.getCityList();
            ((List) cityList.get(1).get(KEY_CONTENT)).clear();
            ((List) cityList.get(1).get(KEY_CONTENT)).addAll(list);
            cityAdapter.notifyDataSetChanged();
        }

    }



    /**
     * Requests the city list through the router; the start, complete and failure callbacks do
     * nothing. On success, and only when isUpdateUI is true, group 1 is reloaded from CityUtils
     * rather than from the response object.
     */
    private void getCityListList(final boolean isUpdateUI) {
        HRouter.action("haction://action/city/list", new HAbstractCallback<GetCityListRespone>() {
            @Override
            public void start() {

            }

            @Override
            public void complete() {

            }

            @Override
            public void ok(GetCityListRespone getCityListRespone, Object response) {
                if (isUpdateUI) {
                    List<City> list = CityUtils.getCityList();
                    ((List) cityList.get(1).get(KEY_CONTENT)).clear();
                    ((List) cityList.get(1).get(KEY_CONTENT)).addAll(list);
                    cityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(Throwable exception) {

            }
        });
    }

    /**
     * Builds group 0 with one City, named after the current location when it is known and left
     * unnamed otherwise, so the adapter shows a placeholder. It then builds group 1 from CityUtils
     * and asks the server for cities when that list is empty. The order in which groups are added
     * here fixes the indexes used everywhere else.
     */
    private void initData() {
        Map<String, Object> group;
        City gpsCity = new City();
        if (LocationService.getCurrentLocation() != null) {
            gpsCity.setCityName(LocationService.getCurrentLocation().getCity());
        }
        List<City> gpsCitys = new ArrayList<City>();
        gpsCitys.add(gpsCity);

        group = new HashMap<String, Object>();
        group.put(KEY_TITLE, getString(R.string.gps_cities));
        group.put(KEY_CONTENT, gpsCitys);
        cityList.add(group);

        openCity = CityUtils.getCityList();
        if (openCity.size() == 0) {
            getCityListList(true);
        }

        group = new HashMap<String, Object>();
        group.put(KEY_TITLE, getString(R.string.service_cities));
        group.put(KEY_CONTENT, openCity);
        cityList.add(group);
    }

    private void intListener() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lvCity.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        final int groupPosition, final int childPosition, long id) {
                LogUtils.log(TAG, "OnChildClickListener : groupPosition is " + groupPosition
                        + ", childPosition is " + childPosition);

                // Rows without a city name, such as the placeholder shown before a location
                // arrives, are ignored, and the click is reported as not handled.
                if (!TextUtils.isEmpty(cityAdapter.getChild(groupPosition, childPosition).getCityName())) {
                    String cityCode = CityUtils.getRegionCodeByCity(cityAdapter.getChild(groupPosition,
                            childPosition).getCityName());
                    // Only the located city is checked against the service range; cities in group
                    // 1 are not checked.
                    if (groupPosition == 0 && !CityUtils.isInServiceRange(cityCode)) {
                        ToastUtil.show(CitySelectActivity.this, R.string.select_city_not_open);
                        return false;
                    } else {
                        // Example: opened without a selec_city extra, tapping a service city
                        // stores its code and closes. Opened with that extra, the code goes back
                        // to the caller under the same extra name and nothing is stored.
                        if (!select) {
                            // Without a location the picked city is saved without the analytics
                            // check.
                            if (LocationService.getCurrentLocation() == null) {
                                Settings.setCurrentCityCode(cityCode);
                            } else {
                                String city = LocationService.getCurrentLocation().getCityCode();
                                if (cityCode.equals(city)) {
                                    AppClickAgent.onEvent(CitySelectActivity.this, "200557");
                                }
                                Settings.setCurrentCityCode(cityCode);
                            }

                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("selec_city", cityCode);
                            setResult(RESULT_OK, intent);
                        }
                        // finish is overridden to play the exit animation, so every pick closes
                        // with it.
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });

        lvCity.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes group clicks, so the groups expanded in onCreate can
                // never collapse.
                return true;
            }
        });
    }

    /**
     * Reads straight from cityList, so changes to it appear after notifyDataSetChanged. Ids are
     * positions and are reported as unstable.
     */
    private class CityAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return cityList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return ((List) cityList.get(groupPosition).get(KEY_CONTENT)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return cityList.get(groupPosition).get(KEY_TITLE);
        }

        @Override
        public City getChild(int groupPosition, int childPosition) {
            return (City) ((List) cityList.get(groupPosition).get(KEY_CONTENT)).get(
                    childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            final String title = cityList.get(groupPosition).get(KEY_TITLE).toString();
            // Reuses convertView when one is given and inflates the title row only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(CitySelectActivity.this).inflate(R.layout.city_list_title_item, parent,
                        false);
            }
            final TextView txtCityTitle = (TextView) convertView.findViewById(R.id.txt_city_title);
            txtCityTitle.setText(title);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            City city = ((List<City>) cityList.get(groupPosition).get(KEY_CONTENT)).get(childPosition);
            if (convertView == null) {
                convertView = LayoutInflater.from(CitySelectActivity.this).inflate(R.layout.city_list_item, parent,
                        false);
            }
            TextView txtcity = (TextView) convertView.findViewById(R.id.txt_city);
            View divider = convertView.findViewById(R.id.divider);
            ImageView imgSelect = (ImageView) convertView.findViewById(R.id.img_select);

            // An unnamed city in group 0 means no location yet, so a placeholder label is shown in
            // its place.
            if (groupPosition == 0 && TextUtils.isEmpty(city.getCityName())) {
                txtcity.setText("正在定位");
            } else {
                txtcity.setText(city.getCityName());
            }

            // Marks the row whose name equals oldcity, but only in groups above 0, so the located
            // city is never marked even when it matches. Both branches set the icon and the text
            // color because rows are reused. For example, a recycled row that was marked must be
            // reset to a hidden icon and dark text.
            if (!TextUtils.isEmpty(city.getCityName()) && oldcity.contentEquals(city.getCityName()) && groupPosition > 0) {
                imgSelect.setVisibility(View.VISIBLE);
                txtcity.setTextColor(0xFFBD9D62);
            } else {
                imgSelect.setVisibility(View.GONE);
                txtcity.setTextColor(0xFF1A1A1A);
            }

            // Hides the divider only under the last child of each group.
            if (childPosition == (((List<City>) cityList.get(groupPosition).get(KEY_CONTENT)).size() - 1)) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        AppClickAgent.onPageStart(this);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Runs only when no city code is stored and the screen was not opened to return a result.
        // The first open city whose name contains the located city name is saved; if none matches,
        // a fixed default code is saved instead.
        if (TextUtils.isEmpty(Settings.getCurrentCityCode()) && !select) {
            for (City pair : openCity) {
                if (pair.getCityName().contains(getCity(LocationService.getCurrentLocation()))) {
                    isContainForCity = true;
                    Settings.setCurrentCityCode(pair.getCityCode());
                    break;
                }
            }
            if (!isContainForCity) {
                Settings.setCurrentCityCode("110100");
            }
        }
        // Pairs with the registration in onCreate. Location updates are stopped here as well.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        Utils.stopLocation(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the exit animation after every finish, including the one triggered by picking a
        // city.
        overridePendingTransition(R.anim.push_bottom_out, 0);
    }

}
