/*
 * Shows a full-screen guide pager. As the user scrolls, the background colour blends between
 * per-page colours, a "yun" image slides across, and a row of dots marks the current page.
 * onCreate builds the pager from guideImgs. getGradientColor and the scroll position drive the
 * colour and the image offset, while initDian and onPageSelected rebuild and highlight the dots.
 * Both an empty image list and the button on the last page end in finish, which always starts
 * MainActivity before closing.
 */
package cn.cyrilin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.UninterceptableViewPager;
import cn.cyrilin.home.activity.MainActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Full-screen pager whose background colour and "yun" image follow the scroll position; with the
 * current empty image list it goes straight on to the main page.
 */
public class GuideActivity extends Activity {
    /**
     * The root view whose background is recoloured on every scroll step.
     */
    private View content;
    private ImageView imgYun;
    @BindView(R.id.layout_dian)
    LinearLayout layoutDian;
    private int[] guideImgs;
    /**
     * The page count cached from guideImgs; the scroll maths divides by SIZE - 1.
     */
    private int SIZE;

    /**
     * Attached to the last page's button; the finish override moves on to MainActivity.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    public static void startGuideActivity(Activity activity) {
        boolean isShowGuideVersion = false;
        if (isShowGuideVersion) {
            if (Settings.needShowGuide()) {
                activity.startActivity(new Intent(activity, GuideActivity.class));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        guideImgs = new int[]{};
        SIZE = guideImgs.length;
        // With no guide images there is nothing to show.
        if (SIZE == 0) {
            finish();
            return;
        }
        // A single page has nothing to navigate to, so the dot row is hidden.
        if (SIZE == 1) {
            findViewById(R.id.layout_dian).setVisibility(View.GONE);
        }
        content = findViewById(R.id.content);
        content.setBackgroundColor(0xff5bdaf0);
        imgYun = (ImageView) findViewById(R.id.img_yun);
        UninterceptableViewPager viewPager = (UninterceptableViewPager) findViewById(R.id
                .view_pager);
        viewPager.setAdapter(new MyAdapter(guideImgs));
        // Keeps every page alive, so instantiateItem and its animation run once per page rather
        // than on each revisit.
        viewPager.setOffscreenPageLimit(SIZE);
        initDian();
        // The total distance the yun image travels from the first page to the last.
        final int width = BaseApplication.width - Utils.dip2px(this, 875);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                content.setBackgroundColor(getGradientColor(position, positionOffset));
                // The position is spread linearly over the pages: with SIZE 3, position 1 and
                // offset 0.5, left = width * 1.5 / 2, which is three quarters of width.
                int left = (int) (width * (position + positionOffset) / (SIZE - 1));
                imgYun.setLeft(left);
                LogUtils.log("imgYun.getLeft", imgYun.getLeft() + "， imgYun.getWidth() = " + imgYun
                        .getWidth() + ", width = " + width);
            }

            @Override
            public void onPageSelected(int position) {
                // Dots are rebuilt all unselected, so the previously highlighted one is reset
                // before the new one is marked.
                initDian();
                if (layoutDian.getChildCount() >= position) {
                    layoutDian.getChildAt(position).setBackgroundResource(R.drawable.guide_select);
                }
                // The dot row disappears on the last page, where the finish button is shown
                // instead.
                if (layoutDian.getChildCount() - 1 == position) {
                    findViewById(R.id.layout_dian).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.layout_dian).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.getBackground();
        // Marks the first dot selected.
        layoutDian.getChildAt(0).setBackgroundResource(R.drawable.guide_select);
    }

    /**
     * Removes all dots and adds one unselected 8dp dot per guide image, each with a 10dp left
     * margin; the layout params object is shared, which is fine because the values are the same
     * for every dot.
     */
    private void initDian() {
        if (layoutDian.getChildCount() > 0) {
            layoutDian.removeAllViews();
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dip2px(this, 8), Utils
                .dip2px(this, 8));
        lp.leftMargin = Utils.dip2px(this, 10);
        for (int i = 0; i < guideImgs.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(R.drawable.guide_unselect);
            layoutDian.addView(iv, lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Supplies one inflated page per guide image; the view itself is the key object, which is why
     * isViewFromObject compares by identity.
     */
    class MyAdapter extends PagerAdapter {

        LayoutInflater inflater;
        private final int[] mGuideImgs;

        public MyAdapter(int[] guideImgs) {
            mGuideImgs = guideImgs;
        }

        @Override
        public int getCount() {
            return mGuideImgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated lazily, on the first page request, from the activity's system service.
            if (inflater == null) {
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            final View view = inflater.inflate(R.layout.guide, container, false);
            ImageView img = (ImageView) view.findViewById(R.id.guide_img);
            final TextView button = (TextView) view.findViewById(R.id.finish_button);
            // The button is hidden on every page except the last, which shows it below.
            button.setVisibility(View.GONE);
            img.setImageResource(mGuideImgs[position]);
            if (position == getCount() - 1) {
                // Slides the button up from one parent height below its place to its final
                // position in 700 ms.
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation
                        .RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation
                        .RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
                translateAnimation.setDuration(700);
                button.setAnimation(translateAnimation);
                translateAnimation.start();
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(mOnClickListener);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(view, params);
            return view;
        }
    }

    /**
     * Linearly blends from the page's begin colour to its end colour by the scroll offset. For
     * position 0 and offset 0.5, red = 0x83 + (0xf0 - 0x83) * 0.5 = 185.5, which is truncated to
     * 185. Any position other than 0 to 3 leaves every channel at zero, which gives opaque black.
     */
    private int getGradientColor(int position, float offset) {
        int beginRed = 0x00;
        int beginGreen = 0x00;
        int beginBlue = 0x00;
        int endRed = 0x00;
        int endGreen = 0x00;
        int endBlue = 0x00;
        switch (position) {
            case 0:
                beginRed = 0x83;
                beginGreen = 0x68;
                beginBlue = 0x51;
                endRed = 0xf0;
                endGreen = 0x75;
                endBlue = 0x3f;
                break;

            case 1:
                beginRed = 0xf0;
                beginGreen = 0x75;
                beginBlue = 0x3f;
                endRed = 0x3c;
                endGreen = 0xc3;
                endBlue = 0x5b;
                break;

            case 2:
                beginRed = 0x3c;
                beginGreen = 0xc3;
                beginBlue = 0x5b;
                endRed = 0x3c;
                endGreen = 0xc3;
                endBlue = 0x5b;
                break;


            case 3:
                beginRed = 0x56;
                beginGreen = 0xc6;
                beginBlue = 0x7b;
                endRed = 0xff;
                endGreen = 0x7c;
                endBlue = 0x9e;
                break;
        }
        int midRed = (int) (beginRed + (endRed - beginRed) * offset);
        int midGreen = (int) (beginGreen + (endGreen - beginGreen) * offset);
        int midBlue = (int) (beginBlue + (endBlue - beginBlue) * offset);
        return Color.argb(0xff, midRed, midGreen, midBlue);
    }

    @Override
    public void finish() {
        // The guide is opened in place of the main page (splash, advertisement), so leaving it
        // goes on to the main page.
        startActivity(new Intent(this, MainActivity.class));
        // MainActivity is started before this activity closes, so closing the guide by any path
        // leads to the main page.
        super.finish();
        // Must come right after finish so that the custom exit animation replaces the default
        // transition.
        overridePendingTransition(R.anim.guide_finish_animation_out, R.anim
                .guide_finish_animation_out);
    }
}
