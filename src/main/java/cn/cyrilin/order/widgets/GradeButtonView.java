/*
 * A selectable grade tile made of an image above a title. Construction inflates its layout, binds
 * the two child views, installs a click toggle and applies any drawable and text given as XML
 * attributes. Images are chosen by score through drawable names built from the two prefixes,
 * either as a static bitmap or as a frame animation, and setCheck ties the checked flag to the
 * title colour. bounceAnim slides the tile up from below, guarded by a flag while it runs, and
 * scrollXTo moves it sideways without a layout pass.
 */
package cn.cyrilin.order.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GradeButtonView extends LinearLayout {

    public static final String IMAGE_RES_NAME_PRE = "comment_gradebutton_image_";
    public static final String IMAGE_ANIM_RES_NAME_PRE = "comment_grade_btn_animlist_";
    @Bind(R.id.grade_button_view)
    ImageView img;
    @Bind(R.id.grade_button_title)
    TextView tv;
    private Context context;
    private String text;
    private Drawable drawable = null;
    private boolean checked = false;
    private boolean  STATUS_DOING = false;

    public GradeButtonView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GradeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attribute index 0 is read as the drawable and index 1 as the title; both are only stored
        // here and applied in initView, after the child views exist.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.gradeButtonView);
        drawable = arr.getDrawable(0);
        text = arr.getString(1);
        arr.recycle();

        initView();
    }

    private void initView() {
        // In the layout editor nothing is inflated, so img and tv stay null, which is why the
        // setters below check them for null.
        if (isInEditMode()) {
            return;
        }

        View v = inflate(getContext(), R.layout.layout_grade_button, this);
        ButterKnife.bind(this, v);
        // The toggle only flips the flag and does not change the title colour as setCheck does; a
        // container that calls setOnClickListener again replaces this listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                checked = !isChecked();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        setImage(drawable);
        setTitle(text);
    }

    /**
     * getIdentifier yields 0 when no drawable has that name, and any exception also leaves 0, so
     * callers treat a result above zero as found.
     */
    private static int getResId(Context context, String key) {
        int resId = 0;
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                resId = context.getResources().getIdentifier(key, "drawable",
                        context.getApplicationInfo().packageName);
            } catch (Exception e) {

            }
        }
        return resId;
    }

    public void setImageByScore(int score) {
        if (img != null) {
            // Scores below 1 are clamped, so 0 or -2 load the image for 1; there is no upper
            // bound, and a score with no matching drawable leaves the current image in place.
            if (score < 1) {
                score = 1;
            }
            // For score 3 the name looked up is comment_gradebutton_image_3_norm.
            int resId = getResId(context, IMAGE_RES_NAME_PRE + score + "_norm");
            if (resId > 0) {
                try {
                    // The old drawable is detached before the bitmap is decoded, so a swallowed
                    // decode exception leaves the view empty.
                    recycleImage();
                    img.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), resId));
                } catch (Exception e) {

                }
            }
        }
    }

    public void setImageAnimByScore(int score) {
        if (img != null) {
            if (score < 1) {
                score = 1;
            }
            // Same clamping as above; for score 3 the name is comment_grade_btn_animlist_3, and
            // the loaded drawable is started only when it is an AnimationDrawable.
            int resId = getResId(context, IMAGE_ANIM_RES_NAME_PRE + score);
            if (resId > 0) {
                recycleImage();
                img.setImageResource(resId);
                Drawable drawable = img.getDrawable();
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
        if (!TextUtils.isEmpty(url) && img != null) {
            // While loading, img shows img_lose_works, and on failure default_empty_product_image;
            // an empty url leaves the image untouched.
            Glide.with(context).load(url).placeholder(R.drawable.img_lose_works).error(R.drawable.default_empty_product_image).into(img);
        }
    }

    public void setTitle(String text) {
        if (tv != null && text != null) {
            tv.setText(text);
        }
    }

    public void setTitleColor(int colorId) {
        // colorId must be a colour resource id, not a colour value; zero or negative ids are
        // ignored.
        if (context != null && tv != null && colorId > 0) {
            tv.setTextColor(context.getResources().getColor(colorId));
        }
    }

    public void setImage(Drawable source) {
        if (img != null && source != null) {
            img.setImageDrawable(source);
        }
    }

    public String getTitle() {
        // Returns an empty string rather than null when tv was never bound.
        String str = "";
        if (tv != null) {
            str = tv.getText().toString();
        }
        return str;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCheck(boolean check) {
        this.checked = check;
        // Checked titles use text_bd9e5e and unchecked ones t1a.
        setTitleColor(check ? R.color.text_bd9e5e : R.color.t1a);
    }

    //入场动画
    public void bounceAnim(long startDelay) {
        // While the flag is set a second call starts nothing; the flag is set when the animation
        // starts and cleared when it ends.
        if (!STATUS_DOING) {
            // Starts offset downward by the view's own measured height and ends at its current
            // translationY, so the view rises into place; with a measured height of 0 it does not
            // move.
            ObjectAnimator ty = ObjectAnimator.ofFloat(this, "translationY",
                    getMeasuredHeight(), getTranslationY());
            ty.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    STATUS_DOING = true;
                    // Making the view visible here lets a container hide it first and have it
                    // appear only when its animation starts.
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    STATUS_DOING = false;
                }
            });
            ty.setInterpolator(new OvershootInterpolator());
            ty.setDuration(300);
            ty.setStartDelay(startDelay);
            ty.start();
        }
    }

    public void scrollXTo(int x) {
        // Sets the frame edges directly and keeps the measured width: x = 120 with width 80 gives
        // 120 to 200. A later layout pass of the parent can overwrite this.
        setLeft(x);
        setRight(x + getMeasuredWidth());
    }

}
