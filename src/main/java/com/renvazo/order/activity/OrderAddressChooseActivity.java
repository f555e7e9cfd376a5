/*
 * Lets the user pick a service or delivery address for an order and hands it back to the caller,
 * either as an activity result or as an AddressEvent on the default EventBus. The launcher packs
 * the allowed modes (user home, shop, or both) into one integer type. loadData uses that type to
 * choose which list to load, and the presenter fills the shared lists through the update callbacks
 * before the adapter is told to redraw. The three lists are the adapter's own backing data, so
 * they are always cleared and refilled in place rather than replaced. Add and edit screens report
 * back through onActivityResult, which either reloads a list or finishes with the chosen address.
 */
package com.renvazo.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.adapter.OnAddressListener;
import com.renvazo.address.event.AddressEvent;
import com.renvazo.address.model.ShopAddressData;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.address.model.ShopAddressEntity;
import com.renvazo.base.checkout.ShopInfo;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.order.R;
import com.renvazo.order.adapter.OrderAddressAdapter;
import com.renvazo.order.presenter.OrderAddressPresenter;
import com.renvazo.order.presenter.contract.OrderAddressContract;
import com.renvazo.order.widget.ServiceAddressTypeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderAddressChooseActivity extends SuperBaseActivity<OrderAddressPresenter>
        implements OrderAddressContract.View{

    /**
     * onActivityResult treats 17 and 18 the same way, reloading the user list; 19 comes back from
     * the studio address editor.
     */
    private static final int REQUEST_MANAGE_ADDRESS = 17;
    private static final int REQUEST_RESERVE_ADDRESS_USER = 18;
    private static final int REQUEST_RESERVE_ADDRESS = 19;

    @BindView(com.renvazo.order.R.id.title)
    TextView title;
    @BindView(com.renvazo.order.R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(com.renvazo.order.R.id.satv_type)
    ServiceAddressTypeView satvType;
    @BindView(com.renvazo.order.R.id.btn_add_new_address)
    Button btnAddNewAddress;
    @BindView(com.renvazo.order.R.id.tv_artisan_store_note)
    TextView tvArtisanStoreNote;
    @BindView(com.renvazo.order.R.id.noUsableAddressTipsTv)
    TextView noUsableAddressTipsTv;

    private OrderAddressAdapter mAdapter;
    /**
     * Drives both the visibility switch in initViewData and the choice of list in loadData; type 0
     * loads the user list just as type 2 does.
     */
    private int addressType;
    private String productId;
    /**
     * Read from the "productIdList" extra, handed to the adapter, and forwarded as "productId"
     * when a new address is added.
     */
    private String productIdList;
    private String mShopId;

    private String serviceTime;

    private List<Address> mUserAddresses = new ArrayList<>(); //用户家的地址列表
    private List<ShopAddressEntity> mUnStudioList = new ArrayList<>(); // 不提供上门做的列表
    private List<ShopAddressEntity> mStudioList = new ArrayList<>();  //上门做的列表

    /**
     * Starts as the caller's preselected address, is set to null when the user list does not hold
     * it as an available entry, and is what onBackPressed returns.
     */
    private Address mSelectedAddress = null;
    /**
     * When present, the studio list shows only an entry built from this address and the server
     * data is ignored.
     */
    private Address newShopAddress = null;  //门店或工作室

    private ImageView mIvDefault;
    private TextView mTvDefault;
    /**
     * HTML note taken from the studio response and shown in tvArtisanStoreNote only when it is
     * non-empty.
     */
    private String mDesc;
    /**
     * Stays null until the first empty state inflates it, which is why the show methods check it
     * before hiding it.
     */
    private ViewStub mVsDefault;
    private String mServiceSeq;
    private String mOrderSeq;
    private int mOrderPosition;
    /**
     * When true, a chosen address is posted as an AddressEvent instead of being returned as a
     * result.
     */
    private boolean isEventBus;

    /**
     * 沟通信息
     */
    private String contactPhone;
    private String contactImId;

    /**
     * Starts this screen for a result, or does nothing when productId is null. Optional extras are
     * added only when they are non-null, and the caller receives the result under requestCode.
     */
    public static void startSelectOrderAddress(Activity activity,
                                               String productId,
                                               boolean canUser,
                                               boolean canShop,
                                               boolean isEntity,
                                               String reserveTime,
                                               @Nullable Address address,
                                               @Nullable Address new_shop,
                                               ShopInfo shopInfo,
                                               String shopId,
                                               int requestCode) {
        if (productId == null) {
            return;
        }

        Intent in = new Intent(activity, OrderAddressChooseActivity.class);
        in.putExtra("productId", productId);
        in.putExtra("reserveTime", reserveTime);
        // 0: 无选择 1: 门店 2: 用户家 3: 两者皆可
        int type = 0;
        // The both-allowed case is tested first so that true/true gives 3; for example, canUser
        // true and canShop false gives 2.
        if (canShop && canUser) {
            type = 3;
        } else if (canUser) {
            type = 2;
        } else if (canShop) {
            type = 1;
        }
        in.putExtra("type", type);
        in.putExtra("entityProduct", isEntity);
        if (address != null) {
            in.putExtra("address", address);
        }
        if (shopId != null) {
            in.putExtra("shop_id", shopId);
        }
        if (new_shop != null) {
            in.putExtra("KEY_NEW_SHOP_ADDRESS_", new_shop);
        }
        if (shopInfo != null) {
            // The shop's id is stored as the contact IM id, and the shop mobile as the contact
            // phone. Together they decide whether the no-usable-address tip can appear.
            in.putExtra("contact_im_id", shopInfo.shopId);
            in.putExtra("contact_phone", shopInfo.shopMobile);
        }
        activity.startActivityForResult(in, requestCode);

    }

    @Override
    public int setContentViewId() {
        return com.renvazo.order.R.layout.activity_order_address_choose;
    }

    @Override
    protected void initBundleData(Bundle extras) {

        // Reads the launching intent's extras instead of the extras argument; the entity flag
        // chooses between the delivery-address and service-address titles.
        boolean isEntity = getIntent().getBooleanExtra("entityProduct", false);
        title.setText(isEntity ? "选择收货地址" : "选择服务地址");

        addressType = getIntent().getIntExtra("type", 0);
        productId = getIntent().getStringExtra("productId");
        mShopId = getIntent().getStringExtra("shop_id");
        productIdList = getIntent().getStringExtra("productIdList");
        serviceTime = getIntent().getStringExtra("reserveTime");
        // Both address extras go through Serializable, so Address has to stay Serializable for
        // this round trip.
        mSelectedAddress = (Address) getIntent().getSerializableExtra("address");
        newShopAddress = (Address)getIntent().getSerializableExtra("KEY_NEW_SHOP_ADDRESS_");
        mOrderSeq = getIntent().getStringExtra("order_seq");
        mServiceSeq = getIntent().getStringExtra("service_seq");
        mOrderPosition = getIntent().getIntExtra("_key_order_index", 0);
        isEventBus = getIntent().getBooleanExtra("eventBus", false);
        contactImId = getIntent().getStringExtra("contact_im_id");
        contactPhone = getIntent().getStringExtra("contact_phone");

        // productId feeds the presenter and the studio-address query, so without it the screen
        // closes straight away.
        if (StringUtil.isEmpty(productId)) {
            LogUtils.e("ProductId is empty !!!");
            finish();
            return;
        }
    }

    @Override
    protected OrderAddressPresenter initInject() {
        return new OrderAddressPresenter(this);
    }

    @Override
    protected void initViewData() {

        // The presenter gets the product and service seq before any load runs.
        mPresenter.setProductId(productId);
        mPresenter.setServiceSeq(mServiceSeq);
        // The mode toggle is visible only for type 3, and the add button is shown for the
        // home-capable types 0 and 2. For type 3 the note and button are set later by loadData,
        // depending on the preselected mode.
        switch (addressType) {
            case 0:
                satvType.setVisibility(View.GONE);
                //添加门店地址提示
                tvArtisanStoreNote.setVisibility(View.GONE);
                btnAddNewAddress.setVisibility(View.VISIBLE);
                break;
            case 1:
                //添加门店地址提示
                tvArtisanStoreNote.setVisibility(View.GONE);
                btnAddNewAddress.setVisibility(View.GONE);
                satvType.setVisibility(View.GONE);
                break;
            case 2:
                satvType.setVisibility(View.GONE);
                //添加门店地址提示
                tvArtisanStoreNote.setVisibility(View.GONE);
                btnAddNewAddress.setVisibility(View.VISIBLE);
                break;
            case 3:
                satvType.setVisibility(View.VISIBLE);
                break;
        }

        // The adapter keeps references to the three lists, so later clear/addAll calls followed by
        // notifyDataSetChanged are all that updates the display.
        mAdapter = new OrderAddressAdapter(rvAddress, this, mUserAddresses, mUnStudioList, mStudioList);
        mAdapter.setProductId(productId, productIdList, mShopId);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.setAdapter(mAdapter);

        //无可用地址时，提示文案显示
        SpannableStringBuilder style = new SpannableStringBuilder("暂无可服务地址，请添加新地址，或" + "联系店铺");
        style.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.cl_be865d)),
                "暂无可服务地址，请添加新地址，或".length(), ("暂无可服务地址，请添加新地址，或" + "联系店铺").length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noUsableAddressTipsTv.setText(style);
        // Opens the contact dialog through the router. The IM id and phone are added only when
        // non-empty, so a dialog with no contact data receives only the context and artisan id.
        noUsableAddressTipsTv.setOnClickListener(v -> {
            Map<String,Object> params = new HashMap<>();
            params.put("context",this);
            params.put("artisanId",mShopId);
            if (EmptyUtils.isNotEmpty(contactImId)) {
                params.put("imUserId", contactImId);
            }

            if (EmptyUtils.isNotEmpty(contactPhone)) {
                params.put("artisanMobile", contactPhone);
            }

            HRouter.action(Utils.action("action/contact/artisan/dialog"), params);
        });
    }

    @Override
    protected void setViewListener() {
        // A null pick is ignored, and a pick with no buyer name or mobile is refused with an
        // error. Otherwise the address goes out as an event or as a result; order_seq and
        // service_seq are added only when non-empty, while the order index is always included.
        mAdapter.setOnAddressClickListener(address -> {

            if (address == null) return;

            if (StringUtil.isAnyEmpty(address.buyerName, address.buyerMobile)) {
                showError("请输入预约人信息");
                return;
            }

            if (isEventBus) {
                EventBus.getDefault().post(new AddressEvent(address));
                finish();
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("address", address);
            if(StringUtil.isNotEmpty(mOrderSeq)){
                intent.putExtra("order_seq",mOrderSeq);
            }
            if(StringUtil.isNotEmpty(mServiceSeq)){
                intent.putExtra("service_seq",mServiceSeq);
            }
            intent.putExtra("_key_order_index", mOrderPosition);
            setResult(RESULT_OK, intent);
            finish();
        });


        mAdapter.setOnAddressListener(new OnAddressListener() {
            @Override
            public void onDelete(Address address) {
                showDeleteAddressDialog(address);
            }

            @Override
            public void onSetDefault(Address address) {
                // Skips addresses that are null or already default. A non-empty notLegalDes is
                // shown as a toast and blocks the change; otherwise the flag is set locally before
                // the presenter sends the update.
                if (address == null || address.is_default) return;
                if (StringUtil.isNotEmpty(address.notLegalDes)){
                    ToastUtil.show(OrderAddressChooseActivity.this,address.notLegalDes);
                    return;
                }
                address.is_default = true;
                mPresenter.updateAddress(address);
            }
        });

        // Switching modes swaps the loaded list; only the home mode shows the add button.
        satvType.setOnServiceTypeChangedListener(new ServiceAddressTypeView.OnServiceTypeChangedListener() {
            @Override
            public void onSelectedUserHome() {
                tvArtisanStoreNote.setVisibility(View.GONE);
                btnAddNewAddress.setVisibility(View.VISIBLE);
                loadUserAddressList();
            }

            @Override
            public void onSelectedShop() {
                tvArtisanStoreNote.setVisibility(View.GONE);
                btnAddNewAddress.setVisibility(View.GONE);
                loadArtisanAddress(null);
            }
        });
    }

    /**
     * The adapter is told about the preselected address before any list loads. For type 3 the
     * preselected address decides the mode: null or a home address loads the user list, anything
     * else selects the shop side.
     */
    @Override
    public void loadData() {
        mAdapter.setDefaultAddress(mSelectedAddress);
        switch (addressType) {
            case 0:
            case 2:
                loadUserAddressList();
                break;
            case 1:
                loadArtisanAddress(null);
                break;
            case 3:
                if (mSelectedAddress == null || mSelectedAddress.isHome()) {
                    satvType.setSelected(false);
                    //添加门店地址提示
                    tvArtisanStoreNote.setVisibility(View.GONE);
                    btnAddNewAddress.setVisibility(View.VISIBLE);
                    loadUserAddressList();
                } else {
                    satvType.setSelected(true);
                    //添加门店地址提示
                    tvArtisanStoreNote.setVisibility(View.GONE);
                    btnAddNewAddress.setVisibility(View.GONE);
                    loadArtisanAddress(null);
                }
                break;
        }
    }

    /**
     * Clears all three lists and redraws before the request so stale items vanish while it is
     * pending. selectAddress travels through the presenter and returns to
     * updateAddressListForServiceViewData so its buyer details can be merged in.
     */
    private void loadArtisanAddress(Address selectAddress){
        // The no-usable-address tip belongs to the user list only, so it is hidden in shop mode.
        noUsableAddressTipsTv.setVisibility(View.GONE);
        mStudioList.clear();
        mUnStudioList.clear();
        mUserAddresses.clear();
        mAdapter.setTypeUser(false);
        mAdapter.notifyDataSetChanged();
        mPresenter.getAddressListForService(productId, serviceTime, selectAddress);
    }

    @Override
    public void updateAddressListForServiceViewDataFailure() {
        showEmptyAddress(R.string.no_studio_address_default_state);
    }

    /**
     * 刷新服务地址列表
     * @param data 服务地址
     * @param selectAddress 选中的地址
     */
    @Override
    public void updateAddressListForServiceViewData(ShopAddressData data, Address selectAddress) {

        // Only the studio list is cleared here; the unavailable list relies on loadArtisanAddress
        // having already emptied it.
        mStudioList.clear();
        // Returns early, so a supplied shop address skips the empty state, the note, the city and
        // the single-address shortcut.
        if (newShopAddress != null) {  // 选择新地址
            ShopAddressEntity entity = new ShopAddressEntity();
            entity.address = newShopAddress.address;
            entity.setAddress_id(newShopAddress.addressId);
            entity.buyerMobile = newShopAddress.buyerMobile;
            entity.buyerName = newShopAddress.buyerName;
            entity.available = true;
            mStudioList.add(entity);
            mAdapter.setTypeUser(false);
            mAdapter.notifyDataSetChanged();
            return;
        }

        // Ids are matched case-insensitively, and only the first match takes the buyer name and
        // mobile from selectAddress.
        if (data.studio_list != null && !data.studio_list.isEmpty()) {
            mStudioList.addAll(data.studio_list);
            if (selectAddress != null) {
                for (ShopAddressEntity entity : mStudioList) {
                    if (entity.getAddressId().equalsIgnoreCase(selectAddress.addressId)) {
                        entity.buyerName = selectAddress.buyerName;
                        entity.buyerMobile = selectAddress.buyerMobile;
                        break;
                    }
                }
            }
        }
        if (data.unavailable_studio_list != null && !data.unavailable_studio_list.isEmpty()) {
            mUnStudioList.addAll(data.unavailable_studio_list);
            if (selectAddress != null) {
                for (ShopAddressEntity entity : mUnStudioList) {
                    if (entity.getAddressId().equalsIgnoreCase(selectAddress.addressId)) {
                        entity.buyerName = selectAddress.buyerName;
                        entity.buyerMobile = selectAddress.buyerMobile;
                        break;
                    }
                }
            }
        }

        //只有一个可用地址时，跳转到地址编辑界面
        if(addressType == 1 &&
                EmptyUtils.isNotEmpty(mStudioList) &&
                mStudioList.size() == 1 &&
                EmptyUtils.isEmpty(mUnStudioList)) {
            // Runs only in shop-only mode with exactly one available and no unavailable address.
            // The editor's answer returns as REQUEST_RESERVE_ADDRESS, and if it comes back with no
            // data under the same condition, onActivityResult closes this screen.
            ShopAddressEntity entity = mStudioList.get(0);
            Intent intent = new Intent(this, HRouter.getActivityName(Utils.open("app/address/update")));
            Address address = entity.getUserAddress();
            address.setCityDesc(mAdapter.getCity());
            intent.putExtra("address", address);
            startActivityForResult(intent, REQUEST_RESERVE_ADDRESS);
        }

        // The description and city are stored only when at least one entry exists; otherwise the
        // studio empty state is shown.
        if (mStudioList.isEmpty() && mUnStudioList.isEmpty()) {
            showEmptyAddress(R.string.no_studio_address_default_state);
        } else {
            mDesc = data.desc;
            if (StringUtil.isNotEmpty(data.city)) {
                mAdapter.setCityName(data.city);
            }
            setAsavAddressData();
        }
        mAdapter.setTypeUser(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateUserAddressListViewData(List<Address> userAddresses) {
        // The studio lists are cleared as well, so in user mode the adapter holds only the user
        // addresses.
        mStudioList.clear();
        mUnStudioList.clear();
        mUserAddresses.clear();
        noUsableAddressTipsTv.setVisibility(View.GONE);

        if(EmptyUtils.isNotEmpty(userAddresses)){
            mUserAddresses.addAll(userAddresses);
            setAlwavAddressData();

            Address selected = null;
            boolean allUnavailable = true;

            // Null entries are skipped. allUnavailable stays true only if no non-null entry is
            // available, and selected ends up as the last entry whose id matches the preselected
            // one.
            for(Address address:userAddresses){
                if(address == null){
                    continue;
                }
                if(address.available){
                    allUnavailable = false;
                }
                if(mSelectedAddress != null && EmptyUtils.isNotEmpty(mSelectedAddress.addressId)){
                    if(mSelectedAddress.addressId.equalsIgnoreCase(address.addressId)){
                        selected = address;
                    }
                }
            }

            // 未有选中地址、选中地址不可用、地址全部不可用时,选中地址为空
            if(selected == null || !selected.available){
                mSelectedAddress = null;
            }

            // 有沟通信息且所有地址均不可用时，弹出底部地址提示
            if(allUnavailable && (EmptyUtils.isNotEmpty(contactPhone) || EmptyUtils.isNotEmpty(contactImId))){
                noUsableAddressTipsTv.setVisibility(View.VISIBLE);
            }
        } else {
            // A null or empty response shows the same empty state as a failed load.
            showEmptyAddress(R.string.no_address_default_state);
        }

        mAdapter.setTypeUser(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateUserAddressFailureViewData() {
        showEmptyAddress(R.string.no_address_default_state);
    }

    /**
     * Same clear-then-request order as loadArtisanAddress, but the adapter is switched to user
     * mode.
     */
    private void loadUserAddressList() {
        mStudioList.clear();
        mUnStudioList.clear();
        mUserAddresses.clear();
        mAdapter.setTypeUser(true);
        mAdapter.notifyDataSetChanged();
        mPresenter.loadUserAddressList();
    }

    /**
     * Returns if the screen is already destroyed, because presenter callbacks can arrive after
     * that. The stub is inflated only once, and its inner views are looked up after inflation.
     * Later setVisibility calls on the stub apply to the inflated view.
     */
    private void showEmptyAddress(int textResId) {
        if (isDestroyed) {
            return;
        }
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

        mIvDefault.setImageResource(R.drawable.icon_empty_content);
        mTvDefault.setText(textResId);
    }

    /**
     * Repeats the emptiness check so it can be called on its own. The note is shown only when
     * mDesc is non-empty, and Html.fromHtml renders its markup.
     */
    private void setAsavAddressData() {

        //如果预约上门和不提供地址都不显示了，则显示空任务
        if (mUnStudioList.isEmpty() && mStudioList.isEmpty()) {
            showEmptyAddress(R.string.no_studio_address_default_state);
            tvArtisanStoreNote.setVisibility(View.GONE);
            return;
        }

        if (mVsDefault != null) {
            mVsDefault.setVisibility(View.GONE);
        }

        if(rvAddress != null){
            rvAddress.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isNotEmpty(mDesc)) {
            tvArtisanStoreNote.setVisibility(View.VISIBLE);
            tvArtisanStoreNote.setText(Html.fromHtml(mDesc));
        }
    }

    /**
     * Swaps the empty state for the list when there is at least one user address.
     */
    private void setAlwavAddressData() {

        //如果列表数据为空，则显示空任务
        if (mUserAddresses.isEmpty()) {
            showEmptyAddress(R.string.no_address_default_state);
            return;
        }

        if (mVsDefault != null) {
            mVsDefault.setVisibility(View.GONE);
        }

        rvAddress.setVisibility(View.VISIBLE);
    }

    @OnClick(com.renvazo.order.R.id.btn_add_new_address)
    void addNewAddress(){

        // User addresses are capped at 10; at the cap, a dialog whose title is formatted with 10
        // replaces the editor.
        if (mUserAddresses != null && mUserAddresses.size() >= 10) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.max_addresses_reached, 10))
                    .positiveText(android.R.string.ok)
                    .positiveColorRes(R.color.dialog_color)
                    .show();
            return;
        }

        // The editor's result returns as REQUEST_MANAGE_ADDRESS, which reloads the user list.
        Bundle bundle = new Bundle();
        if(productIdList != null){
            bundle.putString("productId", productIdList);
        }
        if(mShopId != null){
            bundle.putString("shop_id", mShopId);
        }
        HRouter.startActivityForResult(this, Utils.open("app/address/add/edit"), REQUEST_MANAGE_ADDRESS, bundle);
    }

    /**
     * The presenter deletes the address only when the positive button is pressed; cancelling
     * changes nothing.
     */
    public void showDeleteAddressDialog(final Address address) {
        new MaterialDialog.Builder(this)
                .title(R.string.is_delete_current_address)
                .positiveText(R.string.confirm_delete)
                .positiveColorRes(R.color.dialog_color)
                .negativeText(R.string.undelete)
                .negativeColorRes(R.color.dialog_color)
                .onPositive((dialog, which) ->
                        mPresenter.deleteAddress(address))
                .show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never checked, so requests 17 and 18 reload the user list even if the
        // editor was cancelled.
        switch (requestCode){
            case REQUEST_MANAGE_ADDRESS:
            case REQUEST_RESERVE_ADDRESS_USER:
                //重新刷新收货地址列表
                loadUserAddressList();
                break;
            case REQUEST_RESERVE_ADDRESS:
                // With no data, the screen also finishes when the single-studio shortcut opened
                // the editor, because that address was the only choice.
                if(data == null){
                    if(addressType == 1 &&
                       EmptyUtils.isNotEmpty(mStudioList) &&
                       mStudioList.size() == 1 &&
                       EmptyUtils.isEmpty(mUnStudioList)) {
                        finish();
                    }
                    return;
                }

                Address address = (Address) data.getSerializableExtra("address");
                if(address == null){
                    return;
                }

                // Complete buyer details are returned the same way as a list tap. Otherwise the
                // studio list is reloaded with this address, so its name and mobile are merged
                // into the matching entry.
                if(StringUtil.isNotEmpty(address.buyerName) &&
                   StringUtil.isNotEmpty(address.buyerMobile)) {
                    if(isEventBus){
                        EventBus.getDefault().post(new AddressEvent(address));
                        finish();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("address",address);
                    if(StringUtil.isNotEmpty(mOrderSeq)){
                        intent.putExtra("order_seq",mOrderSeq);
                    }
                    if(StringUtil.isNotEmpty(mServiceSeq)){
                        intent.putExtra("service_seq",mServiceSeq);
                    }
                    intent.putExtra("_key_order_index",mOrderPosition);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    loadArtisanAddress(address);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this);
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK, carrying mSelectedAddress, which may be null if it was cleared
        // as unavailable.
        Intent intent = new Intent();
        intent.putExtra("address", mSelectedAddress);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * The single-artisan submit page's form: the product's visit flags give the modes (artisanVisit:
     * the user's home, customerVisit: the shop).
     */
    public static void startSelectOrderAddress(Activity activity, com.renvazo.base.product.domain.ProductDetail product,
                                               String reserveTime, @Nullable Address address, int requestCode) {
        // A null product starts nothing. Otherwise the product is treated as a non-entity product
        // with no shop address, shop info or shop id, so the contact tip never has contact data.
        if (product != null) {
            startSelectOrderAddress(activity, product.productId, product.artisanVisit, product.customerVisit, false,
                    reserveTime, address, null, null, null, requestCode);
        }
    }
}
