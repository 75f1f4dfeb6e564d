/*
 * Drives the EasyProtection plug-in through the console Server. Each test starts a server in a
 * fresh temporary folder, loads the compiled classes from target/classes and replays player lines.
 * It then checks the printed output and the config.yml the plug-in writes to disk. start must come
 * first, because play uses the server it builds and config reads the file under that server's
 * plugin folder.
 */
package br.com.syvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EasyProtectionTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Every player message and every "cancelled" line the server prints lands here, and play
	 * clears it before each batch so an assertion sees only its own lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	private JavaPlugin start() throws Exception {
		server = new Server(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		JavaPlugin plugin = server.load(new File("target/classes"));
		// ana and bia join before any test line, each at world 0 64 0, so a test can act as either
		// one without joining them itself.
		server.run("join ana");
		server.run("join bia");
		return plugin;
	}

	private String play(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString("UTF-8");
	}

	private FileConfiguration config() {
		return FileConfiguration.load(new File(folder.getRoot(), "plugins/EasyProtection/config.yml"));
	}

	private void writeConfig(String yaml) throws Exception {
		File file = new File(folder.getRoot(), "plugins/EasyProtection/config.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), yaml);
	}

	@Test
	public void firstStartWritesTheTemplateAndSignStandsForBothSignBlocks() throws Exception {
		start();
		assertEquals(List.of("tnt"), config().getStringList("banned"));
		assertTrue(play("ana place WALL_SIGN 1 64 1", "ana place SIGN_POST 2 64 2").contains("[ana] §aBloco protegido\n[ana] §aBloco protegido"));
	}

	@Test
	public void anExistingConfigIsKeptAndBannedWinsOverBlocks() throws Exception {
		// This config is loaded as written: stone and tnt are both in blocks, tnt is also banned,
		// and cantplace has its own text, whose &c is expected to come back as §c.
		writeConfig("blocks: [stone, tnt]\nbanned: [tnt]\nprotected: p\nmessages: {cantplace: '&cnao pode'}\n");
		start();
		// CHEST is not in this blocks list, so placing the chest and the stone prints nothing and
		// only bia's break of ana's stone is cancelled.
		assertEquals("cancelled\n", play("ana place CHEST 1 64 1", "ana place STONE 2 64 2", "bia break 2 64 2"));
		assertEquals("[ana] §cnao pode\ncancelled\n", play("ana place TNT 3 64 3"));
		// Keys take the form world_x_y_z, as world_2_64_2 shows, and a banned block gets no entry
		// even though blocks also lists it.
		assertFalse(config().contains("protections.world_3_64_3"));
		assertFalse(config().contains("protections.world_1_64_1"));
		assertEquals("ana", config().getString("protections.world_2_64_2.dono"));
	}

	@Test
	public void onlyTheOwnerIgnoringCaseAndOpsBreakAProtectedBlock() throws Exception {
		start();
		// ANA joins as a second player whose name differs only in case, and op1 joins as op.
		// Between two /addprotection calls, ana's hit lands on 5 64 5, where no block was placed.
		play("ana place CHEST 1 64 1", "ana place CHEST 2 64 2", "join ANA", "join op1 op", "ana /addprotection bia", "ana hit 5 64 5", "ana /addprotection");
		assertEquals("cancelled\n", play("bia break 1 64 1"));
		// None of the four breaks is cancelled: ANA on ana's chest, op1 on a protected chest, and
		// bia on two unprotected spots.
		assertEquals("", play("ANA break 1 64 1", "op1 break 2 64 2", "bia break 3 64 3", "bia break 5 64 5"));
	}

	@Test
	public void anOlderKeyIsUsedOnlyWhenItsCoordinatesMatch() throws Exception {
		// 1 16 41 and 11 6 41 both run together into the key world11641, so only the x, y and z
		// stored inside the entry tell them apart.
		writeConfig("protections:\n  world11641: {x: 1, y: 16, z: 41, world: world, dono: ana}\n");
		start();
		assertEquals("cancelled\n", play("bia break 1 16 41"));
		assertEquals("", play("bia break 11 6 41"));
	}

	@Test
	public void whoisTellsTheOwnerAndPermissionOnce() throws Exception {
		start();
		play("ana place CHEST 1 64 1", "bia /whois");
		// /whois applies to bia's next hit, which reports owner ana and permission nao; the hit
		// after that prints only Foi, so the request is spent.
		assertTrue(play("bia hit 1 64 1").endsWith("[bia] §eEste bloco pertence a ana\n[bia] §ePermissao: §cnao\n"));
		assertEquals("[bia] Foi\n", play("bia hit 1 64 1"));
	}

	@Test
	public void addprotectionGrantsEachNameOnceUntilItIsRunAgain() throws Exception {
		start();
		// The first two /addprotection calls open and close an empty entry. "bia bia" is then
		// granted by two hits on the same chest, and the stored list must still hold bia once.
		play("ana place CHEST 1 64 1", "ana place CHEST 2 64 2", "ana /addprotection", "ana /addprotection", "ana /addprotection bia bia", "ana hit 1 64 1", "ana hit 1 64 1");
		assertEquals(List.of("bia"), config().getStringList("protections.world_1_64_1.permissao"));
		// This /addprotection ends the granting entry, so the hit on the second chest must leave
		// it without a permissao list.
		play("ana /addprotection", "ana hit 2 64 2", "bia /whois");
		assertFalse(config().contains("protections.world_2_64_2.permissao"));
		assertTrue(play("bia hit 1 64 1").endsWith("[bia] §ePermissao: §asim\n"));
	}

	@Test
	public void stopSavesTheConfig() throws Exception {
		// The value is changed only in memory through getConfig, so reading false from disk after
		// disable shows that onDisable saved the config.
		start().getConfig().set("enableprotectedmessage", false);
		server.disable();
		assertFalse(config().getBoolean("enableprotectedmessage"));
	}
}
