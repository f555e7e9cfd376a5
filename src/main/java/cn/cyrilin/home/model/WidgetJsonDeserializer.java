/*
 * Decodes one widget in two passes keyed by its numeric "type": the whole object as the Widget<X>
 * type from BaseWidgetTypeMapper, then the "data" object alone as the class from
 * BaseCellDataTypeMapper, which replaces whatever data the first pass set. For example, type 14
 * yields a Widget<SecKillData> whose data is a SecKillData.
 */
package cn.cyrilin.home.model;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.renvazo.widget.Widget;

import java.lang.reflect.Type;

public class WidgetJsonDeserializer implements JsonDeserializer<Widget> {

    @Override public Widget deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        final JsonObject obj = json.getAsJsonObject();

        final int type = obj.get("type").getAsInt();
        Type outClz = BaseWidgetTypeMapper.getRealType(type);
        // Plain Gson instances are used here, so nothing nested is decoded with custom adapters.
        Widget layout = new GsonBuilder().create().fromJson(obj.toString(), outClz);

        if (layout != null) {
            final JsonElement dataElement = obj.get("data");
            // An absent data field explicitly sets null; a present one must be a JSON object.
            if (dataElement == null) {
                layout.setData(null);
            } else {
                JsonObject dataObj = dataElement.getAsJsonObject();
                Type cellClaz = BaseCellDataTypeMapper.getRealType(type);
                Object cellData = new GsonBuilder().create().fromJson(dataObj.toString(), cellClaz);
                layout.setData(cellData);
            }
        }

        return layout;
    }

}
