/*
 * Changes how far the server searches for, and may build, a destination portal when a player
 * crosses between the overworld and the nether or the end. Main registers one instance. Of its six
 * handlers, one per event priority, only the one whose name equals plugin.priority calls ppe, so
 * the change runs once, at the configured stage. ppe reads the destination world's radius and
 * scale from plugin.Config, picks a default scale from the pair of environments, and writes the
 * result into the event.
 */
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
	 * Config keys use the destination world's name in lower case, the same form RadiusCommand
	 * stores. Travel between any other pair of environments, such as nether to end, returns
	 * without touching the event.
	 */
	private void ppe(PlayerPortalEvent event) {
		World from = event.getFrom().getWorld();
		World to = event.getTo().getWorld();
		int actualr = event.getSearchRadius();
		String wantedrv = plugin.Config.getString("worlds." + to.getName().toLowerCase() + ".radius");
		int wantedr = wantedrv != null ? Integer.parseInt(wantedrv) : plugin.defaultRadius;
		String scalev = plugin.Config.getString("worlds." + to.getName().toLowerCase() + ".scale");
		int scale = scalev != null ? Integer.parseInt(scalev) : -1;

		// The per-direction scale is used only when none is configured. For example, with no
		// entries for a nether destination and defaultRadius 128, scale becomes 8 and the radius
		// becomes 128 / 8 = 16. A configured radius of 50 stays 50, and any configured scale is
		// then unused.
		if (from.getEnvironment() == Environment.NETHER && to.getEnvironment() == Environment.NORMAL) {
			if (scale == -1)
				scale = 1;
		} else if (from.getEnvironment() == Environment.NORMAL && to.getEnvironment() == Environment.NETHER) {
			if (scale == -1)
				scale = 8;
		} else if (from.getEnvironment() == Environment.THE_END && to.getEnvironment() == Environment.NORMAL) {
			if (scale == -1)
				scale = 1;
		} else if (from.getEnvironment() == Environment.NORMAL && to.getEnvironment() == Environment.THE_END) {
			if (scale == -1)
				scale = 16;
		} else
			return;
		// the default radius is scaled, an explicitly configured radius is used as is
		wantedr = wantedr / (wantedrv != null ? 1 : scale);

		boolean creation = false;
		// Nothing is written when the radius already matches. The creation radius is only ever
		// lowered to the search radius, never raised.
		if (actualr != wantedr) {
			event.setSearchRadius(wantedr);
			try {
				if (wantedr < event.getCreationRadius()) {
					event.setCreationRadius(wantedr);
					creation = true;
				}
			} catch (NoSuchMethodError e) {
				// Bukkit version without creation radius
			} catch (Exception e) {
				// Bukkit version without creation radius
			}
			if (plugin.debugOn()) {
				plugin.getLogger().warning("Changed SearchRadius from: " + actualr + " to: " + wantedr + " on world: " + to.getName());
				if (creation)
					plugin.getLogger().warning("CreationRadius changed to: " + event.getCreationRadius());
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPortalHighest(PlayerPortalEvent event) {
		if (!plugin.priority.equals("HIGHEST"))
			return;
		ppe(event);
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPortalHigh(PlayerPortalEvent event) {
		if (!plugin.priority.equals("HIGH"))
			return;
		ppe(event);
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPortalNormal(PlayerPortalEvent event) {
		if (!plugin.priority.equals("NORMAL"))
			return;
		ppe(event);
	}

	@EventHandler(priority = EventPriority.LOW)
	public void onPortalLow(PlayerPortalEvent event) {
		if (!plugin.priority.equals("LOW"))
			return;
		ppe(event);
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void onPortalLowest(PlayerPortalEvent event) {
		if (!plugin.priority.equals("LOWEST"))
			return;
		ppe(event);
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPortalMonitor(PlayerPortalEvent event) {
		if (!plugin.priority.equals("MONITOR"))
			return;
		ppe(event);
	}

}
