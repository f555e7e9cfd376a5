/*
 * Contract a home cell view implements to receive cell data, the current spm, a title, a widget
 * and analytics values, and to return visibility data from checkCellVisible.
 */
package cn.cyrilin.views;

import android.os.Bundle;

import cn.cyrilin.stat.HomeEventParam;

import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.model.HomeWidgetBaseCellData;

import java.util.Map;

public interface IHomeDataCallback {

    void setData(HomeWidgetBaseCellData data, String currentSpm);

    void setData(BaseCellData cd);

    void setTitle(String title);

    String getTitle();

    HomeBiWidgetData checkCellVisible();

    void setBIData(HomeEventParam biData);


    void setWidget(Widget widget);

    void setBiPreMap(Map<String, String> biPreMap);

    Map<String, String> getBiPreMap();

    Bundle getBiPreBundle();

}
