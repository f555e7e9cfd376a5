/*
 * Full-screen dialog where the user types to find an artisan and picks one from a suggestion list.
 * Each text change is forwarded to the listener, and suggestions arrive through
 * updateSuggestArtisanList. Tapping a row, tapping the background or closing the soft keyboard
 * dismisses the dialog, and dismiss reports the current pick, or null, through finishInput when a
 * listener is set. The field info holds that pick: any edit or the clear button resets it, and a
 * row tap sets it. A background tap with exactly one suggestion also sets it, and show restores it
 * into the text box before opening the keyboard.
 */
package com.renvazo.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.widget.SoftKeyboardStateWatcher;
import com.renvazo.order.R;
import com.renvazo.order.adapter.OrderSuggestArtisanAdapter;
import com.renvazo.order.data.protocol.OrderSuggestArtsianData;
import com.renvazo.order.data.protocol.OrderSuggestArtsianInfo;

import java.util.ArrayList;
import java.util.List;

public class InputSuggestArtisanDialog extends Dialog implements AdapterView.OnItemClickListener {

    @BindView(R.id.suggest_artisan_list)
    ListView suggestList;
    @BindView(R.id.et_recommend_phone)
    EditText etRecommendPhone;
    @BindView(R.id.iv_mobile_clear)
    ImageView clearButton;

    private OrderSuggestArtisanAdapter suggestAdapter;

    /**
     * The chosen suggestion, handed to finishInput on dismiss; null means nothing is picked.
     */
    private OrderSuggestArtsianInfo info;

    /**
     * Backs the list adapter. It is changed in place and followed by notifyDataSetChanged so the
     * adapter shows the new rows.
     */
    private List<OrderSuggestArtsianInfo> mSuggestDatas = new ArrayList<>();

    private InputSuggestArtisanListener mListener;

    /**
     * View watched for the keyboard opening and closing. When it is null, closing the keyboard
     * does not dismiss the dialog.
     */
    private View rootView;

    public InputSuggestArtisanDialog(View rootView, Context context) {
        super(context, R.style.InputSuggestArtisanDialog);
        setContentView(R.layout.input_suggest_artisan_dialog);
        this.rootView = rootView;
        // setContentView must come before bind so the views can be found.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        suggestList.setOnItemClickListener(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window takes the full screen width and height from BaseApplication.
        params.width = BaseApplication.width;
        params.height = BaseApplication.height;

        suggestAdapter = new OrderSuggestArtisanAdapter(mSuggestDatas, getContext());

        suggestList.setAdapter(suggestAdapter);


        etRecommendPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.intputTextChange(s.toString());
                }
                // Any edit drops the previous pick, so an artisan chosen for older text is not
                // reported.
                info = null;
                // Empty text also empties the list at once and hides the clear button.
                if (StringUtil.isEmpty(s.toString())) {
                    mSuggestDatas.clear();
                    suggestAdapter.notifyDataSetChanged();
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        if (rootView != null) {
            SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(rootView, getContext());
            softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher
                    .SoftKeyboardStateListener
                    () {
                @Override
                public void onSoftKeyboardOpened(int i) {

                }

                @Override
                public void onSoftKeyboardClosed() {
                    // Closing the keyboard while the dialog shows is handled like a background
                    // tap, so it can pick a single suggestion and dismiss.
                    if (isShowing()) {
                        backgroundClick();
                    }
                }
            });
        }

    }

    public void setInputListener(InputSuggestArtisanListener lis) {
        this.mListener = lis;
    }

    public void updateSuggestArtisanList(OrderSuggestArtsianData data) {
        // An empty or null result clears the old suggestions, so none is picked for the new text.
        if (data != null && data.resultList != null && data.resultList.size() > 0) {
            suggestList.setVisibility(View.VISIBLE);
            mSuggestDatas.clear();
            mSuggestDatas.addAll(data.resultList);
            suggestAdapter.notifyDataSetChanged();
        } else {
            mSuggestDatas.clear();
            suggestAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap with no listener set does nothing: info stays unchanged and the dialog stays
        // open.
        if (position < mSuggestDatas.size()) {
            if (mListener != null) {
                info = mSuggestDatas.get(position);
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        // finishInput runs after the window closes, on every path through dismiss, including the
        // background tap and the keyboard closing.
        super.dismiss();
        if (mListener != null) {
            mListener.finishInput(info);
        }
    }

    @OnClick(R.id.iv_mobile_clear)
    void clearMobile() {
        // setText with an empty string also fires afterTextChanged, which notifies the listener
        // and clears the suggestions.
        etRecommendPhone.setText("");
        clearButton.setVisibility(View.GONE);
        info = null;
    }

    @OnClick(R.id.root_layout)
    void backgroundClick() {
        // Exactly one suggestion counts as the pick. With zero or several, info keeps its current
        // value, which is null after any edit.
        if (mSuggestDatas != null && mSuggestDatas.size() == 1) {
            info = mSuggestDatas.get(0);
        }
        dismiss();
    }


    public interface InputSuggestArtisanListener {
        // 匹配美工师
        void intputTextChange(String text);

        void finishInput(OrderSuggestArtsianInfo info);
    }

    @Override
    public void show() {
        super.show();

        if (info != null) {
            // Setting the text fires afterTextChanged, which clears info, so the pick is put back
            // after it.
            OrderSuggestArtsianInfo picked = info;
            etRecommendPhone.setText(info.nick);
            info = picked;
        }

        // The Handler binds to the calling thread's Looper, so show must run on a thread that has
        // one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(etRecommendPhone);
            }
        }, 500);

    }

    public void showKeyboard(EditText mEdit) {
        if (mEdit != null) {
            // Making the field focusable in touch mode lets requestFocus succeed before the input
            // method is asked to show.
            mEdit.setFocusable(true);
            mEdit.setFocusableInTouchMode(true);
            mEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEdit, 0);
        }
    }

    public void setInfo(OrderSuggestArtsianInfo info) {
        // Sets a pick in advance; show copies its nick into the text box.
        this.info = info;
    }
}
