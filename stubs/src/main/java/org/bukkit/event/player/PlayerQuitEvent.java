// Stand-in for the Bukkit server API (see README): only what the syvolia plug-ins call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerQuitEvent extends Event {
	public PlayerQuitEvent(Player player) {
		super(player);
	}
}
