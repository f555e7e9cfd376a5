/*
 * Binds an UpgradeLevelDialog to its views. bind finds each required view in source by id and
 * casts it into the matching package-private field of the target. It gives the close and upgrade
 * views debounced click listeners that call close() and goLevels(). unbind nulls the same eight
 * fields, so it belongs after bind.
 */
package cn.cyrilin.my.widgets;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class UpgradeLevelDialog$$ViewBinder<T extends UpgradeLevelDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with this description if the layout lacks the id, so every id
        // bound here must exist in the dialog's layout.
        view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
        target.close = finder.castView(view, R.id.close, "field 'close'");
        // The debounced listener drops a second click that arrives before the first has been
        // handled, so a rapid double tap does not run close() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_level, "field 'ivLevel'");
        target.ivLevel = finder.castView(view, R.id.iv_level, "field 'ivLevel'");
        view = finder.findRequiredView(source, R.id.tv_upgrade_title, "field 'tvUpgradeTitle'");
        target.tvUpgradeTitle = finder.castView(view, R.id.tv_upgrade_title, "field 'tvUpgradeTitle'");
        view = finder.findRequiredView(source, R.id.msm_bean_amount, "field 'msmBeanAmount'");
        target.msmBeanAmount = finder.castView(view, R.id.msm_bean_amount, "field 'msmBeanAmount'");
        view = finder.findRequiredView(source, R.id.sv_shared, "field 'svShared'");
        target.svShared = finder.castView(view, R.id.sv_shared, "field 'svShared'");
        view = finder.findRequiredView(source, R.id.tv_btn_upgrade, "field 'tvBtnUpgrade' and method 'goLevels'");
        target.tvBtnUpgrade = finder.castView(view, R.id.tv_btn_upgrade, "field 'tvBtnUpgrade'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goLevels();
            }
        });
        view = finder.findRequiredView(source, R.id.ly_content, "field 'lyContent'");
        target.lyContent = finder.castView(view, R.id.ly_content, "field 'lyContent'");
        view = finder.findRequiredView(source, R.id.iv_upgrade, "field 'ivUpgrade'");
        target.ivUpgrade = finder.castView(view, R.id.iv_upgrade, "field 'ivUpgrade'");
    }

    @Override
    public void unbind(T target) {
        // Listeners set in bind stay attached to the views; only the field references are cleared
        // here.
        target.close = null;
        target.ivLevel = null;
        target.tvUpgradeTitle = null;
        target.msmBeanAmount = null;
        target.svShared = null;
        target.tvBtnUpgrade = null;
        target.lyContent = null;
        target.ivUpgrade = null;
    }
}
