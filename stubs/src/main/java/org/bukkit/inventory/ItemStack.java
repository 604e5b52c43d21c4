// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private int amount = 1;
	private ItemMeta meta;

	public ItemStack(Material type) {
		if (type == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		this.type = type;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type);
		amount = stack.amount;
		setItemMeta(stack.meta);
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/** A copy of the meta to change and set back; null for AIR. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) {
			return null;
		}
		return meta == null ? new ItemMeta() : meta.copy();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.copy();
		return true;
	}

	public boolean hasItemMeta() {
		return meta != null && meta.getDisplayName() != null;
	}

	/** Same type and same name: such stacks go together. */
	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && Objects.equals(name(), other.name());
	}

	private String name() {
		return meta == null ? null : meta.getDisplayName();
	}

	/** Type, amount and name, with the name's colour codes shown as &-codes. */
	@Override
	public String toString() {
		return type + (amount == 1 ? "" : " x" + amount) + (name() == null ? "" : " \"" + name().replace(ChatColor.COLOR_CHAR, '&') + "\"");
	}
}
