/*
 * Lays out one open group buy as a row: the leader's round avatar, the nickname, and a column with
 * the missing count above a countdown. The join button comes last. Binding starts the countdown,
 * which reports to the listener given to the constructor when it runs out. The row's owner sets
 * the join click and cancels the timer once the row is no longer needed.
 */
package com.renvazo.product.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.product.domain.Othergroupons;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.product.R;

/**
 * One open group buy of the product: its leader, how many are still missing, the time left and
 * the "去参团" button.
 */
public class ProductPinTuanItemView extends LinearLayout {
    /**
     * Package-private so classes in the same package can reach the child views directly.
     */
    ImageView ivUserAvatar;
    TextView tvUserMobile;
    TextView tvPintuanPeople;
    ProductPinTuanCountDownView ppdctvTime;
    TextView mJoinGroupTv;

    /**
     * The listener goes to this row's countdown and is told when its time runs out.
     */
    public ProductPinTuanItemView(Context context, ProductPinTuanCountDownView.PtViewItemCountDownOnclickListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ivUserAvatar = new ImageView(context);
        addView(ivUserAvatar, new LayoutParams(Utils.dip2px(36), Utils.dip2px(36)));
        tvUserMobile = new TextView(context);
        addView(tvUserMobile, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        tvPintuanPeople = new TextView(context);
        right.addView(tvPintuanPeople);
        ppdctvTime = new ProductPinTuanCountDownView(context);
        ppdctvTime.setListener(listener);
        right.addView(ppdctvTime);
        addView(right);
        mJoinGroupTv = new TextView(context);
        mJoinGroupTv.setText("去参团");
        addView(mJoinGroupTv);
        // The ids let lookups by id, such as GlobalViewHolder.get, find these children.
        ivUserAvatar.setId(R.id.iv_user_avatar);
        tvUserMobile.setId(R.id.tv_user_mobile);
        tvPintuanPeople.setId(R.id.tv_pintuan_people);
        ppdctvTime.setId(R.id.ppdctv_time);
        mJoinGroupTv.setId(R.id.join_group_tv);
    }

    public void setPinTuanCellData(Othergroupons groupons) {
        // The avatar loads as a circle from the NetUtils.url form of the leader's picture, with
        // the default head drawable as placeholder; groupons must be non-null.
        HImageLoader.loadCircle(getContext(), NetUtils.url(groupons.leaderHeadPic), R.drawable.img_head_default, ivUserAvatar);
        tvUserMobile.setText(groupons.leaderNick);
        tvPintuanPeople.setText("还差" + groupons.leaveNum + "人成团");
        // start cancels any earlier timer first, so rebinding a reused row restarts cleanly from
        // the new leaveTime in milliseconds.
        ppdctvTime.start(groupons.leaveTime);
    }

    public void setJoinGroupButtonOnClickListener(OnClickListener listener) {
        mJoinGroupTv.setOnClickListener(listener);
    }

    /**
     * A started CountDownTimer keeps ticking until it finishes or is cancelled, so call this when
     * the row is dropped.
     */
    public void cancelItemTimer() {
        ppdctvTime.cancel();
    }
}
