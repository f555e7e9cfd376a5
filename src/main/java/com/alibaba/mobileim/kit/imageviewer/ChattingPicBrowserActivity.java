/*
 * Shows chat pictures and videos, passed in as a serialized list, in a four-column grid, and
 * returns the tapped item's index to the caller. A tap on a cell comes back through the adapter's
 * OnItemClickListener; the activity then sets RESULT_OK with the index under POSITION and
 * finishes. The back button finishes without setting a result.
 */
package com.alibaba.mobileim.kit.imageviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.sdk.android.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ChattingPicBrowserActivity extends IMBaseActivity implements
		View.OnClickListener, ChattingPicBrowserRecyclerViewAdapter.OnItemClickListener {
	public static final String PICLIST = "picinfo";
	public static final String POSITION = "position";
	public static final int REQUEST_CODE = 1001;

	private RecyclerView chattingPicListRecyclerView;

	private ChattingPicBrowserRecyclerViewAdapter mAdapter;

	private ArrayList<BrowserPicInfo> picList;

	/**
	 * 返回按钮
	 */
	private TextView backBtn;

	/**
	 * Used both as the grid's column count and in the adapter's cell-size calculation.
	 */
	private int spanCount = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!parseIntent()) {
			finish();
		}
		setContentView(R.layout.aliwx_activity_chatting_pic_browser);
		allFindViewById();
		backBtn.setOnClickListener(this);
		chattingPicListRecyclerView.setLayoutManager(new GridLayoutManager(
				this, spanCount));

		chattingPicListRecyclerView
				.addItemDecoration(new DividerGridItemDecoration(this));

		mAdapter = new ChattingPicBrowserRecyclerViewAdapter(this, picList,
				spanCount, this);
		chattingPicListRecyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取参数
	 * 
	 * @return
	 */
	private boolean parseIntent() {
		boolean ret = false;

		Intent intent = getIntent();
		if (intent != null) {
			// Reads the list from the PICLIST extra. The cast is unchecked, so a list holding
			// other element types fails only when an element is read.
			if (intent.getSerializableExtra(PICLIST) != null) {
				picList = (ArrayList<BrowserPicInfo>) intent
						.getSerializableExtra(PICLIST);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 绑定view
	 */
	private void allFindViewById() {
		backBtn = (TextView) findViewById(R.id.back_btn);
		chattingPicListRecyclerView = (RecyclerView) findViewById(R.id.chatting_pic_list);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.back_btn) {
			finish();
		}

	}

	@Override
	public void onClick(View view, int position) {
		Intent intent = new Intent();
		intent.putExtra(POSITION, position);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Serializable so the list can travel as an intent extra. The fields are package-private for
	 * the adapter, and playTime is shown as seconds.
	 */
	public static class BrowserPicInfo implements Serializable {
		String picUrl;

		boolean isVideo;

		int playTime = 0;

		/**
		 * 第几张
		 */
		int position;

	}
}
