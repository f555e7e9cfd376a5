/*
 * Builds an address form with a POI picker, name, mobile and house-number fields, a default switch
 * and a submit button, and forwards picker and submit taps to an AddressEditInputInfoDelegate.
 * Every text edit and every non-null POI pick reruns checkButton, which only recolors the submit
 * button; the button stays clickable either way, and rejecting input is left to fillInputInfo.
 * Prefill with updateAddressData or updateNewAddressView, set a POI with updateSelectPoi, then
 * read the result with fillInputInfo. Besides the delegate, the picked PoiInfo is the only held
 * state; field text is read back from the views on each call.
 */
package com.renvazo.address.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.baidu.mapapi.search.core.PoiInfo
import com.github.welbetec.android.router.HRouter
import com.renvazo.address.R
import com.renvazo.base.address.model.Address
import com.renvazo.base.exts.shapes
import com.renvazo.base.toast.ToastUtil

/**
 * 新增/编辑地址View
 * 1. 点击选择poi
 * 2. 选择poi 展示
 * 3. 输入poi信息
 * 4. 数据回显
 */
class AddressEditInputInfoView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The shorter constructors chain down to the four-argument one, defaulting attrs to null and
     * both style values to 0.
     */
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): this(context, attrs, defStyleAttr, 0)

    /**
     * Null until setDelegate is called; the listeners use safe calls, so taps before that do
     * nothing.
     */
    private var mDelegate: AddressEditInputInfoDelegate? = null
    /**
     * Assigned only by updateSelectPoi with a non-null value and never cleared here.
     */
    private var selectPoi: PoiInfo? = null

    init {
        // Inflating with this view as root makes the layout's children its own, so the
        // findViewById calls below resolve.
        LinearLayout.inflate(context, R.layout.address_edit_input_info_view, this)


        orientation = LinearLayout.VERTICAL

        val topDrawable = GradientDrawable().apply {
            shapes(2)
            setColor(Color.parseColor("#FFE8E9EB"))
        }
        findViewById<View>(R.id.topLine).background = topDrawable

        // The shown POI row and the choose button both lead to selectPoiClick, so a POI can be
        // picked again after one is shown.
        findViewById<RelativeLayout>(R.id.poiAddressView).setOnClickListener { mDelegate?.selectPoiClick() }
        findViewById<FrameLayout>(R.id.choosePoiButton).setOnClickListener { mDelegate?.selectPoiClick() }
        findViewById<TextView>(R.id.submitButton).setOnClickListener { mDelegate?.submit() }
        // Starts with the disabled color until checkButton first runs.
        updateSubmitButton(false)

        // setText in updateAddressData and updateNewAddressView also fires these watchers, which
        // is how prefilled data refreshes the button color.
        findViewById<EditText>(R.id.addressEditView).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                checkButton()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        findViewById<EditText>(R.id.mobileEditView).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                checkButton()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        findViewById<EditText>(R.id.nameEditView).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                checkButton()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    /**
     * Checks short-circuit in order: POI row shown, then name, mobile and house number each
     * non-blank after trim. For example, with a POI shown, name "x" and mobile "   ", the flag
     * turns false at the mobile check and the address field is never read. Mobile length is not
     * checked here.
     */
    private fun checkButton() {
        val isAddressClickPoi = findViewById<FrameLayout>(R.id.choosePoiButton).visibility == View.VISIBLE
        var flag = !isAddressClickPoi

        if (flag) {
            val nameText = findViewById<EditText>(R.id.nameEditView).text.toString().trim()
            flag = !EmptyUtils.isEmpty(nameText)
        }
        if(flag) {
            val mobileText = findViewById<EditText>(R.id.mobileEditView).text.toString().trim()
            flag = !EmptyUtils.isEmpty(mobileText)
        }
        if(flag) {
            val addressText = findViewById<EditText>(R.id.addressEditView).text.toString().trim()
            flag = !EmptyUtils.isEmpty(addressText)
        }
        updateSubmitButton(flag)
    }

    fun setDelegate(delegate: AddressEditInputInfoDelegate?) {
        this.mDelegate = delegate
    }

    /**
     * 获取选择的poi信息
     */
    fun selectPoiData(): PoiInfo? {
        return this.selectPoi
    }

    /**
     * 用户输入参数信息
     */
    fun fillInputInfo(add: Address?): Address? {
        // Rejects input only when no POI was picked and no existing address was given. Editing an
        // existing address without a new pick keeps its stored location fields.
        if (selectPoi == null && add == null) {
            ToastUtil.show("地址信息不能为空")
            return null
        }

        // When add is non-null, that same object is filled in and returned, so the caller's
        // instance is changed even if a later check returns null.
        val billAddress = add ?: Address()

        val currentAddress = findViewById<EditText>(R.id.addressEditView).text.toString().trim()
        if (StringUtil.isEmpty(currentAddress)) {
            ToastUtil.show("请输入门牌号")
            return null
        }

        val currentName =  findViewById<EditText>(R.id.nameEditView).text.toString().trim()
        if (StringUtil.isEmpty(currentName)) {
            ToastUtil.show("请输入预约人")
            return null
        }

        val currentMobile = findViewById<EditText>(R.id.mobileEditView).text.toString().trim()
        // Only spaces are stripped before counting, so "123 4567 8901" passes as 11 characters,
        // while other separators still count toward the length.
        if (currentMobile.replace(" ".toRegex(), "").length != 11) {
            ToastUtil.show("请检查预约人的手机号长度是否为11位")
            return null
        }
        // Fields are re-read after validation; the mobile number is stored with its spaces
        // removed.
        billAddress.buyerName = findViewById<EditText>(R.id.nameEditView).text.toString().trim()
        billAddress.buyerMobile = findViewById<EditText>(R.id.mobileEditView).text.toString().trim().replace(" ".toRegex(), "")
        billAddress.address = findViewById<EditText>(R.id.addressEditView).text.toString().trim()
        if (selectPoi != null) {
            billAddress.addressAoi = selectPoi!!.name
            billAddress.location = selectPoi!!.address
            // Coordinates are stored in their E6 form, converted with toLong.
            billAddress.latitude = selectPoi!!.location.latitudeE6.toLong()
            billAddress.longitude = selectPoi!!.location.longitudeE6.toLong()
            // The router result is cast with as String?, so null passes through but a non-String
            // result throws.
            billAddress.city = HRouter.action(Utils.action("action/city/utils/getRegionCodeByCity"), selectPoi!!.city) as String?

            billAddress.cityDesc = selectPoi!!.city

            billAddress.poiAddr = Address.getPoiAddress(selectPoi!!.province, selectPoi!!.city,
                    selectPoi!!.area, selectPoi!!.address)

            // cityDesc and cityName both receive the POI's city name.
            billAddress.cityName = selectPoi!!.city
        }

        // The default flag is taken from the switch whether or not a POI was picked.
        val isDefault = findViewById<Switch>(R.id.mSelectSwitch)
        billAddress.is_default = isDefault.isChecked
        return billAddress
    }

    /**
     * Only the background color changes; the view's enabled state is never touched.
     */
    private fun updateSubmitButton(isEnable: Boolean) {
        val drawable = GradientDrawable().also {
            it.shapes(100)
            if (isEnable) {
                it.setColor(Color.parseColor("#FFCFB290"))
            } else {
                it.setColor(Color.parseColor("#FFE8E9EB"))
            }
        }
        findViewById<TextView>(R.id.submitButton).background = drawable
    }

    /**
     * 刷新选择的poi信息
     */
    fun updateSelectPoi(poiInfo: PoiInfo?) {
        // A null argument is ignored, leaving the previous selection and display in place.
        if (poiInfo == null) {
            return
        }
        this.selectPoi = poiInfo

        // Hiding the choose button is what lets checkButton reach its field checks.
        findViewById<FrameLayout>(R.id.choosePoiButton).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.poiAddressView).visibility = View.VISIBLE

        findViewById<TextView>(R.id.poiAddressName).text = poiInfo.name
        findViewById<TextView>(R.id.poiAddressDetail).text = poiInfo.address

        checkButton()
    }
    /**
     * 回显已有地址数据
     */
    fun updateAddressData(data: Address?) {
        // Shows the stored POI text but does not set selectPoi, so fillInputInfo keeps the
        // address's own location fields unless a new POI is picked.
        if (data == null) {
            return
        }

        findViewById<FrameLayout>(R.id.choosePoiButton).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.poiAddressView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.poiAddressName).text = data.addressAoi
        findViewById<TextView>(R.id.poiAddressDetail).text = data.location
        findViewById<EditText>(R.id.nameEditView).setText(data.buyerName)
        findViewById<EditText>(R.id.mobileEditView).setText(data.buyerMobile)
        findViewById<EditText>(R.id.addressEditView).setText(data.address)
        findViewById<Switch>(R.id.mSelectSwitch).isChecked = data.is_default
    }

    /**
     * Prefills name and mobile for a new address. The name falls back to the masked mobile when
     * the stored username is empty. The POI section is left as is, so the button stays in the
     * disabled color until a POI is picked.
     */
    fun updateNewAddressView() {
        val userName = Settings.getUsername()
        val name = if (TextUtils.isEmpty(userName)) {
            Utils.getMaskMobile(Settings.getMobile())
        } else {
            userName
        }
        findViewById<EditText>(R.id.nameEditView).setText(name)
        findViewById<EditText>(R.id.mobileEditView).setText(Settings.getMobile())
    }
}
