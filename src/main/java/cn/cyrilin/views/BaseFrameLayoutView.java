/*
 * Abstract FrameLayout base for home cell views. It stores the current spm, a title and a map of
 * analytics prefix values, and it turns that map into a Bundle when asked. The other callbacks and
 * the lifecycle hooks are empty, and concrete subclasses must implement checkCellVisible.
 */
package cn.cyrilin.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.cyrilin.stat.HomeEventParam;

import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.model.HomeWidgetBaseCellData;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFrameLayoutView extends FrameLayout implements IHomeDataCallback, ILifeCycle {

    protected String mSpm;
    private String mTitle;
    private Map<String, String> mBiPreMap;


    public BaseFrameLayoutView(Context context) {
        super(context);
    }

    public BaseFrameLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(HomeWidgetBaseCellData data, String currentSpm) {
        // The cell data is ignored and only the spm is kept, so a subclass that renders data
        // overrides this and calls super to keep mSpm set.
        this.mSpm = currentSpm;
    }

    @Override
    public void setData(BaseCellData data) {

    }

    @Override
    public void setWidget(Widget widget){

    }

    @Override
    public void setBiPreMap(Map<String, String> biPreMap) {
        this.mBiPreMap = biPreMap;
    }

    @Override
    public Map<String, String> getBiPreMap() {
        // The map is created lazily, so this never returns null, even after setBiPreMap(null).
        // Callers get the stored instance, so their edits persist.
        if (mBiPreMap == null) {
            mBiPreMap = new HashMap<>();
        }
        return mBiPreMap;
    }

    @Override
    public Bundle getBiPreBundle() {
        Bundle bundle = new Bundle();
        Map<String, String> pre = getBiPreMap();
        // Each call builds a new Bundle with one string per entry, so an empty map gives an empty
        // Bundle.
        for (Map.Entry<String, String> entry : pre.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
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
