// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final InventoryView view;
	private final InventoryType.SlotType slotType;
	private final int rawSlot;
	private final Player whoClicked;

	public InventoryClickEvent(InventoryView view, InventoryType.SlotType slotType, int rawSlot, Player whoClicked) {
		this.view = view;
		this.slotType = slotType;
		this.rawSlot = rawSlot;
		this.whoClicked = whoClicked;
	}

	public InventoryType.SlotType getSlotType() {
		return slotType;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	/** The item in the clicked slot; null outside the window or on an empty slot. */
	public ItemStack getCurrentItem() {
		return slotType == InventoryType.SlotType.OUTSIDE ? null : view.getItem(rawSlot);
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public InventoryView getView() {
		return view;
	}

	public int getRawSlot() {
		return rawSlot;
	}
}
