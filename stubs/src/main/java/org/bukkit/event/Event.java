// Stand-in for the Bukkit server API (see README): only what the syvolia plug-ins call.
package org.bukkit.event;

import org.bukkit.entity.Player;

/** Something a player did; every event here may be cancelled. */
public abstract class Event {
	private final Player player;
	private boolean cancelled;

	protected Event(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
