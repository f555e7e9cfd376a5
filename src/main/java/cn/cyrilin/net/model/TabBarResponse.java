/*
 * Reply on the BaseResponseV3 envelope whose payload is one TabBarDataEntity.
 */
package cn.cyrilin.net.model;

import cn.cyrilin.base.domain.TabBarDataEntity;

public class TabBarResponse extends BaseResponseV3 {

    public TabBarDataEntity data;

}
