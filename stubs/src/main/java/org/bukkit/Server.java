package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World.Environment;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server: three worlds, one plug-in loaded through its plugin.yml, commands
 * typed at the console and portal trips. Run: java -jar server.jar &lt;plug-in jar&gt;
 */
public class Server {

	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;

	/**
	 * Unlike Bukkit, whose Server is an interface with worlds loaded by the running server, this
	 * class always holds these three fixed worlds.
	 */
	public Server() {
		for (World world : List.of(new World("world", Environment.NORMAL), new World("world_nether", Environment.NETHER),
				new World("world_the_end", Environment.THE_END)))
			worlds.put(world.getName(), world);
		Bukkit.setServer(this);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Loads the plug-in that the loader holds through its plugin.yml, data folder in pluginsFolder, and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((commandName, properties) -> {
			Command command = new Command(commandName, (String) properties.get("usage"));
			commands.put(commandName.toLowerCase(), command);
			for (Object alias : (List<Object>) properties.getOrDefault("aliases", List.of()))
				commands.put(alias.toString().toLowerCase(), command);
		});
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new PluginDescriptionFile(name, String.valueOf(description.get("version"))), new File(pluginsFolder, name));
		plugin.onEnable();
		return plugin;
	}

	/** Runs a command line as the server does: split on single spaces, found by name or alias. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = getPluginCommand(words[0]);
		if (command == null)
			sender.sendMessage("Unknown command: " + words[0]);
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** A player's trip from one world to another, passed through the registered handlers. */
	public PlayerPortalEvent portal(String from, String to) {
		PlayerPortalEvent event = new PlayerPortalEvent(new Location(getWorld(from)), new Location(getWorld(to)));
		pluginManager.callEvent(event);
		return event;
	}

	/**
	 * Disables only the plug-in from the last load call, where Bukkit disables every loaded
	 * plug-in on shutdown.
	 */
	public void stop() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()),
				new File("plugins"));
		CommandSender console = new CommandSender() {
			public void sendMessage(String message) {
				System.out.println(message.replaceAll("\u00a7.", ""));
			}

			public boolean hasPermission(String permission) {
				return true;
			}
		};
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			String[] words = line.split(" ");
			if (!words[0].equals("portal"))
				server.dispatch(console, line);
			else if (words.length != 3 || server.getWorld(words[1]) == null || server.getWorld(words[2]) == null)
				System.out.println("Usage: portal <from world> <to world>, worlds: " + server.worlds.keySet());
			else {
				PlayerPortalEvent event = server.portal(words[1], words[2]);
				System.out.println("Search radius " + event.getSearchRadius() + ", creation radius " + event.getCreationRadius());
			}
		}
		server.stop();
	}
}
