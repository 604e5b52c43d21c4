// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit;

public enum Material {
	AIR, STONE, GRASS_BLOCK, DIRT, SAND, OAK_LOG, CHEST, BEACON, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, FLINT,
	COMPASS, ENDER_PEARL;

	/** The material of exactly that name, or null when there is none. */
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
