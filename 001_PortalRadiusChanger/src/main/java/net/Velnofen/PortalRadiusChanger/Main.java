/*
 * Plugin entry point that owns the configuration and connects the portal listener and the admin
 * command to the server. The listener and command are built in field initializers with this
 * instance, before onEnable runs; onEnable then loads config.yml, copies defaults from the jar,
 * saves the file and reads the default radius. Config is loaded lazily by getConfig and replaced
 * by reloadConfig, and both other classes read Config directly, so they see each reload on their
 * next call.
 */
package net.Velnofen.PortalRadiusChanger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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
    
    public Listener EventListener = new EventListener(this);
    public CommandExecutor RadiusCommand = new RadiusCommand(this);
	public FileConfiguration Config = null;
    public File ConfigFile = null;
    int counter = 0 ;
    public static Main plugin;
    public static Permission permission = null;
    /**
     * Fallback radius before scaling; it is replaced by defaultradius only in onEnable, so
     * reloadConfig leaves it unchanged.
     */
    int radius = 128;
    
	@Override
    public void onEnable() { 
        log = this.getLogger();   
        // The first getConfig call finds Config null and runs reloadConfig, which also sets
        // ConfigFile; without that, saveConfig would return without writing.
        Config = this.getConfig();
        Config.options().copyDefaults(true);
        saveConfig();
        
        if (Config.contains("defaultradius")) {
        	radius = Config.getInt("defaultradius");
        }
        
      //register events
        getServer().getPluginManager().registerEvents(EventListener, this); // EventListener
   
        //register commands
        getCommand("PortalRadiusChanger").setExecutor(RadiusCommand); //Command
        
    }
    
	@Override
    public void onDisable() { 
        log.info("Disabled v"+this.getDescription().getVersion());
    }

    public boolean debugOn(){
    	// Read on every call, so a reload changes debug logging at once.
    	return  Config.getBoolean("debug", false);
    }

    public void reloadConfig() {
        if (this.ConfigFile == null) {
        	this.ConfigFile = new File(this.getDataFolder(), "config.yml");
        }
        // Loads a new configuration object from disk and replaces the previous Config reference
        // with it.
        this.Config = YamlConfiguration.loadConfiguration(this.ConfigFile);
 
        // Look for defaults in the jar
        InputStream defConfigStream = this.getResource("config.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = loadConfigStream(defConfigStream);            
            if (defConfig != null) {
            	this.Config.setDefaults(defConfig);
            }
        }
    }
 
    /**
     * Returns null when the stream is null or UTF-8 is not supported, which reloadConfig treats as
     * having no defaults.
     */
    private YamlConfiguration loadConfigStream(InputStream ConfigStream) {
        YamlConfiguration defConfig = null;
        if (ConfigStream != null) {            
            try {
                defConfig = YamlConfiguration.loadConfiguration(
                        new BufferedReader(new InputStreamReader(ConfigStream, "UTF-8")));                
            } catch (UnsupportedEncodingException ex) {
            	log.info("The jars resource is not UTF-8 encoded !");                
            }
        }
        return defConfig;
    }
 
    public FileConfiguration getConfig() {
        if (this.Config == null) {
            reloadConfig();
        }
        return this.Config;
    }
 
    public void saveConfig() {
        // Does nothing until reloadConfig has set both fields.
        if ((this.Config == null) || (this.ConfigFile == null)) {
            return;
        }
        try {
            getConfig().save(this.ConfigFile);
        } catch (IOException ex) {
            getLogger().log(Level.SEVERE, "Could not save config to " + this.ConfigFile, ex);
        }
    }
}
