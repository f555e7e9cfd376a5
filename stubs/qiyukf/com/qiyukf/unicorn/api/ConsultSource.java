// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn): where a consultation starts.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String uri;
    public String title;
    public String custom;
    public long groupId;
    public int vipLevel;
    public long faqGroupId;
    public boolean robotFirst;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
