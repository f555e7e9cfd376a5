/*
 * Deserializes a product-detail widget by reading its "name" field, asking
 * ProductDetailWidgetTypeViewMapper for the concrete data type, then parsing the whole object
 * again as that type. Any exception, such as non-object input or a missing "name", is logged and
 * the method returns null; a name with no mapped type also returns null.
 */
package com.renvazo.product.net;

import cn.cyrilin.base.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.renvazo.magic.product.model.ProductDetailMagicWidget;
import com.renvazo.product.magic.ProductDetailWidgetTypeViewMapper;

import java.lang.reflect.Type;

public class ProductDetailWidgetJsonDeserializer implements JsonDeserializer<ProductDetailMagicWidget> {
  @Override
  public ProductDetailMagicWidget deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    ProductDetailMagicWidget widget = null;
    try {
      //提取name，根据name对应的模型
      final JsonObject jsonObject = jsonElement.getAsJsonObject();
      final String name = jsonObject.get("name").getAsString();
      final Type layoutData = ProductDetailWidgetTypeViewMapper.getWidgetDataType(name);
      // The new Gson has no adapters registered, so parsing into the mapped type does not re-enter
      // this deserializer.
      Gson gson = new GsonBuilder().create();
      if (layoutData != null) {
        // The object is turned back into a string and parsed again, so every field of the original
        // JSON is read by the mapped class.
        widget = gson.fromJson(jsonObject.toString(), layoutData);
      }
    } catch (Exception e) {
      LogUtils.e(e.getMessage());
    }
    return widget;
  }
}
