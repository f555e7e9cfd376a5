/*
 * Reports a page start to AppClickAgent, passing the page's homeUrl as the analytics web URL.
 */
package cn.cyrilin;

import cn.cyrilin.stat.PageParams;
import cn.cyrilin.web.WebViewNavbarActivity;

import com.common.stat.AppClickAgent;

public class BannerWebViewNavbarActivity extends WebViewNavbarActivity {
    @Override
    protected void doPageStart() {
        PageParams param = new PageParams();
        param.webUrl = homeUrl;
        AppClickAgent.onPageStart(this, param);
    }
}
