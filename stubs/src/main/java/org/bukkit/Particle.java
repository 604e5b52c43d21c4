// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit;

public enum Particle {
	SMOKE_LARGE, CLOUD
}
