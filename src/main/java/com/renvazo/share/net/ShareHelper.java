/*
 * Declares an empty class with no fields or methods.
 */
package com.renvazo.share.net;

public class ShareHelper {

}
