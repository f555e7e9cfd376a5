/*
 * Tests MsgViewHolderCouponList.convert on its own, without a conversation. show builds a bare
 * activity with a FrameLayout as its content and wraps a CouponListAttachment holding the given
 * JSON in a custom P2P message. It binds that message through a BaseViewHolder over the frame,
 * then measures and lays it out 1080 px wide so the coupon RecyclerView creates its rows. Each
 * test checks which of the coupon list and the empty card is visible.
 */
package com.netease.nim.uikit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The coupon card the app sends in a chat (HLJIMManager.sendCouponListMessage) is drawn by its
 * holder: one row per coupon with the whole-number price and the expiry date, or the empty card.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgViewHolderCouponListTest {

    private View show(String couponsJson) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout row = new FrameLayout(activity);
        activity.setContentView(row);
        CouponListAttachment card = new CouponListAttachment();
        card.listJson = couponsJson;
        // The holder is constructed with null and bound at position 0; the test relies on convert
        // alone to fill the frame.
        new MsgViewHolderCouponList(null).convert(new BaseViewHolder(row),
                MessageBuilder.createCustomMessage("s3001", SessionTypeEnum.P2P, "[优惠券]", card), 0, false);
        // Exact 1080 px width, height up to 1920; the RecyclerView adds item views only during
        // layout.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        ShadowLooper.idleMainLooper();
        return row;
    }

    @Test
    public void couponCardShowsEachCoupon() {
        // Two coupons, one price with decimals and one without, so both forms must end up as
        // whole-number text.
        View row = show("[{\"couponId\":\"c1\",\"couponPrice\":\"50.00\",\"useOverDate\":\"2027-01-31\"},"
                + "{\"couponId\":\"c2\",\"couponPrice\":\"20\",\"useOverDate\":\"2027-02-28\"}]");
        RecyclerView list = row.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getChildCount());
        // The first coupon's 50.00 is shown as 50.
        assertEquals("50", ((TextView) list.getChildAt(0).findViewById(R.id.coupon_price)).getText().toString());
        // The second row's date gets the fixed prefix shown in the expected text.
        assertEquals("有效期至2027-02-28", ((TextView) list.getChildAt(1).findViewById(R.id.coupon_enddate)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.empty_card).getVisibility());
    }

    @Test
    public void noCouponsShowTheEmptyCard() {
        // An empty JSON array switches the card to its empty state with the fixed intro text.
        View row = show("[]");
        assertEquals(View.VISIBLE, row.findViewById(R.id.empty_card).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.recycler_view).getVisibility());
        assertEquals("店铺暂未设置优惠券，欢迎进店逛逛",
                ((TextView) row.findViewById(R.id.intro_text)).getText().toString());
    }
}
