/*
 * Looks up the title text view and the pull-to-refresh message list in the source by id and stores
 * them on the activity's bound fields, after the base binder has bound its own fields.
 * findRequiredView fails at bind time if an id is missing. unbind clears both fields again.
 */
package cn.cyrilin;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MessageListActivity$$ViewBinder<T extends MessageListActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.lvmessage, "field 'listview'");
        target.listview = (PullToRefreshListView) finder.castView(view, R.id.lvmessage, "field 'listview'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.title = null;
        target.listview = null;
    }
}
