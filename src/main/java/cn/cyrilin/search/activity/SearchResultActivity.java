/*
 * Shows search results under a plain title bar. onCreate reads the launching intent's extras once,
 * picks a title, and adds either SearchArtisanListFragment (launch type 5) or
 * SearchProductGridFragment (any other type) to R.id.fragment with a bundle built from those
 * extras. The function icon opens SearchInputActivity on each tap, the back view goes through
 * onBackPressed, and onResume reports the page start with the artisanId extra.
 */
package cn.cyrilin.search.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseActivity;
import cn.cyrilin.search.fragment.SearchArtisanListFragment;
import cn.cyrilin.search.fragment.SearchProductGridFragment;
import cn.cyrilin.stat.PageParams;

import com.common.stat.AppClickAgent;
import com.renvazo.search.activity.SearchInputActivity;
import com.renvazo.base.address.model.Address;

import java.util.HashMap;

public class SearchResultActivity extends BaseActivity {

    @BindView(R.id.back)
    View back;
    @BindView(R.id.title)
    TextView title;
    /**
     * Set from the is_baidu extra; decides whether back ends with RESULT_OK.
     */
    private boolean isBaiDuRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_resultold);
        ButterKnife.bind(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back view through the same is_baidu check as the hardware
                // back key.
                onBackPressed();
            }
        });

        findViewById(R.id.imgFunction).setVisibility(View.VISIBLE);
        findViewById(R.id.imgFunction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchResultActivity.this,SearchInputActivity.class);
                startActivity(intent);
            }
        });
        isBaiDuRequest = getIntent().getBooleanExtra("is_baidu", false);

        // With no title extra, the launch-type branch below replaces this fallback with a
        // type-specific title.
        String titlestr=getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(titlestr)){
            title.setText(titlestr);
        }else {
            title.setText("作品列表");
        }

        String reserveTime=getIntent().getStringExtra("reserve_time");
        int launchType = getIntent().getIntExtra("look_around_launch_type", 4);
        boolean isShowAddress = getIntent().getBooleanExtra("show_address", true);
        String url = getIntent().getStringExtra("url");
        String artisanId = getIntent().getStringExtra("artisanId");

        Bundle bundle = new Bundle();
        String bookFiler = getIntent().getStringExtra("book_order_filter");
        bundle.putString("book_order_filter", bookFiler);
        bundle.putInt("look_around_launch_type", launchType);
        Address address = (Address) getIntent().getSerializableExtra("address");
        bundle.putSerializable("address", address);
        // A params map overrides the artisanId extra, checking artisan_id first and then
        // artisanId. Example: the extra "a1" with params {artisanId=b2} ends as b2, and
        // {artisan_id=c3, artisanId=b2} ends as c3.
        HashMap<String,String> params = (HashMap<String,String>) getIntent().getSerializableExtra("params");
        bundle.putSerializable("params",params);
        if(params != null){
            if(params.containsKey("artisan_id")){
                artisanId = params.get("artisan_id");
            }else if(params.containsKey("artisanId")){
                artisanId = params.get("artisanId");
            }
        }
        Fragment fragment;
        if (launchType == 5) {
            if(TextUtils.isEmpty(titlestr)){
                title.setText("手艺人列表");
            }
            // Only the product grid gets the artisan id, show_address and reserve_time; the
            // artisan list gets just the URL as url2.
            bundle.putString("url2", url);
            fragment = Fragment.instantiate(this, SearchArtisanListFragment.class.getName(), bundle);
        } else {
            if(TextUtils.isEmpty(titlestr)){
                title.setText("项目列表");
            }
            bundle.putString("url1", url);
            bundle.putString("artisanId",artisanId);
            bundle.putBoolean("show_address",isShowAddress);
            bundle.putString("reserve_time",reserveTime);
            fragment = Fragment.instantiate(this, SearchProductGridFragment.class.getName(), bundle);
        }
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // again would stack a second copy; the fragment built above is then not used.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses only the artisanId extra, not the id resolved from params in onCreate.
        String artisanId=getIntent().getStringExtra("artisanId");
        PageParams params=new PageParams();
        params.artisan_id=artisanId;

        AppClickAgent.onPageStart(this,params);
    }

    @Override
    public void onBackPressed() {
        if (isBaiDuRequest) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
