/*
 * Renders one horizontal row of small labels from two lists, user-level tags first and then
 * artisan tags. Both fill methods stop once the row holds three children. fillData hides the row
 * when both lists are empty; otherwise it clears the old children before refilling, so a repeat
 * call replaces the row instead of appending to it. For example, user-level types nucleic, vaccine
 * and goodRecommend plus one artisan label containing "证书" show vaccine, goodRecommend and the
 * "证书" tag. nucleic is dropped because vaccine is present.
 */
package com.renvazo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.search.model.ArtisanTagInfo;
import com.renvazo.base.search.model.ImageTagEntity;
import com.renvazo.commons.core.utils.UIUtils;

import java.util.List;

public class ArtisanTagListView extends LinearLayout {

  public ArtisanTagListView(Context context) {
    this(context, null);
  }

  public ArtisanTagListView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ArtisanTagListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
  }

  public void fillData(List<ImageTagEntity> userLevelTags, List<ArtisanTagInfo> artisanTags) {

    if (EmptyUtils.isEmpty(userLevelTags) && EmptyUtils.isEmpty(artisanTags)){
      setVisibility(GONE);
      return;
    }
    setVisibility(VISIBLE);

    // This runs only after the emptiness check, so an empty call leaves the previous children in
    // place while the row is hidden.
    removeAllViews();

    fillUserLevelTags(userLevelTags);
    fillTags(artisanTags);
  }

  private void fillTags(List<ArtisanTagInfo> tags) {
    if (tags == null){
      return;
    }
    // Only the first two artisan tags are considered. Fewer may show, because user-level tags
    // added earlier count toward the three-child cap.
    for (ArtisanTagInfo item : tags.subList(0, Math.min(2, tags.size()))) {
      if (getChildCount() >= 3) {
        break;
      }
      String tag = item.label;
      if (TextUtils.isEmpty(tag)){
        continue;
      }
      View tagView = null;
      // A label gets a view only if it contains one of these three substrings. They are checked in
      // this order, and the first match picks the color pair. Any other label is skipped.
      if (tag.contains("光顾")) {
        tagView = CommonViewHelper.createTagView(getContext(), tag, 0xFFF6EADC, 0xFF846745);
      } else if (tag.contains("进口")) {
        tagView = CommonViewHelper.createTagView(getContext(), tag, 0xFFF6F0D5, 0xFF998B5D);
      } else if (tag.contains("证书")) {
        tagView = CommonViewHelper.createTagView(getContext(), tag, 0xFFD9ECE4, 0xFF69918F);
      }
      if (tagView != null) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
            UIUtils.dp2px(16));
        layoutParams.setMargins(0, 0, Utils.dip2px(5), 0);
        addView(tagView, layoutParams);
      }
    }
  }

  /**
   * Expects a non-null list, which the caller guarantees. Null entries are skipped, and the match
   * on "vaccine" is case-sensitive.
   */
  private static boolean existVaccine(List<ImageTagEntity> tags) {
      for (ImageTagEntity tag : tags) {
        if (tag != null && "vaccine".equals(tag.getLevelType())) {
          return true;
        }
      }
    return false;
  }

  private void fillUserLevelTags(List<ImageTagEntity> tags) {
    if (tags == null){
      return;
    }
    for (ImageTagEntity item : tags) {
      if (item == null) {
        continue;
      }
      if (getChildCount() >= 3) {
        break;
      }
      String levelType = item.getLevelType();

      if ("nucleic".equalsIgnoreCase(levelType) || "vaccine".equalsIgnoreCase(levelType)) {
        // 已有疫苗标签时不再显示核酸标签
        if ("nucleic".equals(levelType) && existVaccine(tags)) {
          // This test is case-sensitive while the branch test above is not, so only a lower-case
          // "nucleic" entry is dropped.
          continue;
        }
        String tag;
        if ("nucleic".equalsIgnoreCase(levelType)) {
          tag = Utils.getCovid19PassText();
        } else {
          tag = Utils.getCovid19InjectText();
        }

        View tagView = CommonViewHelper.createCovid19Immunity(getContext(), tag);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
            UIUtils.dp2px(16));
        layoutParams.setMargins(0, 0, Utils.dip2px(5), 0);
        addView(tagView, layoutParams);

      } else if ("goodRecommend".equalsIgnoreCase(levelType) || "aromaticBeauty".equalsIgnoreCase(
          levelType)) {
        // Both types share one color pair and differ only in their fixed text. Level types that
        // match no branch add nothing.
        String tag = "好物推荐";
        if ("aromaticBeauty".equalsIgnoreCase(levelType)) {
          tag = "芳香美容";
        }
        View tagView = CommonViewHelper.createTagView(getContext(), tag,
            0xFFF6EADC, 0xFF846745);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
            UIUtils.dp2px(16));
        layoutParams.setMargins(0, 0, Utils.dip2px(5), 0);
        addView(tagView, layoutParams);
      }
    }
  }
}
