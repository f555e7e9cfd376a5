/*
 * One third-party login platform, with a display name, icon URL and sort key.
 */
package com.renvazo.login.data.protocol;

public class ProviderEntity {

    public int id;
    public String name;
    public String imgUrl;
    public int sort;
}
