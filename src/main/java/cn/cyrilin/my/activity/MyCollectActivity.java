/*
 * Shows the user's collected products and collected artisans as two tabs of one screen, swapping
 * two fragments inside the R.id.fragments container. The static starters check login first and
 * pass a type extra. onCreate reuses or creates both fragments, maps each radio button id to its
 * fragment, and checks the tab named by the extra. switchFragment, driven by the radio group
 * listener, adds any fragment not yet added, shows the chosen one, hides the other and logs a
 * click event. currentFragmentIndex holds the id of the shown tab, so switching again to the same
 * id does nothing.
 */
package cn.cyrilin.my.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.my.fragment.CollectArtisanFragment;
import cn.cyrilin.my.fragment.CollectProductFragment;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.Settings;

import com.common.stat.AppClickAgent;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {

    /**
     * Key of the intent extra; its value is one of the two type constants below, read back in
     * onCreate.
     */
    private static final String _TYPE = "_type";
    private static final String _COLLECTED_TYPE_PRODUCT = "_product";
    private static final String _COLLECTED_TYPE_ARTISAN = "_artisan";
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.radio_left)
    RadioButton radioLeft;
    @Bind(R.id.radio_right)
    RadioButton radioRight;
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;
    private String mType;
    private Fragment mProductFragment;
    private Fragment mArtisanFragment;
    /**
     * Holds the radio button id of the shown tab, not a position; it starts at 0, which no
     * generated resource id equals, so the first switch always runs.
     */
    private int currentFragmentIndex;
    /**
     * Keyed by radio button id, so a checked id maps straight to its fragment; switchFragment
     * walks it to show one and hide the rest.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>(2);

    /**
     * A logged-out user gets the login prompt instead; otherwise the screen opens on the product
     * tab.
     */
    public static void startCollectProduct(Context context) {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(context);
        } else {
            Intent intent = new Intent(context, MyCollectActivity.class);
            intent.putExtra(_TYPE, _COLLECTED_TYPE_PRODUCT);
            context.startActivity(intent);
        }
    }

    /**
     * Same login check as above, but the screen opens on the artisan tab.
     */
    public static void startCollectArtisan(Context context) {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(context);
        } else {
            Intent intent = new Intent(context, MyCollectActivity.class);
            intent.putExtra(_TYPE, _COLLECTED_TYPE_ARTISAN);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        ButterKnife.bind(this);

        mType = getIntent().getStringExtra(_TYPE);
        // Fragments restored by the fragment manager are reused, otherwise they are created fresh;
        // the tab to show is chosen again from the intent extra each time.
        mProductFragment = getFragmentManager().findFragmentByTag(CollectProductFragment.class.getName());
        if (mProductFragment == null) {
            mProductFragment = Fragment.instantiate(this, CollectProductFragment.class.getName());
        }
        mArtisanFragment = getFragmentManager().findFragmentByTag(CollectArtisanFragment.class.getName());
        if (mArtisanFragment == null) {
            mArtisanFragment = Fragment.instantiate(this, CollectArtisanFragment.class.getName());
        }

        // The keys are the same ids the radio group reports, which is what lets switchFragment
        // compare them directly.
        fragments.put(R.id.radio_left, mProductFragment);
        fragments.put(R.id.radio_right, mArtisanFragment);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchFragment(checkedId);
            }
        });

        // Only the artisan value picks the right tab; any other non-null value falls through to
        // the product tab.
        if (mType.equals(_COLLECTED_TYPE_ARTISAN)) {
            // If checking changes the selection, the listener has already switched tabs and the
            // explicit call returns early; the explicit call does the work when the button was
            // already checked.
            radioRight.setChecked(true);
            switchFragment(R.id.radio_right);
            //收藏页 (subPage表示子页面，0表示商品，1表示手艺人)
            AppClickAgent.onPageStart("项目_手艺人收藏页", "subPage=1");
        } else {
            radioLeft.setChecked(true);
            switchFragment(R.id.radio_left);
            AppClickAgent.onPageStart("项目_手艺人收藏页", "subPage=0");
        }
    }


    private void switchFragment(int id) {
        // Returns early for the tab already shown, so re-selecting it logs no event and commits no
        // transaction.
        if (currentFragmentIndex != id) {

            //计数record product收藏和user收藏
            if (id == R.id.radio_left) {
                //subpage表示子页面，0表示商品，1表示手艺人
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200173", "subpage=0");
            } else {
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200173", "subpage=1");
            }

            // Set before the loop, which compares each key against it to pick the single fragment
            // to show.
            currentFragmentIndex = id;

            FragmentTransaction ft = getFragmentManager().beginTransaction();

            // Every fragment goes through one transaction: added on first use under its class name
            // as tag, which is what onCreate looks up after recreation, then shown or hidden.
            for (int i = 0; i < fragments.size(); i++) {
                int key = fragments.keyAt(i);
                Fragment fragment = fragments.get(key);

                // 之前没添加过
                if (!fragment.isAdded()) {
                    ft.add(R.id.fragments, fragment, fragment.getClass().getName());
                }

                // 显示需要显示的
                if (key == currentFragmentIndex) {
                    ft.show(fragment);
                } else {
                    ft.hide(fragment);
                }
            }

            // commit schedules the transaction on the main thread rather than running it
            // immediately.
            ft.commit();
        }
    }
}
