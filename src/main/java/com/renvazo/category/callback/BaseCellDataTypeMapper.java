/*
 * Maps an integer cell type to the Class used to parse a widget's "data" object, falling back to
 * BaseCellData for any type without an entry. The table is static, seeded here and extendable at
 * run time through put; WidgetJsonDeserializer uses the class it returns to replace the data
 * produced by the first parse of the widget.
 */
package com.renvazo.category.callback;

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

/**
 * 根据Cell类型转换为对应的Model对象的Class
 */
public class BaseCellDataTypeMapper {

    /**
     * The double-brace block seeds the table once per class load; several types share a class (5,
     * 7 and 13 all give SingleData), and 9 has no entry.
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
            put(14, SecKillData.class);
        }
    };

    /**
     * A second put for the same index replaces the earlier class.
     */
    public static void put(int idx, Class clazz){
        typeMaps.put(idx, clazz);
    }

    public static Class getRealType(int idx){
        Class clazz = typeMaps.get(idx);
        // For example, getRealType(9) finds nothing and returns BaseCellData.class.
        if(clazz == null){
            return BaseCellData.class;
        }else{
            return clazz;
        }
    }
}
