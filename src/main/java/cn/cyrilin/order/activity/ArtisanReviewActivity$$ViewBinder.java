/*
 * Connects an ArtisanReviewActivity to its inflated layout. bind looks up each required view by
 * resource id and casts it into the matching activity field, then puts click listeners on the back
 * and confirm buttons. unbind clears the same fields again. Both methods call the base activity
 * binder first, so the fields that class binds are handled before these.
 */
package cn.cyrilin.order.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

// Generated code from Butter Knife. Do not modify!
public class ArtisanReviewActivity$$ViewBinder<T extends cn.cyrilin.order.activity.ArtisanReviewActivity> extends cn.cyrilin.BaseActivity$$ViewBinder<T> {
    /**
     * Each lookup passes a quoted description naming the field or method the view is for, so
     * Butter Knife can name the target when a required view is missing from the layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.comment, "field 'commentEdit'");
        target.commentEdit = finder.castView(view, R.id.comment, "field 'commentEdit'");
        view = finder.findRequiredView(source, R.id.rbn_profession, "field 'rbnPer'");
        target.rbnPer = finder.castView(view, R.id.rbn_profession, "field 'rbnPer'");
        view = finder.findRequiredView(source, R.id.rbn_on_time, "field 'rbnTime'");
        target.rbnTime = finder.castView(view, R.id.rbn_on_time, "field 'rbnTime'");
        view = finder.findRequiredView(source, R.id.rbn_communication, "field 'rbnComm'");
        target.rbnComm = finder.castView(view, R.id.rbn_communication, "field 'rbnComm'");
        view = finder.findRequiredView(source, R.id.anoumous_check, "field 'anonymouscheck'");
        target.anonymouscheck = finder.castView(view, R.id.anoumous_check, "field 'anonymouscheck'");
        view = finder.findRequiredView(source, R.id.scroller, "field 'scroller'");
        target.scroller = finder.castView(view, R.id.scroller, "field 'scroller'");
        view = finder.findRequiredView(source, R.id.rg_degree_satisfaction, "field 'rgDegreeSatisfaction'");
        target.rgDegreeSatisfaction = finder.castView(view, R.id.rg_degree_satisfaction, "field 'rgDegreeSatisfaction'");
        view = finder.findRequiredView(source, R.id.rb_bmy, "field 'rbBMY'");
        target.rbBMY = finder.castView(view, R.id.rb_bmy, "field 'rbBMY'");
        view = finder.findRequiredView(source, R.id.rb_hmy, "field 'rbHMY'");
        target.rbHMY = finder.castView(view, R.id.rb_hmy, "field 'rbHMY'");
        view = finder.findRequiredView(source, R.id.rb_jmy, "field 'rbJMY'");
        target.rbJMY = finder.castView(view, R.id.rb_jmy, "field 'rbJMY'");
        view = finder.findRequiredView(source, R.id.rb_cqd, "field 'rbCQD'");
        target.rbCQD = finder.castView(view, R.id.rb_cqd, "field 'rbCQD'");
        view = finder.findRequiredView(source, R.id.photoChooseGroup, "field 'photoChooseGroup'");
        target.photoChooseGroup = finder.castView(view, R.id.photoChooseGroup, "field 'photoChooseGroup'");
        view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
        // rootView is declared as a plain View, so it is stored without a cast.
        target.rootView = view;
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        // Butter Knife's debouncing listener drops rapid repeat clicks before calling doClick. The
        // clicked view argument is ignored and only the target method runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.back();
            }
        });
        // The confirm button drives commitComment, which both submits the text and retries photo
        // uploads.
        view = finder.findRequiredView(source, R.id.btn_confirm, "method 'commitComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.commitComment();
            }
        });
    }

    /**
     * Only the fields are reset. The listeners set in bind stay attached to the views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.commentEdit = null;
        target.rbnPer = null;
        target.rbnTime = null;
        target.rbnComm = null;
        target.anonymouscheck = null;
        target.scroller = null;
        target.rgDegreeSatisfaction = null;
        target.rbBMY = null;
        target.rbHMY = null;
        target.rbJMY = null;
        target.rbCQD = null;
        target.photoChooseGroup = null;
        target.rootView = null;
    }
}
