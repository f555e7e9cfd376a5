/*
 * Decodes a layout object into LinearLayout, TableLayout or the base Layout according to its
 * string "type" field, then lets a Gson with WidgetJsonDeserializer fill it, so each nested widget
 * gets its typed data.
 */
package cn.cyrilin.home.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.renvazo.widget.Widget;
import com.renvazo.widget.layout.Layout;
import com.renvazo.widget.layout.LinearLayout;
import com.renvazo.widget.layout.TableLayout;

import java.lang.reflect.Type;

public class LayoutJsonDeserializer implements JsonDeserializer<Layout> {

    @Override public Layout deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        final JsonObject obj = json.getAsJsonObject();
        // The "type" field must be present; when it is missing obj.get returns null and the call
        // fails here.
        final String type = obj.get("type").getAsString();
        Type outClz = Layout.class;
        if (LinearLayout.type.equals(type)) {
            outClz = LinearLayout.class;
        } else if (TableLayout.type.equals(type)) {
            outClz = TableLayout.class;
        }

        // This Gson registers no Layout adapter, so parsing into outClz does not re-enter this
        // deserializer; the object is re-serialised to a string and parsed again rather than
        // passed through context.
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Widget.class, new WidgetJsonDeserializer());
        gsonBuilder.serializeNulls();
        final Gson gson = gsonBuilder.create();
        Layout layout = gson.fromJson(obj.toString(), outClz);

        return layout;
    }

}
