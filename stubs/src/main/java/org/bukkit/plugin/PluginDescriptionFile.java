// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says: name, version, main class and commands. */
public class PluginDescriptionFile {
	private final String name;
	private final String version;
	private final String main;
	private final List<Command> commands = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream pluginYml) {
		// Bukkit rejects a plugin.yml without name or main; this stub checks neither.
		Map<String, Object> yml = new Yaml().load(pluginYml);
		name = (String) yml.get("name");
		version = String.valueOf(yml.get("version"));
		main = (String) yml.get("main");
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
		declared.forEach((command, properties) -> {
			Map<String, Object> props = properties == null ? Map.of() : properties;
			Object aliases = props.getOrDefault("aliases", List.of());
			commands.add(new Command(command, aliases instanceof List ? (List<String>) aliases : List.of(aliases.toString()),
					(String) props.get("usage")));
		});
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	/**
	 * Bukkit's getCommands returns each command's raw property map, not Command objects.
	 */
	public List<Command> getCommands() {
		return commands;
	}
}
