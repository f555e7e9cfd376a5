/*
 * Fragment base that calls the subclass's onPageStart whenever the fragment becomes visible,
 * either on resume while not hidden or when it is shown again after being hidden.
 */
package com.common.stat;

import android.app.Fragment;

import com.common.stat.util.Ln;

/**
 * 在页面可见时调用onPageStart的Fragment基类。
 */
@Deprecated
public abstract class BaseStatFragment extends Fragment implements
		StatFragmentInterface {
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (isVisible()) {
			this.onPageStart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			Ln.i("BaseStatFragment", "onResume");
			this.onPageStart();
		}
	}

}
