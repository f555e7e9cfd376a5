/*
 * A bottom navigation bar with five radio tabs that also switches fragments in one container.
 * Checking a tab sends a click event to two analytics calls, hides the fragment shown so far,
 * shows the one mapped to the new tab's id (adding it first if needed), and then runs an optional
 * callback. setFragmentManager must be called before any tab switch can show a fragment, since it
 * supplies the fragment map and registers the check listener. On resume or on request, tab icons
 * and the background come from a skin config, loaded asynchronously, with bundled drawables used
 * when there is no config.
 */
package cn.cyrilin.view.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.home.fragment.HomeFragment;
import cn.cyrilin.views.ILifeCycle;
import cn.cyrilin.widget.CompoundRadioGroup;

import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.fragment.CommunityFragment;
import com.renvazo.order.fragment.OrdersFragment;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.widget.model.TabBarSkinConfig;

public class TabBar extends CompoundRadioGroup implements CompoundRadioGroup.OnCheckedChangeListener, ILifeCycle {
    @BindView(R.id.rb_home)
    RadioButton homeRadio;
    @BindView(R.id.rb_sns)
    RadioButton snsRadio;
    @BindView(R.id.rb_car)
    RadioButton carRadio;
    @BindView(R.id.rb_order)
    RadioButton orderRadio;
    @BindView(R.id.rb_mine)
    RadioButton mineRadio;

    @BindView(R.id.noticePoint3)
    TextView notice3;
    @BindView(R.id.noticePoint4)
    TextView notice4;

    @BindView(R.id.notice_car_count_tv)
    TextView noticeCarCountTv;

    private Context context;
    /**
     * View id of the radio button whose fragment is currently shown; onCheckedChanged hides the
     * fragment under this id before moving it to the new tab.
     */
    private int currentIndexId;
    /**
     * One-shot list index for the orders fragment, set by setCheckedByIndex and reset to -1 once
     * applied; -1 means none.
     */
    private int mOrderIndex = -1;
    private int mCommunityIndex = -1;
    /**
     * Set when onCheckedChanged switches fragments and cleared by the home tab's click listener,
     * so that listener can tell a tap that just switched to home from a repeat tap.
     */
    private boolean tabChange = false;

    private FragmentManager fragmentManager;
    /**
     * Fragments keyed by radio button view id, as used by fragments.get(checkedId).
     */
    private SparseArray<Fragment> fragments;
    /**
     * Id of the container view that every tab fragment is added to.
     */
    private int replaceView;
    private String homeSelectPic = null;
    private String homeUnselectedPic = null;

    private Runnable mTabChangeAction;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_tab_bar, this, true);

        ButterKnife.bind(this);

        setOrientation(HORIZONTAL);

        setBackgroundResource(R.drawable.icon_menubar_bg);

        // tapping the already selected home tab scrolls the home page back to the top
        findViewById(R.id.rb_home).setOnClickListener(v -> {
            // Only a tap on home while home is already shown, with no switch just made, scrolls to
            // the top; tabChange is cleared afterwards so the next tap on home does scroll.
            if (currentIndexId == R.id.rb_home && !tabChange) {
                Fragment fragment = fragments.get(R.id.rb_home);
                if (fragment != null && fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).goTop();
                }
            }
            tabChange = false;
        });

        updateCarCount(0);
    }

    /**
     * Shows the count as text and hides the badge for zero or negative values: 3 shows "3", 0
     * hides it.
     */
    public void updateCarCount(int count) {
        noticeCarCountTv.setText(count + "");
        noticeCarCountTv.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * setCompoundDrawables draws with each drawable's own bounds, so both states and the container
     * are sized to the tabbar_icon dimension. The unchecked state is added first; a checked button
     * does not match it and falls through to the selected drawable.
     */
    private StateListDrawable addStateDrawable(Context context, Drawable unSeleceted, Drawable seleceted) {
        StateListDrawable bg = new StateListDrawable();
        seleceted.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.tabbar_icon),
                getResources().getDimensionPixelSize(R.dimen.tabbar_icon));
        unSeleceted.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.tabbar_icon),
                getResources().getDimensionPixelSize(R.dimen.tabbar_icon));
        bg.addState(new int[]{-android.R.attr.state_checked}, unSeleceted);
        bg.addState(new int[]{android.R.attr.state_checked}, seleceted);
        bg.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.tabbar_icon),
                getResources().getDimensionPixelSize(R.dimen.tabbar_icon));
        return bg;
    }

    /**
     * The home id and any unknown id toggle both badges together; the order id toggles only
     * notice3 and the mine id only notice4.
     */
    public void setNoticePointVisible(int id, boolean visible) {
        switch (id) {
            case R.id.rb_home:
            default:
                notice3.setVisibility(visible ? VISIBLE : GONE);
                notice4.setVisibility(visible ? VISIBLE : GONE);
                break;
            case R.id.rb_order:
                notice3.setVisibility(visible ? VISIBLE : GONE);
                break;
            case R.id.rb_mine:
                notice4.setVisibility(visible ? VISIBLE : GONE);
                break;
        }
        invalidate();
    }

    /**
     * Sets a tab's icon from two drawable resource ids; an id not found in this view is ignored.
     */
    public void setDrawableChange(int rbId, int unSeleceted, int seleceted) {
        RadioButton rb = (RadioButton) findViewById(rbId);
        if (rb == null) return;
        Drawable unSel = getResources().getDrawable(unSeleceted);
        Drawable sel = getResources().getDrawable(seleceted);
        rb.setCompoundDrawables(null, null, null,
                addStateDrawable(context, unSel, sel));
        invalidate();
    }

    /**
     * Syncs currentIndexId with the group's real checked id before returning it. setCheckedById
     * then re-checks the button that is already checked.
     */
    public int getCheckedId() {
        if (currentIndexId != getCheckedRadioButtonId()) {
            currentIndexId = getCheckedRadioButtonId();
            setCheckedById(currentIndexId);
        }

        return currentIndexId;
    }

    public void setCheckedById(int id) {
        RadioButton radioButton = (RadioButton) findViewById(id);
        if (radioButton != null) radioButton.setChecked(true);
    }

    public void setLiveIndex(int index) {
        mCommunityIndex = index;
    }

    /**
     * @param index       home 0  sns 1  car 2  order 3  mine 4
     * @param orderChange index to show in the order list, -1 for none
     */
    public void setCheckedByIndex(int index, int orderChange) {
        // Stored before checking so that onCheckedChanged, triggered by the check, can pass it to
        // the orders fragment.
        mOrderIndex = orderChange;

        switch (index) {
            case 0:
                homeRadio.setChecked(true);
                break;
            case 1:
                snsRadio.setChecked(true);
                break;
            case 2:
                carRadio.setChecked(true);
                break;
            case 3:
                orderRadio.setChecked(true);
                break;
            case 4:
                mineRadio.setChecked(true);
                break;
            // Any index outside 0 to 4 falls back to the home tab.
            default:
                homeRadio.setChecked(true);
                break;
        }
    }


    /**
     * The map must hold a fragment under R.id.rb_home, because that fragment is added and shown at
     * once and home becomes the current tab. The listener is registered last, so tab switches
     * start only after this setup.
     */
    public void setFragmentManager(SparseArray fragments, int replceview, FragmentManager fragmentManager) {
        if (this.fragments != null)
            LogUtils.e("setFragmentManager have been called  old param:" + this.fragments + " new param " + fragments);
        this.fragments = fragments;
        this.replaceView = replceview;
        this.fragmentManager = fragmentManager;

        currentIndexId = homeRadio.getId();

        this.fragmentManager.beginTransaction().add(replaceView,
                this.fragments.get(R.id.rb_home)).show(this.fragments.get(R.id.rb_home)).
                commitAllowingStateLoss();
        setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundRadioGroup group, int checkedId) {
        String param = null;
        String title = null;

        switch (checkedId) {
            case R.id.rb_home:
                param = "b-clientapp-index.bottom.0";
                title = "首页";
                break;
            case R.id.rb_sns:
                param = "b-clientapp-index.bottom.1";
                title = "医疗美容";
                break;

            case R.id.rb_car:
                param = "b-clientapp-index.bottom.2";
                title = "消息";
                break;

            case R.id.rb_order:
                param = "b-clientapp-index.bottom.3";
                title = "订单";
                break;

            case R.id.rb_mine:
                param = "b-clientapp-index.bottom.4";
                title = "我的";
                break;
        }

        // Analytics fire for every known tab id, even one with no fragment in the map.
        if (param != null) {
            BiFormatBuilder.biCommonClick(param, title);

            HAnalytics.onEvent(param, Utils.anyMapOf(new Pair<>("title", title)));
        }

        // A tab with no mapped fragment returns early: currentIndexId keeps its value, the content
        // stays, and mTabChangeAction does not run.
        if (fragments.get(checkedId) == null) return;

        if (checkedId != currentIndexId) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (!fragments.get(checkedId).isAdded()) {
                ft.add(replaceView, fragments.get(checkedId));
            }

            // Pending list indexes are applied before the fragment is shown. If both the global
            // ORDER_TAB_DEFAULT_INDEX (say 1) and mOrderIndex (say 2) are set, setShowIndex is
            // called with 1 and then 2, so mOrderIndex wins; both are reset to -1 so each applies
            // once.
            try {
                Fragment fragment = fragments.get(checkedId);
                if (fragment instanceof OrdersFragment) {
                    if (Constants.ORDER_TAB_DEFAULT_INDEX > -1) {
                        ((OrdersFragment) fragment).setShowIndex(Constants.ORDER_TAB_DEFAULT_INDEX);
                        Constants.ORDER_TAB_DEFAULT_INDEX = -1;
                    }

                    if (mOrderIndex != -1) {
                        ((OrdersFragment) fragment).setShowIndex(mOrderIndex);
                        mOrderIndex = -1;
                    }
                } else if (fragment instanceof CommunityFragment) {
                    // When setLiveIndex has stored a value, the community fragment is given index
                    // 0 and the value is reset to -1 so it applies once.
                    if (mCommunityIndex != -1) {
                        ((CommunityFragment) fragment).setShowIndex(0);
                        mCommunityIndex = -1;
                    }
                }

                // Relies on currentIndexId naming a fragment in the map, since that fragment is
                // hidden here. tabChange is set so the home click listener ignores the tap that
                // caused this switch.
                ft.hide(fragments.get(currentIndexId)).show(fragment);
                currentIndexId = checkedId;
                tabChange = true;
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }


        // Runs after each check change that has a mapped fragment, including a re-check of the
        // current tab.
        if (mTabChangeAction != null)
            mTabChangeAction.run();
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        updateTabBarSkin();
    }

    @Override
    public void onDestroy() {

    }

    public void updateSkin() {
        updateTabBarSkin();
    }

    /**
     * With no skin config, the bundled background and icons are restored. Otherwise the background
     * image loads asynchronously; a null bitmap leaves the current background unchanged, and each
     * tab's icons are requested from the config.
     */
    private void updateTabBarSkin() {
        TabBarSkinConfig config = SettingsSkinConfig.getConfig();
        if (config == null) {
            setBackgroundResource(R.drawable.icon_menubar_bg);
            loadBottomSkinFailure();
            return;
        }

        HImageLoader.loadBitmap(getContext(), config.getBottomBackGround(), bitmap -> {
            if (bitmap != null) {
                setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
            return null;
        });
        reSetRbDrawable(config);
    }

    private void reSetRbDrawable(TabBarSkinConfig config) {
        // The home image addresses are kept so setHomeImageStyle can restore them later.
        homeSelectPic = config.getTab_0_select();
        homeUnselectedPic = config.getTab_0_unselect();
        setRbDrawable(homeRadio, homeSelectPic, homeUnselectedPic, R.drawable.icon_menubar_home, R.drawable.icon_menubar_home_in);
        setRbDrawable(snsRadio, config.getTab_1_select(), config.getTab_1_unselect(), R.drawable.icon_menubar_wa, R.drawable.icon_menubar_wa_in);
        setRbDrawable(carRadio, config.getTab_2_select(), config.getTab_2_unselect(), R.drawable.icon_menubar_im, R.drawable.icon_menubar_im_in);
        setRbDrawable(orderRadio, config.getTab_3_select(), config.getTab_3_unselect(), R.drawable.icon_menubar_order, R.drawable.icon_menubar_order_in);
        setRbDrawable(mineRadio, config.getTab_4_select(), config.getTab_4_unselect(), R.drawable.icon_menubar_people, R.drawable.icon_menubar_people_in);
    }

    /**
     * Acts only when there is no skin config. A true argument swaps the selected home icon for the
     * go-top drawable; false restores the stored home images when both are non-empty, or the
     * bundled home icons otherwise.
     */
    public void setHomeImageStyle(boolean angle) {
        TabBarSkinConfig config = SettingsSkinConfig.getConfig();
        if (config != null) {
            return;
        }
        if (angle) {
            Drawable unSel = context.getResources().getDrawable(R.drawable.icon_menubar_home);
            Drawable sel = context.getResources().getDrawable(R.drawable.icon_menubar_home_go_top);

            homeRadio.setCompoundDrawables(null, null, null,
                    addStateDrawable(context, unSel, sel));
            invalidate();
        } else if (EmptyUtils.isNotEmpty(homeUnselectedPic) && EmptyUtils.isNotEmpty(homeSelectPic)) {
            setRbDrawable(homeRadio, homeSelectPic, homeUnselectedPic, R.drawable.icon_menubar_home, R.drawable.icon_menubar_home_in);
        } else {
            Drawable unSel = context.getResources().getDrawable(R.drawable.icon_menubar_home);
            Drawable sel = context.getResources().getDrawable(R.drawable.icon_menubar_home_in);

            homeRadio.setCompoundDrawables(null, null, null,
                    addStateDrawable(context, unSel, sel));
            invalidate();
        }
    }

    private void loadBottomSkinFailure() {
        setDrawableChange(R.id.rb_home, R.drawable.icon_menubar_home, R.drawable.icon_menubar_home_in);
        setDrawableChange(R.id.rb_sns, R.drawable.icon_menubar_wa, R.drawable.icon_menubar_wa_in);
        setDrawableChange(R.id.rb_car, R.drawable.icon_menubar_im, R.drawable.icon_menubar_im_in);
        setDrawableChange(R.id.rb_order, R.drawable.icon_menubar_order, R.drawable.icon_menubar_order_in);
        setDrawableChange(R.id.rb_mine, R.drawable.icon_menubar_people, R.drawable.icon_menubar_people_in);
    }

    /**
     * Both bitmaps load asynchronously into a two-slot array created for this call: slot 0 holds
     * the selected image and slot 1 the unselected one. Each callback calls checkDownload, so the
     * icon is set only once both loads have returned a bitmap, in either order. The resource ids
     * are passed to the loader alongside each image address.
     */
    private void setRbDrawable(RadioButton rb, String select, String unselect, int defResIdSelect, int defResIdUnSelect) {
        final Bitmap[] bitmaps = new Bitmap[2];

        HImageLoader.loadBitmap(getContext(), select, defResIdSelect, bitmap -> {
            if (bitmap != null) {
                bitmaps[0] = bitmap;
                checkDownload(rb, bitmaps);
            }
            return null;
        });
        HImageLoader.loadBitmap(getContext(), unselect, defResIdUnSelect, bitmap -> {
            if (bitmap != null) {
                bitmaps[1] = bitmap;
                checkDownload(rb, bitmaps);
            }
            return null;
        });
    }

    /**
     * Does nothing until both slots are filled, so a single loaded bitmap never replaces the
     * current icon.
     */
    private void checkDownload(RadioButton rb, Bitmap[] b) {
        if (b != null && b[0] != null && b[1] != null) {
            Drawable sel = new BitmapDrawable(b[0]);
            Drawable unSel = new BitmapDrawable(b[1]);

            if (rb != null) {
                rb.setCompoundDrawables(null, null, null,
                        addStateDrawable(context, unSel, sel));
                invalidate();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setTabChangeAction(Runnable mTabChangeAction) {
        this.mTabChangeAction = mTabChangeAction;
    }


}
