/*
 * Fills one row of a followed-users list from a BbsUserEntity. The view lookups happen once in
 * init, and setData is then called for each bind to set text, avatar, follow button and divider.
 * Every visibility is set explicitly in both directions, so a recycled row never keeps state from
 * the user it showed before.
 */
package com.renvazo.profile.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import com.renvazo.common.image.HImageLoader
import com.renvazo.community.data.protocol.BbsUserEntity
import com.renvazo.community.exts.focusStatus
import com.renvazo.community.widget.FocusStatusView
import com.renvazo.profile.R

class FocusUserViewHolder(view: View) : BaseViewHolder(view) {
    private val mUserNameTv: TextView
    private val mUserLabelTv: TextView
    /**
     * Public var, unlike the other views, so code outside the holder can reach the avatar and the
     * follow button.
     */
    var mUserAvatarIv: ImageView
    var mFocusTv: FocusStatusView
    private val mUserSignTv: TextView
    private val mLineV: View

    init {
        mUserNameTv = view.findViewById(R.id.user_name_tv)
        mUserLabelTv = view.findViewById(R.id.user_label_tv)
        mUserAvatarIv = view.findViewById(R.id.user_avatar_image_view)
        mFocusTv = view.findViewById(R.id.focus_tv)
        mUserSignTv = view.findViewById(R.id.user_sign_tv)
        mLineV = view.findViewById(R.id.line_v)
    }

    /**
     * isBottom marks the last row, which has no divider line below it.
     */
    fun setData(fragment: Fragment, entity: BbsUserEntity, isBottom: Boolean) {
        //判断是否为底部
        if (isBottom) {//是
            mLineV.visibility = View.GONE
        } else {//否
            mLineV.visibility = View.VISIBLE
        }
        //是否隐藏关注按钮
        if (entity.showHidden) {//是
            mFocusTv.visibility = View.GONE
        } else {//否
            mFocusTv.visibility = View.VISIBLE
            // When the button is shown, its text and style come from the focus value through the
            // focusStatus extension.
            mFocusTv.focusStatus(entity.focus)
            // For focus values 2 and 3, an outlined background replaces whatever focusStatus set.
            // Other values keep the extension's styling.
            if (entity.focus == 2 || entity.focus == 3) mFocusTv.setBackgroundResource(com.renvazo.community.R.drawable.bg_line_999_tra_radius_15)
        }
        // The URL is resolved against the avatar view first. img_head_default is the placeholder,
        // and the image is cropped to a circle.
        HImageLoader.loadCircle(fragment.context, NetUtils.urlString(entity.headerUrl, mUserAvatarIv), R.drawable.img_head_default, mUserAvatarIv)
        //用户名
        if (StringUtil.isNotEmpty(entity.nick)) {
            mUserNameTv.text = entity.nick
        } else {
            // A missing or empty nick falls back to a fixed default name, so the row is never
            // blank.
            mUserNameTv.text = "小河狸"
        }
        //签名
        if (StringUtil.isNotEmpty(entity.signature)) {
            mUserSignTv.text = entity.signature
        } else {
            mUserSignTv.setText(R.string.msg_sign_empty)
        }
        //用户类型为3时显示标签
        if ("3".equals(entity.userType, ignoreCase = true)) {
            mUserLabelTv.visibility = View.VISIBLE
        } else {
            mUserLabelTv.visibility = View.GONE
        }
        //判断是否为底部
        if (isBottom) {//是
            mLineV.visibility = View.GONE
        } else {//否
            mLineV.visibility = View.VISIBLE
        }
    }
}
