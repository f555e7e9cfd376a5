/*
 * Holds a JSON data array along with the list of IDs it contains.
 */
package com.common.stat.db;

import java.util.ArrayList;

import org.json.JSONArray;

public class MessageModel {
	public JSONArray data;
	/**包含的id*/
	public ArrayList<String> idList = new ArrayList<String>();

	MessageModel() {}
}
