/*
 * Full-screen guide dialog that overlays bitmap copies of views from the screen behind it, placed
 * at those views' on-screen height, together with an explanatory image and two buttons. setData
 * picks one of three layouts by type code, captures and positions the copies, and shows the dialog
 * only while the hosting activity is alive. Either button dismisses the dialog and passes the same
 * type to the callback.
 */
package cn.cyrilin.home.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import cn.cyrilin.base.utils.Utils
import cn.cyrilin.home.R

import com.renvazo.base.exts.shapes
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils

import kotlinx.android.synthetic.main.home_guide_dialog.*

class HomeGuideDialog(context: Context) : Dialog(context, R.style.myDialogStyle) {
    init {
        setContentView(cn.cyrilin.R.layout.home_guide_dialog)
        // Makes the window fill the screen in both directions, anchored at the top. The top
        // margins set in setData are measured inside this window.
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        params?.gravity = Gravity.TOP
        //设置生效
        window?.attributes = params

        // Each button gets its own drawable with a 1dp white stroke, and then the shapes extension
        // is applied to it with 18.5.
        val gradientDrawable1 = GradientDrawable()
        gradientDrawable1.setStroke(Utils.dip2px(1), Color.WHITE)
        gradientDrawable1?.shapes(18.5)
        submitButton1.background = gradientDrawable1

        val gradientDrawable2 = GradientDrawable()
        gradientDrawable2.setStroke(Utils.dip2px(1), Color.WHITE)
        gradientDrawable2?.shapes(18.5)
        submitButton2.background = gradientDrawable2
    }

    // Listeners are attached before the type check. For any type other than 25, 23 or 24, the
    // buttons are wired but nothing is laid out and the dialog is not shown.
    fun setData(type: Int, v: View, dismissCall: ((type: Int) -> Unit)?) {
        submitButton1.setOnClickListener {
            dismiss()
            dismissCall?.invoke(type)
        }
        submitButton2.setOnClickListener {
            dismiss()
            dismissCall?.invoke(type)
        }
        if (type == 25) {
            twoImageView.visibility = View.VISIBLE
            oneImageView.visibility = View.GONE

            // getLocationOnScreen fills in [x, y], and only y is used. The top margin is y minus
            // the status bar height, so y = 600 with a 72 px status bar gives 528.
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            val twoImageViewLayoutParams = twoImageView.layoutParams as RelativeLayout.LayoutParams
            twoImageViewLayoutParams.setMargins(
                Utils.dip2px(15),
                location[1] - Utils.getStatusBarHeight(),
                Utils.dip2px(15),
                0
            )
            // Both cards are looked up inside v and turned into bitmaps at the moment of this
            // call, so later changes to them do not show up here.
            val shareImage1 = v.findViewById<View>(R.id.leftCardView)
            val bitmap1: Bitmap = BitmapUtils.getBitmapFromView(shareImage1)
            leftImage.setImageBitmap(bitmap1)
            val shareImage2 = v.findViewById<View>(R.id.rightCardView)
            val bitmap2: Bitmap = BitmapUtils.getBitmapFromView(shareImage2)
            rightImage.setImageBitmap(bitmap2)

            infoImageView1.setImageResource(cn.cyrilin.R.drawable.icon_guide_1)
            showDialog()
        } else if (type == 23) {
            twoImageView.visibility = View.GONE
            oneImageView.visibility = View.VISIBLE

            val location = IntArray(2)
            v.getLocationOnScreen(location)
            val marginLayoutParams = oneImageCardView.layoutParams as RelativeLayout.LayoutParams
            marginLayoutParams.setMargins(
                Utils.dip2px(15),
                location[1] - Utils.getStatusBarHeight(),
                Utils.dip2px(15),
                0
            )
            val shareImage1 = v.findViewById<View>(R.id.contentView)
            val bitmap1: Bitmap = BitmapUtils.getBitmapFromView(shareImage1)

            // The outer container is offset a further 179dp above the card. With y = 600, a 72 px
            // status bar and dip2px(179) = 537, its top margin becomes -9.
            val marginLayoutParams2 = oneImageView.layoutParams as RelativeLayout.LayoutParams
            marginLayoutParams2.setMargins(
                Utils.dip2px(15),
                location[1] - Utils.getStatusBarHeight() - Utils.dip2px(179),
                Utils.dip2px(15),
                0
            )
            oneImage.setImageBitmap(bitmap1)
            infoImageView2.setImageResource(cn.cyrilin.R.drawable.icon_guide_2)
            showDialog()
        } else if (type == 24) {
            twoImageView.visibility = View.GONE
            oneImageView.visibility = View.VISIBLE
            // Only this type changes the second button's label.
            submitButton2.text = "完成"
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            val marginLayoutParams = oneImageCardView.layoutParams as RelativeLayout.LayoutParams
            marginLayoutParams.setMargins(
                Utils.dip2px(15),
                location[1] - Utils.getStatusBarHeight(),
                Utils.dip2px(15),
                0
            )

            val shareImage1 = v.findViewById<View>(R.id.contentView)
            val bitmap1: Bitmap = BitmapUtils.getBitmapFromView(shareImage1)

            val marginLayoutParams2 = oneImageView.layoutParams as RelativeLayout.LayoutParams
            marginLayoutParams2.setMargins(
                Utils.dip2px(15),
                location[1] - Utils.getStatusBarHeight() - Utils.dip2px(179),
                Utils.dip2px(15),
                0
            )
            oneImage.setImageBitmap(bitmap1)

            infoImageView2.setImageResource(cn.cyrilin.R.drawable.icon_guide_3)
            showDialog()
        }
    }

    // When obtainActivity returns null or an activity that is already destroyed, show is skipped
    // silently, because attaching a dialog window to a destroyed activity fails.
    private fun showDialog() {
        val activity = Utils.obtainActivity(context)
        if (activity != null && !activity.isDestroyed) {
            show()
        }
    }
}
