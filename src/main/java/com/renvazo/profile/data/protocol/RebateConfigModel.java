/*
 * Holds a single boolean, isShow, for the rebate configuration.
 */
package com.renvazo.profile.data.protocol;

public class RebateConfigModel {
    public boolean isShow;
}
