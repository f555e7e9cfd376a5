/*
 * Batch response whose data is the widget list, each entry decoded by type code.
 */
package cn.cyrilin.home.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.widget.Widget;

import java.util.List;

public class BatchWidgetResponse extends BaseResponseV3 {

    public List<Widget> data;

}
