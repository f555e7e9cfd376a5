/*
 * Hosts two fragments, a product grid and an artisan list, switched by a two-button radio group,
 * and picks the Favorite or Search pair of fragment classes from the launch type. onCreate copies
 * the launch extras into one argument Bundle for both fragments. It reuses any fragments the
 * fragment manager restored under the tags product_grid and artisan_list, and keys both by radio
 * button id in fragments. switchFragment hides one and shows the other, tracking the visible one
 * in currentFragmentIndex. Tab changes and page resumes are reported to analytics.
 */
package cn.cyrilin.search.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseActivity;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.search.fragment.FavoriteArtisanListFragment;
import cn.cyrilin.search.fragment.FavoriteProductGridFragment;
import cn.cyrilin.search.fragment.SearchArtisanListFragment;
import cn.cyrilin.search.fragment.SearchProductGridFragment;

import com.common.stat.AppClickAgent;
import com.renvazo.search.activity.SearchInputActivity;
import com.renvazo.base.address.model.Address;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CombinedActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.radio_left)
    RadioButton leftButton;
    @BindView(R.id.radio_right)
    RadioButton rightButton;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.search_button)
    ImageView searchButton;
    @BindView(R.id.action_bar)
    FrameLayout actionBar;
    /**
     * Maps each radio button id to its fragment, so switchFragment can look up a checked id
     * directly.
     */
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>(2);

    /**
     * Radio button id of the fragment currently shown; switchFragment does nothing when asked for
     * this id.
     */
    private int currentFragmentIndex;//current fragment id
    private Map<String, String> originparam;
    private String category;
    private Fragment productGridFragment;
    private Fragment artisanListFragment;
    /**
     * Launch type from the intent: 2 selects the Favorite fragments and different analytics
     * events, and 1 or 2 hides the search button.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combined);
        ButterKnife.bind(this);

        // params is an optional serialized map; only its category entry is read here, and the
        // whole map is also passed on to the fragments.
        originparam = (Map<String, String>) getIntent().getSerializableExtra("params");
        if (originparam != null) {
            String cat = "category";
            if (originparam.keySet().contains(cat)) {
                category = originparam.get(cat);
            }
        }

        if (StringUtil.isNotEmpty(category)) {
            // The category value tag_wei_zheng relabels both buttons with fixed texts; any other
            // category keeps the layout's labels.
            if ("tag_wei_zheng".equals(category)) {
                leftButton.setText("微整形");
                rightButton.setText("医生");
            }
        }

        Address mAddress = (Address) getIntent().getSerializableExtra("address");
        String contactName = getIntent().getStringExtra("contactName");
        String contactPhone = getIntent().getStringExtra("contactPhone");
        String reserveTime = getIntent().getStringExtra("reserve_time");
        boolean shouldShowdialog = getIntent().getBooleanExtra("should_showdialog", false);

        mType = getIntent().getIntExtra("look_around_launch_type", 0);

        back.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        if (mType == 2 || mType == 1) {
            searchButton.setVisibility(View.GONE);
        }
        Bundle args = new Bundle();
        args.putInt("look_around_launch_type", mType);
        args.putSerializable("address", mAddress);
        args.putString("contactName", contactName);
        args.putString("contactPhone", contactPhone);
        args.putString("reserve_time", reserveTime);
        // book_order_filter and params are copied straight from the intent, so the fragments
        // receive them as null when the extras are absent.
        args.putString("book_order_filter", getIntent().getStringExtra("book_order_filter"));
        args.putSerializable("params", getIntent().getSerializableExtra("params"));
        args.putBoolean("should_showdialog", shouldShowdialog);

        // The map starts empty in a new instance, so this test always passes in onCreate; fragments
        // restored by the fragment manager are reused, otherwise new ones are created.
        if (fragments.size() < 2) {

            if (mType == 2) {
                productGridFragment = Fragment.instantiate(this, FavoriteProductGridFragment.class.getName(), args);
                artisanListFragment = Fragment.instantiate(this, FavoriteArtisanListFragment.class.getName(), args);
            } else {
                productGridFragment = Fragment.instantiate(this, SearchProductGridFragment.class.getName(), args);
                artisanListFragment = Fragment.instantiate(this, SearchArtisanListFragment.class.getName(), args);
            }
            // Tags are looked up after instantiating, so a recreated activity replaces the fresh
            // fragments with the ones already attached and keeps their state.
            Fragment restoredGrid = getFragmentManager().findFragmentByTag("product_grid");
            if (restoredGrid != null) {
                productGridFragment = restoredGrid;
            }
            Fragment restoredList = getFragmentManager().findFragmentByTag("artisan_list");
            if (restoredList != null) {
                artisanListFragment = restoredList;
            }

            fragments.put(R.id.radio_left, productGridFragment);
            fragments.put(R.id.radio_right, artisanListFragment);
        }
        // The grid is attached here only when it was not restored; the list is attached lazily by
        // switchFragment the first time it is selected.
        if (!productGridFragment.isAdded()) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragments, productGridFragment, "product_grid")
                    .show(productGridFragment)
                    .commit();
        }
        // Derived from what is really on screen: after recreation with the list added and visible
        // this yields radio_right, otherwise radio_left, so later selections are compared against
        // the true state.
        currentFragmentIndex = (artisanListFragment.isAdded() && !artisanListFragment.isHidden())
                ? R.id.radio_right : R.id.radio_left;

        // The listener is attached only after this block, so setChecked fires no onCheckedChanged;
        // the explicit switchFragment call shows the list without an analytics event. Restored
        // instances skip this and keep the restored tab.
        if (savedInstanceState == null && "1".equals(getIntent().getStringExtra("tab_index"))) {
            rightButton.setChecked(true);
            switchFragment(R.id.radio_right);
        }

        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Only search and back are handled; clicks on the radio buttons fall through, since
            // tab switching happens in onCheckedChanged.
            case R.id.search_button:
                MobclickAgent.onEvent(this, "searchV2");
                intent = new Intent(this, SearchInputActivity.class);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }


    private void switchFragment(int id) {
        if (currentFragmentIndex != id) {
            Fragment selectedFragment = fragments.get(id),
                    otherFragment = (selectedFragment == productGridFragment ? artisanListFragment : productGridFragment);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // A fragment not yet attached is added with its tag, so a later recreation can find it
            // with findFragmentByTag.
            if (!selectedFragment.isAdded()) {
                ft.add(R.id.fragments, selectedFragment,
                        selectedFragment == productGridFragment ? "product_grid" : "artisan_list");
            }
            ft.hide(otherFragment).show(selectedFragment).commit();

            currentFragmentIndex = id;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Launch type 2 sends one event with subpage 0 or 1 for left or right; other types send a
        // separate event for each button.
        if (mType == 2) {
            Map<String, String> mapBi = new HashMap<String, String>();
            if (checkedId == R.id.radio_left) {
                mapBi.put("subpage", "0");
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200173", mapBi);
            } else {
                mapBi.put("subpage", "1");
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200173", mapBi);
            }
        } else {
            if (checkedId == R.id.radio_left) {
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200013");
            } else {
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200014");
            }
        }
        switchFragment(checkedId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> param = new HashMap<String, String>();
        // subPage reflects the button checked at resume time: 0 for left, otherwise 1.
        if (leftButton.isChecked()) {
            param.put("subPage", "0");
        } else {
            param.put("subPage", "1");
        }
        if (mType == 2) {
            AppClickAgent.onPageStart("项目_手艺人收藏页", param);
        } else {
            AppClickAgent.onPageStart(this, param);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
