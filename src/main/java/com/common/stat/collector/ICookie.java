/*
 * Supplies a cookie string to code that holds an implementation.
 */
package com.common.stat.collector;

public interface ICookie {
	public String getCookie();
}
