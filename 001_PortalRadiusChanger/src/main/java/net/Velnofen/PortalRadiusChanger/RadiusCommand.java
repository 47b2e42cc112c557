/*
 * Handles the plugin's chat command: with no arguments it shows the version and default radius,
 * and its subcommands print help, reload the configuration, or show, set and remove a world's
 * radius and scale. Writes go to Main's shared Config under worlds.<lowercased world name>, the
 * same keys the portal listener reads, and each write is saved to disk and then reloaded. Admin
 * actions require the portalradiuschanger.admin permission, and a world must exist on the server
 * before its values can be read or changed.
 */
package net.Velnofen.PortalRadiusChanger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class RadiusCommand implements CommandExecutor {

	
    public Main plugin;

    public RadiusCommand(Main instance) { this.plugin = instance; }
    
    int counter = 0;
    int step = 1;
    
    public boolean onCommand(CommandSender sender, Command cmd,String commandLabel, String[] args) {
 
        ChatColor aqua = ChatColor.AQUA;
        ChatColor red = ChatColor.RED;
        ChatColor green = ChatColor.GREEN;
        
        // The name is matched case-insensitively against both the short and the full command name.
        if(cmd.getName().toLowerCase().equalsIgnoreCase("prc") || cmd.getName().toLowerCase().equalsIgnoreCase("portalradiuschanger")) {
        	// With more than one argument, blank arguments are dropped by joining the rest with
        	// semicolons and splitting again; for example value, an empty string and world_nether
        	// become value and world_nether. A single argument is left as given.
        	if(args.length > 1){
	    		String clone_s = "";
	    		for (String test : args) {
					if (!(test.trim().equals(""))) clone_s = clone_s + ";" + test;
				}
	    		if (clone_s.isEmpty()) args = new String[0]; else {
	    		// Strips the semicolon added before the first kept argument.
	    		clone_s = clone_s.substring(1);
	    		args = clone_s.split(";");
	    		}
	    		}
        		      
	    		if(args.length == 0){
	    		sender.sendMessage(green + "[Portal Radius Change] by " + aqua + "Tovald"  + ",  Version: " + this.plugin.getDescription().getVersion());
	    		sender.sendMessage(green + "[Portal Radius Change] by " + aqua + "Default radius is :" + this.plugin.radius);
        		return false;
        		}
        	
    		if (args[0].trim().equalsIgnoreCase("Help") || args[0].trim().equalsIgnoreCase("?")) {
                sender.sendMessage(green + "----Portal Radius Changer Help----");
                sender.sendMessage(aqua + "/prc " + red + "- Displays info");
                sender.sendMessage(aqua + "/prc help " + red + "- This...");
                // The admin-only syntax lines are shown only to senders who hold the permission.
                if (sender.hasPermission("portalradiuschanger.admin")) {
                sender.sendMessage(aqua + "/prc value {worldname} {radius/scale/remove} [value] " + red + "- check, set or remove the values.");
                sender.sendMessage(aqua + "/prc reload " + red + "- reload the config (admins only)");
                }
                sender.sendMessage(green + "----------------------------------");
        	    return true;
        	}else
    	    if (args[0].equalsIgnoreCase("Reload")) {
               if (sender.hasPermission("portalradiuschanger.admin")) {
            	   this.plugin.reloadConfig();
                   sender.sendMessage(green + "Reload done!");
                } else {
                sender.sendMessage(red + "You don't have the permission to do this!");
                }
    	    }else
        	if (args[0].equalsIgnoreCase("value")) {
                if (sender.hasPermission("portalradiuschanger.admin")) {
                	int length = args.length;
                	// Two arguments print the stored radius and scale, or Not set! for each key
                	// that is missing.
                	if(length == 2) {
                		if (checkWorld(args[1])){
                			String sc = this.plugin.Config.getString("worlds."+args[1].toLowerCase()+".scale");
                			String ra = this.plugin.Config.getString("worlds."+args[1].toLowerCase()+".radius");
                			sender.sendMessage(aqua + "Values for world " + green+args[1]+aqua+" are:");
                		sender.sendMessage(aqua + "Radius: " + (ra!=null?ra:"Not set!"));
                		sender.sendMessage(aqua + "Scale: " + (sc!=null?sc:"Not set!"));
                		}else sender.sendMessage(red + "World " + args[1] + " does not exist!!");
                	}else
                	if(length >= 3) {
                		if (checkWorld(args[1])){
                		// The world name is kept as typed for messages but lowercased for config
                		// keys, matching the lowercased destination name the listener looks up.
                		String worldname = args[1].trim();
                		String com = args[2].trim();
                		if (com.equalsIgnoreCase("remove")){
                			// Setting the world's whole section to null removes both radius and
                			// scale, so the listener falls back to the default radius and the
                			// built-in scale for that world.
                			this.plugin.getConfig().set("worlds."+worldname.toLowerCase(), null);
                    	    this.plugin.Config.set("worlds."+worldname.toLowerCase(), null);
                    		sender.sendMessage(aqua + "World " + green + worldname + aqua + " removed from config!");
                    	    this.plugin.saveConfig();
                    	    this.plugin.reloadConfig();
                		}else
                		if(length >= 4) {  
                		String val_s = args[3].trim();
                		// Accepts only digit strings, so signs and letters are rejected here; a
                		// digit string too large for an int still fails parseInt and is caught
                		// below.
                		if (val_s.replaceAll("[0-9]","").equals("")){
                			int value;
                			try { value = Integer.parseInt(val_s); } catch (NumberFormatException e) {
                				sender.sendMessage(red + "Wrong syntax, value must be a number!");
                				return true;
                			}
                			// Zero is rejected, so a scale set here is never zero when the
                			// listener divides by it.
                			if (value > 0) {
                            	// Only radius or scale are accepted as keys; for example /prc
                            	// value world_nether radius 64 stores worlds.world_nether.radius
                            	// as 64, which the listener then uses unscaled for portals into
                            	// that world.
                            	if (com.equalsIgnoreCase("radius") || com.equalsIgnoreCase("scale")){
                                	this.plugin.getConfig().set("worlds."+worldname.toLowerCase()+"."+com.toLowerCase(), value);
                            	    this.plugin.Config.set("worlds."+worldname.toLowerCase()+"."+com.toLowerCase(), value);
                                	sender.sendMessage(aqua + "Value " + green + com.toLowerCase() + ":" + value + aqua + " for world " + green + worldname + aqua + " set!");
                            	    this.plugin.saveConfig();
                            	    // Reloading after saving replaces Config with the file just
                            	    // written, so the listener reads the new value on the next
                            	    // portal use.
                            	    this.plugin.reloadConfig();
                                }else sender.sendMessage(red + "Wrong syntax !");
                			}else sender.sendMessage(red + "Value must be more than 0!");
                		}else sender.sendMessage(red + "Wrong syntax, value must be a number!");
                	}else sender.sendMessage(red + "Wrong syntax !");
                		}else sender.sendMessage(red + "World " + args[1] + " does not exist!!");
                	}else sender.sendMessage(red + "Wrong syntax!");
                } else {
                sender.sendMessage(red + "You don't have the permission to do this!");
                } 
        	}else
        	{
            sender.sendMessage(red + "Wrong syntax. use Help");
            }
        }
        // Only the info path returns false, so Bukkit sends the command's usage text from plugin.yml there.
        return true;
    } 
    
    /**
     * True when the server returns a world for this exact name.
     */
    private boolean checkWorld(String world){
    		    return Bukkit.getServer().getWorld(world) != null;
    }
}
