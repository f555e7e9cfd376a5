/*
 * Payload inside UrlParseRequest's response envelope: two public URL strings.
 */
package cn.cyrilin.base.net;

public class UrlParseEntity {
    public String originalUrl;
    public String url;
}
