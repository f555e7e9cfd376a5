package com.renvazo.common.contact;

/**
 * What a privacy-number call is about; value is the fromType sent with the id of that order or
 * performance.
 */
public enum ContactSource {
    Order("order"),
    Performance("performance");

    public final String value;

    ContactSource(String value) {
        this.value = value;
    }
}
