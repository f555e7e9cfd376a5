/*
 * Returns true when any city in SettingsCity's list has a cityCode equal to the address's city. It
 * returns false for input that is not an Address, for a null list, or when no city matches.
 */
package com.renvazo.address.action

import com.github.welbetec.android.router.action.HAbstractAction
import com.renvazo.address.SettingsCity
import com.renvazo.base.address.model.Address

class ServiceAddressCheckAction:HAbstractAction<Boolean>() {
    override fun action(address: Any?): Boolean {
        if( address is Address){
            var supportCityList=  SettingsCity.getCityList()
            if(supportCityList!=null)
                for (item in supportCityList){
                    if(item.cityCode==address.city){
                        return true
                    }
                }
        }
        return false

    }
}
