/*
 * Protects placed blocks on a Bukkit server by recording each protected block's owner in the
 * plugin config, and stops other non-op players from breaking those blocks. onEnable loads the
 * protectable and banned material lists. The whois and addprotection commands each queue an entry
 * in the modelo list, and that entry is consumed or applied by the next block the player starts to
 * damage. The place, damage and break handlers all share the same config under keys built by
 * protectionKey, and they save and reload it after each event.
 */
package br.com.syvolia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyProtection extends JavaPlugin implements Listener{
	
	Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Materials whose placement is recorded with an owner; the list is filled only in onEnable.
	 */
	ArrayList<Material> blocks = new ArrayList<Material>();
	/**
	 * Materials that players may not place at all.
	 */
	ArrayList<Material> ban = new ArrayList<Material>();
	/**
	 * Queued command state; lookups take the first entry whose player is the same object as the
	 * sender, so a later entry for that player is reached only after earlier ones are removed.
	 */
	ArrayList<Modelo> modelo = new ArrayList<Modelo>();
	
	public void onEnable(){
		try {
		File file = new File(this.getDataFolder(), "config.yml");
		// On first run the bundled template is written out and renamed to config.yml, so
		// reloadConfig below reads it.
		if(!file.exists()){
			this.saveResource("config_template.yml", false);
			File template_file = new File(this.getDataFolder(), "config_template.yml");template_file.renameTo(new File(this.getDataFolder(), "config.yml"));	
		}
		this.reloadConfig();
		
		for(String s : this.getConfig().getStringList("blocks")){
			// The word sign adds both sign block types, then still falls through to a lookup of
			// SIGN itself.
			if(s.equalsIgnoreCase("sign")){
				blocks.add(Material.WALL_SIGN);
				blocks.add(Material.SIGN_POST);
			}
			blocks.add(Material.getMaterial(s.toUpperCase()));
		}
		
		for(String s : this.getConfig().getStringList("banned")){
			if(s.equalsIgnoreCase("sign")){
				ban.add(Material.WALL_SIGN);
				ban.add(Material.SIGN_POST);
			}
			ban.add(Material.getMaterial(s.toUpperCase()));
		}
				
		}catch(Exception e){
			logger.info(e.getMessage());
		}
		
		// Registration sits outside the try, so the listeners are active even if loading the lists
		// threw.
		this.getServer().getPluginManager().registerEvents(this, this);
	    logger.info("[EasyProtection] Enabled");
	}
	
	public void onDisable(){
		this.saveConfig();
	    logger.info("[EasyProtection] Disabled");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String comando, String[] args){
		
		if(comando.equalsIgnoreCase("whois")){
			this.getServer().broadcastMessage("Whois");
			Modelo m = new Modelo();
			m.setPlayer((Player) sender);
			m.setCommand("whois");
			m.setGranting(false);
			modelo.add(m);
			
			return true;
		}else if(comando.equalsIgnoreCase("addprotection")){
			int i = -1;
			for(int j=0; j<modelo.size(); j++){
				if(modelo.get(j).getPlayer() == sender){
					i = j;
					break;
				}
			}
			// An existing granting entry is removed; otherwise a new one is added.
			if(i >= 0 && modelo.get(i).isGranting()){
				modelo.remove(i);
			}else{
				Modelo m = new Modelo();
				m.setPlayer((Player) sender);
				m.setCommand("addprotection");
				m.getNames().addAll(Arrays.asList(args));
				m.setGranting(true);
				modelo.add(m);
				
				return true;				
			}
		}
		
		return false;
	}
	
	@EventHandler
	private void onInteract(BlockDamageEvent e){
		e.getPlayer().sendMessage("Foi");
		// Only players with a queued entry are handled, and the entry used is the first one found
		// for that player.
		if(modelo.stream().anyMatch(o -> o.getPlayer() == e.getPlayer())){
			int i = 0;
			for(int j=0; j<modelo.size(); j++){
				if(modelo.get(j).getPlayer() == e.getPlayer()){
					i = j;
					e.getPlayer().sendMessage("Achou");
					break;
				}
			}			
			if(modelo.get(i).getCommand().equalsIgnoreCase("whois")){
				e.getPlayer().sendMessage("Whois");
				String key = protectionKey(e.getBlock());
				String dono = this.getConfig().getString(key+".dono");
				boolean permissao = false;
				for(String s : this.getConfig().getStringList(key+".permissao")){
					if(s.equalsIgnoreCase(e.getPlayer().getName())){
						permissao = true;
						break;
					}
				}
				// The regex turns colour codes such as &c into §c, so "&cOwner" becomes "§cOwner";
				// only digits and lowercase a to f are converted.
				e.getPlayer().sendMessage(this.getConfig().getString("messages.belongs").replaceAll("(&([a-f0-9]))", "§$2")+" "+dono);
				if(permissao){
					e.getPlayer().sendMessage(this.getConfig().getString("messages.haspermission").replaceAll("(&([a-f0-9]))", "§$2")+": "+this.getConfig().getString("messages.yes").replaceAll("(&([a-f0-9]))", "§$2"));
				}else{
					e.getPlayer().sendMessage(this.getConfig().getString("messages.haspermission").replaceAll("(&([a-f0-9]))", "§$2")+": "+this.getConfig().getString("messages.no").replaceAll("(&([a-f0-9]))", "§$2"));
				}
				// A whois entry is single-use and is dropped after one report.
				modelo.remove(i);
			}else if(modelo.get(i).getCommand().equalsIgnoreCase("addprotection")){	
				String key = protectionKey(e.getBlock());
				// An addprotection entry stays queued, so every block damaged afterwards receives
				// the names until the command is run again.
				if(modelo.get(i).isGranting()){
					for(String s : modelo.get(i).getNames()){
						// The list is read again on each pass, so names set on earlier passes are
						// counted as already present.
						List<String> permissao = this.getConfig().getStringList(key+".permissao");
						if(!permissao.contains(s)){
							permissao.add(s);
							this.getConfig().set(key+".permissao", permissao);
						}
					}
				}				
			}
		}
		// This runs even when the player had no entry, which persists any permission changes.
		this.saveConfig();
		this.reloadConfig();
	}
	
	@EventHandler
	private void blockPlace(BlockPlaceEvent e){
		// Banned materials are cancelled before the protected check, so a material that is in both
		// lists is never recorded.
		if(ban.contains(e.getBlock().getType())){
			e.setCancelled(true);
			e.getPlayer().sendMessage(this.getConfig().getString("messages.cantplace").replaceAll("(&([a-f0-9]))", "§$2"));
		}else{
			if(this.blocks.contains(e.getBlock().getType())){
				// protection key: world name followed by the block coordinates
				String key = protectionKey(e.getBlock());
				this.getConfig().set(key+".x", e.getBlock().getX());
				this.getConfig().set(key+".y", e.getBlock().getY());
				this.getConfig().set(key+".z", e.getBlock().getZ());
				this.getConfig().set(key+".world", e.getBlock().getWorld().getName());
				this.getConfig().set(key+".dono", e.getPlayer().getName());
				if(this.getConfig().getBoolean("enableprotectedmessage")){
					e.getPlayer().sendMessage(this.getConfig().getString("protected").replaceAll("(&([a-f0-9]))", "§$2"));
				}
			}
			this.saveConfig();
			this.reloadConfig();
		}                                                             
	}
	
	@EventHandler
	private void blockBreak(BlockBreakEvent e){
		String key = protectionKey(e.getBlock());
		// Ops may break anything; others only blocks with no owner or whose owner name matches
		// theirs, ignoring case.
		if(!e.getPlayer().isOp()){
			if(this.getConfig().contains(key+".dono")){
				// The block's permission list is not read here; only the owner name decides.
				if(!this.getConfig().getString(key+".dono").equalsIgnoreCase(e.getPlayer().getName())){
					e.setCancelled(true);
				}
			}
		}
		this.saveConfig();
		this.reloadConfig();
	}
	
	private String protectionKey(Block b){
		int x = b.getX();int y = b.getY();int z = b.getZ();
		String w = b.getWorld().getName();
		String key = "protections."+w+"_"+x+"_"+y+"_"+z;
		if(!this.getConfig().contains(key)){
			// The legacy key joins world and coordinates with no separator, so it is ambiguous: in
			// world w, blocks (1,23,4) and (12,3,4) both give protections.w1234. For that reason
			// the stored x, y, z and world must all match before the legacy key is used.
			String legacy = "protections."+w+x+y+z;
			if(this.getConfig().contains(legacy)
					&& this.getConfig().getInt(legacy+".x") == x
					&& this.getConfig().getInt(legacy+".y") == y
					&& this.getConfig().getInt(legacy+".z") == z
					&& w.equals(this.getConfig().getString(legacy+".world"))){
				return legacy;
			}
		}
		// A block with no stored entry under either form gets the separated key, so new records
		// are always written in that form.
		return key;
	}

}
