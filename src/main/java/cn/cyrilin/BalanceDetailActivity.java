package cn.cyrilin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renvazo.balance.model.RemainedMoneyDetailModel;
import com.renvazo.balance.model.RemainedMoneyModel;
import com.renvazo.balance.net.UserBalanceReqest;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import common.retrofit.RTHttpClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BalanceDetailActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
		View.OnClickListener {

	private static final int PAGE_SIZE = 20;

	@Bind(R.id.back)
	View back;
	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.radio_group)
	RadioGroup radioGroup;
	@Bind(R.id.lv_balance)
	PullToRefreshListView lvBalance;
	@Bind(R.id.divider_list)
	LinearLayout dividerList;

	BalanceAdapter mAdapter;
	List<RemainedMoneyDetailModel> mList = new ArrayList<>();
	UserBalanceReqest userBalanceReqest = RTHttpClient
			.create(UserBalanceReqest.class);
	private View defaultState;
	private TextView tvDefaultDescribe;
	private ImageView ivDefaultImage;

	private int mTYPE = TYPE_ALL;
	public static final int TYPE_ALL = 0;
	public static final int TYPE_COST = 1;
	public static final int TYPE_RECHARGE = 2;

	private int mOffset = 0;

	private int mRequestSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_detail);
		ButterKnife.bind(this);
		init();
	}

	private void init() {

		title.setText(R.string.balance_detail);
		back.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		mAdapter = new BalanceAdapter();

		lvBalance.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lvBalance.setOnItemClickListener(this);
		lvBalance
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getCostDetail();
					}

				});
		lvBalance.setAdapter(mAdapter);
		initDefaultView();
		Utils.showEmptyProgress(this);
		getCostDetail();
	}

	private void initDefaultView() {
		defaultState = LayoutInflater.from(this).inflate(
				R.layout.default_state, null);
		defaultState.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tvDefaultDescribe = ((TextView) defaultState
				.findViewById(R.id.tv_default_state));
		tvDefaultDescribe.setText(getResources().getString(
				R.string.coupon_default_state));
		ivDefaultImage = (ImageView) defaultState
				.findViewById(R.id.iv_default_state);
		ivDefaultImage.setImageResource(R.drawable.img_lost_novoucher);
		ViewGroup vp = (ViewGroup) lvBalance.getParent().getParent();
		vp.addView(defaultState);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) defaultState
				.getLayoutParams();
		layoutParams.setMargins(0,
				getResources().getDimensionPixelSize(R.dimen.default_state_top2),
				0, 0);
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
			tvDefaultDescribe.setText("暂无充值记录");
			break;
		}

		ivDefaultImage.setImageResource(R.drawable.img_lost_nopay);
	}

	private void setNoNetworkDefaultView() {
		tvDefaultDescribe.setText(getResources().getString(
				R.string.no_network_default_state));
		ivDefaultImage.setImageResource(R.drawable.img_lost_nowifi);
	}

	private void checkDefaultState(RemainedMoneyModel result) {
		// Rows already held stay visible when a later page comes back empty.
		if (!mList.isEmpty() || (result != null && result.data.balance_list != null
				&& result.data.balance_list.size() > 0)) {
			dividerList.setVisibility(View.VISIBLE);
			defaultState.setVisibility(View.INVISIBLE);
		} else {
			if (!Utils.getNetState(getApplicationContext())) {
				setNoNetworkDefaultView();
			} else {
				setNoPayDefaultView();
			}
			dividerList.setVisibility(View.INVISIBLE);
			defaultState.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		mList.clear();
		lvBalance.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mAdapter.notifyDataSetChanged();
		mOffset = 0;
		switch (checkedId) {
		case R.id.rbAll:
			mTYPE = TYPE_ALL;
			break;

		case R.id.rbCost:
			mTYPE = TYPE_COST;
			break;
		case R.id.rbRecharge:
			mTYPE = TYPE_RECHARGE;
			break;
		default:break;
		}
		Utils.showEmptyProgress(this);
		getCostDetail();
	}

	private void getCostDetail() {
		Map<String, String> body = NetUtils.getCommonMap();
		body.put("type", mTYPE + "");
		body.put("offset", mOffset + "");
		body.put("page_size", PAGE_SIZE + "");
		final int requestSeq = ++mRequestSeq;
		userBalanceReqest.getBalancelist(body,
				new AbstractCallback<RemainedMoneyModel>() {
					@Override
					public void ok(RemainedMoneyModel result, Response response) {
						if (requestSeq != mRequestSeq) {
							return;
						}
						lvBalance.onRefreshComplete();
						Utils.dismissProgress();
						if (result.data != null
								&& result.data.balance_list != null) {
							checkDefaultState(result);
							mList.addAll(result.data.balance_list);
							mAdapter.notifyDataSetChanged();
							mOffset = mList.size();
							if (mOffset >= result.data.total) {
								// 设置不可用拉取更多
								lvBalance
										.setMode(PullToRefreshBase.Mode.DISABLED);
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
						super.failure(error);
						if (requestSeq != mRequestSeq) {
							return;
						}
						lvBalance.onRefreshComplete();
						checkDefaultState(null);
						Utils.dismissProgress();
						Toast.makeText(CyriLinApplication.getInstance(),
								error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 格式化金额
	 * 
	 * @param textView
	 * @param money
	 */
	private void formatMoneyText(TextView textView, double money) {
		DecimalFormat decimalFormat=new DecimalFormat("0.00");
		String text;
		if (money < 0) {
			text="-";

			text += decimalFormat.format(Math.abs(money));
			textView.setTextColor(getResources().getColor(
					R.color.balance_reduce));

		} 
		else 
		{
			text = "+";
			text += decimalFormat.format(money);
			textView.setTextColor(getResources().getColor(
					R.color.balance_increase));
		}

		textView.setText(text);

	}
	/**
	 * 格式化剩余金额
	 * @param textView
	 * @param money
	 */
	private void formatBalanceText(TextView textView, double money)
	{
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String text = "剩余金额: ";
		text += decimalFormat.format(money);
		textView.setText(text);
	}

	private class BalanceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_balance_detail, parent, false);
			}

			RemainedMoneyDetailModel model = mList.get(position);

			TextView cost_title = (TextView) convertView
					.findViewById(R.id.cost_title);
			TextView cost_time = (TextView) convertView
					.findViewById(R.id.cost_time);
			TextView money_detail = (TextView) convertView
					.findViewById(R.id.money_detail);
			TextView balance_money = (TextView) convertView.findViewById(R.id.balance_money);
			cost_title.setText(model.title);
			cost_time.setText(model.time);
			formatMoneyText(money_detail, model.money);
			formatBalanceText(balance_money, model.balance);
			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("subPage", mTYPE + "");
		AppClickAgent.onPageStart(this, param);
	}
}
