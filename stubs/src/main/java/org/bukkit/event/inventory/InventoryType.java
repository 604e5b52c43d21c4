// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit.event.inventory;

public final class InventoryType {
	private InventoryType() {
	}

	public enum SlotType {
		CONTAINER, OUTSIDE
	}
}
