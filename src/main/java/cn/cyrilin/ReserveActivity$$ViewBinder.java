/*
 * Looks up the contacts, time and address rows, the name, phone, time and address text views, and
 * the reserve button in the source by id, and stores them on ReserveActivity's bound fields after
 * the base binder has bound its own fields. Each lookup uses findRequiredView, so a missing id
 * fails at bind time, and castView checks each view against its field type. unbind lets the base
 * class clear its fields first, then sets all eight of these fields to null.
 */
package cn.cyrilin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ReserveActivity$$ViewBinder<T extends ReserveActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.layoutContacts, "field 'layoutContacts'");
        target.layoutContacts = (LinearLayout) finder.castView(view, R.id.layoutContacts, "field 'layoutContacts'");
        view = (View) finder.findRequiredView(source, R.id.layoutTime, "field 'layoutTime'");
        target.layoutTime = (LinearLayout) finder.castView(view, R.id.layoutTime, "field 'layoutTime'");
        view = (View) finder.findRequiredView(source, R.id.layoutAddress, "field 'layoutAddress'");
        target.layoutAddress = (LinearLayout) finder.castView(view, R.id.layoutAddress, "field 'layoutAddress'");
        view = (View) finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
        target.txtName = (TextView) finder.castView(view, R.id.txtName, "field 'txtName'");
        view = (View) finder.findRequiredView(source, R.id.txtPhone, "field 'txtPhone'");
        target.txtPhone = (TextView) finder.castView(view, R.id.txtPhone, "field 'txtPhone'");
        view = (View) finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
        target.txtTime = (TextView) finder.castView(view, R.id.txtTime, "field 'txtTime'");
        view = (View) finder.findRequiredView(source, R.id.txtAddress, "field 'txtAddress'");
        target.txtAddress = (TextView) finder.castView(view, R.id.txtAddress, "field 'txtAddress'");
        // The reserve button is bound as a TextView, so the layout may use any TextView subclass
        // for it.
        view = (View) finder.findRequiredView(source, R.id.btnReserve, "field 'btnReserve'");
        target.btnReserve = (TextView) finder.castView(view, R.id.btnReserve, "field 'btnReserve'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.layoutContacts = null;
        target.layoutTime = null;
        target.layoutAddress = null;
        target.txtName = null;
        target.txtPhone = null;
        target.txtTime = null;
        target.txtAddress = null;
        target.btnReserve = null;
    }
}
