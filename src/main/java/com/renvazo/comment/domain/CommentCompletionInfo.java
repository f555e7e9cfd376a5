/*
 * Result of the comment integrity check.
 */
package com.renvazo.comment.domain;

import android.text.TextUtils;

public class CommentCompletionInfo {
    public boolean matchFlag;
    public String message;

    /**
     * A null or empty message suppresses the alert even when matchFlag is true.
     */
    public boolean needShowAlert() {
        return matchFlag && !TextUtils.isEmpty(message);
    }
}
