/*
 * Shows a list of discount chances fetched once, when the activity is created. getData shows a
 * progress indicator, sends the common request map with the service key to CouponRequest, and on
 * success stores the returned array in list and only then attaches a new ChanceAdapter. Both the
 * adapter and the item-click handler read that shared list field. Tapping a row logs an analytics
 * event and opens a web page that can be shared. The page URL and share URL both carry the city
 * from the launching intent, and the share URL also carries the user id.
 */
package cn.cyrilin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseActivity;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.web.WebViewNavbarActivity;

import com.common.stat.AppClickAgent;
import com.renvazo.coupon.model.GetCouponChanceListResponse;
import com.renvazo.coupon.server.CouponRequest;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CouponChanceActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView txtTitle;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.lv_chance)
    ListView lvChance;

    /**
     * Null until the request succeeds; the adapter treats null as an empty list.
     */
    private GetCouponChanceListResponse.UserDiscountChance[] list;
    /**
     * Read from the "city" extra; if it is absent, string concatenation puts the text "null" into
     * the URLs.
     */
    private String mCityId;

    /**
     * Created only in the success callback, so rows can be tapped only after the data has arrived.
     */
    private ChanceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_chance);
        ButterKnife.bind(this);
        txtTitle.setText(R.string.select_coupon_chance);
        mCityId = getIntent().getStringExtra("city");
        initListener();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this);
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvChance.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> mapBi = new HashMap<>();
                GetCouponChanceListResponse.UserDiscountChance chance = adapter.getItem(position);
                Intent intent = new Intent(CouponChanceActivity.this, WebViewNavbarActivity.class);
                // The logged webUrl is the same as share_url below: a shareUrl of s, city c and
                // user u give "s?reg_city=c&user_id=u".
                mapBi.put("webUrl",chance.shareUrl + "?reg_city=" + mCityId + "&user_id=" + Settings.getUserId());
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200171", mapBi);
                intent.putExtra("is_share", true);
                // A "?" is appended directly, so these URLs are expected to come without a query
                // string.
                intent.putExtra("url", chance.url + "?reg_city=" + mCityId);
                intent.putExtra("share_url", chance.shareUrl + "?reg_city=" + mCityId + "&user_id=" + Settings.getUserId());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        Utils.showEmptyProgress(this);
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("service", "user_discount_chance_one");
        CouponRequest couponRequest = RTHttpClient.create(CouponRequest.class);
        couponRequest.getDiscountChance(map, new AbstractCallback<GetCouponChanceListResponse>() {
            @Override
            public void ok(GetCouponChanceListResponse result, Response response) {
                // The progress indicator is dismissed on both paths, so it never stays up after
                // the request ends.
                Utils.dismissProgress();
                // The field is replaced before the adapter is built, so getCount sees the new
                // array.
                list = result.userDiscountChance;
                adapter = new ChanceAdapter();
                lvChance.setAdapter(adapter);
            }

            @Override
            public void failure(RetrofitError error) {
                // The base callback handles the error first; this override then adds a toast with
                // the error message.
                super.failure(error);
                Utils.dismissProgress();
                Toast.makeText(CouponChanceActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    class ChanceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list != null ? list.length : 0;
        }

        @Override
        public GetCouponChanceListResponse.UserDiscountChance getItem(int position) {
            // Returns null only when no data has arrived; otherwise an out-of-range position
            // throws.
            return list != null ? list[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(CouponChanceActivity.this).inflate(R.layout.item_coupon_chance, null);
            TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
            // Indexes list without a null check; the list view asks for views only while getCount
            // is above zero.
            txtName.setText(list[position].name);
            return convertView;
        }
    }

}
