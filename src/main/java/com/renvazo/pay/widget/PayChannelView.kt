/*
 * A payment-method picker view. It fetches the channel list for the order and splits it into two
 * groups: prepaid-balance rows (PrePayItemView in mPrePayChannelView) and third-party rows
 * (Pay3rdItemView in m3rdChannelView). As rows are built and selected, it tracks how much of
 * orderPrice is still owed in needPayPrice. Callers set the price, balance, order info, type and
 * stage before initChannelView, because the request and the deduction math read those fields. Row
 * callbacks recompute needPayPrice, the totals text and payType. pay() then passes these to a
 * PayTool and reports the outcome through PayResultListener; in combine mode it also passes a JSON
 * list of per-channel amounts.
 */
package com.renvazo.pay.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.utils.apm.Apm

import com.afollestad.materialdialogs.MaterialDialog
import com.common.stat.AppClickAgent
import com.google.gson.Gson
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.balance.model.UserBalance
import com.renvazo.base.exts.shapes
import com.renvazo.base.toast.ToastUtil
import com.renvazo.pay.OnPayListener
import com.renvazo.pay.R
import com.renvazo.pay.data.protocol.PayChannel
import com.renvazo.pay.service.impl.PayServiceImpl
import com.renvazo.pay.utils.PayChannelUtils
import com.renvazo.pay.utils.PayTool
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import com.renvazo.util.goneOrVisible
import com.renvazo.util.visibleOrGone

class PayChannelView : LinearLayout {

    /**
     * Values read from the fold_mode styled attribute. With MODE_FOLD_ENABLE, third-party rows
     * beyond mMaxFoldPayChannels stay hidden behind the more button.
     */
    val MODE_FOLD_NONE = 0

    val MODE_FOLD_ENABLE = 1

    /**
     * Fallback cap on the third-party rows shown at first, used when fold mode is off or Settings
     * gives no positive count.
     */
    val MORE_SHOW_MAX_PAYCHANNELS = 3

    private val mFoldMode: Int

    private val mMaxFoldPayChannels: Int

    /**
     * Filtered channels from the last updatePayItems call; the more button rebuilds every
     * third-party row from this list.
     */
    private val mPayChannels = ArrayList<PayChannel>()

    private var tool: PayTool? = null

    /**
     * Sent with stage and product count in the channel-list request, and combined with mStage in
     * checkCombinePay.
     */
    private var orderType = "1"

    private var mStage: Int = 0

    private var mHbfq: Int = 0

    private var mProductNum = 1

    private var orderPrice: Double = 0.0

    private var mShopBalance: Double = 0.0

    private var mBalance: Double = 0.0

    private var mUnionCardBalance: Double = 0.0

    /**
     * Only the first entry goes into the channel-list request; all entries are comma-joined for
     * the success event.
     */
    private var mOrderSeq: List<String>? = null

    private var mServiceSeq: String? = null

    private var mExtraId: String? = null

    /**
     * When non-empty, replaces mOrderSeq as the order ids given to PayTool and to the failure
     * events.
     */
    private var applyPayCode: List<String>?=null

    private var mBalanceData: UserBalance? = null

    /**
     * Written only by setPayType: "combine" in combine mode, otherwise the selected channel name
     * or null.
     */
    var payType: String?=null
        private set

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Amount still owed after prepaid deductions. updatePayItems resets it to orderPrice and row
     * building lowers it; every subtraction is clamped at zero with Math.max.
     */
    private var needPayPrice: Double = 0.0

    /**
     * Third-party channel recorded by getPayList; null when none is selected or nothing is owed.
     */
    private var m3rdPayType:String?=null

    private var needRefresh = false

    /**
     * Read-and-clear: after a PrePayItemView callback sets the flag, only the first call returns
     * true.
     */
    fun needRefresh(): Boolean {
        if (needRefresh) {
            needRefresh = false
            return true
        }
        return false
    }

    private var mPayResultListener: PayResultListener? = null

    /**
     * Guards pay() against re-entry; every PayTool callback except onStart clears it.
     */
    private var isPaying = false

    private var mCombinePayEnable:Boolean=false

    /**
     * In combine mode it calls getPayList first, only for its side effect of refreshing
     * m3rdPayType. With no channel it returns the literal text "null", not a null reference.
     */
    fun get3rdPayType(): String {
        if (mCombinePayEnable){
            getPayList()
        }
        return if (mCombinePayEnable) m3rdPayType ?: "null" else payType ?: "null"
    }

    /**
     * Combine mode hands only the remainder to the third-party channel; otherwise the whole order
     * price goes to it.
     */
    fun get3rdPayAmount(): Double {
        return if (mCombinePayEnable) needPayPrice else orderPrice
    }


    /**
     * Fold cap example: fold enabled and Settings returns 0 gives a cap of 3, and a count of 5
     * gives 5. The mask's empty click listener consumes taps so rows under it do not react;
     * setPayPriceTipsText shows the mask when nothing is owed.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PayChannelView)
        mFoldMode = ta.getInt(R.styleable.PayChannelView_fold_mode, MODE_FOLD_NONE)
        ta.recycle()
        if (mFoldMode == MODE_FOLD_ENABLE) {
            val count = Settings.getMaxPayChannelCount()
            mMaxFoldPayChannels = if (count > 0) count else MORE_SHOW_MAX_PAYCHANNELS
        } else {
            mMaxFoldPayChannels = MORE_SHOW_MAX_PAYCHANNELS
        }

        View.inflate(context, R.layout.pay_channel_view, this)
        isPaying = false

        GradientDrawable().apply {
            setColor(Color.WHITE)
            shapes(8)
            findViewById<LinearLayout>(R.id.mTopLayout).background = this
        }
        GradientDrawable().apply {
            setColor(Color.WHITE)
            shapes(8)
            findViewById<LinearLayout>(R.id.mBottomLayout).background = this
        }
        //隐藏点击穿透
        findViewById<View>(R.id.mMaskView).setOnClickListener {

        }
    }

    /**
     * Only the first order id is sent, and only when the list is non-empty. On success, null and
     * unsupported channels are dropped; if none remain, four default channels are used instead.
     * The callback receives a new ArrayList before the rows are built, and the error path never
     * invokes it.
     */
    fun initChannelView(onPayListCallBack: ((ArrayList<PayChannel>) -> Unit)? = null) {
        val hashMap = LinkedHashMap<String, String>()
        if (EmptyUtils.isNotEmpty(mOrderSeq))
            hashMap["orderSeq"] = mOrderSeq!![0]
        PayServiceImpl().getPayChannelList(orderPrice, orderType, mStage, mProductNum, hashMap)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(object : RxSubscriber<List<PayChannel>>() {
                    override fun doNext(t: List<PayChannel>?) {
                        var channels = mutableListOf<PayChannel>()
                        t?.let {
                            it.forEach {
                                // return@forEach only skips this element, so the rest of the list
                                // is still filtered.
                                if (it == null || !PayChannelUtils.isSupportPayChannel(it.channel))
                                    return@forEach
                                channels.add(it)
                            }
                        }
                        if (EmptyUtils.isEmpty(channels))
                            run {
                                Apm.blank("支付收银台页面", "/pay")
                                channels = getDefaultPayChannels()
                            }
                        onPayListCallBack?.invoke(ArrayList(channels))
                        updatePayItems(channels)
                    }

                    // Falls back to the default channels as well, so the view is never left
                    // without rows after a failed request.
                    override fun errorCall(error: RxException) {
                        updatePayItems(getDefaultPayChannels())
                        Apm.blank("支付收银台页面", "/pay")
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Four fixed channels, with icon drawable ids passed as their string form.
     */
    private fun getDefaultPayChannels(): MutableList<PayChannel> {
        val channels = mutableListOf<PayChannel>()
        channels.add(PayChannel("balance", "我的余额", 0, "", 1, R.drawable.icon_pay_yue.toString()))
        channels.add(PayChannel("alipay", "支付宝", 1, "", 0, R.drawable.icon_pay_zhifubao.toString()))
        channels.add(PayChannel("wechat", "微信支付", 0, "", 2, R.drawable.icon_pay_weixin.toString()))
        channels.add(PayChannel("unionpay", "银联支付", 0, "", 3, R.drawable.icon_pay_yinlian.toString()))
        return channels
    }

    /**
     * needPayPrice must be reset before rebuilding, because setPrePayViewData subtracts from it
     * row by row. Clearing both containers keeps repeated calls from stacking duplicate rows.
     */
    private fun updatePayItems(channels: List<PayChannel>) {
        needPayPrice = orderPrice
        findViewById<LinearLayout>(R.id.m3rdChannelView).removeAllViews()
        findViewById<LinearLayout>(R.id.mPrePayChannelView).removeAllViews()
        mPayChannels.clear()
        mPayChannels.addAll(channels)
        generatorChildViews()
    }

    /**
     * needBuy becomes true once any shown third-party row has isDefault == 1; if none does, the
     * first third-party row is selected. The top layout is hidden when no prepaid rows were added.
     */
    private fun generatorChildViews() {
        if (EmptyUtils.isEmpty(mPayChannels)) return
        var needBuy = false
        // Iterates a snapshot copy of mPayChannels; each row's deduction depends on what earlier
        // prepaid rows in list order already took.
        mPayChannels.toList().forEachIndexed { i, payChannel ->
            val canBuy = generatorChannelViews(mPayChannels.toList(), i)
            if (!needBuy) {
                needBuy = canBuy
            }
        }
        setDefault3rdChannelSelect(needBuy)
        setPayType()
        setPayPriceTipsText(Utils.doubleSubtract(orderPrice, needPayPrice), needPayPrice)
        findViewById<LinearLayout>(R.id.mTopLayout).visibility = visibleOrGone(findViewById<LinearLayout>(R.id.mPrePayChannelView).childCount > 0)
    }

    /**
     * Does nothing when a default row was already shown or there are no third-party rows.
     */
    private fun setDefault3rdChannelSelect(needBuy: Boolean) {
        if (needBuy || findViewById<LinearLayout>(R.id.m3rdChannelView).childCount == 0) return
        (findViewById<LinearLayout>(R.id.m3rdChannelView).getChildAt(0) as Pay3rdItemView?)?.select = true
    }

    /**
     * Returns true only when it adds a third-party row whose isDefault is 1. Prepaid rows and
     * channels hidden by folding return false, so a hidden default channel never suppresses the
     * first-row fallback.
     */
    private fun generatorChannelViews(list: List<PayChannel>, i: Int): Boolean {
        val payChannel = list[i]
        payChannel?.let {
            if (PayChannelUtils.isPrePayChannel(it.channel)) {
                val prePayItemView = PrePayItemView(context)
                setPrePayViewData(prePayItemView, payChannel, findViewById<LinearLayout>(R.id.mPrePayChannelView).childCount)
                // The second lambda lets the row read the live needPayPrice whenever it needs it,
                // not a copy taken now.
                prePayItemView.setOnSelectCallBack({ prePayChannelSelect(it) }, { needPayPrice }, { _needRefresh -> needRefresh = _needRefresh })
                findViewById<LinearLayout>(R.id.mPrePayChannelView).addView(prePayItemView)
            } else {
                //首次展示的第三方支付方式不能超过mMaxFoldPayChannels
                if (findViewById<LinearLayout>(R.id.m3rdChannelView).childCount < mMaxFoldPayChannels || mFoldMode != MODE_FOLD_ENABLE) {
                    val pay3rdItemView = Pay3rdItemView(context)
                    pay3rdItemView.setOnSelectCallBack { pay3rdChannelSelect(it) }
                    val needBuy = payChannel.isDefault == 1
                    pay3rdItemView.setData(findViewById<LinearLayout>(R.id.m3rdChannelView).childCount, payChannel)
                    findViewById<LinearLayout>(R.id.m3rdChannelView).addView(pay3rdItemView)
                    return needBuy
                } else {
                    //展开更多
                    findViewById<RelativeLayout>(R.id.mMoreChannelButton).visibility = View.VISIBLE
                    // The listener is set again for each hidden channel; the last assignment wins,
                    // and each one behaves the same.
                    findViewById<RelativeLayout>(R.id.mMoreChannelButton).setOnClickListener {
                        if (EmptyUtils.isEmpty(mPayChannels))
                            return@setOnClickListener
                        it.visibility = View.GONE
                        displayAll3rdChannel()
                    }
                }
            }
        }
        return false
    }

    /**
     * Rebuilds only the third-party rows. Prepaid rows, needPayPrice and the totals text stay as
     * they are, while selection falls back to a default row or the first row.
     */
    private fun displayAll3rdChannel() {
        if (EmptyUtils.isEmpty(mPayChannels))
            return
        //移除之前展示的支付方式
        findViewById<LinearLayout>(R.id.m3rdChannelView).removeAllViews()
        //显示所有支付方式
        var needBuy = false
        mPayChannels.toList().forEach { payChannel ->
            payChannel?.let {
                if (!PayChannelUtils.isPrePayChannel(it.channel)) {
                    val pay3rdItemView = Pay3rdItemView(context)
                    pay3rdItemView.setOnSelectCallBack { pay3rdChannelSelect(it) }
                    if (!needBuy)
                        needBuy = payChannel.isDefault == 1
                    pay3rdItemView.setData(findViewById<LinearLayout>(R.id.m3rdChannelView).childCount, payChannel)
                    findViewById<LinearLayout>(R.id.m3rdChannelView).addView(pay3rdItemView)
                }
            }
        }
        setDefault3rdChannelSelect(needBuy)
        setPayType()
    }


    /**
     * Combine mode lets balances stack. Example with 100 owed: balance 30 uses 30, leaving 70; a
     * shop card of 100 then uses 70, leaving 0; a later card of 50 gets enable = null because
     * nothing is owed. A zero balance gives enable = false and amount 0.
     */
    private fun setPrePayViewData(prePayItemView: PrePayItemView, payChannel: PayChannel, position: Int) {
        if (mCombinePayEnable) {
            var enable: Boolean? = true
            var amount = getPrePayChannelAmount(payChannel.channel)
            var useMoney = 0.0
            // null is a third state passed to setData, separate from true and false.
            if (needPayPrice <= 0 && amount > 0) {
                enable = null
            } else if (amount <= 0) {
                enable = false
                amount = 0.0
            } else {
                //判断预付款是否可以抵扣剩余的所有金额
                if (Utils.doubleSubtract(needPayPrice, amount) <= 0) {
                    useMoney = needPayPrice
                } else {
                    useMoney = amount
                }
                needPayPrice = Math.max(Utils.doubleSubtract(needPayPrice, useMoney), 0.0)
            }
            payChannel.shopId = mBalanceData?.shopId
            payChannel.studioCode = mBalanceData?.studioCode
            payChannel.canGoBuy = mBalanceData?.canGoBuy(payChannel.channel) ?: false
            prePayItemView.setData(position, payChannel, enable, amount, useMoney, false)
        } else {
            var enable: Boolean? = true
            val amount = getPrePayChannelAmount(payChannel.channel)
            var isSelect = true
            var maxUseMoney = 0.0
            var useMoney: Double
            // If the amount is positive and nothing is owed, the cover branch below runs with 0
            // remaining, so enable stays null and useMoney is 0.
            if (needPayPrice <= 0 && amount > 0) {
                enable = null
            }
            if (amount <= 0) {
                enable = false
                isSelect = false
                useMoney = 0.0
            } else {
                //判断预付款是否可以抵扣剩余的所有金额
                if (Utils.doubleSubtract(needPayPrice, amount) <= 0) {
                    useMoney = needPayPrice
                    isSelect = false
                } else {
                    enable = null
                    useMoney = 0.0
                }
                needPayPrice = Math.max(Utils.doubleSubtract(needPayPrice, useMoney), 0.0)
                maxUseMoney = amount
            }
            payChannel.shopId = mBalanceData?.shopId
            payChannel.studioCode = mBalanceData?.studioCode
            payChannel.canGoBuy = mBalanceData?.canGoBuy(payChannel.channel) ?: false
            prePayItemView.setData(position, payChannel, enable, maxUseMoney, useMoney, isSelect)
        }
    }


    /**
     * Combine mode recalculates from orderPrice. First it subtracts the current use of every other
     * enabled row, then the chosen row takes the smaller of the remainder and its amount. Example:
     * order 100, another row using 30, chosen card holding 100: 70 remains, the card uses 70 and
     * leaves 0.
     */
    private fun prePayChannelSelect(prePayChannel: String?) {
        if (EmptyUtils.isEmpty(prePayChannel)) return
        val childCount = findViewById<LinearLayout>(R.id.mPrePayChannelView).childCount
        if (childCount <= 0) return
        if (mCombinePayEnable) {
            needPayPrice = orderPrice
            //算一遍所有的预存余额可以抵扣的剩余金额
            for (i in 0 until childCount) {
                val prePayItemView = findViewById<LinearLayout>(R.id.mPrePayChannelView).getChildAt(i) as PrePayItemView
                if (prePayItemView.getEnable() == true) {
                    if (!prePayItemView.getChannel().equals(prePayChannel, true)) {
                        //扣除非选择支付通道应该扣除的费用
                        needPayPrice = Math.max(Utils.doubleSubtract(needPayPrice, prePayItemView.getUseAmount()), 0.0)
                    }
                }
            }

            for (i in 0 until childCount) {
                val prePayItemView = findViewById<LinearLayout>(R.id.mPrePayChannelView).getChildAt(i) as PrePayItemView
                if (prePayItemView.getChannel().equals(prePayChannel, true) && prePayItemView.getEnable() == true) {
                    //求最大可抵扣金额
                    val maxUseMoney = prePayItemView.getAmount()
                    var truthUseMoney: Double
                    if (Utils.doubleSubtract(needPayPrice, maxUseMoney) <= 0) {
                        truthUseMoney = needPayPrice
                    } else {
                        //预存款抵扣不了所有
                        truthUseMoney = maxUseMoney
                    }

                    prePayItemView.setAmountText(maxUseMoney, truthUseMoney)
                    //扣除预付款
                    needPayPrice = Math.max(Utils.doubleSubtract(needPayPrice, truthUseMoney), 0.0)
                    break
                }
            }

        } else {
            for (i in 0 until childCount) {
                val prePayItemView = findViewById<LinearLayout>(R.id.mPrePayChannelView).getChildAt(i) as PrePayItemView
                if (prePayItemView.getEnable() == true) {
                    if (!prePayItemView.getChannel().equals(prePayChannel, true)) {
                        prePayItemView.setSelectEnable(null)
                    }
                }
            }

            for (i in 0 until childCount) {
                val prePayItemView = findViewById<LinearLayout>(R.id.mPrePayChannelView).getChildAt(i) as PrePayItemView
                if (prePayItemView.getChannel().equals(prePayChannel, true)) {
                    if (prePayItemView.getEnable() == true) {
                        //求最大可抵扣金额
                        val maxUseMoney = prePayItemView.getAmount()
                        var truthUseMoney: Double
                        if (Utils.doubleSubtract(needPayPrice, maxUseMoney) <= 0) {
                            truthUseMoney = needPayPrice
                        } else {
                            //预存款抵扣不了所有
                            truthUseMoney = 0.0
                        }

                        prePayItemView.setAmountText(maxUseMoney, truthUseMoney)
                        //扣除预付款
                        needPayPrice = Math.max(Utils.doubleSubtract(needPayPrice, truthUseMoney), 0.0)
                        break
                    } else {
                        needPayPrice = orderPrice
                    }
                }
            }
        }
        // Both branches end by refreshing the totals and payType from the new needPayPrice.
        setPayPriceTipsText(Utils.doubleSubtract(orderPrice, needPayPrice), needPayPrice)
        setPayType()
    }

    /**
     * Clears every other row case-insensitively; the tapped row keeps whatever state it set
     * itself.
     */
    private fun pay3rdChannelSelect(payChannel: String?) {
        if (EmptyUtils.isEmpty(payChannel)) return
        val childCount = findViewById<LinearLayout>(R.id.m3rdChannelView).childCount
        if (childCount <= 0) return
        for (i in 0 until childCount) {
            val pay3rdItemView = findViewById<LinearLayout>(R.id.m3rdChannelView).getChildAt(i) as Pay3rdItemView
            if (!payChannel.equals(pay3rdItemView.getPayChannel(), true)) {
                pay3rdItemView.select = false
            }
        }
        setPayType()
    }

    /**
     * deductSum is orderPrice minus needPayPrice. Example: order 100 with nothing owed shows
     * "¥100.0" deducted, hides the need-pay pair, shows the mask and disables every third-party
     * row.
     */
    private fun setPayPriceTipsText(deductSum: Double, needPay: Double) {
        findViewById<TextView>(R.id.mDeductSum).text = "¥${deductSum}"
        findViewById<TextView>(R.id.mDeductSum).setTextColor(if (deductSum > 0) Utils.parseColor("#FF4F4F") else Utils.parseColor("#999999"))

        findViewById<TextView>(R.id.mDeductTitle).setTextColor(if (deductSum > 0) Utils.parseColor("#1A1A1A") else Utils.parseColor("#999999"))

        val enable = needPay > 0
        findViewById<TextView>(R.id.mNeedPaySum).text = "¥${needPay}"
        findViewById<TextView>(R.id.mNeedPaySum).visibility = visibleOrGone(enable)
        findViewById<TextView>(R.id.mNeedPayTitle).visibility = findViewById<TextView>(R.id.mNeedPaySum).visibility

        findViewById<View>(R.id.mMaskView).visibility = goneOrVisible(enable)

        val childCount = findViewById<LinearLayout>(R.id.m3rdChannelView).childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val pay3rdItemView = findViewById<LinearLayout>(R.id.m3rdChannelView).getChildAt(i) as Pay3rdItemView
                pay3rdItemView.setSelectEnable(enable)
            }
        }
    }

    /**
     * Matching ignores case; any other channel returns 0, which setPrePayViewData turns into a
     * disabled row.
     */
    private fun getPrePayChannelAmount(channel: String?): Double {
        if (EmptyUtils.isEmpty(channel)) return 0.0
        if ("balance".equals(channel, true)) return mBalance
        if ("shopCardPay".equals(channel, true)) return mShopBalance
        if ("joinCardPay".equals(channel, true)) return mUnionCardBalance
        return 0.0
    }

    /**
     * Only forwards the current payType to the click listener; it does not start payment.
     */
    fun goPay() {
        onItemClickListener?.onClick(payType)
    }

    fun setHbfq(mHbfq: Int) {
        this.mHbfq = mHbfq
    }

    fun setOrderPrice(price: Double) {
        orderPrice = price
    }

    /**
     * A null balance zeroes all three amounts. This must run before initChannelView, because rows
     * read these values while they are built.
     */
    fun setBalance(balance: UserBalance?) {
        mBalanceData = balance
        mShopBalance = balance?.shopCardBalance ?: 0.0
        mBalance = balance?.balance ?: 0.0
        mUnionCardBalance = balance?.joinCardBalance ?: 0.0
    }

    /**
     * Wraps the string via Utils.listOf and clears serviceSeq, extraId and applyPayCode.
     */
    fun setOrderInfo(orderSeqStr: String) {
        val orderSeq: List<String> = Utils.listOf(orderSeqStr)
        setOrderInfo(orderSeq, null, null, null)
    }

    fun setOrderInfo(orderSeq: List<String>, serviceSeq: String?, extraId: String?, applyPayCode:List<String>?) {
        mOrderSeq = orderSeq
        mServiceSeq = serviceSeq
        mExtraId = extraId
        this.applyPayCode=applyPayCode
    }

    /**
     * Creates a PayTool lazily; pay() replaces it every time, so the tool returned here may hold
     * an older payType.
     */
    fun getPayTool(): PayTool? {
        if (tool == null) {
            tool = initPayTool()
        }
        return tool
    }

    /**
     * payType is captured at construction, so the tool reflects the selection made at that moment.
     */
    private fun initPayTool(): PayTool? {
        return PayTool(context, payType)
    }

    /**
     * isPaying is set before anything else, so repeated taps start one payment. Combine mode
     * passes the JSON from getPayList, and order ids come from getOrderSeq, which prefers
     * applyPayCode. Only onComplete reports success and sends the success events; onSucceed just
     * clears the flag and progress.
     */
    fun pay(biPreMap: Map<String, String>?) {
        if (isPaying) return
        isPaying = true

        tool = initPayTool()
        if (tool == null)
            return

        tool!!.setmHbfq(mHbfq)
        tool!!.setPayList(if (mCombinePayEnable) getPayList() else null)
        tool!!.setOrderInfo(getOrderSeq(), mServiceSeq, mExtraId)
        tool!!.orderPrice = orderPrice
        tool!!.setPayInfo(orderType, mStage)
        tool!!.setOnPayListener(object : OnPayListener {
            override fun onStart() {
                Utils.showEmptyProgress(context)
            }

            override fun onSucceed() {
                isPaying = false

                Utils.dismissProgress()
            }

            override fun onComplete() {
                isPaying = false
                val map = HashMap<String, String>()
                map.put("payment", payType ?: "")
                val channel = Utils.getChannel()
                map.put("channel", channel)
                mOrderSeq?.let {
                    val orderIds = TextUtils.join(",", it)
                    map.put("order_id", orderIds)
                }
                if (StringUtil.isNotEmpty(mServiceSeq)) {
                    map.put("serviceSeq", mServiceSeq!!)
                }
                // Added last, so biPreMap entries replace payment, channel or order_id values with
                // the same key.
                biPreMap?.let { map.putAll(it) }
                AppClickAgent.onEvent(context, "200061", map)
                HAnalytics.onEvent("b-pay.success", map)
                mPayResultListener?.onResult(true, null)
            }

            override fun onStartPay() {
                isPaying = false
                Utils.dismissProgress()
            }

            // Reports failure with the message, then also shows it in a dialog.
            override fun initPayFail(errMsg: String) {
                Utils.dismissProgress()

                val fail = HashMap<String, String>()
                fail["order_id"] = orderSeqText
                if (StringUtil.isNotEmpty(mServiceSeq)) {
                    fail["serviceSeq"] = mServiceSeq!!
                }
                fail["value1"] = payType ?: ""
                fail["value2"] = errMsg
                AppClickAgent.onEvent(context, "200233", fail)
                HAnalytics.onEvent("b-pay.init-fail", fail)

                isPaying = false
                mPayResultListener?.onResult(false, errMsg)
                alertInitPayFailure("初始化支付服务失败", errMsg)
            }

            // Shows the message as a toast but reports failure with a null reason.
            override fun onPayFail(errMsg: String) {
                Utils.dismissProgress()
                LogUtils.e("onPayFail:$errMsg")
                ToastUtil.show(context, errMsg)
                val weixin = HashMap<String, String>()
                weixin.put("order_id", orderSeqText)
                if (StringUtil.isNotEmpty(mServiceSeq)) {
                    weixin.put("serviceSeq", mServiceSeq!!)
                }
                weixin.put("value1", payType ?: "")
                weixin.put("value2", errMsg)
                AppClickAgent.onEvent(context, "200184", weixin)
                HAnalytics.onEvent("b-pay.3rd-fail", weixin)

                isPaying = false
                mPayResultListener?.onResult(false, null)
            }

        })
        tool!!.start()
    }

    /**
     * Any exception while building or showing the dialog is caught and printed, so it never
     * escapes the pay callback.
     */
    private fun alertInitPayFailure(title: String, content: String) {
        try {
            MaterialDialog.Builder(context)
                    .title(title).titleColorRes(R.color.cl_t1a)
                    .content(content).contentColorRes(R.color.cl_t1a)
                    .positiveText(R.string.ok).positiveColorRes(R.color.dialog_color)
                    .onPositive { _, _ -> }
                    .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * An empty orderType is ignored entirely, and stage is not updated either. Call this before
     * initChannelView, because combine mode changes how rows deduct.
     */
    fun setOrderTypeAndOrderStage(orderType: String?,stage: Int) {
        if (EmptyUtils.isEmpty(orderType)) return
        this.orderType = orderType!!
        this.mStage=stage
        checkCombinePay()
    }

    /**
     * Four type/stage pairs enable combine pay. For example, "11" with stage 2 is true, and "11"
     * with stage 3 is false.
     */
    private fun checkCombinePay() {
        val checka2:Boolean= mStage == 2 && orderType=="11"
        val checka:Boolean= mStage == 1 && orderType=="11"
        val checkb:Boolean= mStage == 1 && orderType=="14"
        val checkc:Boolean= mStage == 7 && orderType=="7"

        mCombinePayEnable=(checka2||checka||checkb||checkc)
    }

    fun setProductNum(num: Int) {
        this.mProductNum = num
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    fun setPayResultListener(mPayResultListener: PayResultListener) {
        this.mPayResultListener = mPayResultListener
    }

    /**
     * Comma-joined ids from getOrderSeq, or "" when there are none; used only in the failure
     * events.
     */
    private val orderSeqText: String
        get() {
            getOrderSeq()?.let {
                return TextUtils.join(",", it)
            }
            return ""
        }

    private fun getOrderSeq(): List<String>? {
        return if (EmptyUtils.isEmpty(applyPayCode)) mOrderSeq else applyPayCode
    }

    interface PayResultListener {
        fun onResult(isSuccess: Boolean, failReason: String?)
    }

    interface OnItemClickListener {
        fun onClick(channel: String?)
    }

    /**
     * Takes the first selected prepaid row, then a selected third-party row overrides it when
     * something is still owed. Example without combine: balance and alipay both selected with 20
     * owed gives "alipay"; with 0 owed it gives "balance". Combine mode always yields "combine".
     */
    private fun setPayType() {
        var selectPayType: String?=null
        run prePay@ {
            if (findViewById<LinearLayout>(R.id.mPrePayChannelView).childCount>0){
                val childCount = findViewById<LinearLayout>(R.id.mPrePayChannelView).childCount
                run prePay@ {
                    for (i in 0 until childCount) {
                        val prePayItemView = findViewById<LinearLayout>(R.id.mPrePayChannelView).getChildAt(i) as PrePayItemView
                        if (prePayItemView.getSelect()) {
                            //预付款选择
                            selectPayType = prePayItemView.getChannel()
                            // return@prePay targets the innermost label with that name, which ends
                            // the loop.
                            return@prePay
                        }
                    }
                }
            }
        }
        run third@ {
            val childCount = findViewById<LinearLayout>(R.id.m3rdChannelView).childCount
            if (childCount > 0 && needPayPrice > 0) {
                for (i in 0 until childCount) {
                    val pay3rdItemView = findViewById<LinearLayout>(R.id.m3rdChannelView).getChildAt(i) as Pay3rdItemView
                    if (pay3rdItemView.select) {
                        selectPayType = pay3rdItemView.getPayChannel()
                        return@third
                    }
                }
            }
        }
        payType = if (mCombinePayEnable) "combine" else selectPayType
    }

    /**
     * Produces a JSON array ordered like the rows. Example: balance using 30 and alipay with 70
     * owed gives
     * [{"payType":"balance","payAmount":"30.0"},{"payType":"alipay","payAmount":"70.0"}].
     */
    private fun getPayList():String? {
        if (!mCombinePayEnable)
            return null
        m3rdPayType=null
        var jsonStr:String?=null

        val pays = mutableListOf<Map<String, String?>>()

        run prePay@ {
            if (findViewById<LinearLayout>(R.id.mPrePayChannelView).childCount>0){
                val childCount = findViewById<LinearLayout>(R.id.mPrePayChannelView).childCount
                run prePay@ {
                    for (i in 0 until childCount) {
                        val prePayItemView = findViewById<LinearLayout>(R.id.mPrePayChannelView).getChildAt(i) as PrePayItemView
                        if (prePayItemView.getSelect()) {
                            val payLis=LinkedHashMap<String, String?>()
                            if(EmptyUtils.isNotEmpty(prePayItemView.getChannel())) {
                                //预付款选择
                                payLis["payType"] = prePayItemView.getChannel()
                                payLis["payAmount"] = prePayItemView.getUseAmount().toString()
                            }
                            // A selected row with an empty channel still adds an empty map, which
                            // serializes as {}.
                            pays.add(payLis)
                        }
                    }
                }
            }
        }
        run third@ {
            val childCount = findViewById<LinearLayout>(R.id.m3rdChannelView).childCount
            if (childCount > 0 && needPayPrice > 0) {
                for (i in 0 until childCount) {
                    val pay3rdItemView = findViewById<LinearLayout>(R.id.m3rdChannelView).getChildAt(i) as Pay3rdItemView
                    if (pay3rdItemView.select) {
                        val payLis=LinkedHashMap<String, String?>()
                        if(EmptyUtils.isNotEmpty(pay3rdItemView.getPayChannel())) {
                            m3rdPayType=pay3rdItemView.getPayChannel()
                            // The plain names wechat and unionpay are mapped to other payType
                            // strings; any other name is sent unchanged.
                            payLis["payType"] =  when (pay3rdItemView.getPayChannel()) {
                                "wechat" -> "wechat_app"
                                "unionpay" -> "unionpay_full"
                                else -> pay3rdItemView.getPayChannel()!!
                            }
                            payLis["payAmount"] = needPayPrice.toString()
                        }
                        pays.add(payLis)
                        break
                    }
                }
            }
        }

        // A serialization error is logged and the method returns null, which then reaches
        // PayTool.setPayList.
        try {
            jsonStr= Gson().toJson(pays)
        }catch (e:Exception){
            LogUtils.e(e)
        }

        return jsonStr
    }
}
