package cn.cyrilin.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web page screen of the "app/activity/webView" and "app/webview/navbaractivity" routes: the
 * navbar web view that also lets a page's file input pick files (onShowFileChooser), handing the
 * picked uris back to the page, or none when the pick is cancelled.
 */
public class WebViewNavbarUploadActivity extends WebViewNavbarActivity {

    public static final int REQUEST_FILE_CHOOSER = 3101;

    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (webView != null) {
            webView.setWebChromeClient(new UploadWebChromeClient());
        }
    }

    protected class UploadWebChromeClient extends BaseWebChromeClient {
        /** The page title is taken for the share title only when the intent gave none. */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (android.text.TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                super.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // A chooser still open gets nothing, so the page can ask again.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            Intent intent = fileChooserParams != null ? fileChooserParams.createIntent() : null;
            if (intent == null) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
            }
            try {
                startActivityForResult(intent, REQUEST_FILE_CHOOSER);
            } catch (ActivityNotFoundException e) {
                mFilePathCallback = null;
                return false;
            }
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (mFilePathCallback == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                result = new Uri[data.getClipData().getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                result = new Uri[]{data.getData()};
            }
        }
        mFilePathCallback.onReceiveValue(result);
        mFilePathCallback = null;
    }
}
