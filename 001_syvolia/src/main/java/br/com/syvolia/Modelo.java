package br.com.syvolia;

import java.util.ArrayList;

import org.bukkit.entity.Player;

// A command ("whois" or "addprotection") that a player typed and that waits for the next block they hit.
public class Modelo {
	
	private Player player;
	private String string;
	private boolean b;
	private ArrayList<String> list = new ArrayList<String>();
	
	public Player getPlayer(){
		return player;
	}
	
	public void setPlayer(Player player){
		this.player = player;
	}
	
	public String getString(){
		return string;
	}
	
	public void setString(String string){
		this.string = string;
	}
	
	public boolean isB(){
		return b;
	}
	
	public void setB(boolean b){
		this.b = b;
	}
	
	// Names of the players to add to the hit block's permissao list.
	public ArrayList<String> getList(){
		return list;
	}

}
