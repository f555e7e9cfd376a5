package cn.cyrilin.home.model;

import cn.cyrilin.stat.HomeEventParam;

import com.renvazo.bi.home.BiHomeCellData;
import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;

import java.util.List;

/**
 * Contract for home widgets that receive cell data, a title, preview loading and BI event
 * parameters from the page.
 */
public interface IHomeDataCallback {

  void setData(BaseCellData data);

  void setTitle(String title);

  void loadPreview(Widget w, int current);

  void setBIData(HomeEventParam homeEventParam);

  /** The older widgets' title, widget and visible cells (for the BI exposure report); none by default. */
  default String getTitle() {
    return null;
  }

  default void setWidget(Widget widget) {
  }

  default List<BiHomeCellData> checkCellVisiable() {
    return null;
  }
}
