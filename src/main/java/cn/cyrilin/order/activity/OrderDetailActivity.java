/*
 * Shows one order in two tabs, an order-detail fragment and a services fragment, switched by a
 * pair of radio buttons. onCreate builds or restores both fragments with the same order-sequence
 * argument, maps each radio id to its fragment, adds the services fragment and checks the right
 * button. After that, every check change goes through switchFragment. It adds the target fragment
 * on first use, hides the other one and shows the target, and uses currentFragmentIndex to skip a
 * switch to the tab already shown.
 */
package cn.cyrilin.order.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.order.fragment.OrderDetailFragment;
import cn.cyrilin.order.fragment.ServciesFragment;

public class OrderDetailActivity extends BaseActivity {
    private static final String _ORDER_SEQ = "_order_seq";

    /**
     * The order sequence travels under the _ORDER_SEQ key, which onCreate also uses for the
     * fragments' argument bundle.
     */
    public static void start(Context context, String orderSeq) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(_ORDER_SEQ, orderSeq);
        context.startActivity(intent);
    }

    @Bind(R.id.back)
    ImageView back;

    @Bind(R.id.radio_left)
    RadioButton radioLeft;
    @Bind(R.id.radio_right)
    RadioButton radioRight;

    @Bind(R.id.radio_group)
    RadioGroup radioGroup;

    @Bind(R.id.action_bar)
    FrameLayout actionBar;

    private Fragment mOrderDetailFragment;
    private Fragment mServicesFragment;

    /**
     * Holds the radio button id of the visible tab, not a position.
     */
    private int currentFragmentIndex;
    private SparseArray<Fragment> fragments = new SparseArray<>(2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        String orderSeq = getIntent().getStringExtra(_ORDER_SEQ);
        initListener();
        Bundle args = new Bundle();
        args.putString(_ORDER_SEQ, orderSeq);
        // fragments is always empty at this point in onCreate, so both fragments are always
        // set up, reusing any the fragment manager restored. Each radio button id is mapped to its fragment.
        if (fragments.size() < 2) {
            mOrderDetailFragment = getFragmentManager().findFragmentByTag(OrderDetailFragment.class.getName());
            if (mOrderDetailFragment == null) {
                mOrderDetailFragment = Fragment.instantiate(OrderDetailActivity.this, OrderDetailFragment.class.getName(), args);
            }
            mServicesFragment = getFragmentManager().findFragmentByTag(ServciesFragment.class.getName());
            if (mServicesFragment == null) {
                mServicesFragment = Fragment.instantiate(OrderDetailActivity.this, ServciesFragment.class.getName(), args);
            }

            fragments.put(R.id.radio_left, mOrderDetailFragment);
            fragments.put(R.id.radio_right, mServicesFragment);
        }

        // The services fragment is tagged with its class name so findFragmentByTag can find it
        // after a restore; a restored fragment is already added, and this step is then skipped.
        if (!mServicesFragment.isAdded()) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragments, mServicesFragment, ServciesFragment.class.getName()).show(mServicesFragment)
                    .commit();
        }
        // The index is set before the button is checked. The listener fired by setChecked and the
        // following switchFragment call therefore both find the tab already current and run no
        // transaction, and the services fragment is on screen through the add above.
        currentFragmentIndex = R.id.radio_right;
        radioRight.setChecked(true);
        switchFragment(currentFragmentIndex);
    }

    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    default:
                        switchFragment(checkedId);
                        break;
                }
            }
        });
    }

    private void switchFragment(int id) {
        if (currentFragmentIndex != id) {
            Fragment nextFragment = fragments.get(id);
            // With only two fragments, the one to hide is whichever one is not next.
            Fragment fragmentToHide = nextFragment == mOrderDetailFragment ? mServicesFragment : mOrderDetailFragment;
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // The detail fragment is added lazily on its first selection, tagged with its class
            // name.
            if (!nextFragment.isAdded()) {
                ft.add(R.id.fragments, nextFragment, nextFragment.getClass().getName());
            }
            ft.hide(fragmentToHide)
                    .show(nextFragment)
                    .commit();
            currentFragmentIndex = id;
        }
    }
}
