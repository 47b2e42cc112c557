package org.bukkit.event.player;

import org.bukkit.Location;

/** Stand-in for the server API: a player going through a portal, with the radii the server will use. */
public class PlayerPortalEvent {

	private final Location from;
	private final Location to;
	private int searchRadius = 128;
	private int creationRadius = 16;

	public PlayerPortalEvent(Location from, Location to) {
		this.from = from;
		this.to = to;
	}

	public Location getFrom() {
		return from;
	}

	public Location getTo() {
		return to;
	}

	public int getSearchRadius() {
		return searchRadius;
	}

	public void setSearchRadius(int searchRadius) {
		this.searchRadius = searchRadius;
	}

	public int getCreationRadius() {
		return creationRadius;
	}

	public void setCreationRadius(int creationRadius) {
		this.creationRadius = creationRadius;
	}
}
