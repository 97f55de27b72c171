// Stand-in for Bukkit's FileConfiguration: values read by dotted paths, with defaults, saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.Configuration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration implements Configuration {
	private final Map<String, Object> values;
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	private Configuration defaults;

	FileConfiguration(Map<String, Object> values) {
		this.values = values;
	}

	/**
	 * The deep flag is ignored and the backing map itself is returned, unlike Bukkit, which builds
	 * a new map of the section's keys.
	 */
	public Map<String, Object> getValues(boolean deep) {
		return values;
	}

	public void setDefaults(Configuration defaults) {
		this.defaults = defaults;
	}

	public FileConfigurationOptions options() {
		return options;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	private Object get(String path) {
		Object value = find(values, path);
		return value == null && defaults != null ? find(defaults.getValues(false), path) : value;
	}

	private static Object find(Object node, String path) {
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	/**
	 * Writes without creating missing parent folders, unlike Bukkit, which creates them first.
	 */
	public void save(File file) throws IOException {
		if (options.copyDefaults && defaults != null) {
			copy(defaults.getValues(false), values);
		}
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(dumper).dump(values, writer);
		}
	}

	@SuppressWarnings("unchecked")
	private static void copy(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = to.get(entry.getKey());
			if (value == null) {
				to.put(entry.getKey(), entry.getValue());
			} else if (value instanceof Map && entry.getValue() instanceof Map) {
				copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) value);
			}
		}
	}
}
