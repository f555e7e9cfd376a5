/*
 * Binds the popup's fields to views in its inflated layout and clears them again. bind looks up
 * each required view by id in source through the Finder. Where the field has a narrower type it
 * casts the view, then stores it on target. Three views also get debouncing click listeners that
 * call back into target: the dimmed background, the submit button and the back layout. unbind sets
 * to null every field that bind filled and leaves the listeners on the views.
 */
package cn.cyrilin.order.widgets;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

/**
 * T is bounded to ArtisanCommentPop so the binder can write the popup's package-private fields
 * directly, which only works while both classes share this package.
 */
public class ArtisanCommentPop$$ViewBinder<T extends ArtisanCommentPop> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the popup's inflated content view. findRequiredView rejects an id that is absent
   * from it, and the quoted description names the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_guide_viewstub, "field 'commentGuideView'");
    // castView converts the found view to the field's declared type, here a ViewStub, and reports
    // the id and description if the view is of another class.
    target.commentGuideView = finder.castView(view, R.id.comment_guide_viewstub, "field 'commentGuideView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.back_text, "field 'backText'");
    target.backText = finder.castView(view, R.id.back_text, "field 'backText'");
    // A single lookup serves both the bgView field and the onClickBackground handler, so the
    // description names both.
    view = finder.findRequiredView(source, R.id.comment_bg, "field 'bgView' and method 'onClickBackground'");
    // bgView is declared as a plain View, so it is stored without a cast; headShadow and fillView
    // below are handled the same way.
    target.bgView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is final so the anonymous listener can reach it; in the popup, onClickBackground
        // just calls back().
        target.onClickBackground();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_scroll_layout, "field 'scrollViewLayout'");
    target.scrollViewLayout = finder.castView(view, R.id.comment_scroll_layout, "field 'scrollViewLayout'");
    view = finder.findRequiredView(source, R.id.comment_scroll, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.comment_scroll, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.comment_content_layout, "field 'lContent'");
    target.lContent = finder.castView(view, R.id.comment_content_layout, "field 'lContent'");
    view = finder.findRequiredView(source, R.id.comment_artisan_head_layout, "field 'lHead'");
    target.lHead = finder.castView(view, R.id.comment_artisan_head_layout, "field 'lHead'");
    view = finder.findRequiredView(source, R.id.comment_artisan_head_img, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.comment_artisan_head_img, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.comment_artisan_head_shadow, "field 'headShadow'");
    target.headShadow = view;
    view = finder.findRequiredView(source, R.id.comment_artisan_name_tv, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.comment_artisan_name_tv, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.comment_artisan_star_level, "field 'starLevelGif'");
    target.starLevelGif = finder.castView(view, R.id.comment_artisan_star_level, "field 'starLevelGif'");
    view = finder.findRequiredView(source, R.id.comment_artisan_star_level_name, "field 'starLevelGifName'");
    target.starLevelGifName = finder.castView(view, R.id.comment_artisan_star_level_name, "field 'starLevelGifName'");
    view = finder.findRequiredView(source, R.id.comment_artisan_intro_layout, "field 'lIntro'");
    target.lIntro = finder.castView(view, R.id.comment_artisan_intro_layout, "field 'lIntro'");
    view = finder.findRequiredView(source, R.id.comment_artisan_intro1, "field 'tvIntro1'");
    target.tvIntro1 = finder.castView(view, R.id.comment_artisan_intro1, "field 'tvIntro1'");
    view = finder.findRequiredView(source, R.id.comment_artisan_intro2, "field 'tvIntro2'");
    target.tvIntro2 = finder.castView(view, R.id.comment_artisan_intro2, "field 'tvIntro2'");
    view = finder.findRequiredView(source, R.id.comment_gradebtns, "field 'gradeButtonsView'");
    target.gradeButtonsView = finder.castView(view, R.id.comment_gradebtns, "field 'gradeButtonsView'");
    view = finder.findRequiredView(source, R.id.comment_expand_layout, "field 'lExpand'");
    target.lExpand = finder.castView(view, R.id.comment_expand_layout, "field 'lExpand'");
    view = finder.findRequiredView(source, R.id.comment_expand_line, "field 'gradeButtonsLineView'");
    target.gradeButtonsLineView = finder.castView(view, R.id.comment_expand_line, "field 'gradeButtonsLineView'");
    view = finder.findRequiredView(source, R.id.comment_tags_recycler, "field 'tagsGrid'");
    target.tagsGrid = finder.castView(view, R.id.comment_tags_recycler, "field 'tagsGrid'");
    view = finder.findRequiredView(source, R.id.comment_article, "field 'etArticle'");
    target.etArticle = finder.castView(view, R.id.comment_article, "field 'etArticle'");
    view = finder.findRequiredView(source, R.id.comment_article_tip, "field 'tvArticleTip'");
    target.tvArticleTip = finder.castView(view, R.id.comment_article_tip, "field 'tvArticleTip'");
    view = finder.findRequiredView(source, R.id.comment_photoChooseGroup, "field 'photoChooseGroup'");
    target.photoChooseGroup = finder.castView(view, R.id.comment_photoChooseGroup, "field 'photoChooseGroup'");
    view = finder.findRequiredView(source, R.id.comment_anoumous_check, "field 'anonymousCheck'");
    target.anonymousCheck = finder.castView(view, R.id.comment_anoumous_check, "field 'anonymousCheck'");
    // As with the background, one lookup both fills btnSubmit and hooks the submit handler.
    view = finder.findRequiredView(source, R.id.comment_submit_btn, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = finder.castView(view, R.id.comment_submit_btn, "field 'btnSubmit'");
    // The listener is attached to the found view, which is the same object now held in btnSubmit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_fill_view, "field 'fillView'");
    target.fillView = view;
    // commentAppendView is the stub the popup inflates only for an append comment; it is bound
    // here before anything inflates it.
    view = finder.findRequiredView(source, R.id.comment_append_viewstub, "field 'commentAppendView'");
    target.commentAppendView = finder.castView(view, R.id.comment_append_viewstub, "field 'commentAppendView'");
    // backlayout has no field; it is looked up only to attach the back() click, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.backlayout, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Drops each view reference held by the popup; the listeners set in bind stay on the views and
   * still reference target.
   */
  @Override public void unbind(T target) {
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
    target.commentAppendView = null;
  }
}
