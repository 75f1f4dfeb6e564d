package br.com.syvolia;

import org.bukkit.entity.Player;

/** A help message and the player who wrote it. */
public class Messages {

	private Player player;
	private String message;

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
