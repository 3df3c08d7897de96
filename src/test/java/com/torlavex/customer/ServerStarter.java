package com.torlavex.customer;

import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the server replacement in the test JVM when none listens on server.port yet. */
public class ServerStarter extends RunListener {
	@Override
	public void testRunStarted(Description description) throws Exception {
		String port = System.getProperty("server.port", "8099");
		try (Socket s = new Socket("127.0.0.1", Integer.parseInt(port))) {
			return;
		} catch (Exception notRunning) {
			stubserver.Server.main(new String[] {port});
		}
	}
}
