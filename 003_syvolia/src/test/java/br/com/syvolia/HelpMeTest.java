/*
 * Runs the same setup as the HelpKit tests against a plug-in whose texts have no accents. ze
 * joins, moves to world 5 64 5 and queues one message, and then op1 joins as op. Each test replays
 * lines and compares the exact output, so changing a single letter of a message makes it fail.
 */
package br.com.syvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpMeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		server.load(new File("target/classes"));
		// Only ze's message is queued when a test begins, so 1 is the only valid number and a new
		// message becomes 2.
		play("join ze", "ze move world 5 64 5", "ze /helpme preciso de ajuda", "join op1 op");
	}

	private String play(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void helpmeQueuesTheMessageAndTellsTheOps() throws Exception {
		assertEquals("[ze] §aMensagem enviada. Aguarde um op te atender.\n[op1] §cHa uma nova mensagem. Digite /helpsee 2 para ver\n[ze] §aHa 1 op online\n",
				play("ze /helpme outra"));
		// The first line is the plug-in's own hint, and the second is the usage the server prints
		// when onCommand returns false.
		assertEquals("[ze] §cDigita /helpme <sua mensagem>\n[ze] /helpme <sua mensagem>\n", play("ze /helpme"));
	}

	@Test
	public void helpmeWithNoOpOnlineSaysOneWillSeeIt() throws Exception {
		assertTrue(play("quit op1", "ze /helpme outra").contains("[ze] §aNao ha nenhum op online"));
	}

	@Test
	public void helpseeTellsTheCountThenShowsMessageN() throws Exception {
		assertTrue(play("op1 /helpsee").startsWith("[op1] §cVoce tem §a1§c mensagens de ajuda\n"));
		// Reading message 1 also tells its author ze that it was read. Unlike the HelpKit text,
		// the message has no trailing space and the helptp hint is red.
		assertEquals("[op1] §cze: §apreciso de ajuda\n[op1] §cDigite /helptp 1 para se teleportar para o jogador\n[ze] §aSua mensagem de ajuda foi lida\n",
				play("op1 /helpsee 1"));
	}

	@Test
	public void helpseeRefusesAWordAndAPlayerWithoutPermission() throws Exception {
		assertTrue(play("op1 /helpsee x").startsWith("[op1] §cx nao e um numero\n"));
		// A player who is not op gets only the usage line, with no message from the plug-in.
		assertEquals("[ze] /helpsee [numero]\n", play("ze /helpsee"));
	}

	@Test
	public void helpdelRemovesMessageN() throws Exception {
		assertEquals("[op1] §cMenssagem removida\n[op1] §cVoce tem §a0§c mensagens de ajuda para ler\n", play("op1 /helpdel 1"));
		assertEquals("[ze] /helpdel <numero>\n", play("ze /helpdel 1"));
	}

	@Test
	public void helptpTeleportsToTheAuthor() throws Exception {
		assertEquals("op1 is now at world 5 64 5 0 0\n", play("op1 /helptp 1"));
	}

	@Test
	public void aNumberOutOfRangeGetsTheUsage() throws Exception {
		// 0 is below the range and 2 above it. /helpsee, /helpdel and /helptp each answer with
		// their range hint followed by their plugin.yml usage.
		assertEquals("[op1] §cDigite /helpsee <numero 1 - 1> para ver a mensagem\n[op1] /helpsee [numero]\n", play("op1 /helpsee 0"));
		assertEquals("[op1] §cDigite /helpdel <numero 1 - 1>\n[op1] /helpdel <numero>\n", play("op1 /helpdel 2"));
		assertEquals("[op1] §cDigite /helptp <number 1 - 1>\n[op1] /helptp <numero>\n", play("op1 /helptp 2"));
	}

	@Test
	public void anOpWhoJoinsIsToldHowManyWait() throws Exception {
		assertTrue(play("join op2 op").startsWith("[op2] §cVoce §a1§c mensagens de ajuda para ler\n"));
	}
}
