// Stand-in for a Bukkit server, written for the FastTravel plugin: a console that loads one plugin jar and lets one
// player use it by typed lines. It is not the real server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer {
	private static final String HELP = "Type /<command> <words>, move <x> <y> <z>, click <raw slot> (-999: outside), drag, use, op, deop or stop.";
	private final Server server = new Server();
	private final PrintStream out;
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;
	private final Player player;

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("Usage: java -jar bukkit-standin.jar <plugin jar>");
			System.exit(2);
		}
		ClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, ConsoleServer.class.getClassLoader());
		System.out.println(HELP);
		run(loader, new File("."), new BufferedReader(new InputStreamReader(System.in)), System.out);
		System.exit(0);
	}

	/** Loads the plugin that plugin.yml on the loader names, with its data folder plugins/<name>/ under folder, then reads lines until stop or their end. */
	public static void run(ClassLoader loader, File folder, BufferedReader in, PrintStream out) throws Exception {
		ConsoleServer console = new ConsoleServer(loader, folder, out);
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				// An exception from a command or handler is printed and the console goes on, so
				// later handlers for that event are skipped; Bukkit instead logs a handler's error
				// and still calls the rest.
				console.handle(line.trim());
			} catch (RuntimeException e) {
				out.println("[error] " + e + (e.getCause() == null ? "" : ": " + e.getCause()));
			}
		}
		console.plugin.onDisable();
	}

	private ConsoleServer(ClassLoader loader, File folder, PrintStream out) throws Exception {
		this.out = out;
		Logger log = Logger.getLogger("");
		Arrays.stream(log.getHandlers()).forEach(log::removeHandler);
		log.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		try (InputStream pluginYml = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(pluginYml);
		}
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.getName()), server);
		player = new Player("Player", new Location(new World("world"), 0, 64, 0), out);
		plugin.onEnable();
	}

	private void handle(String line) {
		String[] words = line.split("\\s+");
		if (line.startsWith("/")) {
			command(words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
			return;
		}
		InventoryView view = player.getOpenInventory();
		switch (words[0]) {
			case "" -> {
			}
			case "move" -> {
				Location at = player.getLocation();
				// The new location is set before the event, and cancelling only prints a note,
				// whereas Bukkit puts the player back where the move started.
				player.setLocation(new Location(at.getWorld(), Double.parseDouble(words[1]), Double.parseDouble(words[2]),
						Double.parseDouble(words[3]), at.getYaw(), at.getPitch()));
				call(new PlayerMoveEvent(player), "move");
			}
			case "click", "drag" -> {
				if (view == null) {
					out.println("No menu is open.");
				} else if (words[0].equals("drag")) {
					call(new InventoryDragEvent(view), "drag");
				} else {
					int raw = Integer.parseInt(words[1]);
					call(new InventoryClickEvent(view, raw == -999 ? InventoryType.SlotType.OUTSIDE : InventoryType.SlotType.CONTAINER, raw, player), "click");
				}
			}
			case "use" -> call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR), "use");
			case "op", "deop" -> {
				player.setOp(words[0].equals("op"));
				out.println(player.getName() + (player.isOp() ? " is an operator." : " is no longer an operator."));
			}
			default -> out.println(HELP);
		}
	}

	private void command(String label, String[] args) {
		for (Command command : description.getCommands()) {
			if (command.matches(label)) {
				// A permission declared for the command in plugin.yml is not tested before
				// onCommand here, unlike Bukkit, which refuses the command without it.
				if (!plugin.onCommand(player, command, label, args) && command.getUsage() != null) {
					player.sendMessage(command.getUsage().replace("<command>", label));
				}
				return;
			}
		}
		out.println("Unknown command. " + HELP);
	}

	private void call(Event event, String what) {
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			out.println("[" + what + " cancelled]");
		}
	}
}
