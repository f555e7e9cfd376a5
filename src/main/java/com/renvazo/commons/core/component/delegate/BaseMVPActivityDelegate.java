/*
 * The constructor takes only a BaseMVPActivity, so this delegate can only be attached to MVP
 * activities.
 */
package com.renvazo.commons.core.component.delegate;

import androidx.annotation.NonNull;

import com.renvazo.commons.core.component.BaseMVPActivity;

/** Delegate of a {@link BaseMVPActivity}. */
public class BaseMVPActivityDelegate extends BaseActivityDelegate {
    public BaseMVPActivityDelegate(@NonNull BaseMVPActivity activity) {
        super(activity);
    }
}
