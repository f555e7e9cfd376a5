/*
 * A horizontal compound view that shows a user's level icon, a member-status label and an optional
 * experience label, all inflated from one layout in the three-argument constructor. Callers drive
 * it through setters that each change only the views they touch. setProfileLevel passes a drawable
 * from a fixed table to the image loader along with a URL. setData and setNoLogin set the member
 * label, and setLevelIcon swaps between icon and label. The final look therefore depends on the
 * order in which callers invoke these setters.
 */
package com.renvazo.profile.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.NetUtils

import com.renvazo.common.image.HImageLoader
import com.renvazo.profile.R

class UserLevelView : LinearLayout{
    private lateinit var ivProfileLevel :ImageView
    private lateinit var profileMemberLayout :LinearLayout
    private lateinit var profileMemberText :TextView
    private lateinit var profileExperience :LinearLayout
    private lateinit var tvProfileExperience :TextView

    companion object {
        /**
         * Keys 0 to 11 map to level drawables; setProfileLevel reads key level-1, so levels 1 to
         * 12 each get one icon.
         */
        private val mLevels = SparseArray<Int>()

        init {
            mLevels.append(0, R.drawable.icon_v0)
            mLevels.append(1, R.drawable.icon_v1)
            mLevels.append(2, R.drawable.icon_v2)
            mLevels.append(3, R.drawable.icon_v3)
            mLevels.append(4, R.drawable.icon_v4)
            mLevels.append(5, R.drawable.icon_v5)
            mLevels.append(6, R.drawable.icon_v6)
            mLevels.append(7, R.drawable.icon_v7)
            mLevels.append(8, R.drawable.icon_v8)
            mLevels.append(9, R.drawable.icon_v9)
            mLevels.append(10, R.drawable.icon_v10)
            mLevels.append(11, R.drawable.icon_v11)
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors delegate here, so the layout is inflated into this view and the
     * children are bound once, whichever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        val view = View.inflate(context, R.layout.view_user_level, this)
        setOrientation(HORIZONTAL)
        ivProfileLevel = view.findViewById<ImageView>(R.id.iv_profile_level)
        profileMemberLayout = view.findViewById<LinearLayout>(R.id.tv_profile_member)
        profileMemberText = view.findViewById<TextView>(R.id.tv_profile_member_text)
        profileExperience = view.findViewById<LinearLayout>(R.id.ll_profile_experience)
        tvProfileExperience = view.findViewById<TextView>(R.id.tv_profile_experience_text)
    }

    /**
     * 1:尊享会员，其它:普通会员
     */
    fun setData(status:Int?){
        // A null status gets the same ordinary-member text as any status other than 1; both
        // branches make the label visible again, undoing setNoLogin.
        if(status == null){
            profileMemberText.setText("普通会员")
            profileMemberLayout.visibility = View.VISIBLE
        }else{
            profileMemberLayout.visibility = View.VISIBLE
            profileMemberText.setText(if (status == 1) "尊享会员" else "普通会员")
        }
    }
    fun setText(text: String){
        profileMemberText.setText(text)
    }

    fun setExperienceVisibility(showExperience:Boolean,name:String?){
        if(showExperience){
            profileExperience.visibility = View.VISIBLE
        }else{
            profileExperience.visibility = View.GONE
        }
        // A null or empty name leaves the previous experience text in place, while visibility is
        // still updated above.
        if(name?.length ?: 0 > 0){
            tvProfileExperience.text = name
        }
    }

    /**
     * 未登录状态
     */
    fun setNoLogin(){
        // The label text is reset even though it is hidden, so a later setLevelIcon(false) shows a
        // defined text.
        ivProfileLevel.visibility = View.GONE
        profileMemberText.setText("普通会员")
        profileMemberLayout.visibility = View.GONE
    }

    /**
     * 根据传进来的等级图标显示，如果没有对应的图标就不显示
     */
    fun setProfileLevel(level:Int?,levelUrl:String?){
        // Accepts levels from 1 up to the table size, which is 12. For example, level 3 reads key
        // 2, while level 0, 13 or null hides the icon.
        if (level != null && level <= mLevels.size() && level > 0){
            val levelRid = mLevels.get(level-1)
            HImageLoader.load(context, NetUtils.urlString(levelUrl,ivProfileLevel), levelRid,ivProfileLevel)
            ivProfileLevel.visibility = View.VISIBLE
        }else{
            ivProfileLevel.visibility = View.GONE
        }
    }

    /**
     * 只显示图标，控制是否显示等级图标
     */
    fun setLevelIcon(enable:Boolean){
        // Icon and member label are shown as alternatives, overriding whatever setProfileLevel or
        // setData made visible.
        if(enable){
            ivProfileLevel.visibility = View.VISIBLE
            profileMemberLayout.visibility = View.GONE
        }else{
            ivProfileLevel.visibility = View.GONE
            profileMemberLayout.visibility = View.VISIBLE
        }
    }
}
