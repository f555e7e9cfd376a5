/*
 * Decides whether a product's market price is shown: only two fixed tag names, compared ignoring
 * case, return true.
 */
package com.renvazo.magic;

import cn.cyrilin.base.utils.EmptyUtils;

public class ProductInfoUtils {
    /**
     * 是否需要显示店内价
     * @param tagName
     * @return
     */
    public static boolean isShowMarketPrice(String tagName){

        // A null or empty tag returns false before any comparison.
        if(EmptyUtils.isEmpty(tagName)){
            return false;
        }else if(tagName != null && tagName.equalsIgnoreCase("tag_shi_wu")){
            return true;
        }else if(tagName != null && tagName.equalsIgnoreCase("tag_wei_zheng")){
            return true;
        }

        return false;

    }
}
