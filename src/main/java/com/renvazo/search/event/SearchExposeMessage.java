/*
 * An empty class with no fields or methods, so an instance carries only its type.
 */
package com.renvazo.search.event;

public class SearchExposeMessage {
}
