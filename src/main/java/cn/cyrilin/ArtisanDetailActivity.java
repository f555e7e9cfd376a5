/*
 * Opens a shop's detail page as a web view. It builds signed query parameters from the artisan id
 * and passes the resulting H5 URL, a title and display options to WebViewNavbarActivity through
 * intent extras. Those extras are written before super.onCreate so they are already present when
 * the parent sets up.
 */
package cn.cyrilin;

import android.os.Bundle;

import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.WebViewURLUtil;
import cn.cyrilin.web.WebViewNavbarActivity;

import com.github.welbetec.android.router.HRouter;

import java.util.Map;

/**
 * 点击店铺后进入的，店铺详情页
 */

public class ArtisanDetailActivity extends WebViewNavbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    artisanId = getIntent().getStringExtra("artisanId");

        //拼接公共参数并签名
        Map<String, String> urlParams = WebViewURLUtil.Companion.getCommonMap();
        urlParams.put("artisan", artisanId);
        // The router result is cast to String, so whatever this action returns must be a String or
        // null.
        urlParams.put("isShowCert", (String) HRouter.action("haction://action/product/cert/show"));

        // The signature is computed after every other parameter is added, so it covers all of
        // them; any parameter added after this line would be left out of the signature.
        urlParams.put("sign", NetUtils.getTransactionSignature(urlParams));

        String artisanHomeUrl = H5URL.getArtisanHomeUrl(urlParams);

        //是即表示，使用分享功能
        getIntent().putExtra("is_share", true);
        getIntent().putExtra("url", artisanHomeUrl);
        getIntent().putExtra("title", "店铺详情");
        getIntent().putExtra("webviewtype", NO_TITLE);
        super.onCreate(savedInstanceState);
        // 预加载手艺人的IM用户信息
        if (StringUtil.isNotEmpty(artisanId)) {
            // The IM user preload runs only when an artisan id was supplied.
            HRouter.action("haction://action/im/user/info/pre", artisanId);
        }
    }
}
