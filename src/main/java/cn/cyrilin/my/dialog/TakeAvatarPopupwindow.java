/*
 * Shows a full-screen popup, anchored at the bottom, offering camera, album and cancel choices,
 * and reports the choice to a listener the caller supplies. The constructor stores its arguments,
 * inflates and binds the layout, then registers the window as click listener on all three rows.
 * showPopwin toggles the window. Every click dismisses it, and only camera and album pass a flag
 * to the listener.
 */
package cn.cyrilin.my.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TakeAvatarPopupwindow extends PopupWindow implements View.OnClickListener {

    /**
     * Flag handed to onItemClick for the camera row; the album row sends 2, so a listener can
     * switch on these two values.
     */
    public static final int CAMERAL_SELECED = 1;

    public static final int ALBUM_SELECED = 2;

    @Bind(R.id.cameral)
    TextView cameral;
    @Bind(R.id.album)
    TextView album;
    @Bind(R.id.cancel)
    TextView cancel;
    private Context context;
    private OnItemSelectedListener listener;
    private View attachView;

    public interface OnItemSelectedListener {
        void onItemClick(int flag);
    }

    public TakeAvatarPopupwindow(Context context, View attachView, OnItemSelectedListener listener){
        this.context=context;
        this.attachView=attachView;
        this.listener=listener;
        // initView must run before initListener: the bind call inside initView fills cameral,
        // album and cancel, which would still be null when their click listeners are set
        // otherwise.
        this.initView(context);
        this.initListener();
    }

    private void initListener() {
        cameral.setOnClickListener(this);
        album.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_take_avatar_popwin,null);
        ButterKnife.bind(this,view);

        setFocusable(true);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both dimensions match the parent, so the window covers the whole screen and the content
        // layout decides where the rows appear.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);

        // Because the window is full-screen, this color fills everything behind the popup rows.
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.bg_popupwindow_sort));
        setBackgroundDrawable(dw);
    }

    /**
     * Acts as a toggle: a call while the window is showing dismisses it instead of showing it
     * again. When shown, it sits at the bottom of attachView's window with no offset.
     */
    public void showPopwin(){
        if(isShowing()){
            dismiss();
        }else{
            showAtLocation(attachView, Gravity.BOTTOM,0,0);
        }
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cameral:
                // A null listener is tolerated; the click still dismisses the window.
                if(listener!=null)
                    listener.onItemClick(CAMERAL_SELECED);
                break;
            case R.id.album:
                if(listener!=null)
                    listener.onItemClick(ALBUM_SELECED);
                break;
            case R.id.cancel:
                break;
        }
        // Reached for every id, cancel included, so any tap closes the window, after the listener
        // has been told the choice.
        this.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
