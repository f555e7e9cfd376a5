/*
 * Lets every screen fragment share EventBus registration for its whole life, a page report when it
 * becomes visible to the user, and Rx subscriptions that are cancelled on destroy. A page is
 * reported from two places: from onResume when the fragment is not hidden, or from onHiddenChanged
 * when it is shown again while already resumed. Either way, getBiPreMap builds the statistics
 * trail. It reads each key from the fragment's arguments first and from the BiBaseActivity intent
 * extras second. getBiPreBundle copies the same map so it can be passed on to the next page.
 */
package com.renvazo.base.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.cyrilin.base.MessageEvent;

import com.common.stat.AppClickAgent;
import com.common.stat.StatFragmentInterface;
import com.renvazo.base.activity.bi.BiBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import cn.cyrilin.base.utils.Utils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment base of the app's screens: EventBus from create to destroy, a page report each time
 * the fragment is shown, and the statistics trail (spm_pre/scm_pre) from its arguments, else from
 * its activity.
 */
public abstract class BaseFragment extends Fragment implements StatFragmentInterface {
    /**
     * Volatile so that work finishing on another thread sees the destroyed state right away.
     */
    protected volatile boolean isDestroyed = false;
    private CompositeSubscription mCompositeSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same object is registered twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment switched by hide/show does not get onResume again, so it is reported here
        // only when it resumes while visible.
        if (!isHidden()) {
            onPageStart();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers the other case: shown again while already resumed, which onResume would miss.
        if (!hidden && isResumed()) {
            onPageStart();
        }
    }

    @Override
    public void onDestroy() {
        // Set before unregistering and unsubscribing, so callbacks that run during teardown
        // already see the fragment as destroyed.
        isDestroyed = true;
        EventBus.getDefault().unregister(this);
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // Cleared so that a later addSubscribe creates a fresh set instead of adding to one
            // that is already unsubscribed.
            mCompositeSubscription = null;
        }
        super.onDestroy();
    }

    /** Kept until the fragment is destroyed, then unsubscribed. */
    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    protected boolean isNetOk() {
        return Utils.getNetState(getActivity());
    }

    @Override
    public void onPageStart() {
        AppClickAgent.onPageStart(this, getBiPreMap());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    public String getSpmPre() {
        return biPre(BiBaseActivity.SPM_PRE);
    }

    public String getScmPre() {
        return biPre(BiBaseActivity.SCM_PRE);
    }

    public Map<String, String> getBiPreMap() {
        Map<String, String> map = new HashMap<>();
        String spm = getSpmPre();
        String scm = getScmPre();
        // Null or empty values are left out, so the map holds only the keys that have a value,
        // possibly none.
        if (spm != null && spm.length() > 0) {
            map.put(BiBaseActivity.SPM_PRE, spm);
        }
        if (scm != null && scm.length() > 0) {
            map.put(BiBaseActivity.SCM_PRE, scm);
        }
        return map;
    }

    public Bundle getBiPreBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : getBiPreMap().entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        return bundle;
    }

    /**
     * The fragment's arguments take priority, then the activity's extras. For example, arguments
     * with spm_pre "a.1" give "a.1" even if the activity has another value. Any key other than
     * SPM_PRE reads the activity's scm. When neither source has the value, the result is null.
     */
    private String biPre(String key) {
        Bundle args = getArguments();
        if (args != null && args.getString(key) != null) {
            return args.getString(key);
        }
        Activity activity = getActivity();
        if (activity instanceof BiBaseActivity) {
            return key.equals(BiBaseActivity.SPM_PRE) ? ((BiBaseActivity) activity).getSpmPre()
                    : ((BiBaseActivity) activity).getScmPre();
        }
        return null;
    }
}
