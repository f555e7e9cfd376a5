/*
 * Bottom-anchored, screen-wide dialog with camera, album and cancel entries. Camera and album
 * report 1 or 2 to the listener; every click on these three entries dismisses the dialog.
 */
package cn.cyrilin.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.cyrilin.base.R;

import com.renvazo.commons.core.utils.UIUtils;

public class TakeAvatarPopupwindow extends Dialog implements View.OnClickListener {

    /**
     * Values passed to onItemClick: camera is 1 and album is 2.
     */
    public static final int CAMERAL_SELECED = 1;
    public static final int ALBUM_SELECED = 2;
    private TextView cameral;
    private TextView album;
    private TextView cancel;

    private OnItemSelectedListener listener;

    public TakeAvatarPopupwindow(Context context, OnItemSelectedListener listener) {
        super(context, R.style.ScheduleDateDialog);
        this.listener = listener;
        initView();
        initListener();
    }

    private void initListener() {
        cameral.setOnClickListener(this);
        album.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initView() {
        setContentView(R.layout.layout_take_avatar_popwin);

        cameral = (TextView) findViewById(R.id.cameral);
        album = (TextView) findViewById(R.id.album);
        cancel = (TextView) findViewById(R.id.cancel);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Anchors the window to the bottom, and the next line makes it as wide as the screen.
        dialogWindow.getAttributes().gravity = Gravity.BOTTOM;
        params.width = UIUtils.getScreenWidth();

    }

    /**
     * Toggles the dialog: a second call while it is showing closes it.
     */
    public void showPopwin() {

        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }

    @Override
    public void show() {
        // Any exception from showing is caught and printed, so callers never see a failure to
        // show.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cameral) {
            if (listener != null) {
                listener.onItemClick(CAMERAL_SELECED);
            }
        } else if (i == R.id.album) {
            if (listener != null) {
                listener.onItemClick(ALBUM_SELECED);
            }
        } else if (i == R.id.cancel) {
        }
        // Runs after every click, including cancel, which has no other effect.
        dismiss();
    }

    public interface OnItemSelectedListener {
        void onItemClick(int tag);
    }
}
