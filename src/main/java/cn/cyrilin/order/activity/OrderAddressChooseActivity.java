/*
 * Lets the user pick a service address for an order and returns it to the caller as the "address"
 * extra with RESULT_OK. A launcher method decides from the product which address source applies.
 * onCreate then sets up the views for that mode, reads the intent extras and loads either the
 * studio addresses (available and unavailable lists) or the user's own saved addresses. Each list
 * is fetched once and cached in fields, so switching the type selector back and forth redraws from
 * memory. Returning from the add or manage screens drops the user list and fetches it again, and
 * empty results swap the list for a lazily inflated default-state view.
 */
package cn.cyrilin.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.address.activity.AddAddressActivity;
import cn.cyrilin.address.activity.AddressListActivity;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.address.model.AddressListResponse;
import cn.cyrilin.address.net.AddressRequest;
import cn.cyrilin.model.ServiceAddress;
import cn.cyrilin.model.UserAddressResponse;
import cn.cyrilin.net.model.ServiceAddresssResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.adapter.OrderAddressAdapter;
import cn.cyrilin.order.net.OrderPayRequest;
import cn.cyrilin.product.domain.ProductDetail;
import cn.cyrilin.server.ArtisanRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import com.renvazo.order.widget.ServiceAddressTypeView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderAddressChooseActivity extends BaseActivity {

    /**
     * Does nothing when product is null. The mode comes from the two visit flags: both true gives
     * TYPE_BOTH, only artisanVisit gives TYPE_ARTISAN_HOME, only customerVisit gives
     * TYPE_CUSTOM_HOME, and neither leaves TYPE_NORMAL. For example artisanVisit=true with
     * customerVisit=false puts 2 in the "type" extra.
     */
    public static void startSelectOrderAddress(Activity context, ProductDetail product, String reserveTime, Address selectedAddress, int requestCode) {
        if (product != null) {
            Intent intent = new Intent(context, OrderAddressChooseActivity.class);
            intent.putExtra("productId", product.productId);
            intent.putExtra("reserveTime", reserveTime);
            int type = TYPE_NORMAL;
            if (product.artisanVisit && product.customerVisit) {
                type = TYPE_BOTH;
            } else {
                if (product.artisanVisit) {
                    type = TYPE_ARTISAN_HOME;
                }
                if (product.customerVisit) {
                    type = TYPE_CUSTOM_HOME;
                }
            }
            intent.putExtra("type", type);
            // The current selection is read back in initValue and handed to the adapter as the
            // default address in loadData.
            if (selectedAddress != null) {
                intent.putExtra("address", selectedAddress);
            }
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Always opens in TYPE_ARTISAN_HOME mode, which loads the user's own address list; an empty
     * productId starts nothing.
     */
    public static void startSelectSingleServiceAddress(Activity context, String productId, String reserveTime, String selectedAddressId, int requestCode) {
        if (!StringUtil.isEmpty(productId)) {
            Intent intent = new Intent(context, OrderAddressChooseActivity.class);
            intent.putExtra("productId", productId);
            intent.putExtra("reserveTime", reserveTime);
            int type = TYPE_ARTISAN_HOME;
            intent.putExtra("type", type);
            // Only the id is known here, so an Address holding just address_id is sent as the
            // preselected address.
            if (!StringUtil.isEmpty(selectedAddressId)) {
                Address selectedAddress = new Address();
                selectedAddress.address_id = selectedAddressId;
                intent.putExtra("address", selectedAddress);
            }
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Separate request codes for the manage and add screens; onActivityResult handles both the
     * same way.
     */
    private static final int REQUEST_MANAGE_ADDRESS = 0x65;
    private static final int REQUEST_ADD_ADDRESS = 0x66;

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.function)
    TextView function;

    @Bind(R.id.satv_type)
    ServiceAddressTypeView satvType;
    @Bind(R.id.tv_artisan_store_note)
    TextView tvArtisanStoreNote;
    @Bind(R.id.v_empty)
    View vEmpty;
    @Bind(R.id.btn_add_new_address)
    Button btnAddNewAddress;

    @Bind(R.id.rv_address)
    RecyclerView rvAddress;

    private OrderAddressAdapter mAdapter;

    /**
     * Studio address lists from the server; the adapter gets mStudioList first and mUnStudioList
     * second. Both null means not yet loaded, which is what makes loadArtisanAddress send a
     * request.
     */
    private List<ServiceAddress> mUnStudioList;
    private List<ServiceAddress> mStudioList;

    /**
     * Cached user addresses: null means not loaded or dropped by onActivityResult, non-null lets
     * getUserAddressList redraw without a request. Its size also drives the ten-address limit in
     * addNewAddress.
     */
    private List<Address> mUseraddresses;
    /**
     * Set on the first call to showEmptyAddress and null until then, which is why
     * setAsavAddressData and setAlwavAddressData check it before hiding it.
     */
    private ViewStub mVsDefault;
    private ImageView mIvDefault;
    private TextView mTvDefault;

    /**
     * HTML note from the studio response, shown above the list only when non-empty.
     */
    private String mDesc;

    private String productId;
    private String serviceTime;
    private int addressType;//0通用 1工作室地址 2用户地址 3两种都可以
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_CUSTOM_HOME = 1;
    private static final int TYPE_ARTISAN_HOME = 2;
    private static final int TYPE_BOTH = 3;

    /**
     * Preselected address from the launching intent, or null when none was passed.
     */
    private Address mSelectedAddress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_address_choose);
        ButterKnife.bind(this);

        // initView must run first: it reads addressType and creates mAdapter, and loadData relies
        // on both as well as on the extras initValue reads.
        initView();

        initValue();
        loadData();
    }

    /**
     * Hands the preselection to the adapter before any data arrives, then picks the source by
     * mode: TYPE_NORMAL and TYPE_ARTISAN_HOME load user addresses, while TYPE_CUSTOM_HOME loads
     * studio addresses.
     */
    private void loadData() {
        mAdapter.setDefaultAddress(mSelectedAddress);
        switch (addressType) {
            case TYPE_NORMAL:
                getUserAddressList();
                break;
            case TYPE_CUSTOM_HOME:
                loadArtisanAddress();
                break;
            case TYPE_ARTISAN_HOME:
                getUserAddressList();
                break;
            case TYPE_BOTH:
                // In TYPE_BOTH, a preselected address with a non-empty service_address_type opens
                // on the studio side with the user-address controls hidden. Anything else,
                // including no preselection, opens on the user side.
                if (mSelectedAddress != null && !StringUtil.isEmpty(mSelectedAddress.service_address_type)) {
                    satvType.setSelected(true);
                    tvArtisanStoreNote.setVisibility(View.GONE);
                    btnAddNewAddress.setVisibility(View.GONE);
                    vEmpty.setVisibility(View.GONE);
                    function.setVisibility(View.GONE);
                    loadArtisanAddress();
                } else {
                    satvType.setSelected(false);
                    tvArtisanStoreNote.setVisibility(View.GONE);
                    btnAddNewAddress.setVisibility(View.VISIBLE);
                    vEmpty.setVisibility(View.VISIBLE);
                    getUserAddressList();
                }
                break;
        }
    }

    private void initValue() {
        productId = getIntent().getStringExtra("productId");
        serviceTime = getIntent().getStringExtra("reserveTime");
        mSelectedAddress = (Address) getIntent().getSerializableExtra("address");
    }


    /**
     * Requests only when neither list is cached and otherwise redraws from the cache. A response
     * with both lists null leaves them null, so the next call requests again. The progress shown
     * here is dismissed in both callbacks.
     */
    private void loadArtisanAddress() {
        if (mUnStudioList == null && mStudioList == null) {
            Map<String, String> param = NetUtils.getCommonMap();
            param.put("product_id", productId);
            // service_time is sent only when a reservation time was passed in.
            if (!StringUtil.isEmpty(serviceTime)) {
                param.put("service_time", serviceTime);
            }

            ArtisanRequest addressRequest = RTHttpClient.create(ArtisanRequest.class);
            Utils.showEmptyProgress(this);
            addressRequest.getServiceAddress(param, new AbstractCallback<ServiceAddresssResponse>() {
                @Override
                public void ok(ServiceAddresssResponse serviceAddresssResponse, Response response) {
                    Utils.dismissProgress();
                    // A null body, or one where both lists are null, shows the empty state. A response
                    // where only one list is null still goes on and is treated as data.
                    if (null == serviceAddresssResponse || (null == serviceAddresssResponse.studio_list && null == serviceAddresssResponse.unavailable_studio_list)) {
                        showEmptyAddress(R.string.no_studio_address_default_state);
                    } else {
                        mUnStudioList = serviceAddresssResponse.unavailable_studio_list;
                        mStudioList = serviceAddresssResponse.studio_list;
                        mDesc = serviceAddresssResponse.desc;

                        setAsavAddressData();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    Utils.dismissProgress();
                }
            });
        } else {
            setAsavAddressData();
        }
    }

    /**
     * Returns the cached list when present. Otherwise it asks the V3 endpoint, sending the product
     * under the key productId rather than the product_id key the studio request uses.
     */
    private void getUserAddressList() {
        if (mUseraddresses != null) {
            setAlwavAddressData();
        } else {
            Map<String, String> param = NetUtils.getNewCommonMap();
            param.put("productId", productId);

            AddressRequest addressRequest = RTHttpClient.create(AddressRequest.class, Config.ROOT_V3_URL);
            Utils.showEmptyProgress(this);
            addressRequest.user_address_list(param, new AbstractCallback<AddressListResponse>() {
                @Override
                public void ok(AddressListResponse userAddressResponse, Response response) {
                    Utils.dismissProgress();
                    // A null body only dismisses the progress. A body without data or resultList
                    // shows the empty state without caching anything, so a later call requests
                    // again.
                    if (userAddressResponse != null) {
                        if (userAddressResponse.data != null && userAddressResponse.data.resultList != null) {
                            mUseraddresses = userAddressResponse.data.resultList;
                            setAlwavAddressData();
                        } else {
                            showEmptyAddress(R.string.no_address_default_state);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    Utils.dismissProgress();
                    // Unlike the studio request, a failure here also shows the error message as a
                    // toast.
                    Toast.makeText(OrderAddressChooseActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Deprecated
    private void loadUserAddress() {
        if (mUseraddresses != null) {
            setAlwavAddressData();
        } else {
            Map<String, String> param = NetUtils.getCommonMap();
            param.put("product_id", productId);
            param.put("size", Integer.toString(10));
            param.put("offset", "0");

            OrderPayRequest orderPayRequest = RTHttpClient.create(OrderPayRequest.class);
            Utils.showEmptyProgress(this);
            orderPayRequest.get_addresses(param, new AbstractCallback<UserAddressResponse>() {
                @Override
                public void ok(UserAddressResponse userAddressResponse, Response response) {
                    Utils.dismissProgress();
                    // Only a successful response is used; a failed or null body leaves the screen
                    // as it was.
                    if (userAddressResponse != null && userAddressResponse.isSuccess()) {
                        if (userAddressResponse.addresses != null) {
                            mUseraddresses = userAddressResponse.addresses;
                            setAlwavAddressData();
                        } else {
                            showEmptyAddress(R.string.no_address_default_state);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    Utils.dismissProgress();
                }
            });
        }
    }

    /**
     * The ViewStub is inflated on the first call only. The image and text views are looked up
     * afterwards because they exist only in the inflated layout. Later calls reuse them and just
     * change the text, for example from the studio message to the user-address message.
     */
    private void showEmptyAddress(int resId) {
        if (mVsDefault == null) {
            mVsDefault = (ViewStub) findViewById(R.id.vs_default_state);
            mVsDefault.inflate();
            mIvDefault = (ImageView) findViewById(R.id.iv_default_state);
            mTvDefault = (TextView) findViewById(R.id.tv_default_state);
        }
        if (mVsDefault.getVisibility() != View.VISIBLE) {
            mVsDefault.setVisibility(View.VISIBLE);
        }
        rvAddress.setVisibility(View.GONE);
        mIvDefault.setImageResource(R.drawable.img_lost_noaddress);
        mTvDefault.setText(resId);
    }

    private void setAsavAddressData() {
        // Empty means both lists are null or empty. A single non-empty list, for example 0
        // available and 3 unavailable studios, still shows the list.
        if ((mUnStudioList == null || mUnStudioList.isEmpty()) && (mStudioList == null || mStudioList.isEmpty())) {
            showEmptyAddress(R.string.no_studio_address_default_state);
            tvArtisanStoreNote.setVisibility(View.GONE);
        } else {
            if (mVsDefault != null) {
                mVsDefault.setVisibility(View.GONE);
            }
            rvAddress.setVisibility(View.VISIBLE);
            // The note is only made visible here, never hidden; callers hide it before loading.
            if (!StringUtil.isEmpty(mDesc)) {
                tvArtisanStoreNote.setVisibility(View.VISIBLE);
                tvArtisanStoreNote.setText(Html.fromHtml(mDesc));
            }
            mAdapter.setData(mStudioList, mUnStudioList);
        }
    }

    /**
     * Requires mUseraddresses to be non-null. Both callers reach this only after assigning or
     * checking the list; a null resultList from the server shows the empty state instead.
     */
    private void setAlwavAddressData() {
        // An empty cached list stays cached, so every redraw from the cache shows the empty state
        // again until onActivityResult drops it.
        if (mUseraddresses.isEmpty()) {
            showEmptyAddress(R.string.no_address_default_state);
        } else {
            if (mVsDefault != null) {
                mVsDefault.setVisibility(View.GONE);
            }
            rvAddress.setVisibility(View.VISIBLE);
            mAdapter.setData(mUseraddresses);
        }
    }

    @OnClick(R.id.function)
    void toManageAddress() {
        AddressListActivity.startManage(this, REQUEST_MANAGE_ADDRESS);
    }

    @OnClick(R.id.btn_add_new_address)
    void addNewAddress() {
        // Caps the user at 10 addresses. With 10 cached, a dialog quoting the limit is shown
        // instead of the add screen; with 9, or when the list has not loaded yet, the add screen
        // opens.
        if (mUseraddresses != null && mUseraddresses.size() >= 10) {
            new MaterialDialog.Builder(this).title(getString(R.string.max_addresses_reached, 10))
                    .positiveText(android.R.string.ok)
                    .positiveColor(getResources().getColor(R.color.dialog_color))
                    .show();
        } else {
            // Records an analytics event before opening the add screen.
            MobclickAgent.onEvent(this, "addAddress");
            AddAddressActivity.stratAddAddress(this, REQUEST_ADD_ADDRESS);
        }
    }

    /**
     * Called by the adapter when an address row is tapped. The address goes back as the "address"
     * extra with RESULT_OK and the screen closes; a null address is ignored and the screen stays
     * open.
     */
    private OrderAddressAdapter.OnStoreAddressClickListener listener = new OrderAddressAdapter.OnStoreAddressClickListener() {
        @Override
        public void onClick(Address address) {
            if (address != null) {
                LogUtils.e(new Gson().toJson(address));
                Intent intent = new Intent();
                intent.putExtra("address", address);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    private void initView() {
        title.setText("选择服务地址");
        // addressType is read here rather than in initValue because the visibility switch below
        // needs it; a missing extra gives TYPE_NORMAL.
        addressType = getIntent().getIntExtra("type", 0);

        // The manage action is shown by default and then hidden per mode below.
        function.setText(R.string.label_manage);
        function.setVisibility(View.VISIBLE);
        switch (addressType) {
            case TYPE_NORMAL:
                satvType.setVisibility(View.GONE);
                tvArtisanStoreNote.setVisibility(View.GONE);
                vEmpty.setVisibility(View.VISIBLE);
                btnAddNewAddress.setVisibility(View.VISIBLE);
                function.setVisibility(View.VISIBLE);
                break;
            case TYPE_CUSTOM_HOME:
                tvArtisanStoreNote.setVisibility(View.GONE);
                btnAddNewAddress.setVisibility(View.GONE);
                vEmpty.setVisibility(View.GONE);
                function.setVisibility(View.GONE);
                satvType.setVisibility(View.GONE);
                break;
            case TYPE_ARTISAN_HOME:
                satvType.setVisibility(View.GONE);
                tvArtisanStoreNote.setVisibility(View.GONE);
                vEmpty.setVisibility(View.VISIBLE);
                btnAddNewAddress.setVisibility(View.VISIBLE);
                function.setVisibility(View.VISIBLE);
                break;
            // TYPE_BOTH only reveals the selector here; loadData sets the other views according to
            // the starting side.
            case TYPE_BOTH:
                satvType.setVisibility(View.VISIBLE);
                break;
        }

        mAdapter = new OrderAddressAdapter();
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.setAdapter(mAdapter);

        mAdapter.setOnStoreAddressClickListener(listener);

        // Switching the selector reloads the matching source. Both loaders reuse their caches, so
        // once each list has loaded, toggling redraws without new requests.
        satvType.setOnServiceTypeChangedListener(new cn.cyrilin.widget.ServiceAddressTypeView.OnServiceTypeChangedListener() {
            @Override
            public void onSelected(boolean isArtisanHome) {
                if (isArtisanHome) {//工作室地址
                    tvArtisanStoreNote.setVisibility(View.GONE);
                    btnAddNewAddress.setVisibility(View.GONE);
                    vEmpty.setVisibility(View.GONE);
                    function.setVisibility(View.GONE);
                    loadArtisanAddress();
                } else {
                    tvArtisanStoreNote.setVisibility(View.GONE);
                    vEmpty.setVisibility(View.VISIBLE);
                    btnAddNewAddress.setVisibility(View.VISIBLE);
                    function.setVisibility(View.VISIBLE);
                    getUserAddressList();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add and manage screens can change the saved addresses, so the cache is dropped
        // and the list fetched again. The result code is not checked, so this also happens when
        // the user backs out.
        switch (requestCode) {
            case REQUEST_ADD_ADDRESS:
            case REQUEST_MANAGE_ADDRESS:
                if (mUseraddresses != null) {
                    mUseraddresses.clear();
                    mUseraddresses = null;
                }
                getUserAddressList();
                break;
        }
    }
}
