package net.Velnofen.PortalRadiusChanger;

import org.bukkit.World;
import org.bukkit.World.Environment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;

public class EventListener implements Listener {

	public Main plugin;

	public EventListener(Main instance) {
		plugin = instance;
	}

	/**
	 * Adjusts portal search radius only for trips between the normal world and the nether or the
	 * end; every other world pair returns unchanged.
	 */
	private void ppe(PlayerPortalEvent event) {
		World from = event.getFrom().getWorld();
		World to = event.getTo().getWorld();
		int wo = event.getSearchRadius();
		String S = plugin.Config.getString("worlds." + to.getName().toLowerCase() + ".radius");
		int wa = S != null ? Integer.parseInt(S) : plugin.defaultRadius;
		String scale = plugin.Config.getString("worlds." + to.getName().toLowerCase() + ".scale");
		// -1 marks "no scale configured"; the branches below fill in a default that depends on
		// travel direction.
		int s = scale != null ? Integer.parseInt(scale) : -1;

		// Example: default radius 128 into the nether with no scale gives 128 / 8 = 16, into the
		// end 128 / 16 = 8; a configured radius is never divided.
		if (from.getEnvironment() == Environment.NETHER && to.getEnvironment() == Environment.NORMAL) {
			if (s == -1)
				s = 1;
		} else if (from.getEnvironment() == Environment.NORMAL && to.getEnvironment() == Environment.NETHER) {
			if (s == -1)
				s = 8;
		} else if (from.getEnvironment() == Environment.THE_END && to.getEnvironment() == Environment.NORMAL) {
			if (s == -1)
				s = 1;
		} else if (from.getEnvironment() == Environment.NORMAL && to.getEnvironment() == Environment.THE_END) {
			if (s == -1)
				s = 16;
		} else
			return;
		// the default radius is scaled, an explicitly configured radius is used as is
		wa = wa / (S != null ? 1 : s);

		boolean creation = false;
		if (wo != wa) {
			event.setSearchRadius(wa);
			try {
				// The creation radius is only ever lowered to match the search radius, never
				// raised.
				if (wa < event.getCreationRadius()) {
					event.setCreationRadius(wa);
					creation = true;
				}
			} catch (NoSuchMethodError e) {
				// Bukkit version without creation radius
			} catch (Exception e) {
				// Bukkit version without creation radius
			}
			if (plugin.debugOn()) {
				plugin.getLogger().warning("Changed SearchRadius from: " + wo + " to: " + wa + " on world: " + to.getName());
				if (creation)
					plugin.getLogger().warning("CreationRadius changed to: " + event.getCreationRadius());
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void pe1(PlayerPortalEvent event) {
		// Each handler bails out unless its priority is the configured one, so ppe runs once per
		// event at that priority.
		if (!plugin.priority.equals("HIGHEST"))
			return;
		ppe(event);
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void pe2(PlayerPortalEvent event) {
		if (!plugin.priority.equals("HIGH"))
			return;
		ppe(event);
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void pe3(PlayerPortalEvent event) {
		if (!plugin.priority.equals("NORMAL"))
			return;
		ppe(event);
	}

	@EventHandler(priority = EventPriority.LOW)
	public void pe4(PlayerPortalEvent event) {
		if (!plugin.priority.equals("LOW"))
			return;
		ppe(event);
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void pe5(PlayerPortalEvent event) {
		if (!plugin.priority.equals("LOWEST"))
			return;
		ppe(event);
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void pe6(PlayerPortalEvent event) {
		if (!plugin.priority.equals("MONITOR"))
			return;
		ppe(event);
	}

}
