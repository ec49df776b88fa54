/*
 * Runs the tester programs: CTest3 inside this JVM with System.out captured, and each chat program
 * as a separate java process. The CTest3 test expects two lines, an empty list and then a list
 * holding one CTest3 printed by its default toString. The chat test gives each program time to
 * start, writes quit to its standard input and expects it to exit within 20 seconds.
 */
package com.zenvonor.x3.shared.internal.comm.distributed.tester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ProgramsTest {

	@Test
	public void cTest3PrintsTheEmptyListThenTheListHoldingOneCTest3() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			CTest3.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// \R matches any line break, and split drops trailing empty strings, so a final newline
		// adds no third element.
		String[] lines = printed.toString().split("\\R");
		assertEquals(2, lines.length);
		assertEquals("[]", lines[0]);
		// The default form is class name, @ and a hex hash, so the dots are escaped and any hex
		// digits are accepted.
		assertTrue(lines[1], lines[1].matches("\\[" + CTest3.class.getName().replace(".", "\\.") + "@[0-9a-f]+\\]"));
	}

	@Test
	public void theChatsEndAfterQuit() throws Exception {
		for (Class<?> item : new Class<?>[] { CTestChat.class, CTestChat2.class }) {
			// The child runs the same java binary and class path as this JVM. Its output goes to a
			// temporary file so a full pipe cannot stall it.
			Process chat = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
					"-Djava.net.preferIPv4Stack=true", "-cp", System.getProperty("java.class.path"), item.getName())
					.redirectErrorStream(true).redirectOutput(File.createTempFile("chat", ".log")).start();
			Thread.sleep(5000);
			OutputStream in = chat.getOutputStream();
			in.write("quit\n".getBytes());
			in.flush();
			assertTrue(item.getName() + " still runs", chat.waitFor(20, TimeUnit.SECONDS));
			// A program that did not exit in time is killed, so it does not outlive the loop.
			chat.destroyForcibly();
		}
	}
}
