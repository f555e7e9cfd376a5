/*
 * Receives plain-string log messages from the statistics code.
 */
package com.common.stat.log;

public interface ILogger {
	void log(String msg);
}
