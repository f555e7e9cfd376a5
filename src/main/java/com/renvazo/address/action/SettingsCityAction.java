/*
 * Router action that returns a CityPage chosen by the inherited router_target path, matched
 * case-insensitively. Any other or empty target yields null.
 */
package com.renvazo.address.action;

import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.address.SettingsCity;
import com.renvazo.base.model.CityPage;

public class SettingsCityAction extends HAbstractAction<CityPage> {
    @Override
    public CityPage action() {
        if (StringUtil.isNotEmpty(router_target)) {
            if (router_target.equalsIgnoreCase("action/city/setting/getCategoryCityPage"))
                return SettingsCity.getCategoryCityPage();
            if (router_target.equalsIgnoreCase("action/city/setting/getHomeCityPage")) {
                CityPage cityPage=SettingsCity.getHomeCityPage();
                // With no home city, the city list action is fired, and the caller still gets
                // null.
                if(cityPage == null){
                    HRouter.action(Utils.action("action/city/list"));
                }
                return cityPage;
            }
        }
        return null;
    }
}
