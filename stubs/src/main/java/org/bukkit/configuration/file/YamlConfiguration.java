// Stand-in for Bukkit's YamlConfiguration: loads YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	YamlConfiguration(Map<String, Object> values) {
		super(values == null ? new LinkedHashMap<String, Object>() : values);
	}

	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			return loadConfiguration(reader);
		} catch (IOException e) {
			return new YamlConfiguration(null);
		}
	}

	/**
	 * Malformed YAML throws here; Bukkit instead logs it and returns an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(Reader reader) {
		return new YamlConfiguration(new Yaml().<Map<String, Object>>load(reader));
	}
}
