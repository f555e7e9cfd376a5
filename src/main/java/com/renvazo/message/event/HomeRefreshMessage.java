/*
 * Empty class with no fields or methods; only its type can carry meaning.
 */
package com.renvazo.message.event;

public class HomeRefreshMessage {
}
