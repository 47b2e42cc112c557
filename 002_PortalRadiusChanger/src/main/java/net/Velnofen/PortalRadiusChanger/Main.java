/*
 * Starts the plugin. onEnable loads the configuration, copies missing keys from the jar's
 * config.yml and saves them, reads defaultradius, attaches RadiusCommand to the
 * PortalRadiusChanger command and registers an EventListener. The configuration is loaded before
 * the listener is registered because the listener reads Config and priority on every portal event.
 * getConfig, reloadConfig and saveConfig are overridden so all three work on the shared Config
 * field and the data folder's config.yml.
 */
package net.Velnofen.PortalRadiusChanger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	static Logger log;
	Listener EventListener = null;
	CommandExecutor RadiusCommand = new RadiusCommand(this);
	FileConfiguration Config = null;
	File ConfigFile = null;
	String priority = null;
	int i = 0;

	static Main plugin;
	static Permission permission = null;

	int defaultRadius = 128;

	@Override
	public void onEnable() {
		log = getLogger();

		Config = getConfig();
		Config.options().copyDefaults(true);
		saveConfig();
		if (Config.contains("defaultradius"))
			defaultRadius = Config.getInt("defaultradius");
		getCommand("PortalRadiusChanger").setExecutor(RadiusCommand);

		String prio = getPrioString();
		// An unknown priority name falls back to HIGH, so exactly one of the listener's handlers
		// matches. priority and defaultRadius are read only here, so a later reload does not
		// change them.
		if (Arrays.asList("HIGH", "HIGHEST", "LOW", "LOWEST", "NORMAL", "MONITOR").contains(prio))
			priority = prio;
		else
			priority = "HIGH";

		EventListener = new EventListener(this);
		getServer().getPluginManager().registerEvents(EventListener, this);
	}

	@Override
	public void onDisable() {
		log.info("Disabled v" + getDescription().getVersion());
	}

	boolean debugOn() {
		return Config.getBoolean("debug", false);
	}

	String getPrioString() {
		return Config.getString("priority", "HIGH");
	}

	@Override
	public void reloadConfig() {
		// Replaces Config with a fresh load from disk, so values set in memory but not yet saved
		// are lost.
		if (ConfigFile == null)
			ConfigFile = new File(getDataFolder(), "config.yml");
		Config = YamlConfiguration.loadConfiguration(ConfigFile);

		// Look for defaults in the jar
		InputStream defConfigStream = getResource("config.yml");
		if (defConfigStream != null) {
			YamlConfiguration defConfig = loadConfigStream(defConfigStream);
			if (defConfig != null)
				Config.setDefaults(defConfig);
			// Header methods may be absent on older server APIs, which is why NoSuchMethodError is
			// caught.
			try {
				List<String> headerStrings = getConfig().options().getHeader();
				List<String> newHeader = defConfig.options().getHeader();
				if (!headerStrings.equals(newHeader))
					getConfig().options().setHeader(newHeader);
			} catch (NoSuchMethodError e) {
			}
		}
	}

	/**
	 * Returns null if UTF-8 is unsupported, and the caller then skips setting defaults.
	 */
	private YamlConfiguration loadConfigStream(InputStream defConfigStream) {
		YamlConfiguration defConfig = null;
		if (defConfigStream != null)
			try {
				defConfig = YamlConfiguration.loadConfiguration(new BufferedReader(new InputStreamReader(defConfigStream, "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				log.info("The jars resource is not UTF-8 encoded !");
			}
		return defConfig;
	}

	@Override
	public FileConfiguration getConfig() {
		if (Config == null)
			reloadConfig();
		return Config;
	}

	@Override
	public void saveConfig() {
		// Does nothing until reloadConfig has set ConfigFile. A write failure is logged rather
		// than thrown.
		if (Config == null || ConfigFile == null)
			return;
		try {
			getConfig().save(ConfigFile);
		} catch (IOException ex) {
			getLogger().log(Level.SEVERE, "Could not save config to " + ConfigFile, ex);
		}
	}

}
