/*
 * Fetches a content key from a remote gateway and delivers it to a callback on the main thread.
 * fetchKey starts a worker thread that checks DecryptParams and parses name=value fields from the
 * transfer token. The worker then POSTs the token as JSON with account headers to the configured
 * key URL and maps the reply code to a numeric status. On code 200, Decryptor turns the
 * Base64-decoded transferKey into the key, using the token's nonce as the AES key and its time as
 * the rotation. The result is posted to the main looper, where the cancelled flag can suppress
 * delivery.
 */
package com.netease.neliveplayer.proxy.crypto;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.neliveplayer.proxy.log.PlayerLog;
import com.netease.neliveplayer.util.ConnectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyFetcher {
    /**
     * Static, so every instance shares it. The constructor only fills it when it is unset, and
     * setConfig replaces it for later requests.
     */
    private static KeyConfig sConfig = null;

    /**
     * Set by cancel and checked on the main thread just before the callback. It never resets, so a
     * cancelled instance delivers no further results, though running requests still finish.
     */
    private volatile boolean cancelled = false;
    private Handler handler;

    public KeyFetcher() {
        if (sConfig == null) {
            sConfig = new KeyConfig();
        }
        // Bound to the main looper, so callback.onResult runs on the UI thread whichever thread
        // called fetchKey.
        handler = new Handler(Looper.getMainLooper());
    }

    public static void setConfig(KeyConfig config) {
        // Copies keyUrl and backupUrl into a new KeyConfig instead of keeping the caller's object;
        // a null config throws NullPointerException.
        sConfig = new KeyConfig(config.keyUrl,config.backupUrl);
    }

    public synchronized void fetchKey(final DecryptParams params, final KeyCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                KeyResult result =requestKey(params);
                notifyResult(result,callback);
            }
        };
        // Each call starts its own thread, so concurrent requests run in parallel and their
        // callbacks may arrive in any order.
        Thread thread = new Thread(runnable, "getKeyRequest");
        thread.start();
    }

    public synchronized void cancel() {
        cancelled = true;
    }

    private void notifyResult(final KeyResult result, final KeyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Taking the instance lock orders this check with cancel(), so a cancel that
                // returns before this block runs prevents the callback.
                synchronized (KeyFetcher.this) {
                    if (callback != null && !cancelled) {
                        callback.onResult(result.status, result.key);
                    }
                }
            }
        });
    }

    private KeyResult requestKey(DecryptParams params) {
        KeyResult result = new KeyResult();
        // A null params or any null or empty field ends the request here with status 4, before any
        // network call.
        if (params == null || TextUtils.isEmpty(params.transferToken) || TextUtils.isEmpty(params.accid) || TextUtils.isEmpty(params.appKey) || TextUtils.isEmpty(params.token)) {
            PlayerLog.logWarn("NEMediaDecryption", "invalid NEMediaDecryptionParams!");
            result.status = 4;
            return result;
        }

        //解析token
        TransferToken transferToken = new TransferToken(params.transferToken);

        // parse returns -1 when any of the six fields is missing, so a token lacking, for example,
        // "tag=" is rejected here.
        if(transferToken.parse()<0){
            PlayerLog.logWarn("NEMediaDecryption", "the input transferToken is invalid, please check and try again!");
            result.status = 4;
            return result;
        }

        URL url = null;
        try {
            url = new URL(sConfig.keyUrl);
        } catch (MalformedURLException e) {
            PlayerLog.logWarn("NEMediaDecryption", "getKeyUrl malformed!");
            result.status = 4;
            return result;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("transferToken", params.transferToken);
        } catch (JSONException e) {
            PlayerLog.logWarn("NEMediaDecryption", "json put transferToken error!");
            e.printStackTrace();
            result.status = 4;
            return result;
        }

        HttpURLConnection conn = null;
        try {
            /*
            建立与网关的连接，并配置收发格式等
             */
            conn = (HttpURLConnection) url.openConnection();
            // A connect that takes over 2000 ms throws SocketTimeoutException, which the catch
            // below maps to status 5.
            conn.setConnectTimeout(2 * 1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            ConnectionUtils.configureConnection(conn);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.setRequestProperty("accid", params.accid);
            conn.setRequestProperty("Token", params.token);
            conn.setRequestProperty("AppKey", params.appKey);

            // JSONObject escapes '/' as "\/"; the replace sends slashes in the token unescaped.
            String jsonString = json.toString().replace("\\/", "/");
            conn.getOutputStream().write(jsonString.getBytes());

            // HttpURLConnection throws IOException here for HTTP error statuses, so such failures
            // end in the IOException catch with status 6.
            InputStream stream = conn.getInputStream();

            String response = readStream(stream);

            //网关返回内容为null
            if (response == null) {
                PlayerLog.logWarn("NEMediaDecryption", "get key response is null");
                result.status = 6;
                return result;
            }

            //解析返回内容
            JSONObject res = null;
            try {
                res = new JSONObject(response);
            } catch (JSONException e) {
                PlayerLog.logWarn("NEMediaDecryption", "NSJSONSerialization response is null");
                result.status = 6;
                return result;
            }

            // optInt returns 0 when code is missing or not numeric, which falls to the default
            // branch with status 6.
            int code = res.optInt("code");
            PlayerLog.logDebug("NEMediaDecryption", "code = " + code);
            if (code != 200) {
                PlayerLog.logDebug("NEMediaDecryption", "msg: " + res.optString("msg"));
            }

            //网关返回的code判断
            switch (code) {
                case 200: {
                    String eventRet = res.optString("ret");
                    if (TextUtils.isEmpty(eventRet)) { //返回字段ret不存在
                        result.status = 4;
                        return result;
                    }
                    // ret holds a JSON string that must be parsed again. A malformed value throws
                    // JSONException, which the generic catch turns into status 6.
                    JSONObject object = new JSONObject(eventRet);
                    String transferKey = object.optString("transferKey");
                    Decryptor decryptor = new Decryptor();
                    // The nonce, padded or cut to 16 bytes inside Decryptor, is the AES key. A
                    // non-numeric time makes parseLong throw, which ends as status 6.
                    byte[] token = transferToken.nonce.getBytes();
                    byte[] decode = ByteCipher.decodeBase64(transferKey);
                    byte[] key = decryptor.decrypt(decode, token,Long.parseLong(transferToken.time));
                    // This is the only branch that sets a key; every other outcome leaves key
                    // null.
                    result.status = 1;
                    result.key = key;
                    break;
                }
                case 400: {
                    PlayerLog.logWarn("NEMediaDecryption", "请求报文格式错误，报文构造不正确或者没有完整发送");
                    result.status = 6;
                    break;
                }
                case 700: {
                    PlayerLog.logWarn("NEMediaDecryption", "服务器内部出现错误，请稍后重试或者将完整错误信息发送给客服人员帮忙解决");
                    result.status = 6;
                    break;
                }
                case 710: {
                    PlayerLog.logWarn("NEMediaDecryption", "权限认证失败，请参考文档中的接口鉴权部分");
                    result.status = 6;
                    break;
                }
                case 711: {
                    PlayerLog.logWarn("NEMediaDecryption", "请求参数非法");
                    result.status = 6;
                    break;
                }
                case 720: {
                    PlayerLog.logWarn("NEMediaDecryption", "访问失败，余额不足");
                    result.status = 6;
                    break;
                }
                case 721: {
                    PlayerLog.logWarn("NEMediaDecryption", "服务未开通，请前往开通页面申请服务开通");
                    result.status = 6;
                    break;
                }
                case 722: {
                    PlayerLog.logWarn("NEMediaDecryption", "服务开通审核中，请联系客服人员开通服务");
                    result.status = 6;
                    break;
                }
                case 723: {
                    PlayerLog.logWarn("NEMediaDecryption", "请求的次数超过了配额限制");
                    result.status = 6;
                    break;
                }
                case 724: {
                    PlayerLog.logWarn("NEMediaDecryption", "transferToken无效");
                    result.status = 6;
                    break;
                }
                // Unlike the other listed error codes, 727 gives status 4 instead of 6.
                case 727: {
                    PlayerLog.logWarn("NEMediaDecryption", "accid参数或token参数错误");
                    result.status = 4;
                    break;
                }
                default: {
                    result.status = 6;
                    break;
                }
            }
            stream.close();

        } catch (SocketTimeoutException e) {
            PlayerLog.logWarn("NEMediaDecryption", "get key timeout");
            result.status = 5;
        } catch (IOException e) {
            PlayerLog.logWarn("NEMediaDecryption", "get key connect failed!");
            result.status = 6;
        }catch (Exception e) {
            PlayerLog.logWarn("NEMediaDecryption", "cal key failed!");
            result.status = 6;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    //InputStream转String
    private String readStream(InputStream is) {
        // The "\\A" delimiter makes next() return the whole stream as one string. An empty body
        // fails JSON parsing below and gives status 6.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    private class KeyResult {
        int status;
        byte[] key;
    }

    /**
     * 从transferToken中解析出的参数
     */
    private class TransferToken {
        String time;//  时间戳
        String nonce;
        String checksum;
        String algo;
        String tag;
        String expire;//  过期时间

        private String token;

        TransferToken(String token) {
            this.token = token;
        }


        /**
         * Returns 0 only when all six names are found. Otherwise it returns -1 at the first
         * missing name, leaving the later fields null.
         */
        public int parse(){
            time = findParam("time=");
            if (time==null){
                return -1;
            }
            nonce = findParam("nonce=");
            if (nonce==null){
                return -1;
            }
            algo = findParam("algo=");
            if (algo == null) {
                return -1;
            }
            checksum = findParam("checksum=");
            if (checksum==null){
                return -1;
            }
            tag = findParam("tag=");
            if (tag==null){
                return -1;
            }
            expire = findParam("expire=");
            if (expire ==null){
                return -1;
            }
            return 0;
        }


        private String findParam(String key) {

            int index = token.indexOf(key);
            String tempToken;
            String findParam = null;
            if (index != -1) {
                tempToken = token.substring(index);
                char tempChar = tempToken.charAt(0);
                if (tempToken.indexOf('&') == -1) {
                    // Example: for "time=12&nonce=ab", key "nonce=" gives tempToken "nonce=ab",
                    // which has no '&', so the value is "ab".
                    findParam = tempToken.substring(key.length());
                } else {
                    int temp = 0;
                    // Example: for tempToken "time=12&nonce=ab", the loop stops after reading '&'
                    // at index 7 with temp 8, so substring(5, 7) gives "12".
                    while (tempChar != '&') {  //找到分割参数的"&"
                        tempChar = tempToken.charAt(temp);
                        temp++;
                    }
                    findParam = tempToken.substring(key.length(), temp - 1);
                }
            }

            return findParam;
        }

    }
}
