/*
 * Checks the job life cycle the GUI drives through an INI control file. Loading marks the job busy
 * and exposes the INI's locale, contrast, font and ticket path; reading gives ticket values and
 * choices; saving writes the ticket, catalog and last-values backup; close and cancel write their
 * status back into the INI. Failures reach the client as ServerStatusException, whose rootCause
 * carries a message id. Each test starts from the job OpenJob opened.
 */
package com.fenlavik.jobticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenlavik.jobticketing.service.JobTicketingService;

import flex.messaging.FlexContext;
import flex.messaging.FlexSession;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Open, read, save and close a job from an INI control file, over AMF as the GUI does.
 */
public class JobTest extends OpenJob {

	/**
	 * Reads the INI again on each call, so it sees any status the service wrote since.
	 */
	private String iniText() throws Exception {
		return new String(Files.readAllBytes(ini.toPath()), "UTF-8");
	}

	@Test
	public void openGivesTheIniSettingsAndMarksTheJobBusy() throws Exception {
		assertTrue(iniText().contains("JTEStatus=BUSY"));
		assertEquals("en_US", amf.call("JobTicketingService.getLocale", "job1", ini.getPath()));
		assertEquals(Boolean.TRUE, amf.call("JobTicketingService.getHighContrast", "job1"));
		assertEquals("150", amf.call("JobTicketingService.getLargeFont", "job1"));
		assertEquals(".", amf.call("JobTicketingService.getRegionalSettings"));
		assertEquals(new File(ini.getParentFile(), "ticket.xml").getPath(), amf.call("JobTicketingService.getJdfPath", "job1"));
	}

	@Test
	public void openWithAMissingTicketFailsAndWritesTheErrorToTheIni() throws Exception {
		File missing = new File(ini.getParentFile(), "missing.xml");
		// Only the JdfFullPath line is rewritten, since .* stops at the end of the line.
		String text = iniText().replaceAll("JdfFullPath=.*", "JdfFullPath=" + missing.getPath());
		Files.write(ini.toPath(), text.getBytes("UTF-8"));
		try {
			// Loading as job2 leaves job1 as it was opened.
			amf.call("JobTicketingService.loadTicket", "job2", ini.getPath());
			fail("a missing ticket must fail");
		} catch (ServerStatusException e) {
			// The server error arrives as a map whose rootCause entry holds the message id and
			// text.
			Map<?, ?> cause = (Map<?, ?>) ((Map<?, ?>) e.getData()).get("rootCause");
			assertEquals("JTE0002E", cause.get("messageId"));
			assertTrue(cause.get("message").toString().contains(missing.getPath()));
		}
		// The load failure is also written into the INI, both as status and as error name.
		assertTrue(iniText().contains("JTEStatus=ERROR"));
		assertTrue(iniText().contains("Errors=TICKET_NOT_FOUND"));
	}

	@Test
	public void readGivesTheTicketValuesAndTheChoices() throws Exception {
		Map<?, ?> current = (Map<?, ?>) amf.call("JobTicketingService.getCurrentAttributes", "job1");
		assertEquals(3, ((TicketAttributeValue) current.get(Attributes.ID_COPIES)).getValue());
		assertEquals("Sample job", ((TicketAttributeValue) current.get(Attributes.ID_JOB_NAME)).getValue());
		assertEquals("Jtk.SidesImaged.LeftEdge", value(Attributes.ID_SIDESIMAGED));
		assertEquals("Jtk.Collate.Collate", value(Attributes.ID_COLLATE));
		assertEquals("Jtk.Punch.2Holes", value(Attributes.ID_PUNCH));
		assertEquals("Jtk.Edge.Top", value(Attributes.ID_EDGE));

		// The ticket's upper bin is not in the device capabilities: it is listed, marked invalid
		Map<?, ?> choices = (Map<?, ?>) amf.call("JobTicketingService.getAllMultipleAtributeValues", "job1");
		List<?> bins = (List<?>) choices.get(Attributes.JTK_OUTPUTBIN);
		boolean upperInvalid = false;
		for (Object bin : bins) {
			TicketAttributeValue tav = (TicketAttributeValue) bin;
			if ("Jtk.OutputBin.UpperBin".equals(tav.getValue())) {
				upperInvalid = tav.getInvalid();
			} else {
				assertFalse(tav.getInvalid());
			}
		}
		assertTrue(upperInvalid);
	}

	@Test
	public void saveWritesTheTicketTheCatalogAndTheLastValues() throws Exception {
		File catalog = new File(ini.getParentFile(), "catalog.xml");
		catalog.delete();
		// The catalog was deleted just before, so a non-empty file shows this save wrote it.
		String xml = (String) amf.call("JobTicketingService.getJobXML", "job1", Boolean.TRUE);
		assertTrue(xml.contains("Sample job"));
		assertTrue(catalog.length() > 0);
		assertTrue(new File(WebApp.userDir(), "lastUserNameValues.bkp").exists());
		// The save also gives the job a creation date and time.
		assertNotNull(value(Attributes.ID_JOB_CREATE_DATE_TIME));

		// The saved XML loads as a ticket with the same values
		reopen(xml);
		assertEquals(3, value(Attributes.ID_COPIES));
		assertEquals("Jtk.SidesImaged.LeftEdge", value(Attributes.ID_SIDESIMAGED));
		assertEquals("Jtk.Collate.Collate", value(Attributes.ID_COLLATE));
		assertEquals("Jtk.Punch.2Holes", value(Attributes.ID_PUNCH));
		// Saving the reopened job gives the same XML, so a save followed by a load changes
		// nothing.
		assertEquals(xml, amf.call("JobTicketingService.getJobXML", "job1", Boolean.FALSE));
	}

	@Test
	public void aSaveThatCannotWriteTheLastValuesFails() throws Exception {
		File lastValues = new File(WebApp.userDir(), "lastUserNameValues.bkp");
		// A directory in place of the backup file makes writing it fail; finally deletes the empty
		// directory so later saves work.
		lastValues.delete();
		assertTrue(lastValues.mkdirs());
		try {
			amf.call("JobTicketingService.getJobXML", "job1", Boolean.FALSE);
			fail("a save that cannot write must fail");
		} catch (ServerStatusException e) {
			Map<?, ?> cause = (Map<?, ?>) ((Map<?, ?>) e.getData()).get("rootCause");
			assertEquals("JTE0001E", cause.get("messageId"));
		} finally {
			lastValues.delete();
		}
	}

	@Test
	public void xmlStreamGivesTheSavedTicket() throws Exception {
		// getXMLStream takes a stream, which no AMF call can carry: a Java caller in the server
		// calls it in a FlexSession of its own
		FlexContext.setThreadLocalSession(new FlexSession() {
			public boolean isPushSupported() {
				return false;
			}

			public String getId() {
				return "in-process";
			}
		});
		JobTicketingService service = new JobTicketingService();
		service.loadTicket("job1", WebApp.sampleJob().getPath());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		service.getXMLStream("job1", out);
		// The stream must carry the same text getJobXML returns for the same flag.
		assertEquals(service.getJobXML("job1", Boolean.FALSE), out.toString("UTF-8"));
		assertTrue(out.toString("UTF-8").contains("Sample job"));
		service.closeApplication("job1");
	}

	@Test
	public void closeAndCancelWriteTheStatus() throws Exception {
		// Unlocking and locking again must not upset the close that follows.
		amf.call("JobTicketingService.unlockFile", "job1");
		amf.call("JobTicketingService.lockFile", "job1");
		amf.call("JobTicketingService.closeApplication", "job1");
		assertTrue(iniText().contains("JTEStatus=DONE"));
		// cancel takes the INI path rather than the job id, and turns the DONE status into CANCEL.
		amf.call("JobTicketingService.cancel", ini.getPath());
		assertTrue(iniText().contains("JTEStatus=CANCEL"));
	}
}
