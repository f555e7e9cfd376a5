/*
 * Wires the views of the settings screen into the fields of a SettingsActivity and clears them
 * again. bind first lets the BaseActivity binder attach its own fields, then looks up each view by
 * resource id through the ButterKnife finder, casting it where the field has a narrower type such
 * as TextView or SwitchButton. unbind nulls the same twelve fields after the parent unbinds, so
 * the two methods must stay in step: every field set in bind is reset in unbind.
 */
package cn.cyrilin.my.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;
import cn.cyrilin.widget.switchbutton.SwitchButton;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent call runs first, so fields declared on BaseActivity are bound before this
        // class's own.
        super.bind(finder, target, source);

        View view;
        // findRequiredView treats each id as mandatory in the layout; the quoted field description
        // is what the finder uses to name the field in its error when the view is missing.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.push_layout, "field 'pushLayout'");
        // Fields typed as plain View need no cast, so the found view is assigned directly; typed
        // fields go through castView, which checks the view against the field's type.
        target.pushLayout = view;
        view = finder.findRequiredView(source, R.id.push_switch, "field 'pushSwitch'");
        target.pushSwitch = finder.castView(view, R.id.push_switch, "field 'pushSwitch'");
        view = finder.findRequiredView(source, R.id.recruit, "field 'recruit'");
        target.recruit = view;
        view = finder.findRequiredView(source, R.id.about, "field 'about'");
        target.about = view;
        view = finder.findRequiredView(source, R.id.vote_us, "field 'voteUs'");
        target.voteUs = view;
        view = finder.findRequiredView(source, R.id.clear_cache, "field 'clearCache'");
        target.clearCache = view;
        view = finder.findRequiredView(source, R.id.check_update, "field 'checkUpdate'");
        target.checkUpdate = view;
        view = finder.findRequiredView(source, R.id.check_update_notice, "field 'tvCheckUpdateNotice'");
        target.tvCheckUpdateNotice = finder.castView(view, R.id.check_update_notice, "field 'tvCheckUpdateNotice'");
        view = finder.findRequiredView(source, R.id.check_update_new_indicator, "field 'check_update_new_indicator'");
        target.check_update_new_indicator = finder.castView(view, R.id.check_update_new_indicator, "field 'check_update_new_indicator'");
        view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
        target.tvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSize'");
        view = finder.findRequiredView(source, R.id.log_out, "field 'logoutButton'");
        target.logoutButton = finder.castView(view, R.id.log_out, "field 'logoutButton'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops the activity's references to its views; this list has to match
        // the assignments made in bind.
        target.title = null;
        target.pushLayout = null;
        target.pushSwitch = null;
        target.recruit = null;
        target.about = null;
        target.voteUs = null;
        target.clearCache = null;
        target.checkUpdate = null;
        target.tvCheckUpdateNotice = null;
        target.check_update_new_indicator = null;
        target.tvCacheSize = null;
        target.logoutButton = null;
    }
}
