/*
 * Dialog cancel listener whose onCancel does nothing unless a subclass overrides it.
 */
package com.renvazo.callback;

import android.content.DialogInterface;

public class IDialogCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
