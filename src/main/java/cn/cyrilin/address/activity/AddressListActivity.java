/*
 * Shows the logged-in user's saved addresses from a content provider in a swipeable list, where
 * rows can be picked, edited or deleted and new addresses added. onCreate reads the mode,
 * preselected address and artisan id from the intent and fills the list with refreshList. When
 * logged in, it also fetches the server list, passes it to GetNewAddressListTask, and refreshes
 * again when that task succeeds. A ContentObserver and a Handler turn provider changes into
 * delayed refreshes, and a local broadcast updates the located-address text. Picking an address
 * runs checkAddress, which checks the city and service coverage over the network before
 * buildResult returns the address to the caller and finishes.
 */
package cn.cyrilin.address.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.address.model.AddressListResponse;
import cn.cyrilin.address.net.AddressRequest;
import cn.cyrilin.address.net.DeleteNewAddressTask;
import cn.cyrilin.address.net.GetNewAddressListTask;
import cn.cyrilin.my.MessageEvent;
import cn.cyrilin.my.net.UserSettingRequest;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.model.CheckArtisanResponse;
import cn.cyrilin.net.model.GetExchangeResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.provider.Cyrilin;
import cn.cyrilin.server.ArtisanRequest;
import cn.cyrilin.service.LocationService;
import cn.cyrilin.tasks.OnPostExecuteListener;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddressListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The Handler uses CONTENT_CHANGED and REFRESH_UI as message codes; REFRESH_DELAY is in
	 * milliseconds.
	 */
	private static final int CONTENT_CHANGED = 0;
	private static final int REFRESH_UI = 1;
	private static final int REFRESH_DELAY = 50;

	/**
	 * Read from the "address_mode" extra, defaulting to 12. Modes 10, 11 and 12 change the title,
	 * which views are visible, and whether a row click picks an address.
	 */
	private int addressmode;
	private String artisanId;
	private AddressAdapter mAdapter;
	/**
	 * Shared by the adapter, the click listeners and checkLastAddressExist. Each of them moves its
	 * position before reading, so no code may assume where it points.
	 */
	private Cursor mCursor;
	@Bind(R.id.list)
	SlideListView listView;
	@Bind(R.id.tvlocation)
	protected TextView tvLocation;

	private View defaultState;
	private TextView tvDefaultDescribe;
	private ImageView ivDefaultImage;

	public static final String DEFAULT_STR = "[默认] ";
	public static final String EVENTBUS_DELETE_ADDRESS_NAME = "address_delete";

	private Address mAddress;

	/**
	 * Asks the user to log in and does not open the list when no one is logged in.
	 */
	public static void start(Activity context) {
		if (!Settings.isLoggedIn()) {
			JumpUtil.askLogIn(context);
			return;
		}
		Intent intent = new Intent(context, AddressListActivity.class);
		intent.putExtra("address_mode", 10);
		context.startActivity(intent);
	}

	/**
	 * Unlike start, this does not check login, and the caller receives the result through
	 * onActivityResult with requestCode.
	 */
	public static void startManage(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, AddressListActivity.class);
		intent.putExtra("address_mode", 10);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * A null address does nothing and leaves the activity open. Otherwise the address becomes the
	 * global address and is returned with RESULT_OK.
	 */
	public void buildResult(Address address) {
		if (address != null) {
			LocationService.setGlobalAddress(address);
			Intent intent = new Intent();
			intent.putExtra("address", address);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Same as buildResult(Address), but the district ids from the coverage check are stored along
	 * with the global address.
	 */
	public void buildResult(Address address, Integer[] distinctIds) {
		if (address != null) {
			LocationService.setGlobalAddress(address, distinctIds);
			Intent intent = new Intent();
			intent.putExtra("address", address);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		// The views must be bound before initActionBar and initDefaultView, which both use
		// listView.
		ButterKnife.bind(this);

		// Read before initActionBar, which branches on the mode.
		addressmode = getIntent().getIntExtra("address_mode", 12);
		mAddress = (Address) getIntent().getSerializableExtra("address");
		artisanId = getIntent().getStringExtra("artisanId");

		IntentFilter intentFilter = new IntentFilter("new_location_intent");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);

		initActionBar();
		initDefaultView();
		// mCursor is still null here; the adapter gets its first real cursor from the refreshList
		// call below.
		mAdapter = new AddressAdapter(this, mCursor);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(litemckick);
		findViewById(R.id.add_new_address).setOnClickListener(this);
		findViewById(R.id.rough_addresslayout).setOnClickListener(this);
		findViewById(R.id.tvlocation).setOnClickListener(this);
		findViewById(R.id.location_icon).setOnClickListener(this);

		// Fills the list from local data right away; the server fetch below refreshes it again
		// when it finishes.
		refreshList();
		// 初始化当前地址
		if (LocationService.getCurrentLocation() != null
				&& !TextUtils.isEmpty(LocationService.getCurrentLocation().getAddrStr())) {
			tvLocation.setText(LocationService.getCurrentLocation().getAddrStr());
		}
		if (Settings.isLoggedIn()) {
			getUserAddressList();
		}
		// Registered with notifyForDescendants true, so changes under any child URI of the address
		// table also trigger a refresh.
		getContentResolver().registerContentObserver(Cyrilin.AddressColumns.CONTENT_URI, true, mObserver);
	}

	private void getUserAddressList() {
		Map<String, String> param = NetUtils.getNewCommonMap();
		AddressRequest addressRequest = RTHttpClient.create(AddressRequest.class, Config.ROOT_V3_URL);
		Utils.showEmptyProgress(this);
		// A progress indicator is shown before the call and dismissed in both ok and failure.
		addressRequest.user_address_list(param, new AbstractCallback<AddressListResponse>() {

			@Override
			public void ok(final AddressListResponse userAddressResponse, Response response) {
				Utils.dismissProgress();
				// If the response or its data is null, the progress is dismissed and the list
				// keeps its local rows.
				if (userAddressResponse != null && userAddressResponse.data != null) {
					GetNewAddressListTask getAddressListTask = new GetNewAddressListTask(userAddressResponse.data,
							AddressListActivity.this, true, new GetNewAddressListTask.OnGetAddressListener() {
								@Override
								public void onSucceed() {
									refreshList();
								}
							});
					getAddressListTask.execute();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				super.failure(error);
				Utils.dismissProgress();
				Toast.makeText(CyriLinApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Builds the empty-state view once and hides it; checkDefaultState later only swaps its text
	 * and image and toggles its visibility.
	 */
	private void initDefaultView() {
		defaultState = LayoutInflater.from(this).inflate(R.layout.default_state, null);
		defaultState.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tvDefaultDescribe = (TextView) defaultState.findViewById(R.id.tv_default_state);
		tvDefaultDescribe.setText(getResources().getString(R.string.no_address_default_state));
		ivDefaultImage = (ImageView) defaultState.findViewById(R.id.iv_default_state);
		ivDefaultImage.setImageResource(R.drawable.img_lost_noaddress);
		((ViewGroup) listView.getParent().getParent()).addView(defaultState);
		// This cast only works because addView on a RelativeLayout converts the plain params to
		// RelativeLayout.LayoutParams, so the list's grandparent must stay a RelativeLayout. The
		// view is then pushed 260dp down from the top.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) defaultState.getLayoutParams();
		params.setMargins(0, Utils.dip2px(CyriLinApplication.getInstance(), 260), 0, 0);
		defaultState.setLayoutParams(params);
		defaultState.setVisibility(View.INVISIBLE);
	}

	private void setNoAddressDefaultView() {
		tvDefaultDescribe.setText(getResources().getString(R.string.no_address_default_state));
		ivDefaultImage.setImageResource(R.drawable.img_lost_noaddress);
	}

	private void setNoNetworkDefaultView() {
		tvDefaultDescribe.setText(getResources().getString(R.string.no_network_default_state));
		ivDefaultImage.setImageResource(R.drawable.img_lost_nowifi);
	}

	/**
	 * The empty state is shown only when the user is logged in and the cursor is null or has no
	 * rows. With no network the text and image say so; otherwise they say there are no addresses.
	 */
	private void checkDefaultState(Cursor result) {

		if ((result == null || result.getCount() <= 0) && Settings.isLoggedIn()) {
			if (!Utils.getNetState(getApplicationContext())) {
				setNoNetworkDefaultView();
			} else {
				setNoAddressDefaultView();
			}
			defaultState.setVisibility(View.VISIBLE);
		} else {
			defaultState.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Resources.NotFoundException is caught and printed, so a missing string or color resource
	 * means no dialog instead of a crash.
	 */
	private void showDialog() {
		try {
			new MaterialDialog.Builder(this)
					.title(R.string.allow_custom_service)
					.positiveText(R.string.contact_custom_service)
					.positiveColor(getResources().getColor(R.color.dialog_color))
					.negativeText(R.string.no_need)
					.negativeColor(getResources().getColor(R.color.dialog_color))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							super.onPositive(dialog);
							JumpUtil.makeCall(AddressListActivity.this, "4000000000");
							finish();
						}
					}).show();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测地址是否匹配
	 */
	private void checkAddress(final Address address) {
		// A null address does nothing.
		if (null != address) {
			String name = Utils.getCityByCode((Settings.getCurrentCityCode()));
			// Compares the city name for the current city code with the address's city. A mismatch
			// first offers to switch cities instead of returning the address.
			if (!name.equals(address.cityName)) {// 当前选择地址与所在城市不匹配
				new MaterialDialog.Builder(this)
						.title(getString(R.string.changelocationtip2, address.cityName, address.cityName))
						.positiveText(R.string.chok)
						.positiveColor(getResources().getColor(R.color.dialog_color))
						.negativeText(R.string.chno)
						.negativeColor(getResources().getColor(R.color.dialog_color))
						.callback(new MaterialDialog.ButtonCallback() {
							@Override
							public void onPositive(MaterialDialog dialog) {
								super.onPositive(dialog);
								Settings.setCurrentCityCode(address.city);
								// In mode 10 the city code changes but the home screen is not
								// relaunched and no event is logged.
								if (addressmode != 10) {
									AppClickAgent.onEvent(AddressListActivity.this, "200558", "city_code="
											+ address.city);
									JumpUtil.launchHome(AddressListActivity.this, 0, true);
								}
							}

							@Override
							public void onNegative(MaterialDialog dialog) {
								super.onNegative(dialog);
								AppClickAgent.onEvent(AddressListActivity.this, "200558", "city_code="
										+ Settings.getCurrentCityCode());
								dialog.dismiss();
							}

						}).show();
			} else {
				// 检测是否支持该地址
				if (TextUtils.isEmpty(artisanId)) {
					// With no artisan id, asks the server for the districts that serve this point.
					UserSettingRequest userSettingRequest = RTHttpClient.create(UserSettingRequest.class);
					Map<String, String> map = NetUtils.getCommonMap();
					map.put("longitude", "" + address.longitude);
					map.put("latitude", "" + address.latitude);
					map.put("city", address.city);
					userSettingRequest.getDistinct(map, new AbstractCallback<GetExchangeResponse>() {
						@Override
						public void ok(final GetExchangeResponse result, Response response) {
							// An empty or null district list means no service at this address. The
							// user can still choose to continue, which returns the address anyway.
							if (result.data == null || result.data.length == 0) {
								new MaterialDialog.Builder(AddressListActivity.this)
										.title(R.string.noservice_address)
										.positiveText(R.string.nextopreate)
										.positiveColor(getResources().getColor(R.color.dialog_color))
										.negativeText(R.string.canceloperate)
										.negativeColor(getResources().getColor(R.color.dialog_color))
										.callback(new MaterialDialog.ButtonCallback() {
											@Override
											public void onPositive(MaterialDialog dialog) {
												super.onPositive(dialog);
												buildResult(address, result.data);
											}
										}).show();
							} else {
								buildResult(address, result.data);
							}
						}
					});
				} else {
					// With an artisan id, asks the server whether that artisan serves this point.
					Map<String, String> map = NetUtils.getCommonMap();
					map.put("artisan_id", artisanId);
					map.put("latitude", Long.toString(address.latitude));
					map.put("longitude", Long.toString(address.longitude));

					ArtisanRequest artisanRequest = RTHttpClient.create(ArtisanRequest.class);
					artisanRequest.checkArtisan(map, new AbstractCallback<CheckArtisanResponse>() {
						@Override
						public void ok(CheckArtisanResponse checkArtisanResponse, Response response) {
							// If the artisan does not serve it, the dialog is shown instead of
							// returning the address.
							if (checkArtisanResponse.data) {
								buildResult(address);
							} else {
								AddressListActivity.this.showDialog();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							super.failure(error);
							// A network failure still returns the address, so checkArtisan cannot
							// block a pick by failing.
							buildResult(address);
						}
					});
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The exception is caught so that an unusual state only logs a message instead of crashing
		// onDestroy. For example, mCursor stays null when the user is not logged in.
		try {
			getContentResolver().unregisterContentObserver(mObserver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
			mCursor.close();
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	/**
	 * Applies the per-mode view setup. Mode 11 hides the add button and shows the location row.
	 * Mode 12 only changes the title, and mode 10 also hides address_label; both of these hide the
	 * location rows.
	 */
	private void initActionBar() {
		View v = findViewById(R.id.action_bar);
		v.findViewById(R.id.back).setOnClickListener(this);
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(R.string.frequent_address);
		findViewById(R.id.address_label).setVisibility(View.VISIBLE);
		findViewById(R.id.llist).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch continue to its normal handlers after any
				// swiped-open rows close.
				listView.closeOpenedItems();
				return false;
			}
		});

		if (addressmode == 11) {
			title.setText(R.string.changelocation_title);
			TextView right = (TextView) v.findViewById(R.id.function);
			right.setVisibility(View.GONE);
			findViewById(R.id.add_new_address).setVisibility(View.GONE);
			findViewById(R.id.location).setVisibility(View.VISIBLE);
		} else {
			if (12 == addressmode) {
				title.setText(R.string.select_service_address);
			} else if (10 == addressmode) {
				findViewById(R.id.address_label).setVisibility(View.GONE);
			}

			findViewById(R.id.rough_addresslayout).setVisibility(View.GONE);
			findViewById(R.id.location).setVisibility(View.GONE);
		}
	}

	/**
	 * 删除常用地址
	 */
	public void showDeleteAddressDialog(final String addressid) {
		// An empty id shows no dialog and only refreshes the list.
		if (TextUtils.isEmpty(addressid)) {
			refreshList();
		} else {
			new MaterialDialog.Builder(this)
					.title(R.string.is_delete_current_address)
					.positiveText(R.string.confirm_delete)
					.positiveColor(getResources().getColor(R.color.dialog_color))
					.negativeText(R.string.undelete)
					.negativeColor(getResources().getColor(R.color.dialog_color))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							super.onPositive(dialog);
							// If the deleted address is the preselected one, it is forgotten, so
							// no row shows as selected and onBackPressed will set result 15.
							if (mAddress != null && addressid.equalsIgnoreCase(mAddress.address_id)) {
								mAddress = null;
							}
							deleteAddress(addressid);
						}
					}).show();
		}
	}

	/**
	 * Deletes on the server first. Only after the server succeeds does DeleteNewAddressTask handle
	 * the local copy.
	 */
	private void deleteAddress(final String addressid) {
		Map<String, String> param = NetUtils.getNewCommonMap();
		param.put("addressId", addressid);
		AddressRequest addressRequest = RTHttpClient.create(AddressRequest.class, Config.ROOT_V3_URL);
		Utils.showEmptyProgress(AddressListActivity.this);
		addressRequest.delete_address(param, new AbstractCallback<BaseResponseV3>() {

			@Override
			public void ok(BaseResponseV3 userAddressResponse, Response response) {
				Utils.dismissProgress();
				DeleteNewAddressTask deleteAddressTask = new DeleteNewAddressTask(addressid,
						new OnPostExecuteListener() {

							@Override
							public void onSuccess() {
								refreshList();
								checkLastAddressExist();
								// The event name is "SubmitOrderActivity" followed by
								// EVENTBUS_DELETE_ADDRESS_NAME, and it carries the deleted id to
								// subscribers listening for it.
								MessageEvent msg = new MessageEvent("SubmitOrderActivity"
										+ EVENTBUS_DELETE_ADDRESS_NAME);
								msg.setAddressId(addressid);
								EventBus.getDefault().post(msg);
							}

							@Override
							public void onFailure(String message) {
								// Even when the local delete fails, the saved last-order info is
								// rechecked against the current cursor.
								checkLastAddressExist();
							}
						});
				deleteAddressTask.execute();
			}

			@Override
			public void failure(RetrofitError error) {
				super.failure(error);
				Utils.dismissProgress();
				Toast.makeText(AddressListActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Clears the saved last-order info when its address id is no longer in the cursor; column 1
	 * holds the address id. The loop starts from the first row, so every row is checked.
	 */
	private void checkLastAddressExist() {
		boolean isDelete = true;
		// If the user is not logged in, the cursor is empty, or there is no saved order address,
		// isDelete stays true and the saved last-order info is cleared.
		if (Settings.isLoggedIn() && mCursor != null && mCursor.getCount() > 0 && ExpandSettings.getLastOrderFormInfo() != null &&
				ExpandSettings.getLastOrderFormInfo().address != null) {
			mCursor.moveToPosition(-1);
			while (mCursor.moveToNext()) {
				if (TextUtils.equals(mCursor.getString(1), ExpandSettings.getLastOrderFormInfo().address.address_id)) {
					isDelete = false;
					break;
				}
			}
		}

		if (isDelete) {
			ExpandSettings.saveLastOrderFormInfo(null);
		}
	}

	/**
	 * Request code 2 makes onActivityResult refresh the list whatever the result code is.
	 */
	public void editAddress(Address address) {
		Intent intent = new Intent(this, AddAddressActivity.class);
		intent.putExtra("address_mode", addressmode);
		intent.putExtra("address", address);
		startActivityForResult(intent, 2);
	}

	/**
	 * Queries again first, so the empty-state check and the adapter both see the new cursor.
	 */
	private void refreshList() {
		getCursor();
		checkDefaultState(mCursor);
		mAdapter.changeCursor(mCursor);
		mAdapter.notifyDataSetChanged();
	}

	private final ContentObserver mObserver = new ContentObserver(new Handler()) {

		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			LogUtils.log("AddressListActivity", "onContentChanged!!!");
			// The refresh is not run here; it goes through mHandler so that a burst of changes is
			// debounced.
			mHandler.sendEmptyMessage(CONTENT_CHANGED);
		}
	};

	private void getCursor() {
		if (Settings.isLoggedIn()) {
			// Mode 11 shows the label again before the query; an empty result below hides it.
			if (11 == addressmode) {
				findViewById(R.id.address_label).setVisibility(View.VISIBLE);
			}
			try {
				// Each call replaces mCursor with a new query. If the query throws, the exception
				// is printed and mCursor keeps its previous value.
				mCursor = getContentResolver().query(Cyrilin.AddressColumns.CONTENT_URI, Address.ADDRESS_COLUMNS, null,
						null, null);
				LogUtils.log("AddressListActivity", "cursor size is " + mCursor.getCount());
				if (mCursor.getCount() > 0) {
					listView.setVisibility(View.VISIBLE);
					findViewById(R.id.llist).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.llist).setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					findViewById(R.id.address_label).setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// When logged out no query runs and mCursor is left as it was.
			findViewById(R.id.address_label).setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			findViewById(R.id.llist).setVisibility(View.GONE);
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only mode 11 shows the located address, so other modes ignore the broadcast.
			if (addressmode == 11) { // 仅更换地址页面更新定位
				final String action = intent.getAction();
				if (action != null) {
					if (action.contentEquals("new_location_intent")) {
						if (LocationService.getCurrentLocation() != null) {
							String city = Utils.getRegionCodeByCity(LocationService.getCurrentLocation().getCity());
							// An empty region code for the located city shows the "not open" text
							// instead of the address.
							if (TextUtils.isEmpty(city)) {
								tvLocation.setText(R.string.select_city_not_open);
							} else {
								tvLocation.setText(LocationService.getCurrentLocation().getAddrStr());
							}
						}
					}
				}
			}
		}
	};
	/**
	 * Debounces refreshes. Each CONTENT_CHANGED cancels any pending REFRESH_UI and schedules a new
	 * one REFRESH_DELAY ms later. For example, changes at 0, 10 and 20 ms cause a single refresh
	 * at about 70 ms.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CONTENT_CHANGED:
				mHandler.removeMessages(REFRESH_UI);
				mHandler.sendEmptyMessageDelayed(REFRESH_UI, REFRESH_DELAY);
				break;

			case REFRESH_UI:
				refreshList();
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener litemckick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In mode 10 rows cannot be picked; only their edit and delete buttons act.
			if (10 != addressmode) {
				if (mCursor.moveToPosition(position)) {
					Address address = Address.getAddressFromCursor(mCursor);
					checkAddress(address);
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Mode 10 reports a fixed page name; the other modes report this activity.
		if (addressmode == 10) {
			AppClickAgent.onPageStart("常用地址");
		} else {
			AppClickAgent.onPageStart(this);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the add-address screen started from onClick. If the new address is in
		// another city, the user is asked whether to switch, but the list is refreshed either way.
		if (resultCode == RESULT_OK && requestCode == 1) { // 添加地址返回
			Address address = (Address) data.getSerializableExtra("address");
			String name = Utils.getCityByCode(Settings.getCurrentCityCode());
			if (!name.equals(address.cityName)) {// 当前选择地址与所在城市不匹配
				new MaterialDialog.Builder(this)
						.title(getString(R.string.changelocationtip2, address.cityName, address.cityName))
						.positiveText(R.string.chok)
						.positiveColor(getResources().getColor(R.color.dialog_color))
						.negativeText(R.string.chno)
						.negativeColor(getResources().getColor(R.color.dialog_color))
						.callback(new MaterialDialog.ButtonCallback() {
							@Override
							public void onPositive(MaterialDialog dialog) {
								super.onPositive(dialog);
								Settings.setCurrentCityCode(address.city);
								AppClickAgent.onEvent(AddressListActivity.this, "200558", "city_code="
										+ Settings.getCurrentCityCode());
							}

							@Override
							public void onNegative(MaterialDialog dialog) {
								super.onNegative(dialog);
								AppClickAgent.onEvent(AddressListActivity.this, "200558", "city_code="
										+ Settings.getCurrentCityCode());
								dialog.dismiss();
							}

						}).show();
			}
			refreshList();
		} else if (requestCode == 2) {
			refreshList();
		} else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			if (data == null)
				return;
			try {
				Address address = (Address) data.getSerializableExtra("address");
				Object[] objs = (Object[]) data.getSerializableExtra("distinctIds");
				if (objs != null) {
					Integer[] ids = new Integer[objs.length];
					for (int i = 0; i < objs.length; i++) {
						ids[i] = Integer.valueOf((objs[i]).toString());
					}
					// If distinctIds is missing, nothing is returned and the activity stays open.
					buildResult(address, ids);
				}
			} catch (Exception e) {
				ToastUtil.show(this, "App异常, 暂时无法选择地址.");
				e.printStackTrace();
			}
		}
		// Runs after every result, including unknown request codes.
		checkLastAddressExist();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_new_address: {
			// At 10 or more rows, adding is blocked with a dialog; for example, 10 rows stop the
			// add, while 9 allow it.
			if (mCursor != null && mCursor.getCount() >= 10) {
				new MaterialDialog.Builder(this)
						.title(getString(R.string.max_addresses_reached, 10))
						.positiveText(android.R.string.ok)
						.positiveColor(getResources().getColor(R.color.dialog_color)).show();
				return;
			}
			Intent intent = new Intent(this, AddAddressActivity.class);
			intent.putExtra("address_mode", addressmode);
			MobclickAgent.onEvent(this, "addAddress");
			startActivityForResult(intent, 1);
			break;
		}
		// Opens the picker with request code 3, passing the mode both as address_mode and as
		// launch_from.
		case R.id.rough_addresslayout:
			Intent intent = new Intent(this, AddressPickerActivity.class);
			intent.putExtra("address_mode", addressmode);
			intent.putExtra("artisanId", artisanId);
			intent.putExtra("launch_from", addressmode);
			startActivityForResult(intent, 3);
			break;
		case R.id.location_icon: { // 百度重新定位
			// Starts a new location fix and spins the icon, then restores the original icon when
			// the animation ends.
			Utils.startLocation(this);
			final Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_layout);
			((ImageView) findViewById(R.id.location_icon)).setImageResource(R.drawable.icon_refurbish);
			findViewById(R.id.location_icon).startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					((ImageView) findViewById(R.id.location_icon)).setImageResource(R.drawable.icon_address_gprs2);
				}
			});
			break;
		}
		case R.id.tvlocation:
			// Only a located city that has a region code goes through checkAddress; otherwise a
			// toast says the city is not open.
			if (LocationService.getCurrentLocation() != null) {
				String city = Utils.getRegionCodeByCity(LocationService.getCurrentLocation().getCity());
				if (TextUtils.isEmpty(city)) {
					ToastUtil.show(CyriLinApplication.getInstance(), R.string.select_city_not_open);
				} else {
					Address address = Address.BdLocationToAddress(LocationService.getCurrentLocation());
					checkAddress(address);
				}
			}
			break;
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// With no preselected address, the result is set to 15 before the back press finishes the
		// activity.
		if (mAddress == null) {
			setResult(15);
			finish();
		}
		super.onBackPressed();
	}

	/**
	 * Rows are built in getView from the shared mCursor and front layout address_list_item2_older.
	 */
	private class AddressAdapter extends SlideBaseAdapter {

		public AddressAdapter(Context context, Cursor c) {
			super(context, c);
		}

		@Override
		public int getLeftBackViewId(int position) {
			return 0;
		}

		@Override
		public int getRightBackViewId(int position) {
			return 0;
		}

		@Override
		public int getFrontViewId(int position) {
			return R.layout.address_list_item2_older;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return null;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Moves the shared cursor to this row before reading; the click listeners below move
			// it again, because another row may have moved it since.
			mCursor.moveToPosition(position);
			View v = convertView;

			Address address = Address.getAddressFromCursor(mCursor);

			// The per-mode visibility is set only when a new row view is made. Recycled views keep
			// the settings they were made with, which match because the mode does not change after
			// onCreate.
			if (v == null) {
				v = createConvertView(position);
				if (addressmode == 11) {
					v.findViewById(R.id.editaddress).setVisibility(View.GONE);
					v.findViewById(R.id.deladdress).setVisibility(View.GONE);
					v.findViewById(R.id.default_indicator).setVisibility(View.GONE);
					v.findViewById(R.id.line).setVisibility(View.GONE);
				} else {
					if (addressmode == 10) {
						v.findViewById(R.id.default_indicator).setVisibility(View.GONE);
					} else {
						v.findViewById(R.id.default_indicator).setVisibility(View.VISIBLE);
					}
					v.findViewById(R.id.editaddress).setVisibility(View.VISIBLE);
				}
			}

			// Listeners are set again on every call, so a recycled view acts on the position it
			// now shows.
			v.findViewById(R.id.deladdress).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCursor.moveToPosition(position);
					showDeleteAddressDialog(mCursor.getString(1));
				}
			});

			v.findViewById(R.id.editaddress).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCursor.moveToPosition(position);
					editAddress(Address.getAddressFromCursor(mCursor));
				}
			});

			// The row matching the preselected address gets the selected icon; all other rows get
			// the unselected icon.
			if (mAddress != null && mAddress.isSame(address)) {
				((ImageView) v.findViewById(R.id.default_indicator)).setImageResource(R.drawable.icon_pinglun_selected);
			} else {
				((ImageView) v.findViewById(R.id.default_indicator)).setImageResource(R.drawable.icon_pinglun_unselect);
			}
			TextView line1 = ((TextView) v.findViewById(R.id.line1));
			if (address.is_default) {
				String defaultAddress = DEFAULT_STR + address.location + " " + address.address;
				// With DEFAULT_STR, start is 0 and end is 4. So only the bracketed tag at
				// positions 0 to 3 is colored, not the space after it.
				int start = defaultAddress.indexOf('[');
				int end = defaultAddress.indexOf(']') + 1;
				SpannableString spStr = new SpannableString(defaultAddress);
				spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#bd9d62")), start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				line1.setText(spStr);
			} else {
				line1.setText(address.location + " " + address.address);
			}
			return v;
		}
	}
}
