/*
 * Binds the additional-review layout's views into an AdditionalReviewActivity's fields, after the
 * base binder has bound its own. Taps on the submit button go to submitAppendComment through a
 * debouncing listener. bind must run after the content view is set, and unbind clears the same
 * fields.
 */
package cn.cyrilin.order.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;
import cn.cyrilin.base.widget.PhotoChooseGroup;

public class AdditionalReviewActivity$$ViewBinder<T extends AdditionalReviewActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first, so fields declared on the base activity are filled before
        // this class's own.
        super.bind(finder, target, source);
        // findRequiredView throws if the id is absent, and castView throws if the view is not the
        // field's type, so a layout that drops or retypes any of these views fails at bind time
        // rather than leaving a null field.
        target.title = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.ivProduct = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_product, "field 'ivProduct'"), R.id.iv_product, "field 'ivProduct'");
        target.tvProductName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'"), R.id.tv_product_name, "field 'tvProductName'");
        target.tvCommentLevel = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_comment_level, "field 'tvCommentLevel'"), R.id.tv_comment_level, "field 'tvCommentLevel'");
        target.tvComment = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'"), R.id.tv_comment, "field 'tvComment'");
        target.tvCommentTime = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_comment_time, "field 'tvCommentTime'"), R.id.tv_comment_time, "field 'tvCommentTime'");
        target.tvArtisanReply = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_artisan_reply, "field 'tvArtisanReply'"), R.id.tv_artisan_reply, "field 'tvArtisanReply'");
        target.tvAppendCommentLabel = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_append_comment_label, "field 'tvAppendCommentLabel'"), R.id.tv_append_comment_label, "field 'tvAppendCommentLabel'");
        target.etComments = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_comments, "field 'etComments'"), R.id.et_comments, "field 'etComments'");
        target.photoChooseGroup = (PhotoChooseGroup)finder.castView((View)finder.findRequiredView(source, R.id.photoChooseGroup, "field 'photoChooseGroup'"), R.id.photoChooseGroup, "field 'photoChooseGroup'");
        // rootView is declared as a plain View, so no cast is needed.
        target.rootView = (View)finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.scContent = (ScrollView)finder.castView((View)finder.findRequiredView(source, R.id.sc_content, "field 'scContent'"), R.id.sc_content, "field 'scContent'");
        // The button is not kept in a field; it is looked up only to attach the listener.
        View view = (View)finder.findRequiredView(source, R.id.tv_submit_append_comment, "method 'submitAppendComment'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, which limits repeated submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.submitAppendComment();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Every field set in bind is cleared after the base class clears its own, so the activity
        // no longer holds the layout's views.
        target.title = null;
        target.ivProduct = null;
        target.tvProductName = null;
        target.tvCommentLevel = null;
        target.tvComment = null;
        target.tvCommentTime = null;
        target.tvArtisanReply = null;
        target.tvAppendCommentLabel = null;
        target.etComments = null;
        target.photoChooseGroup = null;
        target.rootView = null;
        target.scContent = null;
    }
}
