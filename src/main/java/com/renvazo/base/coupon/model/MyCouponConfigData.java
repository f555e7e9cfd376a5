package com.renvazo.base.coupon.model;

import java.util.List;

/**
 * The "buttons" widget of the coupon page's magic config (GET /api/magic/v2/pages/coupon-reconstruction):
 * the buttons of the bottom bar of "my coupons", each a name and a link; spm is the page's statistics
 * code, set from the page by the presenter.
 */
public class MyCouponConfigData {
    private List<MyCouponConfigItem> contents;
    private String spm;

    public List<MyCouponConfigItem> getContents() {
        return contents;
    }

    public void setContents(List<MyCouponConfigItem> contents) {
        this.contents = contents;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    /** One button: its label and the link JumpUtil opens. */
    public static class MyCouponConfigItem {
        public String btnName;
        public String btnUrl;
    }
}
