/*
 * Returns true only while the stored value under the key is empty, and writes "1" before
 * returning. The first call therefore returns true, and every later call returns false until that
 * setting is cleared.
 */
package com.renvazo.product.utils;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

public class ProductSp extends Settings {
  private static final String _ARTISAN_CERT_ICON = "_artisan_cert_icon";

  /**
   * 是不是正式工图标 用户只显示一次
   */
  public static boolean isShowArtisanCertIcon() {
    if (StringUtil.isEmpty(getString(_ARTISAN_CERT_ICON, ""))) {
      saveString(_ARTISAN_CERT_ICON, "1");
      return true;
    }
    return false;
  }
}
