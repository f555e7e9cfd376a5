/*
 * Deserializes a widget in two passes keyed by its integer "type": first the whole object into the
 * generic Widget type from CategoryWidgetTypeMapper, then the "data" object alone into the class
 * from BaseCellDataTypeMapper, which overwrites the data set by the first pass.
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

import java.lang.reflect.Type;

public class WidgetJsonDeserializer implements JsonDeserializer<Widget> {


    @Override
    public Widget deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObj = json.getAsJsonObject();
        int type = jsonObj.get("type").getAsInt();

        // A plain Gson without this adapter, so the nested parse does not come back into this
        // deserializer.
        Gson gson = new GsonBuilder().create();
        Type realType = CategoryWidgetTypeMapper.getRealType(type);
        Widget realWidget = gson.fromJson(jsonObj.toString(), realType);

        if (realWidget != null) {

            JsonElement dataElement = jsonObj.get("data");

            // A missing "data" key leaves data null; a JSON null value is a JsonNull, for which
            // getAsJsonObject throws.
            if (dataElement == null) {
                realWidget.setData(null);

            } else {
                JsonObject dataObj = dataElement.getAsJsonObject();
                // For example, type 14 parses the data as SecKillData.
                Class cl = BaseCellDataTypeMapper.getRealType(type);
                realWidget.setData(gson.fromJson(dataObj.toString(), (Type) cl));
            }
        }

        return realWidget;
    }
}
