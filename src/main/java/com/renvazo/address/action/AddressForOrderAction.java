/*
 * Supplies addresses for placing an order. The synchronous routes return the GPS address or, for a
 * logged-in user, the cached default address. The order route reads productId, addressId and
 * customerVisit from a map. A customerVisit of "1" fetches the user's address list for the product
 * and picks one. A value of "2" fetches studio addresses for the product and turns the first into
 * an address with the current user as buyer.
 */
package com.renvazo.address.action;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.address.SettingsCity;
import com.renvazo.address.model.ShopAddressData;
import com.renvazo.address.service.impl.AddressServiceImpl;
import com.renvazo.address.utils.LocationSettings;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.address.model.ShopAddressEntity;
import com.renvazo.callback.HApiCallback;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;
import java.util.Map;

/**
 * 获取user address
 */
public class AddressForOrderAction extends HAbstractAction<Address> {
    @Override
    public Address action() {
        if ("action/user/address/gpsAddress".equalsIgnoreCase(router_target)) {
            return LocationSettings.getGpsAddress();
        }

        if ("action/user/address/getDefaultAddress".equalsIgnoreCase(router_target)) {
            // A logged-out user gets null even if a default address is cached.
            if (Settings.isLoggedIn()) {
                return SettingsCity.getDefaultAddress();
            }
        }
        return null;
    }

    @Override
    public void action(Object data, HCallback<Address> callback) {
        super.action(data, callback);

        if (data instanceof Map && "action/user/address/order".equalsIgnoreCase(router_target)) {
            Map<String, String> map = (Map<String, String>) data;
            // Keys that are absent stay as empty strings, so a missing productId is sent as an
            // empty value.
            String productId = "";
            String addressId = "";
            String customer_visit = "";
            if (map.containsKey("productId")) {
                productId = map.get("productId");
            }
            if (map.containsKey("addressId")) {
                addressId = map.get("addressId");
            }
            if (map.containsKey("customerVisit")) {
                customer_visit = map.get("customerVisit");
            }

            // Any customerVisit other than "1" or "2", including an absent one, leaves the
            // callback uncalled.
            if ("1".equalsIgnoreCase(customer_visit)) {//用户上门
                getRecommendUserAddress(addressId, productId, callback);
            } else if ("2".equalsIgnoreCase(customer_visit)) {//工匠上门
                getRecommendArtisanAddress(productId, callback);
            }

        }
    }

    /**
     * 获取用户推荐地址
     *
     * @param addressId 优先地址
     * @param productId 商品id
     * @param callback  结果回调
     */
    private void getRecommendUserAddress(final String addressId, String productId, final HCallback<Address> callback) {
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("productId", productId);
        // The list comes from another router action, called with the common request map plus the
        // productId.
        HRouter.action(Utils.action("action/user/address/list"), map, new HApiCallback<List<Address>>() {
            @Override
            public void apiFailure(RxException error) {
                if (callback != null) callback.failure(error);
            }

            @Override
            public void apiOk(List<Address> data) {
                if (callback == null) return;

                if (data == null) {
                    callback.ok(null, null);
                    return;
                }

                Address available = null;
                Address reason = null;
                Address userDefault = null;
                // One pass finds three candidates. The first is the first usable address, with the
                // second usable one attached as its recommendAddress if none is set yet. The
                // second is the last address flagged default. The third is the last address whose
                // id equals addressId, ignoring case.
                for (Address address : data) {
                    if (addressAvailable(address)) {
                        if (available == null) {
                            available = address;
                        } else {
                            if (available.recommendAddress == null) {
                                available.recommendAddress = address;
                            }
                        }
                    }

                    if (address.is_default) {
                        userDefault = address;
                    }

                    if (StringUtil.isNotEmpty(addressId)) {
                        if (addressId.equalsIgnoreCase(address.addressId)) {
                            reason = address;
                        }
                    }
                }

                // 优选地址
                if (reason != null) {
                    callback.ok(reason, null);
                } else if (addressAvailable(userDefault)) {//默认地址
                    callback.ok(userDefault, null);
                } else { //可用地址
                    if (available != null) {
                        available.recommendTips = true;
                    }
                    // With no usable address this answers null.
                    callback.ok(available, null);
                }
            }
        });
    }

    /**
     * Usable means the server marked it available and gave no not-legal description; null is never
     * usable.
     */
    private boolean addressAvailable(Address address) {
        if (address == null) return false;
        return address.available && EmptyUtils.isEmpty(address.notLegalDes);
    }

    /**
     * 获取工匠推荐地址
     *
     * @param productId 商品id
     * @param callback  结果回调
     */
    private void getRecommendArtisanAddress(String productId, final HCallback<Address> callback) {
        new AddressServiceImpl().getAddressListForService(productId, "", new RxSubscriber<ShopAddressData>() {
            @Override
            protected void doNext(ShopAddressData shopAddressData) {

                if (callback == null) return;
                if (shopAddressData == null || shopAddressData.studio_list == null || shopAddressData.studio_list.isEmpty()) {
                    callback.ok(null, null);
                    return;
                }
                // Only the first studio is used, and it is forced to available so it can be
                // offered.
                ShopAddressEntity result = shopAddressData.studio_list.get(0);
                result.available = true;
                //默认使用当前用户作为购买人
                String userName = Settings.getUsername();
                // With no stored username the buyer name is the masked mobile, while buyerMobile
                // keeps the full number.
                result.buyerName = StringUtil.isEmpty(userName) ? Utils.getMaskMobile(Settings.getMobile()) : userName;
                result.buyerMobile = Settings.getMobile();

                callback.ok(result.getUserAddress(), null);
            }

            @Override
            protected void onComplete() {

            }

            @Override
            public void errorCall(RxException e) {
                if (callback != null) callback.failure(e);
            }
        });
    }

}
