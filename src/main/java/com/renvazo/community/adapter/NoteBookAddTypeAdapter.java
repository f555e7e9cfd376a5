/*
 * Drives a single-choice list of note book types, where the selection lives in each item's
 * isSelect flag. During binding, isAllUnSelect is checked so that the first row is drawn as
 * selected when no flag is set. A row click goes through updateTypeSelect, which sets the clicked
 * index and clears all others. Every row is then redrawn and OnItemClickListener is told the
 * position. selectIndex reads the same flags back.
 */
package com.renvazo.community.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;

import com.renvazo.community.R;
import com.renvazo.community.data.protocol.NoteBookTypeLeftData;

import java.util.List;

public class NoteBookAddTypeAdapter extends BaseRecyAdapter<NoteBookTypeLeftData, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener = null;
    /**
     * The rendered list, kept apart from the base class data; selection flags are written into its
     * items.
     */
    private List<NoteBookTypeLeftData> typeList;
    private Activity mActivity;

    public NoteBookAddTypeAdapter(Activity activity, RecyclerView recycle, List<NoteBookTypeLeftData> typesLeftLeftLeftData) {
        super(recycle, typesLeftLeftLeftData, 0);
        this.mActivity = activity;
        typeList = typesLeftLeftLeftData;
    }

    @Override
    public void setData(List<NoteBookTypeLeftData> typesLeftLeftLeftData) {
        // Only swaps the reference; the caller has to trigger a redraw for the new list to show.
        this.typeList = typesLeftLeftLeftData;
    }

    @Override
    public int getItemCount() {
        if (typeList != null && typeList.size() > 0)
            return typeList.size();
        else {
            return 0;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateView(parent, R.layout.noteboot_select_type_item);
        return new NoteBookAddTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (holder instanceof NoteBookAddTypeViewHolder) {
            NoteBookAddTypeViewHolder noteBookAddTypeViewHolder = (NoteBookAddTypeViewHolder) holder;
            // isAllUnSelect scans the whole list on each bind, so the default highlight on row 0
            // follows the current flags.
            noteBookAddTypeViewHolder.setData(typeList.get(position), position, isAllUnSelect());
            noteBookAddTypeViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flags change before notifyDataSetChanged so the redraw shows the new
                    // selection. They also change before the listener runs, so the listener can
                    // already read it through selectIndex.
                    updateTypeSelect(position);
                    notifyDataSetChanged();

                    if (null != mOnItemClickListener)
                        mOnItemClickListener.onItemClick(view, position);
                }
            });
        }
    }

    private boolean isAllUnSelect() {
        for (NoteBookTypeLeftData data : typeList) {
            if (data.isSelect) {
                return false;
            }
        }
        return true;
    }

    public static class NoteBookAddTypeViewHolder extends BaseViewHolder {

        @BindView(R.id.note_book_type_root)
        LinearLayout rootView;

        @BindView(R.id.select_hor_mark)
        View selectMark;

        @BindView(R.id.note_book_add_type_name)
        TextView typeName;

        public NoteBookAddTypeViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(NoteBookTypeLeftData data, int position, boolean isAllUnSelect) {
            // Row 0 gets the selected look only while isAllUnSelect is true; once any flag is set,
            // every row, row 0 included, follows its own isSelect.
            if (position == 0 && isAllUnSelect) {
                //没有选中项时，第一项显示为选中样式
                selectMark.setVisibility(View.VISIBLE);
                typeName.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.cl_c3902c));
                rootView.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
                typeName.setText(data.name);
            } else {
                // Selected rows show the mark, a white background and cl_c3902c text; other rows
                // hide the mark and use a cl_tf4 background with t1a text.
                selectMark.setVisibility(data.isSelect ? View.VISIBLE : View.GONE);
                rootView.setBackgroundColor(data.isSelect ? BaseApplication.getInstance().getResources().getColor(R.color.white) : BaseApplication.getInstance().getResources().getColor(R.color.cl_tf4));
                typeName.setText(data.name);
                typeName.setTextColor(data.isSelect ? BaseApplication.getInstance().getResources().getColor(R.color.cl_c3902c) : BaseApplication.getInstance().getResources().getColor(R.color.t1a));
            }
        }

    }

    /**
     * Returns the first index whose isSelect is true, or -1 if none is. Flags false, true, true
     * give 1. Row 0's default highlight is not counted, since it is drawn that way without its
     * flag set.
     */
    public int selectIndex() {
        int index = -1;
        int i = 0;
        for (NoteBookTypeLeftData leftData : typeList) {
            if (leftData.isSelect) {
                index = i;
                break;
            }
            i++;
        }
        return index;
    }

    /**
     * Example: position 2 on four items leaves the flags false, false, true, false. A position
     * outside the list clears every flag.
     */
    private void updateTypeSelect(int position) {
        int index = 0;
        for (NoteBookTypeLeftData data : typeList) {
            data.isSelect = index == position;
            index++;
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
