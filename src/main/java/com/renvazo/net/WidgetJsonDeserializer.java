/*
 * Gson deserializer that turns a home-page widget JSON object into the concrete widget class
 * picked by its name field. richProductWidget first refines the name by splitting a Products
 * widget on its data.datasource value. WidgetTypeViewMapper then maps the refined name to a Type,
 * and a fresh Gson parses the object again into that type. Any exception is logged and yields null
 * rather than being thrown.
 */
package com.renvazo.net;

import cn.cyrilin.base.utils.LogUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.renvazo.magic.WidgetTypeViewMapper;
import com.renvazo.widget.model.HomePageWidget;

import java.lang.reflect.Type;

public class WidgetJsonDeserializer implements JsonDeserializer<HomePageWidget> {
    public HomePageWidget deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JsonObject jobj = json.getAsJsonObject();
            JsonElement name = jobj.get("name");
            // A missing name field makes getAsString throw a NullPointerException, which the catch
            // turns into a null result.
            Type targetClass = WidgetTypeViewMapper.getWidgetDataType(richProductWidget(name.getAsString(), jobj));
            if (targetClass != null) {
                // A new default Gson is built, so this adapter is not registered for the nested
                // parse; the object is written back to a string and parsed as the target type.
                return new GsonBuilder().create().fromJson(jobj.toString(), targetClass);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        // Reached when the mapper has no type for the name or when parsing failed.
        return null;
    }

    public String richProductWidget(String name, JsonObject jsonObject) {
        try {
            if ("Products".equalsIgnoreCase(name)) {
                JsonElement jsonElement = jsonObject.get("data");
                if (jsonElement != null) {
                    JsonObject productJsonObject = jsonElement.getAsJsonObject();
                    if (productJsonObject != null) {
                        JsonElement datasourceJsonElement = productJsonObject.get("datasource");
                        if (datasourceJsonElement != null) {
                            // Example: name "products" with datasource "studioSearch" gives
                            // Products_StudioSearch, and any other datasource gives Products. A
                            // missing data or datasource falls through and returns the name
                            // unchanged.
                            if ("studioSearch".equalsIgnoreCase(datasourceJsonElement.getAsString())) {
                                return "Products_StudioSearch";
                            } else {
                                return "Products";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return name;
    }
}
