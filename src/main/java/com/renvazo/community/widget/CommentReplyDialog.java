/*
 * A dialog anchored to the bottom of the screen for writing a comment or a reply. The send button
 * is enabled only while the trimmed text is non-empty. On send it checks the text, hides the
 * keyboard and hands the stored index, comment, reply and text to the listener. It opens the
 * keyboard shortly after show, clears its input on dismiss, and hides the keyboard when the user
 * touches outside it.
 */
package com.renvazo.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.ITextWatcher;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.PostCommentItemEntity;
import com.renvazo.community.data.protocol.PostCommentReplyEntity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class CommentReplyDialog extends Dialog {

    @BindView(R.id.comment_send_text_view)
    TextView mCommentSendTextView;
    @BindView(R.id.commend_edit_text)
    EditText mCommendEditText;
    private OnSubmitCommentListener mOnSubmitCommentListener;
    /**
     * mIndex and the two entities are set by setData and handed back unchanged through onSubmit,
     * so the listener can tell which comment or reply is being answered.
     */
    private int                     mIndex;
    private PostCommentItemEntity   mPostCommentItemEntity;
    private PostCommentReplyEntity  mPostCommentReplyEntity;

    public CommentReplyDialog(@NonNull Context context) {
        super(context, R.style.ScheduleDateDialog);
        setContentView(R.layout.comment_reply_dialog);
        ButterKnife.bind(this);
        final Window win = getWindow();
        // Anchors the window to the bottom of the screen at full screen width.
        final WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = DeviceUtil.getScreenWidth();

        // The button starts disabled and grey because the input starts empty, matching the
        // watcher's empty case.
        mCommentSendTextView.setEnabled(false);
        mCommentSendTextView.setTextColor(getContext().getResources().getColor(R.color.cl_cc));
        mCommentSendTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});

        mCommendEditText.addTextChangedListener(new ITextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // Trimming means text made only of spaces counts as empty, so the button stays
                // disabled.
                if (StringUtil.isEmpty(mCommendEditText.getText().toString().trim())) {
                    mCommentSendTextView.setEnabled(false);
                    mCommentSendTextView.setTextColor(getContext().getResources().getColor(R.color.cl_cc));
                } else {
                    mCommentSendTextView.setEnabled(true);
                    mCommentSendTextView.setTextColor(getContext().getResources().getColor(R.color.cl_be865d));
                }
            }
        });
    }

    @OnClick(R.id.comment_send_text_view)
    void sendComment() {
        String content = mCommendEditText.getText().toString().trim();
        // The empty check is repeated at send time, independent of the button state.
        if (StringUtil.isEmpty(content)) {
            ToastUtil.show(getContext(), "评论内容不能为空！");
            return;
        }

        // The limit is 300 characters after trimming, so 301 characters shows the length message
        // and sends nothing.
        if (content.length() > 300) {
            ToastUtil.show(getContext(), R.string.msg_bbs_comment_max_length);
            return;
        }

        // sendComment never dismisses the dialog itself, so closing it after a submit is left to
        // the listener.
        InputTools.HideKeyboard(mCommendEditText);

        if (null != mOnSubmitCommentListener) {
            mOnSubmitCommentListener.onSubmit(mIndex, mPostCommentItemEntity, mPostCommentReplyEntity, content);
        }
    }


    @Override
    public void show() {
        super.show();

        // Focus and the keyboard are requested 300 ms after show, on the main thread. If the
        // dialog was dismissed in between, the isShowing check skips the request.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(aLong -> {

                      if (!isShowing()) {
                          return;
                      }

                      mCommendEditText.requestFocus();
                      mCommendEditText.setSelection(0);
                      InputTools.ShowKeyboard(mCommendEditText);
                  });
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Clearing the hint matters because setHint ignores empty names, so an earlier "回复 name:"
        // hint would otherwise carry over to the next use.
        mCommendEditText.setHint("");
        mCommendEditText.setText("");

        // The listener's dismiss runs on every dismissal, whether or not anything was submitted.
        if (null != mOnSubmitCommentListener) {
            mOnSubmitCommentListener.dismiss();
        }
    }

    public void setOnSubmitCommentListener(OnSubmitCommentListener onSubmitCommentListener) {
        mOnSubmitCommentListener = onSubmitCommentListener;
    }

    /**
     * An empty or null name leaves the current hint as it is.
     */
    public void setHint(String userName) {
        if (StringUtil.isNotEmpty(userName)) {
            mCommendEditText.setHint("回复 " + userName + ":");
        }
    }

    /**
     * When the reply entity is null no hint is set, so a reply to the comment itself shows
     * whatever hint is current, which is empty after a dismiss.
     */
    public void setData(int i, PostCommentItemEntity entity, PostCommentReplyEntity postCommentReplyEntity) {
        mIndex = i;
        mPostCommentItemEntity = entity;
        mPostCommentReplyEntity = postCommentReplyEntity;
        if (null != postCommentReplyEntity) {
            setHint(postCommentReplyEntity.getSenderName());
        }
    }

    public interface OnSubmitCommentListener {
        void onSubmit(int mIndex, PostCommentItemEntity mPostCommentItemEntity, PostCommentReplyEntity mPostCommentReplyEntity, String content);

        void dismiss();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For an ACTION_DOWN outside the window, the keyboard is hidden first, and
        // super.onTouchEvent still decides whether the dialog closes.
        if (isShowing()) {
            if (shouldCloseOnTouch(getContext(), event)) {
                InputTools.HideKeyboard(mCommendEditText);
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * All three conditions must hold: a down event, a point outside the window, and an existing
     * decor view.
     */
    public boolean shouldCloseOnTouch(Context context, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN
                && isOutOfBounds(context, event)
                && getWindow().peekDecorView() != null;
    }

    /**
     * The window touch slop widens the bounds on every side. With a slop of 16 and a width of
     * 1080, x = 1097 counts as outside, while x = 1096 does not.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
               || (x > (decorView.getWidth() + slop))
               || (y > (decorView.getHeight() + slop));
    }
}
