/*
 * Checks the ServerLogs plug-in, which writes player actions to a text file named after the
 * current day under plugins/ServerLogs. The server's printed output goes to a buffer that is never
 * read. log reads the file back and strips the H:M:S time from the start of each line, so the
 * tests compare only the text.
 */
package br.com.syvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.LocalDate;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerLogsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	private ServerLogs start() throws Exception {
		server = new Server(folder.getRoot(), new PrintStream(new ByteArrayOutputStream(), true, "UTF-8"));
		// load returns the plug-in object, and it is cast here so a test can reach its diad field.
		return (ServerLogs) server.load(new File("target/classes"));
	}

	private void play(String... lines) {
		for (String line : lines) {
			server.run(line);
		}
	}

	/** Today's log without its times. */
	private String log() throws Exception {
		LocalDate day = LocalDate.now();
		// The month and day come straight from LocalDate without zero padding, and the date is
		// followed by " log.txt".
		File file = new File(folder.getRoot(), "plugins/ServerLogs/" + day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth() + " log.txt");
		return Files.readString(file.toPath()).replaceAll("(?m)^\\d+:\\d+:\\d+ ", "");
	}

	@Test
	public void everyActionAndTheLogCommandIsWritten() throws Exception {
		start();
		play("join ana", "ana say ola", "ana place STONE 3 64 3", "ana break 3 64 3", "ana drop DIRT 2", "ana pickup DIRT 2", "ana /log teste", "quit ana");
		// The expected text starts with a line break and has none at the end, so each entry is
		// written with its break in front.
		assertEquals("\n<ana> login with ip localhost/127.0.0.1\n<ana> ola\n<ana> place stone at x=3 y=64 z=3\n<ana> broke stone at x=3 y=64 z=3\n"
				+ "<ana> droped item 2 DIRT\n<ana> picked item 2 DIRT\n<ana> log teste\n<ana> logout", log());
	}

	@Test
	public void aRestartKeepsTheDaysEarlierLines() throws Exception {
		start();
		play("join ana");
		// Disabling and then starting again on the same day must keep ana's line, with bia's line
		// appended after it in the same file.
		server.disable();
		start();
		play("join bia");
		assertTrue(log().endsWith("\n<ana> login with ip localhost/127.0.0.1\n<bia> login with ip localhost/127.0.0.1"));
	}

	@Test
	public void aNewDaysFileHoldsOnlyTheNewDaysLines() throws Exception {
		ServerLogs plugin = start();
		play("join ana");
		// Shifts diad to another day without touching the clock: 28 wraps to 1 and any other day n
		// becomes n + 1, so 5 becomes 6. ana's login is expected to be gone afterwards, so a
		// changed day starts today's file over.
		plugin.diad = plugin.diad % 28 + 1;
		play("ana say um", "ana say dois");
		assertEquals("\n<ana> um\n<ana> dois", log());
	}
}
