/*
 * Declares an empty helper class with no fields or methods.
 */
package com.common.stat.net;

public class Ok2NetWorkHelper {
}
