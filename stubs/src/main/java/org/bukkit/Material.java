// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit;

import java.util.Locale;

public enum Material {
	AIR, STONE, GRASS_BLOCK, DIRT, SAND, OAK_LOG, CHEST, BEACON, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, FLINT,
	COMPASS, ENDER_PEARL;

	/** The material of that name in any case, or null when there is none; a null name is refused. */
	public static Material matchMaterial(String name) {
		String upper = name.toUpperCase(Locale.ROOT);
		for (Material material : values()) {
			if (material.name().equals(upper)) {
				return material;
			}
		}
		return null;
	}
}
