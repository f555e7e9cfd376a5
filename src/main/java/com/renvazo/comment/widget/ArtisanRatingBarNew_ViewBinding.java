/*
 * Fills and clears the @BindView fields of ArtisanRatingBarNew. The constructor finds the label,
 * the value text and the five stars by id under source and assigns them; unbind nulls them all and
 * throws if the binding was already released.
 */
package com.renvazo.comment.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.comment.R;

public class ArtisanRatingBarNew_ViewBinding implements Unbinder {
	private ArtisanRatingBarNew target;
	
	@UiThread
	public ArtisanRatingBarNew_ViewBinding(ArtisanRatingBarNew target) {
		// Uses the rating row itself as the root of the search, for a view that binds its own
		// children.
		this(target, target);
	}
	
	@UiThread
	public ArtisanRatingBarNew_ViewBinding(ArtisanRatingBarNew target, View source) {
		this.target = target;
		
		target.tvRbName = Utils.findRequiredViewAsType(source, R.id.tv_rb_name, "field 'tvRbName'", TextView.class);
        target.ivRatBar1 = Utils.findRequiredViewAsType(source, R.id.iv_rat_bar_1, "field 'ivRatBar1'", ImageView.class);
        target.ivRatBar2 = Utils.findRequiredViewAsType(source, R.id.iv_rat_bar_2, "field 'ivRatBar2'", ImageView.class);
        target.ivRatBar3 = Utils.findRequiredViewAsType(source, R.id.iv_rat_bar_3, "field 'ivRatBar3'", ImageView.class);
        target.ivRatBar4 = Utils.findRequiredViewAsType(source, R.id.iv_rat_bar_4, "field 'ivRatBar4'", ImageView.class);
        target.ivRatBar5 = Utils.findRequiredViewAsType(source, R.id.iv_rat_bar_5, "field 'ivRatBar5'", ImageView.class);
		target.tvRbValue = Utils.findRequiredViewAsType(source, R.id.tv_rb_value, "field 'tvRbValue'", TextView.class);
    }
	
	@Override
	@CallSuper
	public void unbind() {
		// A local copy lets this.target be nulled first, so a second unbind fails at the null
		// check.
		ArtisanRatingBarNew target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.tvRbName = null;
        target.ivRatBar1 = null;
        target.ivRatBar2 = null;
        target.ivRatBar3 = null;
        target.ivRatBar4 = null;
        target.ivRatBar5 = null;
		target.tvRbValue = null;
	}
}
