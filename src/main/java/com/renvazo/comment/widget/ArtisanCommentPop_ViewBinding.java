/*
 * Connects an ArtisanCommentPop to the views of its inflated layout. The constructor finds each
 * view by id under source, stores it in the matching field of target, and attaches debounced click
 * listeners that call onClickBackground, submit and back. unbind reverses this by nulling every
 * field and detaching the three listeners, and it may run only once.
 */
package com.renvazo.comment.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.CircleImageView;
import cn.cyrilin.base.widget.PhotoChooseGroup;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.renvazo.comment.R;

public class ArtisanCommentPop_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the binding as released.
     */
    private ArtisanCommentPop target;

    /**
     * The three views that carry click listeners are kept here so that unbind can detach those
     * listeners.
     */
    private View view2131624277;
    private View view2131624302;
    private View view2131624382;

    @UiThread
    public ArtisanCommentPop_ViewBinding(final ArtisanCommentPop target, View source) {
        this.target = target;

        View view;
        // ViewStubs are bound before they are inflated; inflating one replaces it in its parent,
        // but these fields keep pointing at the stub objects.
        target.commentGuideView = Utils.findRequiredViewAsType(source, R.id.comment_guide_viewstub, "field 'commentGuideView'", ViewStub.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
        target.backText = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'backText'", TextView.class);
        // The description names both the field and the handler, so an error about a missing view
        // also reports what depends on it.
        view = Utils.findRequiredView(source, R.id.comment_bg, "field 'bgView' and method 'onClickBackground'");
        target.bgView = view;
        view2131624277 = view;
        // A DebouncingOnClickListener ignores further debounced clicks until the main thread
        // re-enables them, so a rapid double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBackground();
            }
        });
        target.scrollViewLayout = Utils.findRequiredViewAsType(source, R.id.comment_scroll_layout, "field 'scrollViewLayout'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.comment_scroll, "field 'scrollView'", ScrollView.class);
        target.lContent = Utils.findRequiredViewAsType(source, R.id.comment_content_layout, "field 'lContent'", LinearLayout.class);
        target.lHead = Utils.findRequiredViewAsType(source, R.id.comment_artisan_head_layout, "field 'lHead'", LinearLayout.class);
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.comment_artisan_head_img, "field 'imgHead'", CircleImageView.class);
        // headShadow is bound as a plain View, so no type check applies to it.
        target.headShadow = Utils.findRequiredView(source, R.id.comment_artisan_head_shadow, "field 'headShadow'");
        target.ivArtisanCert = Utils.findRequiredViewAsType(source, R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.comment_artisan_name_tv, "field 'tvName'", TextView.class);
        target.starLevelGif = Utils.findRequiredViewAsType(source, R.id.comment_artisan_star_level, "field 'starLevelGif'", StarLevelGifView.class);
        target.starLevelGifName = Utils.findRequiredViewAsType(source, R.id.comment_artisan_star_level_name, "field 'starLevelGifName'", TextView.class);
        target.lIntro = Utils.findRequiredViewAsType(source, R.id.comment_artisan_intro_layout, "field 'lIntro'", LinearLayout.class);
        target.tvIntro1 = Utils.findRequiredViewAsType(source, R.id.comment_artisan_intro1, "field 'tvIntro1'", TextView.class);
        target.tvIntro2 = Utils.findRequiredViewAsType(source, R.id.comment_artisan_intro2, "field 'tvIntro2'", TextView.class);
        target.gradeButtonsView = Utils.findRequiredViewAsType(source, R.id.comment_gradebtns, "field 'gradeButtonsView'", GradeButtonsView.class);
        target.lExpand = Utils.findRequiredViewAsType(source, R.id.comment_expand_layout, "field 'lExpand'", LinearLayout.class);
        target.gradeButtonsLineView = Utils.findRequiredViewAsType(source, R.id.comment_expand_line, "field 'gradeButtonsLineView'", GradeButtonsLineView.class);
        target.tagsGrid = Utils.findRequiredViewAsType(source, R.id.comment_tags_recycler, "field 'tagsGrid'", RecyclerView.class);
        target.etArticle = Utils.findRequiredViewAsType(source, R.id.comment_article, "field 'etArticle'", EditText.class);
        target.tvArticleTip = Utils.findRequiredViewAsType(source, R.id.comment_article_tip, "field 'tvArticleTip'", TextView.class);
        target.photoChooseGroup = Utils.findRequiredViewAsType(source, R.id.comment_photoChooseGroup, "field 'photoChooseGroup'", PhotoChooseGroup.class);
        target.anonymousCheck = Utils.findRequiredViewAsType(source, R.id.comment_anoumous_check, "field 'anonymousCheck'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.comment_submit_btn, "field 'btnSubmit' and method 'submit'");
        // castView checks the view already found against Button; a mismatch throws here.
        target.btnSubmit = Utils.castView(view, R.id.comment_submit_btn, "field 'btnSubmit'", Button.class);
        view2131624302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        target.fillView = Utils.findRequiredView(source, R.id.comment_fill_view, "field 'fillView'");
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.commentAppendView = Utils.findRequiredViewAsType(source, R.id.comment_append_viewstub, "field 'commentAppendView'", ViewStub.class);
        // backlayout has no field; it is looked up only to receive the back click.
        view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
        view2131624382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArtisanCommentPop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means the guard above rejects every later call.
        this.target = null;

        target.commentGuideView = null;
        target.title = null;
        target.back = null;
        target.backText = null;
        target.bgView = null;
        target.scrollViewLayout = null;
        target.scrollView = null;
        target.lContent = null;
        target.lHead = null;
        target.imgHead = null;
        target.headShadow = null;
        target.ivArtisanCert = null;
        target.tvName = null;
        target.starLevelGif = null;
        target.starLevelGifName = null;
        target.lIntro = null;
        target.tvIntro1 = null;
        target.tvIntro2 = null;
        target.gradeButtonsView = null;
        target.lExpand = null;
        target.gradeButtonsLineView = null;
        target.tagsGrid = null;
        target.etArticle = null;
        target.tvArticleTip = null;
        target.photoChooseGroup = null;
        target.anonymousCheck = null;
        target.btnSubmit = null;
        target.fillView = null;
        target.ivArrow = null;
        target.commentAppendView = null;

        // The anonymous listeners capture target, so detaching them stops these views from holding
        // on to the popup.
        view2131624277.setOnClickListener(null);
        view2131624277 = null;
        view2131624302.setOnClickListener(null);
        view2131624302 = null;
        view2131624382.setOnClickListener(null);
        view2131624382 = null;
    }
}
