/*
 * Handles the /prc and /portalradiuschanger command. With no arguments it shows the version and
 * default radius, and help or ? lists usage; reload and value require the
 * portalradiuschanger.admin permission. value shows, sets or removes the radius and scale of a
 * loaded world under worlds.<lowercase name>, the same keys EventListener reads. Each change is
 * saved to disk and then reloaded through Main, so the next portal event sees it.
 */
package net.Velnofen.PortalRadiusChanger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class RadiusCommand implements CommandExecutor {

	public Main plugin;

	public RadiusCommand(Main instance) {
		plugin = instance;
	}

	int i = 0;
	int count = 1;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		ChatColor aqua = ChatColor.AQUA;
		ChatColor red = ChatColor.RED;
		ChatColor green = ChatColor.GREEN;

		if (cmd.getName().toLowerCase().equalsIgnoreCase("prc") || cmd.getName().toLowerCase().equalsIgnoreCase("portalradiuschanger")) {
			// With two or more arguments, blank entries from repeated spaces are dropped by
			// joining the rest with ';' and splitting again. For example, value, '', world becomes
			// value;world and then value, world.
			if (args.length > 1) {
				// drop empty arguments caused by extra spaces
				String joined = "";
				for (String test : args)
					if (!test.trim().equals(""))
						joined += ";" + test;
				if (joined.isEmpty())
					args = new String[0];
				else {
					joined = joined.substring(1);
					args = joined.split(";");
				}
			}
			if (args.length == 0) {
				sender.sendMessage(green + "[Portal Radius Change]" + " by " + aqua + "Orlan" + ",  Version: " + plugin.getDescription().getVersion());
				sender.sendMessage(green + "[Portal Radius Change]" + " by " + aqua + "Default radius is :" + plugin.defaultRadius);
				// Returning false makes Bukkit also send the command's usage text.
				return false;
			} else if (!args[0].trim().equalsIgnoreCase("Help") && !args[0].trim().equalsIgnoreCase("?")) {
				if (args[0].equalsIgnoreCase("Reload"))
					if (sender.hasPermission("portalradiuschanger.admin")) {
						plugin.reloadConfig();
						sender.sendMessage(green + "Reload done!");
					} else
						sender.sendMessage(red + "You don't have the permission to do this!");
				else if (args[0].equalsIgnoreCase("value")) {
					if (sender.hasPermission("portalradiuschanger.admin")) {
						int length = args.length;
						// Two arguments show the stored values and three or more change them. Any
						// other count is a syntax error.
						if (length == 2)
							if (!checkWorld(args[1]))
								sender.sendMessage(red + "World " + args[1] + " does not exist!!");
							else {
								String sc = plugin.Config.getString("worlds." + args[1].toLowerCase() + ".scale");
								String ra = plugin.Config.getString("worlds." + args[1].toLowerCase() + ".radius");
								sender.sendMessage(aqua + "Values for world " + green + args[1] + aqua + " are:");
								sender.sendMessage(aqua + "Radius: " + (ra != null ? ra : "Not set!"));
								sender.sendMessage(aqua + "Scale: " + (sc != null ? sc : "Not set!"));
							}
						else if (length >= 3)
							if (!checkWorld(args[1]))
								sender.sendMessage(red + "World " + args[1] + " does not exist!!");
							else {
								String worldname = args[1].trim();
								String com = args[2].trim();
								if (com.equalsIgnoreCase("remove")) {
									// getConfig returns the Config field once it is loaded, so
									// these two calls set the same key twice.
									plugin.getConfig().set("worlds." + worldname.toLowerCase(), null);
									plugin.Config.set("worlds." + worldname.toLowerCase(), null);
									sender.sendMessage(aqua + "World " + green + worldname + aqua + " removed from config!");
									// Saving must come before reloading, since reloadConfig
									// replaces Config with what is on disk and would drop an
									// unsaved change.
									plugin.saveConfig();
									plugin.reloadConfig();
								} else if (length >= 4) {
									String val_s = args[3].trim();
									// Anything but digits, such as -5 or 2.5, is refused here.
									// parseInt still catches overflow such as 99999999999, and the
									// next check refuses 0.
									if (!val_s.replaceAll("[0-9]", "").equals("")) {
										sender.sendMessage(red + "Wrong syntax, value must be a number!");
										return true;
									}
									int value;
									try {
										value = Integer.parseInt(val_s);
									} catch (NumberFormatException e) {
										sender.sendMessage(red + "Wrong syntax, value must be a number!");
										return true;
									}
									if (value <= 0) {
										sender.sendMessage(red + "Value must be greater than 0 !");
										return true;
									}
									// Only radius and scale are stored. The key is lower-cased, so
									// Scale and SCALE write the same entry.
									if (com.equalsIgnoreCase("radius") || com.equalsIgnoreCase("scale")) {
										plugin.getConfig().set("worlds." + worldname.toLowerCase() + "." + com.toLowerCase(), value);
										plugin.Config.set("worlds." + worldname.toLowerCase() + "." + com.toLowerCase(), value);
										sender.sendMessage(aqua + "Value " + green + com.toLowerCase() + ":" + value + aqua
												+ " for world " + green + worldname + aqua + " set!");
										plugin.saveConfig();
										plugin.reloadConfig();
									} else
										sender.sendMessage(red + "Wrong syntax !");
								} else
									sender.sendMessage(red + "Wrong syntax !");
							}
						else
							sender.sendMessage(red + "Wrong syntax!");
					} else
						sender.sendMessage(red + "You don't have the permission to do this!");
				} else
					sender.sendMessage(red + "Wrong syntax. use Help");
			} else {
				sender.sendMessage(green + "----Portal Radius Changer Help----");
				sender.sendMessage(aqua + "/prc " + red + "- Displays info");
				sender.sendMessage(aqua + "/prc help " + red + "- This...");
				if (sender.hasPermission("portalradiuschanger.admin")) {
					sender.sendMessage(aqua + "/prc value {worldname} {radius/scale/remove} [value] " + red + "- check, set or remove the values.");
					sender.sendMessage(aqua + "/prc reload " + red + "- reload the config (admins only)");
				}
				sender.sendMessage(green + "----------------------------------");
			}
		}
		return true;
	}

	/**
	 * Looks up the name as given among the server's worlds; value refuses any name for which this
	 * returns false.
	 */
	private boolean checkWorld(String world) {
		return Bukkit.getServer().getWorld(world) != null;
	}

}
