/*
 * Builds statistics parameters for home widgets and their contents: a root per widget holds the
 * page code, the widget id and the event id for its type, and each content item then gets its own
 * copy of that root with content type, id and position.
 */
package cn.cyrilin.stat;

import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.SingleContent;

import java.util.List;

public class HomeEventParam {
    // 所在页面code
    public String page_id;

    public String positionId;

    public String contentType;

    public String contentId;

    public String widgetId;

    public String eventId;

    public static HomeEventParam create(Widget widget, String pageCode) {
        HomeEventParam hEvent = new HomeEventParam();
        hEvent.page_id = pageCode;
        // Concatenation turns the widget id into a string; eventId stays null for a widget type
        // the mapper does not know.
        hEvent.widgetId = "" + widget.getWidgetId();
        hEvent.eventId = WidgetTypeEventIDMapper.getEventID(widget.getType());
        return hEvent;
    }

    public static HomeEventParam create(BaseCellData cellData, HomeEventParam rootParam) {
        // Unlike the SingleContent overload, this writes into and returns the root it receives, so
        // the root itself now holds this cell's content and position "-1".
        rootParam.contentType = cellData.contentType;
        rootParam.contentId = cellData.contentId;
        rootParam.positionId = "-1";
        return rootParam;
    }

    public static HomeEventParam create(SingleContent content, HomeEventParam rootParam) {
        HomeEventParam hep = copy(rootParam);
        hep.contentType = content.contentType;
        hep.contentId = content.contentId;
        return hep;
    }

    public static void batchUpdateBIData(List<? extends SingleContent> data, HomeEventParam rootBIParam) {
        if (data != null) {
            int index = 0;
            for (SingleContent sc : data) {
                sc.biEventParam = HomeEventParam.create(sc, rootBIParam);
                // Position is the zero-based list index, set on each item's own copy; for example,
                // the third item gets "2".
                sc.biEventParam.positionId = "" + (index++);
            }
        }
    }

    public static HomeEventParam copy(HomeEventParam eventParam) {
        HomeEventParam copy = new HomeEventParam();
        if (eventParam == null) {
            return copy;
        }
        copy.page_id = copy(eventParam.page_id);
        copy.contentType = copy(eventParam.contentType);
        copy.contentId = copy(eventParam.contentId);
        copy.widgetId = copy(eventParam.widgetId);
        copy.positionId = copy(eventParam.positionId);
        copy.eventId = copy(eventParam.eventId);
        return copy;
    }

    private static String copy(String str) {
        return str == null ? null :"" + str;
    }
}
