/*
 * Each request runs on its own new thread with 10-second connect and read timeouts. The parameters
 * are form-encoded, in the URL for GET and in the body otherwise, and a 2xx body is parsed with
 * Gson into the asked class. Every outcome (success, HTTP error or exception) is posted to the
 * main thread, so callbacks may touch views.
 */
package com.renvazo.live

import android.os.Handler
import android.os.Looper

import cn.cyrilin.base.utils.NetUtils

import com.google.gson.Gson

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The live module's calls to the live gateway: a GET or POST of the parameters off the main
 * thread, the answer parsed into the asked type and handed to the callback on the main thread.
 */
object LiveHttpUtils {

    interface ObjectCallback<in T> {
        fun onSuccess(data: T)

        /**
         * code is the HTTP status for a non-2xx answer, or -1 when anything throws, including a
         * failed connection or a failed JSON parse.
         */
        fun onFaileure(code: Int, e: Exception?)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The signed-in artisan's common parameters (token, device, app version). */
    @JvmStatic
    fun commonArtisanMap(): MutableMap<String, String> = LinkedHashMap(NetUtils.getCommonMap())

    /** The viewer's common parameters. */
    @JvmStatic
    fun commonClientMap(): MutableMap<String, String> = LinkedHashMap(NetUtils.getCommonMap())

    @JvmStatic
    fun <T> doHttpRequest(method: String, url: String, params: Map<String, String>?, clazz: Class<T>, callback: ObjectCallback<T>) {
        Thread({
            var conn: HttpURLConnection? = null
            try {
                val query = encode(params)
                val get = "GET".equals(method, ignoreCase = true)
                // GET parameters join the URL with "&" when it already has a query, else with "?".
                // For example, "a?x=1" with b = "c d" becomes "a?x=1&b=c+d". Empty parameters
                // leave the URL unchanged.
                conn = URL(if (get && query.isNotEmpty()) url + (if (url.contains("?")) "&" else "?") + query else url)
                        .openConnection() as HttpURLConnection
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                // Any method other than GET, in any letter case, is sent as a POST whose body is
                // the same encoded query.
                conn.requestMethod = if (get) "GET" else "POST"
                if (!get) {
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    conn.outputStream.use { it.write(query.toByteArray(Charsets.UTF_8)) }
                }
                val status = conn.responseCode
                if (status !in 200..299) {
                    conn.errorStream?.close()
                    mainHandler.post { callback.onFaileure(status, Exception("HTTP $status")) }
                    return@Thread
                }
                val buf = ByteArrayOutputStream()
                conn.inputStream.use { it.copyTo(buf) }
                val data = Gson().fromJson(buf.toString("UTF-8"), clazz)
                mainHandler.post { callback.onSuccess(data) }
            } catch (e: Exception) {
                mainHandler.post { callback.onFaileure(-1, e) }
            } finally {
                // Runs on every path, including the early return after an error status.
                conn?.disconnect()
            }
        }, "live-http").start()
    }

    /**
     * Null gives an empty string; the pairs keep the map's iteration order.
     */
    private fun encode(params: Map<String, String>?): String {
        if (params == null) return ""
        return params.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
    }
}
