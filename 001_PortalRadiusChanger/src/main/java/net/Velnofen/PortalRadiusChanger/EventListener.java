/*
 * Changes the portal search radius when a player uses a portal, dividing the plugin's default
 * radius by a scale chosen from the source and destination environments. Per-world radius and
 * scale come from Main's shared Config and are keyed by the destination world's lowercased name,
 * so they follow whatever the command or a reload last wrote.
 */
package net.Velnofen.PortalRadiusChanger;

import org.bukkit.World;
import org.bukkit.World.Environment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;

public class EventListener implements Listener{
	
    public Main plugin;

    public EventListener(Main instance) { this.plugin = instance; }
   
@EventHandler(priority=EventPriority.HIGH)
    public void ppe(PlayerPortalEvent event) {
	
	World from = event.getFrom().getWorld();
	World to = event.getTo().getWorld();
	int actualr = event.getSearchRadius();
	int wantedr = plugin.radius;
	// A per-world radius, if set, replaces the default and is later used without scaling.
	String wantedrv = plugin.Config.getString("worlds."+to.getName().toLowerCase()+".radius");
	if (wantedrv!=null) wantedr=Integer.parseInt(wantedrv);
	int scale = -1;
	String scalev = plugin.Config.getString("worlds."+to.getName().toLowerCase()+".scale");
	if (scalev!=null) scale=Integer.parseInt(scalev);
	//compute the scale factor of the from and to world
	//and divide the wantedr through it
	
	if (from.getEnvironment()==Environment.NETHER && to.getEnvironment()==Environment.NORMAL){
		if (scale==-1) scale=1;
	}else
	if (from.getEnvironment()==Environment.NORMAL && to.getEnvironment()==Environment.NETHER){
		if (scale==-1) scale=8;
	}else
	if (from.getEnvironment()==Environment.THE_END && to.getEnvironment()==Environment.NORMAL){
		if (scale==-1) scale=1;
	}else
	if (from.getEnvironment()==Environment.NORMAL && to.getEnvironment()==Environment.THE_END){
		if (scale==-1) scale=16;
	}else{
		//return otherwise
		return;
	}
	
	//if wantedrv is set it's not scaled!
	wantedr=wantedr/(wantedrv!=null?1:scale);
	if (actualr!=wantedr) {
		event.setSearchRadius(wantedr);
		if (plugin.debugOn()) plugin.getLogger().warning("Changed SearchRadius from: "+actualr+" to: "+wantedr+" on world: "+to.getName());
	}
	}
}
