// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit.inventory;

/** An open menu: raw slots below its size are the menu, from there on the player's own inventory. */
public class InventoryView {
	private final Inventory top;
	private final Inventory bottom;

	public InventoryView(Inventory top, Inventory bottom) {
		this.top = top;
		this.bottom = bottom;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public String getTitle() {
		return top.getName();
	}

	/** The item at a raw slot, or null when it is empty or past both inventories. */
	public ItemStack getItem(int rawSlot) {
		if (rawSlot < 0) {
			return null;
		}
		if (rawSlot < top.getSize()) {
			return top.getItem(rawSlot);
		}
		int slot = rawSlot - top.getSize();
		return slot < bottom.getSize() ? bottom.getItem(slot) : null;
	}
}
