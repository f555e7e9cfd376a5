/*
 * Holds a random integral value together with a nested share title, content and URL.
 */
package com.renvazo.base.model;

public class RandomIntegralData {

    public int randomIntegral;
    public ShareInfoEntity shareInfo;

    public static class ShareInfoEntity {
        public String title;
        public String content;
        public String url;
    }
}
