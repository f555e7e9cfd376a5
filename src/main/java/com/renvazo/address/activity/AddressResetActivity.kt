/*
 * Lets the user choose an address from saved addresses, the current GPS fix, a place search, or a
 * newly added address, or prompts a guest to log in. Each chosen address goes to the presenter's
 * requestAddressDistinct, either directly from a click or from onActivityResult. Its callbacks,
 * updateRequestAddressDistinct and updateLoadAddressDistinct, both end in buildResult, which
 * stores the city and district ids, returns the address as the activity result, publishes a
 * ReserveAddress and closes the screen. Location fixes arrive through the EventBus handler
 * onBDLocation, and the presenter refills the saved list on every resume while the user is logged
 * in.
 */
package com.renvazo.address.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.baidu.location.BDLocation
import com.baidu.location.Poi
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.address.DistrictManager
import com.renvazo.address.R
import com.renvazo.address.adapter.ResetAddressAdapter
import com.renvazo.address.data.protocol.City
import com.renvazo.address.presenter.AddressResetPresenter
import com.renvazo.address.presenter.contract.AddressResetContract
import com.renvazo.address.servcies.LocationService
import com.renvazo.address.settings.CitySettings
import com.renvazo.address.utils.CityUtils
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.activity.SuperBaseActivity
import com.renvazo.base.address.model.Address
import com.renvazo.base.address.model.ReserveAddress
import com.renvazo.permission.PermissionHelper

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

class AddressResetActivity : SuperBaseActivity<AddressResetContract.Presenter>(), AddressResetContract.View {

    override fun setContentViewId(): Int {
        return R.layout.activity_address_reset
    }

    override fun initInject(): AddressResetContract.Presenter {
        // The product id extra is handed to the presenter as is; getStringExtra gives null when
        // the caller did not set it.
        return AddressResetPresenter(this, intent.getStringExtra("product_id"))
    }

    override fun initBundleData(savedInstanceState: Bundle?) {

    }

    /**
     * Address passed in by the caller; checkAddress compares its city with the chosen one. Stays
     * null when the extra is missing or is not an Address.
     */
    private var mOldAddress: Address? = null
    /**
     * City for the current city code, with a fixed fallback; a searched address counts as a city
     * change when its city differs from this cityCode.
     */
    private var mCityInfo: City? = null
    /**
     * Request codes that onActivityResult uses to tell the three launched screens apart.
     */
    private val REQUEST_ADDRESS_PICK = 3

    private val REQUEST_ADDRESS_ADD = 274
    private val REQUEST_ADDRESS_EDIT_MY = 275
    /**
     * Backing list shared with mAdapter; it is refilled in place so the adapter keeps the same
     * reference, and its size enforces the add limit.
     */
    private val mAddressList = mutableListOf<Address>()
    private lateinit var mAdapter: ResetAddressAdapter
    /**
     * Last non-null fix received in onBDLocation.
     */
    private var location: BDLocation? = null

    override fun initViewData() {
        val address = intent?.getSerializableExtra("address")
        // The type check drops a missing extra or any Serializable that is not an Address.
        if(address is Address){
            mOldAddress = address
        }
        setTitle("约到哪儿")
        findViewById<TextView>(R.id.right_ensure).text = "添加地址"
        mCityInfo = CityUtils.getCityObjByCode(Settings.getCurrentCityCode())
        if(mCityInfo == null){//如果拿不到对应的城市，给一个默认北京市的
            mCityInfo = City()
            mCityInfo?.apply {
                cityName = "北京市"
                cityCode = "110100"
                latitude = 3.9929986E7
                longitude = 1.16395645E8
            }
        }
        findViewById<RecyclerView>(R.id.mAddressRecyclerView).layoutManager = LinearLayoutManager(this)
        // The adapter keeps mAddressList itself, so a later clear, addAll and notifyDataSetChanged
        // refresh the rows without a new adapter.
        mAdapter = ResetAddressAdapter((findViewById<RecyclerView>(R.id.mAddressRecyclerView)),mAddressList)
        findViewById<RecyclerView>(R.id.mAddressRecyclerView).adapter = mAdapter

        // Location is requested as the screen opens; the result comes later through onBDLocation.
        startGpsLocation()

    }
    override fun loadData() {

    }

    /**
     * Runs again after returning from login, so the visible layout follows the current login state
     * and the list is reloaded only for a logged-in user.
     */
    override fun onResume() {
        super.onResume()
        if (Settings.isNotLoggedIn()) {
            findViewById<LinearLayout>(R.id.mAddressLoginLayout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.mAddressRecyclerView).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.mAddressLoginLayout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.mAddressRecyclerView).visibility = View.VISIBLE
            mPresenter.loadUserAddress()
        }
    }

    /**
     * Both permission outcomes fire the same start action; the relocate label shows the pending
     * text until onBDLocation replaces it.
     */
    private fun startGpsLocation() {
        PermissionHelper.requestLocation(this, object : PermissionHelper.RequestPermissionCallback {
            override fun onGranted() {
                HRouter.action(Utils.action("location/LocationServiceStartAction"))
            }
            override fun onDenied() {
                HRouter.action(Utils.action("location/LocationServiceStartAction"))
            }
        })
        findViewById<TextView>(R.id.mRelocationTv).setText("定位中...")
    }

    override fun setViewListener() {
        findViewById<TextView>(R.id.mRelocationTv).setOnClickListener {
            startGpsLocation()
        }

        //编辑我的地址
        findViewById<TextView>(R.id.mEditMyAddressTv).setOnClickListener {
            val _intent = Intent(this@AddressResetActivity, AddressManageListActivity::class.java)
            _intent.putExtra("address_mode", 10)
            startActivityForResult(_intent, REQUEST_ADDRESS_EDIT_MY)
        }

        //模糊地址
        findViewById<LinearLayout>(R.id.rough_addresslayout).setOnClickListener {
            // The target screen is resolved through the router path, and its pick comes back under
            // REQUEST_ADDRESS_PICK.
            val _intent = Intent(this@AddressResetActivity, HRouter.getActivityName(Utils.open("app/address/add/edit")))
            _intent.putExtra("select_location", true)
            startActivityForResult(_intent, REQUEST_ADDRESS_PICK)
            HAnalytics.onEvent("b-address.change-search")
        }

        findViewById<TextView>(R.id.mLocationTv).setOnClickListener {
            // Reads the location service's current fix, not the stored location field; nothing
            // happens when there is none.
            LocationService.getCurrentLocation()?.let {
                var address = Address.BdLocationToAddress(it)
                address.type = "定位"
                checkAddress(address)
            }
        }

        //添加地址
        findViewById<LinearLayout>(R.id.mAddressAddView).setOnClickListener {

            // A guest is sent to log in instead of the add screen.
            if (Settings.isNotLoggedIn()) {
                JumpUtil.askLogIn(this)
                return@setOnClickListener
            }

            // With 10 saved addresses the dialog appears and no screen opens; with 9 the add
            // screen still opens.
            if (mAddressList.size >= 10) {
                MaterialDialog.Builder(this)
                        .title(getString(R.string.max_addresses_reached, 10))
                        .positiveText(android.R.string.ok)
                        .positiveColorRes(R.color.dialog_color)
                        .show()
                return@setOnClickListener
            }
            var _intent = Intent(this, AddEditAddressActivity::class.java)
            startActivityForResult(_intent, REQUEST_ADDRESS_ADD)
        }

        //选择地址
        mAdapter.setOnItemClickListener(object : OnRvItemClickListener<Address> {
            override fun onItemClick(data: Address?, position: Int) {
                // Null rows are ignored; a saved address is marked "home" before the check.
                data?: return
                data.serviceAddressType = "home"
                checkAddress(data)
            }
        })
        //登录
        findViewById<TextView>(R.id.mLoginTv).setOnClickListener {
            JumpUtil.askLogIn(this)
        }
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBDLocation(@Nullable bdLocation: BDLocation?) {
        bdLocation?: return
        location = bdLocation
        findViewById<TextView>(R.id.mRelocationTv).setText("重新定位")
        val cityCode = HRouter.action(Utils.action("action/city/utils/getRegionCodeByCity"), bdLocation.city?: "") as String

        // An empty code from the city lookup means the located city is not served, and the
        // location label shows the not-open message.
        if(TextUtils.isEmpty(cityCode)){
            findViewById<TextView>(R.id.mLocationTv).setText(R.string.select_city_not_open)
        }else{
            val poiList = bdLocation?.poiList
            // With no usable POI, this returns early; the relocate label has already been reset
            // above.
            if (poiList == null || poiList.isEmpty()) {
                return
            }
            // Only the first POI's name is shown; without one, mLocationTv keeps its earlier text.
            val poi = poiList[0]
            if (poi == null || StringUtil.isEmpty(poi.name)) {
                return
            }
            findViewById<TextView>(R.id.mLocationTv).setText(poi.name)
        }

    }

    /**
     * 校验地址，是否跨域
     * */
    private fun checkAddress(_data: Address?) {
        // Example: old city "110100" and new "310100" give isChangeCity true. A null or empty old
        // city always gives false, and a null new city is compared as "".
        _data?: return
        val oldCtiy = mOldAddress?.city
        val nowCity = _data.city ?: ""
        val isChangeCity = EmptyUtils.isNotEmpty(oldCtiy) && oldCtiy != nowCity
        mPresenter.requestAddressDistinct(_data, isChangeCity)
    }

    /**
     * 退出时从底部滑出
     * */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_no, R.anim.anim_push_bottom_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, @Nullable data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without an Intent, such as a cancel, is ignored for all three codes; onResume
        // still reloads the list.
        data?: return
        if (requestCode == REQUEST_ADDRESS_PICK) {
            // A failed cast is logged and the pick is dropped. changeCity is true when the picked
            // city differs from mCityInfo's cityCode, such as "310100" against "110100". A null
            // address sends false.
            try {
                val address= data?.getSerializableExtra("address") as Address?
                mPresenter.requestAddressDistinct(address, address?.let { mCityInfo?.cityCode != it.city } ?: false)
            } catch (e: Exception) {
                LogUtils.e(e.message)
            }
        }else if(requestCode == REQUEST_ADDRESS_ADD){
            // The list is reloaded first, so the new address appears whether or not the city
            // dialog follows.
            mPresenter.loadUserAddress()
            val address= data?.getSerializableExtra("address") as Address?
            address?: return
            val code = Settings.getCurrentCityCode()
            // The city name for the current code is compared with the new address's cityDesc; a
            // mismatch offers to switch the current city.
            var curCity = HRouter.action(Utils.action("action/city/utils/getCityByCode"), code) as String
            if (curCity != address.cityDesc) {
                MaterialDialog.Builder(this)
                        .title(getString(R.string.changelocationtip2, address.cityDesc ,address.cityDesc))
                        .positiveText(R.string.chok)
                        .positiveColorRes(R.color.dialog_color)
                        .negativeText(R.string.chno)
                        .negativeColorRes(R.color.dialog_color)
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(@NotNull dialog: MaterialDialog, @NotNull which: DialogAction) {
                                // Only the positive button switches the city code to the new
                                // address's city. Both buttons log the same event, so it carries
                                // the new code here and the unchanged one on the negative path.
                                Settings.setCurrentCityCode(address.city)
                                AppClickAgent.onEvent(this@AddressResetActivity, "200558", "city_code=" + Settings.getCurrentCityCode())
                            }
                        })
                        .onNegative(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(@NotNull dialog: MaterialDialog, @NotNull which: DialogAction) {
                                AppClickAgent.onEvent(this@AddressResetActivity, "200558", "city_code=" + Settings.getCurrentCityCode())
                                dialog.dismiss()
                            }
                        })
                        .show()
            }
        }else if(requestCode == REQUEST_ADDRESS_EDIT_MY){
            mPresenter.loadUserAddress()
        }
    }

    override fun updateLoadUserAddressListViewData(@Nullable addresses: List<Address>?) {
        // A null list leaves the screen empty rather than keeping old rows.
        mAddressList.clear()
        addresses?.let { mAddressList.addAll(it)}
        mAdapter.notifyDataSetChanged()
    }

    override fun updateRequestAddressDistinct(@Nullable address: Address?, @Nullable distinct: Array<Int>?, changeCity: Boolean) {
        buildResult(address, distinct, changeCity)
    }

    override fun updateLoadAddressDistinct(@Nullable address: Address?, changeCity: Boolean) {
        // Reuses the district ids already on the address instead of ids from a request.
        buildResult(address, address?.businessDistrictIds, changeCity)
    }

    /**
     * Shared end of every selection. It writes the district ids onto the address, saves them as
     * the area ids, makes the address's city the current city, sets it as the global address and
     * returns it to the caller. Then it hands a ReserveAddress to the router action and to
     * EventBus subscribers, and closes.
     */
    private fun buildResult(_address: Address?, _distinctArray: Array<Int>?, changeCity: Boolean) {
        var address = _address
        address?.businessDistrictIds = _distinctArray
        CitySettings.setAreaId(_distinctArray)
        var cityCode = ""
        if (address != null) {
            cityCode = address.city?: ""
        }
        // A null address sets the current city code to "".
        Settings.setCurrentCityCode(cityCode)
        DistrictManager.setGlobalAddress(address, _distinctArray)
        val data = Intent()
        data.putExtra("address", address as Serializable?)
        // The result must be set before finish() for the calling screen to receive the address.
        setResult(Activity.RESULT_OK, data)

        val reserveAddress = ReserveAddress()
        reserveAddress.address = address
        HRouter.action(Utils.action("action/address/setReserveAddress"), reserveAddress)
        EventBus.getDefault().post(reserveAddress)
        finish()
    }

}
