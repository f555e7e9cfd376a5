/*
 * Random integral amount plus share content: title, text and URL.
 */
package cn.cyrilin.my.model;

public class RandomIntegralData {
    public int randomIntegral;
    public ShareInfoEntity shareInfo;

    public static class ShareInfoEntity {
        public String content;
        public String title;
        public String url;
    }
}
