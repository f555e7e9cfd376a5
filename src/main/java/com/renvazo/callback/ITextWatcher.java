/*
 * TextWatcher that ignores the before-change and during-change callbacks and hands only
 * afterTextChanged to the abstract onAfterTextChanged, so subclasses implement one method.
 */
package com.renvazo.callback;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class ITextWatcher implements TextWatcher {
    protected abstract void onAfterTextChanged(Editable editable);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        onAfterTextChanged(s);
    }
}
