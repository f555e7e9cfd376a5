package cn.cyrilin.contact.domain;

/**
 * The older name of a phone contact; the fields are those of the current
 * {@link com.renvazo.base.contact.model.ContactInfo}, so either can be handed to the dialogs.
 */
public class ContactInfo extends com.renvazo.base.contact.model.ContactInfo {
}
