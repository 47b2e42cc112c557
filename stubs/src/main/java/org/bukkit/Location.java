package org.bukkit;

/** Stand-in for the server API: a place in a world (only the world is kept). */
public class Location {

	private final World world;

	public Location(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
