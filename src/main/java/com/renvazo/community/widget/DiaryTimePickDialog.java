/*
 * Bottom-anchored dialog that lists DiaryTimeEntity rows, passes the tapped row to a listener
 * supplied by the caller, and then closes. setData both fills the rows and opens the dialog, or
 * closes it when there are none. The row list is given to the adapter in the constructor and
 * refilled in place.
 */
package com.renvazo.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.community.R;
import com.renvazo.community.R2;
import com.renvazo.community.adapter.DiaryTimeAdapter;
import com.renvazo.community.data.protocol.DiaryTimeEntity;

import java.util.ArrayList;
import java.util.List;

public class DiaryTimePickDialog extends Dialog {

    @BindView(R2.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R2.id.content_recycler_view)
    RecyclerView mContentRecyclerView;

    private final DiaryTimeAdapter mAdapter;
    private List<DiaryTimeEntity> mTimeEntityList = new ArrayList<>();

    private OnRvItemClickListener<DiaryTimeEntity> mOnRvItemClickListener;

    /**
     * setContentView must come before ButterKnife.bind, because the binding looks its views up in
     * the dialog window.
     */
    public DiaryTimePickDialog(@NonNull Context context) {
        super(context, R.style.DiaryTimePick_Theme);
        setContentView(R.layout.dialog_diary_time);
        ButterKnife.bind(this);

        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DiaryTimeAdapter(mContentRecyclerView, mTimeEntityList);
        mContentRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<DiaryTimeEntity>() {
            @Override
            public void onItemClick(DiaryTimeEntity data, int position) {
                // Forwarding and dismissing happen only when a listener is set; without one, a tap
                // does nothing and the dialog stays open.
                if (mOnRvItemClickListener != null) {
                    mOnRvItemClickListener.onItemClick(data, position);
                    dismiss();
                }

            }
        });
    }

    /**
     * The listener is stored even for a null or empty list; in that case the dialog is dismissed
     * and the previous rows are kept.
     */
    public void setData(List<DiaryTimeEntity> list, OnRvItemClickListener<DiaryTimeEntity> onItemClickListener) {
        mOnRvItemClickListener = onItemClickListener;
        if (list != null && !list.isEmpty()) {
            // 设置高度
            setViewHeight(list.size());
            mTimeEntityList.clear();
            mTimeEntityList.addAll(list);
            mAdapter.notifyDataSetChanged();

            show();
        } else {
            dismiss();
        }

    }

    /**
     * Full screen width, bottom gravity, and a height of 50dp per row for one row more than the
     * item count, capped at half the screen height. For 3 items at 3 px per dp this is 150 * 4 =
     * 600 px; on a 1920 px screen the cap is 960, so 600 is used.
     */
    private void setViewHeight(int size) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = BaseApplication.width;
        wl.height = Math.min(BaseApplication.height * 5 / 10, Utils.dip2px(50) * (size + 1));
        wl.gravity = Gravity.BOTTOM;
    }

    @OnClick(R2.id.cancel_tv)
    void close() {
        dismiss();
    }


}
