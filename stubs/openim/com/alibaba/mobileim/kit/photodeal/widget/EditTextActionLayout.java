// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The text entry of the editor's text mode: shown when the sticker layer begins a text, typed in
 * the picked colour; finishing hands the text to the stop listener and hides the entry.
 */
public class EditTextActionLayout extends FrameLayout implements BeginAddTextListener, ColorPickBox.ColorPickListener {

    public interface StopAddTextListener {
        void onStopAddText(String text, int color);
    }

    private final EditText mEditText;
    private int mColor = Color.WHITE;
    private StopAddTextListener mStopAddTextListener;

    public EditTextActionLayout(Context context) {
        this(context, null);
    }

    public EditTextActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setBackgroundColor(0x66000000);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setmStopAddTextListener(StopAddTextListener listener) {
        mStopAddTextListener = listener;
    }

    public EditText getEditText() {
        return mEditText;
    }

    @Override
    public void onBeginAddText() {
        mEditText.setText("");
        mEditText.setTextColor(mColor);
        setVisibility(View.VISIBLE);
        mEditText.requestFocus();
    }

    @Override
    public void onColorPick(int color) {
        mColor = color;
        mEditText.setTextColor(color);
    }

    /** Ends the text being typed, if any. */
    public void notifyFinishEdit() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        String text = mEditText.getText().toString();
        setVisibility(View.GONE);
        mEditText.setText("");
        if (mStopAddTextListener != null) {
            mStopAddTextListener.onStopAddText(text, mColor);
        }
    }
}
