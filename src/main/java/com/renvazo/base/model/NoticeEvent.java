/*
 * Empty class with no fields, so its instances carry no data.
 */
package com.renvazo.base.model;

public class NoticeEvent {
}
