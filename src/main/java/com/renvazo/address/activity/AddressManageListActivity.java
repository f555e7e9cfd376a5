/*
 * Shows the signed-in user's saved addresses, lets them delete one, mark one as default or add a
 * new one, and can hand a chosen address back to the caller. The presenter from initInject reloads
 * the list on every onResume. Results arrive either through updateLoadUserAddressListViewData or
 * as an EventBus AddressListData. Both paths refill mData, the list handed to the adapter, then
 * call notifyDataSetChanged. The address_mode extra picks the title and page tracking and is
 * forwarded to the adapter and the add screen. The district-lookup callbacks all end in
 * buildResult, which publishes the address and finishes with RESULT_OK.
 */
package com.renvazo.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.DistrictManager;
import com.renvazo.address.R;
import com.renvazo.address.R2;
import com.renvazo.address.adapter.AddressManagerAdapter;
import com.renvazo.address.adapter.OnAddressListener;
import com.renvazo.address.data.protocol.City;
import com.renvazo.address.model.AddressListData;
import com.renvazo.address.presenter.AddressManageListPresenter;
import com.renvazo.address.presenter.contract.AddressManageListContract;
import com.renvazo.address.utils.AddressUtils;
import com.renvazo.address.utils.CityUtils;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.base.widget.PlaceHolderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 常用地址管理
 */
public class AddressManageListActivity extends SuperBaseActivity<AddressManageListContract.Presenter> implements AddressManageListContract.View {

    /**
     * Request code for AddEditAddressActivity; onActivityResult matches it to reload the list and
     * possibly offer a city switch.
     */
    private static final int REQUEST_ADDRESS_ADD = 1;

    @BindView(R2.id.holder_view)
    PlaceHolderView mHolderView;
    @BindView(R2.id.rcy_content)
    RecyclerView rcyContent;
    @BindView(R2.id.right_ensure)
    TextView rightEnsure;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.back)
    ImageButton back;

    /**
     * Mode from the "address_mode" extra, 12 when absent. Mode 12 sets the selection title, 10
     * enables page tracking in onResume, and -1 is rewritten to 13 before the add screen opens.
     */
    private int addressMode;
    private AddressManagerAdapter mAdapter;
    private City mCityInfo;
    /**
     * Address passed in through the "address" extra; it is only checked in onBackPressed, where
     * null leads to result code 15.
     */
    private Address mAddress;
    /**
     * Cleared and refilled rather than reassigned, so the object handed to the adapter in
     * initViewData stays the one being updated.
     */
    private List<Address> mData = new ArrayList<>();

    @Override
    public int setContentViewId() {
        return R.layout.activity_address_list;
    }

    /**
     * Requires login: when logged out it asks the user to log in and starts nothing; otherwise it
     * opens the list in mode 10.
     */
    public static void start(Activity ctx) {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(ctx);
            return;
        }
        Intent it = new Intent(ctx, AddressManageListActivity.class);
        it.putExtra("address_mode", 10);
        ctx.startActivity(it);
    }

    @Override
    protected AddressManageListContract.Presenter initInject() {
        return new AddressManageListPresenter(this);
    }

    @Override
    protected void initBundleData(Bundle bndl) {

    }

    @Override
    protected void initViewData() {
        // Must run before initActionBar, which reads addressMode to pick the title, and before the
        // adapter is built with it.
        addressMode = getIntent().getIntExtra("address_mode", 12);
        mAddress = (Address) getIntent().getSerializableExtra("address");
        initActionBar();
        // If the current city code cannot be resolved, a fixed fallback city is built, so
        // mCityInfo is non-null from here on.
        mCityInfo = CityUtils.getCityObjByCode(Settings.getCurrentCityCode());
        if (mCityInfo == null) {
            mCityInfo = new City();
            mCityInfo.setCityName("北京市");
            mCityInfo.setCityCode("110100");
            mCityInfo.setLatitude(39929986.0);
            mCityInfo.setLongitude(116395645.0);
        }
        rcyContent.setLayoutManager(new LinearLayoutManager(this));
        // setViewListener dereferences mAdapter, so it relies on initViewData having built it
        // first.
        mAdapter = new AddressManagerAdapter(rcyContent, mData, addressMode);
        rcyContent.setAdapter(mAdapter);
    }

    @Override
    protected void setViewListener() {
        // Delete goes through a confirmation dialog. Set-default does nothing when the address is
        // already default, and shows notLegalDes as a toast instead when that text is present.
        mAdapter.setOnAddressListener(new OnAddressListener() {
            @Override
            public void onDelete(Address address) {
                showDeleteAddressDialog(address);
            }

            @Override
            public void onSetDefault(Address address) {
                if (address.is_default) {
                    return;
                }
                if (StringUtil.isNotEmpty(address.notLegalDes)) {
                    ToastUtil.show(AddressManageListActivity.this, address.notLegalDes);
                    return;
                }
                // The flag is set on the in-memory item before the presenter request, so the list
                // already reads it as default; the next onResume reloads from the presenter.
                address.is_default = true;
                mPresenter.userAddressSetDefault(address);
            }
        });
    }

    /**
     * An empty or null mData shows the placeholder, using the empty-content image when the network
     * is reachable and the lost-network image otherwise, offset by a third of
     * BaseApplication.height. A non-empty list hides the placeholder and shows the list.
     */
    private void checkDefaultState() {
        if (mData == null || mData.isEmpty()) {
            if (isNetOk()) {
                mHolderView.setEmptyViewData(R.drawable.icon_empty_content, R.string.no_address_default_state, BaseApplication.height / 3);
            } else {
                mHolderView.setEmptyViewData(R.drawable.img_lost_wifi, R.string.no_network_default_state, BaseApplication.height / 3);
            }
            mHolderView.setVisibility(View.VISIBLE);
            rcyContent.setVisibility(View.GONE);
        } else {
            mHolderView.setVisibility(View.GONE);
            rcyContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The positive button dials the number and closes this screen; the negative one only
     * dismisses. A missing resource while building the dialog is logged instead of thrown.
     */
    private void showDialog() {
        try {
            new MaterialDialog.Builder(this).title(R.string.allow_custom_service).positiveText(R.string.contact_custom_service).positiveColorRes(R.color.dialog_color).negativeText(R.string.no_need).negativeColorRes(R.color.dialog_color).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    Utils.makeCall(AddressManageListActivity.this, "4000000000");
                    finish();
                }
            }).show();
        } catch (Resources.NotFoundException e) {
            LogUtils.e(e.getMessage());
        }

    }

    @SuppressWarnings("WrongConstant")
    @Override
    public void updateCheckArtisanViewData(final Address address, boolean needCallDistinctId) {
        // When true, the presenter is asked for the address's district ids; when false, the
        // contact-service dialog is shown.
        if (needCallDistinctId) {
            mPresenter.loadAddressDistinct(address);
        } else {
            showDialog();
        }
    }

    @Override
    public void updateRequestAddressDistinct(final Address address, final Integer[] addressDistinct) {
        // A null or empty district array means the address is outside any service district. The
        // user must then confirm before it is returned, and cancelling leaves the screen open.
        // Otherwise the address is returned at once.
        if (addressDistinct == null || addressDistinct.length == 0) {
            new MaterialDialog.Builder(this).title(R.string.noservice_address).positiveText(R.string.nextopreate).positiveColorRes(R.color.dialog_color).negativeText(R.string.canceloperate).negativeColorRes(R.color.dialog_color).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    buildResult(address, addressDistinct, false);
                }
            }).show();
        } else {
            buildResult(address, addressDistinct, false);
        }
    }

    @Override
    public void updateLoadAddressDistinct(Address addressInfo, boolean needCallGlobal) {
        // Passes the address's own businessDistrictIds as the district array.
        buildResult(addressInfo, addressInfo.businessDistrictIds, needCallGlobal);
    }

    /**
     * Ends selection: the address is published through DistrictManager.setGlobalAddress, put into
     * the result intent under "address" with RESULT_OK, and the screen finishes. A null address
     * returns with no result set.
     */
    public void buildResult(Address address, Integer[] addressDistinct, boolean needCallGlobal) {
        if (address == null) {
            return;
        }
        // Existing ids are kept. For example, an address that already holds ids keeps them, while
        // addressDistinct is still passed to setGlobalAddress unchanged.
        if (address.businessDistrictIds == null && addressDistinct != null) {
            address.businessDistrictIds = addressDistinct;
        }
        DistrictManager.setGlobalAddress(address, addressDistinct);
        Intent intent = new Intent();
        intent.putExtra("address", address);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initActionBar() {
        title.setText(R.string.frequent_address);
        back.setImageResource(R.drawable.icon_topbar_close);
        // Mode 12 overrides the default frequent-address title with the service-address selection
        // title.
        if (addressMode == 12) {
            title.setText(R.string.select_service_address);
        }
    }

    @SuppressWarnings("WrongConstant")
    @OnClick({R2.id.add_new_address, R2.id.right_ensure})
    void addAddress() {
        // Caps the list at 10: with 10 or more entries only a notice dialog appears, and the add
        // screen does not open.
        if (mData.size() >= 10) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.max_addresses_reached, 10))
                    .positiveText(android.R.string.ok)
                    .positiveColorRes(R.color.dialog_color)
                    .show();
        } else {
            Intent it = new Intent(this, AddEditAddressActivity.class);
            // The rewrite from -1 to 13 stays in addressMode for every later call, not just this
            // intent.
            if (addressMode == -1) {
                addressMode = 13;
            }
            it.putExtra("address_mode", addressMode);
            startActivityForResult(it, REQUEST_ADDRESS_ADD);
        }
    }


    /**
     * Deletion runs only on the positive button, and the presenter receives just the addressId.
     */
    public void showDeleteAddressDialog(final Address address) {
        new MaterialDialog.Builder(this).title(R.string.is_delete_current_address).positiveText(R.string.confirm_delete).positiveColorRes(R.color.dialog_color).negativeText(R.string.undelete).negativeColorRes(R.color.dialog_color).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                mPresenter.deleteAddress(address.addressId);
            }
        }).show();
    }

    /**
     * Clears the stored last-order info unless its address still appears in mData, matched by
     * addressId. It is also cleared when logged out, when mData is null or empty, or when the
     * stored info or its address is null.
     */
    private void checkLastAddressExist() {
        if (Settings.isLoggedIn() == false || mData == null || mData.size() <= 0 || AddressUtils.getLastOrderFormInfo() == null || AddressUtils.getLastOrderFormInfo().address == null) {
            AddressUtils.saveLastOrderFormInfo(null);
            return;
        }
        for (Address address : mData) {
            if (address.addressId.equals(AddressUtils.getLastOrderFormInfo().address.addressId)) {
                return;
            }
        }
        AddressUtils.saveLastOrderFormInfo(null);
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking only happens in mode 10, but loadUserAddress runs on every resume, so
        // returning from any screen shows fresh data.
        if (addressMode == 10) {
            AppClickAgent.onPageStart("常用地址", getPreBiMap());
        }
        mPresenter.loadUserAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //新增地址返回后刷新列表，并在城市不同时提示切换城市
        if (data != null && REQUEST_ADDRESS_ADD == requestCode) {
            // The reload is requested before the returned address is checked, so it happens even
            // when the result carries no address.
            mPresenter.loadUserAddress();
            Address address = (Address) data.getSerializableExtra("address");
            if (address == null) {
                return;
            }
            // The current city's name is compared with the new address's city description. On a
            // match nothing more happens; otherwise a dialog offers switching the current city.
            String cityCode = Settings.getCurrentCityCode();
            String cityName = (String) HRouter.action(Utils.action("action/city/utils/getCityByCode"), cityCode);
            String selectCityName = address.getCityDesc();
            if(cityName.equals(selectCityName)) {
                return;
            }
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.changelocationtip2, selectCityName, selectCityName))
                    .positiveText(R.string.chok)
                    .positiveColorRes(R.color.dialog_color)
                    .negativeText(R.string.chno)
                    .negativeColorRes(R.color.dialog_color)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Accepting stores address.city as the current city code, so the event
                            // reports the new code; declining reports the unchanged one.
                            Settings.setCurrentCityCode(address.city);
                            AppClickAgent.onEvent(AddressManageListActivity.this, "200558", "city_code=" + Settings.getCurrentCityCode());
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            AppClickAgent.onEvent(AddressManageListActivity.this, "200558", "city_code=" + Settings.getCurrentCityCode());
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        // Runs for every result, including those with no data or from other requests, checking the
        // stored last-order info against the current mData.
        checkLastAddressExist();
    }

    @Override
    public void onBackPressed() {
        // A null mAddress sets result code 15 before the normal back handling.
        if (mAddress == null) {
            setResult(15);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * EventBus handler on the main thread. A null payload or null resultList leaves the list
     * empty, which shows the placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAddress(AddressListData addressListData) {
        mData.clear();
        if (addressListData != null && addressListData.resultList != null) {
            mData.addAll(addressListData.resultList);
        }
        checkDefaultState();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateLoadUserAddressListViewData(List<Address> result) {
        // A null result clears the list and shows the placeholder through checkDefaultState.
        mData.clear();
        if (result != null) {
            mData.addAll(result);
        }
        checkDefaultState();
        mAdapter.notifyDataSetChanged();
    }
}
