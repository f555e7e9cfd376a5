/*
 * Receives click events by ID, with either a single label or a key-value map.
 */
package com.common.stat.delegate;

import java.util.Map;

public interface AppClickAgentDelegate {

	public abstract void onEvent(String eventId, String label);

	public abstract void onEvent(String eventId, Map<String, String> values);
}
