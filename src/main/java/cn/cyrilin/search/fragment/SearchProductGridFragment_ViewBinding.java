/*
 * Extends the base search binding with a view-switch icon field and a click listener on
 * layout_radio_view_switch that calls switchViewLayout. Construction binds the base views first.
 * unbind clears this class's field and listener, then hands off to the base.
 */
package cn.cyrilin.search.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.R;

public class SearchProductGridFragment_ViewBinding extends BaseSearchFragment_ViewBinding {
    private SearchProductGridFragment target;

    /**
     * Held only so the listener can be detached; the fragment gets no field for this view.
     */
    private View switchViewLayoutView;

    @UiThread
    public SearchProductGridFragment_ViewBinding(final SearchProductGridFragment target, View source) {
        super(target, source);

        this.target = target;

        target.radioViewSwitch = Utils.findRequiredViewAsType(source, R.id.radio_view_switch, "field 'radioViewSwitch'", ImageView.class);

        View view;
        // The description names only the method, because the view is used for the click and is not
        // stored on the fragment.
        view = Utils.findRequiredView(source, R.id.layout_radio_view_switch, "method 'switchViewLayout'");
        switchViewLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchViewLayout();
            }
        });
    }

    @Override
    public void unbind() {
        SearchProductGridFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioViewSwitch = null;

        // Detaching releases the listener's captured fragment before super.unbind clears the base
        // bindings.
        switchViewLayoutView.setOnClickListener(null);
        switchViewLayoutView = null;

        super.unbind();
    }
}
