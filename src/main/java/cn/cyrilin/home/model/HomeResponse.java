/*
 * Home response whose data is the whole Page with its layout and widgets.
 */
package cn.cyrilin.home.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.widget.Page;

public class HomeResponse extends BaseResponseV3 {
    public Page data;
}
