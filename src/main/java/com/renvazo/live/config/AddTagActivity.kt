/*
 * Lets the user pick one live tag or one city from a four-column grid and returns the choice to
 * the caller. The intent's "type" chooses the mode, and the two lists are handed to the adapter in
 * initView. A network callback then appends to the list for that mode and notifies the adapter. A
 * tap returns the item under "data" with RESULT_OK and closes the screen.
 */
package com.renvazo.live.config

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.GridLayoutManager

import com.renvazo.live.LiveHttpUtils
import com.renvazo.live.LiveUtils
import com.renvazo.live.R
import com.renvazo.live.config.api.ConfigApi
import com.renvazo.live.config.core.SelectTagAdapter
import com.renvazo.live.config.model.CityListDTO
import com.renvazo.live.config.model.CityTagEntity
import com.renvazo.live.config.model.LiveTagEntity
import com.renvazo.live.config.model.TagListDTO
import com.renvazo.live.livevideo.core.BaseActivity
import kotlinx.android.synthetic.main.live_activity_add_tag.*

import java.io.Serializable

class AddTagActivity : BaseActivity() {
    private lateinit var mAdapter: SelectTagAdapter
    /**
     * 0 means live tags; any other value means cities.
     */
    private var type = 0
    private var currLiveTag: LiveTagEntity? = null
    private var currCityTag: CityTagEntity? = null
    /**
     * These lists are handed to the adapter once, so callbacks must add to them in place rather
     * than reassign them.
     */
    private var mLiveList: MutableList<LiveTagEntity> = ArrayList()
    private var mCityList: MutableList<CityTagEntity> = ArrayList()

    /**
     * initView branches on type, so this must run before it.
     */
    override fun handleIntent(intent: Intent) {
        type = intent.getIntExtra("type", 0)
    }

    override fun getContentView(): Int {
        return R.layout.live_activity_add_tag
    }

    override fun initView() {
        val decorView = window.decorView
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // statusBarColor needs API 21. Together these steps lay content under a transparent status
        // bar with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (type == 0) { // 标签
            mTvTitle.text = "添加直播标签"
            mTvDes.text = "请从以下标签中选择一个"
            // A missing "selected" extra gives null, so nothing is preselected. A placeholder with
            // an empty second field is then put first, so the list always offers the "no tag"
            // choice.
            currLiveTag = intent.getSerializableExtra("selected") as LiveTagEntity?
            mLiveList.add(LiveTagEntity("不显示标签", ""))
        } else {
            mTvTitle.text = "添加城市"
            mTvDes.text = "请从以下城市中选择一个"
            currCityTag = intent.getSerializableExtra("selected") as CityTagEntity?
            mCityList.add(CityTagEntity("不显示城市", ""))
        }
        mRvTag.setLayoutManager(GridLayoutManager(this, 4))
        // Both lists go to the adapter, but only the list for the current type is ever filled.
        mAdapter = SelectTagAdapter(this, type, mLiveList, mCityList, currLiveTag, currCityTag)
        mRvTag.setAdapter(mAdapter)
        // mAdapter is lateinit, so this must follow its assignment or setListener would throw.
        initListener()
        if (type == 0) {
            // This request is sent only after the adapter is attached, so its callback can notify
            // the adapter.
            requestTagList()
        } else {
            requestCityList()
        }
    }

    private fun initListener() {
        mIvBack.setOnClickListener {
            this.finish()
        }
        mAdapter.setListener(object : SelectTagAdapter.OnItemClickListener {
            // The back button finishes without setResult, so the caller then gets RESULT_CANCELED
            // and no data.
            override fun onItemClick(bean: Serializable?) {
                // 回调
                val intent = Intent()
                intent.putExtra("data", bean)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    private fun requestTagList() {
        ConfigApi.getTagList(object : LiveHttpUtils.ObjectCallback<TagListDTO?> {
            override fun onSuccess(dto: TagListDTO?) {
                // If dto or its data is null or empty, only the placeholder stays. Reaching else
                // means both are non-null.
                if (dto?.data.isNullOrEmpty()) {
                    LiveUtils.showToast("暂没有标签")
                } else {
                    // Server tags go after the placeholder, so five tags give six cells.
                    mLiveList.addAll(dto!!.data)
                    mAdapter.notifyDataSetChanged()
                }
            }

            override fun onFaileure(code: Int, e: Exception?) {
                // The error code is ignored; only the exception message is shown.
                LiveUtils.showToast(e?.message)
            }

        })
    }

    private fun requestCityList() {
        ConfigApi.getCityList(object : LiveHttpUtils.ObjectCallback<CityListDTO?> {
            override fun onSuccess(dto: CityListDTO?) {
                if (dto?.data.isNullOrEmpty()) {
                    LiveUtils.showToast("暂没有城市")
                } else {
                    // The same pattern applies here: the placeholder stays first, so three cities
                    // give four cells.
                    mCityList.addAll(dto!!.data)
                    mAdapter.notifyDataSetChanged()
                }
            }

            override fun onFaileure(code: Int, e: Exception?) {
                LiveUtils.showToast(e?.message)
            }
        })
    }
}
