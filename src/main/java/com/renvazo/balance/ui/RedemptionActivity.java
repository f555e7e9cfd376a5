/*
 * Lets the user enter a redemption code and submit it through RedemptionPresenter. The submit
 * button follows the text field, the trimmed code goes to the presenter, and the presenter answers
 * through the success or the failure callback. Success returns the new balance to the caller with
 * RESULT_OK and closes the screen, while failure shows the error in a dialog that offers a phone
 * call.
 */
package com.renvazo.balance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.renvazo.balance.data.protocol.Redemption;
import com.renvazo.balance.presenter.RedemptionPresenter;
import com.renvazo.balance.presenter.contract.RedemptionContract;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.rx.RxException;

public class RedemptionActivity extends SuperBaseActivity<RedemptionContract.Presenter> implements RedemptionContract.View {

    @BindView(R.id.et_redeem_code)
    EditText edit;
    @BindView(2131494108)
    TextView submit;
    @BindView(2131494179)
    TextView title;

    @Override
    public int setContentViewId() {
        return com.renvazo.balance.R.layout.activity_redemption;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
    }

    @Override
    protected RedemptionContract.Presenter initInject() {
        return new RedemptionPresenter(this);
    }

    @Override
    protected void initViewData() {
        title.setText(com.renvazo.balance.R.string.redeem);
    }

    @Override
    protected void setViewListener() {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only while the field holds text; spaces alone count, and
                // doRedemption then sends an empty string after trimming.
                submit.setEnabled(s != null && s.length() > 0);
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @OnClick(2131494108)
    void doRedemption() {
        mPresenter.doRedemption(edit.getText().toString().trim());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start statistics are sent on every resume, not only the first.
        AppClickAgent.onPageStart(this, getPreBiMap());
    }

    @Override
    public void updateDoRedemptionSuccessViewData(Redemption redemption) {
        ToastUtil.showShort(this, com.renvazo.balance.R.string.redeem_success);

        Intent intent = new Intent();
        // The caller reads the new balance from the balance extra of the RESULT_OK intent.
        intent.putExtra("balance", redemption.getBalance());
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void updateDoRedemptionFailureViewData(RxException e) {
        // The error message becomes the dialog title; the positive button passes a fixed number to
        // Utils.makeCall, and the negative button only closes the dialog.
        new MaterialDialog.Builder(this)
                .title(e.getMessage())
                .positiveText(com.renvazo.balance.R.string.contact_custom_service)
                .positiveColor(getResources().getColor(com.renvazo.balance.R.color.dialog_color))
                .negativeText(com.renvazo.balance.R.string.confirm)
                .negativeColor(getResources().getColor(com.renvazo.balance.R.color.dialog_color))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        Utils.makeCall(RedemptionActivity.this, "4000000000");

                    }
                }).show();
    }
}
