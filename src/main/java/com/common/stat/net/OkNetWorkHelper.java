/*
 * Sends data to a server as a form POST and turns the reply into a PostResult. post builds the
 * form and headers, adding the cookie saved through PreferencesHelper. It runs the call
 * synchronously on one shared OkHttpClient and passes successful replies to parse. parse
 * URL-decodes the body and sets success and message from the status code.
 */
package com.common.stat.net;

import android.content.Context;
import android.text.TextUtils;

import com.common.stat.model.PostResult;
import com.common.stat.util.Ln;
import com.common.stat.util.PreferencesHelper;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkNetWorkHelper {

    /**
     * Built once and reused by every call; writing, reading and connecting each give up after 30
     * seconds.
     */
    private static final OkHttpClient mHttpClient = new OkHttpClient.Builder()
            .writeTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .build();

    /**
     * Posts m_info and data as a form; empty data is sent as an empty data field. On any
     * failure an unfilled PostResult is returned rather than an exception.
     */
    public static PostResult post(Context context, String url, String m_info, String data) {
        PostResult result = new PostResult();
        FormBody requestBody = new FormBody.Builder()
                .add("m_info",m_info)
                .add("data", TextUtils.isEmpty(data)?"":data)
                .build();
        /** 获取保存的 cookie */
        String cookie = PreferencesHelper.getInstance(context).getCookieNew();
        // If the saved cookie is empty, removeHeader drops the Cookie header just set; otherwise
        // it names the empty header, so the cookie is kept.
        Request request = new Request.Builder()
                .url(url)
                .header("charset", "UTF-8")
                .header("Accept","application/json,text/x-json,application/jsonrequest,text/json")
                .header("Accept-Encoding","gzip, deflate")
                .header("Cookie",cookie)
                .removeHeader(TextUtils.isEmpty(cookie)?"Cookie":"")
                .post(requestBody)
                .build();
        try {
            // execute blocks the calling thread until a response arrives or a timeout throws.
            Response response = mHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                if (response.body() != null) {
                    // bytes() reads the whole body, and new String decodes it with the platform
                    // default charset.
                    String resultStr = new String(response.body().bytes());
                    result = parse(response.code(), resultStr);
                }
            } else if (response != null) {
                // A failed response is closed without being parsed, so the caller gets the
                // unfilled result.
                response.close();
            }
        } catch (IOException e) {
            Ln.e("post data", e.getMessage());
        }
        return result;
    }

    private static PostResult parse(int statusCode, String originalStr) {
        PostResult result = new PostResult();
        try {
            Ln.e("post result status == >>", statusCode + "");
            String decodeStr = URLDecoder.decode(originalStr, "utf-8");
            Ln.e("response content decode==>>", decodeStr);
            // post only calls parse on 2xx replies, but only exactly 200 counts as success, so a
            // 201 reply is returned with success false.
            if (statusCode != 200) {
                Ln.e("error ==>>", statusCode + decodeStr);
                result.setSuccess(false);
                result.setResponseMsg(decodeStr);
            } else {
                result.setSuccess(true);
                result.setResponseMsg(decodeStr);
            }
        } catch (Exception e) {
            // A malformed percent escape makes decoding throw, and the result is returned with
            // nothing set.
            Ln.e("Parse postResult", "===exception===", e);
        }
        return result;
    }
}
