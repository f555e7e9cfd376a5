// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/** Asks, on leaving the editor, whether to keep the edited picture; the answer goes to the listener. */
public class DealCommitDialogFragment extends DialogFragment {

    public interface SaveYesListener {
        void onSave(boolean isSave);
    }

    private SaveYesListener mSaveYesListener;

    public void setSaveYesListener(SaveYesListener listener) {
        mSaveYesListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("是否保存编辑后的图片？")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(true);
                    }
                })
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(false);
                    }
                })
                .create();
    }

    private void answer(boolean save) {
        dismissAllowingStateLoss();
        if (mSaveYesListener != null) {
            mSaveYesListener.onSave(save);
        }
    }
}
