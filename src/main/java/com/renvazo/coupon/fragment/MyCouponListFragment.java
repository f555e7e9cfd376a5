/*
 * Loads one status of the user's coupons into a recycler view in pages of PAGE_SIZE. The first
 * page starts at offset 0, and when the adapter asks for more, the next page starts at an offset
 * equal to the rows already held. mCoupons is the list the adapter is built on, and the fragment
 * reads it for offsets and for the empty text. Requests go through CouponService with an
 * RxSubscriber whose callbacks return early once the fragment is detached.
 */
package com.renvazo.coupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.coupon.R;
import com.renvazo.coupon.adapter.MyCouponListAdapter;
import com.renvazo.coupon.service.CouponService;
import com.renvazo.coupon.service.impl.CouponServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * One tab of the user's coupons. The tab title given as "couponType" ("未使用", "已使用", "已过期")
 * picks the coupon status (NORMAL, USED, EXPIRED) that is loaded, page by page, and that the
 * adapter draws the rows with.
 */
public class MyCouponListFragment extends Fragment {

    /**
     * Used both as the request's limit and as the page size handed to the adapter with each page.
     */
    static final int PAGE_SIZE = 20;

    private final List<MyCouponItem> mCoupons = new ArrayList<>();
    private MyCouponListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private String mStatus;
    /**
     * Only the most recent request's subscription is held here.
     */
    private Subscription mSubscription;

    /**
     * The status the server and the adapter know for a tab title; an unknown title is taken as the
     * unused tab.
     */
    static String statusOf(String couponType) {
        if ("已使用".equals(couponType)) {
            return "USED";
        }
        if ("已过期".equals(couponType)) {
            return "EXPIRED";
        }
        return "NORMAL";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupon_list, container, false);
        mRecyclerView = view.findViewById(R.id.rcy_content);
        mEmptyView = view.findViewById(R.id.tv_empty);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments pass null, which statusOf treats like an unknown title.
        mStatus = statusOf(getArguments() != null ? getArguments().getString("couponType") : null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyCouponListAdapter(mRecyclerView, mCoupons, mStatus);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the count of rows already held: after two full pages of 20 it is
                // 40.
                loadCoupons(mCoupons.size());
            }
        });
        loadCoupons(0);
    }

    private void loadCoupons(final int offset) {
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("status", mStatus);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(PAGE_SIZE));
        CouponService couponService = new CouponServiceImpl();
        mSubscription = couponService.getMyCouponsList(params, new RxSubscriber<List<MyCouponItem>>() {
            @Override
            protected void doNext(List<MyCouponItem> data) {
                // Replies can arrive after the fragment has left its activity; the views and the
                // adapter are then left untouched.
                if (!isAdded()) {
                    return;
                }
                // A first-page load drops the rows held before, so a reload shows no old coupons.
                if (offset == 0) {
                    mCoupons.clear();
                }
                mAdapter.setData(data, PAGE_SIZE);
                mEmptyView.setVisibility(mCoupons.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onComplete() {
            }

            @Override
            public void errorCall(RxException e) {
                if (!isAdded()) {
                    return;
                }
                // On failure the adapter is told there is nothing more to load, so it stops asking
                // for pages; the empty text shows only if no rows were loaded before.
                mAdapter.setNeedMore(false);
                mEmptyView.setVisibility(mCoupons.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancels the latest request so its callbacks do not run against views that are gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
