/*
 * Maps the integer "type" field of widget JSON to a full generic Type such as Widget<SecKillData>,
 * so Gson builds the widget with its data parameter already typed. Unknown types fall back to
 * Widget<BaseCellData>. The table is static, uses the same numbering as BaseCellDataTypeMapper and
 * can be extended with put.
 */
package com.renvazo.category.callback;

import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.renvazo.widget.Widget;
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

import java.lang.reflect.Type;

public class CategoryWidgetTypeMapper {

    /**
     * Each anonymous TypeToken subclass keeps the generic argument, which Widget.class alone would
     * lose to erasure; the insertion order (13 before 12 and 11) does not matter because
     * SparseArray keys entries by number.
     */
    static SparseArray<Type> typeMaps = new SparseArray<Type>() {
        {
            put(0, new TypeToken<Widget<CarouselData>>() {}.getType());
            put(1, new TypeToken<Widget<AssembleData>>() {}.getType());
            put(2, new TypeToken<Widget<HeadlineData>>() {}.getType());
            put(3, new TypeToken<Widget<CompositionData>>() {}.getType());
            put(4, new TypeToken<Widget<DailyExcellentShopData>>() {}.getType());
            put(5, new TypeToken<Widget<SingleData>>() {}.getType());
            put(6, new TypeToken<Widget<ThwartData>>() {}.getType());
            put(7, new TypeToken<Widget<SingleData>>() {}.getType());
            put(8, new TypeToken<Widget<ThwartData>>() {}.getType());
            put(10, new TypeToken<Widget<CategoryDetailData>>() {}.getType());
            put(13, new TypeToken<Widget<SingleData>>() {}.getType());
            put(12, new TypeToken<Widget<DailyExcellentShopData>>() {}.getType());
            put(11, new TypeToken<Widget<ThemeActiveData>>() {}.getType());
            put(14, new TypeToken<Widget<SecKillData>>() {}.getType());
        }
    };

    /**
     * A second put for the same infoType replaces the earlier Type.
     */
    public static void put(int infoType, Type type){
        typeMaps.put(infoType, type);
    }


    public static Type getRealType(int infoType){
        Type type = typeMaps.get(infoType);
        if(type == null){
            // A new TypeToken is built on each miss; for example, type 9 gives
            // Widget<BaseCellData>.
            return new TypeToken<Widget<BaseCellData>>() {}.getType();
        }

        return type;
    }

}
