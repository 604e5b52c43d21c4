/*
 * Runs the plugin end to end through ConsoleServer: each test feeds a script of typed lines, with
 * Step actions between them, into run, then checks the printed output and the config.yml saved in
 * a fresh temporary folder. run turns the script into a BufferedReader that the server reads one
 * line at a time, so each step happens between the lines around it. The config helpers read and
 * rewrite plugins/FastTravel/config.yml in that folder, so a test can hand-edit the file and then
 * type /ft reload. Two calls to run in one test share the folder, so the second starts from what
 * the first saved.
 */
package me.Dalvitec.FastTravel;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Each job of the plugin, as the console server loads it from plugin.yml and a player types into it. */
class FastTravelTest {
	/**
	 * Checked against the output to spot commands that printed only the usage, as every command
	 * from a non-operator does.
	 */
	private static final String USAGE = "/ft [help|create|remove|hide|list|gui|item|icon|reload]";

	/**
	 * JUnit gives each test a new empty directory, so warps and unlocks never carry over from one
	 * test to another.
	 */
	@TempDir
	File folder;

	/** Something done between two typed lines, such as a hand edit of config.yml. */
	interface Step {
		/**
		 * A thrown exception is rethrown from readLine wrapped in an IOException, so a failing
		 * step is not lost.
		 */
		void run() throws Exception;
	}

	/** Starts the server, types each line (or runs each Step) in turn, stops it, and gives all it printed. */
	private String run(Object... lines) throws Exception {
		// One iterator shared by every readLine call, so the script is used in order and each
		// element once.
		Iterator<Object> typed = Arrays.asList(lines).iterator();
		// Only readLine is overridden; the wrapped null reader is at end of stream, so any other
		// read method gets nothing.
		BufferedReader in = new BufferedReader(Reader.nullReader()) {
			@Override
			public String readLine() throws IOException {
				// null is the BufferedReader end-of-stream signal; with no arguments the first
				// read gets it, and the output still shows both the enable and disable lines.
				if (!typed.hasNext()) {
					return null;
				}
				Object next = typed.next();
				// The step runs when the server asks for its next line, so its effect lands after
				// the earlier lines and before the later ones.
				if (next instanceof Step step) {
					try {
						step.run();
					} catch (Exception e) {
						throw new IOException(e);
					}
					// The step is passed on as an empty line so the read loop keeps going rather
					// than ending.
					return "";
				}
				// Any element that is not a Step must be a String, or this cast throws
				// ClassCastException.
				return (String) next;
			}
		};
		// The PrintStream autoflushes and writes UTF-8, matching the decoding on return.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ConsoleServer.run(getClass().getClassLoader(), folder, in, new PrintStream(out, true, UTF_8));
		return out.toString(UTF_8);
	}

	private Path configFile() {
		// The plugin's data folder under the temp folder; tests read it after a run or edit it
		// during one.
		return folder.toPath().resolve("plugins/FastTravel/config.yml");
	}

	private String config() throws IOException {
		return Files.readString(configFile());
	}

	private Step edit(String from, String to) {
		// Replaces every occurrence of from in the whole file; if the config does not hold from,
		// the file is rewritten unchanged and the edit does nothing.
		return () -> Files.writeString(configFile(), config().replace(from, to));
	}

	private static int count(String text, String part) {
		// Limit -1 keeps trailing empty pieces, so n matches give n+1 pieces: count("a,b,", ",")
		// splits to [a, b, ""] and returns 2; Pattern.quote makes characters such as [ literal.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void enableWritesTheDefaultConfigAndDisableLogs() throws Exception {
		String out = run();
		assertTrue(out.contains("FastTravelv1.0has been enabled!"), out);
		assertTrue(out.contains("FastTravelhas been disabled!"), out);
		assertTrue(config().contains("Default warps: []") && config().contains("Cooldown: 2500"), config());
	}

	@Test
	void commandAloneGivesTheHintAndTheUsage() throws Exception {
		String out = run("/FastTravel", "/FT");
		assertTrue(out.contains("[FastTravel] type /FastTravel help for help!\n/FastTravel [help|"), out);
		assertTrue(out.contains("help!\n" + "/FT [help|"), out);
	}

	@Test
	void helpListsTheCommands() throws Exception {
		String out = run("/ft help");
		assertTrue(out.contains("/FastTravel Create <NAME> <ICON>- Creates a FastTravel at your location"), out);
		assertTrue(out.contains("/FastTravel Reload - Reloads Config File"), out);
	}

	@Test
	void createStoresTheWarpWhereThePlayerStands() throws Exception {
		String out = run("move 12.6 64 -3.2", "/ft create &aHome", "/ft create Mine STONE", "/ft create");
		// The message rounds the position, 12.6 to 13 and -3.2 to -3, while the location section
		// keeps the exact x of 12.6.
		assertTrue(out.contains("You have created Home at X: 13,Y: 64,Z: -3"), out);
		assertTrue(out.contains("Can't define name!"), out);
		String config = config();
		assertTrue(config.contains("  Home:\n    Name: '&aHome'\n    location:\n      ==: org.bukkit.Location\n      world: world\n      x: 12.6"), config);
		assertTrue(config.contains("    X: 13\n    Y: 64\n    Z: -3\n    ICON: DIAMOND"), config);
		assertTrue(config.contains("ICON: STONE") && config.contains("Default Icon: DIAMOND"), config);
		assertTrue(config.contains("Warplist:\n- Home\n- Mine"), config);
	}

	@Test
	void removeDropsTheWarpEverywhere() throws Exception {
		run("/ft create Home", "/ft create Home", "/ft create Mine");
		// Home was created twice, yet one remove finds it and the next does not, and it leaves
		// both the warp list and the default warps.
		String out = run(edit("Default warps: []", "Default warps: [Home]"), "/ft reload", "/ft remove Home", "/ft remove Home", "/ft remove");
		assertTrue(out.contains("You have removed Home\n"), out);
		assertTrue(out.contains("Can't find a warp with that name..") && out.contains("Can't define name!"), out);
		assertFalse(config().contains("Home"), config());
		assertTrue(config().contains("Warplist:\n- Mine"), config());
	}

	@Test
	void hideTogglesTheWarp() throws Exception {
		String out = run("/ft create Home", "/ft hide Home", "/ft hide Home", "/ft hide Nope");
		assertTrue(out.contains("Home has been hidden.") && out.contains("Home has been shown."), out);
		assertTrue(out.contains("Can't find a warp with that name.."), out);
		assertTrue(config().contains("Hidden Warps: []"), config());
	}

	@Test
	void listShowsWhereTheUnlockedWarpsAre() throws Exception {
		String out = run("/ft create Home", "move 0 64 0", "move 20 70 20", "/ft create Far", "/ft list");
		// Home was created at 0 64 0 and then walked onto; Far was created after the move to 20 70
		// 20 and never walked onto.
		assertTrue(out.contains("Home - X: 0.0 ,Y: 64.0 ,Z: 0.0\nFar - You have not unlocked this warp"), out);
	}

	@Test
	void guiOffersUnlockedAndDefaultWarpsThatStillExist() throws Exception {
		String out = run("/ft create Gone", "/ft create &aHome", "move 0 64 0", "/ft remove Gone", "move 5 64 5", "/ft create Spawn emerald",
				"/ft create Odd Nothing", edit("Default warps: []", "Default warps: [Spawn, Odd]"), "/ft reload", "/ft gui");
		// Gone was removed and is skipped, Odd's unknown icon falls back to DIAMOND, emerald
		// matches in any case, and slots fill in order with no gap.
		assertTrue(out.contains("[menu opened] Fast Travel, 9 slots\n  slot 0: DIAMOND \"&aHome\"\n  slot 1: EMERALD \"Spawn\"\n  slot 2: DIAMOND \"Odd\"\n"), out);
	}

	@Test
	void itemGivesStonesThatStack() throws Exception {
		String out = run("/ft item", "/ft item", "use", "use", "use");
		// Two stones are given, and only two of the three uses open the menu, so each use takes
		// one stone.
		assertEquals(2, count(out, "[menu opened] Fast Travel"), out);
	}

	@Test
	void iconChangesTheWarpsIcon() throws Exception {
		String out = run("/ft create Home", "/ft icon Home EMERALD now");
		assertTrue(out.contains("You have changed the icon of Home"), out);
		assertTrue(config().contains("ICON: EMERALD"), config());
	}

	@Test
	void reloadReadsAHandEdit() throws Exception {
		String out = run("/ft create Home", edit("Default warps: []", "Default warps: [Home]"), "/ft gui", "/ft reload", "/ft gui");
		// The first menu shows no entries because the hand edit is read only at /ft reload; the
		// second lists Home as a default warp.
		assertTrue(out.contains("Fast Travel, 9 slots\n" + USAGE + "\n[FastTravel] Config reloaded!"), out);
		assertTrue(out.contains("[menu opened] Fast Travel, 9 slots\n  slot 0: DIAMOND \"Home\""), out);
	}

	@Test
	void walkingOntoAWarpUnlocksItThenOpensTheMenu() throws Exception {
		String out = run("/ft create Home", "move 0.4 64 -0.3", "move 0 64 0", "move 0 64 0");
		assertTrue(out.contains("[FastTravel] You unlocked the Home Fast Travel!\n[particle] SMOKE_LARGE"), out);
		assertEquals(1, count(out, "[menu opened]"), out);
		assertTrue(config().contains("Players:\n  Player:\n    Unlocked:\n    - Home"), config());
	}

	@Test
	void clickingAWarpTravelsThere() throws Exception {
		String out = run("move 10.5 64 10.5", "/ft create Home", "move 11 64 11", "move 0 64 0", "/ft gui", "click 0");
		// The teleport goes to the stored 10.5 64 10.5, not to where the player stood when
		// clicking.
		assertTrue(out.contains("[teleported] to world 10.5 64.0 10.5 (yaw 0.0, pitch 0.0)\n[particle] CLOUD"), out);
		assertTrue(out.contains("[FastTravel] You teleported to Home!\n[particle] CLOUD x0 at world 10.5 64.0 10.5 (yaw 0.0, pitch 0.0)\n[menu closed] Fast Travel\n[click cancelled]"), out);
	}

	@Test
	void draggingInTheMenuIsCancelled() throws Exception {
		assertTrue(run("/ft gui", "drag").contains("[drag cancelled]"));
	}

	@Test
	void usingTheStoneTakesOneAndOpensTheMenu() throws Exception {
		String out = run("use", "/ft item", "use", "use");
		assertTrue(out.endsWith(USAGE + "\n[menu opened] Fast Travel, 9 slots\n[use cancelled]\n[INFO] FastTravelhas been disabled!\n"), out);
	}

	@Test
	void aNonOperatorGetsOnlyTheUsage() throws Exception {
		String out = run("deop", "/ft help", "/ft gui", "/ft item", "/ft list", "/ft reload", "/ft create Home", "/ft remove Home", "/ft hide Home",
				"/ft create Home STONE", "/ft icon Home STONE now", "use");
		// Ten commands print the usage; the final "use" is not a command.
		assertTrue(out.contains("no longer an operator.\n" + (USAGE + "\n").repeat(10) + "[INFO]"), out);
		assertFalse(config().contains("Warplist"), config());
	}

	@Test
	void aColourCodedNameIsKeyedWithoutItsColours() throws Exception {
		String out = run("/ft create &aHome", "/ft hide &aHome", "/ft remove &aHome", "/ft create Mine", edit("Default Icon: DIAMOND", "Default Icon: STONE"),
				"/ft reload", "move 0 64 0", "/ft create Pit", "/ft gui");
		// Both hide and remove of &aHome fail, so the warp is looked up as Home, not by the typed
		// colour code.
		assertEquals(2, count(out, "Can't find a warp with that name.."), out);
		assertTrue(out.contains("slot 0: DIAMOND \"&aHome\"\n  slot 1: DIAMOND \"Mine\""), out);
		assertTrue(config().contains("  Pit:\n    Name: Pit") && config().contains("ICON: STONE"), config());
	}

	@Test
	void aHiddenWarpIsNotUnlockedButOpensTheMenu() throws Exception {
		String out = run("/ft create Home", "/ft hide Home", "move 0 64 0");
		assertFalse(out.contains("You unlocked"), out);
		assertTrue(out.contains("[particle] SMOKE_LARGE x0 at world 0.0 64.0 0.0 (yaw 0.0, pitch 0.0)\n[menu opened] Fast Travel, 9 slots\n[INFO]"), out);
		// No Players section is written, so the hidden warp was not recorded as unlocked.
		assertFalse(config().contains("Players"), config());
	}

	@Test
	void theMenuOpensAgainOnlyAfterTheCooldown() throws Exception {
		// The cooldown is set to 1000 ms: moves within 300 ms of the first menu open none, while a
		// move more than 1000 ms later opens the second.
		Step within = () -> Thread.sleep(300), after = () -> Thread.sleep(1200);
		String out = run("/ft create Home", edit("Cooldown: 2500", "Cooldown: 1000"), "/ft reload", "move 0 64 0",
				"move 0 64 0", "move 0 64 0", "move 0 64 0", within, "move 0 64 0", "move 0 64 0", after, "move 0 64 0");
		assertEquals(3, count(out, "[particle] SMOKE_LARGE"), out);
		assertEquals(2, count(out, "[menu opened]"), out);
	}

	@Test
	void clicksThatMustNotTeleport() throws Exception {
		String out = run("/ft create Home", "/ft create Mine", "move 0 64 0", "/ft item", "/ft gui", "click -999", "click 9", "click 5", "/ft remove Mine",
				"click 1", "deop", "click 0");
		assertFalse(out.contains("[teleported]"), out);
		// Cancelled clicks: -999 and 9 fall outside the nine slots, 5 is empty, and 1 is Mine
		// after its removal; the click on 0 after deop closes the menu.
		assertEquals(4, count(out, "[click cancelled]"), out);
		assertTrue(out.endsWith("[menu closed] Fast Travel\n[click cancelled]\n[INFO] FastTravelhas been disabled!\n"), out);
		assertEquals(1, count(out, "[menu closed]"), out);
	}

	@Test
	void warpsAndUnlocksSurviveARestartAndAReload() throws Exception {
		run("move 10.5 64 10.5", "/ft create Home", "move 11 64 11");
		// A second run in the same folder acts as a restart; the warp and its unlock from the
		// first run must still be there.
		String out = run("/ft reload", "/ft gui", "click 0");
		assertTrue(out.contains("slot 0: DIAMOND \"Home\""), out);
		assertTrue(out.contains("[teleported] to world 10.5 64.0 10.5"), out);
	}

	@Test
	void theMenuGrowsByRowsForMoreThanNineWarps() throws Exception {
		List<Object> lines = new ArrayList<>();
		// The menu is viewed after the 10th warp, needing 18 slots, and after the 55th, where it
		// stops at 54 slots with W53 in the last one and no error.
		for (int warp = 0; warp < 55; warp++) {
			lines.add("/ft create W" + warp);
			if (warp == 9 || warp == 54) {
				// Stepping off and back onto 0 64 0, where every warp was created, unlocks all
				// warps made so far before the menu opens.
				lines.addAll(List.of("move 1 64 1", "move 0 64 0", "/ft gui"));
			}
		}
		String out = run(lines.toArray());
		assertTrue(out.contains("[menu opened] Fast Travel, 18 slots") && out.contains("slot 9: DIAMOND \"W9\""), out);
		assertTrue(out.contains("[menu opened] Fast Travel, 54 slots") && out.contains("slot 53: DIAMOND \"W53\""), out);
		assertFalse(out.contains("[error]"), out);
	}
}
