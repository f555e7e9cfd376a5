/*
 * Lets the user add or edit a service address, or just pick a location, on a Baidu map with a
 * bottom panel that switches between an address form (mInputInfoView) and a list of nearby points
 * of interest (mSelectPoiView). Starting coordinates come from the intent's address, a reserved
 * address or a device location fix, which arrives through EventBus in onLocationAddress. Each
 * known city triggers queryArea, which draws the business-area polygons and keeps them in allArea
 * for calcPoint's in-area label. isSelectPoiType, set only by updateSwitchView, decides how map
 * drags, the back key and the locate button behave. With "select_location" the picked POI is
 * returned as the activity result instead of being saved.
 */
package com.renvazo.address.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button

import cn.cyrilin.base.utils.InputTools
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.PolylineDottedLineType
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.utils.SpatialRelationUtil
import com.github.welbetec.android.router.HRouter
import com.renvazo.address.R
import com.renvazo.address.data.AddressApiHelper
import com.renvazo.address.data.protocol.BusinessArea
import com.renvazo.address.utils.CityUtils
import com.renvazo.address.widget.AddressEditInputInfoDelegate
import com.renvazo.address.widget.AddressSelectPoiDelegate
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.address.model.Address
import com.renvazo.base.toast.ToastUtil
import com.renvazo.base.widget.SoftKeyboardStateWatcher
import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.permission.PermissionHelper

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_address_edit_add.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddEditAddressActivity : BaseActivity(), AddressEditInputInfoDelegate, AddressSelectPoiDelegate {

    /**
     * When true, the next location event also pans the map to the fix; reLocation sets it and
     * onLocationAddress clears it after the first pan.
     */
    private var isFirstLoc = true
    private var mBaiDuMap : BaiduMap? = null
    private  var mCurrentLatLng : LatLng? = null
    /**
     * Swallows the first onMapStatusChangeFinish so the initial map setup does not collapse the
     * bottom panel; every later finished drag calls bottomViewDown.
     */
    private var isMapStatusChange = true
    /**
     * Business-area polygons currently drawn, kept so queryArea can remove them before drawing a
     * fresh set.
     */
    private var areaMarker : List<Overlay>? = null
    /**
     * The single pin for the chosen address; addPoint removes it before adding a new one, and
     * entering select mode removes it.
     */
    private var locationMarker : Overlay? = null
    private var mInfoWindow : InfoWindow? = null
    /**
     * True while the POI list is shown instead of the form; only updateSwitchView writes it.
     */
    private var isSelectPoiType = false
    private var isEnableMoveBottomView = true
    internal var mAddress : Address? = null
    private var titleA = "新增服务地址"
    private var titleB = "选择服务地址"
    /**
     * Nullable because it comes from a safe-call on intent, so checks compare with == true.
     */
    private var isSelectLocation : Boolean? = false
    private var mProductStr : String? = null
    private var mShopId : String? = null
    internal var apiHelper : AddressApiHelper? = null
    /**
     * Animates the bottom panel height in dp; the update listener in setViewListener converts each
     * value with dip2px and applies it.
     */
    private val offsetAnimator = ValueAnimator()
    private val ACTION_SEARCH_ADDRESS = 1

    /**
     * Bounding box of all drawn area points, reset to inverted extremes by initBorderCorner;
     * latitudeMax still at -90.0 means no point has been seen, which toDefaultView treats as
     * nothing to zoom to.
     */
    private var latitudeMax = -90.0
    private var longitudeMax = -180.0
    private var latitudeMin = 90.0
    private var longitudeMin = 180.0
    private var allArea : MutableList<BusinessArea>? = null

    override fun getLayoutId(): Int = R.layout.activity_address_edit_add

    override fun initBundleData(savedInstanceState: Bundle?) {
        // Coordinates on Address are degrees times 1E06 stored as longs, so an address at latitude
        // 31.23 holds 31230000 and is divided by 1E06 below.
        mAddress = intent?.getSerializableExtra("address") as Address?
        if (mAddress != null) {
            titleA = "修改服务地址"
        } else {
            // With no address to edit, a reserved address from the router seeds the start position
            // and the shared city; a coordinate of 1E06 or less (one degree or less) is treated as
            // missing.
            val address = HRouter.action(Utils.action("action/address/getReserveAddress/display")) as Address?
            if (address != null
                    && address.latitude > 1E06
                    && address.longitude > 1E06) {
                mCurrentLatLng = LatLng(address.latitude / 1E06, address.longitude / 1E06)
                CityUtils.cityCode = address.city
                CityUtils.cityName = address.getCityName()
            }
        }

        mProductStr = intent?.getStringExtra("productId")
        mShopId = intent?.getStringExtra("shop_id")
        isSelectLocation = intent?.getBooleanExtra("select_location", false)
        if (isSelectLocation == true) {
            // Opens straight into POI-pick mode when the caller only wants a location back.
            updateSwitchView(true)
        }
    }

    override fun initViewData() {
        if (isSelectLocation == true) {
            appHeaderView.titleView().text = titleB
        }else {
            appHeaderView.titleView().text = titleA
        }

        apiHelper = AddressApiHelper()
        apiHelper?.setProductStr(mProductStr, mShopId)
        // Registration is needed for onLocationAddress to receive location events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)

        appHeaderView.backView().setOnClickListener(object : View.OnClickListener  {
            override fun onClick(view : View) {
                onBackPressed()
            }
        })

        appHeaderView.backTextView().setOnClickListener(object : View.OnClickListener  {
            override fun onClick(view : View) {
                onBackPressed()
            }
        })

        initMapView()

        initEditAddressView()
    }

    private fun initMapView() {
        // The 50 dp bottom padding keeps map controls and the centered target clear of the panel
        // overlay.
        mapView.setPadding(10, 0, 0, Utils.dip2px(50))
        mapView.showZoomControls(false)//设置百度地图缩放控件的可见性。 true 显示缩放控件；false 隐藏缩放控件
        mapView.showScaleControl(false)//比例尺
        mBaiDuMap = mapView.map
        mBaiDuMap?.mapType = BaiduMap.MAP_TYPE_NORMAL//设置地图模式 MAP_TYPE_NORMAL - 地图模式 MAP_TYPE_SATELLITE - 卫星地图模式 MAP_TYPE_NONE - 空白地图
        mBaiDuMap?.isMyLocationEnabled = true// 开启定位图层

        val mCurrentMarker = BitmapDescriptorFactory.fromResource (R.drawable.ic_current_location)
        val config = MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker)
        mBaiDuMap?.setMyLocationConfiguration(config)
        // Zoom 15 is the working level used here; the locate button and every location fix reset
        // to it.
        mBaiDuMap?.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f))


        val mUiSettings = mBaiDuMap?.uiSettings
        mUiSettings?.isOverlookingGesturesEnabled = false//禁止3D视角
        mUiSettings?.isRotateGesturesEnabled = false//禁止旋转
        mUiSettings?.setEnlargeCenterWithDoubleClickEnable(false)//地图双击放大
    }

    private fun initEditAddressView() {
        if (mAddress == null) {
            mInputInfoView.updateNewAddressView()
        } else {
            mInputInfoView.updateAddressData(mAddress)
        }
    }

    private fun bottomViewUp() {
        // Calls that land during a running animation are dropped, not queued.
        if (offsetAnimator.isRunning) return

        isEnableMoveBottomView = false
        val mLayoutParams = bottomView?.layoutParams
        val height = mLayoutParams?.height ?: 0
        // Only a panel between 0 and 300 dp is expanded, from 200 to 400 dp, so an already open or
        // unmeasured panel is left as is.
        if (height < Utils.dip2px(300)
                && height > 0) {
            offsetAnimator.setIntValues(200, 400)
            offsetAnimator.start()

            // isEnableMoveBottomView is only restored 1.5 s later when the animation actually
            // started.
            Handler().postDelayed(object : Runnable {
                override  fun run() {
                    isEnableMoveBottomView = true
                }
            }, 1500)
        }
    }

    private fun bottomViewDown() {
        if (offsetAnimator.isRunning) return

        // While the form holds a selected POI the panel stays expanded.
        if (mInputInfoView.selectPoiData() != null) {
            return
        }

        val mLayoutParams = bottomView?.layoutParams
        val height = mLayoutParams?.height ?: 0
        if (height > Utils.dip2px(300)
                && height > 0) {
            offsetAnimator.setIntValues(400, 200)
            offsetAnimator.start()
        }
    }

    override fun setViewListener() {
        mInputInfoView.setDelegate(this)
        mSelectPoiView.setDelegate(this)
        apiHelper?.setSearchCityCall {
        }

        // The current selection is passed along so the list can reflect which POI is already
        // chosen.
        apiHelper?.setUpdatePoiCall({list ->
            mSelectPoiView.updatePoiList(list, mInputInfoView.selectPoiData())
        })

        offsetAnimator.setInterpolator(AccelerateDecelerateInterpolator())
        offsetAnimator.addUpdateListener(object:ValueAnimator.AnimatorUpdateListener {
            override  fun onAnimationUpdate(animation : ValueAnimator) {
                val mLayoutParams = bottomView?.layoutParams
                mLayoutParams?.height = Utils.dip2px(animation.animatedValue as Int)
                bottomView?.requestLayout()
            }
        })
        offsetAnimator?.setDuration(200)


        // 百度地图拖动事件回调
        mBaiDuMap?.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus?) {
                if (!isSelectPoiType) return
                mBaiDuMap?.hideInfoWindow()
            }
            // Both start overloads do the same thing: in select mode the label is hidden while the
            // map moves, to be redrawn for the new center when the move finishes.
            override fun onMapStatusChangeStart(status: MapStatus, reason: Int) {
                if (!isSelectPoiType) return
                mBaiDuMap?.hideInfoWindow()
            }
            override fun onMapStatusChangeFinish(status: MapStatus?) {
                if (isSelectPoiType) {
                    // In select mode the map center is the pick target: nearby POIs are searched
                    // around it and its area label is recomputed; calcPoint returns null only when
                    // no areas are loaded or the center is null.
                    apiHelper?.searchPoi(status?.target)

                    val areaStr = calcPoint(status?.target, null)
                    if (areaStr != null) {
                        addMapInfoWindow(areaStr, status?.target)
                    } else {
                        mBaiDuMap?.hideInfoWindow()
                    }
                }

                if (isMapStatusChange) {
                    isMapStatusChange = false
                } else {
                    bottomViewDown()
                }
            }

            override fun onMapStatusChange(status: MapStatus?) {}
        })

        toMyLocation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View?) {
                // While editing an existing address in select mode, the button goes to the device
                // location instead of back to the stored address.
                if (mAddress != null && isSelectPoiType) {
                    reLocation()
                } else {
                    // getCurrentLocation prefers the selected POI, then the edited address, then
                    // the last fix; with none of these a fresh location is requested.
                    val latLng = getCurrentLocation()
                    if (latLng == null) {
                        reLocation()
                    } else {
                        setMapLocation(latLng)
                        mBaiDuMap?.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f))
                    }
                }
            }
        })

        toDefaultView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View?) {
                if (latitudeMax == -90.0) {
                    return
                }

                // Fits the map to the box spanning every drawn area point, e.g. corners (31.3,
                // 121.6) and (31.1, 121.3).
                val bounds = LatLngBounds.Builder()
                        .include(LatLng(latitudeMax, longitudeMax))
                        .include(LatLng(latitudeMin, longitudeMin))
                        .build()
                mBaiDuMap?.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds))
            }
        })

        bottomView.touchedCall({ -> bottomViewUp() })


        val softKeyboardWatcher = SoftKeyboardStateWatcher(mRootLayout, this)
        softKeyboardWatcher.addSoftKeyboardStateListener(object : SoftKeyboardStateWatcher.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx : Int) {
                val mLayoutParams = bottomView?.layoutParams
                // Panel grows to 320 dp plus the keyboard height so the form fields stay above the
                // keyboard; closing restores the 400 dp expanded height.
                mLayoutParams?.height = Utils.dip2px(320) + keyboardHeightInPx
                bottomView?.requestLayout()
            }

            override fun onSoftKeyboardClosed() {
                val mLayoutParams = bottomView?.layoutParams
                mLayoutParams?.height = Utils.dip2px(400)
                bottomView?.requestLayout()
            }
        })
    }

    /**
     * Returns the label for the info window: "地址：<POI name or 请选择>\n商圈：<area name>" for the first
     * area polygon containing the point, "超出服务范围" when none contains it, and null only when no
     * areas are loaded or the point is null.
     */
    private fun calcPoint(point : LatLng?, poiInfo : PoiInfo?): String? {
        if (allArea.isNullOrEmpty() || point == null) return null

        for(area in allArea!!) {
            if (area == null) continue
            val points = area?.points
            if (points.isNullOrEmpty()) continue

            val list = mutableListOf<LatLng>()
            for(p in points) {
                if (p == null) continue
                val latitude = Utils.safeDouble(p.latitude)
                val longitude = Utils.safeDouble(p.longitude)
                // This local shadows the parameter inside the loop; the containment test below
                // still uses the parameter because it sits outside the loop.
                val point = LatLng(latitude, longitude)
                list.add(point)
            }

            val isContain = SpatialRelationUtil.isPolygonContainsPoint(list, point)
            if (isContain) {
                val pointStr = poiInfo?.name ?: "请选择"//地址名
                return "地址：" + pointStr + "\n商圈：" + area.name
            }
        }

        return "超出服务范围"
    }

    override fun selectPoiClick() {
        // Shows a blocking progress indicator while the POI search runs.
        Utils.showEmptyProgress(this)

        updateSwitchView(true)
        bottomViewUp()
        InputTools.HideKeyboard(mRootLayout)
        searchPoiOnLocation()
    }

    override fun submit() {
        // fillInputInfo returns null on a validation error; nothing is submitted and the address
        // being edited is kept.
        mAddress = mInputInfoView.fillInputInfo(mAddress) ?: return
        val address = mAddress ?: return
        // District and province from the shared address detail override the form values; when the
        // district is still empty the city description is used as the town name.
        if (CityUtils.addressDetail != null) {
            address.setTownsName(CityUtils.addressDetail.district)
            address.setProvinceName(CityUtils.addressDetail.province)
        }
        if (address.getTownsName().isNullOrEmpty()) {
            address.setTownsName(address.getCityDesc())
        }

        HAnalytics.onEvent("b-address.change-address")
        // Saving happens only after the user confirms in this dialog; on success the activity
        // shows a toast and finishes, while the negative button just closes the dialog so the form
        // can be edited.
        MaterialDialog.Builder(this)
                .title("确认信息无误")
                .titleGravity(GravityEnum.CENTER)
                .positiveText("确认并保存")
                .content("为确保手艺人可以按时为您提供服务，请确保地址和联系方式准确无误")
                .contentGravity(GravityEnum.CENTER)
                .positiveColor(Color.parseColor("#FFB18B5F"))
                .negativeText("修改信息")
                .negativeColor(Color.parseColor("#FF838587"))
                .onPositive(object : MaterialDialog.SingleButtonCallback  {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        Utils.showEmptyProgress(this@AddEditAddressActivity)
                        apiHelper?.saveOrUpdateAddress(mAddress) {
                            ToastUtil.show("保存成功")
                            finish()
                        }
                    }
                })
                .onNegative(object : MaterialDialog.SingleButtonCallback  {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    }
                })
        .show()

    }

    /**
     * A tapped POI either ends the activity as a location result or becomes the form's selection,
     * switching back to the form and expanding the panel.
     */
    override fun selectPoiAddress(poiInfo : PoiInfo?) {
        if (isSelectLocation == true) {
            setSelectLocationResult(poiInfo)
        } else {
            updatePoi(poiInfo)
            bottomViewUp()
        }
    }

    /**
     * Builds a fresh Address from the POI: E6 coordinates, city code looked up by city name, POI
     * address text, and province, city and district from the shared address detail; it is returned
     * with RESULT_OK under "address".
     */
    private fun setSelectLocationResult(poiInfo : PoiInfo?) {
        poiInfo ?: return
        val address = Address()
        address.addressAoi = poiInfo.name
        address.location = poiInfo.address
        address.latitude = poiInfo.location.latitudeE6.toLong()
        address.longitude = poiInfo.location.longitudeE6.toLong()
        address.city = HRouter.action(Utils.action("action/city/utils/getRegionCodeByCity"), poiInfo.city) as String?
        address.setCityDesc(poiInfo.city)
        address.poiAddr = Address.getPoiAddress(poiInfo.province, poiInfo.city, poiInfo.area, poiInfo.address)

        val detail = CityUtils.addressDetail
        address.setProvinceName(detail?.province)
        address.setCityName(detail?.city)
        address.setTownsName(detail?.district)

        val result = Intent()
        result.putExtra("address", address as Serializable?)
        setResult(Activity.RESULT_OK, result)
        finish();
    }

    /**
     * Opens the search picker for the current city with the same product and shop filters; its
     * result comes back in onActivityResult under ACTION_SEARCH_ADDRESS.
     */
    override fun goSearchClick() {
        val intent = Intent(this, AddressPickerActivity::class.java)
        intent.putExtra("select_city", getCityName())
        intent.putExtra("productIdList", mProductStr)
        intent.putExtra("shop_id", mShopId)
        startActivityForResult(intent, ACTION_SEARCH_ADDRESS)
    }

    private fun searchPoiOnLocation() {
        val latLng = getCurrentLocation()
        apiHelper?.searchPoi(latLng)
    }

    private fun getCurrentLocation() : LatLng? {
        var latLng : LatLng? = null
        if (mInputInfoView.selectPoiData() != null) {
            latLng = mInputInfoView.selectPoiData()!!.location
        } else if (mAddress != null) {
            val latitude = mAddress!!.latitude / 1E06
            val longitude = mAddress!!.longitude / 1E06
            latLng = LatLng(latitude, longitude)
        } else {
            latLng = mCurrentLatLng
        }

        return latLng
    }

    /**
     * Switches the bottom panel between POI list (true) and form (false); returning to the form
     * redraws the pin and area label for the selected POI, using the areas already loaded.
     */
    private fun updateSwitchView(select : Boolean) {
        isSelectPoiType = select
        if (isSelectPoiType) {
            appHeaderView.titleView().text = titleB
            mInputInfoView.visibility = View.GONE
            mSelectPoiView.visibility = View.VISIBLE
            locationImage.visibility = View.VISIBLE

            if (locationMarker != null) {// 清除当前地址点
                mBaiDuMap?.removeOverLays(listOf(locationMarker))
            }
        } else {
            mInputInfoView.visibility = View.VISIBLE
            mSelectPoiView.visibility = View.GONE
            locationImage.visibility = View.GONE

            appHeaderView.titleView().text = titleA

            bottomViewUp()

            val poiInfo = mInputInfoView.selectPoiData()
            if (poiInfo != null) {// 绘制新的地址点
                addPoint(poiInfo.location.latitude, poiInfo.location.longitude)

                val areaStr = calcPoint(poiInfo.location, poiInfo)
                if (areaStr != null) {
                    addMapInfoWindow(areaStr, poiInfo.location)
                } else {
                    mBaiDuMap?.hideInfoWindow()
                }
            }
        }
    }

    /**
     * Order matters: the form receives the POI first so updateSwitchView(false) can read it back
     * for the pin, then areas are queried for the POI's city and the pin and label are drawn again
     * once they load.
     */
    private fun updatePoi(poiInfo : PoiInfo?) {
        poiInfo ?: return

        mInputInfoView.updateSelectPoi(poiInfo)

        setMapLocation(poiInfo.location)

        updateSwitchView(false)


        val param = mutableMapOf<String, String>()
        val cityCode = HRouter.action(Utils.action("action/city/utils/getRegionCodeByCity"), poiInfo.city) as String?
        param.put("cityCode", if(cityCode.isNullOrEmpty()) "" else cityCode!!)
        queryArea(param, poiInfo)
    }

    /**
     * Start position priority: a reserved-address or location position, then the edited address if
     * its coordinates exceed 1E06, otherwise a location request; in every case POIs are then
     * searched around getCurrentLocation.
     */
    override fun loadData() {
        val address = mAddress
        if (mCurrentLatLng != null) {
            setMapLocation(mCurrentLatLng)
            val param = mutableMapOf<String, String>()
            param.put("cityCode", if(CityUtils.cityCode.isNullOrEmpty()) "" else CityUtils.cityCode!!)
            queryArea(param)
        } else if (address != null
                && address.latitude > 1E06
                && address.longitude > 1E06) {
            val latitude = address.latitude / 1E06
            val longitude = address.longitude / 1E06
            CityUtils.cityCode = address.city
            CityUtils.cityName = address.getCityName()
            setMapLocation(latitude, longitude)

            val param = mutableMapOf<String, String>()
            param.put("cityCode", if(CityUtils.cityCode.isNullOrEmpty()) "" else CityUtils.cityCode!!)

            // A minimal PoiInfo carrying just the position and name lets queryArea place the pin
            // and label for the stored address.
            val defaultPoi = PoiInfo().run {
                location = LatLng(latitude, longitude)
                name = address.addressAoi
                this
            }
            queryArea(param, defaultPoi)
        } else {
            reLocation()
        }

        searchPoiOnLocation()
    }

    /**
     * A known position is simply re-centered; otherwise progress is shown and the location service
     * is started whether or not permission is granted, and the fix arrives in onLocationAddress.
     */
    private fun reLocation() {
        if (mCurrentLatLng != null) {
            setMapLocation(mCurrentLatLng)
            return
        }

        isFirstLoc = true
        Utils.showEmptyProgress(this)
        PermissionHelper.requestLocation(this, object : PermissionHelper.RequestPermissionCallback {
            override fun onGranted() {
                HRouter.action(Utils.action("location/LocationServiceStartAction"))
            }
            override fun onDenied() {
                HRouter.action(Utils.action("location/LocationServiceStartAction"))
            }
        })
    }

    private fun setMapLocation(latitude : Double, longitude : Double) {
        setMapLocation(LatLng(latitude, longitude))
    }

    private fun setMapLocation(latLng : LatLng?) {
        latLng ?: return
        val u = MapStatusUpdateFactory.newLatLng(latLng)
        mBaiDuMap?.animateMapStatus(u)
    }

    private fun queryArea(param : Map<String, String>) {
        queryArea(param, null)
    }

    /**
     * productIds is sent as a list, so "12,34" becomes ["12", "34"]; shopId is added only when
     * present.
     */
    private fun queryArea(param : Map<String, String>, addPointPoi : PoiInfo?) {
        val map = mutableMapOf<String, Any>()
        map.putAll(param)
        mProductStr?.let {
            map.put("productIds", it.split(","))
        }
        mShopId?.let {
            map.put("shopId", it)
        }

        apiHelper?.queryArea(map) { list ->
            if (list == null) return@queryArea
            allArea = ArrayList<BusinessArea>()
            allArea?.addAll(list)
            // The box is reset before addOverlay extends it, so it covers only this result.
            initBorderCorner()

            if (areaMarker != null) {
                mBaiDuMap?.removeOverLays(areaMarker)
            }

            val list2 = mutableListOf<OverlayOptions>()
            for(area in list) {
                val option = addOverlay(area)
                if (option != null) {
                    list2.add(option)
                }
            }
            areaMarker = mBaiDuMap?.addOverlays(list2)

            if (addPointPoi != null) {
                addPoint(addPointPoi.location.latitude, addPointPoi.location.longitude)

                val areaStr = calcPoint(addPointPoi.location, addPointPoi)
                if (areaStr != null) {
                    addMapInfoWindow(areaStr, addPointPoi.location)
                } else {
                    mBaiDuMap?.hideInfoWindow()
                }
            }
        }
    }

    /**
     * Inverted extremes let the first point set every bound through coerceAtLeast/coerceAtMost.
     */
    private fun initBorderCorner() {
        latitudeMax = -90.0
        longitudeMax = -180.0
        latitudeMin = 90.0
        longitudeMin = 180.0
    }

    private fun findBorderCorner(latitude: Double, longitude: Double) {
        latitudeMax = latitudeMax.coerceAtLeast(latitude)
        longitudeMax = longitudeMax.coerceAtLeast(longitude)
        latitudeMin = latitudeMin.coerceAtMost(latitude)
        longitudeMin = longitudeMin.coerceAtMost(longitude)
    }

    /**
     * Returns null for null or invalid areas, so they are neither drawn nor counted in the
     * bounding box; null points inside an area are skipped.
     */
    private fun addOverlay(area : BusinessArea?) : OverlayOptions? {
        if (area == null || !area!!.isValid) return null

        val list = mutableListOf<LatLng>()
        for (p in area.points!!) {
            if (p == null) continue
            val latitude = Utils.safeDouble(p.latitude)
            val longitude = Utils.safeDouble(p.longitude)
            val point = LatLng(latitude, longitude)

            findBorderCorner(latitude, longitude)

            list.add(point)
        }

        val ooPolygon = PolygonOptions()
                .points(list)
                .fillColor(Color.parseColor("#66E0C09B"))
                .stroke(Stroke(5, Color.parseColor("#FFCFB290")))
                .dottedStroke(true)
                .dottedStrokeType(PolylineDottedLineType.DOTTED_LINE_SQUARE)
        return ooPolygon
    }

    private fun addPoint(latitude: Double, longitude: Double) {
        if (locationMarker != null) {// 清除当前地址点
            mBaiDuMap?.removeOverLays(listOf(locationMarker))
        }

        val point = LatLng(latitude, longitude)
        val bd = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_black)// 构建Marker图标
        val ooDot = MarkerOptions().position(point).icon(bd)
        locationMarker = mBaiDuMap?.addOverlay(ooDot)// 在地图上添加Marker，并显示
    }

    /**
     * Receives location fixes on the main thread. It always dismisses the progress indicator, but
     * ignores fixes without a city or after the map view is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationAddress(bdLocation: BDLocation?) {
        Utils.dismissProgress()

        if (bdLocation == null || mapView == null
                || StringUtil.isEmpty(bdLocation.city)) return

        // City name is resolved to a code and then back to a name, so the shared city name is the
        // one known for that code.
        val cityCode = HRouter.action(Utils.action("action/city/utils/getRegionCodeByCity"), bdLocation.city) as String?
        val cityName = HRouter.action(Utils.action("action/city/utils/getCityByCode"), cityCode) as String?

        CityUtils.cityCode = cityCode
        CityUtils.cityName = cityName

        val param = mutableMapOf<String, String>()
        param.put("cityCode", if(CityUtils.cityCode.isNullOrEmpty()) "" else CityUtils.cityCode!!)
        queryArea(param)

        // Values above 1E06 are treated as E6 integers and scaled down to degrees.
        if (bdLocation.latitude > 1E06) {
            bdLocation.latitude = bdLocation.latitude / 1E06
        }
        if (bdLocation.longitude > 1E06) {
            bdLocation.longitude = bdLocation.longitude / 1E06
        }

        val locData = MyLocationData.Builder()
                .accuracy(bdLocation.radius)
                .latitude(bdLocation.latitude)
                .longitude(bdLocation.longitude).build()
        mBaiDuMap?.setMyLocationData(locData)

        mCurrentLatLng = LatLng(bdLocation.latitude, bdLocation.longitude)
        mBaiDuMap?.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f))

        // Only the first fix after reLocation pans the map; later fixes move the location dot
        // without moving the view.
        if (isFirstLoc) {
            isFirstLoc = false
            val u = MapStatusUpdateFactory.newLatLng(mCurrentLatLng)
            mBaiDuMap?.animateMapStatus(u)
        }
    }

    private fun addMapInfoWindow(text : String, location : LatLng?) {
        location ?: return

        // 创建Button的view
        val button = Button(this)
        button.setBackgroundResource(R.drawable.bg_address_location_name)
        button.setText(text)
        button.setTextColor(Color.WHITE)
        // 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        mInfoWindow = InfoWindow(BitmapDescriptorFactory.fromView(button), location, -120, null)
        // 显示InfoWindow
        mBaiDuMap?.showInfoWindow(mInfoWindow)
    }

    /**
     * Same priority as getCurrentLocation: selected POI, then edited address, then the shared city
     * name.
     */
    private fun getCityName() : String? {
        if (mInputInfoView.selectPoiData() != null) {
            return mInputInfoView.selectPoiData()!!.city
        } else if (mAddress != null) {
            return mAddress!!.getCityName()
        } else
            return CityUtils.cityName
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Requests that return no data are ignored, as is a result without a PoiInfo.
        data ?: return

        when (requestCode){
             ACTION_SEARCH_ADDRESS -> {
                 val poiInfo = data.getParcelableExtra<PoiInfo>(
                         "key_poi_info")
                 poiInfo ?: return

                 val cityCode = data.getStringExtra(
                         "key_city_code")
                 // The picker's city code replaces the shared one before the POI is applied.
                 CityUtils.cityCode = cityCode
                 if (isSelectLocation == true) {
                     setSelectLocationResult(poiInfo)
                 } else {
                     updatePoi(poiInfo)
                 }
             }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)

        // The location layer is switched off and overlays cleared before the map view is
        // destroyed.
        mBaiDuMap?.isMyLocationEnabled = false// 关闭定位图层
        mBaiDuMap?.clear()
        mapView?.onDestroy()

        // Clears the shared POI map on exit.
        CityUtils.poiEnableMap = null//退出更新
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()

        HAnalytics.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()

        HAnalytics.onResume(this, "b-address")
    }

    override fun onBackPressed() {
        // In POI-pick mode opened from the form, back returns to the form instead of leaving; in
        // select_location mode it leaves directly.
        if (isSelectPoiType && isSelectLocation != true) {
            updateSwitchView(false)
        } else {
            super.onBackPressed()
        }
    }
}
