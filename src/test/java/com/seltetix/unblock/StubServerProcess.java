/*
 * Starts the stub server as a child JVM on a free loopback port and blocks until it accepts
 * connections; close stops it.
 */
package com.seltetix.unblock;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/** Runs stubs/StubServer.java as the README starts it, on a free loopback port. */
public class StubServerProcess implements AutoCloseable {
	public final int port;
	private final Process process;

	public StubServerProcess() throws IOException, InterruptedException {
		// Binding port 0 makes the OS pick a free port; the socket is closed again so the child
		// can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		process = new ProcessBuilder(java, "stubs/StubServer.java", "" + port).inheritIO().start();
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Polls every 100 ms, and gives up with the last connection error after 30 s or as
			// soon as the child has exited.
			try (Socket ignored = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException notYet) {
				if (System.currentTimeMillis() > end || !process.isAlive())
					throw notYet;
				Thread.sleep(100);
			}
		}
	}

	public String url(String path) {
		return "http://127.0.0.1:" + port + path;
	}

	@Override
	public void close() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}
}
