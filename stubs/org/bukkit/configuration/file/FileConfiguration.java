// Stand-in for the Bukkit API: a YAML document read and written by dotted
// paths such as "alice.slot"; an ItemStack is kept whole as a map marked "==".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> root = new LinkedHashMap<>();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	/** The value at the path, else the defaults' value there. */
	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	/** Sets the value at the path, making the sections above it; null removes the value. */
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

	public boolean contains(String path) {
		return get(path) != null;
	}

	public int getInt(String path) {
		Object value = get(path);
		// A value that is not a number gives 0 here; Bukkit gives the default's number instead.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		Object value = get(path);
		List<String> list = new ArrayList<>();
		if (value instanceof List)
			for (Object item : (List<?>) value)
				list.add(String.valueOf(item));
		return list;
	}

	public ItemStack getItemStack(String path) {
		Object value = get(path);
		return value instanceof ItemStack ? (ItemStack) value : null;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	/** Here the configuration is its own options. */
	public FileConfiguration options() {
		return this;
	}

	/** With true, the defaults' top-level entries that are missing are written on save. */
	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	@SuppressWarnings("unchecked")
	public void loadFromString(String contents) throws InvalidConfigurationException {
		try {
			Object loaded = new Yaml().load(contents);
			root = loaded == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) convert(loaded, true);
		} catch (RuntimeException e) {
			throw new InvalidConfigurationException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public String saveToString() {
		Map<String, Object> out = (Map<String, Object>) convert(root, false);
		if (copyDefaults && defaults != null)
			for (Map.Entry<String, Object> entry : defaults.root.entrySet())
				out.putIfAbsent(entry.getKey(), convert(entry.getValue(), false));
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(out);
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	/** Copies a YAML tree with string keys, turning item maps into ItemStacks on load and back on save. */
	private static Object convert(Object value, boolean loading) {
		if (value instanceof ItemStack)
			return ((ItemStack) value).serialize();
		if (!(value instanceof Map))
			return value;
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
			map.put(String.valueOf(entry.getKey()), convert(entry.getValue(), loading));
		// Any map with == becomes an ItemStack here, whatever class it names; Bukkit builds the
		// named class.
		return loading && map.containsKey("==") ? ItemStack.deserialize(map) : map;
	}
}
