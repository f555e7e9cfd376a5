/*
 * Builds the string map for an API report from an OkHttp response. The map holds the request
 * headers without Cookie and Authorization, the cookie names only, and the request body, URL and
 * method. It adds the HTTP status, the caller's apiCode and the URL-encoded response body, and
 * Apm.api merges the result into its upload.
 */
package cn.cyrilin.base.utils.apm

import cn.cyrilin.base.utils.LogUtils
import com.google.gson.Gson
import com.squareup.okhttp.Response
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import okio.Buffer

class ApmNet {
    companion object {
        /**
         * 保存
         * {
         * "httpHeader": "xxxxx",
         * "renvazoCookie": "xxxxx",
         * "requestUrl": "xxxxx",
         * "requestMethod": "GET",
         *  "requestBody": "xxxxx",
         *  "httpCode": xxxxx,
         *  "apiCode": xxxxx,
         *  "response": "xxxxx",
         * }
         * apiCode  response 服务器的返回情况
         */
        @Throws(UnsupportedEncodingException::class)
        fun saveResponse(response: Response?, responseBody: String?, apiCode: String?): Map<String, String>{
            // A null response gives an empty map, without even httpCode.
            if(response == null){
                return emptyMap()
            }
            val info = mutableMapOf<String, String>()
            //2. 获取头部

            val headerMap = response?.request()?.headers()?.toMultimap()?.filterKeys {
                !it.equals("Cookie", ignoreCase = true) && !it.equals("Authorization", ignoreCase = true)
            }
            // headerMap is null only when the request or its headers are missing; then every
            // request field is skipped, and only httpCode, apiCode and response are set.
            if(headerMap != null){
                val headerJson = try {
                    Gson().toJson(headerMap)
                } catch (e: Exception) {
                    LogUtils.e(e.toString())
                    null
                }
                info.put("httpHeader", headerJson ?: "")
                // 3. 请求信息
                val cookie = response?.request()?.header("Cookie")
                info.put("renvazoCookie", cookieNames(cookie))
                // The request body is written into an okio Buffer and read back as UTF-8; a
                // request without a body gives an empty value.
                info.put("requestBody", response?.request()?.body()?.let { body -> Buffer().also { body.writeTo(it) }.readUtf8() } ?: "")
                info.put("requestUrl", response?.request()?.urlString() ?: "")
                info.put("requestMethod", response?.request()?.method() ?: "")
            }

            // 5. 公用
            val httpCode = response?.code()
            info.put("httpCode", "" + httpCode)
            // Concatenation turns a null apiCode into the text "null".
            info.put("apiCode", "" + apiCode)
            // The body is URL-encoded because the report travels as query parameters; a null body
            // gives an empty value.
            val encode = URLEncoder.encode(responseBody ?: "", "UTF-8")
            info.put("response", encode ?: "")
            return info
        }

        /**
         * 仅保留 Cookie 的名称
         */
        private fun cookieNames(cookie: String?): String {
            // Keeps the trimmed text before "=" in each piece and drops empty pieces, e.g. "a=1;
            // b=2;" gives "a; b".
            return cookie?.split(";")
                    ?.map { it.substringBefore("=").trim() }
                    ?.filter { it.isNotEmpty() }
                    ?.joinToString("; ") ?: ""
        }
    }

}
