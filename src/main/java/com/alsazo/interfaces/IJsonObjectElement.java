/*
 * Loads state from a JSONObject or a JSON string, and serializes it back to a string.
 */
package com.alsazo.interfaces;

import org.json.JSONObject;

public interface IJsonObjectElement {
	public void LoadElement(JSONObject json);
	public void LoadElement(String json);
	public String ToJsonString();
}
