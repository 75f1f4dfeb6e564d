/*
 * Checks the VipShop plug-in. start seats vip with the loja.setloja and loja.loja permissions, op1
 * as op, and ze with neither, all at world 0 64 0. /setloja stores a shop at the player's
 * location, /loja with a name teleports there, and /delloja removes it. Tests read both the output
 * and config.yml under plugins/VipShop.
 */
package br.com.syvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VipShopTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	private void start() throws Exception {
		server = new Server(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		server.load(new File("target/classes"));
		// ze never gets a permission, which the permission test relies on.
		play("join vip", "perm vip loja.setloja", "perm vip loja.loja", "join op1 op", "join ze");
	}

	private String play(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString("UTF-8");
	}

	private File config() {
		return new File(folder.getRoot(), "plugins/VipShop/config.yml");
	}

	@Test
	public void firstStartWritesTheTemplateAndALaterStartKeepsTheShops() throws Exception {
		start();
		// A fresh folder has no config, so the first start must write the template, which opens
		// with a comment line.
		assertTrue(Files.readString(config().toPath()).startsWith("# Shops"));
		play("vip /setloja");
		// The second start builds a new Server on the same folder, so the shop vip set at world 0
		// 64 0 can only come from the saved config.
		start();
		assertTrue(play("op1 /loja vip").startsWith("op1 is now at world 0 64 0 0 0\n"));
	}

	@Test
	public void setlojaSavesThePlaceThatLojaTeleportsTo() throws Exception {
		start();
		// The move prints its teleport line first, and the saved shop keeps yaw 90 and pitch 10
		// along with the coordinates.
		assertEquals("vip is now at mundo2 10 70 -5 90 10\n[vip] §aLocal da loja definido\n[vip] §aSua loja /loja vip\n",
				play("vip move mundo2 10 70 -5 90 10", "vip /setloja"));
		assertTrue(play("op1 /loja vip").startsWith("op1 is now at mundo2 10 70 -5 90 10\n"));
	}

	@Test
	public void lojaAnswersANameWithNoShopAndAWrongNumberOfNames() throws Exception {
		start();
		assertTrue(play("op1 /loja nobody").startsWith("[op1] §cEsse jogador não possui uma loja\n"));
		assertTrue(play("op1 /loja").startsWith("[op1] §cDigite /loja <player>\n"));
		// Both a missing name and two names get the same hint.
		assertTrue(play("op1 /loja a b").startsWith("[op1] §cDigite /loja <player>\n"));
	}

	@Test
	public void dellojaRemovesTheShop() throws Exception {
		start();
		// op1 has no loja permissions added, yet it can set a shop and delete it.
		play("op1 /setloja");
		assertEquals("[op1] §aLoja deletada\n", play("op1 /delloja"));
		assertTrue(play("vip /loja op1").startsWith("[vip] §cEsse jogador não possui uma loja\n"));
	}

	@Test
	public void eachCommandNeedsItsPermission() throws Exception {
		start();
		String vip = "[ze] §cSomente jogadores VIP pode usar este comando\n";
		assertTrue(play("ze /setloja").startsWith(vip));
		assertTrue(play("ze /loja vip").startsWith(vip));
		// vip holds loja.setloja and loja.loja, but /delloja still refuses it.
		assertTrue(play("vip /delloja").startsWith(vip.replace("ze", "vip")));
	}
}
