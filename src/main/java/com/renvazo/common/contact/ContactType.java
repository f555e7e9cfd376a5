package com.renvazo.common.contact;

/**
 * Who is called through a privacy number; value is the calledUserType the server takes (the
 * caller, the signed-in user, is type 1).
 */
public enum ContactType {
    User(1),
    Artisan(2),
    Shop(3);

    public final int value;

    ContactType(int value) {
        this.value = value;
    }
}
