/*
 * Builds a button from an icon, a label and a small notice text, such as a count, whose visibility
 * can be switched. init reads all four values from XML attributes, inflates and binds the child
 * views, then passes the values through the public setters. Callers can use the same setters
 * later.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;

public class NoticeableButton extends RelativeLayout {

    private String buttonText;
    private Drawable buttonIcon;
    private String noticeText;
    private boolean noticeVisible;

    @Bind(R.id.icon)
    ImageView ivButtonIcon;

    @Bind(R.id.name)
    TextView tvButtonName;

    @Bind(R.id.noticePoint)
    TextView tvNoticePoint;

    public NoticeableButton(Context context) {
        this(context, null);
    }

    public NoticeableButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index: 0 is the label, 1 the icon, 2 the notice text and 3 its
        // visibility, which defaults to true when unset.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.userInfoNoticeButton);

        buttonText = typedArray.getString(0);
        noticeText = typedArray.getString(2);
        buttonIcon = typedArray.getDrawable(1);
        noticeVisible = typedArray.getBoolean(3, true);

        typedArray.recycle();

        View view = LayoutInflater.from(context).inflate(R.layout.layout_noticeable_button, this, true);

        // With attachToRoot true, inflate returns this view itself, so binding searches the
        // inflated children. The setters below need the bound fields.
        ButterKnife.bind(this, view);

        setButtonIcon(buttonIcon);
        setButtonText(buttonText);
        setNoticePointText(noticeText);
        setNoticePointVisible(noticeVisible);
    }

    public void setButtonIcon(Drawable drawable) {
        ivButtonIcon.setImageDrawable(drawable);
    }

    public void setButtonText(String name) {
        tvButtonName.setText(name);
    }

    public void setNoticePointText(String number) {
        tvNoticePoint.setText(number);
    }

    public void setNoticePointVisible(boolean visible) {
        if (visible) {
            tvNoticePoint.setVisibility(VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the notice's space in the layout.
            tvNoticePoint.setVisibility(INVISIBLE);
        }
    }
}
