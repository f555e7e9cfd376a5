/*
 * Top bar settings: background images, a title, image and link for each of the settle, cart and
 * nav buttons, a theme flag and spm.
 */
package com.renvazo.widget.model;

import android.text.TextUtils;

public class TopBarConfigData extends HomeWidgetBaseCellData{

    public String navBgImage;
    public String settleButtonTitle;
    public String settleButtonImageUrl;
    public String settleButtonOpenUrl;
    public String cartButtonTitle;
    public String cartButtonImageUrl;
    public String cartButtonOpenUrl;
    public String navButtonTitle;
    public String navButtonImageUrl;
    public String navButtonOpenUrl;
    public boolean isWhiteTheme;
    public String spm;
    public String securityBgImage;

    /**
     * The nav entry counts as configured when either its image URL or its title is non-empty; the
     * link is not checked.
     */
    public boolean haveConfigEntry(){
        return !TextUtils.isEmpty(navButtonImageUrl) || !TextUtils.isEmpty(navButtonTitle);
    }
}
