/*
 * Shows one captured HTTP exchange as a vertical stack of coloured text lines. onCreate reads the
 * HttpRecord passed under the "httpRecord" extra. If it is present, initUI appends lines in a
 * fixed order: URL, status, error, times, duration, length, MIME type and code, then the raw
 * request with its decoded form parameters, then the raw response with a pretty-printed JSON body.
 * copyUrl and viewUrl both act on the record's retryUrlGet rather than its url.
 */
package com.common.okhttp.dumper.viewer;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.okhttp.dumper.bean.HttpRecord;
import com.common.okhttp.dumper.util.DateDisplayUtil;
import com.common.okhttp.dumper.util.MultiValueMap;
import com.common.okhttp.dumper.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.squareup.okhttp.MediaType;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

public class NetworkDetailActivity extends Activity {

    /**
     * Record being shown; it stays null when the intent carries no record, and then nothing is
     * drawn.
     */
    HttpRecord item;

    /**
     * Container that every addTextLine call appends to; it must be found before initUI runs.
     */
    LinearLayout networkContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_detail);
        networkContentView = (LinearLayout) findViewById(R.id.networkContentView);
        // The key must match the one the list screen uses when it puts the record.
        item = (HttpRecord) getIntent().getSerializableExtra("httpRecord");
        if (item == null) {
            return;
        }
        initUI();
    }

    public void goBack(View view) {
        finish();
    }

    public void copyUrl(View view){
        ClipboardManager clipboard = (ClipboardManager)
               getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies retryUrlGet as plain text with a null label, then confirms with a short toast.
        ClipData clip = ClipData.newPlainText(null, item.retryUrlGet);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(NetworkDetailActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    public void viewUrl(View view){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(item.retryUrlGet));
        startActivity(i);
    }


    void initUI() {
        // Dark red (136,0,0) marks a failed request and green (0,136,0) a successful one; the same
        // pair is reused below.
        addTextLine(item.url, item.hasError ? Color.rgb(136, 0, 0) : Color.rgb(0, 136, 0));
        addTextLine(item.status, item.hasError ? Color.rgb(136, 0, 0) : Color.rgb(0, 136, 0));
        if (item.hasError) {
            addTextLine(item.errorMessage, item.hasError ? Color.rgb(136, 0, 0) : Color.rgb(0, 136, 0));
        }
        // startTime and endTime are epoch milliseconds, since they go straight into new Date.
        addTextLine("开始时间:\t" + DateDisplayUtil.getTimeStamp(new Date(item.startTime)));
        addTextLine("结束时间:\t" + DateDisplayUtil.getTimeStamp(new Date(item.endTime)));
        addTextLine("耗时:\t" + item.duration + "ms" + (item.timeout ? " !超时" : ""), item.timeout ? Color.rgb(136, 0, 0) : Color.rgb(0, 136, 0));
    // Length fallback: a positive response length is shown as is; otherwise the length() of a
    // non-empty raw request is shown; otherwise the zero or negative response length is printed.
    // For example, a response length of -1 with a 120-character raw request shows 120.
    if (item.responseContentLength>0)
       addTextLine("返回长度:\t" + item.responseContentLength + "字节");
     else if (item.request!=null&&!StringUtil.isEmpty(item.request.raw))
       addTextLine("返回长度:\t" + item.request.raw.length() + "字节");
     else   addTextLine("返回长度:\t" + item.responseContentLength + "字节");
    if (!StringUtil.isEmpty(item.contentType))
      addTextLine("MIME类型:\t" + item.contentType);
    // A code of 0 means none was recorded, so the line is omitted; any code other than 200, such
    // as 304, is drawn in bright red.
    if (item.statusCode != 0)
      addTextLine("返回码:" + item.statusCode, item.statusCode != 200 ? Color.rgb(255, 0, 0) : Color.rgb(0, 136, 0));

        if (item.request != null) {
            addTextLine("------------ 请求信息 ---------- >>>", Color.rgb(86, 200, 63));
            addTextLine(item.request.raw, Color.rgb(86, 200, 63));
            if (item.request.form != null) {
                addTextLine("------------"+" 表单参数 ----------", Color.rgb(32, 137, 225));
                MultiValueMap<String,String> form = item.request.form;
                // Each key is URL-decoded, then every value is appended followed by a newline, so
                // key k with values [x, y] builds "k=x\ny\n".
                for (String key:form.keySet()){
                    String param;
                    try {
                        param =  java.net.URLDecoder.decode(key, "UTF-8")+"=";
                    } catch (UnsupportedEncodingException e) {
                        param = key+"=";
                    }
                    List<String> valueList = form.get(key);
                    if (valueList!=null) {
                        for (String value : valueList) {
                            try {
                                param = param + java.net.URLDecoder.decode(value, "UTF-8") + "\n";
                            } catch (UnsupportedEncodingException e) {
                                param = param + value + "\n";
                            }
                        }
                    }
                    // Dropping the last character removes the trailing newline, or the '=' when
                    // the key has no values, turning "k=" into "k".
                    addTextLine(param.substring(0,param.length()-1), Color.rgb(32, 137, 225));
                }
            }
        }
        if (item.response != null) {
            addTextLine("\n<<< ------------ 响应信息 ----------", Color.rgb(122, 41, 139));
            addTextLine(item.response.raw, Color.rgb(122, 41, 139));
            // Pretty-printing needs both a body and a content type whose subtype equals "json"
            // ignoring case, as in "application/json; charset=utf-8"; "vnd.api+json" does not
            // match.
            if (item.response.responseBody != null && !StringUtil.isEmpty(item.contentType)) {
                try {
                    if ("json".equalsIgnoreCase(MediaType.parse(item.contentType).subtype())){
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        JsonElement je = gson.fromJson(item.response.responseBody, JsonElement.class);

                        String prettyJson = gson.toJson(je);
                        addTextLine("\n------------"+" JSON 返回值格式化 ----------", Color.rgb(32, 137, 225));
                        addTextLine(prettyJson, Color.rgb(32, 137, 225));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

     /**
      * Black is the default colour for plain information lines.
      */
     void addTextLine(String content) {
        addTextLine(content, Color.BLACK);
    }

    /**
     * Each call adds a new full-width, wrap-height TextView at the bottom, so the order of calls
     * is the order on screen.
     */
    void addTextLine(String content, int color) {
        TextView textView = new TextView(this);
        textView.setTextColor(color);
        textView.setSingleLine(false);
        textView.setText(content);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        networkContentView.addView(textView, params);
    }
}
