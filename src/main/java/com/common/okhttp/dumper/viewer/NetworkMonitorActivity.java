/*
 * Lists every HTTP exchange captured by the shared OkHttpDumpLoggingInterceptor and opens one in
 * detail on tap. When logging is enabled, the adapter wraps the interceptor's own record list and
 * is handed back to the interceptor, so both work on the same list. notifyDataSetChanged is routed
 * through runOnUiThread, so refreshes can be triggered from any thread. Tapping a row passes the
 * record to NetworkDetailActivity under the "httpRecord" extra, and clearHistory empties the
 * shared list through the adapter.
 */
package com.common.okhttp.dumper.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.R;
import com.common.okhttp.dumper.bean.HttpRecord;
import com.common.okhttp.dumper.interceptor.OkHttpDumpLoggingInterceptor;
import com.common.okhttp.dumper.util.DateDisplayUtil;
import com.common.okhttp.dumper.util.StringUtil;
import com.squareup.okhttp.MediaType;

import java.util.Date;
import java.util.List;

public class NetworkMonitorActivity extends Activity {

    ListView networkListView;

    /**
     * Null when logging is disabled, which is why clearHistory and onDestroy check it first.
     */
    ArrayAdapter<HttpRecord> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_monitor);
        networkListView = (ListView)findViewById(R.id.networklistView);
        OkHttpDumpLoggingInterceptor interceptor = OkHttpDumpLoggingInterceptor.INSTANCE;
        // With logging disabled no adapter is set, so the list stays empty and has no click
        // handling.
        if (OkHttpDumpLoggingInterceptor.enableLogger) {
            mAdapter = new NetworkListArrayAdapter(this, interceptor.getHttpRecords());
            // Registering the adapter lets the interceptor refresh the list when it records new
            // exchanges.
            interceptor.setArrayAdapter(mAdapter);
            networkListView.setAdapter(mAdapter);
            networkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    HttpRecord item = (HttpRecord) networkListView.getItemAtPosition(i);
                    if (item != null) {
                        Intent intent = new Intent(NetworkMonitorActivity.this, NetworkDetailActivity.class);
                        // HttpRecord goes in as a Serializable extra; the detail screen reads it
                        // back under the same key.
                        intent.putExtra("httpRecord", item);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 清除请求记录
     */
    public void clearHistory(View view){
        // ArrayAdapter.clear removes the records from the list it wraps, which is the
        // interceptor's list, and then triggers a refresh.
        if (mAdapter!=null)
        mAdapter.clear();
    }

    /**
     * Row adapter that binds each HttpRecord into the network_monitor_item layout.
     */
    class NetworkListArrayAdapter extends ArrayAdapter<HttpRecord> {

        private LayoutInflater mInflater;

        public NetworkListArrayAdapter(Context context, List<HttpRecord> restHistoryItem) {
            // Resource id 0 is passed because getView inflates its own row layout instead of using
            // the superclass's view creation.
            super(context, 0, restHistoryItem);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * ArrayAdapter's own add and clear also call notifyDataSetChanged, so every refresh is
         * posted to the UI thread through this override.
         */
        @Override
        public void notifyDataSetChanged() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NetworkListArrayAdapter.super.notifyDataSetChanged();
                }
            });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createViewFromResource(position, convertView, parent);
        }

        private View createViewFromResource(int position, View convertView, ViewGroup parent) {

            View view;
            // Recycled rows are reused as they are, so each branch below must reset text and
            // colour for fields that vary between records.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.network_monitor_item, parent, false);
            } else {
                view = convertView;
            }

            // These views are looked up once because the code below recolours them as well as
            // setting their text.
            TextView title = (TextView) view.findViewById(R.id.path);
            TextView statusText = (TextView) view.findViewById(R.id.status);
            TextView statusCode = (TextView) view.findViewById(R.id.statusCode);
            TextView methodView = (TextView) view.findViewById(R.id.method);
            TextView durationView = (TextView) view.findViewById(R.id.duration);


            HttpRecord item = getItem(position);
            if (item != null) {
                // The URL is bound by reflection on the public field named "url"; if that field is
                // renamed, the exception is printed and the text is not updated.
                bindText(view, R.id.path, item, "url");
                bindText(view, R.id.status, " " + item.status);
                statusText.setTextColor(item.hasError ? Color.rgb(136, 0, 0) : Color.rgb(0, 136, 0));
                title.setTextColor(item.hasError ? Color.rgb(136, 0, 0) : Color.rgb(0, 136, 0));
                bindText(view, R.id.method, " " + item.method);
                // A code of 0 blanks the view so a recycled row does not keep an older record's
                // code; any code other than 200 turns red.
                if (item.statusCode != 0) {
                    bindText(view, R.id.statusCode, " " + item.statusCode);
                    if (item.statusCode != 200) {
                        statusCode.setTextColor(Color.rgb(255, 0, 0));
                    } else {
                        statusCode.setTextColor(Color.rgb(0, 136, 0));
                    }
                } else {
                    bindText(view, R.id.statusCode, "");
                }

                // Same fallback as the detail screen: the raw request's length is shown only when
                // the response length is zero or less and the raw text is not empty.
                if (item.responseContentLength<=0&&item.request!=null&&!StringUtil.isEmpty(item.request.raw))
                    bindText(view, R.id.contentLength, " " + item.request.raw.length() + "字节");
                else   bindText(view, R.id.contentLength, " " + item.responseContentLength + "字节");


                bindText(view, R.id.startTime, DateDisplayUtil.getTime4Title(new Date(item.startTime)));
                bindText(view, R.id.duration, " " + item.duration + "ms");
                durationView.setTextColor(item.timeout ? Color.rgb(255, 0, 0) : Color.rgb(0, 136, 0));
                // Only the media subtype is shown, for example "json" for "application/json"; an
                // empty content type blanks the view.
                if (!StringUtil.isEmpty(item.contentType)) {
                    try {
                        MediaType mimeType = MediaType.parse(item.contentType);

                        bindText(view, R.id.contentType, " " + mimeType.subtype());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else bindText(view, R.id.contentType, "");
            }
            return view;
        }

        /**
         * getField finds only public fields, and a null value leaves the existing text in place.
         */
        private void bindText(View view, int textViewId, HttpRecord item, String fieldName) {
            if (item == null) return;
            TextView textView;
            Object fieldValue;
            try {
                textView = (TextView) view.findViewById(textViewId);
                if (textView == null) return;
                fieldValue = HttpRecord.class.getField(fieldName).get(item);
                if (fieldValue != null) {
                    textView.setText(fieldValue.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A missing view is ignored, so layouts without one of these ids still bind the rest.
         */
        private void bindText(View view, int textViewId, String value) {
            TextView textView;
            textView = (TextView) view.findViewById(textViewId);
            if (textView != null) {
                textView.setText(value);
            }
        }

        /**
         * Splits milliseconds into hours, minutes, seconds and milliseconds and omits any zero
         * part; seconds are raised to at least 1, so 250 gives "1秒250毫秒" and 61500 gives
         * "1分1秒500毫秒".
         */
        public String getElapseTimeForShow(int elapseTime) {
            StringBuilder sb = new StringBuilder();
            int sec = elapseTime / 1000;
            int ms = elapseTime % 1000;
            if (sec < 1) sec = 1;
            int hour = sec / (60 * 60);
            if (hour != 0) {
                sb.append(hour);
                sb.append("小时");
            }
            // Subtracting whole hours leaves the seconds left within the hour, e.g. 3725 seconds
            // gives 1 hour, then 125 seconds, which is 2 minutes and 5 seconds.
            int rem = sec - hour * 60 * 60;
            int minute = rem / 60;
            if (minute != 0) {
                sb.append(minute);
                sb.append("分");
            }
            rem = rem - minute * 60;
            if (rem != 0) {
                sb.append(rem);
                sb.append("秒");
            }
            if (ms != 0) {
                sb.append(ms);
                sb.append("毫秒");
            }
            return sb.toString();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this activity's field is dropped; the record list belongs to the interceptor.
        if (mAdapter != null) {
            mAdapter = null;
        }
    }
}
