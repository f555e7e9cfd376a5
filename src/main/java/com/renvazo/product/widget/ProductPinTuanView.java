/*
 * Shows a white vertical list of open group offers, with one item view for each entry that has
 * time left, and relays item events to a single PtViewOnclickListener. showOtherPintuanList
 * rebuilds the list on each call, stopping the timers of the previous items before removing them;
 * onDestroy stops them too. The view acts as the countdown listener of every item it creates, so
 * both timer updates and join-button clicks reach the listener, which must be set first.
 */
package com.renvazo.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.base.product.domain.Othergroupons;
import com.renvazo.product.R;

import java.util.ArrayList;
import java.util.List;

public class ProductPinTuanView extends LinearLayout implements ProductPinTuanCountDownView
        .PtViewItemCountDownOnclickListener {

    public interface PtViewOnclickListener {
        void ptViewclick(Othergroupons entity);

        void ptViewUpdate();
    }

    public void setListener(PtViewOnclickListener listener) {
        this.listener = listener;
    }

    @BindView(R.id.pintuan_view_tips)
    TextView pintuanViewTips;
    /**
     * Item views currently added below the tips text; they are kept so their timers can be
     * cancelled later.
     */
    private List<ProductPinTuanItemView> itemList;
    private PtViewOnclickListener listener;

    public ProductPinTuanView(Context context) {
        this(context, null);
    }

    public ProductPinTuanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.product_view_pintuan, this, true);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void showOtherPintuanList(List<Othergroupons> othergroupons, final String pintuanTitle) {
        pintuanViewTips.setVisibility(GONE);
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        // Timers of the old items are cancelled before removal so that no countdown keeps running
        // for a detached view.
        for (ProductPinTuanItemView view : itemList) {
            view.cancelItemTimer();
            removeView(view);
        }
        itemList = new ArrayList<>();
        for (int i = 0; i < othergroupons.size(); i++) {
            final Othergroupons entity = othergroupons.get(i);
            // Entries with no time left get no item view at all.
            if (!isOutTime(entity)) {
                ProductPinTuanItemView ptItme = new ProductPinTuanItemView(getContext(), this);
                addView(ptItme);
                itemList.add(ptItme);
                ptItme.setPinTuanCellData(entity);
                ptItme.ppdctvTime.setListener(this);
                ptItme.setJoinGroupButtonOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.ptViewclick(entity);
                    }
                });
            }
        }
        // Only the single-entry case hides the whole view: one expired entry gives GONE, while
        // several entries that are all expired leave the view visible with no items.
        if (othergroupons.size() == 1) {
            Othergroupons entity = othergroupons.get(0);
            if (isOutTime(entity)) {
                setVisibility(GONE);
            }
        }
    }

    public boolean isOutTime(Othergroupons entity) {
        // Zero counts as expired: leaveTime 0 returns true and 1 returns false.
        if (entity.leaveTime <= 0) {
            return true;
        }
        return false;
    }

    public void onDestroy() {
        if (itemList != null && itemList.size() > 0) {
            for (ProductPinTuanItemView view : itemList) {
                view.cancelItemTimer();
                removeView(view);
            }
        }
    }

    @Override
    public void ptViewItemCountDownUpdate() {
        listener.ptViewUpdate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
