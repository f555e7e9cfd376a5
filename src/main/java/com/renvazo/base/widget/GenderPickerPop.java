/*
 * Full-screen popup that lets the user pick one of two gender entries on a non-looping wheel and
 * reports the pick to a PickerObserver. The constructor inflates and binds the layout, fills
 * genders, builds the wheel from that list and then preselects the passed gender. Wheel scrolls
 * keep result in step with the list index. show() plays the enter animations and pins the window
 * to the bottom of the activity's decor view. Confirm and background taps both go through the
 * overridden dismiss(), which closes the window only after the exit fade ends.
 */
package com.renvazo.base.widget;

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

import cn.cyrilin.base.R;
import cn.cyrilin.base.R2;

import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenderPickerPop extends PopupWindow {

	private Activity activity;

	private List<Gender> genders = new ArrayList<>();
	/**
	 * Starts as the no-arg default, so confirming without scrolling and without a matching preset
	 * reports that default.
	 */
	private Gender result = Gender.newInstance();

	@BindView(R2.id.gender_picker_pop_bg) View bgView;
	@BindView(R2.id.gender_picker_pop_container) LinearLayout lContainer;
	@BindView(R2.id.gender_picker_pop_gender_lv) LoopView lvGender;

	private PickerObserver observer;

	/**
	 * Closes without calling the observer, so a background tap acts as cancel.
	 */
	@OnClick(R2.id.gender_picker_pop_bg)
	void onClickBackground() {
		dismiss();
	}

	/**
	 * Reports whatever result holds, either the preset from setGender or the last wheel selection,
	 * then closes; a null observer just closes.
	 */
	@OnClick(R2.id.gender_picker_pop_confirm)
	void onConfirm() {
		if (this.observer != null) {
			this.observer.onClick(result);
		}
		dismiss();
	}

	/**
	 * The real PopupWindow dismissal waits for the background fade-out to end, so both exit
	 * animations stay visible; only the background animation has a listener, so its length decides
	 * when the window goes.
	 */
	@Override
	public void dismiss() {
		Animation bgOutAnim = AnimationUtils.loadAnimation(activity, R.anim.pop_fade_out);
		bgOutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				GenderPickerPop.super.dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		bgView.startAnimation(bgOutAnim);

		Animation containerOutAnim = AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_out);
		lContainer.startAnimation(containerOutAnim);
	}

	/**
	 * Without an activity there is no decor view to anchor to, so the call does nothing.
	 */
	public void show() {

		if (activity == null) {
			return;
		}

		Animation bgInAnim = AnimationUtils.loadAnimation(activity, R.anim.pop_fade_in);
		bgView.startAnimation(bgInAnim);

		Animation containerInAnim = AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_in);
		containerInAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		lContainer.startAnimation(containerInAnim);

		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Clearing first keeps repeat calls from adding the two entries twice; list order is also
	 * wheel order.
	 */
	private void initGenders() {

		genders.clear();

		genders.add(Gender.newInstance("女"));
		genders.add(Gender.newInstance("男"));
	}

	/**
	 * Wheel items are built from genders in list order, so wheel index i is genders.get(i), which
	 * the selection listener relies on.
	 */
	private void initViews() {


		List<String> stringList = new ArrayList<>();
		for (int i = 0; i < genders.size(); i++) {
			stringList.add(genders.get(i).getName());
		}

		lvGender.setTextSize(18);
		lvGender.setScaleX(1.15f);
		lvGender.setItems(stringList);

		lvGender.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int i) {
				result = genders.get(i);
			}
		});

		lvGender.setNotLoop();
	}

	/**
	 * Linear search with Gender.equals, which compares both value and name. A null or unmatched
	 * gender returns early and leaves result and the wheel untouched. Example: a Gender named "男"
	 * matches index 1, so result becomes that entry and the wheel scrolls to position 1.
	 */
	private void setGender(Gender gender) {

		int index = -1;

		for (int i = 0; i < genders.size(); i++) {
			if (genders.get(i).equals(gender)) {
				index = i;
				break;
			}
		}

		if (index == -1) {
			return;
		}

		this.result = genders.get(index);
		lvGender.setCurrentPosition(index);
	}

	/**
	 * The order matters: views must be bound before initViews touches lvGender, the list must be
	 * filled before the wheel reads it, and setGender runs last because it needs the wheel items.
	 */
	public GenderPickerPop(Activity activity, Gender gender, PickerObserver observer) {
		super();
		this.activity = activity;
		View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_gender_picker_pop, null);
		setContentView(contentView);
		ButterKnife.bind(this, contentView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);

		this.observer = observer;

		initGenders();
		initViews();
		setGender(gender);
	}

	/**
	 * Returns null for a null activity instead of constructing, so callers must check the result.
	 */
	public static GenderPickerPop build(Activity activity, Gender gender, PickerObserver observer) {
		if (activity == null ) {
			return null;
		}
		return new GenderPickerPop(activity, gender, observer);
	}

	/**
	 * Called only from confirm, never on background dismissal.
	 */
	public interface PickerObserver {
		void onClick(GenderPickerPop.Gender gender);
	}

	public static class Gender {

		/**
		 * Name-to-value table shared by all instances; only these two names are mapped.
		 */
		private static Map<String, Integer> map = new HashMap<>();
		static {
			map.put("女", 1);
			map.put("男", 0);
		}

		private String name;
		private int value;

		public static Gender newInstance() {
			return new Gender("女", map.get("女"));
		}

		/**
		 * Null or empty names fall back to the default. A name missing from map makes map.get
		 * return null, and unboxing it into the int parameter throws NullPointerException.
		 */
		public static Gender newInstance(String name) {
			return TextUtils.isEmpty(name) ? newInstance() : new Gender(name, map.get(name));
		}

		public Gender(String name, int value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return this.name;
		}

		public int getValue() {
			return this.value;
		}

		/**
		 * Takes a Gender, so it overloads rather than overrides Object.equals. Only calls with a
		 * Gender-typed argument, like the one in setGender, reach it; hashCode is unchanged.
		 */
		public boolean equals(Gender gender) {
			if (gender == null) {
				return false;
			}

			return gender.getValue() == this.getValue() && this.getName().equals(gender.getName());
		}
	}
}
