/*
 * Serializable artisan profile; isCert() is true only when the raw flag is 1 and a non-empty
 * certIcon is also present.
 */
package cn.cyrilin.base.domain;

import cn.cyrilin.base.utils.StringUtil;

import java.io.Serializable;

public class ArtisanData implements Serializable {
    public String artisanId;
    public String artisanName;
    public String artisanImage;
    public String artisanMobile;
    public String artisanTelephone;
    private int isCert;
    private String certIcon;

    public boolean isCert() {
        return isCert == 1 && StringUtil.isNotEmpty(getCertIcon());
    }

    public String getCertIcon() {
        return certIcon;
    }


}
