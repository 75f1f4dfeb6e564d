/*
 * Records player commands, chat, block placement and breakage, joins with their address, quits,
 * item drops and pickups as timestamped lines in one in-memory buffer, and after every entry
 * rewrites a per-day text file in the plugin data folder. On enable, today's file is read back
 * into the buffer so entries from earlier runs of the day are kept. Each handler refreshes the
 * shared Date field, builds an "H:M:S <name> ..." line, appends it after a newline, then calls
 * gravar. The diad field remembers which day of the month the buffer belongs to, so gravar can
 * drop the old day's lines when the date changes.
 */
package br.com.syvolia;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Date;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class ServerLogs extends JavaPlugin implements Listener {

	private Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Whole contents of the current day's file, each entry preceded by "\n", so it is rewritten as
	 * one block rather than appended.
	 */
	private String log = "";
	Date d = new Date();
	/**
	 * Set when the plugin object is created, not in onEnable; gravar compares each write's day of
	 * month against it.
	 */
	int diad = d.getDate();

	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);

		try {
			// Creates the data folder up front so gravar can open a file inside it.
			this.getDataFolder().mkdirs();
			int dia = d.getDate();
			int mes = d.getMonth() + 1;
			int ano = d.getYear() + 1900;
			// Year, month and day are not zero-padded, so a single-digit month or day appears as
			// one digit in the name.
			String nome = ano + "-" + mes + "-" + dia + " log.txt";
			File arquivo = new File(this.getDataFolder() + "/" + nome);
			// If today's file does not exist yet, FileReader throws and the empty catch leaves the
			// buffer empty, starting a fresh day.
			BufferedReader br = new BufferedReader(new FileReader(arquivo));
			String sCurrentLine;

			while ((sCurrentLine = br.readLine()) != null) {
				this.log = this.log + "\n" + sCurrentLine;
			}
			br.close();
		} catch (Exception e) {}

		this.logger.info("[ServerLogs] Enabled");
	}

	public void onDisable() {
		this.logger.info("[ServerLogs] Disabled");
	}

	// -------------------------------------------------- COMMANDS
	public boolean onCommand(CommandSender sender, Command cmd, String comando, String[] args) {
		d = new Date();
		int hora = d.getHours();
		int minuto = d.getMinutes();
		int segundo = d.getSeconds();

		// Time parts are not padded, so 9 h 5 min 3 s is written as "9:5:3".
		String texto = hora + ":" + minuto + ":" + segundo + " <" + sender.getName() + "> " + comando; // cria texto

		for (int i = 0; i < args.length; i++) {
			texto = texto + " " + args[i];
		}
		this.log = this.log + "\n" + texto; // adiciona em log quando comando
		this.gravar();
		// Returning true means Bukkit never prints a usage message for any command routed here.
		return true;
	}

	// -------------------------------------------------- CHAT RECORDER
	@EventHandler
	public void onChat(PlayerChatEvent e) {
		d = new Date();
		int hora = d.getHours();
		int minuto = d.getMinutes();
		int segundo = d.getSeconds();

		String texto = hora + ":" + minuto + ":" + segundo + " <" + e.getPlayer().getName() + "> " + e.getMessage(); // cria texto
		this.log = this.log + "\n" + texto; // adiciona em log
		this.gravar();
	}

	// -------------------------------------------------- BOTOU BLOCO
	@EventHandler
	private void onPlace(BlockPlaceEvent e) {
		d = new Date();
		int hora = d.getHours();
		int minuto = d.getMinutes();
		int segundo = d.getSeconds();

		String texto = hora + ":" + minuto + ":" + segundo + " <" + e.getPlayer().getName() + "> place " + e.getBlockPlaced().getType().toString().toLowerCase() +
				" at " + "x=" + e.getBlock().getX() + " y=" + e.getBlock().getY() + " z=" + e.getBlock().getZ(); // cria texto
		this.log = this.log + "\n" + texto; // adiciona em log
		this.gravar();
	}

	// -------------------------------------------------- QUEBROU BLOCO
	@EventHandler
	private void blocoQuebrou(BlockBreakEvent e) {
		d = new Date();
		int hora = d.getHours();
		int minuto = d.getMinutes();
		int segundo = d.getSeconds();

		String texto = hora + ":" + minuto + ":" + segundo + " <" + e.getPlayer().getName() + "> broke " + e.getBlock().getType().toString().toLowerCase() + 
				" at " + "x=" + e.getBlock().getX() + " y=" + e.getBlock().getY() + " z=" + e.getBlock().getZ(); // cria texto
		this.log = this.log + "\n" + texto; // adiciona em log
		this.gravar();
	}
	
	// -------------------------------------------------- PLAYER JOIN
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		d = new Date();
		int hora = d.getHours();
		int minuto = d.getMinutes();
		int segundo = d.getSeconds();

		// The player's socket address is reduced to its InetAddress, whose toString is what lands
		// in the line.
		String texto = hora + ":" + minuto + ":" + segundo + " <" + e.getPlayer().getName() + "> login with ip " + e.getPlayer().getAddress().getAddress();
		this.log = this.log + "\n" + texto; // adiciona em log
		this.gravar();
	}
	
	// -------------------------------------------------- PLAYER LEAVE
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		d = new Date();
		int hora = d.getHours();
		int minuto = d.getMinutes();
		int segundo = d.getSeconds();

		String texto = hora + ":" + minuto + ":" + segundo + " <" + e.getPlayer().getName() + "> logout";
		this.log = this.log + "\n" + texto; // adiciona em log
		this.gravar();
	}
	
	// -------------------------------------------------- PLAYER DROP ITEM
	@EventHandler
	public void onPlayerDrop(PlayerDropItemEvent e) {
		d = new Date();
		int hora = d.getHours();
		int minuto = d.getMinutes();
		int segundo = d.getSeconds();

		// The item type is printed as the enum name as-is, unlike the block lines, which lowercase
		// it.
		String texto = hora + ":" + minuto + ":" + segundo + " <" + e.getPlayer().getName() + "> droped item " + e.getItemDrop().getItemStack().getAmount() + " " + e.getItemDrop().getItemStack().getType();
		this.log = this.log + "\n" + texto; // adiciona em log
		this.gravar();
	}
	
	// -------------------------------------------------- PLAYER PICKUP ITEM
	@EventHandler
	public void onPlayerPickup(PlayerPickupItemEvent e) {
		d = new Date();
		int hora = d.getHours();
		int minuto = d.getMinutes();
		int segundo = d.getSeconds();

		String texto = hora + ":" + minuto + ":" + segundo + " <" + e.getPlayer().getName() + "> picked item " + e.getItem().getItemStack().getAmount() + " " + e.getItem().getItemStack().getType();
		this.log = this.log + "\n" + texto; // adiciona em log
		this.gravar();
	}
	
	
	//Other
	private void gravar() {
		try {
			d = new Date();
			int dia = d.getDate();
			int mes = d.getMonth() + 1;
			int ano = d.getYear() + 1900;
			String nome = ano + "-" + mes + "-" + dia+ " log.txt";
			File arquivo = new File(this.getDataFolder() + "/" + nome);
			// On a date change the buffer keeps only its newest line, the first of the new day,
			// before it is written; diad then follows the new day.
			if (dia != diad) {
				// The newline always exists because every caller appends one before calling; the
				// substring keeps it, so the new day's file also starts with an empty line.
				this.log = this.log.substring(this.log.lastIndexOf("\n"));
				diad = dia;
			}
			// FileWriter without append truncates, so the whole buffer is rewritten on each event
			// and the cost grows with the day's log.
			BufferedWriter bw = new BufferedWriter(new FileWriter(arquivo));
			bw.write(this.log);
			bw.close();
		} catch (Exception e) {
			// A failed write is only reported; the buffer keeps its lines, so the next successful
			// write includes them.
			this.logger.info("[ServerLogs] Error while save log.");
			this.logger.info(e.getMessage());
		}
	}
}
