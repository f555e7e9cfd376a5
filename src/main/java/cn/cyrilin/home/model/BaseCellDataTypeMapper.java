/*
 * Maps a widget type code to the class its data object is decoded into, used by
 * WidgetJsonDeserializer for the data field. Lookups for codes with no entry, such as 9, return
 * BaseCellData.class. The codes must stay in step with BaseWidgetTypeMapper, which uses the same
 * numbers for the widget's generic type.
 */
package cn.cyrilin.home.model;

import android.util.SparseArray;

import com.renvazo.widget.data.model.AssembleData;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.CarouselData;
import com.renvazo.widget.data.model.CategoryDetailData;
import com.renvazo.widget.data.model.CompositionData;
import com.renvazo.widget.data.model.DailyExcellentShopData;
import com.renvazo.widget.data.model.HeadlineData;
import com.renvazo.widget.data.model.SecKillData;
import com.renvazo.widget.data.model.SingleData;
import com.renvazo.widget.data.model.ThemeActiveData;
import com.renvazo.widget.data.model.ThwartData;

public class BaseCellDataTypeMapper {

    /**
     * Several codes share a class: 5, 7 and 13 all map to SingleData, 6 and 8 to ThwartData, and 4
     * and 12 to DailyExcellentShopData.
     */
    static SparseArray<Class> typeMaps = new SparseArray<Class>() {
        {
            put(0, CarouselData.class);
            put(1, AssembleData.class);
            put(2, HeadlineData.class);
            put(3, CompositionData.class);
            put(4, DailyExcellentShopData.class);
            put(5, SingleData.class);
            put(6, ThwartData.class);
            put(7, SingleData.class);
            put(8, ThwartData.class);

            put(10, CategoryDetailData.class);
            put(11, ThemeActiveData.class);
            put(12, DailyExcellentShopData.class);
            put(13, SingleData.class);

            /**
             * 秒杀数据结构体
             */
            put(14, SecKillData.class);
        }
    };

    /**
     * Adds or replaces a mapping in the static table, so it changes lookups for every later parse.
     */
    static public void put(int typeCode, Class type) {
        typeMaps.put(typeCode, type);
    }

    static public Class getRealType(int type) {
        Class clz = typeMaps.get(type);
        if (clz == null) {
            clz = BaseCellData.class;
        }
        return clz;
    }

}
