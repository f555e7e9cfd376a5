/*
 * Holds the text pieces of an invite message template, plus a remark.
 */
package com.renvazo.base.contact.model;

public class InviteMessageTemplateData {
    public String prefixMessage;
    public String suffixMessage;
    public String remark;
}
