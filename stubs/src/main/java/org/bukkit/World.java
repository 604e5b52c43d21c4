// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit;

public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
