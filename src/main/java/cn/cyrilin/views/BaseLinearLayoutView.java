/*
 * Abstract LinearLayout base for home cell views. It stores the spm, a title, a widget and an
 * analytics prefix map, and it reports exposure events through AppClickAgent. Each constructor
 * calls initView, which subclasses override to build their content. exportEvent tags the caller's
 * scm as type 2 and falls back to the spm last passed to setData.
 */
package cn.cyrilin.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.stat.HomeEventParam;

import com.common.stat.AppClickAgent;
import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.model.HomeWidgetBaseCellData;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseLinearLayoutView extends LinearLayout implements IHomeDataCallback, ILifeCycle {

    private String mTitle;
    protected String mSpm;
    private Map<String, String> mBiPreMap;
    protected Widget mWidget;


    public BaseLinearLayoutView(Context context) {
        super(context);
        // This runs inside the superclass constructor chain, so an overriding initView executes
        // before the subclass's own field initializers and constructor body.
        initView();
    }

    public BaseLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseLinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
    }


    @Override
    public void setData(HomeWidgetBaseCellData data, String currentSpm) {
        // getSpm returns this value, and exportEvent falls back to it. It stays null until this
        // method has been called.
        this.mSpm = currentSpm;
    }


    @Override
    public void setData(BaseCellData data) {

    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public String getTitle() {
        return this.mTitle;
    }

    @Override
    public void setBiPreMap(Map<String, String> biPreMap) {
        this.mBiPreMap = biPreMap;
    }

    @Override
    public void setWidget(Widget widget){
        mWidget = widget;
    }

    @Override
    public Map<String, String> getBiPreMap() {
        // The map is created lazily, so callers never get null. The stored instance is returned,
        // so edits made by callers persist.
        if (mBiPreMap == null) {
            mBiPreMap = new HashMap<>();
        }
        return mBiPreMap;
    }

    @Override
    public Bundle getBiPreBundle() {
        Bundle bundle = new Bundle();
        Map<String, String> pre = getBiPreMap();
        // Every call copies the current entries into a fresh Bundle.
        for (Map.Entry<String, String> entry : pre.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    @Override
    public void setBIData(HomeEventParam homeEventParam) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

   
    /**
     * 上报曝光事件
     */
    public void exportEvent(String spm, String scm) {
        scm = getScm(scm);
        // A separator is added only when needed. A null scm becomes "|type=2", and both "a=1" and
        // "a=1|" become "a=1|type=2".
        if (!scm.endsWith("|")) {
            scm += "|";
        }
        scm += "type=2";
        // 未传 spm 时使用当前页面的 spm
        if (EmptyUtils.isEmpty(spm)) {
            spm = getSpm();
        }
        AppClickAgent.onEvent(getContext(), spm, scm);

    }

 
    protected Map<String, String> getScmMap(String scm) {
        HashMap<String, String> scmMap = new HashMap<>();
        // Only a non-empty scm is stored, under the key "SCM". A null or empty scm gives an empty
        // map.
        if (EmptyUtils.isNotEmpty(scm))
            scmMap.put("SCM", scm);
        return scmMap;
    }

    protected String getScm(String scm) {
        // Null and empty input both become an empty string, so exportEvent never calls endsWith on
        // null.
        if (EmptyUtils.isNotEmpty(scm)) {
            return scm;
        }
        return "";
    }


    /**
     * 获取页面spm
     */
    protected String getSpm() {
        return mSpm;
    }
}
