/*
 * Skin mall for logged-in users: it requests the skin list for the current city and user level and
 * shows it in a two-column grid. A tapped skin opens SkinDetailActivity for a result, and a
 * RESULT_OK coming back, which is sent after a skin is applied, redraws the grid and shows a
 * confirmation toast. Without a login it asks the user to log in and loads nothing.
 */
package cn.cyrilin.skin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseActivity;
import cn.cyrilin.base.domain.SkinConfigEntity;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;

import common.retrofit.RTHttpClient;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SkinMallActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitleTv;
    @BindView(R.id.resultlist)
    RecyclerView mSkinListRV;
    @BindView(R.id.tv_skin_pulldown_notification)
    TextView mSkinPullDownNotificationTv;

    private SkinRecyclerAdapter mAdapter;

    /**
     * Checks the login before the screen is opened at all.
     */
    public static void start(Context context) {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(context);
        } else {
            context.startActivity(new Intent(context,SkinMallActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_mall);
        ButterKnife.bind(this);
        // Checked again so a launch that does not go through start still loads nothing without a
        // login.
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(this);
        } else {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this);
    }

    private void initData() {

        SkinConfigEntity skinConfig = SettingsSkinConfig.getPersonSkinData();
        //当皮肤存在已下载皮肤时，下拉提示文案
        if (skinConfig != null && skinConfig.isActive && SettingsSkinConfig.getUsingSkinId() > 0) {
            mSkinPullDownNotificationTv.setVisibility(View.VISIBLE);
        } else {
            mSkinPullDownNotificationTv.setVisibility(View.GONE);
        }

        mTitleTv.setText(getString(R.string.diy_skin));

        // Two columns; the adapter later receives the grouped list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mSkinListRV.setLayoutManager(layoutManager);

        loadData();
    }

    private void loadData() {
        // Request parameters are the common map plus the city code and the user level.
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("cityCode", Settings.getCurrentCityCode());
        map.put("userLevel",Settings.getUserLevel());

        // This progress indicator is dismissed in both ok and failure.
        Utils.showEmptyProgress(this, false);

        DownloadSkinRequest requst = RTHttpClient.create(DownloadSkinRequest.class, Config.ROOT_V3_URL);
        requst.downloadSkinList(map, new AbstractCallback<SkinDownloadResponse>() {
            @Override
            public void ok(SkinDownloadResponse skinDownloadResponse, Response response) {
                Utils.dismissProgress();
                // Only a non-null body builds the adapter, and a new adapter is made for each
                // response, so mAdapter stays null until the first successful load.
                if (skinDownloadResponse != null) {
                    mAdapter = new SkinRecyclerAdapter(mSkinListRV, skinDownloadResponse.data.skinAndCategoryList);
                    mSkinListRV.setAdapter(mAdapter);
                    mAdapter.setBodyItemClickListener(new SkinRecyclerAdapter.OnBodyItemClickListener() {
                        @Override
                        public void onItemClick(SkinEntity skinEntity, int postion) {
                            if (skinEntity != null) {
                                AppClickAgent.onEvent(SkinMallActivity.this, "200516", "pifuid=" + skinEntity.id);
                                // 0x333 is the request code that onActivityResult checks; both
                                // values must change together.
                                SkinDetailActivity.startActivityForResult(SkinMallActivity.this, skinEntity, 0x333);
                            }
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();
                // A failure shows the Retrofit error message and leaves the grid without an
                // adapter.
                Toast.makeText(SkinMallActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public  void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 0x333 result with RESULT_OK, which SkinDetailActivity sets after storing the new
        // skin, redraws the grid items.
        if(requestCode==0x333&&resultCode== Activity.RESULT_OK){
            mAdapter.notifyDataSetChanged();
            Toast.makeText(SkinMallActivity.this, "已为你换上新的皮肤", Toast.LENGTH_SHORT).show();
        }
    }

}
