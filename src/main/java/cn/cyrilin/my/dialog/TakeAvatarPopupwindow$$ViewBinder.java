/*
 * Binds the three text rows of the avatar popup to views in a source layout and clears them on
 * unbind. bind looks up each id in the source and casts the found view into the field of the same
 * name; unbind nulls those same three fields.
 */
package cn.cyrilin.my.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class TakeAvatarPopupwindow$$ViewBinder<T extends TakeAvatarPopupwindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a layout missing
    // any of these three ids cannot be bound.
    view = finder.findRequiredView(source, R.id.cameral, "field 'cameral'");
    target.cameral = finder.castView(view, R.id.cameral, "field 'cameral'");
    view = finder.findRequiredView(source, R.id.album, "field 'album'");
    target.album = finder.castView(view, R.id.album, "field 'album'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
  }

  @Override public void unbind(T target) {
    target.cameral = null;
    target.album = null;
    target.cancel = null;
  }
}
