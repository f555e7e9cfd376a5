/*
 * A grade button with a face image above a title and a checked flag that recolors the title. The
 * image can come from an XML drawable, a URL through Glide, a static bitmap chosen by grade, or an
 * animation-list chosen by grade. Grade-based images are found by drawable name, built from a
 * prefix and the grade, in the app's package. bounceAnim slides the button up from one height
 * below its place, and STATUS_DOING blocks overlapping bounces.
 */
package com.renvazo.comment.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.renvazo.comment.R;
import com.renvazo.comment.R2;

public class GradeButtonView extends LinearLayout {

	/**
	 * Static names are this prefix, the grade and "_norm"; for example, grade 3 gives
	 * comment_gradebutton_image_3_norm. Animation names are the second prefix plus the grade.
	 */
	public final static String IMAGE_RES_NAME_PRE = "comment_gradebutton_image_";
	public final static String IMAGE_ANIM_RES_NAME_PRE = "comment_grade_btn_animlist_";

	@BindView(R2.id.tv)
	TextView tv;
	@BindView(R2.id.img)
	ImageView img;
	private String text;
	/**
	 * Filled only from XML attributes. The one-argument constructor leaves this and text null, so
	 * initView's setImage and setTitle skip them.
	 */
	private Drawable drawable_2 = null;
	private boolean checked = false;
	/**
	 * True from animation start to end; bounceAnim does nothing while it is set.
	 */
	private boolean STATUS_DOING = false;//正在动画状态

	private Context context;

	public GradeButtonView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public GradeButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.gradeButtonView);
		drawable_2 = array.getDrawable(R.styleable.gradeButtonView_image_src);
		text = array.getString(R.styleable.gradeButtonView_title_text);
		array.recycle();
		initView();
	}

	private void initView() {
		// In the layout editor nothing is inflated and tv and img stay null; the null checks in
		// the setters cover this.
		if (!isInEditMode()) {
			View contentView = inflate(getContext(), R.layout.layout_grade_button, this);
			ButterKnife.bind(this, contentView);
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap only flips the flag. Unlike setCheck, it leaves the title color
					// unchanged.
					checked = !isChecked();
				}
			});
			setImage(drawable_2);
			setTitle(text);
		}
	}

	private static int getResId(Context context, String name) {
		int result = 0;
		if (context != null && !TextUtils.isEmpty(name)) {
			try {
				// getIdentifier returns 0 when no drawable has that name, and a swallowed
				// exception also leaves 0. Callers treat only values above 0 as found.
				result = context.getResources().getIdentifier(name, "drawable", context.getApplicationInfo().packageName);
			} catch (Exception e) {

			}
		}
		return result;
	}

	//根据情感等级显示静止态的表情
	public void setImageByScore(int grade) {
		if (img != null) {
			// Grades below 1 become 1, so 0 or -2 load the grade-1 image. There is no upper bound;
			// a grade with no matching drawable leaves the image unchanged.
			int temp = grade < 1 ? 1 : grade;
			int resId = getResId(context, IMAGE_RES_NAME_PRE + temp + "_norm");
			if (resId > 0) {
				try {
					// The old drawable is detached before the new bitmap is decoded and set.
					recycleImage();
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
					img.setImageBitmap(bitmap);
				} catch (Exception e) {

				}
			}
		}
	}

	public void setImageAnimByScore(int grade) {
		if (img != null) {
			int temp = grade < 1 ? 1 : grade;
			int resId = getResId(context, IMAGE_ANIM_RES_NAME_PRE + temp);
			if (resId > 0) {
				recycleImage();
				img.setImageResource(resId);
				Drawable drawable = img.getDrawable();
				// Only animation-list drawables are started; any other drawable is shown as it is.
				if (drawable != null && drawable instanceof AnimationDrawable) {
					((AnimationDrawable) drawable).start();
				}
			}
		}
	}

	private void recycleImage() {
		if (img != null) {
			Drawable drawable = img.getDrawable();
			if (drawable != null) {
				img.setImageDrawable(null);
			}
		}
	}

	public void setImage(String url) {
		// An empty or null url is ignored. Otherwise Glide shows a placeholder while loading and a
		// default image if the load fails.
		if (!TextUtils.isEmpty(url) && img != null) {
			Glide.with(context)
					.load(url)
					.placeholder(R.drawable.img_lose_works)
					.error(R.drawable.default_empty_product_image)
					.into(img);
		}
	}

	public void setTitle(String title) {
		if (tv != null && title != null) {
			tv.setText(title);
		}
	}

	public void setTitleColor(int id) {
		// id is a color resource id, so 0 or a negative value is skipped.
		if (context != null && tv != null && id > 0) {
			tv.setTextColor(context.getResources().getColor(id));
		}
	}

	public void setImage(Drawable drawable) {
		if (img != null && drawable != null) {
			img.setImageDrawable(drawable);
		}
	}

	public String getTitle() {
		return tv != null ? tv.getText().toString() : "";
	}

	public boolean isChecked() {
		return checked;
	}

	public void setCheck(boolean check) {
		this.checked = check;
		setTitleColor(check ? R.color.text_bd9e5e : R.color.t1a);
	}

	public void bounceAnim(long startDelay) {
		if (!STATUS_DOING) {
			// translationY runs from the measured height to the current translation. For example,
			// with a height of 120 and a translation of 0, it goes from 120 to 0 over 300 ms and
			// overshoots on arrival.
			ObjectAnimator anim = ObjectAnimator.ofFloat(this, "translationY", new float[]{getMeasuredHeight(), getTranslationY()});
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					STATUS_DOING = true;
					// The button turns visible only when the animation starts, after startDelay,
					// so callers can hide it beforehand.
					setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					STATUS_DOING = false;
				}
			});
			anim.setInterpolator(new OvershootInterpolator());
			anim.setDuration(300L);
			anim.setStartDelay(startDelay);
			anim.start();
		}
	}


	public void scrollXTo(int toX) {
		// Left and right are set directly and keep the measured width; the next layout pass can
		// reset them.
		setLeft(toX);
		setRight(toX + getMeasuredWidth());
	}
}
