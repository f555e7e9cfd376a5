/*
 * A dialog pinned to the bottom of the screen that shows strings as tappable rows, with 1-pixel
 * separators between them and a cancel button below. Set the title first, through
 * setData(ContactInfo) or setTitleInfo, and then pass the rows to setData(List<String>) or
 * setViewData. The row step measures the title only if it is visible and sizes the window from
 * that, so a title set later leaves the window height unchanged. The contact stored by
 * setData(ContactInfo) makes rows show formatted phone numbers. It is also passed back to the
 * listener, with the raw row text and index, just before the dialog dismisses itself.
 */
package cn.cyrilin.contact.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.contact.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class PhoneNoSelectDialog extends Dialog {

    @BindView(R.id.tv_phone_no_title)
    TextView tvPhoneNoTitle;
    @BindView(R.id.ly_content)
    LinearLayout lyContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Total measured height, computed in setViewData and used there only to choose the window
     * size.
     */
    private int height = 0;
    /**
     * When non-null, rows show formatted phone numbers and this contact is handed to the click
     * listener; it may be null in callbacks.
     */
    private ContactInfo mInfo;

    public PhoneNoSelectDialog(Context context) {
        super(context, cn.cyrilin.base.R.style.PhoneNoSelectDialog);
        setContentView(cn.cyrilin.base.R.layout.view_dialog_select_phone_no);
        ButterKnife.bind(this);
        // The title stays hidden until setData or setTitleInfo supplies text.
        tvPhoneNoTitle.setVisibility(View.GONE);
    }

    public void setData(ContactInfo info) {
        this.mInfo = info;
        // A null contact also clears mInfo, so rows added afterwards show raw text.
        if (info == null) {
            tvPhoneNoTitle.setVisibility(View.GONE);
        } else {
            tvPhoneNoTitle.setText(getContext().getString(cn.cyrilin.base.R.string.label_invite_one_join, info.name));
            tvPhoneNoTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleInfo(String title, int color, int size) {
        // An empty title leaves the current title text, color and visibility as they were.
        if (StringUtil.isEmpty(title)) {
            return;
        }
        tvPhoneNoTitle.setVisibility(View.VISIBLE);
        tvPhoneNoTitle.setText(title);
        tvPhoneNoTitle.setTextColor(color);
        // The first argument is the unit code and the second is the size value.
        tvPhoneNoTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setViewData(List<ItemEntity> entities) {
        // A null or empty list returns before any rows, the cancel handler or the window size are
        // set.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Separators are full width and one pixel high.
        LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        DisplayMetrics display = getContext().getResources().getDisplayMetrics();
        // COMPLEX_UNIT_PX returns 17 unchanged, and setTextSize(float) reads it as sp, so rows end
        // up at 17sp.
        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                17, display);
        for (int i = 0; i < entities.size(); i++) {
            final ItemEntity entity = entities.get(i);
            // Null entries are skipped, but the index still advances, so a listener's position is
            // the index in the list, not the visible row number.
            if (entity != null) {
                TextView view = new TextView(getContext());
                if (mInfo != null) {
                    view.setText(StringUtil.formatPhoneNo(entity.message));
                } else {
                    view.setText(entity.message);
                }
                view.setLayoutParams(params);
                view.setLines(1);
                view.setMaxLines(1);
                view.setEllipsize(TextUtils.TruncateAt.END);
                view.setGravity(Gravity.CENTER_HORIZONTAL);
                view.setPadding(0, Utils.dip2px(getContext(), 15),
                        0, Utils.dip2px(getContext(), 15));
                view.setTextColor(entity.color);
                view.setBackgroundResource(cn.cyrilin.base.R.color.white);
                view.setTextSize(defaultTextSize);
                // The loop index is copied into an effectively final local so the click lambda can
                // capture it.
                final int finalI = i;
                view.setOnClickListener(v -> {
                    if (mOnItemPhoneClickListener != null) {
                        // The listener gets the raw message, not the formatted phone text shown on
                        // screen.
                        mOnItemPhoneClickListener.onClick(mInfo, entity.message, finalI);
                    }
                    dismiss();
                });
                lyContent.addView(view);

                // A separator follows each entry except the one at the last list index.
                if (i < entities.size() - 1) {
                    View lineView = new View(getContext());
                    lineView.setLayoutParams(line);
                    lineView.setBackgroundColor(getContext().getResources().getColor(cn.cyrilin.base.R.color.l2));
                    lyContent.addView(lineView);
                }
            }
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A spec of 0 means UNSPECIFIED with size 0, so each view reports its natural content
        // height without width limits.
        lyContent.measure(0, 0);
        tvCancel.measure(0, 0);
        int titleHeight = 0;
        if (tvPhoneNoTitle.getVisibility() == View.VISIBLE) {
            tvPhoneNoTitle.measure(0, 0);
            titleHeight = tvPhoneNoTitle.getMeasuredHeight();
        }
        // Adds an 11dp allowance; for example, title 40 + rows 200 + cancel 50 + 11dp at density 3
        // (33px) gives 323px.
        height = titleHeight + lyContent.getMeasuredHeight() + tvCancel.getMeasuredHeight() + Utils.dip2px(getContext(), 11);

        //设置dialog大小
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Below half of BaseApplication.height the window is full width at the measured height;
        // otherwise the height is capped at half and the width wraps its content. For example, 323
        // against a height of 1920 gives 323 < 960, so lp.height is 323.
        if (height < (BaseApplication.height / 2)) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = height;
        } else {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = BaseApplication.height / 2;
        }
        // Bottom gravity keeps the sheet attached to the bottom edge in both size cases.
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    public void setData(List<String> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // Each string is wrapped in an ItemEntity with the default color.
        setViewData(formatDatas(entities));
    }

    private List<ItemEntity> formatDatas(List<String> entities) {
        List<ItemEntity> result = new ArrayList<>();
        for (String entity : entities) {
            result.add(new ItemEntity(entity));
        }
        return result;
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and when it is null a tap
     * just dismisses the dialog.
     */
    private OnItemPhoneClickListener mOnItemPhoneClickListener;

    public void setOnItemPhoneClickListener(OnItemPhoneClickListener onItemClickListener) {
        this.mOnItemPhoneClickListener = onItemClickListener;
    }

    public interface OnItemPhoneClickListener {

        void onClick(ContactInfo info, String message, int position);
    }

}
