/*
 * Shows a full-screen dimmed dialog that steps through guide images one tap at a time, placing
 * each image by a position given with it. Callers pass images through setData and positions
 * through setPos before the view is created. onViewCreated shows the first image, and each tap
 * advances the shared index until the list ends, then dismisses.
 */
package com.renvazo.profile.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.Utils
import com.renvazo.profile.R

class ProfileGuideDialogFragment: DialogFragment() {

    private var mProfileGuideIv: ImageView? = null;
    private lateinit var mPos: List<IntArray>;
    private lateinit var mImageList: IntArray;
    init {
        LogUtils.e("constructor");
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.view_dialog_guide_profile, container);
        mProfileGuideIv = view.findViewById(R.id.mProfileGuideIv);
        return view;
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Called before super because the dialog's content is set in super.onActivityCreated, and
        // window features must be requested before that.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState);
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x50000000));
        // -1 is MATCH_PARENT, so the translucent backdrop covers the whole screen.
        dialog?.window?.setLayout(-1, -1)
    }
    
    // index of the next guide image to show
    private var index = 0;
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        // Checking the lateinit fields here stops displayImage from throwing on unset data.
        if (!::mImageList.isInitialized || !::mPos.isInitialized) {
            dismissAllowingStateLoss();
            return;
        }
        mProfileGuideIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // index already points past the last image shown, so reaching the size means every
                // image has been shown.
                if (index >= mImageList.size) {
                    dismissAllowingStateLoss()
                } else {
                    displayImage(index);
                    index++;
                }
            }
        })
        // Shows the first image without a tap, leaving index at 1.
        if (null != mProfileGuideIv) {
            displayImage(index);
            index++;
        }
    }

    /**
     * setData and setPos must both be called before the view is created, or the dialog dismisses
     * itself.
     */
    fun setData(ints: IntArray): DialogFragment{
        this.mImageList = ints;
        return this;
    }

    private fun displayImage(index: Int) {
        if (null == mProfileGuideIv) return;
        // The cast requires the image view's parent to be a LinearLayout.
        var layoutParams = mProfileGuideIv?.layoutParams as LinearLayout.LayoutParams;
        var pos = mPos.get(index);
        layoutParams.topMargin = pos[1] - Utils.dip2px(35f);
        // With width 1080 and pos[0] 600, the margin is (1080-600)/2 = 240 px, minus 8dp converted
        // to pixels.
        layoutParams.rightMargin = (BaseApplication.width-pos[0])/2- Utils.dip2px(8f);
        mProfileGuideIv?.layoutParams = layoutParams;
        mProfileGuideIv?.setImageResource(mImageList[index]);
    }

    /**
     * Each array is read as x at 0 and y at 1. It needs one entry per image in setData.
     */
    fun setPos(pos: List<IntArray>): com.renvazo.profile.fragment.ProfileGuideDialogFragment {
        mPos = pos;
        return this;
    }


}
