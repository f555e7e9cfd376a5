/*
 * Derives pixel heights from the screen width that DeviceUtil reports; each method is a standalone
 * static calculation with no shared state.
 */
package com.renvazo.magic;

import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.Utils;

public class MagicViewHeightUtils {
  


    /**
     * 通过图片的原始宽高获取实际高度，根据原始宽度/设计稿的宽进行比例计算
     * @param designWidth
     * @return
     */
    public static int getRealHeightScale(int designWidth) {
        // Zero or negative widths give 0. Example: designWidth 75 on a 1080-pixel screen gives
        // 75/375 = 0.2, and 1080 × 0.2 = 216.
        if (designWidth > 0) {
            Double a = Double.valueOf(designWidth) / Double.valueOf(375);
            return Double.valueOf(DeviceUtil.getScreenWidth() * a).intValue();
        }
        return 0;
    }

  /**
   * 获取cardview类型赠送列表的item高度
   * @param big
   * @return
   */
    public static int getGiftListSItemHeight(boolean big){
        if(big){
            return  (int)((DeviceUtil.getScreenWidth()-Utils.dip2px(70))/4);
        }else {
            return  (DeviceUtil.getScreenWidth()/2-Utils.dip2px(34.5))/2;
        }
    }

  /**
   * 赠送礼物类型卡券模式的item高度
   * @param isCardView
   * @return
   */
    public static int getGiftItemHeight(boolean isCardView){
        int h =0;
        if(isCardView){
            // Both modes start from half the screen width minus dip2px(22.5) and differ only in
            // the fixed factor they apply.
            h = (int)((DeviceUtil.getScreenWidth()/2-Utils.dip2px(22.5)) *0.45454545454545453d);

        }else{
            h =(int)((DeviceUtil.getScreenWidth()/2-Utils.dip2px(22.5))*0.6606060606060606d);
        }

        return h;
    }



}
