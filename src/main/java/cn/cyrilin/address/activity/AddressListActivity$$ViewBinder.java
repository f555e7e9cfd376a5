/*
 * Binds the activity's tvLocation and listView fields to the views with ids tvlocation and list,
 * and sets both back to null in unbind; findRequiredView fails if either view is missing from the
 * layout.
 */
package cn.cyrilin.address.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

import com.roamer.slidelistview.SlideListView;

public class AddressListActivity$$ViewBinder<T extends cn.cyrilin.address.activity.AddressListActivity>
        extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base binder runs first, so the base activity's fields are bound before these two.
        super.bind(finder, target, source);
        View view;

        view = finder.findRequiredView(source, R.id.tvlocation, "field 'tvLocation'");
        target.tvLocation = (TextView) finder.castView(view, R.id.tvlocation, "field 'tvLocation'");
        view = finder.findRequiredView(source, R.id.list, "field 'listView'");
        target.listView = (SlideListView) finder.castView(view, R.id.list, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        // The base fields are cleared first, then this class's two views.
        super.unbind(target);

        target.tvLocation = null;
        target.listView = null;
    }
}
