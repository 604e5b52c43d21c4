// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit;

/** A world; a server has one world of a name, so two of the same name (one read back from the config) are equal. */
public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof World world && world.name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
