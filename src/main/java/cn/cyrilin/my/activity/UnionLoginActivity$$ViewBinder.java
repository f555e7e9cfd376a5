/*
 * Binds the union-login screen's views into the activity's fields and wires its two buttons. bind
 * looks up each view by resource id through the finder, casts it into the matching target field,
 * and attaches click listeners that forward to quickRegister and unionAccount on the activity.
 * unbind clears the same eight fields after the base class clears its own. bind has to run after
 * the layout is set so the ids resolve; each message string names the field (and method) reported
 * when a required view is missing or of the wrong type.
 */
package cn.cyrilin.my.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

public class UnionLoginActivity$$ViewBinder<T extends UnionLoginActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Inherited bindings are set first, so base-class fields are ready before this screen's
        // own views are bound.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");

        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");

        view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
        target.actionBar = finder.castView(view, R.id.action_bar, "field 'actionBar'");

        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");

        view = finder.findRequiredView(source, R.id.tv_user_source, "field 'tvUserSource'");
        target.tvUserSource = finder.castView(view, R.id.tv_user_source, "field 'tvUserSource'");

        view = finder.findRequiredView(source, R.id.tv_user_nickname, "field 'tvUserNickname'");
        target.tvUserNickname = finder.castView(view, R.id.tv_user_nickname, "field 'tvUserNickname'");

        // The same view serves both as a field and as the click source, so one lookup feeds the
        // cast below and the listener.
        view = finder.findRequiredView(source, R.id.tv_btn_quick_register, "field 'tvBtnQuickRegister' and method 'quickRegister'");
        target.tvBtnQuickRegister = finder.castView(view, R.id.tv_btn_quick_register, "field 'tvBtnQuickRegister'");
        // The debouncing listener ignores taps that arrive while an earlier click is still being
        // dispatched, so a double tap calls quickRegister once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quickRegister();
            }
        });

        view = finder.findRequiredView(source, R.id.tv_btn_union_account, "field 'tvBtnUnionAccount' and method 'unionAccount'");
        target.tvBtnUnionAccount = finder.castView(view, R.id.tv_btn_union_account, "field 'tvBtnUnionAccount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.unionAccount();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Base fields are cleared first; then every field assigned in bind is nulled so the
        // activity keeps no view references, while the click listeners stay on the views
        // themselves.
        super.unbind(target);

        target.title = null;
        target.back = null;
        target.actionBar = null;
        target.ivAvatar = null;
        target.tvUserSource = null;
        target.tvUserNickname = null;
        target.tvBtnQuickRegister = null;
        target.tvBtnUnionAccount = null;
    }
}
