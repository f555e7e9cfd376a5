// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, the SDK's chat UI library): only the
// members the app calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One kind of chat row: the kit puts the subclass's content layout into the row and lets it fill
 * it from the message.
 */
public abstract class MsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, IMMessage> {
    protected Context context;
    protected View view;
    protected IMMessage message;
    /** Long press on a row's content: the kit's message menu; the row keeps it on its own views. */
    protected final View.OnLongClickListener longClickListener = v -> onItemLongClick();

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position, boolean isScrolling) {
        context = holder.convertView.getContext();
        message = data;
        if (view == null) {
            ViewGroup parent = (ViewGroup) holder.convertView;
            view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
            parent.addView(view);
            view.setOnClickListener(v -> onItemClick());
            inflateContentView();
        }
        bindContentView();
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected boolean isMiddleItem() {
        return false;
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected final View findViewById(int id) {
        return view.findViewById(id);
    }
}
