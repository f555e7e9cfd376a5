/*
 * Serializable record of one change to an extra fee: when it was made, a description, and the old
 * and new fee. All are kept as strings behind getters and setters.
 */
package com.renvazo.base.order.model;

import java.io.Serializable;

public class ExtraFeeUpdateEntity implements Serializable {

    private String createTime;
    private String extraFeeDesc;
    /**
     * Old and new fees are strings, so a caller must parse them before any numeric comparison.
     */
    private String extraFeeOld;
    private String extraFee;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExtraFeeDesc() {
        return extraFeeDesc;
    }

    public void setExtraFeeDesc(String extraFeeDesc) {
        this.extraFeeDesc = extraFeeDesc;
    }

    public String getExtraFee() {
        return extraFee;
    }

    public void setExtraFee(String extraFee) {
        this.extraFee = extraFee;
    }

    public String getExtraFeeOld() {
        return extraFeeOld;
    }

    public void setExtraFeeOld(String extraFeeOld) {
        this.extraFeeOld = extraFeeOld;
    }

}
