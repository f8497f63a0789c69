/*
 * Starts or reuses the web app through WebApp.connect, calls one method on each destination over a
 * single AMF connection, closes it, and then checks the log file in WebApp.userDir() for the
 * startup line and for the entry sent over AMF.
 */
package com.fenlavik.jobticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlavik.jobticketing.service.LoggingService;
import flex.messaging.io.amf.client.AMFConnection;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The web app starts in Jetty, InitAppProperties configures the log, and the three destinations
 * answer over AMF.
 */
public class StartTest {

	@Test
	public void destinationsAnswerAndTheLogIsConfigured() throws Exception {
		AMFConnection amf = WebApp.connect();
		try {
			assertEquals(".", amf.call("JobTicketingService.getRegionalSettings"));
			amf.call("DataProviderService.setExternalDataProviderName",
					"com.fenlavik.jobticketing.datastreamprovider.DummyWomDataStreamProvider");
			amf.call("LoggingService.writeLog", LoggingService.ERROR, "start test entry");
		} finally {
			amf.close();
		}
		// The log is read as UTF-8 once the connection is closed, and the contains checks let
		// other entries sit around the two expected lines.
		String log = new String(Files.readAllBytes(new File(WebApp.userDir(), "JTE.log").toPath()), "UTF-8");
		assertTrue(log.contains("init -> InitAppProperties loaded"));
		assertTrue(log.contains("GUI Generated: start test entry"));
	}
}
