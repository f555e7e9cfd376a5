/*
 * Chooses each base component's delegate by asking the app's IFactory first. That factory is
 * stored in a static field by setFactory, which CommonsCore.setComponentDelegateFactory calls. Any
 * null answer, or a missing factory, falls back to the plain delegate, so both create methods
 * always return a delegate and never null.
 */
package com.renvazo.commons.core.component.delegate;

import androidx.annotation.NonNull;

import com.renvazo.commons.core.component.BaseActivity;
import com.renvazo.commons.core.component.BaseFragment;
import com.renvazo.commons.core.component.BaseMVPActivity;

/**
 * Makes the delegates of the base components through the factory the app set; a component whose
 * factory answers null (or when none is set) gets the default delegate.
 */
public final class DelegateFactory {
    public interface IFactory {
        BaseActivityDelegate createBaseActivityDelegate(@NonNull BaseActivity activity);

        BaseFragmentDelegate createBaseFragmentDelegate(@NonNull BaseFragment fragment);

        BaseMVPActivityDelegate createBaseMVPActivityDelegate(@NonNull BaseMVPActivity activity);
    }

    private static IFactory sFactory;

    private DelegateFactory() {
    }

    public static void setFactory(IFactory factory) {
        sFactory = factory;
    }

    public static BaseActivityDelegate createBaseActivityDelegate(@NonNull BaseActivity activity) {
        BaseActivityDelegate d = null;
        // An MVP activity is first offered the MVP-specific delegate. If the factory returns null
        // for it, the general activity delegate is tried next, and the default comes last: MVP
        // delegate, then the factory's plain one, then new BaseActivityDelegate.
        if (activity instanceof BaseMVPActivity && sFactory != null) {
            d = sFactory.createBaseMVPActivityDelegate((BaseMVPActivity) activity);
        }
        if (d == null && sFactory != null) {
            d = sFactory.createBaseActivityDelegate(activity);
        }
        return d != null ? d : new BaseActivityDelegate(activity);
    }

    public static BaseFragmentDelegate createBaseFragmentDelegate(@NonNull BaseFragment fragment) {
        // Fragments have a single factory method, so there is one try before the default.
        BaseFragmentDelegate d = sFactory != null ? sFactory.createBaseFragmentDelegate(fragment) : null;
        return d != null ? d : new BaseFragmentDelegate(fragment);
    }
}
