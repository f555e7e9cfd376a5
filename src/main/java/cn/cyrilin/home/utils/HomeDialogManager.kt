/*
 * Holds one-time home-screen prompts: a chained widget guide, a service-address confirmation and
 * an advertisement dialog. Persistent flags in Settings keep the guide and the address prompt from
 * appearing more than once. The guide scrolls the RecyclerView to the first item of a widget type,
 * waits one second, then shows HomeGuideDialog over that item's view. That dialog's callback
 * starts the next step, in the order 25, 23, 24, and then scrolls back to the top.
 */
package cn.cyrilin.home.utils

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.home.R
import cn.cyrilin.home.dialog.HomeAdDialog
import cn.cyrilin.home.dialog.HomeGuideDialog
import cn.cyrilin.home.fragment.HomePageAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.renvazo.base.model.Banner
import com.renvazo.common.image.HImageLoader
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class HomeDialogManager {

    companion object {
        fun needShowHomeGuide(): Boolean {
            // Any value other than the default "0" means the guide was already shown.
            return Settings.getString("home_guide_5.0.0", "0") == "0"
        }

        private fun saveHomeGuide() {
            Settings.saveString("home_guide_5.0.0", "1")
        }

        fun showHomeGuide(recyclerView: RecyclerView, homePageAdapter: HomePageAdapter, activity: Activity?) {
            if (!needShowHomeGuide()) {
                return
            }
            // The flag is saved before any widget is found, so the guide is never retried, even if
            // no matching item or view turns up.
            saveHomeGuide()
            findWidgetView(25, recyclerView, homePageAdapter, activity)

        }

        /**
         * Finds the first adapter position whose view type equals widgetType and shows the guide
         * there. If no position matches, or the layout manager is not a GridLayoutManager, the
         * chain ends quietly.
         */
        private fun findWidgetView(widgetType: Int, _recyclerView: RecyclerView?, _homePageAdapter: HomePageAdapter?, _activity: Activity?) {
            var recyclerView = _recyclerView
            val homePageAdapter = _homePageAdapter
            val activity = _activity
            val layoutManager = _recyclerView?.layoutManager as? GridLayoutManager
            if (layoutManager == null || homePageAdapter == null || activity == null) {
                return
            }
            for (i in 0 until homePageAdapter.itemCount) {
                if (widgetType == homePageAdapter.getItemViewType(i)) {
                    // The scroll targets two positions past the matching item.
                    recyclerView?.smoothScrollToPosition(i + 2)
                    try {
                        // The one-second delay gives the smooth scroll time to run before the
                        // item's view is looked up on the main thread.
                        Observable.timer(1000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Action1<Long> {
                                    override fun call(t: Long?) {
                                        val view = layoutManager.findViewByPosition(i)
                                        // If the item is not laid out, or is shorter than 100
                                        // pixels, no dialog is shown and later guide steps are
                                        // skipped.
                                        if (view == null || view.height < 100) {
                                            return
                                        }
                                        activity?.let {
                                            HomeGuideDialog(activity)
                                                    .setData(widgetType, view) {
                                                        // The callback's argument picks the next step: 25
                                                        // goes on to 23, 23 goes on to 24, and 24 scrolls
                                                        // back to the top. Any other value ends the chain.
                                                        when (it) {
                                                            25 -> findWidgetView(23, recyclerView, homePageAdapter, activity)
                                                            23 -> findWidgetView(24, recyclerView, homePageAdapter, activity)
                                                            24 -> recyclerView?.smoothScrollToPosition(0)
                                                        }
                                                    }
                                        }
                                    }
                                })
                    } catch (e: Exception) {
                        LogUtils.e(e)
                    }
                    // Only the first matching position is used.
                    break
                }
            }
        }

        /**
         * 显示设置服务地点的弹窗
         */
        fun showSetAddress(message: String?, activity: Activity?, call: (() -> Unit)?) {
            // The prompt needs a live activity and a non-empty message, and is skipped once the
            // HomeShowSetAddress flag is "1".
            if (activity == null || activity.isFinishing || message.isNullOrEmpty() || Settings.getString("HomeShowSetAddress", "0") == "1") {
                return
            }
            // The flag is set before the dialog appears, so a dismissed prompt is never shown
            // again.
            Settings.saveString("HomeShowSetAddress", "1")
            val builder = MaterialDialog.Builder(activity)
                    .title("请确认服务地址")
                    .positiveText("去设置")
                    .positiveColorRes(R.color.dialog_color)
                    .negativeText("确定")
                    .negativeColorRes(R.color.dialog_color)
                    .onPositive { dialog, which ->
                        dialog.dismiss()
                        // Only the positive "去设置" button runs the caller's callback. The negative
                        // button just closes the dialog.
                        call?.invoke()
                    }
                    .onNegative { dialog, which ->
                        dialog.dismiss()
                    }
            if (StringUtil.isNotEmpty(message)) {
                builder.content(message)
            }

            builder.show()
        }

        /**
         * 显示广告弹窗
         */
        fun showAdDialog(adEntity: Banner?, activity: Activity?) {
            // Nothing happens without a banner or with a finishing activity.
            if (adEntity != null && activity != null && !activity.isFinishing) {
                val msgUrl = NetUtils.url(adEntity.img_url)
                // The banner image is loaded first, and the dialog is created only in the loader's
                // callback.
                HImageLoader.loadBitmap(activity, msgUrl) {
                    // The activity is checked again inside the callback, because it may have been
                    // destroyed since the load started.
                    if (!activity.isDestroyed)
                        HomeAdDialog(activity, adEntity).show()
                }
            }
        }
    }


}
