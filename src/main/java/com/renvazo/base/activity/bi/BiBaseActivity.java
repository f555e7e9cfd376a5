package com.renvazo.base.activity.bi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.common.stat.AppClickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity base that carries the statistics trail: the page that opened this one passes its spm
 * and scm as the "spm_pre"/"scm_pre" extras (JumpModel.getBiPreBundle), and each resume reports
 * the page to AppClickAgent with them.
 */
public class BiBaseActivity extends AppCompatActivity {
    public static final String SPM_PRE = "spm_pre";
    public static final String SCM_PRE = "scm_pre";

    public String getSpmPre() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getStringExtra(SPM_PRE);
    }

    public String getScmPre() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getStringExtra(SCM_PRE);
    }

    /** The spm/scm of the previous page, only the keys that are set. */
    public Map<String, String> getPreBiMap() {
        Map<String, String> map = new HashMap<>();
        String spm = getSpmPre();
        String scm = getScmPre();
        if (spm != null && spm.length() > 0) {
            map.put(SPM_PRE, spm);
        }
        if (scm != null && scm.length() > 0) {
            map.put(SCM_PRE, scm);
        }
        return map;
    }

    public Bundle getPreBiBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : getPreBiMap().entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        return bundle;
    }

    /** Reports the page; screens with a page code of their own override this. */
    protected void onPageStart() {
        AppClickAgent.onPageStart(this, getPreBiMap());
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageStart();
    }
}
