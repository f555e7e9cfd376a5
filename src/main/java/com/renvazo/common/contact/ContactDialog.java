/*
 * Bottom sheet dialog that offers chat, SMS and phone contact with a user or store. Callers call
 * one setData overload and optionally setSource, then show. The overload chosen decides whether
 * phone and SMS use a known number directly or open a ContactConfirmDialog carrying the type, user
 * id and source. Every click, including cancel, dismisses the dialog after notifying the optional
 * listener.
 */
package com.renvazo.common.contact;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.commons.core.utils.UIUtils;

public class ContactDialog extends Dialog implements View.OnClickListener{
    private TextView tvMsg, tvCancel, tvTel,tvIm;
    private String mUserId, mMobile;
    /**
     * Stays true, which shows the privacy-number tip, unless the two-string setData is called.
     */
    private boolean mPrivacyProtect = true;
    private ContactType mType = ContactType.User;
    private ContactSource mSourceType;
    private String mSourceValue;
    private OnActionEventListener mEventListener;

    public ContactDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_common_contact_dialog);
        tvIm = (TextView) findViewById(R.id.tv_im);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        getWindow().setGravity(Gravity.BOTTOM);
        // Stretches the window to the full screen width so the bottom sheet spans edge to edge.
        getWindow().getAttributes().width = UIUtils.getScreenWidth();
        initListener();
    }

    /**
     *
     * @param mUserId IM id
     * @param tel 电话
     */
    public void setData(String mUserId, String tel) {
        this.mUserId = mUserId;
        this.mMobile = tel;
        // This clears privacy protection even when tel is null; phone and SMS then still fall back
        // to the confirm dialog while the tip stays hidden.
        this.mPrivacyProtect = false;
    }

    /**
     * @param type user 技师 store 门店
     * @param mUserId IM id
     */
    public void setData(ContactType type, String mUserId){
        // A null type keeps the previous type, which starts as User.
        if (type!=null)
            this.mType = type;
        this.mUserId = mUserId;
    }

    public void setSource(ContactSource sourceType, String value){
        this.mSourceType = sourceType;
        this.mSourceValue = value;
    }

    private void initListener() {
        tvCancel.setOnClickListener(this);
        tvIm.setOnClickListener(this);
        tvMsg.setOnClickListener(this);
        tvTel.setOnClickListener(this);
    }

    public void setActionEventListener(OnActionEventListener listener) {
        this.mEventListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tv_im){
            if (!TextUtils.isEmpty(mUserId)){
                String action = Utils.action("action/im/openChatUI");
                HRouter.action(action + String.format("?imUserId=%s",mUserId));
            }else {
                ToastUtil.show("获取用户id失败");
            }
            // The listener fires after the IM attempt whether or not a user id was available.
            if (mEventListener!=null)mEventListener.onEventIM();
        }else if (view.getId()==R.id.tv_tel){
            if (mMobile!=null){
                ContactHelper.INSTANCE.dial(mMobile);
            }else {
                // With no known number, the confirm dialog gets true here for a call and false in
                // the SMS branch below.
                ContactConfirmDialog confirmDialog = new ContactConfirmDialog(getContext());
                confirmDialog.setData(mType,true,mUserId,mSourceType,mSourceValue);
                confirmDialog.show();
            }
            if (mEventListener!=null)mEventListener.onEventCallPhone();
        }else if (view.getId()==R.id.tv_msg){
            if (mMobile!=null){
                ContactHelper.INSTANCE.sms(mMobile);
            }else {
                ContactConfirmDialog dialog = new ContactConfirmDialog(getContext());
                dialog.setData(mType,false,mUserId,mSourceType,mSourceValue);
                dialog.show();
            }
            if (mEventListener!=null)mEventListener.onEventSendSms();
        }
        dismiss();
    }

    @Override
    public void show() {
        try {
            super.show();
            // The tip view only exists after super.show has run onCreate, so its visibility is set
            // here rather than in setData. Any exception from showing is printed and swallowed.
            findViewById(R.id.privacyNumberTipLayout).setVisibility(mPrivacyProtect?View.VISIBLE:View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface OnActionEventListener{
        void onEventIM();
        void onEventCallPhone();
        void onEventSendSms();
    }
}
