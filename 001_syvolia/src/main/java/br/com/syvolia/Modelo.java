package br.com.syvolia;

import java.util.ArrayList;

import org.bukkit.entity.Player;

// A command ("whois" or "addprotection") that a player typed and that waits for the next block they hit.
public class Modelo {
	
	private Player player;
	private String command;
	private boolean granting;
	private ArrayList<String> names = new ArrayList<String>();
	
	public Player getPlayer(){
		return player;
	}
	
	public void setPlayer(Player player){
		this.player = player;
	}
	
	public String getCommand(){
		return command;
	}
	
	public void setCommand(String command){
		this.command = command;
	}
	
	// True for an addprotection entry: a hit grants its names, and the next /addprotection ends it.
	public boolean isGranting(){
		return granting;
	}
	
	public void setGranting(boolean granting){
		this.granting = granting;
	}
	
	// Names of the players to add to the hit block's permissao list.
	public ArrayList<String> getNames(){
		return names;
	}

}
