package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server API: settings in nested sections, read and written by dot-separated
 * paths, falling back to a set of defaults.
 */
public abstract class FileConfiguration {

	public class Options {

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}

		public List<String> getHeader() {
			return header;
		}

		public Options setHeader(List<String> lines) {
			header = lines;
			return this;
		}
	}

	Map<String, Object> root = new LinkedHashMap<>();
	List<String> header = new ArrayList<>();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	public Options options() {
		return new Options();
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map<?, ?> section ? section.get(key) : null;
		return value != null || defaults == null ? value : defaults.get(path);
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value != null ? value.toString() : def;
	}

	/**
	 * An own value that is not a number gives 0 here without trying the defaults; Bukkit's getInt
	 * falls back to a numeric default in that case.
	 */
	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public boolean getBoolean(String path, boolean def) {
		return get(path) instanceof Boolean value ? value : def;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/** Sets the value at the path, making the sections on the way; null removes it. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				if (value == null)
					return;
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null)
			section.remove(keys[keys.length - 1]);
		else
			section.put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), saveToString());
	}

	abstract String saveToString();

	/** The values to write: with copyDefaults on, the defaults too, own values winning. */
	Map<String, Object> values() {
		return copyDefaults && defaults != null ? merge(defaults.root, root) : root;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> defaults, Map<String, Object> own) {
		Map<String, Object> merged = new LinkedHashMap<>(defaults);
		own.forEach((key, value) -> merged.put(key, value instanceof Map && merged.get(key) instanceof Map
				? merge((Map<String, Object>) merged.get(key), (Map<String, Object>) value)
				: value));
		return merged;
	}
}
