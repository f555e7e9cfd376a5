/*
 * Deserializes a search-page widget from a JSON object by reading its "name", passing it with the
 * object through richProductWidget, and looking the result up in SearchWidgetTypeViewMapper to
 * pick a concrete HomePageWidget type. The object is bound to that type when one is found;
 * otherwise the inherited deserializer handles the element.
 */
package com.renvazo.search.data.protocol.parser;

import cn.cyrilin.base.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.renvazo.net.WidgetJsonDeserializer;
import com.renvazo.widget.model.HomePageWidget;

import java.lang.reflect.Type;

public class SearchTabParser extends WidgetJsonDeserializer {
    @Override
    public HomePageWidget deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {

    try {
        JsonObject jsonObject = json.getAsJsonObject();

        String name = jsonObject.get("name").getAsString();

        Type type = SearchWidgetTypeViewMapper.getWidgetDataType(richProductWidget(name, jsonObject));
        if (type != null) {
            // A fresh Gson with no registered adapters maps the whole object straight onto the
            // looked-up type.
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(jsonObject.toString(), type);
        }
    }catch (Exception e){
        // A missing or non-string "name", or a bind failure, lands here and drops through to the
        // fallback.
        LogUtils.e(e.getMessage());
    }

        return super.deserialize(json, typeOfT, context);

    }


}
