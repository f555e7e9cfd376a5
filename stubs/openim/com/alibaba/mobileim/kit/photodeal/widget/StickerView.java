// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.mobileim.kit.photodeal.ActionImageView;
import com.alibaba.mobileim.kit.photodeal.BackTextActionListener;
import com.alibaba.mobileim.kit.photodeal.CropActionListener;
import com.alibaba.mobileim.kit.photodeal.TextActionCacheQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the picture in text mode: a tap begins a text (the entry opens); a finished,
 * non-empty text is placed at the middle of the picture and handed to the picture as an action.
 * It keeps the texts placed on the current picture.
 */
public class StickerView extends View implements BackTextActionListener, CropActionListener,
        TextActionCacheQuery, ColorPickBox.ColorPickListener, EditTextActionLayout.StopAddTextListener {

    public interface TextsControlListener {
        void onTextAdded(String text, int color, float viewX, float viewY);
    }

    public interface CurrentRotateRectQuery {
        RectF getCurrentRotateRectF();
    }

    private TextsControlListener mTextsControlListener;
    private BeginAddTextListener mBeginAddTextListener;
    private CurrentRotateRectQuery mCurrentRotateRectQuery;
    private final List<String> mTexts = new ArrayList<String>();
    private boolean mEditing;
    private int mColor = Color.WHITE;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmTextsControlListener(TextsControlListener listener) {
        mTextsControlListener = listener;
    }

    public void setmBeginAddTextListener(BeginAddTextListener listener) {
        mBeginAddTextListener = listener;
    }

    public void setmCurrentRotateRectQuery(CurrentRotateRectQuery query) {
        mCurrentRotateRectQuery = query;
    }

    public List<String> getTexts() {
        return mTexts;
    }

    /** Leaves the typing state (the picture's mode changes). */
    public void clearState(ActionImageView actionImageView) {
        mEditing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !mEditing) {
            mEditing = true;
            if (mBeginAddTextListener != null) {
                mBeginAddTextListener.onBeginAddText();
            }
        }
        return true;
    }

    @Override
    public void onStopAddText(String text, int color) {
        mEditing = false;
        if (TextUtils.isEmpty(text) || mTextsControlListener == null || mCurrentRotateRectQuery == null) {
            return;
        }
        RectF rect = mCurrentRotateRectQuery.getCurrentRotateRectF();
        mTexts.add(text);
        mTextsControlListener.onTextAdded(text, color, rect.centerX(), rect.centerY());
    }

    @Override
    public void onBackTextAction(String text) {
        mTexts.remove(text);
    }

    @Override
    public void onCropAction() {
        mTexts.clear();
    }

    @Override
    public boolean isTextEditing() {
        return mEditing;
    }

    @Override
    public void onColorPick(int color) {
        mColor = color;
    }
}
