package cn.cyrilin.base.adapter.viewholder;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

/**
 * View holder of the app's lists: binds the subclass's annotated views (ButterKnife) against the
 * item view when it is made.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    private Bundle mBiPreBundle;
    private Map<String, String> mBiPreMap;

    /** The page's statistics data that the adapter hands each row on bind (as BaseRecyAdapter keeps it). */
    public void setBiPreData(Bundle preBundle, Map<String, String> preMap) {
        this.mBiPreBundle = preBundle;
        this.mBiPreMap = preMap;
    }

    public Bundle getBiPreBundle() {
        if (null == mBiPreBundle) {
            mBiPreBundle = new Bundle();
        }
        return mBiPreBundle;
    }

    public Map<String, String> getBiPreMap() {
        if (null == mBiPreMap) {
            mBiPreMap = new HashMap<String, String>();
        }
        return mBiPreMap;
    }
}
