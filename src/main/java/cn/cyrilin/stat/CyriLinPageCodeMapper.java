/*
 * Translates a page name into the page code used in statistics. The static table is keyed by
 * canonical class names, plus the readable names inherited from PageNames, which is why the class
 * extends PageNames: those constants can be used unqualified. getID looks the name up, logs the
 * pair when developer debugging is on, and returns null for any name not in the table.
 */
package cn.cyrilin.stat;

import cn.cyrilin.AdvertisementActivity;
import cn.cyrilin.SplashActivity;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.home.dialog.HomeAdDialog;
import cn.cyrilin.schedule.view.ScheduleDateDialog;

import com.common.stat.mapper.IPageCodeMapper;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.activity.AddressPickerActivity;
import com.renvazo.balance.ui.BalanceActivity;
import com.renvazo.balance.ui.BalanceDetailActivity;
import com.renvazo.balance.ui.PrePayCardMarketActivity;
import com.renvazo.balance.ui.RechargeActivity;
import com.renvazo.balance.ui.RedemptionActivity;
import com.renvazo.category.fragment.ClassifyFragment;
import com.renvazo.comment.list.CommentListActivity;
import com.renvazo.community.fragment.CommunityFragment;
import com.renvazo.login.ui.LoginActivity;
import com.renvazo.login.ui.UnionLoginActivity;
import com.renvazo.message.ui.MessageListActivity;
import com.renvazo.order.activity.OrderAddressChooseActivity;
import com.renvazo.order.activity.OrderPayActivity;
import com.renvazo.order.activity.SelectContactsActivity;
import com.renvazo.order.fragment.OrdersFragment;
import com.renvazo.profile.fragment.ProfileFragment;
import com.renvazo.profile.ui.MyScanHistoryActivity;
import com.renvazo.profile.ui.ProfileInfoActivity;
import com.renvazo.profile.ui.SettingsActivity;
import com.renvazo.search.activity.SearchInputActivity;

import java.util.HashMap;
import java.util.Map;

public class CyriLinPageCodeMapper extends PageNames implements IPageCodeMapper {
    private static final Map<String, String> pageCodes;

    static {
        pageCodes = new HashMap<>();

        pageCodes.put(clzToName(SplashActivity.class), "100000");
        pageCodes.put(clzToName(AdvertisementActivity.class), "100001");

        pageCodes.put(clzToName(HomeAdDialog.class), "100002");

        // The key is the canonical name of whatever class the router returns for this route,
        // worked out when the class is first initialized rather than from a compile-time class
        // reference.
        pageCodes.put(clzToName(HRouter.getActivityName(Utils.open("app/product/detail"))), "100006");

        pageCodes.put(clzToName(CommentListActivity.class), "100009");
        pageCodes.put(平台服务说明页, "100010");
        pageCodes.put(clzToName(ScheduleDateDialog.class), "100011");
        pageCodes.put(clzToName(OrderAddressChooseActivity.class), "100013");
        pageCodes.put(clzToName(OrderPayActivity.class), "100014");
        pageCodes.put(clzToName(SelectContactsActivity.class), "100015");

        // Two fragments map to non-numeric codes (b-order_list below is the other), so callers
        // must treat codes as opaque strings, not numbers.
        pageCodes.put(clzToName(ProfileFragment.class), "b-mine");
        pageCodes.put(clzToName(ProfileInfoActivity.class), "100017");
        pageCodes.put(clzToName(BalanceActivity.class), "100018");
        pageCodes.put(项目_手艺人收藏页, "100021");
        pageCodes.put(常用地址, "100023");
        pageCodes.put(我的消息页, "100025");
        pageCodes.put(clzToName(OrdersFragment.class), "b-order_list");
        pageCodes.put(订单详情页, "100027");
        pageCodes.put(clzToName(SettingsActivity.class), "100030");
        pageCodes.put(关于我们页, "100032");
        pageCodes.put(clzToName(LoginActivity.class), "100034");
        pageCodes.put(clzToName(RechargeActivity.class), "100035");
        pageCodes.put(clzToName(SearchInputActivity.class), "100037");
        pageCodes.put(clzToName(ClassifyFragment.class), "100046");
        // Same key as the earlier ProfileInfoActivity put, so this later one wins and
        // ProfileInfoActivity maps to "100048".
        pageCodes.put(clzToName(ProfileInfoActivity.class), "100048");
        pageCodes.put(附近手艺人, "100054");
        pageCodes.put(clzToName(MessageListActivity.class), "100056");

        pageCodes.put(clzToName(RedemptionActivity.class), "100058");
        pageCodes.put(clzToName(BalanceDetailActivity.class), "100067");

        pageCodes.put(clzToName(AddressPickerActivity.class), "100069");
        pageCodes.put(clzToName(MyScanHistoryActivity.class), "100099");
        // Repeats the LoginActivity key put earlier; this later put replaces it, so LoginActivity
        // maps to "100100" and "100034" is never returned.
        pageCodes.put(clzToName(LoginActivity.class), "100100");

        pageCodes.put(clzToName(UnionLoginActivity.class), "100107");

        pageCodes.put(clzToName(CommunityFragment.class), "100108");

        pageCodes.put(clzToName(PrePayCardMarketActivity.class), "100110");
    }

    /**
     * Callers must pass the same canonical form: for a nested class it joins names with dots, so a
     * name from Class.getName() containing a dollar sign would miss the table.
     */
    private static String clzToName(Class clz) {
        return clz.getCanonicalName();
    }

    @Override
    public String getID(String pageName) {
        String pageID = pageCodes.get(pageName);
        // Logging runs only in developer debug mode, and an exception thrown while logging is
        // caught and logged, so it does not change the lookup result.
        if (Utils.isDeveloperDebug()) {
            try {
                LogUtils.i("CyriLinPageCodeMapper.getID(" + pageName + ") = " + pageID);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        // An unmapped name yields null.
        if (pageID == null) {
            return null;
        }
        return pageID;
    }
}
