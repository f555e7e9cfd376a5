/*
 * Bottom-sheet popup with one wheel offering 男, 女 and 保密; on confirm it passes the chosen Gender
 * to a PickerObserver. The constructor builds the gender list, fills the wheel from it, then
 * positions the wheel on the given gender. After that, scrolling updates result, which confirm
 * hands out. show and dismiss animate the backdrop and panel, and the window closes only when the
 * fade-out ends.
 */
package com.renvazo.profile.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;

import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 性别选择对话框
 */

public class GenderPickerPop extends PopupWindow {

    /**
     * 观察者，确定按钮将通知外部
     */
    private PickerObserver observer;

    private Activity activity;

    /**
     * Wheel index i corresponds to genders.get(i), in the order 男, 女, 保密.
     */
    private List<Gender> genders = new ArrayList<>();

    @BindView(R.id.gender_picker_pop_bg)
    View bgView;

    @BindView(R.id.gender_picker_pop_container)
    LinearLayout lContainer;

    @BindView(R.id.gender_picker_pop_gender_lv)
    LoopView lvGender;

    /**
     * Starts as 保密 and is replaced by setGender and by each wheel selection; onConfirm sends
     * whatever it holds.
     */
    private Gender result = Gender.newInstance();

    /**
     * The real dismissal is deferred to the end of the backdrop fade-out, and it calls super
     * because calling dismiss() there would re-enter this override.
     */
    @Override
    public void dismiss() {
        Animation fadeOutAnim = AnimationUtils.loadAnimation(activity, com.renvazo.profile.R.anim.pop_fade_out);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                GenderPickerPop.super.dismiss();
            }
        });
        bgView.startAnimation(fadeOutAnim);
        lContainer.startAnimation(AnimationUtils.loadAnimation(activity, com.renvazo.profile.R.anim.translate_bottom_out));
    }

    /**
     * Without an activity, nothing is shown.
     */
    public void show() {
        if(activity != null) {
            bgView.startAnimation(AnimationUtils.loadAnimation(activity, com.renvazo.profile.R.anim.pop_fade_in));
            Animation translateInAnim = AnimationUtils.loadAnimation(activity, com.renvazo.profile.R.anim.translate_bottom_in);
            translateInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            lContainer.startAnimation(translateInAnim);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    0, 0);
        }
    }

    /**
     * Returns null for a null activity; check the result before calling show.
     */
    public static GenderPickerPop build(Activity activity,
                                        Gender gender, PickerObserver observer) {
        return activity == null ? null : new GenderPickerPop(activity, gender, observer);
    }

    public GenderPickerPop(Activity activity, Gender gender, PickerObserver observer) {
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(com.renvazo.profile.R.layout.layout_gender_picker_pop,
                null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        this.observer = observer;

        // Order matters: initViews reads genders, and setGender positions the wheel that initViews
        // filled.
        initGenders();
        initViews();
        setGender(gender);
    }

    private void initGenders() {
        genders.clear();
        genders.add(Gender.newInstance("男"));
        genders.add(Gender.newInstance("女"));
        genders.add(Gender.newInstance("保密"));
    }

    private void initViews() {
        List<String> items = new ArrayList<>();
        for(int i = 0; i < genders.size(); i ++) {
            items.add(genders.get(i).getName());
        }
        lvGender.setTextSize(18);
        lvGender.setScaleX(1.15f);
        lvGender.setItems(items);
        lvGender.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // After construction, only wheel movement changes result.
                result = genders.get(index);
            }
        });
        lvGender.setNotLoop();
    }

    /**
     * A gender that matches no entry, or a null one, selects the default 保密 entry on the wheel.
     */
    private void setGender(Gender gender) {
        int position = -1;
        for(int i = 0; i < genders.size(); i++) {
            // Because the argument is typed Gender, this call resolves to the
            // Gender.equals(Gender) overload, which compares value and name.
            if(genders.get(i).equals(gender)) {
                position = i;
                break;
            }
        }
        if(position != -1) {
            result = genders.get(position);
            lvGender.setCurrentPosition(position);
        } else {
            // The default 保密 instance matches index 2, so this recursion ends after one more call.
            setGender(Gender.newInstance());
        }
    }

    /**
     * 性别样式
     */
    public static class Gender {
        /**
         * 男 0
         * 女 1
         * 保密 -1
         */
        private static Map<String, Integer> map = new HashMap<>();
        static {
            map.put("保密", -1);
            map.put("男", 0);
            map.put("女", 1);
        }

        public static Gender newInstance() {
            return new Gender("保密", map.get("保密"));
        }

        /**
         * Null or empty names give 保密. Any other name must be a key of map: a missing key gives
         * null, and unboxing it into the int parameter throws NullPointerException.
         */
        public static Gender newInstance(String name) {
            return TextUtils.isEmpty(name) ? newInstance() :
                    new Gender(name, map.get(name));
        }

        /**
         * 性别名称
         */
        private String name;

        /**
         * 性别值
         */
        private int value;

        public Gender(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        /**
         * Takes a Gender rather than Object, so calls made through an Object reference use
         * Object.equals instead. Example: ("女", 1) matches the list's 女 entry, while ("男", 1)
         * matches no entry.
         */
        public boolean equals(Gender gender) {
            return gender != null && gender.getValue() == getValue()
                    && getName().equals(gender.getName());
        }

    }

    /**
     * 观察者
     */
    public interface PickerObserver {
        /**
         * 确定性别
         */
        void onClick(Gender gender);
    }

    /**
     * 背景点击
     */
    @OnClick(R.id.gender_picker_pop_bg)
    void onClickBackground() {
        dismiss();
    }

    /**
     * 确定点击
     */
    @OnClick(R.id.gender_picker_pop_confirm)
    void onConfirm() {
        // Sends result even if the wheel was never moved, so the initial gender, or 保密, is
        // reported.
        if (observer != null) {
            observer.onClick(result);
        }
        dismiss();
    }

}
