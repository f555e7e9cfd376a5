/*
 * Binds the header-tag holder's lyTags and lyContent fields to the views with ids ly_tags and
 * ly_content, and clears both on unbind. Each field is found by id in the source view, cast to its
 * declared type, then assigned.
 */
package cn.cyrilin.order.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class CommentsAdapter$CommentHeaderTagViewHolder$$ViewBinder<T extends CommentsAdapter.CommentHeaderTagViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ly_tags, "field 'lyTags'");
        target.lyTags = finder.castView(view, R.id.ly_tags, "field 'lyTags'");
        view = finder.findRequiredView(source, R.id.ly_content, "field 'lyContent'");
        target.lyContent = finder.castView(view, R.id.ly_content, "field 'lyContent'");
    }

    @Override public void unbind(T target) {
        target.lyTags = null;
        target.lyContent = null;
    }
}
