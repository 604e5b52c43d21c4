// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
	private static final int MAX_STACK = 64;
	private final String title;
	private final ItemStack[] items;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return items.length;
	}

	public String getName() {
		return title;
	}

	/** The stack in a slot, or null when it is empty. */
	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	/** Puts each stack onto similar stacks up to 64, the rest into the first empty slots; what does not fit is dropped. */
	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			int left = stack.getAmount();
			for (int slot = 0; slot < items.length && left > 0; slot++) {
				if (stack.isSimilar(items[slot])) {
					int moved = Math.min(left, MAX_STACK - items[slot].getAmount());
					items[slot].setAmount(items[slot].getAmount() + moved);
					left -= moved;
				}
			}
			for (int slot = 0; slot < items.length && left > 0; slot++) {
				if (items[slot] == null) {
					items[slot] = new ItemStack(stack);
					items[slot].setAmount(Math.min(left, MAX_STACK));
					left -= items[slot].getAmount();
				}
			}
		}
	}
}
