/*
 * Binds item data into a list row by reflection: propertyMap pairs a view id with a property name,
 * and convert reads each property from the item and writes it as text into the matching TextView.
 * A property is read first as a public field, then through a getter named "get" plus the
 * capitalized name. After all mapped views are filled, extraConvert runs so subclasses can bind
 * what the map cannot express. The map should be set, as the subclasses do in their constructors,
 * before rows are bound; with no map only extraConvert runs.
 */
package com.renvazo.product.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.product.widget.GlobalViewHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class BaseMapperArrayAdapter<T> extends BaseArrayAdapter<T> {
    /**
     * Keys are view resource ids, values are property names of T; while null, nothing is bound by
     * reflection.
     */
    private SparseArray<String> propertyMap;

    public SparseArray<String> getPropertyMap() {
        return propertyMap;
    }

    public void setPropertyMap(SparseArray<String> propertyMap) {
        this.propertyMap = propertyMap;
    }

    public BaseMapperArrayAdapter(Context context, int resource, List<T> userList) {
        super(context, resource, userList);
    }

    @Override
    public void convert(View convertView, T item, int position) {

        for (int i = 0; (this.propertyMap != null && i < this.propertyMap.size()); i++) {
            int resId = this.propertyMap.keyAt(i);
            String filedName = this.propertyMap.valueAt(i);

            // Entries with id 0 or an empty name are skipped, and so is every entry when the item
            // is null, leaving those views untouched.
            if (resId != 0 && !StringUtil.isEmpty(filedName) && item != null) {
                Object value = null;

                try {
                    Field field = item.getClass().getField(filedName);
                    value = field.get(item);
                } catch (Exception e) {
                    // no public field with that name, fall back to its getter
                    try {
                        // For the name "desc" this looks up a public no-argument getDesc().
                        Method method = item.getClass().getMethod("get" + filedName.substring(0, 1).toUpperCase() + filedName.substring(1));
                        value = method.invoke(item);
                    } catch (Exception e1) {
                        LogUtils.e(e1.getMessage());
                    }
                    LogUtils.e(e.getMessage());
                }

                // Null values clear a TextView, so a recycled row does not keep the previous
                // row's text.
                if (value != null) {
                    View subView = GlobalViewHolder.get(convertView, resId);

                    if (subView instanceof TextView) {
                        ((TextView)subView).setText(String.valueOf(value));
                    }
                } else {
                    View subView = GlobalViewHolder.get(convertView, resId);
                    if (subView instanceof TextView) {
                        ((TextView)subView).setText("");
                    }
                }
            }
        }

        extraConvert(convertView, item, position);
    }

    public void extraConvert(View convertView, T item, int position){

    }
}
