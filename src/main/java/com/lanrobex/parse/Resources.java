package com.lanrobex.parse;

import java.util.HashMap;
import java.util.Map;

// The package's parts, by the relationship id that the document part gives them.
public class Resources {

	public void add(String id, String name, byte[] data) {
		names.put(id, name);
		parts.put(id, data);
	}

	public String name(String id) {
		return names.get(id);
	}

	// Null when the package has no part under that id.
	public byte[] data(String id) {
		return parts.get(id);
	}

	private final Map<String, String> names = new HashMap<String, String>();
	private final Map<String, byte[]> parts = new HashMap<String, byte[]>();

}
