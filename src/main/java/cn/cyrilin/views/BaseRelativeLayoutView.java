/*
 * Abstract RelativeLayout base holding a title, a widget field and the analytics prefix map, with
 * empty lifecycle hooks and an empty setBIData. It does not implement setData with an spm,
 * setWidget or checkCellVisible, so concrete subclasses must supply them. mWidget and mBiPreMap
 * are protected, so subclasses can use them directly.
 */
package cn.cyrilin.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.cyrilin.stat.HomeEventParam;

import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRelativeLayoutView extends RelativeLayout implements IHomeDataCallback, ILifeCycle {

    protected String mTitle;
    protected Map<String, String> mBiPreMap;
    protected Widget mWidget;


    public BaseRelativeLayoutView(Context context) {
        super(context);
    }

    public BaseRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRelativeLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(BaseCellData data) {
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public void setBiPreMap(Map<String, String> biPreMap) {
        this.mBiPreMap = biPreMap;
    }

    @Override
    public Map<String, String> getBiPreMap() {
        // The map is created lazily, so the getter never returns null. A subclass that reads
        // mBiPreMap directly may still see null until this has run.
        if (mBiPreMap == null) {
            mBiPreMap = new HashMap<>();
        }
        return mBiPreMap;
    }

    @Override
    public Bundle getBiPreBundle() {
        Bundle bundle = new Bundle();
        Map<String, String> pre = getBiPreMap();
        // Each call builds a new Bundle from the map's current entries, so an empty map yields an
        // empty Bundle.
        for (Map.Entry<String, String> entry : pre.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
    

    @Override
    public String getTitle() {
        return mTitle;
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

  
}
