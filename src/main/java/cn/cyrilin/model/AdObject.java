/*
 * Holds one home_popup banner, typed from com.renvazo.base.model rather than this package.
 */
package cn.cyrilin.model;

import com.renvazo.base.model.Banner;

import java.io.Serializable;

public class AdObject implements Serializable {

    public Banner home_popup;
}
