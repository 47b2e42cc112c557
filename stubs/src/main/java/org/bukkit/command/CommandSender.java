package org.bukkit.command;

/** Stand-in for the server API: who typed a command. */
public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String permission);
}
