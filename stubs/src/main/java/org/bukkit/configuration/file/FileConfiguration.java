// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML configuration: dotted paths are nested sections, and a path that is not set reads from the defaults.
 * A Location is saved as a section marked "==: org.bukkit.Location" and read back as a Location.
 */
@SuppressWarnings("unchecked")
public class FileConfiguration {
	private static final String TYPE_KEY = "==";
	private static final String LOCATION = "org.bukkit.Location";
	private final Options options = new Options();
	private Map<String, Object> root = new LinkedHashMap<>();
	private Map<String, Object> defaults = new LinkedHashMap<>();

	public class Options {
		private boolean copyDefaults;

		/** With true, save also writes each default that the configuration does not hold. */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	public Options options() {
		return options;
	}

	public Object get(String path) {
		Object value = find(root, path);
		return value != null ? value : find(defaults, path);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	/** A new list the caller may change; empty when the path holds no list. */
	public List<String> getStringList(String path) {
		List<String> strings = new ArrayList<>();
		if (get(path) instanceof List<?> list) {
			for (Object item : list) {
				if (item != null) {
					strings.add(item.toString());
				}
			}
		}
		return strings;
	}

	/** Sets the value at a dotted path, making the sections on the way; null removes it. */
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				if (value == null) {
					return;
				}
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public void setDefaults(InputStream yaml) {
		defaults = section(new Yaml().load(yaml));
	}

	public void load(File file) throws IOException {
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			root = section(new Yaml().load(reader));
		}
	}

	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			copyMissing(defaults, root);
		}
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(style).dump(plain(root)));
	}

	private static Object find(Map<String, Object> section, String path) {
		Object value = section;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<String, Object>) value).get(key);
		}
		return value;
	}

	private static void copyMissing(Map<String, Object> from, Map<String, Object> into) {
		from.forEach((key, value) -> {
			if (value instanceof Map && into.get(key) instanceof Map) {
				copyMissing((Map<String, Object>) value, (Map<String, Object>) into.get(key));
			} else {
				into.putIfAbsent(key, plain(value));
			}
		});
	}

	/** The YAML form of a value: a Location becomes a marked section, sections are copied. */
	private static Object plain(Object value) {
		if (value instanceof Location location) {
			Map<String, Object> map = new LinkedHashMap<>();
			map.put(TYPE_KEY, LOCATION);
			map.put("world", location.getWorld().getName());
			map.put("x", location.getX());
			map.put("y", location.getY());
			map.put("z", location.getZ());
			map.put("yaw", (double) location.getYaw());
			map.put("pitch", (double) location.getPitch());
			return map;
		}
		if (value instanceof Map) {
			Map<String, Object> copy = new LinkedHashMap<>();
			((Map<String, Object>) value).forEach((key, item) -> copy.put(key, plain(item)));
			return copy;
		}
		return value;
	}

	/** The loaded form of a YAML document: its sections, with each section marked as a Location made one. */
	private static Map<String, Object> section(Object loaded) {
		return loaded instanceof Map ? (Map<String, Object>) revive(loaded) : new LinkedHashMap<>();
	}

	private static Object revive(Object value) {
		if (value instanceof Map) {
			Map<String, Object> map = (Map<String, Object>) value;
			if (LOCATION.equals(map.get(TYPE_KEY))) {
				return new Location(new World((String) map.get("world")), number(map, "x"), number(map, "y"), number(map, "z"),
						(float) number(map, "yaw"), (float) number(map, "pitch"));
			}
			map.replaceAll((key, item) -> revive(item));
		}
		return value;
	}

	private static double number(Map<String, Object> map, String key) {
		return ((Number) map.get(key)).doubleValue();
	}
}
