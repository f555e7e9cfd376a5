package cn.cyrilin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renvazo.message.adapter.MessageBoxAdapter;
import com.renvazo.base.message.model.MessageSummary;
import cn.cyrilin.net.model.MessageSummaryResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.server.GetMessageRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;
import com.github.welbetec.android.router.HRouter;

import com.common.stat.AppClickAgent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class MessageBoxActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

	@Bind(R.id.title)
	TextView		      title;

	@Bind(R.id.listview)
	PullToRefreshListView listview;

	private List<MessageSummary> msglist;
	MessageBoxAdapter	         msgadapter;
	GetMessageRequest	         request	= RTHttpClient.create(GetMessageRequest.class,
	                                                               Config.ROOT_V3_URL);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_box);
		ButterKnife.bind(this);
		title.setText(R.string.messagecenter);

		msglist = new ArrayList<MessageSummary>();
		msgadapter = new MessageBoxAdapter(this, msglist);

		listview.setAdapter(msgadapter);
		headview = LayoutInflater.from(this).inflate(R.layout.item_messagebox, null);
		ViewGroup.LayoutParams layouparam = headview.findViewById(R.id.noticepoint).getLayoutParams();
		layouparam.height = Utils.dip2px(CyriLinApplication.getInstance(), 12);
		layouparam.width = Utils.dip2px(CyriLinApplication.getInstance(), 16);

		listview.getRefreshableView().addHeaderView(headview);
		listview.setOnItemClickListener(this);

		IntentFilter intentfilter = new IntentFilter("com.cyrilin.newmsg");
		LocalBroadcastManager.getInstance(this).registerReceiver(imReceiver, intentfilter);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AppClickAgent.onPageStart(this);
		getData();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(imReceiver);
		}
		catch (Exception e)
		{
			LogUtils.e(e.getMessage());
		}
	}

	private void getData()
	{
		updateIm();
		request.getMessageSummary(NetUtils.getNewCommonMap(),
		                          new AbstractCallback<MessageSummaryResponse>()
		                          {

			                          @Override
			                          public void ok(
			                                  MessageSummaryResponse messageSummaryResponse,
			                                  Response response)
			                          {
				                          listview.onRefreshComplete();
				                          if (messageSummaryResponse == null
				                                  || messageSummaryResponse.data == null
				                                  || messageSummaryResponse.data.size() == 0)
					                          return;
				                          msglist.clear();
				                          msglist.addAll(messageSummaryResponse.data);
				                          msgadapter.notifyDataSetChanged();

			                          }
		                          });
	}

	private View	headview;

	private void updateIm()
	{
		if (Utils.isImLogin())
		{
			if (Utils.getUnreadCount() != 0)
			{
				headview.findViewById(R.id.noticepoint).setVisibility(View.VISIBLE);
				TextView tv = (TextView) headview.findViewById(R.id.noticepoint);
				Utils.setMsgNumber(this, tv, (RelativeLayout.LayoutParams) tv.getLayoutParams(),
				                   null, Utils.getUnreadCountFormat());
			}
			else
			{
				headview.findViewById(R.id.noticepoint).setVisibility(View.GONE);
			}
		}
		else
		{
			headview.findViewById(R.id.noticepoint).setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		Map<String, String> mapBI = new HashMap<String, String>();

		if (position == 1)
		{
			mapBI.put("moduleType", "0");
			HRouter.action(Utils.action("action/im/openContact"));
		}
		else
		{
			MessageSummary curitem = msglist.get(position - 2);
			mapBI.put("moduleType", curitem.type + "");
			curitem.hasUnread = false;
			msgadapter.notifyDataSetChanged();
			Intent intent = new Intent(MessageBoxActivity.this, MessageListActivity.class);
			intent.putExtra("messagetype", curitem.type);
			intent.putExtra("title", curitem.name);
			startActivity(intent);
		}
		AppClickAgent.onEvent(CyriLinApplication.getInstance(), "200118", mapBI);
	}

	private BroadcastReceiver	imReceiver	= new BroadcastReceiver()
		                                        {
			                                        @Override
			                                        public void onReceive(Context context,
			                                                              Intent intent)
			                                        {
				                                        updateIm();
			                                        }
		                                        };

}
