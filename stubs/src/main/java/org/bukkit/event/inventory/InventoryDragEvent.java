// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends Event {
	private final InventoryView view;

	public InventoryDragEvent(InventoryView view) {
		this.view = view;
	}

	public InventoryView getView() {
		return view;
	}
}
