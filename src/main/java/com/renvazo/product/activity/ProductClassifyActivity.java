/*
 * Shows a sliding panel with a grid of service categories parsed from the JSON in the serve_json
 * extra, and opens the reserve screen through the router when a category is tapped. Each cell
 * shows a remote image when img_url is set, otherwise a bundled icon looked up by img_type, plus a
 * colored background and the category name. The panel slides in on every onStart. A touch outside
 * the grid, or back, plays a fade-and-slide-out that finishes the activity when it ends. After a
 * jump to the reserve screen, the next onStop finishes this activity.
 */
package com.renvazo.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.base.activity.BaseActivity;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.domain.HomeConfigItem;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.search.model.SearchTypeModel;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.product.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ProductClassifyActivity extends BaseActivity {

    @BindView(R.id.classify_grid)
    GridView mGridView;
    @BindView(R.id.classify_close)
    ImageView mClose;

    /**
     * The adapter reads this list; initView replaces it with the fixed-size list returned by
     * Arrays.asList over the parsed array.
     */
    private List<SearchTypeModel> mSearchTypeModels = new ArrayList<>();
    /**
     * Maps img_type keys to bundled drawables, used both as the icon when there is no img_url and
     * as Glide's error image.
     */
    private HashMap<String, Integer> iconMap = new HashMap<String, Integer>();
    private String mServeJson;
    /**
     * Set on a category tap and read in onStop to decide whether to finish.
     */
    private boolean mIsJumpToReserve = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_classify);
        // Binding must follow setContentView so mGridView and mClose are found before initView
        // uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        iconMap.put("tag_mei_jia", R.drawable.classify_icon_meijiazuopin);
        iconMap.put("tag_mei_jie", R.drawable.classify_icon_meijie);
        iconMap.put("tag_hu_li", R.drawable.classify_icon_shouzuhuli);
        iconMap.put("tag_mei_zu", R.drawable.classify_icon_foot);
        iconMap.put("tag_zao_xing", R.drawable.classify_icon_zaoxing);
        iconMap.put("tag_mei_rong", R.drawable.classify_icon_meirong);

        Intent intent = getIntent();
        mServeJson = intent.getStringExtra("serve_json");

        Gson gson = new Gson();
        // The extra must hold HomeItem JSON with search_types1 set, because homeItem and the array
        // are used without null checks.
        HomeConfigItem.HomeItem homeItem = gson.fromJson(mServeJson, HomeConfigItem.HomeItem.class);
        mSearchTypeModels = Arrays.asList(homeItem.search_types1);
        ClassifyAdapter adapter = new ClassifyAdapter();
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchTypeModel serveItem = mSearchTypeModels.get(position);
                Bundle bundle = new Bundle();
                // The category value becomes book_order_filter and its name classifyName; url1 and
                // url2 are fixed paths passed through to the reserve screen.
                bundle.putString("book_order_filter", serveItem.value);
                bundle.putString("classifyName", serveItem.name);
                bundle.putString("url1", "zmw/v2/reserve_products?");
                bundle.putString("url2", "zmw/v2/reserve_artisans?");
                HRouter.open(ProductClassifyActivity.this, "hljclient://app/order/reserve", bundle);
                // onStop runs once the reserve screen covers this one, and this flag makes it
                // finish the activity.
                mIsJumpToReserve = true;
            }
        });
    }

    private void showBottom() {
        // The panel slides in with push_bottom_in while the close icon plays rotate_layout; the
        // linear interpolator keeps its speed constant.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        findViewById(R.id.classify_layout).startAnimation(animation);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_layout);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mClose.startAnimation(operatingAnim);
    }

    private void hidden() {
        // Drops the slide-in animation so the exit set starts from the panel's resting position.
        findViewById(R.id.classify_layout).clearAnimation();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        // Moves the panel down by BaseApplication.height while alpha goes from 1 to 0, both over
        // 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, BaseApplication.height);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        animationSet.setFillEnabled(true);
        // Fill-after holds the last, invisible frame until onAnimationEnd sets GONE, so the panel
        // does not flash back.
        animationSet.setFillAfter(true);
        findViewById(R.id.classify_layout).setAnimation(animationSet);
        animationSet.startNow();
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.classify_layout).clearAnimation();
                findViewById(R.id.classify_layout).setVisibility(View.GONE);
                // Finishing here, not in hidden(), lets the 300 ms exit play out before the
                // activity closes.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        // The close icon fades on its own animation with the same 300 ms length, so both disappear
        // together.
        AlphaAnimation alphaAnimation_close = new AlphaAnimation(1, 0);
        alphaAnimation_close.setDuration(300);
        alphaAnimation_close.setFillAfter(true);
        mClose.startAnimation(alphaAnimation_close);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so the slide-in repeats when it comes back
        // into view.
        showBottom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only gets touches no view consumed, such as taps outside the grid;
        // only ACTION_DOWN closes, and true consumes the rest.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hidden();
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called; the exit animation's end calls finish instead.
        hidden();
    }

    private class ClassifyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSearchTypeModels.size();
        }

        @Override
        public Object getItem(int position) {
            return mSearchTypeModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Recycled cells are reused as they are; the image, background and text are all
                // set again below, so no old content remains.
                view = getLayoutInflater().inflate(R.layout.item_classify, parent, false);
            }

            ImageView imageView = view.findViewById(R.id.image);
            View bg_color = view.findViewById(R.id.bg_color);
            TextView name = view.findViewById(R.id.name);

            SearchTypeModel searchType = mSearchTypeModels.get(position);
            if (TextUtils.isEmpty(searchType.img_url)) {
                // iconMap.get returns null for an unknown img_type; the image is cleared in that case.
                Integer icon = iconMap.get(searchType.img_type);
                if (icon != null) {
                    imageView.setImageResource(icon);
                } else {
                    imageView.setImageDrawable(null);
                }
            } else {
                Integer errorIcon = iconMap.get(searchType.img_type);
                // Glide gets the iconMap entry as its error image, or 0 when img_type has no
                // entry.
                Glide.with(ProductClassifyActivity.this).load(NetUtils.urlString(searchType.img_url, imageView)).error(errorIcon != null ? errorIcon : 0).into(imageView);
            }

            // 服务端颜色不含 alpha，补上不透明通道
            bg_color.setBackgroundColor(0xFF000000 + searchType.background_normal);
            name.setText(searchType.name);

            return view;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop after a category tap finishes; a stop with the flag unset leaves the
        // activity open.
        if (mIsJumpToReserve) {
            finish();
        }
    }


}
