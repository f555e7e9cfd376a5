/*
 * Shows search results under a search box. On creation and on each new intent, initView reads the
 * launching intent's extras, fills the box with the keyword or a stored suggestion as hint, and
 * puts either SearchArtisanListFragment (launch type 5) or SearchProductGridFragment (any other
 * type, default 4) into R.id.fragment with a bundle built from the same extras. launchType is kept
 * as a field because onResume reuses it to tag the page-start statistics.
 */
package cn.cyrilin.search.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.SearchEditTextView;
import cn.cyrilin.base.BaseActivity;
import cn.cyrilin.base.search.model.SuggestWord;
import cn.cyrilin.base.utils.SpTempUtils;
import cn.cyrilin.search.fragment.SearchArtisanListFragment;
import cn.cyrilin.search.fragment.SearchProductGridFragment;

import com.common.stat.AppClickAgent;
import com.renvazo.base.address.model.Address;

import java.util.HashMap;
import java.util.Map;

public class SearchNewResultActivity extends BaseActivity {


    /**
     * Starts the screen with no extras, so initView uses every default: launch type 4, no keyword
     * (the stored suggestion becomes the hint) and the product grid fragment.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchNewResultActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.searchview)
    SearchEditTextView searchview;


    /**
     * Read from the is_baidu extra in initView; it only decides how onBackPressed leaves the
     * screen.
     */
    private boolean isBaiDuRequest;
    /**
     * Set by initView and read again in onResume; onCreate runs initView first, so onResume does
     * not see the unset value.
     */
    private int launchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Binding must happen before initView, which calls into searchview.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in initView and onResume would keep returning the first
        // intent's extras.
        setIntent(intent);
        // Each call replaces the fragment in R.id.fragment, so repeated onNewIntent calls keep a
        // single fragment in the container.
        initView();
    }

    protected void initView() {
        isBaiDuRequest = getIntent().getBooleanExtra("is_baidu", false);

        String reserveTime=getIntent().getStringExtra("reserve_time");
        launchType = getIntent().getIntExtra("look_around_launch_type", 4);
        boolean isShowAddress = getIntent().getBooleanExtra("show_address", true);
        String url = getIntent().getStringExtra("url");
        String artisanId = getIntent().getStringExtra("artisanId");
        Address address = (Address) getIntent().getSerializableExtra("address");
        String keywods = getIntent().getStringExtra("key_words");
        String searchFrom = getIntent().getStringExtra("look_around_launch_from");
        searchview.setSearchType(launchType);
        // A typed keyword wins. With none, the last stored suggestion only becomes a hint, and
        // with no stored suggestion the box is left as it is.
        if (TextUtils.isEmpty(keywods)) {
            SuggestWord suggestWord = SpTempUtils.getSuggestWord();
            if (suggestWord != null) {
                searchview.getEdit().setHint(suggestWord.word);
            }
        } else {
            searchview.getEdit().setText(keywods);
        }
        Bundle bundle = new Bundle();
        String bookFiler = getIntent().getStringExtra("book_order_filter");
        bundle.putString("book_order_filter", bookFiler);
        bundle.putInt("look_around_launch_type", launchType);
        bundle.putSerializable("address", address);
        bundle.putSerializable("key_words", keywods);
        bundle.putSerializable("look_around_launch_from", searchFrom);
        Fragment fragment;
        // Both fragments get the raw params map and differ in the URL key (url2 vs url1); the
        // artisan id, show_address and reserve_time go only to the product grid.
        bundle.putSerializable("params", getIntent().getSerializableExtra("params"));
        if (launchType == 5) {
            bundle.putString("url2", url);
            fragment = Fragment.instantiate(this, SearchArtisanListFragment.class.getName(), bundle);
        } else {
            bundle.putString("url1", url);
            bundle.putString("artisanId", artisanId);
            bundle.putBoolean("show_address", isShowAddress);
            bundle.putString("reserve_time", reserveTime);
            fragment = Fragment.instantiate(this, SearchProductGridFragment.class.getName(), bundle);
        }
        getFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        // The stats map is a new HashMap filled from the caller's params, so the puts below go
        // into it. subPage and artisanId are put after the copy and override same-named keys.
        // Example: params {from=home}, launchType 5 and artisanId "a1" give {from=home, subPage=1,
        // artisanId=a1}.
        Map<String, String> oldparams = (Map<String, String>) getIntent().getSerializableExtra("params");
        if (oldparams != null && oldparams.keySet().size() > 0) {
            params.putAll(oldparams);
        }
        if (launchType == 5) {
            params.put("subPage", "1");
        } else {
            params.put("subPage", "0");
        }
        String artisanId = getIntent().getStringExtra("artisanId");
        if(!TextUtils.isEmpty(artisanId)){
            params.put("artisanId", artisanId);
        }

        AppClickAgent.onPageStart(this,params);
    }

    @Override
    public void onBackPressed() {
        // With is_baidu set, back returns RESULT_OK to the caller and finishes instead of using
        // the default back handling.
        if (isBaiDuRequest) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
