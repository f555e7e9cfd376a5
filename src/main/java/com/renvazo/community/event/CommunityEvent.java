/*
 * Declares an event class with no fields or methods.
 */
package com.renvazo.community.event;

public class CommunityEvent {
}
