/*
 * Plain data holder for one contact, with an id, name, several phone numbers and a register flag.
 */
package com.renvazo.base.contact.model;

import java.util.List;

public class ContactInfo {
    public String id;
    public String name;
    public List<String> phone;
    public String charValue;
    public String title;
    public boolean register;

}
