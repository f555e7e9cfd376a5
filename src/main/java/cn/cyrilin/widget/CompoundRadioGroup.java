/*
 * Keeps one RadioButton checked among the buttons found under each child at the moment that child
 * is added, however deeply they are nested. attach walks the new child, gives id-less buttons a
 * generated id and hooks the shared child listener to each one. A tap reaches the child listener
 * and a call reaches check(); both end in setCheckedId, which records the id and tells the
 * listener. The previously checked button is unchecked through setCheckedStateForView, which
 * raises mProtectFromCheckedChange so that change does not re-enter the child listener.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose radio buttons may sit inside nested layouts (a tab button with its badge
 * beside it): checking one button unchecks the one checked before, and the listener hears the id
 * of the newly checked button.
 */
public class CompoundRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundRadioGroup group, int checkedId);
    }

    /**
     * View.NO_ID while nothing is checked.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True only around the setChecked call in setCheckedStateForView, so a state change made by
     * the group itself is ignored by the child listener.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Only a button becoming checked counts. With A checked, tapping B quietly unchecks A and then
     * records B's id, so the listener hears once, with B.
     */
    private final CompoundButton.OnCheckedChangeListener mChildListener = (button, isChecked) -> {
        if (mProtectFromCheckedChange || !isChecked) {
            return;
        }
        if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) {
            setCheckedStateForView(mCheckedId, false);
        }
        setCheckedId(button.getId());
    };

    public CompoundRadioGroup(Context context) {
        super(context);
    }

    public CompoundRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Attached after super.addView so the new child is already in the tree, where findViewById
        // can reach a previously checked button to uncheck it.
        attach(child);
    }

    private void attach(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Each button needs a distinct id, since mCheckedId and findViewById identify buttons
            // by id.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            // A button that arrives already checked takes the selection as if it had been tapped,
            // unchecking any earlier one.
            if (button.isChecked()) {
                mChildListener.onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    /** Checks the button with this id (View.NO_ID clears the selection). */
    public void check(int id) {
        // Re-checking the current id does nothing, so the listener is not told twice.
        if (id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            // Checked quietly; setCheckedId below reports the change once.
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Every selection change ends here, whether from a tap or from check().
     */
    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so buttons inside nested layouts are found; an
        // id that is not a RadioButton changes no view.
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }
}
