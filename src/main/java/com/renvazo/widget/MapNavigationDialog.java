/*
 * Builds, on each show, a bottom sheet that lists the navigation apps found among three known map
 * packages. Each row fires a view intent with a driving-route URI to the point set by setData.
 * With none of them installed, a toast is shown and the dialog never opens. setData has to come
 * before show, because show reads the fields at that moment and fixes each row's URI when the list
 * is built.
 */
package com.renvazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvazo.base.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog offering the installed map apps to navigate to a place (longitude, latitude,
 * address); without any map app it says so instead.
 */
public class MapNavigationDialog extends Dialog {
    /**
     * Package names checked through the PackageManager; each one present adds one row, always in
     * the order Baidu, Gaode, Tencent.
     */
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String GAODE = "com.autonavi.minimap";
    private static final String TENCENT = "com.tencent.map";

    private double longitude;
    private double latitude;
    private String address;

    public MapNavigationDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Returns this so the call chains into show(), e.g. new MapNavigationDialog(ctx).setData(lng,
     * lat, addr).show().
     */
    public MapNavigationDialog setData(double longitude, double latitude, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        // A null address becomes empty, so the encoded name part of every URI is an empty string
        // rather than null.
        this.address = address == null ? "" : address;
        return this;
    }

    @Override
    public void show() {
        final Context context = getContext();
        // Each entry is {label shown in the row, URI handed to the app}; only the address is
        // URI-encoded, and the coordinates go in as plain decimals, latitude before longitude in
        // all three schemes.
        List<String[]> apps = new ArrayList<>();
        if (installed(context, BAIDU)) {
            apps.add(new String[]{"百度地图", "baidumap://map/direction?destination=latlng:" + latitude + ","
                    + longitude + "|name:" + Uri.encode(address) + "&coord_type=gcj02&mode=driving"});
        }
        if (installed(context, GAODE)) {
            apps.add(new String[]{"高德地图", "amapuri://route/plan/?dlat=" + latitude + "&dlon=" + longitude
                    + "&dname=" + Uri.encode(address) + "&dev=0&t=0"});
        }
        if (installed(context, TENCENT)) {
            apps.add(new String[]{"腾讯地图", "qqmap://map/routeplan?type=drive&to=" + Uri.encode(address)
                    + "&tocoord=" + latitude + "," + longitude});
        }
        // Returning here skips super.show(), so no window appears at all.
        if (apps.isEmpty()) {
            ToastUtil.show("未检测到地图应用");
            return;
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (final String[] app : apps) {
            list.addView(item(context, app[0], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closed before the map app starts, so the sheet is not left open behind it.
                    dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app[1]));
                    // NEW_TASK lets startActivity work even when the dialog's context is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }));
        }
        list.addView(item(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        // The content view is replaced on every show, so showing again rebuilds the list and
        // re-checks which apps are installed.
        setContentView(list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, as tall as its rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    private static TextView item(Context context, String text, View.OnClickListener listener) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        // 14dp in pixels, e.g. density 3.0 gives 42px above and below the text.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setOnClickListener(listener);
        return tv;
    }

    private static boolean installed(Context context, String pkg) {
        try {
            // Flag 0 asks for no extra details; only whether the package is known matters, and
            // NameNotFoundException means it is not installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
