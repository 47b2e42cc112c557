package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the server API: a configuration read from and written as YAML by SnakeYAML; its
 * header is the text's leading # lines. A missing file loads as empty.
 */
public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		try {
			return file.exists() ? loadConfiguration(Files.newBufferedReader(file.toPath())) : new YamlConfiguration();
		} catch (IOException e) {
			// A read error is thrown here as UncheckedIOException, where Bukkit's
			// loadConfiguration logs it and returns an empty configuration.
			throw new UncheckedIOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try (BufferedReader lines = new BufferedReader(reader)) {
			String text = lines.lines().collect(Collectors.joining("\n"));
			for (String line : text.split("\n")) {
				if (!line.startsWith("#"))
					break;
				config.header.add(line.replaceFirst("^# ?", ""));
			}
			if (new Yaml().load(text) instanceof Map<?, ?> values)
				config.root = (Map<String, Object>) values;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return config;
	}

	@Override
	String saveToString() {
		StringBuilder text = new StringBuilder();
		for (String line : header)
			text.append("# ").append(line).append('\n');
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return text.append(new Yaml(options).dump(values())).toString();
	}
}
