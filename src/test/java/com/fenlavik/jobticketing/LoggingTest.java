/*
 * Sends three GUI log entries over AMF and reads the log file in the user directory to check which
 * reached it and at what level.
 */
package com.fenlavik.jobticketing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlavik.jobticketing.service.LoggingService;
import flex.messaging.io.amf.client.AMFConnection;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The GUI's log entries reach the log file at their level, as far as the INFO threshold lets them.
 */
public class LoggingTest {

	@Test
	public void guiEntriesAreLoggedAtTheirLevelAboveTheThreshold() throws Exception {
		AMFConnection amf = WebApp.connect();
		try {
			amf.call("LoggingService.writeLog", LoggingService.DEBUG, "logging test debug");
			amf.call("LoggingService.writeLog", LoggingService.WARNING, "logging test warning");
			// 5 is none of the named levels used here; the expected INFO line shows such a value
			// is logged at INFO.
			amf.call("LoggingService.writeLog", 5, "logging test other");
		} finally {
			amf.close();
		}
		String log = new String(Files.readAllBytes(new File(WebApp.userDir(), "JTE.log").toPath()), "UTF-8");
		assertTrue(log.contains("WARN  [LoggingService] GUI Generated: logging test warning"));
		assertTrue(log.contains("INFO  [LoggingService] GUI Generated: logging test other"));
		// The DEBUG entry is below the threshold and is dropped.
		assertFalse(log.contains("logging test debug"));
	}
}
