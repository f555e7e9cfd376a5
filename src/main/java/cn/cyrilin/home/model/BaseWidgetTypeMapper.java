/*
 * Maps a widget type code to the full generic Type Widget<X> that a widget object is decoded as,
 * so Gson knows the data class behind Widget's type parameter. TypeToken anonymous subclasses are
 * needed because a plain class literal loses the generic argument to erasure.
 * WidgetJsonDeserializer calls getRealType with the JSON "type" field and then decodes data
 * separately through BaseCellDataTypeMapper, whose codes match these.
 */
package cn.cyrilin.home.model;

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

public class BaseWidgetTypeMapper {
    /**
     * Entries are added in the initializer block of an anonymous SparseArray subclass; insertion
     * order does not matter, so 13, 12 and 11 coming after 10 still look up by key.
     */
    static SparseArray<Type> typeMaps = new SparseArray<Type>() {
        {
            put(0, new TypeToken<Widget<CarouselData>>() {
            }.getType());//轮播图

            put(1, new TypeToken<Widget<AssembleData>>() {
            }.getType());//多宫格

            put(2, new TypeToken<Widget<HeadlineData>>() {
            }.getType());//头条

            put(3, new TypeToken<Widget<CompositionData>>() {
            }.getType());//1+2组合

            put(4, new TypeToken<Widget<DailyExcellentShopData>>() {
            }.getType());//每日好店

            put(5, new TypeToken<Widget<SingleData>>() {
            }.getType());

            put(6, new TypeToken<Widget<ThwartData>>() {
            }.getType());

            put(7, new TypeToken<Widget<SingleData>>() {
            }.getType());

            put(8, new TypeToken<Widget<ThwartData>>() {
            }.getType());
            put(10, new TypeToken<Widget<CategoryDetailData>>() {
            }.getType());
            put(13, new TypeToken<Widget<SingleData>>() {
            }.getType());
            put(12, new TypeToken<Widget<DailyExcellentShopData>>() {
            }.getType());
            put(11, new TypeToken<Widget<ThemeActiveData>>() {
            }.getType());
            //秒杀
            put(14, new TypeToken<Widget<SecKillData>>() {
            }.getType());
        }
    };

    /**
     * Replaces any existing entry for the code in the shared static table, affecting every later
     * lookup.
     */
    static public void put(int typeCode, Type type) {
        typeMaps.put(typeCode, type);
    }

    static public Type getRealType(int type) {
        Type clz = typeMaps.get(type);
        if (clz == null) {
            // Codes with no entry, such as 9, fall back to Widget<BaseCellData>; a new TypeToken
            // is created on each miss.
            clz = new TypeToken<Widget<BaseCellData>>() {
            }.getType();
        }
        return clz;
    }

}
