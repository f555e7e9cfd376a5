/*
 * Copies the tag row's layout, text and image views into a TagsAdapter.TagsViewHolder by resource
 * id, and unbind clears them. findRequiredView fails when an id is missing from source, and
 * castView fails when a view is not of the field's type.
 */
package cn.cyrilin.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class TagsAdapter$TagsViewHolder$$ViewBinder<T extends TagsAdapter.TagsViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tags_item_layout, "field 'layout'");
        target.layout = finder.castView(view, R.id.tags_item_layout, "field 'layout'");
        view = finder.findRequiredView(source, R.id.tags_item_content, "field 'tv'");
        target.tv = finder.castView(view, R.id.tags_item_content, "field 'tv'");
        view = finder.findRequiredView(source, R.id.tags_item_image, "field 'iv'");
        target.iv = finder.castView(view, R.id.tags_item_image, "field 'iv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the three fields releases the holder's references to the row's views.
        target.layout = null;
        target.tv = null;
        target.iv = null;
    }
}
