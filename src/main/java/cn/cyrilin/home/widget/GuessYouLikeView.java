/*
 * Shows a guess-you-like list as a vertical column of rows with two product cells per row, and
 * shows a fallback image when there is nothing to list. setDatas builds the rows and keeps every
 * cell it creates in thwartCellViews. onScreen records whether the view is visible and forwards
 * that flag to those cells, while cells built when the view is already visible are told at
 * creation. The HomeEventParam is passed to the BI helper with each list and can be replaced
 * through setBIData.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.home.model.IHomeDataCallback;
import cn.cyrilin.home.model.ILifeCycle;
import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.view.home.ThwartCellView;

import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.ThwartContent;

import java.util.ArrayList;
import java.util.List;

public class GuessYouLikeView extends LinearLayout implements IHomeDataCallback, ILifeCycle {

  @Bind(R.id.ly_header) View lyHeader;
  @Bind(R.id.ly_content) LinearLayout lyContent;
  @Bind(R.id.image) ImageView image;

  /**
   * Holds every cell added by setDatas, in creation order, so that onScreen can reach them later.
   */
  private List<ThwartCellView> thwartCellViews = new ArrayList<>();
  private HomeEventParam homeEventParam;

  public GuessYouLikeView(Context context) {
    this(context, null);
  }

  public GuessYouLikeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GuessYouLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.view_home_guess_you_like, this, true);
    ButterKnife.bind(this);
    setOrientation(LinearLayout.VERTICAL);
    homeEventParam = new HomeEventParam();
    // Sets the default event id for the BI param; a later setBIData call replaces the whole param
    // object.
    homeEventParam.eventId = "200234";
  }

  // no use
  @Override
  public void setData(BaseCellData data) {

  }

  /**
   * Builds rows by stepping two items at a time. With 5 items, i takes 0, 2 and 4, giving three
   * rows; the last row holds only a left cell and the spacer, because 5 is past the last index, 4.
   */
  public void setDatas(List<ThwartContent> datas) {
    if (datas != null && datas.size() > 0) {
      if (lyContent.getVisibility() != VISIBLE) {
        lyContent.setVisibility(VISIBLE);
      }
      if (lyHeader.getVisibility() != VISIBLE) {
        lyHeader.setVisibility(VISIBLE);
      }
      image.setVisibility(GONE);

      LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      lp.leftMargin = DeviceUtil.dp2px(getContext(), 1);
      lp.rightMargin = DeviceUtil.dp2px(getContext(), 1);
      lp.topMargin = DeviceUtil.dp2px(getContext(), 5);

      // Hands the whole list and the current event param to the BI helper before any cell is
      // built.
      HomeEventParam.batchUpdateBIData(datas, homeEventParam);
      // A zero width with weight 1, against the row's weight sum of 2, splits the row width evenly
      // between the two cells.
      LayoutParams lpItem = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
      lpItem.weight = 1;

      for (int i = 0; i < datas.size(); i += 2) {
        LinearLayout ly = new LinearLayout(getContext());
        ly.setWeightSum(2);
        ly.setOrientation(LinearLayout.HORIZONTAL);
        ThwartCellView leftCell = new ThwartCellView(getContext(), 2);
        leftCell.setBackgroundResource(R.color.white);
        ThwartContent leftItem = datas.get(i);
        leftCell.setLayoutParams(lpItem);
        leftCell.setData(leftItem);
        ly.addView(leftCell);

        thwartCellViews.add(leftCell);
        // A cell made while the view is already on screen would otherwise miss the earlier
        // onScreen call, because showSubView reaches only the cells that existed at that time.
        if (visiable) {
          leftCell.onScreen(true);
        }

        // A transparent 4 dp spacer separates the left cell from the right one.
        View view = new View(getContext());
        LayoutParams lpView = new LayoutParams(Utils.dip2px(getContext(), 4), LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lpView);
        view.setBackgroundColor(Color.TRANSPARENT);
        ly.addView(view);

        if (i + 1 <= datas.size() - 1) {
          ThwartCellView rightCell = new ThwartCellView(getContext(), 2);
          rightCell.setBackgroundResource(R.color.white);
          ThwartContent rightItem = datas.get(i + 1);
          rightCell.setData(rightItem);
          ly.addView(rightCell, lpItem);
          thwartCellViews.add(rightCell);

          if (visiable) {
            rightCell.onScreen(true);
          }
        }

        lyContent.addView(ly, lp);
      }
      lyContent.invalidate();
    } else {
      // Null or empty input hides the header and the list and shows the image in their place.
      lyHeader.setVisibility(GONE);
      lyContent.setVisibility(GONE);
      image.setVisibility(VISIBLE);
    }
  }

  @Override
  public void setTitle(String title) {

  }

  @Override
  public void loadPreview(Widget w, int pageId) {

  }

  @Override
  public void setBIData(HomeEventParam homeEventParam) {
    this.homeEventParam = homeEventParam;
  }

  @Override
  public void onDestroy() {

  }

  @Override
  public void onResume() {

  }

  @Override
  public void onPause() {

  }

  private boolean visiable;

  public void onScreen(boolean viewVisible) {
    visiable = viewVisible;
    showSubView(visiable);
  }

  private void showSubView(boolean visiable) {
    if (thwartCellViews != null && thwartCellViews.size() > 0) {
      for (ThwartCellView cellView : thwartCellViews) {
        try {
          // Each call is guarded on its own, so an exception from one cell does not stop the
          // remaining cells from being updated.
          cellView.onScreen(visiable);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
