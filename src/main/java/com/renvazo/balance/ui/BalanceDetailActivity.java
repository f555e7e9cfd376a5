/*
 * Shows a paginated list of balance records (amount change and remaining balance per row),
 * filtered by a radio group into all, cost or recharge, with an empty-state placeholder.
 * initViewData runs init, which wires the listeners and requests the first page from the
 * presenter. The presenter answers through updateBalanceCostListViewData or
 * updateBalanceCostListViewDataFailure. The activity, its pull-up listener and BalanceAdapter
 * share mList, mTYPE and mOffset. A filter change resets all three before reloading from offset
 * zero.
 */
package com.renvazo.balance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvazo.balance.R;
import com.renvazo.balance.data.protocol.RemainedMoneyDetail;
import com.renvazo.balance.data.protocol.RemainedMoneyDetailModel;
import com.renvazo.balance.presenter.BalanceDetailPresenter;
import com.renvazo.balance.presenter.contract.BalanceDetailContract;
import com.renvazo.base.activity.SuperBaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceDetailActivity extends SuperBaseActivity<BalanceDetailContract.Presenter>
        implements BalanceDetailContract.View, RadioGroup.OnCheckedChangeListener {

	/**
	 * Filter codes sent to the presenter as the type argument; setNoPayDefaultView switches on
	 * them to pick the empty text.
	 */
	public static final int TYPE_ALL = 0;
	public static final int TYPE_COST = 1;
	public static final int TYPE_RECHARGE = 2;
	@BindView(cn.cyrilin.R.id.lv_balance)
	PullToRefreshListView lvBalance;
	@BindView(R.id.radio_group)
	RadioGroup radioGroup;
	/**
	 * 用于存放充值消费数据的
	 */
	List<RemainedMoneyDetailModel> mList = new ArrayList<>();
	@BindView(R.id.divider_list)
	LinearLayout dividerList;
	@BindView(com.renvazo.base.R.id.title)
	TextView title;
	/**
	 * Current filter, also reported as the page statistics sub-page in onResume.
	 */
	private int mTYPE = TYPE_ALL;
	private static final int PAGE_SIZE = 20;
	/**
	 * Number of rows already held, passed as the next request's offset; it is set to mList.size()
	 * after each page, not incremented by PAGE_SIZE.
	 */
	private int mOffset = 0;

	BalanceAdapter mAdapter;
	private ImageView ivDefaultImage;
	private TextView tvDefaultDescribe;
	private View defaultState;

	@Override
	public int setContentViewId() {
		return R.layout.activity_balance_detail;
	}

	@Override
	protected BalanceDetailContract.Presenter initInject() {
		return new BalanceDetailPresenter(this);
	}

	@Override
	protected void initBundleData(Bundle bundle) {

	}

	@Override
	protected void initViewData() {
		title.setText(R.string.balance_detail);
		init();
	}

	@Override
	protected void setViewListener() {

	}

	@Override
	protected void loadData() {

	}

	private void init() {
		radioGroup.setOnCheckedChangeListener(this);
		mAdapter = new BalanceAdapter();
		// Only pull-up is enabled, so the gesture always loads the next page; pull-down refresh is
		// unused and its callback is empty.
		lvBalance.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lvBalance.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPresenter.loadBalanceCostList(mTYPE, mOffset, PAGE_SIZE);
			}
		});
		lvBalance.setAdapter(mAdapter);
		initDefaultView();
		// First request uses offset 0 and the default filter, since no radio change has fired yet.
		mPresenter.loadBalanceCostList(mTYPE, mOffset, PAGE_SIZE);
	}

	private void initDefaultView() {
		defaultState = LayoutInflater.from(this).inflate(R.layout.default_state, null);
		defaultState.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tvDefaultDescribe = (TextView) defaultState.findViewById(R.id.tv_default_state);
		tvDefaultDescribe.setText(getResources().getString(R.string.coupon_default_state));
		ivDefaultImage = (ImageView) defaultState.findViewById(R.id.iv_default_state);
		ivDefaultImage.setImageResource(R.drawable.icon_empty_content);
		((ViewGroup) lvBalance.getParent().getParent()).addView(defaultState);
		// This cast holds only if that grandparent is a LinearLayout, which converts the plain
		// ViewGroup params into LinearLayout params during addView.
		LinearLayout.LayoutParams layoutParams =
				(LinearLayout.LayoutParams) defaultState.getLayoutParams();
		layoutParams.setMargins(0,
				getResources().getDimensionPixelSize(R.dimen.default_state_top2), 0, 0);
		defaultState.setLayoutParams(layoutParams);
		defaultState.setVisibility(View.INVISIBLE);
	}

	private void setNoPayDefaultView() {
		switch (mTYPE) {
			case TYPE_ALL:
				tvDefaultDescribe.setText("暂无相关记录");
				break;
			case TYPE_COST:
				tvDefaultDescribe.setText("暂无消费记录");
				break;
			case TYPE_RECHARGE:
				tvDefaultDescribe.setText("暂无购买记录");
				break;
		}
		ivDefaultImage.setImageResource(R.drawable.icon_empty_content);
	}

	private void setNoNetworkDefaultView() {
		tvDefaultDescribe.setText(getResources().getString(R.string.no_network_default_state));
		ivDefaultImage.setImageResource(R.drawable.img_lost_wifi);
	}

	/**
	 * An empty or missing page shows the placeholder: the no-network text when offline, otherwise
	 * a per-filter "no records" text. This only fires while no rows are held, so rows already
	 * shown stay visible.
	 */
	private void checkDefaultState(RemainedMoneyDetail bean) {
		if ((bean == null || bean.balance_list == null || bean.balance_list.size() <= 0)
				&& mList.isEmpty()) {
			if (!Utils.getNetState(getApplicationContext())) {
				setNoNetworkDefaultView();
			} else {
				setNoPayDefaultView();
			}
			dividerList.setVisibility(View.INVISIBLE);
			defaultState.setVisibility(View.VISIBLE);
		} else {
			dividerList.setVisibility(View.VISIBLE);
			defaultState.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		// Clearing rows, resetting the offset and re-enabling pull-up must happen before the
		// reload, or the new filter's first page would be appended after old rows and could stay
		// blocked by an earlier DISABLED mode.
		mList.clear();
		lvBalance.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mAdapter.notifyDataSetChanged();
		mOffset = 0;
		if (id == R.id.rbAll) {
			mTYPE = TYPE_ALL;
		} else if (id == R.id.rbCost) {
			mTYPE = TYPE_COST;
		} else if (id == R.id.rbRecharge) {
			mTYPE = TYPE_RECHARGE;
		}
		mPresenter.loadBalanceCostList(mTYPE, mOffset, PAGE_SIZE);
	}

	private void formatMoneyText(TextView moneyText, double money) {
		DecimalFormat df = new DecimalFormat("0.00");
		String moneyStr;
		// Sign and color come from the amount: -12.5 shows "-12.50" in the reduce color, while 0
		// or 3 shows "+0.00" or "+3.00" in the increase color.
		if (money < 0) {
			moneyStr = "-" + df.format(Math.abs(money));
			moneyText.setTextColor(getResources().getColor(R.color.balance_reduce));
		} else {
			moneyStr = "+" + df.format(money);
			moneyText.setTextColor(getResources().getColor(R.color.balance_increase));
		}
		moneyText.setText(moneyStr);
	}

	private void formatBalanceText(TextView balanceText, double balance) {
		DecimalFormat df = new DecimalFormat("0.00");
		balanceText.setText("剩余金额: " + df.format(balance));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Map<String, String> param = new HashMap<>();
		// The filter code is sent as a string, e.g. "2" for the recharge filter.
		param.put("subPage", mTYPE + "");
		AppClickAgent.onPageStart(this, param);
	}

	@Override
	public void updateBalanceCostListViewData(RemainedMoneyDetail bean) {
		// The pull indicator is stopped first so it never stays spinning, even when the bean is
		// unusable.
		lvBalance.onRefreshComplete();
		// A null bean or list returns before checkDefaultState, so the placeholder is left as it
		// was.
		if (bean == null || bean.balance_list == null) {
			return;
		}
		checkDefaultState(bean);
		mList.addAll(bean.balance_list);
		mAdapter.notifyDataSetChanged();
		// Example with total 45: pages of 20, 20 and 5 move the offset to 20, 40 and then 45.
		// Since 45 >= 45, pull-up is switched off.
		mOffset = mList.size();
		if (mOffset >= bean.total) {
			lvBalance.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void updateBalanceCostListViewDataFailure() {
		lvBalance.onRefreshComplete();
		// A failed load is treated like an empty page. The placeholder shows only if no rows are
		// held yet.
		checkDefaultState(null);
	}

	private class BalanceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int i) {
			return mList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Row position doubles as the id, so ids are not stable across filter changes.
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			// Recycled rows are reused as they are; every field is rewritten below, so no stale
			// text remains.
			if (convertView == null) {
				convertView = getLayoutInflater()
						.inflate(R.layout.item_balance_detail, viewGroup, false);
			}
			final RemainedMoneyDetailModel remainedMoneyDetailModel = mList.get(i);

			TextView cost_title = (TextView) convertView.findViewById(R.id.cost_title);
			TextView cost_time = (TextView) convertView.findViewById(R.id.cost_time);
			TextView money_detail = (TextView) convertView.findViewById(R.id.money_detail);
			TextView balance_money = (TextView) convertView.findViewById(R.id.balance_money);

			cost_title.setText(remainedMoneyDetailModel.title);
			cost_time.setText(remainedMoneyDetailModel.time);
			formatMoneyText(money_detail, remainedMoneyDetailModel.money);
			formatBalanceText(balance_money, remainedMoneyDetailModel.balance);
			return convertView;
		}
	}
}
