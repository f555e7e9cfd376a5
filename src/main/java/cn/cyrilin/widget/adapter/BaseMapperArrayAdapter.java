/*
 * Binds list items to their row views by reflection. A SparseArray maps view resource ids to
 * property names. For each entry, convert reads the item's public field of that name, or else its
 * getter, and writes the value as text into the matching TextView found through GlobalViewHolder.
 * The extraConvert hook then runs, so subclasses can bind more.
 */
package cn.cyrilin.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.product.adapter.BaseArrayAdapter;
import com.renvazo.product.widget.GlobalViewHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class BaseMapperArrayAdapter<T> extends BaseArrayAdapter<T> {
    /**
     * Keys are view resource ids and values are property names; while this is null, convert runs
     * only the hook.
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
        for (int i = 0; propertyMap != null && i < propertyMap.size(); i++) {
            int resId = propertyMap.keyAt(i);
            String fieldName = propertyMap.valueAt(i);
            // Entries with id 0 or an empty name are skipped, and so is every entry when the item
            // is null.
            if (resId != 0 && !StringUtil.isEmpty(fieldName) && item != null) {
                Object value = null;

                try {
                    Field field = item.getClass().getField(fieldName);
                    value = field.get(item);
                } catch (Exception e) {
                    // No public field with that name; fall back to its getter
                    try {
                        // Builds the getter name from the property, e.g. "userName" gives
                        // "getUserName"; the emptiness check above keeps substring(0, 1) in range.
                        Method method = item.getClass().getMethod("get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1));
                        value = method.invoke(item);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // The field lookup's trace is printed even when the getter succeeds.
                    e.printStackTrace();
                }
                // A null value leaves whatever text the view already shows unchanged.
                if (value != null) {
                    View subView = GlobalViewHolder.get(convertView, resId);
                    // Passes when the view is a TextView or any subclass of it,
                    // such as Button or EditText.
                    if (subView instanceof TextView) {
                        ((TextView) subView).setText(String.valueOf(value));
                    }
                }
            }
        }

        extraConvert(convertView, item, position);
    }

    /**
     * An empty hook, called after the mapped text bindings, for views the property map cannot
     * fill.
     */
    public void extraConvert(View convertView, T item, int position) {

    }
}
