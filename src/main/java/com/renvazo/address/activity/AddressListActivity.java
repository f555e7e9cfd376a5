/*
 * Shows the signed-in user's saved addresses in a list and, depending on an integer mode read from
 * the launching intent, either lets them be managed or lets one be picked and returned to the
 * caller. The list is filled from a router action and redrawn through refreshList, which also
 * toggles the empty-state view. It is reloaded from the server after each add, delete or
 * set-default round trip. Picking an address goes through checkAddress, which may first ask to
 * switch the current city, then looks up business district ids or checks an artisan before
 * buildResult stores the address globally and finishes with RESULT_OK. Child screens for adding,
 * rough picking, choosing a city or managing are started for results that onActivityResult
 * dispatches by request code.
 */
package com.renvazo.address.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvazo.base.activity.BaseActivity;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractCallback;
import com.renvazo.address.DistrictManager;
import com.renvazo.address.R;
import com.renvazo.address.adapter.AddressNewAdapter;
import com.renvazo.address.adapter.OnAddressListener;
import com.renvazo.address.model.AddressListData;
import com.renvazo.address.model.CheckArtisanResponse;
import com.renvazo.address.net.AddressRequest;
import com.renvazo.address.utils.AddressUtils;
import com.renvazo.address.utils.CityUtils;
import com.renvazo.base.address.model.Address;
import com.renvazo.location.LocationService;
import com.renvazo.net.utils.HApiCallback;
import com.renvazo.net.utils.RxException;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Mode values used below: 10 is management, where item taps do nothing; 11 adds the
 * current-location row, a close icon and a slide-down exit; 12 is the default when the launcher
 * passes no mode and titles the screen for choosing a service address.
 */
public class AddressListActivity extends BaseActivity {

    @BindView(R.id.tvlocation)
    TextView tvLocation;

    @BindView(R.id.tv_re_location_icon)
    TextView tvReLocationIcon;

    @BindView(R.id.addressSelectedCity)
    TextView tvCity;

    @BindView(R.id.rcy_content)
    RecyclerView rcyContent;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(cn.cyrilin.R.id.right_ensure)
    TextView rightEnsure;

    private AddressNewAdapter mAdapter;

    private ImageView ivDefaultImage;

    private TextView tvDefaultDescribe;

    /**
     * Optional artisan id from the intent; when present, a picked address is checked against that
     * artisan instead of resolving business districts.
     */
    private String artisanId;

    private View defaultState;

    /**
     * Backing list shared with the adapter by reference, so it is cleared and refilled in place,
     * never replaced, and changes appear only after notifyDataSetChanged.
     */
    private List<Address> mData = new ArrayList<>();
    /**
     * Address passed in by the caller; when null, going back returns result code 15 instead of a
     * plain cancel.
     */
    private Address mAddress;

    private int addressMode;
    /**
     * Updates the location row when a "new_location_intent" local broadcast arrives, but only in
     * mode 11. If the located city has no region code, the row reports the city as not open.
     * Otherwise the address string is shown without its leading "中国", so "中国ABC" becomes "ABC",
     * and an address lacking that prefix is shown as empty.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            if (addressMode == 11) {
                final String intentAction = intent.getAction();
                if (intentAction != null) {
                    if (intentAction.contentEquals("new_location_intent")) {
                        if (LocationService.getCurrentLocation() != null) {
                            String cityCode = CityUtils.getRegionCodeByCity(LocationService.getCurrentLocation().getCity());
                            if (TextUtils.isEmpty(cityCode)) {
                                tvLocation.setText(R.string.select_city_not_open);
                            } else {
                                String address = LocationService.getCurrentLocation().getAddrStr();
                                if (StringUtil.isNotEmpty(address)
                                        && address.startsWith("中国")) {
                                    address = address.substring(2);
                                } else {
                                    address = "";
                                }
                                tvLocation.setText(address);
                                tvReLocationIcon.setText("重新定位");
                            }
                        }

                    }
                }
            }
        }

    };

    /**
     * Request codes routed in onActivityResult; REQUEST_ADDRESS_EDIT_MY is paired with result code
     * 15 from a nested instance of this screen.
     */
    private int REQUEST_ADDRESS_ADD = 1;
    private int REQUEST_ADDRESS_PICK = 3;
    private int REQUEST_ADDRESS_SELECT_CITY = 4;
    private int REQUEST_ADDRESS_EDIT_MY = 273;


    /**
     * Opens the list in management mode (10) for a signed-in user; otherwise asks the user to log
     * in and opens nothing.
     */
    public static void start(Activity context) {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(context);
        } else {
            Intent intent = new Intent(context, AddressListActivity.class);
            intent.putExtra("address_mode", 10);
            context.startActivity(intent);
        }
    }

    /**
     * Publishes the chosen address through DistrictManager and returns it to the caller as the
     * "address" extra; a null address leaves the screen open and the result unset.
     */
    public void buildResult(Address address) {
        if (address != null) {
            DistrictManager.setGlobalAddress(address);
            Intent intent = new Intent();
            intent.putExtra("address", address);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Like the one-argument form, but also attaches business district ids. The address's own field
     * is filled only when it has none, so ids already on the address take precedence, while the
     * passed array is still handed to DistrictManager as is.
     */
    public void buildResult(Address address, Integer[] distinctIdsAry) {
        if (address != null) {

            if (address.businessDistrictIds == null) {
                address.businessDistrictIds = distinctIdsAry;
            }

            DistrictManager.setGlobalAddress(address, distinctIdsAry);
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
        ButterKnife.bind(this);
        // A missing mode defaults to 12.
        addressMode = getIntent().getIntExtra("address_mode", 12);
        mAddress = (Address) getIntent().getSerializableExtra("address");
        artisanId = getIntent().getStringExtra("artisanId");

        // Registered here and unregistered in onDestroy, so broadcasts reach the receiver for the
        // activity's whole life; it only acts in mode 11.
        IntentFilter intentFilter = new IntentFilter("new_location_intent");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
        initActionBar();

        // The city label starts from the stored current city code and is later replaced by a city
        // chosen in CitySelectActivity.
        String name = CityUtils.getCityByCode(Settings.getCurrentCityCode());
        tvCity.setText(name);

        // Must run after ButterKnife binding and before the first refreshList, because it attaches
        // the empty-state view to the RecyclerView's parent and checkDefaultState dereferences it.
        initDefaultView();

        rcyContent.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddressNewAdapter(rcyContent, mData, addressMode);
        rcyContent.setAdapter(mAdapter);
        // Tapping a row picks it in every mode except 10; the address is marked as a home service
        // address before the checks in checkAddress.
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<Address>() {
            @Override
            public void onItemClick(Address obj, int position) {
                if (10 != addressMode) {
                    if (obj != null) {
                        obj.serviceAddressType = "home";
                        checkAddress(obj);
                    }

                }
            }
        });

        mAdapter.setOnAddressListener(new OnAddressListener() {
            @Override
            public void onDelete(Address address) {
                showDeleteAddressDialog(address);
            }

            @Override
            public void onSetDefault(Address address) {
                // The flag is set locally before the request is sent. The list is then reloaded
                // from the server on success, and on failure the local flag is cleared again and
                // the list redrawn.
                if (!address.is_default) {
                    address.is_default = true;
                    showSetDefaultAddressDialog(address);
                }
            }
        });

        // First draw with the still-empty list, so visibility and the empty state are right before
        // the network load returns.
        refreshList();

        // Initially shows the raw address string; the broadcast receiver later replaces it with
        // the prefix-stripped form in mode 11.
        if (LocationService.getCurrentLocation() != null
                && !TextUtils.isEmpty(LocationService.getCurrentLocation().getAddrStr())) {
            tvLocation.setText(LocationService.getCurrentLocation().getAddrStr());
        }

        // Only signed-in users have a server list; signed-out users see the login layout set by
        // getCursor.
        if (Settings.isLoggedIn()) {
            getUserAddressList();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Loads the user's addresses through the router, showing a blocking progress indicator
     * meanwhile. On success the shared list is replaced in place, and a null result leaves it
     * empty, before redrawing. On failure the old contents stay and the error message is toasted.
     */
    private void getUserAddressList() {
        HRouter.action("haction://action/user/address/list", new HApiCallback<List<Address>>() {
            @Override
            public void start() {
                Utils.showEmptyProgress(AddressListActivity.this);
            }

            @Override
            public void complete() {
                Utils.dismissProgress();
            }

            @Override
            public void apiFailure(RxException throwable) {
                ToastUtil.show(AddressListActivity.this, throwable.getMessage());
            }

            @Override
            public void apiOk(List<Address> obj) {
                mData.clear();
                if (obj != null) {
                    mData.addAll(obj);
                }
                refreshList();
            }
        });
    }

    /**
     * Inflates the empty-state view without a parent and adds it beside the RecyclerView, pushed
     * 260 dp down and hidden until checkDefaultState shows it. The RelativeLayout params cast
     * relies on the list's parent being a RelativeLayout, which converts the plain params to its
     * own type when the view is added.
     */
    private void initDefaultView(){
        defaultState = LayoutInflater.from(this).inflate(R.layout.default_state, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        defaultState.setLayoutParams(layoutParams);
        tvDefaultDescribe = (TextView) defaultState.findViewById(R.id.tv_default_state);
        tvDefaultDescribe.setText(getResources().getString(R.string.no_address_default_state));
        ivDefaultImage = (ImageView) defaultState.findViewById(R.id.iv_default_state);
        ivDefaultImage.setImageResource(R.drawable.img_lost_noaddress);
        ViewGroup viewGroup = (ViewGroup) rcyContent.getParent();
        viewGroup.addView(defaultState);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) defaultState.getLayoutParams();
        params.setMargins(0, Utils.dip2px(BaseApplication.getInstance(), 260), 0, 0);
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
     * The empty state appears only for a signed-in user with no addresses. It shows the no-network
     * image and text when the device is offline and the no-address variant otherwise; in every
     * other case it is made invisible but keeps its space.
     */
    private void checkDefaultState() {
        if ((mData == null || mData.size() <= 0) && Settings.isLoggedIn()) {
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
     * Offers to call customer service when the artisan cannot serve the chosen address. Accepting
     * dials and closes this screen, while declining just closes the dialog; a missing resource is
     * logged instead of crashing.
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
                            Utils.makeCall(AddressListActivity.this, "4000000000");
                            finish();
                        }
                    })
                    .show();
        } catch (Resources.NotFoundException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Decides whether a picked address can be returned. If its city differs from the current city,
     * the user is asked to switch: accepting stores the address's city code and, outside mode 10,
     * returns the address at once without the district or artisan checks, while declining only
     * logs the choice. Addresses in the current city go on to the district lookup or, when an
     * artisan id was given, to the artisan check.
     */
    private void checkAddress(final Address address) {
        if (address != null) {
            String name = CityUtils.getCityByCode(Settings.getCurrentCityCode());

            if (!name.equals(address.getCityName())) {
                new MaterialDialog.Builder(this)
                        .title(getString(R.string.changelocationtip2, address.getCityName(), address.getCityName()))
                        .positiveText(R.string.chok)
                        .positiveColor(getResources().getColor(R.color.dialog_color))
                        .negativeText(R.string.chno)
                        .negativeColor(getResources().getColor(R.color.dialog_color))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                dialog.dismiss();
                                Settings.setCurrentCityCode(address.city);
                                if (addressMode != 10) {
                                    AppClickAgent.onEvent(AddressListActivity.this, "200558", "city_code=" + address.city);
                                    buildResult(address);
                                }
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                AppClickAgent.onEvent(AddressListActivity.this, "200558", "city_code=" + Settings.getCurrentCityCode());
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                if (TextUtils.isEmpty(artisanId)) {
                    // Without an artisan, the router resolves the address's business district ids.
                    // An empty or null result means no service there, and the address is returned
                    // only if the user chooses to continue; otherwise the ids are returned with
                    // it.
                    HRouter.action("haction://action/address/distinct", address, new HAbstractCallback<Integer[]>() {
                        @Override
                        public void start() {
                            super.start();
                            Utils.showEmptyProgress(AddressListActivity.this);
                        }

                        @Override
                        public void complete() {
                            super.complete();
                            Utils.dismissProgress();
                        }

                        @Override
                        public void ok(final Integer[] integers, Object response) {
                            super.ok(integers, response);
                            if (integers == null || integers.length == 0) {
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
                                                buildResult(address, integers);
                                            }
                                        })
                                        .show();
                            } else {
                                buildResult(address, integers);
                            }
                        }

                        @Override
                        public void failure(Throwable exception) {
                            super.failure(exception);
                            ToastUtil.show(AddressListActivity.this, exception.getMessage());
                        }
                    });

                } else {
                    // With an artisan, asks the server whether that artisan covers the address's
                    // coordinates, sent as the decimal text of their long values. A positive
                    // answer returns the address, a negative one offers customer service, and a
                    // network failure still returns the address.
                    Map<String, String> map = NetUtils.getCommonMap();
                    map.put("artisan_id", artisanId);
                    map.put("latitude", Long.toString(address.latitude));
                    map.put("longitude", Long.toString(address.longitude));

                    AddressRequest artisanRequest = RTHttpClient.create(AddressRequest.class);
                    artisanRequest.checkArtisan(map, new AbstractCallback<CheckArtisanResponse>() {

                        @Override
                        public void ok(CheckArtisanResponse obj, Response paramResponse) {
                            if (obj.data) {
                                buildResult(address);
                            } else {
                                showDialog();
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            super.failure(retrofitError);
                            buildResult(address);
                        }
                    });
                }

            }
        }
    }

    /**
     * Sets the header and which optional rows are visible for the current mode; the first title is
     * kept only when neither 11 nor 12 replaces it. Mode 11 uses a right-hand text button for
     * adding instead of the inline add row and shows the location row. Every other mode hides the
     * rough-address and location rows.
     */
    private void initActionBar() {
        title.setText(R.string.frequent_address);
        findViewById(R.id.address_label).setVisibility(View.VISIBLE);
        findViewById(R.id.addressLoginLayout).setVisibility(View.GONE);
        if (addressMode == 11) {
            back.setImageResource(R.drawable.icon_topbar_close);
            title.setText("约到哪儿");
            rightEnsure.setText("新增地址");
            rightEnsure.setVisibility(View.VISIBLE);
            rightEnsure.setTextColor(Color.WHITE);
            findViewById(R.id.add_new_address).setVisibility(View.GONE);
            findViewById(R.id.location).setVisibility(View.VISIBLE);
        } else {
            if (addressMode == 12) {
                title.setText(R.string.select_service_address);
            } else if (addressMode == 10) {
                findViewById(R.id.address_label).setVisibility(View.GONE);
            }
            findViewById(R.id.rough_addresslayout).setVisibility(View.GONE);
            findViewById(R.id.location).setVisibility(View.GONE);
        }

    }

    /**
     * Opens a nested copy of this screen in management mode; when it comes back with result code
     * 15, the list here is reloaded.
     */
    @OnClick(2131624132)
    void managerAddress() {
        Intent intent = new Intent(this, AddressListActivity.class);
        intent.putExtra("address_mode", 10);
        startActivityForResult(intent, REQUEST_ADDRESS_EDIT_MY);

    }

    /**
     * Adds an address for a signed-in user, capped at 10: with 10 or more saved, only a notice
     * dialog is shown. A mode of -1 is rewritten to 13 here, and the change persists for this
     * screen, before being passed to AddAddressActivity.
     */
    @OnClick({2131624337,
            2131624124})
    void addAddress() {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(this);
        } else if (mData.size() >= 10) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.max_addresses_reached, 10))
                    .positiveText(android.R.string.ok)
                    .positiveColor(getResources().getColor(R.color.dialog_color))
                    .show();
        } else {
            Intent intent = new Intent(this, AddAddressActivity.class);
            if (addressMode == -1) {
                addressMode = 13;
            }
            intent.putExtra("address_mode", addressMode);
            MobclickAgent.onEvent(this, "addAddress");
            startActivityForResult(intent, REQUEST_ADDRESS_ADD);

        }
    }

    /**
     * Asks for confirmation; only the positive button triggers the delete request.
     */
    public void showDeleteAddressDialog(final Address address) {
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
                        deleteAddress(address);
                    }
                })
                .show();
    }

    /**
     * Deletes by address id, then reloads the whole list from the server rather than removing the
     * row locally, so the shown list matches the server's.
     */
    private void deleteAddress(Address address){
        HRouter.action("haction://action/address/delete", address.addressId, new HApiCallback<Address>() {
            @Override
            public void start() {
                super.start();
                Utils.showEmptyProgress(AddressListActivity.this);
            }

            @Override
            public void complete() {
                super.complete();
                Utils.dismissProgress();
            }

            @Override
            public void apiFailure(RxException exception) {
                ToastUtil.show(AddressListActivity.this, exception.getMessage());
            }

            @Override
            public void apiOk(Address address) {
                ToastUtil.show(AddressListActivity.this, "删除成功");
                getUserAddressList();
            }
        });
    }

    /**
     * Keeps the saved last-order info only when a signed-in user's current list still contains its
     * address, matched by address id. In every other case, including an empty list or no saved
     * info, it is cleared.
     */
    private void checkLastAddressExist() {
        if (Settings.isLoggedIn() && mData != null && mData.size() > 0
                && AddressUtils.getLastOrderFormInfo() != null && AddressUtils.getLastOrderFormInfo().address != null) {
            for (Address address : mData) {
                if (address.addressId.equals(AddressUtils.getLastOrderFormInfo().address.addressId)) {

                    return;
                }
            }
            AddressUtils.saveLastOrderFormInfo(null);
        } else {
            AddressUtils.saveLastOrderFormInfo(null);
        }
    }

    /**
     * Order matters: row visibility is set first, then the empty state, then the adapter redraws
     * from mData.
     */
    private void refreshList() {
        getCursor();
        checkDefaultState();
        mAdapter.notifyDataSetChanged();
    }



    /**
     * Shows the list only when a signed-in user has addresses, hiding the address label when the
     * list is empty; a signed-out user gets the login layout instead. In mode 11 the label is
     * restored first, because the empty branch may have hidden it on an earlier pass.
     */
    private void getCursor() {
        if (Settings.isLoggedIn()) {
            if (addressMode == 11) {
                findViewById(R.id.address_label).setVisibility(View.VISIBLE);
                findViewById(R.id.addressLoginLayout).setVisibility(View.GONE);
            }

            try {
                if (mData.size() > 0) {
                    rcyContent.setVisibility(View.VISIBLE);
                } else {
                    rcyContent.setVisibility(View.GONE);
                    findViewById(R.id.address_label).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        } else {
            findViewById(R.id.address_label).setVisibility(View.GONE);
            findViewById(R.id.addressLoginLayout).setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking only starts in management mode.
        if (addressMode == 10) {
            AppClickAgent.onPageStart("常用地址");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Dispatches child results by request code. After a new address is added in a city other than
     * the current one, the user may switch city, and the list is reloaded either way. A pick
     * result converts its district ids to integers, so {"3", 5} becomes {3, 5}, and is returned
     * only when ids are present; a bad value shows a toast. A city selection updates the label and
     * may show the one-time guide.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADDRESS_ADD && data != null) {
            Address address = (Address) data.getSerializableExtra("address");
            String name = CityUtils.getCityByCode(Settings.getCurrentCityCode());
            if (!name.equals(address.getCityName())) {
                final Address tempAddress = address;
                new MaterialDialog.Builder(this)
                        .title(getString(R.string.changelocationtip2, address.getCityName(), address.getCityName()))
                        .positiveText(R.string.chok)
                        .positiveColor(getResources().getColor(R.color.dialog_color))
                        .negativeText(R.string.chno)
                        .negativeColor(getResources().getColor(R.color.dialog_color))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                Settings.setCurrentCityCode(tempAddress.city);
                                AppClickAgent.onEvent(AddressListActivity.this, "200558", "city_code=" + Settings.getCurrentCityCode());
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                AppClickAgent.onEvent(AddressListActivity.this, "200558", "city_code=" + Settings.getCurrentCityCode());
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
            getUserAddressList();
        } else if (requestCode == REQUEST_ADDRESS_PICK && resultCode == RESULT_OK && data != null) {
            try {
                Address address = (Address) data.getSerializableExtra("address");
                Object[] distinctIds = (Object[]) data.getSerializableExtra("distinctIds");
                if (distinctIds != null) {
                    Integer[] distinctIdsAry = new Integer[distinctIds.length];
                    for (int i = 0; i < distinctIds.length; i++) {
                        distinctIdsAry[i] = Integer.valueOf(distinctIds[i].toString());
                    }
                    buildResult(address, distinctIdsAry);
                }
            } catch (Exception e) {
                ToastUtil.show(this, "App异常, 暂时无法选择地址.");
                LogUtils.e(e.getMessage());
            }
        } else if (requestCode == REQUEST_ADDRESS_SELECT_CITY && data != null) {
            String newcity = CityUtils.getCityByCode(data.getStringExtra("selec_city"));
            tvCity.setText(newcity);
            initGuideView();
        }
        // Checked independently of the chain above; 15 is the code a nested instance sets on back
        // when it was opened without an address.
        if (resultCode == 15
                && requestCode == REQUEST_ADDRESS_EDIT_MY && Settings.isLoggedIn()) {
            getUserAddressList();
        }
        // Runs after every result, so the saved last-order info is dropped as soon as its address
        // is no longer in mData.
        checkLastAddressExist();
    }

    /**
     * Shows the city guide from its ViewStub only while the stored count is below 1. Tapping the
     * hand hides it and stores the count plus one, so it appears once. The stub is gone after its
     * first inflate, so a later call finds null and returns.
     */
    private void initGuideView() {
        int times = Settings.getPrefs().getInt("address_city_guide", 0);
        if (times < 1) {
            ViewStub stub = (ViewStub) findViewById(R.id.guideview);
            if (stub == null) {
                return;
            }
            final View guideview = stub.inflate();
            guideview.findViewById(R.id.hand).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    guideview.setVisibility(View.GONE);
                    Settings.getPrefs().edit().putInt("address_city_guide", times + 1).commit();
                }
            });
        }

    }

    /**
     * Opens the rough address picker with the mode, the artisan id and the displayed city name;
     * the result comes back under REQUEST_ADDRESS_PICK with district ids.
     */
    @OnClick(2131624125)
    void roughAddress() {
        Intent intent = new Intent(this, AddressPickerActivity.class);
        intent.putExtra("address_mode", addressMode);
        intent.putExtra("artisanId", artisanId);
        intent.putExtra("launch_from", addressMode);

        intent.putExtra("selec_city", tvCity.getText().toString());
        startActivityForResult(intent, REQUEST_ADDRESS_PICK);
    }

    @OnClick(2131624136)
    void addressLoginBtn() {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(this);
        }
    }

    /**
     * The current label text is passed so the city screen can mark it.
     */
    @OnClick(2131624126)
    void addressSelectedCity() {
        Intent cityIntent = new Intent(this, CitySelectActivity.class);
        cityIntent.putExtra("selec_city", tvCity.getText().toString());
        startActivityForResult(cityIntent, REQUEST_ADDRESS_SELECT_CITY);
    }

    /**
     * Turns the current located position into an address and runs it through checkAddress. Nothing
     * happens without a location, and a city with no region code only shows a toast.
     */
    @OnClick(2131624130)
    void selectGPSAddress() {
        if (LocationService.getCurrentLocation() != null) {
            final String cityCode = CityUtils.getRegionCodeByCity(LocationService.getCurrentLocation().getCity());
            if (TextUtils.isEmpty(cityCode)) {
                ToastUtil.show(this, R.string.select_city_not_open);
            } else {
                Address address = Address.BdLocationToAddress(LocationService.getCurrentLocation());
                address.type = "定位";
                checkAddress(address);
            }
        }
    }

    @OnClick(2131624172)
    void back() {
        onBackPressed();
    }

    /**
     * Restarts location; the label changes back when the receiver gets the next
     * "new_location_intent" broadcast, which it handles only in mode 11.
     */
    @OnClick(2131624129)
    void reGpsLoaction() {
        Utils.startLocation(this);
        tvReLocationIcon.setText("定位中...");
    }

    /**
     * When no address was passed in, result code 15 is set before finishing, which the opener uses
     * as a reload signal.
     */
    @Override
    public void onBackPressed() {
        if (mAddress == null) {
            setResult(15);
            finish();
        }

        super.onBackPressed();
    }


    /**
     * Sends the set-default request for a non-null address; the caller has already set the flag
     * locally.
     */
    private void showSetDefaultAddressDialog(final Address address) {
        if (address != null) {
            updateAddress(address);
        }
    }

    /**
     * Success reloads the list from the server; failure reverts the local default flag and redraws
     * before toasting the error.
     */
    private void updateAddress(final Address address){
        HRouter.action("haction://action/address/setDefault", address, new HApiCallback<Address>() {
            @Override
            public void start() {
                super.start();
                Utils.showEmptyProgress(AddressListActivity.this);
            }

            @Override
            public void complete() {
                super.complete();
                Utils.dismissProgress();
            }

            @Override
            public void apiFailure(RxException exception) {
                address.is_default = false;
                refreshList();
                ToastUtil.show(AddressListActivity.this, exception.getMessage());
            }

            @Override
            public void apiOk(Address address) {
                getUserAddressList();
            }
        });
    }

    /**
     * Mode 11 leaves with a slide-to-bottom animation, applied right after super.finish as
     * overridePendingTransition requires.
     */
    @Override
    public void finish() {
        super.finish();
        if (addressMode == 11) {
            overridePendingTransition(R.anim.anim_no, R.anim.anim_push_bottom_out);
        }
    }


    /**
     * Event handler delivered on the main thread. It fills the list only while the list is empty,
     * so it never overrides data already loaded from the server, and it ignores a null event or
     * result list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAddress(AddressListData address) {
        if (address != null) {
            if (address.resultList != null) {
                if (mData.isEmpty()) {
                    mData.addAll(address.resultList);
                    refreshList();
                }
            }
        }
    }
}
