/*
 * Shows a two-group expandable list of cities, the located city first and the served cities
 * second, and turns a tap into either a saved current city code or a result returned to the
 * caller. onCreate registers a local receiver for location updates, starts location, builds both
 * groups in cityList through initData, then fills the second group from the cached list or from a
 * network request. The receiver and the network callback both replace the contents of the existing
 * group lists in place and notify the adapter, which reads cityList directly. On destroy, when no
 * city code is stored and the screen was not opened for a result, a code is chosen from the
 * located city or a fixed default.
 */
package cn.cyrilin.address.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.address.model.City;
import cn.cyrilin.address.model.GetCityListRespone;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.server.ConfigRequest;
import cn.cyrilin.service.BackgroundSupportService;
import cn.cyrilin.service.LocationService;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.baidu.location.BDLocation;
import com.common.stat.AppClickAgent;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * 城市选择界面
 */
public class CitySelectActivity extends BaseActivity {

	private View actionBar;
	private ExpandableListView lvCity;
	private ImageView back;
	/**
	 * After initData this holds two groups: index 0 for the located city and index 1 for served
	 * cities. Each entry maps KEY_TITLE to header text and KEY_CONTENT to a List of City, and code
	 * elsewhere reads indexes 0 and 1 directly, so that order must stay.
	 */
	private List<Map<String, Object>> cityList;
	private CityAdapter cityAdapter;
	/**
	 * The same List object that initData stores as group 1's content, so the clear and addAll done
	 * on group 1 also change what onDestroy searches here.
	 */
	private List<City> openCity;
	private static final String KEY_TITLE = "key_title";
	private static final String KEY_CONTENT = "key_content";
	private static final String TAG = CitySelectActivity.class.getName();
	/**
	 * City name that gets the selection mark in the list: the "selec_city" extra when present,
	 * otherwise the name for the stored current city code.
	 */
	private String oldcity;
	/**
	 * Set in onDestroy when a served city matches the located one; decides whether the fixed
	 * fallback code is stored.
	 */
	private boolean isContainForCity;
	/**
	 * True when the starting intent has a "selec_city" extra. A tap then returns the chosen code
	 * as a result instead of saving it as the current city.
	 */
	boolean select ;

	/**
	 * Returns "" when there is no location or no city name, so callers can safely call contains on
	 * the result; since every string contains "", an absent location matches the first served city
	 * in onDestroy.
	 */
	private static String getCity(BDLocation currentLocation) {
		return currentLocation != null && currentLocation.getCity() != null ? currentLocation
				.getCity() : "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		// Registered before location starts and unregistered in onDestroy; updates refill group 0.
		IntentFilter iFilter = new IntentFilter("new_location_intent");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, iFilter);
		Utils.startLocation(this);

		isContainForCity = false;
		cityList = new ArrayList<Map<String, Object>>();
		openCity = new ArrayList<City>();

		// "first_launch" hides the close button; INVISIBLE keeps its space in the action bar.
		boolean showClose = getIntent().getBooleanExtra("first_launch", false);
		oldcity=getIntent().getStringExtra("selec_city");
		// The presence of the key, not its value, switches on result mode.
		if(getIntent().hasExtra("selec_city")){
			select=true;
		}else {
			select=false;
			oldcity= Utils.getCityByCode(Settings.getCurrentCityCode());
		}
		actionBar = findViewById(R.id.action_bar);
		back = (ImageView) actionBar.findViewById(R.id.back);
		back.setImageResource(R.drawable.icon_topbar_close);
		back.setVisibility(showClose ? View.INVISIBLE : View.VISIBLE);
		TextView tvTitle = (TextView) actionBar.findViewById(R.id.title);
		tvTitle.setText(R.string.select_city);

		lvCity = (ExpandableListView) findViewById(R.id.city_list);

		intListener();
		// Must run before the adapter is built and before the cache branch below, which reads
		// cityList.get(1).
		initData();
		cityAdapter = new CityAdapter();
		lvCity.setAdapter(cityAdapter);

		// Expands every group; group clicks are consumed in intListener, so the groups stay
		// expanded.
		for (int i = 0; i < cityAdapter.getGroupCount(); i++){
			lvCity.expandGroup(i);
		}

		// An empty cached list text triggers a network fetch; otherwise the parsed cache replaces
		// group 1's content in place, keeping openCity pointing at the shown list.
		if (TextUtils.isEmpty(ExpandSettings.getCityList())) {
			getCityListList();
		} else {
			List<City> city = Utils.getCityList();
			((List<City>)cityList.get(1).get(KEY_CONTENT)).clear();
			((List<City>)cityList.get(1).get(KEY_CONTENT)).addAll(city);
			cityAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * On success the response text is saved to the cache and re-read through Utils.getCityList, so
	 * the shown list is always parsed from the cache rather than taken from the response object.
	 */
	private void getCityListList() {
		ConfigRequest comRequest = RTHttpClient.create(ConfigRequest.class, Config.ROOT_V3_URL);
		comRequest.getCityList(NetUtils.getCommonMap(),
				new AbstractCallback<GetCityListRespone>() {
					@Override
					public void ok(GetCityListRespone result, Response response) {
						ExpandSettings.saveCityList(result.toString());
						List<City> city = Utils.getCityList();
						((List<City>)cityList.get(1).get(KEY_CONTENT)).clear();
						((List<City>)cityList.get(1).get(KEY_CONTENT)).addAll(city);
						cityAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Group 0 gets one City holding the last known located name, or no name yet; group 1 gets the
	 * cached served cities.
	 */
	private void initData() {
		City currentCity = new City();
		if (LocationService.getCurrentLocation() != null) {
			currentCity.cityName = LocationService.getCurrentLocation()
					.getCity();
		}
		List<City> currentCities = new ArrayList<City>();
		currentCities.add(currentCity);

		Map<String, Object> cities = new HashMap<String, Object>();
		cities.put(KEY_TITLE, getString(R.string.gps_cities));
		cities.put(KEY_CONTENT, currentCities);
		cityList.add(cities);

		openCity = Utils.getCityList();
		// With no cached cities the background service is asked to fetch them, and group 1 starts
		// empty until onCreate's fetch or cache path fills it.
		if(openCity.size() == 0){
			Intent broadCastIntent = new Intent(CyriLinApplication.getInstance(),
					BackgroundSupportService.class);
			broadCastIntent.setAction("getCityList");
			startService(broadCastIntent);
		}

		Map<String, Object> data = new HashMap<String, Object>();
		data.put(KEY_TITLE, getString(R.string.service_cities));
		data.put(KEY_CONTENT, openCity);
		cityList.add(data);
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
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				boolean isConsume = false;
				LogUtils.log(TAG, "OnChildClickListener : groupPosition is " + groupPosition +
						", childPosition is " + childPosition);

				// Entries with no name, such as the group-0 placeholder before a location arrives,
				// are ignored and the click is not consumed.
				if(!TextUtils.isEmpty(cityAdapter.getChild(groupPosition, childPosition).cityName)) {
					String cityCode = Utils.getRegionCodeByCity(cityAdapter.getChild(groupPosition, childPosition).cityName);
					// Only the located city is checked against the service range; a served city
					// from group 1 is accepted as it is, and a rejected one shows a toast and
					// keeps the screen open.
					if (groupPosition == 0 && !Utils.isInServiceRange(cityCode)) {
						Toast.makeText(CitySelectActivity.this, R.string.select_city_not_open, Toast.LENGTH_LONG).show();
					} else {
						// The "selec_city" extra arrives as a city name (matched against cityName
						// in getChildView) but goes back as a region code. Both branches then
						// finish the screen.
						if (!select) {
							AppClickAgent.onEvent(CitySelectActivity.this, "200557", "city_code=" + cityCode);
							Settings.setCurrentCityCode(cityCode);
						}else {
							Intent result=new Intent();
							result.putExtra("selec_city",cityCode);
							setResult(RESULT_OK,result);
						}
						finish();
						isConsume = true;
					}
				}
				return isConsume;
			}
		});
		// Returning true consumes group clicks so a header tap cannot collapse its group.
		lvCity.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});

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
		// Stores the code of the first served city whose name contains the located name, or the
		// fixed fallback code when none matches. With no location, getCity gives "" and the first
		// served city matches, if the list is not empty.
		if (TextUtils.isEmpty(Settings.getCurrentCityCode())&&!select) {
			for (City city : openCity) {
				if (city.cityName.contains(getCity(LocationService
						.getCurrentLocation()))) {
					isContainForCity = true;
					Settings.setCurrentCityCode(city.cityCode);
					break;
				}

			}
			if (!isContainForCity) {
				Settings.setCurrentCityCode("110100");
			}
		}
		// Undoes the registration and location start done in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		Utils.stopLocation(this);
		super.onDestroy();
	}

	@Override
	public void finish(){
		super.finish();
		// The exit animation is applied on every finish, including the one after a child tap.
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	/**
	 * Reads cityList live on every call; group and child ids are plain positions, hence
	 * hasStableIds returns false.
	 */
	private class CityAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return cityList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return ((List<?>) cityList.get(groupPosition).get(KEY_CONTENT))
					.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return cityList.get(groupPosition).get(KEY_TITLE);
		}

		@Override
		public City getChild(int groupPosition, int childPosition) {
			return (City) ((List<?>) cityList.get(groupPosition).get(
					KEY_CONTENT)).get(childPosition);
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
			String cityTitle = cityList.get(groupPosition).get(KEY_TITLE)
					.toString();
			if (convertView == null) {
				convertView = LayoutInflater.from(CitySelectActivity.this)
						.inflate(R.layout.city_list_title_item, parent, false);
			}
			TextView txtCityTitle = (TextView) convertView
					.findViewById(R.id.txt_city_title);
			txtCityTitle.setText(cityTitle);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			City city = (City) ((List<?>) cityList.get(groupPosition).get(
					KEY_CONTENT)).get(childPosition);
			if (convertView == null) {
				convertView = LayoutInflater.from(CitySelectActivity.this)
						.inflate(R.layout.city_list_item, parent, false);
			}
			TextView txtcity = (TextView) convertView
					.findViewById(R.id.txt_city);
			View divider = convertView.findViewById(R.id.divider);
			ImageView imgSelect = (ImageView) convertView
					.findViewById(R.id.img_select);
			// Group 0 shows fixed placeholder text until a located name arrives.
			if(groupPosition==0&&TextUtils.isEmpty(city.cityName)){
				txtcity.setText("\u6b63\u5728\u5b9a\u4f4d");
			}else {
				txtcity.setText(city.cityName);
			}
			// The mark appears only in the served group and only for an exact name match with
			// oldcity; the two numbers are packed ARGB colour ints for the marked and normal
			// states.
			if(!TextUtils.isEmpty(city.cityName)&&oldcity.contentEquals(city.cityName)&&groupPosition>0){
				imgSelect.setVisibility(View.VISIBLE);
				txtcity.setTextColor(-4350622);
			}else {
				imgSelect.setVisibility(View.GONE);
				txtcity.setTextColor(-15066598);
			}

			// Hides the divider under the last child of each group.
			if (childPosition == ((List<?>) cityList.get(groupPosition).get(
					KEY_CONTENT)).size() - 1) {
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
	
	/**
	 * On "new_location_intent" with a known location, group 0's single entry is replaced with the
	 * new city and the list redrawn; a null city name shows the placeholder.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action != null
					&& action.contentEquals("new_location_intent")
					&& LocationService.getCurrentLocation() != null) {
				City city = new City();
				city.cityName=LocationService
						.getCurrentLocation()
						.getCity();
				((List<City>) cityList.get(0).get(KEY_CONTENT)).clear();
				((List<City>) cityList.get(0).get(KEY_CONTENT)).add(city);
				cityAdapter.notifyDataSetChanged();
			}
		}
	};
	
}
