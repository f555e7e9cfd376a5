/*
 * Share content: title, description text and icon.
 */
package cn.cyrilin.model;

public class ShareObject {
    public String title;
    public String des;
    public String pic; //分享图标
}
