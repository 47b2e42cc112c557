/*
 * Runs the plug-in end to end on the stub server from an empty temporary plugins folder, driving
 * it with command lines through prc and portal trips through search, then checks replies, radii on
 * the event, logged lines and the config.yml written back. seenAtNormal restarts at a chosen
 * handler priority and adds a second listener to show when the plug-in acts.
 */
package net.Velnofen.PortalRadiusChanger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in in the stand-in server, through its commands and portal trips. */
class PortalRadiusChangerTest {

	@TempDir
	File plugins;
	File config;
	Server server;
	JavaPlugin plugin;
	List<String> log = new ArrayList<>();

	@BeforeEach
	void enable() throws Exception {
		config = new File(plugins, "PortalRadiusChanger/config.yml");
		restart();
		// Added only after onEnable has run, so enable-time messages stay out of log; add returns
		// true, so the filter never drops a record.
		plugin.getLogger().setFilter(record -> log.add(record.getLevel() + " " + record.getMessage()));
	}

	@AfterEach
	void removeFilter() {
		plugin.getLogger().setFilter(null);
	}

	void restart() throws Exception {
		server = new Server();
		plugin = server.load(getClass().getClassLoader(), plugins);
	}

	/** What a console line sends back, colours left out, to a sender with or without the admin permission. */
	List<String> prc(boolean admin, String line) {
		List<String> messages = new ArrayList<>();
		server.dispatch(new CommandSender() {
			public void sendMessage(String message) {
				// Removes each section sign with the letter after it, the codes ChatColor puts in
				// a string, leaving plain text to compare.
				messages.add(message.replaceAll("\u00a7.", ""));
			}

			public boolean hasPermission(String permission) {
				return admin && permission.equals("portalradiuschanger.admin");
			}
		}, line);
		return messages;
	}

	int search(String from, String to) {
		return server.portal(from, to).getSearchRadius();
	}

	String read() throws IOException {
		return Files.readString(config.toPath());
	}

	@Test
	void enableWritesDefaultsAndReadsDefaultRadiusAndDisableLogs() throws Exception {
		// The file is expected to open with a # header line, which the YamlConfiguration stub
		// writes as "# " before each header entry.
		assertTrue(read().startsWith("# PortalRadiusChanger") && read().contains("defaultradius: 128"));
		Files.writeString(config.toPath(), "defaultradius: 64\n");
		restart();
		// Only defaultradius was written, yet debug: false is back, so enable restores missing
		// defaults; 64 over 8 gives the expected 8.
		assertTrue(read().contains("debug: false"));
		assertEquals(8, search("world", "world_nether"));
		// The restarted plug-in takes its logger by the same name, so the filter set in enable
		// still catches the disable line.
		server.stop();
		assertEquals(List.of("INFO Disabled v2.0"), log);
	}

	@Test
	void searchRadiusFollowsTravelDirection() {
		assertEquals(16, search("world", "world_nether"));
		PlayerPortalEvent intoTheEnd = server.portal("world", "world_the_end");
		// Creation is expected to match search in both directions checked, 8 into the end and 16
		// into the nether.
		assertEquals(8, intoTheEnd.getSearchRadius());
		assertEquals(8, intoTheEnd.getCreationRadius());
		assertEquals(16, server.portal("world", "world_nether").getCreationRadius());
		assertEquals(128, search("world_nether", "world"));
		assertEquals(128, search("world_the_end", "world"));
		assertEquals(128, search("world_nether", "world_the_end"));
	}

	/** The search radius that another plug-in's NORMAL handler sees with this plug-in at the given priority. */
	int seenAtNormal(String priority) throws Exception {
		// Must be written before restart, since the plug-in reads the priority when it enables and
		// registers its handler.
		Files.writeString(config.toPath(), "priority: " + priority + "\n");
		restart();
		int[] seen = new int[1];
		// Added after the plug-in's handler and sorted in by priority, so whether this NORMAL
		// handler runs first depends on the configured priority.
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void portal(PlayerPortalEvent event) {
				seen[0] = event.getSearchRadius();
			}
		}, plugin);
		assertEquals(16, search("world", "world_nether"));
		return seen[0];
	}

	@Test
	void priorityPicksWhenThePluginActs() throws Exception {
		// LOW runs before NORMAL, so the listener already sees 16; MONITOR runs last, so it sees
		// the event's untouched 128.
		assertEquals(16, seenAtNormal("LOW"));
		assertEquals(128, seenAtNormal("MONITOR"));
	}

	@Test
	void infoShowsVersionAndDefaultRadiusThenUsage() {
		// The last line is the plugin.yml usage with <command> replaced by prc, which the stub
		// Command sends only when onCommand returns false.
		assertEquals(List.of("[Portal Radius Change] by Orlan,  Version: 2.0", "[Portal Radius Change] by Default radius is :128",
				"/prc [help|reload|value <world> [radius <n>|scale <n>|remove]]"), prc(true, "prc"));
	}

	@Test
	void helpShowsAdminLinesOnlyToAdmins() {
		String adminLine = "/prc reload - reload the config (admins only)";
		assertTrue(prc(true, "prc help").contains(adminLine));
		List<String> help = prc(false, "prc ?");
		assertEquals("----Portal Radius Changer Help----", help.get(0));
		assertFalse(help.contains(adminLine));
	}

	@Test
	void reloadReadsTheFileAndDebugLogsTheChange() throws IOException {
		// Written under the running plug-in; only reload makes it take the 50, and debug: true is
		// what brings the WARNING line.
		Files.writeString(config.toPath(), "debug: true\nworlds:\n  world_nether:\n    radius: 50\n");
		assertEquals("Reload done!", prc(true, "prc reload").get(0));
		assertEquals(50, search("world", "world_nether"));
		assertEquals(List.of("WARNING Changed SearchRadius from: 128 to: 50 on world: world_nether"), log);
	}

	@Test
	void valueShowsStoredValuesOrNotSet() {
		prc(true, "prc value world_the_end scale 4");
		assertEquals(List.of("Values for world world_the_end are:", "Radius: Not set!", "Scale: 4"),
				prc(true, "prc value world_the_end").subList(0, 3));
	}

	@Test
	void setRadiusIsUsedAsItIsAndScaleDividesTheDefault() throws IOException {
		assertEquals("Value radius:40 for world world_nether set!", prc(true, "prc value world_nether radius 40").get(0));
		prc(true, "prc value world_the_end scale 4");
		assertEquals(40, search("world", "world_nether"));
		assertEquals(32, search("world", "world_the_end"));
		assertTrue(read().contains("world_nether:\n    radius: 40"));
	}

	@Test
	void removeBringsTheDefaultBack() throws IOException {
		prc(true, "prc value world_nether radius 40");
		assertEquals("World world_nether removed from config!", prc(true, "prc value world_nether remove").get(0));
		assertEquals(16, search("world", "world_nether"));
		assertFalse(read().contains("world_nether"));
	}

	@Test
	void commandErrors() {
		String denied = "You don't have the permission to do this!";
		assertEquals(denied, prc(false, "prc reload").get(0));
		assertEquals(denied, prc(false, "prc value world").get(0));
		assertEquals("World nowhere does not exist!!", prc(true, "prc value nowhere").get(0));
		assertEquals("World nowhere does not exist!!", prc(true, "prc value nowhere radius 4").get(0));
		assertEquals("Wrong syntax, value must be a number!", prc(true, "prc value world radius 12a").get(0));
		assertEquals("Value must be greater than 0 !", prc(true, "prc value world radius 0").get(0));
		assertEquals("Wrong syntax !", prc(true, "prc value world height 5").get(0));
		assertEquals("Wrong syntax !", prc(true, "prc value world radius").get(0));
		assertEquals("Wrong syntax!", prc(true, "prc value").get(0));
		assertEquals("Wrong syntax. use Help", prc(true, "prc foo").get(0));
		// With single-space splitting the args become "", value, "", world_nether, radius, "", 40,
		// so empty words must be skipped for 40 to land.
		prc(true, "prc  value  world_nether radius  40");
		assertEquals(40, search("world", "world_nether"));
	}
}
