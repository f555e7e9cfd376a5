/*
 * Shows a map in one of two modes chosen from intent extras: viewing a received location passed as
 * a GeoMessageBean, or locating the user and sending that position to a chat. Both modes drop a
 * marker at currentPoint and centre the map on it. The send button then converts currentPoint from
 * Baidu to Mars coordinates before handing it to the chat manager. The activity forwards its own
 * lifecycle calls to the map view.
 */
package cn.cyrilin.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.renvazo.base.activity.BaseActivity;
import com.renvazo.base.config.model.BaiduLatLng;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.im.model.GeoMessageBean;
import com.netease.nim.uikit.HLJIMManager;
import com.umeng.analytics.MobclickAgent;

public class ShowBDMapActivity extends BaseActivity {

    private static final String TAG = "ShowBDMapActivity";
    @BindView(R.id.bmapView)
    MapView mapView;
    @BindView(R.id.addressText)
    TextView addressText;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.function)
    TextView actionBar_btn_right_text;


    BaiduMap baiduMap;
    private BitmapDescriptor drawableCurrent_descriptor; //覆盖物图标
    private OverlayOptions currentMarker;//覆盖物属性
    private LatLng currentPoint; //点坐标属性,百度经纬度
    /**
     * Stays null unless the send-position extra is present; then it holds the chat target read
     * from the intent.
     */
    private String conversationId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_showbdmap);
        // Must run before initMap, which reads the bound views; without it mapView is null.
        ButterKnife.bind(this);
        initMap();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.getUiSettings().setAllGesturesEnabled(true);//启用所有手势
        mapView.setClickable(true);
        // Created once and reused for every marker, then recycled in onDestroy.
        drawableCurrent_descriptor = BitmapDescriptorFactory.fromResource(R.drawable.im_loc_small_pin);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f); //地图视野大小(越大越精确)
        baiduMap.setMapStatus(msu);
        // The extras may be absent, so view mode is entered only when both the bundle and the
        // GeoMessageBean are present.
        Bundle bundle = getIntent().getExtras();
        GeoMessageBean geoMessageBean = null;
        if (bundle != null) {
            geoMessageBean = (GeoMessageBean) bundle.get("GeoMessageBean");
        }
        if (geoMessageBean != null) {
            mTitleView.setText("查看位置");
            addressText.setText(geoMessageBean.getAddress());
            currentPoint = new LatLng(geoMessageBean.getLatitude(), geoMessageBean.getLongitude());
            currentMarker = new MarkerOptions()
                    .position(currentPoint)
                    .icon(drawableCurrent_descriptor);
            baiduMap.addOverlay(currentMarker);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentPoint));
        }

        //用户发送位置
        if (getIntent().getStringExtra("SEND_POSITION_KEY") != null) {
            // The chat kit's callback passes the user as KEY_USER_ID, the chat's reply bar the
            // conversation as KEY_CONVERSATION_ID.
            conversationId = getIntent().getStringExtra("KEY_USER_ID");
            // Falls back to the conversation id; if neither extra exists, conversationId stays
            // null.
            if (conversationId == null) {
                conversationId = getIntent().getStringExtra("KEY_CONVERSATION_ID");
            }
            // If both extras are present, this title replaces the one set for view mode.
            mTitleView.setText("发送位置");
            ToastUtil.show(this, "获取位置信息中...");
            BaiduLocationUpdate baiduLocationUpdate = new BaiduLocationUpdate(this, new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // A fix with no city counts as a failure; the send button is left as it was
                    // and currentPoint is unchanged.
                    if (location == null || StringUtil.isEmpty(location.getCity())) {
                        ToastUtil.show(ShowBDMapActivity.this, "定位失败");
                        return;
                    } else {
                        ToastUtil.show(ShowBDMapActivity.this, "定位成功");
                    }
                    // The send button is made visible only here, after a successful fix.
                    actionBar_btn_right_text.setVisibility(View.VISIBLE);
                    actionBar_btn_right_text.setText("发送");
                    currentPoint = new LatLng(location.getLatitude(), location.getLongitude());
                    currentMarker = new MarkerOptions()
                            .position(currentPoint)
                            .icon(drawableCurrent_descriptor);
                    baiduMap.addOverlay(currentMarker);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentPoint));
                    addressText.setText(location.getAddrStr());
                }
            });
            // Results arrive through the listener above.
            baiduLocationUpdate.requestLocation();
        }
    }

    @OnClick({R.id.function})
    public void sendLocationClicked() {
        //先转化为火星坐标，再调用发送位置
        BaiduLatLng baiduLatLng = BaiduLatLng.fromBaidu(currentPoint);
        // Converts the Baidu point to Mars coordinates, the form handed to the chat manager.
        BaiduLatLng marsLatLng = BaiduLatLng.baidu2Mars(baiduLatLng);
        // The address sent is whatever the text view shows: the received address, or the located
        // one after a fix.
        HLJIMManager.manager().sendLocationMessageToUser(conversationId, marsLatLng.getLatitude(), marsLatLng.getLongitude(), addressText.getText().toString());
        finish();
    }

    @OnClick(R.id.back)
    public void backClicked() {
        finish();
    }

    @Override
    public void finish() {
        // Adds nothing beyond the default finish.
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        // The null check matters after onDestroy, which clears mapView.
        if (mapView != null) {
            mapView.onResume();//生命周期
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.logError(TAG, "onDestory");
        super.onDestroy();
        // The shared marker icon is released here, after which no marker can use it.
        recycleBitmapDecriptor(drawableCurrent_descriptor);
        if (mapView != null) {
            mapView.onDestroy();//销毁地图
            // Cleared so the lifecycle checks above skip a destroyed map.
            mapView = null;
        }
    }

    /**
     * 回收 BitmapDescriptor
     */
    private void recycleBitmapDecriptor(BitmapDescriptor loc) {
        // Tolerates null so destruction works even if the icon was never created.
        if (loc != null) {
            loc.recycle();
        }
    }

}
