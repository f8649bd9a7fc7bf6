// Stand-in for Minecraft's GsonHelper.
package net.minecraft.util;

import com.google.gson.*;

public final class GsonHelper {
	public static JsonArray getAsJsonArray(JsonObject json, String key) {
		if (json.get(key) instanceof JsonArray array) {
			return array;
		}
		throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + json.get(key));
	}

	public static int getAsInt(JsonObject json, String key, int fallback) {
		// Non-primitive values throw ClassCastException here; Minecraft throws
		// JsonSyntaxException.
		return json.has(key) ? json.getAsJsonPrimitive(key).getAsInt() : fallback;
	}

	public static String getAsString(JsonObject json, String key, String fallback) {
		return json.has(key) ? json.getAsJsonPrimitive(key).getAsString() : fallback;
	}
}
