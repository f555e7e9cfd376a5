/*
 * Parses a JSON string into an instance of the given class, building a new Gson on every call.
 */
package com.renvazo.im;

import com.google.gson.Gson;

public class GsonUtils {
    //需要注意如果传入的json串存在问题，gson会无条件的抛出错误！！！，所以请在外部
    //做好try/catch处理，不然可能会导致没用的错误提示出现。
    public static <T> T parseJsonWithGson2Pojo(String jsonData, Class<T> type)
            throws Exception {
        Gson gson = new Gson();
        T result = gson.fromJson(jsonData, type);
        return result;
    }
}
