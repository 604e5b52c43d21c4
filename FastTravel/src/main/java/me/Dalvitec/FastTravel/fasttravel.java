package me.Dalvitec.FastTravel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin main class and its own event listener. Warp data lives in config.yml under "Warps.<key>",
 * with the keys listed in "Warplist" and each player's unlocked keys in "Players.<name>.Unlocked".
 */
public class fasttravel extends JavaPlugin implements Listener {
	public final Logger logger = Logger.getLogger("Minecraft");
	public static fasttravel plugin;
	/**
	 * Players whose last move matched a warp. For them, the next move runs no warp scan and only
	 * takes them out of this set.
	 */
	public Set<Player> located = new HashSet<Player>();
	/**
	 * Players who recently had the GUI opened by standing on a warp. CountDown removes them from
	 * this same list object on its own thread, so the list is synchronized.
	 */
	private List<Player> cd = Collections.synchronizedList(new ArrayList<Player>());
	
	/**
	 * The CountDown of the cooldown thread started last. Each thread gets a new one, so that it
	 * removes its own player.
	 */
	CountDown countDown = new CountDown();

	public void onDisable() {
		PluginDescriptionFile pdfFile = getDescription();
		logger.info(pdfFile.getName() + "has been disabled!");
	}

	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this); //Register Events
		PluginDescriptionFile pdfFile = getDescription();
		logger.info(pdfFile.getName() + "v" + pdfFile.getVersion() + "has been enabled!");
		// copyDefaults followed by saveConfig writes any missing default keys into the file on
		// disk.
		getConfig().options().copyDefaults(true); //Create/Load Config
		saveConfig();
	}
	
	/**
	 * Builds the warp menu: default warps plus the player's unlocked warps, one item per warp in
	 * "Warplist", packed from slot 0.
	 */
	public void openGUI(Player player) {
		int amount = 0; //Next free slot in the GUI, one per warp added
		int invslots = 9; //The variable that controls InventorySlots
		
		List<String> unlocked = getConfig().getStringList("Players." + player.getName() + ".Unlocked"); //List of unlocked warps

		List<String> defaults = getConfig().getStringList("Default warps"); //List that contains every warp built in the game as default
		
		// The defaults are merged only into this local list. They are never saved to the player's
		// Unlocked entry.
		for (String def : defaults) { //If a def(Default) warp is not in a players unlocked list, add it
			if (! unlocked.contains(def)) {
				unlocked.add(def);
			}
		}
		
		// Row count is the smallest multiple of 9 that fits. For example, 12 warps give 18 slots
		// and 27 warps give 27 slots. A menu has at most 54 slots, so more warps also give 54.
		if (unlocked.size() < 10) {
			invslots = 9; //If only 1 row is necessary
		}
		else if (unlocked.size() < 19 && unlocked.size() > 9) { //If there are more than 9 warps it changes the inventory size to 2 rows.
			invslots = 18;
		}
		else if (unlocked.size() < 28 && unlocked.size() > 18) { //Greater than 18 warps changes to 3 rows
			invslots = 27;
		}
		else if (unlocked.size() < 37 && unlocked.size() > 27) { //Greater than 27 warps changes to 4 rows
			invslots = 36;
		}
		else if (unlocked.size() < 46 && unlocked.size() > 36) { //Greater than 36 warps changes to 5 rows
			invslots = 45;
		}
		else if (unlocked.size() > 45) { //Greater than 45 warps changes to 6 rows, the most a menu can have
			invslots = 54;
		}
		
		Inventory inv = Bukkit.createInventory(null, invslots, "Fast Travel"); //Create the FastTravel GUI, name it "Fast Travel" and add the slots
		
		for (String warp : unlocked) {
			List<String> warplist = getConfig().getStringList("Warplist");
			
			// Names that are unlocked but no longer in Warplist get no item, and "amount" does not
			// advance for them, so slots stay contiguous.
			// Warps past the last slot get no item either.
			if (warplist.contains(warp) && amount < invslots) {
				// ICON holds a Material name such as DIAMOND, in any case, because it is looked up
				// with Material.matchMaterial. A name that is no Material shows as DIAMOND.
				Material icon = Material.matchMaterial(getConfig().getString("Warps." + warp + ".ICON"));
				ItemStack warpItem = new ItemStack(icon != null ? icon : Material.DIAMOND); //Create warp item with the material from the config file
				ItemMeta warpMeta = warpItem.getItemMeta();
				// Name keeps the '&' codes as typed. They are turned into colours only here, for
				// display.
				warpMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Warps." + warp + ".Name"))); //Set the warp item's name
				warpItem.setItemMeta(warpMeta);
				inv.setItem(amount, warpItem); //Add the item to the inventory
				amount = amount + 1; //Add another warp to the "amount" variable, once the item has been added
			}
		}
		
		player.openInventory(inv);
	}
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) { //Only a player has a place, an inventory and a menu, so the console gets the usage
			return false;
		}
		Player player = (Player) sender; //Defining player
		// The label is matched case-insensitively, so both /FastTravel and /FT reach this code.
		// Subcommands are then chosen by argument count first, then by the first word.
		if (commandLabel.equalsIgnoreCase("FastTravel") || commandLabel.equalsIgnoreCase("FT")) { //Fast Travel Command
		if (args.length == 0) { //Nothing after the command
			player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.GRAY + "type " + ChatColor.YELLOW + "/FastTravel help" + ChatColor.GRAY + " for help!");
		return false;
		}
		else if (args.length == 1) { //One word after the command
			if (args[0].equalsIgnoreCase("help") && sender.hasPermission("fasttravel.command.help")) { //Help
				player.sendMessage(ChatColor.GRAY + "---" + ChatColor.YELLOW + "***" + ChatColor.GOLD + " [FastTravel Help] " + ChatColor.YELLOW + "***" + ChatColor.GRAY + "---");
				player.sendMessage(ChatColor.YELLOW + "/FastTravel Help " + ChatColor.GRAY + "- Shows a list of commands.");
				player.sendMessage(ChatColor.YELLOW + "/FastTravel Create " + ChatColor.GREEN + "<NAME> <ICON>" + ChatColor.GRAY + "- Creates a FastTravel at your location");
				player.sendMessage(ChatColor.YELLOW + "/FastTravel Remove " + ChatColor.GREEN + "<NAME>" + ChatColor.GRAY + "- Removes a FastTravel");
				player.sendMessage(ChatColor.YELLOW + "/FastTravel Hide " + ChatColor.GREEN + "<NAME>" + ChatColor.GRAY + "- Toggle hidden warp");
				player.sendMessage(ChatColor.YELLOW + "/FastTravel List " + ChatColor.GRAY + "- Shows a list of warps.");
				player.sendMessage(ChatColor.YELLOW + "/FastTravel GUI " + ChatColor.GRAY + "- Opens the FastTravel GUI by command");
				player.sendMessage(ChatColor.YELLOW + "/FastTravel Item " + ChatColor.GRAY + "- Spawns a fasttravel stone");
				player.sendMessage(ChatColor.YELLOW + "/FastTravel Reload " + ChatColor.GRAY + "- Reloads Config File");
			}
			
			else if (args[0].equalsIgnoreCase("create") && sender.hasPermission("fasttravel.command.create")) { //Warns you that you need a name to create a warp.
				player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.DARK_RED + "Can't define name! " + ChatColor.GRAY + "Try /FastTravel create <NAME> <ICON>");
			}
			else if (args[0].equalsIgnoreCase("list") && sender.hasPermission("fasttravel.command.list")) { //Shows all warps and which ones you've unlocked
				player.sendMessage(ChatColor.GRAY + "---" + ChatColor.YELLOW + "***" + ChatColor.GOLD + " [FastTravel Warps] " + ChatColor.YELLOW + "***" + ChatColor.GRAY + "---");
				List<String> warplist = getConfig().getStringList("Warplist");
				for (String warp : warplist) {
				if (canTravelTo(player, warp)) { //Unlocked by this player, or a default warp
					player.sendMessage(ChatColor.GREEN + warp + ChatColor.GRAY + " - X: " + ChatColor.YELLOW + getConfig().getDouble("Warps." + warp + ".X") + ChatColor.GRAY + " ,Y: " + ChatColor.YELLOW + getConfig().getDouble("Warps." + warp + ".Y") + ChatColor.GRAY + " ,Z: " + ChatColor.YELLOW + getConfig().getDouble("Warps." + warp + ".Z"));
					}
					else {
						player.sendMessage(ChatColor.GRAY + warp + " - You have not unlocked this warp");
					}
				}
	} else if (args[0].equalsIgnoreCase("gui") && sender.hasPermission("fasttravel.command.gui")) {
		openGUI(player);
	} else if (args[0].equalsIgnoreCase("item") && sender.hasPermission("fasttravel.command.item")) {
		ItemStack item = new ItemStack(Material.FLINT);
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(ChatColor.RED + "FastTravel " + ChatColor.YELLOW + "Stone");
		item.setItemMeta(im);
		player.getInventory().addItem(item);
	} else if (args[0].equalsIgnoreCase("remove") && sender.hasPermission("fasttravel.command.remove")) {
		player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.DARK_RED + "Can't define name! " + ChatColor.GRAY + "Try /FastTravel remove <NAME>");
	}else if (args[0].equalsIgnoreCase("reload") && sender.hasPermission("fasttravel.command.reload")) {
		this.reloadConfig();
		player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.YELLOW + "Config reloaded!");
	}
	
	} else if (args.length == 2) { //Two commands 
			if (args[0].equalsIgnoreCase("create") && sender.hasPermission("fasttravel.command.create")) { //Creates a warp where the player is standing, with the default icon
	// The config key is the name with colour codes removed, while Name keeps the raw text. For
	// example, "&aHome" is stored under Warps.Home with Name "&aHome".
	getConfig().set("Warps." + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])) + ".Name", args[1]); //Adds Warp name to the config file
	// The full Location is stored so that teleporting restores the exact position and facing.
	getConfig().set("Warps." + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])) + ".location", player.getLocation()); //Saves the location that's set into config file
	// X/Y/Z are rounded to whole blocks. LocateFastTravels compares against these values, so 12.6
	// is stored as 13.
	getConfig().set("Warps." + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])) + ".X", Math.round(player.getLocation().getX())); //Saves the warp's coordinate to the config file
	getConfig().set("Warps." + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])) + ".Y", Math.round(player.getLocation().getY())); //Saves the warp's coordinate to the config file
	getConfig().set("Warps." + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])) + ".Z", Math.round(player.getLocation().getZ())); //Saves the warp's coordinate to the config file
	// The first create without an icon also writes DIAMOND as "Default Icon" for later creates.
	if (getConfig().contains("Default Icon")) {
	getConfig().set("Warps." + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])) + ".ICON", getConfig().get("Default Icon")); //Sets the icon to be the default icon, if one exists
	}
	else {
		getConfig().set("Default Icon", "DIAMOND"); //No default icon yet, so DIAMOND becomes the default icon
		getConfig().set("Warps." + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])) + ".ICON", "DIAMOND"); //Sets icon
	} 
	List<String> warplist = getConfig().getStringList("Warplist"); //List for a String called "warplist"
	// Creating the same name again overwrites the warp's data and keeps its one Warplist entry.
	if (! warplist.contains(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])))) {
	warplist.add(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1]))); //Add the Name of the warp to "warplist"
	}
	getConfig().set("Warplist", warplist); //Defines warplist into the config
	saveConfig(); //Saves the config
	player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.GRAY + "You have created " + ChatColor.translateAlternateColorCodes('&', args[1]) + ChatColor.GRAY + " at X: " + ChatColor.YELLOW + Math.round(player.getLocation().getX()) + ChatColor.GRAY + ",Y: " + ChatColor.YELLOW + Math.round(player.getLocation().getY()) + ChatColor.GRAY + ",Z: " + ChatColor.YELLOW + Math.round(player.getLocation().getZ())); //Message
	
			} else if (args[0].equalsIgnoreCase("remove") && sender.hasPermission("fasttravel.command.remove")) { //Removes warp 
				// Remove and hide use args[1] as typed. It must match the colour-stripped key that
				// create stored.
				if (getConfig().getStringList("Warplist").contains(args[1])) {
				getConfig().set("Warps." + args[1], null); //Remove warp from config
				List<String> warplist = getConfig().getStringList("Warplist");
				warplist.remove(args[1]);
				getConfig().set("Warplist", warplist); //Removes warp from the warp list
				// A removed warp is also dropped from "Default warps", so openGUI stops offering
				// it to everyone.
				if (getConfig().getStringList("Default warps").contains(args[1])) {
				List<String> defaultlist = getConfig().getStringList("Default warps");
				defaultlist.remove(args[1]);
				getConfig().set("Default warps", defaultlist);
				} //Removes the warp from the default warps
				saveConfig(); //Saves config
				player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.GRAY + "You have removed " + ChatColor.translateAlternateColorCodes('&', args[1])); //Message
				} 
				else {
					player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.DARK_RED + "Can't find a warp with that name..");
				}
	} else if (args[0].equalsIgnoreCase("hide") && sender.hasPermission("fasttravel.command.hide")) { //Toggles whether a warp is hidden
	// Hidden warps stay in Warplist and in the GUI. Hiding only stops them being unlocked by
	// walking onto them.
	if (getConfig().getStringList("Warplist").contains(args[1])) {
	List<String> hidelist = getConfig().getStringList("Hidden Warps");
	if (hidelist.contains(args[1])) { //If one is hidden, this command will take it out of the list "Hidden Warps"
		hidelist.remove(args[1]);
		player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.YELLOW + args[1] + ChatColor.GRAY + " has been shown.");
	} else { //Adds warp to list
		hidelist.add(args[1]);
		player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.YELLOW + args[1] + ChatColor.GRAY + " has been hidden.");
	}
	getConfig().set("Hidden Warps", hidelist); //Saves "Hidden Warps" List
	saveConfig();
			}else {
				player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.DARK_RED + "Can't find a warp with that name..");
				}
	
	}
	} else if (args.length == 3 && args[0].equalsIgnoreCase("create")) { //Three Strings in the command
		if (args[0].equalsIgnoreCase("create") && sender.hasPermission("fasttravel.command.create")) { //Creates warp, and iconic warp 
			getConfig().set("Warps." + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])) + ".Name", args[1]); //Adds Warp name to the config file
			getConfig().set("Warps." + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])) + ".location", player.getLocation()); //Saves the location that's set into config file
			getConfig().set("Warps." + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])) + ".X", Math.round(player.getLocation().getX())); //Saves the warp's coordinate to the config file
			getConfig().set("Warps." + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])) + ".Y", Math.round(player.getLocation().getY())); //Saves the warp's coordinate to the config file
			getConfig().set("Warps." + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])) + ".Z", Math.round(player.getLocation().getZ())); //Saves the warp's coordinate to the config file
			// The icon text is stored unchecked. openGUI resolves it later with
			// Material.matchMaterial.
			getConfig().set("Warps." + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])) + ".ICON", args[2]); //Sets icon
			List<String> warplist = getConfig().getStringList("Warplist"); //List for a String called "warplist"
			if (! warplist.contains(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1])))) {
			warplist.add(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1]))); //Add the Name of the warp to "warplist"
			}
			getConfig().set("Warplist", warplist); //Defines warplist into the config
			saveConfig(); //Saves the config
			player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.GRAY + "You have created " + ChatColor.translateAlternateColorCodes('&', args[1]) + ChatColor.GRAY + " at X: " + ChatColor.YELLOW + player.getLocation().getX() + ChatColor.GRAY + ",Y: " + ChatColor.YELLOW + player.getLocation().getY() + ChatColor.GRAY + ",Z: " + ChatColor.YELLOW + player.getLocation().getZ()); //Message
		}
	}else if (args.length == 3 || args.length == 4) { //Three or four words: /FastTravel icon <NAME> <ICON>
		if (args[0].equalsIgnoreCase("icon") && sender.hasPermission("fasttravel.command.icon")) {
			// Only the ICON entry is changed. The warp is not required to exist in Warplist.
			getConfig().set("Warps." + args[1] + ".ICON", args[2]); //Sets the warp icon to the one written in the command
			saveConfig();
	player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.GRAY + "You have changed the icon of " + ChatColor.YELLOW + args[1]);
		}
		}}
		return false;
	}
	
	/**
	 * Runs on every player movement. It unlocks a warp the first time the player stands on it, and
	 * on later visits it opens the GUI.
	 */
	@EventHandler
	public void LocateFastTravels(PlayerMoveEvent event) { //Scans player move location and compare to the locations of warps
		Player player = event.getPlayer(); //Player
		if (player.hasPermission("fasttravel.use")) {
		
		
		if (! located.contains(player)) { 
			List<String> warplist = getConfig().getStringList("Warplist"); 
		
		for (String warp : warplist) {
			Double WarpX = getConfig().getDouble("Warps." + warp + ".X"); //Get X coordinate of defined warps
			Double WarpY = getConfig().getDouble("Warps." + warp + ".Y"); //Get Y coordinate of defined warps
			Double WarpZ = getConfig().getDouble("Warps." + warp + ".Z"); //Get Z coordinate of defined warps
			Location loc = (Location) getConfig().get("Warps." + warp + ".location"); //Get Actual Location
			List<String> hidelist = getConfig().getStringList("Hidden Warps");
			
			// The player's position is rounded the same way as the stored coordinates. For
			// example, X 12.4 rounds to 12 and matches a warp saved at X 12.
			// The player must also be in the world of the saved location, where there is one.
			if (Math.round(player.getLocation().getX()) == WarpX && Math.round(player.getLocation().getY()) == WarpY && Math.round(player.getLocation().getZ()) == WarpZ && (loc == null || player.getWorld().equals(loc.getWorld()))) { //If the player's move location is the same as the coordinates of a defined warp KEEP READING
				located.add(player); //Marks that the player is standing on a warp
				if (! getConfig().getStringList("Players." + player.getName() + ".Unlocked").contains(warp) && ! hidelist.contains(warp)) { //Now if the warp that the player moved into isn't hidden and isn't in the players list of unlocked warps, unlock warp
					if (! hidelist.contains(warp)) {
				List<String> unlocked = getConfig().getStringList("Players." + player.getName() + ".Unlocked"); //New List "unlocked"
				unlocked.add(warp); //Adds defined warp to Unlocked list
				getConfig().set("Players." + player.getName() + ".Unlocked", unlocked); //Sets "unlocked"
			saveConfig(); //Saves Config
			player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.GRAY + "You unlocked the " + ChatColor.translateAlternateColorCodes('&', warp) + ChatColor.GRAY + " Fast Travel!"); //Message
	}				} else { //Already unlocked or hidden: open the GUI unless on cooldown
		// A count of 0 spawns a single particle.
		player.spawnParticle(Particle.SMOKE_LARGE, player.getLocation(), 0);
		// Without this check, the GUI would reopen on every move event while the player stands on
		// the warp.
		if (!cd.contains(player)) {
		openGUI(player); //Calls the function "openGUI"
		
		  cd.add(player);
		  // The cd list itself is handed over, not a copy, so the removal in run() clears the
		  // player's cooldown here.
		  countDown = new CountDown();
		  countDown.setlist(cd);
		  countDown.setPlayer(player);//And it will start the threads.
          new Thread(countDown).start();
		}
			}	
			
		}
		}
		} else {
			located.remove(player); //Resets again
		}
	}
	
	}
	/**
	 * Inner class, so it can read this plugin's config for the delay.
	 */
	public class CountDown implements Runnable { //Removes the player from the cooldown list after the configured delay
		  public Player player1 = null;
		  public List<Player> cd1 = new ArrayList<Player>();
		  public void setPlayer(Player player) {
	            player1 = player;
	        }
		  public void setlist(List<Player> list) {cd1 = list;}
		   public List<Player> getList() {
		        return cd1;
		    }

	        //this is the thread
	        public void run() {
	            // "Cooldown" is read in milliseconds. If it is absent, getInt returns 0 and the
	            // player is removed at once.
	            try {
	                //wait for the configured cooldown in milliseconds
	                Thread.sleep(getConfig().getInt("Cooldown"));
	                // Any exception from the sleep is ignored, and in that case the player is not
	                // removed.
	                cd1.remove(player1);
	            } catch (Exception e) {
	            }
	    }
	}
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) { //When a slot or button is clicked in a GUI
	// Clicks outside the window have no slot and no item to act on.
	if (event.getSlotType() == InventoryType.SlotType.OUTSIDE) {
		return;
	}
	Player player = (Player) event.getWhoClicked(); //Defines player into the variable
	ItemStack clicked = event.getCurrentItem(); //The location or item that is clicked
	if (clicked == null || !clicked.hasItemMeta()) {
		// In the Fast Travel menu such a click is cancelled too, so that nothing is put into the menu.
		if (event.getView().getTitle().equals("Fast Travel")) {
			event.setCancelled(true);
		}
		return; //If there is no item or no item meta, exit
	}
	// The stripped display name equals the warp key, because create stored the key with colour
	// codes removed.
	String Buttonname = ChatColor.stripColor(clicked.getItemMeta().getDisplayName()); //ItemName
	// The title must match the one passed to createInventory in openGUI.
	if (event.getView().getTitle().equals("Fast Travel")) { //FastTravelGUI
		// A raw slot at or beyond the top inventory size is in the player's own inventory.
		// canTravelTo rejects items whose name is not a warp this player may use.
		if (event.getRawSlot() >= event.getView().getTopInventory().getSize() || !canTravelTo(player, Buttonname)) {
			event.setCancelled(true); //Only warps listed in the GUI itself can be used
			return;
		}
		if (player.hasPermission("fasttravel.use") || player.isOp()) {
		Double WarpX = getConfig().getDouble("Warps." + Buttonname + ".X"); //Get X coordinate from defined warp on list
		Double WarpY = getConfig().getDouble("Warps." + Buttonname + ".Y"); //Get Y coordinate from defined warp on list
		Double WarpZ = getConfig().getDouble("Warps." + Buttonname + ".Z"); //GET Z coordinate from defined warp on list
		// This fallback position uses the player's current world, since only the coordinates are
		// stored.
		Location ToPos = new Location(player.getWorld(), WarpX, WarpY, WarpZ); //Destination built from the warp's coordinates
		// The saved Location is preferred because it keeps the original world and facing.
		if (getConfig().contains("Warps." + Buttonname + ".location")) {
		Location loc = (Location) getConfig().get("Warps." + Buttonname + ".location"); 
		player.teleport(loc); //Teleporting to saved location 
		} else {
		player.teleport(ToPos); //Teleports to pos
		}	
		player.spawnParticle(Particle.CLOUD, player.getLocation(), 0);
		player.sendMessage(ChatColor.GOLD + "[FastTravel] " + ChatColor.GRAY + "You teleported to " + ChatColor.YELLOW + Buttonname + "!"); //Message
	
		player.spawnParticle(Particle.CLOUD, player.getLocation(), 0);
		// Cancelling keeps the warp icon from being taken out of the menu.
		event.setCancelled(true);
		player.closeInventory(); //Closes inventory
		} else {
		event.setCancelled(true); //Cancel inventory moving/placing
		player.closeInventory(); //Closes inventory
			
	}
	}

}

/**
 * Uses the same rule as openGUI: the warp must be in Warplist, and either unlocked by the player
 * or a default warp.
 */
private boolean canTravelTo(Player player, String warp) { //Same warps that openGUI offers to the player
	if (!getConfig().getStringList("Warplist").contains(warp)) {
		return false;
	}
	return getConfig().getStringList("Players." + player.getName() + ".Unlocked").contains(warp)
			|| getConfig().getStringList("Default warps").contains(warp);
}
@EventHandler
public void onInventoryDrag(InventoryDragEvent event) { //To prevent dragging, cancel the event
	// Dragging is cancelled so that icons cannot be moved or placed within the Fast Travel window.
	if (event.getView().getTitle().equals("Fast Travel")) {
	event.setCancelled(true);
	}
}

/**
 * Uses one FastTravel Stone from the held stack and opens the GUI.
 */
@EventHandler
public void FastTravelitem(PlayerInteractEvent event) { //Using a FastTravel stone consumes one and opens the GUI
	Player player = event.getPlayer();
	if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR) {
		if (player.getItemInHand().getType().equals(Material.FLINT)) {
			ItemMeta itm = player.getItemInHand().getItemMeta();
			// The stone is recognised only by FLINT together with the exact coloured name built by
			// "/FastTravel item", so renamed or plain flint does nothing.
			if ((ChatColor.RED + "FastTravel " + ChatColor.YELLOW + "Stone").equals(itm.getDisplayName())) {
				int amount = player.getItemInHand().getAmount();
				// Lowers the stack by one. A stack of 3 becomes 2, and the last stone is replaced
				// with AIR.
				if (amount > 1) {
					ItemStack hand = new ItemStack(player.getItemInHand());
					amount = amount - 1;
					hand.setAmount(amount);
					player.setItemInHand(hand);
				} else {
					player.setItemInHand(new ItemStack(Material.AIR));
				}
				// Cancelling the interaction stops the flint from also being used on the clicked
				// block.
				event.setCancelled(true);
				openGUI(player);
			}
		}
	}
}


}
