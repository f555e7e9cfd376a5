package cn.cyrilin.home.model;

import cn.cyrilin.stat.HomeEventParam;

import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;

/**
 * Contract for home widgets that receive cell data, a title, preview loading and BI event
 * parameters from the page.
 */
public interface IHomeDataCallback {

  void setData(BaseCellData data);

  void setTitle(String title);

  void loadPreview(Widget w, int current);

  void setBIData(HomeEventParam homeEventParam);
}
