/*
 * Shows a paged list of on-call artisans near an address passed in the launching intent, and opens
 * the detail screen for a tapped row. onCreate reads the extras and requests offset 0; each pull
 * from the end requests the next page, starting from the current item count. Every reply is
 * appended to mArtisanList, which the adapter displays, and the size of the reply decides whether
 * further pulls stay enabled. An empty first page instead shows a dialog whose buttons both close
 * the screen.
 */
package cn.cyrilin.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.ArtisanDetailActivity;
import cn.cyrilin.R;
import cn.cyrilin.base.BaseActivity;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.net.service.ArtisanRequest;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.search.adapter.ArtisanAdapter;
import cn.cyrilin.search.model.ArtisanListObject;
import cn.cyrilin.search.model.ArtisanListResponse;

import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvazo.base.address.model.Address;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CallArtisanListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Backing list shared with mAdapter; replies are only appended to it, never cleared, and
     * onItemClick indexes into it.
     */
    private final List<ArtisanListObject> mArtisanList = new ArrayList<ArtisanListObject>();
    @BindView(R.id.list)
    PullToRefreshListView mList;
    private ArtisanAdapter mAdapter;
    private Address mAddress;
    private String contactName;
    private String contactPhone;
    /**
     * Set in onCreate and consumed by the first request, so the blocking progress indicator
     * appears only for the initial load and not for pulls.
     */
    private boolean start;
    private String mFilterCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artisan_list);
        ButterKnife.bind(this);
        // The address extra must be present, because getOnCallArtisans reads its latitude and
        // longitude without a null check.
        mAddress = (Address) getIntent().getSerializableExtra("address");
        contactName = getIntent().getStringExtra("contactName");
        contactPhone = getIntent().getStringExtra("contactPhone");
        mFilterCategory=getIntent().getStringExtra("book_order_filter");

        mAdapter = new ArtisanAdapter(this, mArtisanList);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mList.setOnRefreshListener(this);
        initHeader();
        start = true;
        getOnCallArtisans(0);
    }

    private void initHeader() {
        View v = findViewById(R.id.action_bar);
        v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) v.findViewById(R.id.title)).setText(R.string.on_call);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getOnCallArtisans(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Uses the adapter's item count as the offset: if the adapter reports one full page of 20
        // rows, the next request starts at offset 20.
        getOnCallArtisans(mAdapter.getCount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is shifted down by one, so position 1 opens the first artisan;
        // positions must be at least 1.
        ArtisanListObject artisan = mArtisanList.get(position - 1);
        Intent intent = new Intent(CallArtisanListActivity.this, ArtisanDetailActivity.class);
        intent.putExtra("address", mAddress);
        intent.putExtra("contactName", contactName);
        intent.putExtra("contactPhone", contactPhone);
        intent.putExtra("artisanId", artisan.artisan_id);
        intent.putExtra("artisanName", artisan.name);
        // Launch type is the constant 3 here, sent alongside the same address and contact extras
        // this screen received.
        intent.putExtra("look_around_launch_type", 3);
        startActivity(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void getOnCallArtisans(final int offset) {
        if (start) {
            start = false;
            Utils.showEmptyProgress(this);
        }
        Map<String, String> body = NetUtils.getCommonMap();
        // Coordinates are sent as the decimal text of the address's long values; page_size is
        // fixed at 20, the same threshold used below to decide whether more pages may exist.
        body.put("latitude", Long.toString(mAddress.latitude));
        body.put("longitude", Long.toString(mAddress.longitude));
        body.put("filter_category", mFilterCategory);
        body.put("offset", Integer.toString(offset));
        body.put("page_size", "20");

        ArtisanRequest artisanRequest = RTHttpClient.create(ArtisanRequest.class);

        artisanRequest.callArtisans(body, new AbstractCallback<ArtisanListResponse>() {
            @Override
            public void ok(ArtisanListResponse artisanListResponse, Response response) {
                // The refresh spinner and progress dialog are cleared on every successful reply,
                // before the payload is inspected.
                mList.onRefreshComplete();
                Utils.dismissProgress();
                // Only an empty or missing first page triggers the dialog; a later page that is
                // empty but not null falls to the next branch and just disables paging.
                if (offset == 0 && (artisanListResponse.data == null || artisanListResponse.data.length == 0)) {
                    new MaterialDialog.Builder(CallArtisanListActivity.this).title(R.string.allow_custom_service_2).positiveText(R.string.contact_custom_service)
                            .negativeText(R.string.retry).positiveColor(getResources().getColor(R.color.dialog_color))
                            .negativeColor(getResources().getColor(R.color.dialog_color)).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Places a call to a fixed number, then closes the screen; the
                            // negative button closes it as well.
                            Utils.makeCall(CallArtisanListActivity.this, "4000000000");
                            finish();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            finish();


                        }
                    }).show();
                } else if (artisanListResponse.data != null) {
                    mArtisanList.addAll(Arrays.asList(artisanListResponse.data));
                    // A page of 20 or more keeps pull-up paging on; a shorter page, say 7 items,
                    // is taken as the last one and disables pulling.
                    if (artisanListResponse.data.length >= 20) {
                        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        mList.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure repeats the success path's cleanup, then shows the error's message in a
                // short toast; the list keeps whatever it already held.
                super.failure(error);
                Utils.dismissProgress();
                mList.onRefreshComplete();
                Toast.makeText(CallArtisanListActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
