/*
 * Serializable extra fee record with private fields behind getters and setters, plus a list of
 * updates to the fee.
 */
package com.renvazo.base.order.model;

import java.io.Serializable;
import java.util.List;

public class ExtraFeeInfoEntity implements Serializable {

    private String extraFeeDesc;
    private String extraFeeSeq;
    private double extraFeePrice;
    private int status;
    private List<ExtraFeeUpdateEntity> extraFeeUpdList;

    public String getExtraFeeDesc() {
        return extraFeeDesc;
    }

    public void setExtraFeeDesc(String extraFeeDesc) {
        this.extraFeeDesc = extraFeeDesc;
    }

    public String getExtraFeeSeq() {
        return extraFeeSeq;
    }

    public void setExtraFeeSeq(String extraFeeSeq) {
        this.extraFeeSeq = extraFeeSeq;
    }

    public double getExtraFeePrice() {
        return extraFeePrice;
    }

    public void setExtraFeePrice(double extraFeePrice) {
        this.extraFeePrice = extraFeePrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the first update, or null when the list is null or empty, so callers must check for
     * null. Which update comes first depends on the list as it was set.
     */
    public ExtraFeeUpdateEntity getExtraFeeUpdEntity() {
        if (extraFeeUpdList == null || extraFeeUpdList.isEmpty()) {
            return null;
        }
        return extraFeeUpdList.get(0);
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this object.
     */
    public List<ExtraFeeUpdateEntity> getExtraFeeUpdList() {
        return extraFeeUpdList;
    }

    /**
     * A null list is allowed here. getExtraFeeUpdEntity then returns null.
     */
    public void setExtraFeeUpdList(List<ExtraFeeUpdateEntity> extraFeeUpdList) {
        this.extraFeeUpdList = extraFeeUpdList;
    }

}
