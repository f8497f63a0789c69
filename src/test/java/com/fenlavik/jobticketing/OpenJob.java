package com.fenlavik.jobticketing;

import static org.junit.Assert.assertEquals;

import flex.messaging.io.amf.client.AMFConnection;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;

/**
 * Test support: each test opens a copy of the sample job as "job1", in a FlexSession of its own.
 */
public abstract class OpenJob {

	protected AMFConnection amf;
	protected File ini;

	@Before
	public void open() throws Exception {
		amf = WebApp.connect();
		ini = WebApp.sampleJob();
		assertEquals(Boolean.TRUE, amf.call("JobTicketingService.loadTicket", "job1", ini.getPath()));
	}

	@After
	public void close() {
		amf.close();
	}

	protected Object value(String attribute) throws Exception {
		return ((TicketAttributeValue) amf.call("JobTicketingService.getAttributeValue", "job1", attribute)).getValue();
	}

	/** Closes the job and opens it again from the INI file. */
	protected void reopen() throws Exception {
		amf.call("JobTicketingService.closeApplication", "job1");
		amf.call("JobTicketingService.loadTicket", "job1", ini.getPath());
	}

	/** Writes the ticket XML over the job's ticket file and opens the job again. */
	protected void reopen(String ticketXml) throws Exception {
		Files.write(new File(ini.getParentFile(), "ticket.xml").toPath(), ticketXml.getBytes("UTF-8"));
		reopen();
	}
}
