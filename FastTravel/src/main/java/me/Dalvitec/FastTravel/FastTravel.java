/*
 * Runs a Bukkit plugin that keeps named warp points in the plugin config and lets players unlock
 * them by stepping onto them and then teleport through a chest-style menu. Commands write each
 * warp's rounded coordinates and icon under Warps.<name> and add its name to Warplist. The move
 * handler compares the player's rounded position with every listed warp; a first match adds the
 * warp to Players.<name>.Unlocked, and a later match opens the menu. The click handler reads the
 * clicked item's display name back as the warp key and teleports. The located set and the cd list
 * hold state between events, and a short-lived CountDown thread empties cd.
 */
package me.Dalvitec.FastTravel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class FastTravel extends JavaPlugin implements Listener {
	public final Logger logger = Logger.getLogger("Minecraft");
	public static FastTravel plugin;
	
	/**
	 * Players whose previous checked move event matched a warp; it works as a toggle so that the
	 * next event only clears it.
	 */
	public Set<Player> located = new HashSet<Player>();
	/**
	 * Synchronized because CountDown threads remove entries from it outside the server thread
	 * while event handlers add and check entries.
	 */
	private List<Player> cd = Collections.synchronizedList(new ArrayList<Player>());
	/**
	 * Replaced by a new CountDown each time a cooldown starts, so it only refers to the most
	 * recent one.
	 */
	CountDown countDown = new CountDown();

	public void onDisable() {
		final PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + "has been disabled!");		
	}
	
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		final PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + "v" + pdfFile.getVersion() + "has been enabled!");

		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
	}
	
	/**
	 * Builds the menu from the player's own unlocks plus the Default warps, without duplicates.
	 * For example, unlocked [A, B] and defaults [B, C] give [A, B, C]. The merged list is only
	 * used to build the menu, and nothing here stores it back with set.
	 */
	private void openGUI(Player player) {
		int amount = 0;
		int invslots = 9;
		
		List<String> unlocked = this.getConfig().getStringList("Players." + player.getName() + ".Unlocked");
		List<String> defaults = this.getConfig().getStringList("Default warps");
		for (String def: defaults) {
			if (!unlocked.contains(def)) {
				unlocked.add(def);
			}
		}
		
		// Menu size must be a multiple of 9 that fits the list. For example, 12 entries give 18
		// slots and 30 give 36. Removed warps still count here even though they get no slot below.
		// A menu has at most 54 slots, so more entries also give 54.
		if (unlocked.size() < 10) {
			invslots = 9;
		}
		else if (unlocked.size() < 19 && unlocked.size() > 9) {
			invslots = 18;
		}
		else if (unlocked.size() < 28 && unlocked.size() > 18) {
			invslots = 27;
		}
		else if (unlocked.size() < 37 && unlocked.size() > 27) {
			invslots = 36;
		}
		else if (unlocked.size() < 46 && unlocked.size() > 36) {
			invslots = 45;
		}
		else if (unlocked.size() > 45) {
			invslots = 54;
		}
	// onInventoryClick recognizes this menu only by the title "Fast Travel", so any inventory with
	// the same title is treated the same way.
	Inventory inv = Bukkit.createInventory(null, invslots, "Fast Travel");
	for (String warp: unlocked) {
		List<String> warplist = this.getConfig().getStringList("Warplist");
		// Only warps still in Warplist get a slot, and amount advances only then, so slots fill
		// from 0 with no gaps. Warps past the last slot get none.
		if (warplist.contains(warp) && amount < invslots) {
		
		// The ICON value is looked up by Material name.
		// Case does not matter, and a name that is no Material shows as DIAMOND.
		Material icon = Material.matchMaterial(this.getConfig().getString("Warps." + warp + ".ICON"));
		ItemStack warpItem = new ItemStack(icon != null ? icon : Material.DIAMOND);
		ItemMeta warpMeta = warpItem.getItemMeta();		
		// The display name is the warp name, and onInventoryClick uses it as the config key, so
		// the name must stay unchanged for a click to find its warp.
		warpMeta.setDisplayName(warp);
		warpItem.setItemMeta(warpMeta);
		
		inv.setItem(amount, warpItem);
		amount++;
		}
	}
	
	player.openInventory(inv);
	}

	/**
	 * Every path returns false. With Bukkit, that also sends the command's usage text after the
	 * handled output.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Only a player has a place, an inventory and a menu, so the console gets the usage.
		if (!(sender instanceof Player)) {
			return false;
		}
		Player player = (Player) sender;
		
		// Only these two labels are handled, compared case-insensitively, and any other label
		// falls through to return false.
		if(commandLabel.equalsIgnoreCase("FastTravel")||commandLabel.equalsIgnoreCase("FT")) {
			// Dispatch depends on the argument count, and subcommand names ignore case. If a
			// permission check fails, the branch is simply skipped and the player gets no message.
			if (args.length == 0) {
			player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.GRAY + "type " + ChatColor.YELLOW + "/FastTravel help" + ChatColor.GRAY + " for help!");
			}
			else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("help")&&sender.hasPermission("fasttravel.command.help")) {
					player.sendMessage(ChatColor.GRAY + "---" + ChatColor.YELLOW + "***" + ChatColor.GOLD + " [FastTravel Help] " + ChatColor.YELLOW + "***" + ChatColor.GRAY + "---");
					player.sendMessage(ChatColor.YELLOW + "/FastTravel Help " + ChatColor.GRAY + "- Shows a list of commands.");
					player.sendMessage(ChatColor.YELLOW + "/FastTravel Create " + ChatColor.GREEN + "<NAME> <ICON>" + ChatColor.GRAY + "- Creates a FastTravel at your location");
					player.sendMessage(ChatColor.YELLOW + "/FastTravel Remove " + ChatColor.GREEN + "<NAME>" + ChatColor.GRAY + "- Removes a FastTravel");
					player.sendMessage(ChatColor.YELLOW + "/FastTravel List " + ChatColor.GRAY + "- Shows a list of warps.");
					player.sendMessage(ChatColor.YELLOW + "/FastTravel GUI " + ChatColor.GRAY + "- Opens the FastTravel GUI by command");
					player.sendMessage(ChatColor.YELLOW + "/FastTravel Reload " + ChatColor.GRAY + "- Reloads Config File");
				}else if (args[0].equalsIgnoreCase("create")&&sender.hasPermission("fasttravel.command.create")) {
					player.sendMessage(ChatColor.GOLD + "[FastTravel] "+ChatColor.DARK_RED+"Can't define name! "+ChatColor.GRAY+"Try /FastTravel create <NAME> <ICON>");
				}else if (args[0].equalsIgnoreCase("list")&&sender.hasPermission("fasttravel.command.list")) {
					player.sendMessage(ChatColor.GRAY + "---" + ChatColor.YELLOW + "***" + ChatColor.GOLD + " [FastTravel Warps] " + ChatColor.YELLOW + "***" + ChatColor.GRAY + "---");
					// Every warp in Warplist is listed, but coordinates are shown only for warps
					// the player unlocked or that are defaults. The others are shown greyed out.
					List<String> warplist = this.getConfig().getStringList("Warplist");
					for (String warp: warplist) {
						List<String> unlocked = this.getConfig().getStringList("Players." + player.getName() + ".Unlocked");
						if (unlocked.contains(warp) || this.getConfig().getStringList("Default warps").contains(warp)) {
							player.sendMessage(ChatColor.GREEN + warp + ChatColor.GRAY + " - X: " + ChatColor.YELLOW + this.getConfig().getDouble("Warps." + warp + ".X") + ChatColor.GRAY + " ,Y: " + ChatColor.YELLOW + this.getConfig().getDouble("Warps." + warp + ".Y") + ChatColor.GRAY + " ,Z: " + ChatColor.YELLOW + this.getConfig().getDouble("Warps." + warp + ".Z"));
						}else {
							player.sendMessage(ChatColor.GRAY + warp + " - You have not unlocked this warp");
						}
					}
				}else if (args[0].equalsIgnoreCase("gui")&&sender.hasPermission("fasttravel.command.gui")) {
					openGUI(player);
				}else if (args[0].equalsIgnoreCase("remove")&&sender.hasPermission("fasttravel.command.remove")) {
					player.sendMessage(ChatColor.GOLD + "[FastTravel] "+ChatColor.DARK_RED+"Can't define name! "+ChatColor.GRAY+"Try /FastTravel remove <NAME>");
				}else if (args[0].equalsIgnoreCase("reload")&&sender.hasPermission("fasttravel.command.reload")) {
					reloadConfig();
					player.sendMessage(ChatColor.GOLD + "[FastTravel] "+ChatColor.YELLOW+"Config reloaded!");
				}
			}else if (args.length == 2) {
				if (args[0].equalsIgnoreCase("create")&&sender.hasPermission("fasttravel.command.create")) {
					// Coordinates are stored rounded to whole numbers because the move handler
					// compares them with the player's rounded position. For example, standing at X
					// 10.6 stores 11, and a player later matches at any X from 10.5 up to 11.5.
					this.getConfig().set("Warps." + args[1] + ".X", Math.round(player.getLocation().getX()));
					this.getConfig().set("Warps." + args[1] + ".Y", Math.round(player.getLocation().getY()));
					this.getConfig().set("Warps." + args[1] + ".Z", Math.round(player.getLocation().getZ()));
					// With no icon argument, DIAMOND is stored. Reusing an existing name
					// overwrites its coordinates and icon, and the contains check keeps Warplist
					// free of duplicates.
					this.getConfig().set("Warps." + args[1] + ".ICON", "DIAMOND");
					List<String> warplist = this.getConfig().getStringList("Warplist");
					if (!warplist.contains(args[1])) {
						warplist.add(args[1]);
					}
					this.getConfig().set("Warplist",  warplist);
					this.saveConfig();

					player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.GRAY + "You have created " + ChatColor.YELLOW + args[1] + ChatColor.GRAY + " at X: " + ChatColor.YELLOW + Math.round(player.getLocation().getX()) + ChatColor.GRAY+",Y: "+ ChatColor.YELLOW + Math.round(player.getLocation().getY()) + ChatColor.GRAY+",Z: "+ChatColor.YELLOW + Math.round(player.getLocation().getZ()));
				}else if (args[0].equalsIgnoreCase("remove")&&sender.hasPermission("fasttravel.command.remove")) {
					if (this.getConfig().getStringList("Warplist").contains(args[1])) {
						// Setting the section to null deletes all of its keys. Players' Unlocked
						// lists keep the name, but openGUI and hasUnlockedWarp both filter by
						// Warplist, so the entry has no effect unless a warp with that name is
						// created again.
						this.getConfig().set("Warps." + args[1], null);
						List<String> warplist = this.getConfig().getStringList("Warplist");
						warplist.remove(args[1]);
						this.getConfig().set("Warplist", warplist);
						// A removed warp is also taken out of Default warps, so no list that
						// grants access still holds the name.
						if (this.getConfig().getStringList("Default warps").contains(args[1])) {
							List<String> defaultlist = this.getConfig().getStringList("Default warps");
							defaultlist.remove(args[1]);
							this.getConfig().set("Default warps", defaultlist);
						}
						this.saveConfig();
						
						player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.GRAY + "You have removed " + ChatColor.YELLOW + args[1]);
					}else {
						player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.DARK_RED + "Can't find a warp with that name..");
					}
				}
			}else if (args.length == 3) {
				if (args[0].equalsIgnoreCase("create")&&sender.hasPermission("fasttravel.command.create")) {
					this.getConfig().set("Warps." + args[1] + ".X", Math.round(player.getLocation().getX()));
					this.getConfig().set("Warps." + args[1] + ".Y", Math.round(player.getLocation().getY()));
					this.getConfig().set("Warps." + args[1] + ".Z", Math.round(player.getLocation().getZ()));
					// The icon text is stored as typed and is only checked when the menu is built,
					// where an unknown name shows as DIAMOND.
					this.getConfig().set("Warps." + args[1] + ".ICON", args[2]);
					List<String> warplist = this.getConfig().getStringList("Warplist");
					if (!warplist.contains(args[1])) {
						warplist.add(args[1]);
					}
					this.getConfig().set("Warplist",  warplist);
					this.saveConfig();

					// This message shows the unrounded position, although the stored values are
					// rounded as in the two-argument form.
					player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.GRAY + "You have created " + ChatColor.YELLOW + args[1] + ChatColor.GRAY + " at X: " + ChatColor.YELLOW + player.getLocation().getX() + ChatColor.GRAY+",Y: "+ ChatColor.YELLOW + player.getLocation().getY() + ChatColor.GRAY+",Z: "+ChatColor.YELLOW + player.getLocation().getZ());
				}
			}
		}
		return false;
	}
	

	
	/**
	 * Runs for every move event and reads each warp's coordinates from the config on every check.
	 */
	@EventHandler
	public void LocateFastTravels(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (player.hasPermission("fasttravel.use")) {
			// After a match, this player's next move event only takes them out of located and
			// skips the checks.
			if (!located.contains(player)) {
				List<String> warplist = this.getConfig().getStringList("Warplist");
				for (String warp: warplist) 
				{
					Double WarpX=this.getConfig().getDouble("Warps."+ warp + ".X");
					Double WarpY=this.getConfig().getDouble("Warps."+ warp + ".Y");
					Double WarpZ=this.getConfig().getDouble("Warps."+ warp + ".Z");
					// Math.round returns a long, which is compared numerically with the unboxed
					// double read from the config.
					if (Math.round(player.getLocation().getX()) == WarpX) {  
						if (Math.round(player.getLocation().getY()) == WarpY) { 
							if (Math.round(player.getLocation().getZ()) == WarpZ) {
								// The player is added before the unlock check, so the toggle
								// applies both after an unlock and after the menu opens.
								located.add(player);
								List<String> unlocked = this.getConfig().getStringList("Players." + player.getName() + ".Unlocked");
								if (unlocked.contains(warp)) {
									// A warp the player already unlocked opens the menu. The first
									// visit only unlocks it, through the else branch below.
									player.playEffect(player.getLocation(), Effect.SMOKE, 0);
									// Cooldown: the player is removed from the list again after a short delay
									if (!cd.contains(player)) {
										openGUI(player);
										cd.add(player);
										// Each thread gets a new CountDown, so that it removes
										// its own player.
										countDown = new CountDown();
										countDown.setlist(cd);
										countDown.setPlayer(player);
										new Thread(countDown).start();
									}
								} else {
									// The warp is added to the player's list and then stored with
									// set and saveConfig, so the unlock is kept across restarts.
									unlocked.add(warp);
									this.getConfig().set("Players." + player.getName() + ".Unlocked", unlocked);
									this.saveConfig();
									
									player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.GRAY + "You unlocked the " + ChatColor.YELLOW + warp + ChatColor.GRAY + " Fast Travel!");		
								}
							}
						}
					}
				}
			} else {
				// While a player stands on a warp, checked and skipped events alternate, so
				// matches repeat; cd keeps the menu from reopening within 2.5 seconds.
				located.remove(player);
			}
		}
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event)
	  {
		// Clicks outside the inventory window are ignored entirely.
		if (event.getSlotType() == InventoryType.SlotType.OUTSIDE) {
			return;
		}
	    Player player = (Player)event.getWhoClicked();
	    if (player.hasPermission("fasttravel.use")) {
	    ItemStack clicked = event.getCurrentItem();
	    if (clicked == null || !clicked.hasItemMeta()) {
	    	// In this menu such a click is cancelled too, so that nothing is put into the menu.
	    	if (event.getInventory().getName().equals("Fast Travel")) {
	    		event.setCancelled(true);
	    	}
	    	return;
	    }
	    String Buttonname = clicked.getItemMeta().getDisplayName();
	    
	    if (event.getInventory().getName().equals("Fast Travel")) {
	    	// The menu may be stale, for example after a warp is removed or the config is reloaded
	    	// while it is open, so the warp's existence and the player's access are checked again
	    	// at click time.
	    	if (!hasUnlockedWarp(player, Buttonname)) {
	    		event.setCancelled(true);
	    		player.closeInventory();
	    		return;
	    	}
	    	Double WarpX=this.getConfig().getDouble("Warps."+ Buttonname + ".X");
	    	Double WarpY=this.getConfig().getDouble("Warps."+ Buttonname + ".Y");
	    	Double WarpZ=this.getConfig().getDouble("Warps."+ Buttonname + ".Z");
	    	// The target is built in the player's current world from the stored coordinates. The
	    	// constructor sets no facing, so yaw and pitch are zero.
	    	Location ToPos = new Location(player.getWorld(),WarpX,WarpY,WarpZ);
	    	player.playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 0);
			player.teleport(ToPos);
			
			player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.GRAY + "You teleported to " + ChatColor.YELLOW + Buttonname + "!");
			// getLocation is read again after the teleport, so this effect plays at the arrival
			// point and the earlier one at the departure point.
			player.playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 0);
	    	// Cancelling keeps the clicked item from being taken out of the menu.
	    	event.setCancelled(true);
	    	player.closeInventory();
	    	}
	    }else if (event.getInventory().getName().equals("Fast Travel")) {
	    	// Without fasttravel.use, a click in this menu is cancelled and the menu closed.
	    	event.setCancelled(true);
	    	player.closeInventory();
	    }
	  }
	
	/**
	 * Returns true only if the warp is still in Warplist and is either in the player's Unlocked
	 * list or in Default warps. A null name, such as an item without a display name, returns
	 * false.
	 */
	private boolean hasUnlockedWarp(Player player, String warp) {
		if (warp == null || !this.getConfig().getStringList("Warplist").contains(warp)) {
			return false;
		}
		return this.getConfig().getStringList("Players." + player.getName() + ".Unlocked").contains(warp)
				|| this.getConfig().getStringList("Default warps").contains(warp);
	}
	
	/**
	 * Holds one cooldown. run sleeps 2500 ms on its own thread and then removes the player from
	 * the list it was given. setlist and setPlayer must be called before the thread starts,
	 * because otherwise it removes from its own empty list.
	 */
	public class CountDown implements Runnable{
		public Player player1 = null;
		public List<Player> cd1 = new ArrayList<Player>();
		
		public void setPlayer(Player player) {
			player1 = player;
		}
		
		public void setlist(List<Player> list) {
			cd1 = list;
		}
		
		public List<Player> getList() {
			return cd1;
		}
		
		@Override
		public void run() {
			try {Thread.sleep(2500); 
			// Removes the first entry equal to player1 from the shared synchronized list passed in
			// through setlist.
			cd1.remove(player1);
			}
			catch(Exception e) {
			}
			
		}
	}
}
