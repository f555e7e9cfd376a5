/*
 * Sends one multipart/form-data POST built by hand: text fields first, then each file streamed as
 * an octet-stream part, then the closing delimiter. The constructor copies its inputs into the
 * object's own maps. execute returns true only when the server answers 200. With no fields and no
 * files nothing is sent and it returns false, and any exception during the request is printed and
 * also yields false.
 */
package com.netease.neliveplayer.proxy.log;

import com.netease.neliveplayer.util.ConnectionUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/*
 * 上传文件的辅助类
 */
public class MultipartUploader {

    /**
     * Field name to value. Parts are written in HashMap iteration order, so their order in the
     * body is not fixed.
     */
    private Map<String, String> formFields = new HashMap<String, String>();
    /**
     * Form field name to file path. The part's filename is the text after the last '/' of the
     * path.
     */
    private Map<String, String> files = new HashMap<String, String>();
    private String url;

    /**
     * A null map is treated as empty.
     */
    public MultipartUploader(String url, Map<String, String> formFields, Map<String, String> files) {
        if (files != null) {
            this.files.putAll(files);
        }
        this.url = url;
        if (formFields != null) {
            this.formFields.putAll(formFields);
        }
    }

    public boolean execute() {
        boolean hasFormfields = hasFormFields();
        boolean hasFiles = hasFiles();
        if (hasFormfields || hasFiles) {
            return postRequest(hasFiles, hasFormfields);
        }
        return false;
    }

    private boolean hasFormFields() {
        return formFields.size() > 0;
    }

    private boolean hasFiles() {
        return files.size() > 0;
    }

    private boolean postRequest(boolean hasFiles, boolean hasFormfields) {
        boolean flag = false;
        HttpURLConnection conn = null;
        try {
            URL postUrl = new URL(url);
            // 设置连接
            conn = (HttpURLConnection) postUrl.openConnection();
            conn.setDoOutput(true);  // 标识这个链接是一个post,为了允许输出
            conn.setDoInput(true);//conn可以从服务器获取信息
            conn.setUseCaches(false);//不用缓存已经存在的内容
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");//指定发送方式是POST
            ConnectionUtils.configure(conn);
            // 添加头部信息
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "Keep-Alive");
            // 标识别请求的正文的MIME类型
            String BOUNDARY = "---------------------------7df2ad12508cc";
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            //将输出流包装为DataOutputStream
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());

            if (hasFormfields) {//如果有普通表单数据
                ds.write(buildFormFields().getBytes());
            }
            if (hasFiles) {//如果有文件要上传
                for (String key : files.keySet()) {
                    FileInputStream fStream;
                    StringBuffer buffer = new StringBuffer("");
                    String value = files.get(key);
                    // lastIndexOf returns -1 when the path has no '/', so the whole path becomes
                    // the file name.
                    int lastindex = value.lastIndexOf("/");
                    String fileName = value.substring(lastindex + 1);
                    buffer.append("-----------------------------7df2ad12508cc\r\n")
                            .append("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n")
                            .append("Content-Type:application/octet-stream;charset=utf-8\r\n").append("\r\n");
                    ds.write(buffer.toString().getBytes());
                    // The stream is closed once the copy ends, whether it completes or throws.
                    fStream = new FileInputStream(new File(value));
                    try {

                    // Copies the file in 10000-byte chunks, writing only the bytes read each time.
                    byte[] buffer2 = new byte[10000];
                    int length = -1;
                    while ((length = fStream.read(buffer2)) != -1) {
                        ds.write(buffer2, 0, length);
                    }
                    // CRLF ends the file content before the next delimiter.
                    ds.write("\r\n".getBytes());
                    } finally {
                        fStream.close();
                    }
                }
            }
            // 数据结束标志
            byte[] end_data = ("-----------------------------7df2ad12508cc--\r\n").getBytes();
            // The closing delimiter with its trailing "--" ends the body. It is written even when
            // only fields were sent.
            ds.write(end_data);
            ds.flush();
            ds.close();
            // Reading the status code completes the exchange, bounded by the 5-second connect and
            // read timeouts set above.
            int code_line = conn.getResponseCode();//获取请求后链接的回应码
            if (code_line != 200) {
                conn.disconnect();
                flag = false;
            } else {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success and after failure. For an error status, getInputStream throws;
            // that exception is caught and printed, and disconnect still runs.
            if (conn != null) {
                try {
                    conn.getInputStream().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return flag;
    }


    /**
     * Builds one part per field: the delimiter, a Content-Disposition line with the name, a blank
     * line, then the value and CRLF. For key a with value 1 this gives the delimiter,
     * 'Content-Disposition: form-data; name="a"', an empty line, and '1'.
     */
    private String buildFormFields() {
        StringBuilder buffer = new StringBuilder();
        if (hasFormFields()) {
            for (String key : formFields.keySet()) {
                buffer.append(new StringBuffer().append("-----------------------------7df2ad12508cc\r\n")
                        .append("Content-Disposition: form-data; name=\"" + key + "\"\r\n").append("\r\n")
                        .append(formFields.get(key) + "\r\n").toString());
            }
        }
        return buffer.toString();
    }
}
