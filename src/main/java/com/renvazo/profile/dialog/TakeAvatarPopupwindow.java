/*
 * Shows a full-screen popup at the bottom of attachView offering camera, album and cancel options
 * for changing an avatar, and reports the choice through OnItemSelectedListener. The constructor
 * inflates and binds the layout before it wires the click handlers. showPopwin toggles the window,
 * and every option click dismisses it after any callback.
 */
package com.renvazo.profile.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.profile.R;
import com.renvazo.profile.R2;

/**
 * 改变头像弹出窗
 */
public class TakeAvatarPopupwindow extends PopupWindow implements View.OnClickListener{
    private Context context;
    private View attachView;
    private OnItemSelectedListener listener;
    @BindView(R2.id.cameral) TextView cameral;
    @BindView(R2.id.album) TextView album;
    @BindView(R2.id.cancel) TextView cancel;
    /**
     * Codes passed to onItemClick; cancel has no code and triggers no callback.
     */
    public final static int CAMERAL_SELECED = 1;
    public final static int ALBUM_SELECED = 2;

    public TakeAvatarPopupwindow(Context context, View attachView, OnItemSelectedListener listener) {
        this.context = context;
        this.attachView = attachView;
        this.listener = listener;
        // initView must run first: it binds the TextView fields, which initListener then
        // dereferences.
        initView(context);
        initListener();
    }

    /**
     * 设置监听器
     */
    private void initListener() {
        cameral.setOnClickListener(this);
        album.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_take_avatar_popwin, null);
        // Fills the @BindView fields from the inflated view; until this runs they are null.
        ButterKnife.bind(this, contentView);
        this.setFocusable(true);
        this.setContentView(contentView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Because a background drawable is also set, touches outside the content dismiss the
        // window.
        this.setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources()
                .getColor(R.color.bg_popupwindow_sort)));
    }

    public void showPopwin() {
        // Acts as a toggle: a call while the window is showing closes it instead of reopening it.
        if (this.isShowing()) {
            this.dismiss();
        } else {
            this.showAtLocation(attachView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cameral) {
            if (null != listener) {
                listener.onItemClick(CAMERAL_SELECED);
            }
        } else if (id == R.id.album) {
            if (null != listener) {
                listener.onItemClick(ALBUM_SELECED);
            }
        }
        // Runs for all three options, so cancel only closes the window, and a null listener still
        // closes it.
        this.dismiss();
    }

    /**
     * 弹出窗监听器
     */
    public interface OnItemSelectedListener {
        /**
         * 选项点击回调
         * @param which CAMERAL_SELECED 或 ALBUM_SELECED
         */
        void onItemClick(int which);
    }
}
