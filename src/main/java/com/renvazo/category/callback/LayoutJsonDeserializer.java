/*
 * Gson deserializer that picks the Layout class from the "type" string: TableLayout when it equals
 * TableLayout.type, otherwise plain Layout. It then parses the same object with a separate Gson
 * that registers WidgetJsonDeserializer, so each Widget in the layout is typed by its own number.
 */
package com.renvazo.category.callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.renvazo.widget.Widget;
import com.renvazo.widget.layout.Layout;
import com.renvazo.widget.layout.TableLayout;

import java.lang.reflect.Type;

public class LayoutJsonDeserializer implements JsonDeserializer<Layout> {

    @Override
    public Layout deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {

        JsonObject jsonObj = json.getAsJsonObject();
        // If "type" is absent, get returns null and getAsString throws a NullPointerException.
        String type = jsonObj.get("type").getAsString();
        Class realClass = Layout.class;

        // "LinearLayout" and any unrecognised string both end up as Layout.
        if ("LinearLayout".equals(type)) {
            realClass = Layout.class;
        } else if (TableLayout.type.equals(type)) {
            realClass = TableLayout.class;
        }

        // 注意，这里不能用context，否则会进入此转换器而变成无限递归
        Gson gson = new GsonBuilder()
            .registerTypeAdapter(Widget.class, new WidgetJsonDeserializer())
            .serializeNulls()
            .create();
        return (Layout) gson.fromJson(jsonObj.toString(), (Type) realClass);
    }
}
