// Stand-in for the Bukkit API, written for the FastTravel plugin: it holds only what the plugin calls.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** The one player of the console server: what happens to it is printed to the console. An operator has every permission, others none. */
public class Player implements CommandSender {
	private final String name;
	private final PrintStream out;
	private final Inventory inventory = new Inventory(36, "Inventory");
	private Location location;
	private boolean op = true;
	private InventoryView openView;

	public Player(String name, Location location, PrintStream out) {
		this.name = name;
		this.location = location;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public void sendMessage(String message) {
		out.println(ChatColor.stripColor(message));
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public InventoryView openInventory(Inventory top) {
		openView = new InventoryView(top, inventory);
		out.println("[menu opened] " + top.getName() + ", " + top.getSize() + " slots");
		for (int slot = 0; slot < top.getSize(); slot++) {
			if (top.getItem(slot) != null) {
				out.println("  slot " + slot + ": " + top.getItem(slot));
			}
		}
		return openView;
	}

	public void closeInventory() {
		if (openView != null) {
			out.println("[menu closed] " + openView.getTitle());
			openView = null;
		}
	}

	public InventoryView getOpenInventory() {
		return openView;
	}

	public boolean teleport(Location to) {
		location = to;
		out.println("[teleported] to " + to);
		return true;
	}

	public void playEffect(Location at, Effect effect, int data) {
		out.println("[effect] " + effect + " at " + at);
	}

	public void spawnParticle(Particle particle, Location at, int count) {
		out.println("[particle] " + particle + " x" + count + " at " + at);
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** The stack in the first slot, or AIR when it is empty. */
	public ItemStack getItemInHand() {
		ItemStack hand = inventory.getItem(0);
		return hand != null ? hand : new ItemStack(Material.AIR);
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItem(0, item);
	}
}
