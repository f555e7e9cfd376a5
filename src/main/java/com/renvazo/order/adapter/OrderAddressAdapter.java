/*
 * Lists address choices for an order in one of two modes set by typeUser: the user's own addresses
 * from mAddress, or store addresses from mStudioList followed by mUnStudioList. Each row's click
 * handlers run checks in order and show a toast at the first failure: buyer name and mobile,
 * availability, and, for user rows, notLegalDes. When all pass, the handler records
 * mSelectedAddress, rebinds every row so the highlight moves, and passes the Address to
 * OnAddressClickListener. Edit and buyer-info links open an edit screen for a result on mActivity,
 * with request code 18 for user rows and 19 for store rows. An unavailable address also logs an
 * analytics event through overAreaBi.
 */
package com.renvazo.order.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.adapter.OnAddressListener;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.address.model.ShopAddressEntity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.order.R;
import com.renvazo.order.adapter.viewholder.OrderStoreAddressVh;
import com.renvazo.order.adapter.viewholder.OrderUserAddressVH;

import java.util.HashMap;
import java.util.List;

public class OrderAddressAdapter extends BaseRecyAdapter<Address, BaseViewHolder> {

    private OnAddressClickListener mOnAddressClickListener;
    /**
     * Public, and the same list reference is handed to the base adapter, so in user mode getItem
     * and getItemCount read whatever is in it at call time.
     */
    public  List<Address> mAddress;
    private List<ShopAddressEntity> mStudioList;
    private List<ShopAddressEntity> mUnStudioList;
    /**
     * Decides the mode for the whole list. True shows mAddress with user rows (view type 1); false
     * shows the two store lists (view type 0). Starts in user mode.
     */
    private boolean                 typeUser = true;
    /**
     * Shared by both modes and passed to every row's setData, so each row can compare itself with
     * the current selection.
     */
    private Address mSelectedAddress;
    /**
     * Holds the city name with the suffix applied by setCityName. It is written into store
     * addresses before they are sent to the update screen.
     */
    private String                  mCity;
    private Activity                mActivity;

    private OnAddressListener mOnAddressListener;
    /**
     * Optional extras for the user-mode edit screen, added to the intent only when non-null.
     */
    private String productIdList;
    private String mShopId;

    public void setOnAddressListener(OnAddressListener onAddressListener) {
        this.mOnAddressListener = onAddressListener;
    }

    public OrderAddressAdapter(RecyclerView recyclerView, Activity activity, List<Address> mAddress, List<ShopAddressEntity> mUnStudioList, List<ShopAddressEntity> mStudioList) {
        super(recyclerView, mAddress);
        this.mActivity = activity;
        this.mStudioList = mStudioList;
        this.mUnStudioList = mUnStudioList;
        this.mAddress = mAddress;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {

        if (viewType == 1) {
            return new OrderUserAddressVH(inflateView(parent, R.layout.item_view_order_user_address));
        } else {
            return new OrderStoreAddressVh(inflateView(parent, R.layout.item_view_order_store_address));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row in a mode shares one type, so the mode alone decides which holder
        // onCreateViewHolder builds.
        return typeUser ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Both the item type and the holder type are checked below, so an item whose type does not
        // match its holder binds nothing.
        Object item = getItem(position);

        if (item instanceof Address && holder instanceof OrderUserAddressVH) {
            final Address address = (Address) item;
            OrderUserAddressVH vh = (OrderUserAddressVH) holder;
            vh.setData(mActivity, address, mSelectedAddress, mOnAddressListener);

            // The checks run in order and stop at the first failure: missing buyer name or mobile,
            // an unavailable address (also logged through overAreaBi), then a non-empty
            // notLegalDes, which is shown in the toast.
            holder.itemView.setOnClickListener(v -> {
                if (StringUtil.isAnyEmpty(address.buyerName, address.buyerMobile)) {
                    ToastUtil.show(mActivity, "请输入预约人信息");
                    return;
                }

                if (!address.available) {
                    ToastUtil.show(mActivity, "所选地址超出服务范围");
                    overAreaBi(address);
                    return;
                }

                if(EmptyUtils.isNotEmpty(address.notLegalDes)){
                    ToastUtil.show(mActivity, StringUtil.isEmpty(address.notLegalDes)
                            ? "当前地址不符合平台标准，请点击-修改-重新选择定位地址-填写保存后使用"
                            : address.notLegalDes);
                    return;
                }

                // The selection changes only when a listener is set. notifyDataSetChanged rebinds
                // all rows, so the old highlight is cleared before the caller is told.
                if (mOnAddressClickListener != null) {
                    mSelectedAddress = address;
                    notifyDataSetChanged();
                    mOnAddressClickListener.onClick(address);
                }
            });

            // Opens the add/edit route for this address. The result returns to mActivity's
            // onActivityResult with REQUEST_RESERVE_ADDRESS_USER, not to this adapter.
            vh.getTvAddressEdit().setOnClickListener(v -> {
                Intent intent = new Intent(mActivity, HRouter.getActivityName(Utils.open("app/address/add/edit")));
                intent.putExtra("address", address);
                if (productIdList != null) {
                    intent.putExtra("productId", productIdList);
                }
                if (mShopId != null) {
                    intent.putExtra("shop_id", mShopId);
                }
                mActivity.startActivityForResult(intent, REQUEST_RESERVE_ADDRESS_USER);
            });

            // When buyer details are missing, this acts like the edit link. Otherwise it repeats
            // the row-click checks, except that a notLegalDes toast does not stop the selection
            // that follows.
            vh.getTvBuyerInfo().setOnClickListener(v -> {
                if (StringUtil.isAnyEmpty(address.buyerName, address.buyerMobile)) {
                    Intent intent = new Intent(mActivity, HRouter.getActivityName(Utils.open("app/address/add/edit")));
                    intent.putExtra("address", address);
                    if (productIdList != null) {
                        intent.putExtra("productId", productIdList);
                    }
                    if (mShopId != null) {
                        intent.putExtra("shop_id", mShopId);
                    }
                    mActivity.startActivityForResult(intent, REQUEST_RESERVE_ADDRESS_USER);
                } else {

                    if (!address.available) {
                        ToastUtil.show(mActivity, "所选地址超出服务范围");
                        overAreaBi(address);
                        return;
                    }

                    if(EmptyUtils.isNotEmpty(address.notLegalDes)){
                        ToastUtil.show(mActivity, StringUtil.isEmpty(address.notLegalDes)
                                ? "当前地址不符合平台标准，请点击-修改-重新选择定位地址-填写保存后使用"
                                : address.notLegalDes);
                    }

                    if (mOnAddressClickListener != null) {
                        mSelectedAddress = address;
                        notifyDataSetChanged();
                        mOnAddressClickListener.onClick(address);
                    }
                }
            });
        }

        // Store rows check the buyer details on the entity itself but select the Address returned
        // by getUserAddress.
        if (item instanceof ShopAddressEntity && holder instanceof OrderStoreAddressVh) {
            OrderStoreAddressVh vh = (OrderStoreAddressVh) holder;
            final ShopAddressEntity entity = (ShopAddressEntity) item;
            vh.setData(mActivity, entity, mSelectedAddress);
            vh.itemView.setOnClickListener(v -> {

                if (StringUtil.isAnyEmpty(entity.buyerName, entity.buyerMobile)) {
                    ToastUtil.show(mActivity, "请输入预约人信息");
                    return;
                }
                // The selection is stored before the availability check. An unavailable store
                // address therefore still becomes mSelectedAddress, but no refresh or callback
                // follows.
                mSelectedAddress = entity.getUserAddress();

                if (!mSelectedAddress.available) {
                    ToastUtil.show(mActivity, "所选地址超出服务范围");
                    overAreaBi(mSelectedAddress);
                    return;
                }

                if (mOnAddressClickListener != null) {
                    notifyDataSetChanged();
                    mOnAddressClickListener.onClick(entity.getUserAddress());
                }
            });
            // Store edits go to the update route with request code 19. The address first gets
            // mCity as its city description, which is null if setCityName never accepted a name.
            vh.getTvAddressEditStore().setOnClickListener(v -> {
                Intent intent = new Intent(mActivity, HRouter.getActivityName(Utils.open("app/address/update")));

                Address address = entity.getUserAddress();
                address.setCityDesc(mCity);
                intent.putExtra("address", address);
                mActivity.startActivityForResult(intent, REQUEST_RESERVE_ADDRESS_STORE);
            });
            vh.getTvBuyerInfoStore().setOnClickListener(v -> {

                if (StringUtil.isAnyEmpty(entity.buyerName, entity.buyerMobile)) {
                    Intent intent = new Intent(mActivity, HRouter.getActivityName(Utils.open("app/address/update")));

                    Address address = entity.getUserAddress();
                    address.setCityDesc(mCity);
                    intent.putExtra("address", address);
                    mActivity.startActivityForResult(intent, REQUEST_RESERVE_ADDRESS_STORE);
                } else {
                    mSelectedAddress = entity.getUserAddress();

                    if (!mSelectedAddress.available) {
                        ToastUtil.show(mActivity, "所选地址超出服务范围");
                        overAreaBi(mSelectedAddress);
                        return;
                    }

                    if (mOnAddressClickListener != null) {
                        notifyDataSetChanged();
                        mOnAddressClickListener.onClick(entity.getUserAddress());
                    }
                }
            });
        }

    }

    private String mProductId;

    /**
     * Sends one analytics event with the product id and the address's AOI and coordinates. Each
     * value is joined with an empty string, so a null is sent as the text null.
     */
    private void overAreaBi(Address address) {
        HashMap<String, String> parms = new HashMap<String, String>() {
            {
                put("product", mProductId + "");
                put("addressAoi", address.addressAoi + "");
                put("latitude", address.latitude + "");
                put("longitude", address.longitude + "");
            }
        };
        HAnalytics.onEvent("b-choose-address.unselect", parms);
    }

    private static final int REQUEST_RESERVE_ADDRESS_USER = 18;
    private static final int REQUEST_RESERVE_ADDRESS_STORE = 19;

    /**
     * In user mode the position indexes mAddress directly. In store mode the studio entries come
     * first and the others follow; with 3 studio and 2 other entries, position 4 gives
     * mUnStudioList.get(1).
     */
    private Object getItem(int position) {

        if (typeUser) {
            return mAddress.get(position);
        } else {

            if (position < mStudioList.size()) {
                return mStudioList.get(position);
            } else {
                return mUnStudioList.get(position - mStudioList.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Must agree with getItem's indexing. In store mode the count is the sum of both lists.
        if (typeUser) {
            return mAddress.size();
        } else {
            return mStudioList.size() + mUnStudioList.size();
        }
    }

    /**
     * A null address keeps the current selection and skips the refresh.
     */
    public void setDefaultAddress(Address address) {
        if (address != null) {
            mSelectedAddress = address;
            notifyDataSetChanged();
        }
    }

    /**
     * Only triggers a full rebind, so callers update the lists before calling it.
     */
    public void setData() {
        notifyDataSetChanged();
    }

    public void setOnAddressClickListener(OnAddressClickListener listener) {
        this.mOnAddressClickListener = listener;
    }

    /**
     * Empty input keeps the previous city. Otherwise the suffix character is appended unless the
     * name already ends with it, so applying it twice does not double it.
     */
    public void setCityName(String cityName) {
        if (StringUtil.isEmpty(cityName)) {
            return;
        }
        if (cityName.endsWith("市")) {
            this.mCity = cityName;
        } else {
            this.mCity = cityName + "市";
        }
    }

    /**
     * Switches the mode without notifying. setData or another refresh is needed before the rows
     * change type and count.
     */
    public void setTypeUser(boolean typeUser) {
        this.typeUser = typeUser;
    }

    public String getCity() {
        return mCity;
    }

    /**
     * productId feeds the analytics event; productIdList and shopId become extras for the
     * user-mode edit screen.
     */
    public void setProductId(String productId, String productIdList, String shopId) {
        this.mProductId = productId;
        this.productIdList = productIdList;
        this.mShopId = shopId;
    }

    public interface OnAddressClickListener{
        void onClick(Address shopAddressEntity);
    }
}
