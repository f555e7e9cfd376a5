/*
 * Shows a bottom-anchored dialog that offers up to two alternative login providers, each in a left
 * or right slot with an icon and a name. The constructor inflates the layout, binds the six slot
 * views and hides both slots. setLoginDatas then fills and reveals slots from a provider list, and
 * setOnItemClickListener supplies the callback. Tapping a visible slot passes its ProviderEntity
 * to that callback and dismisses the dialog.
 */
package com.renvazo.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.login.R;
import com.renvazo.login.R2;
import com.renvazo.login.data.protocol.ProviderEntity;

import java.util.List;

public class OtherLoginDialog extends Dialog {
    @BindView(R2.id.iv_login_left)
    ImageView ivLoginLeft;
    @BindView(R2.id.tv_login_left)
    TextView tvLoginLeft;
    @BindView(R2.id.iv_login_right)
    ImageView ivLoginRight;
    @BindView(R2.id.tv_login_right)
    TextView tvLoginRight;
    @BindView(R2.id.ly_login_right)
    LinearLayout lyLoginRight;
    @BindView(R2.id.ly_login_left)
    LinearLayout lyLoginLeft;

    /**
     * Read at tap time, not when the slots are filled, so it may be set before or after
     * setLoginDatas.
     */
    private OnLoginItemClickListener mOnLoginItemClickListener;

    private View root;

    public OtherLoginDialog(@NonNull Context context) {
        super(context, R.style.OtherLoginDialog);

        initView();
    }

    private void initView() {
        root = View.inflate(getContext(), R.layout.login_dialog_other, null);
        setContentView(root);
        // Binding looks the views up in the window's decor view, so it must follow setContentView
        // or the required views are not found.
        ButterKnife.bind(this);
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.gravity = Gravity.BOTTOM;
        winParams.width = BaseApplication.width;
        winParams.height = Utils.dip2px(getContext(), 150);
        winParams.alpha = 1.0f;

        // Both slots start hidden, and nothing shows until setLoginDatas gets a non-empty list.
        lyLoginLeft.setVisibility(View.GONE);
        lyLoginRight.setVisibility(View.GONE);
    }

    /**
     * Null or empty input returns early and leaves the current visibility alone. The first
     * element, at index 0, is shown in the left slot and the second, at index 1, in the right
     * slot; with a single provider the right slot stays hidden.
     */
    public void setLoginDatas(List<ProviderEntity> data){
        if(data == null || data.isEmpty()) return;
        // Resetting both slots first means a later call with one provider hides a right slot left
        // visible by an earlier two-provider call; entries past index 1 are ignored.
        lyLoginLeft.setVisibility(View.GONE);
        lyLoginRight.setVisibility(View.GONE);
        int size = data.size();
        setItemViewData(lyLoginLeft, ivLoginLeft, tvLoginLeft,data.get(0));
        if(size>1){
            setItemViewData(lyLoginRight, ivLoginRight, tvLoginRight,data.get(1));
        }
    }

    private void setItemViewData(LinearLayout ly , ImageView iv,TextView tv ,ProviderEntity entity){
        ly.setVisibility(View.VISIBLE);

        // An id other than 1 or 3 sets no drawable, leaving whatever the image view already
        // showed.
        if(entity.id == 1){
            iv.setImageResource(R.drawable.ic_login_other_weibo);
        }else if(entity.id == 3){
            iv.setImageResource(R.drawable.ic_login_other_qq);
        }
        tv.setText(entity.name);

        // With no listener set, a tap does nothing and the dialog stays open; each fill replaces
        // the slot's earlier click handler.
        ly.setOnClickListener(v -> {
            if(mOnLoginItemClickListener != null) {
                mOnLoginItemClickListener.onClick(entity);
                dismiss();
            }
        });
    }

    public void  setOnItemClickListener(OnLoginItemClickListener l){
        this.mOnLoginItemClickListener = l;
    }


    public interface OnLoginItemClickListener {
        void onClick(ProviderEntity entity);
    }



}
