/*
 * Drives the data-provider service over an AMF connection to the running web app, for the job
 * wom1. A job loaded through the dummy provider must bring its ticket values and device
 * capabilities; closeAndSave must write back and closeAndCancel must leave the ticket untouched; a
 * missing provider class must fail cleanly. Before each test the fixture connects, registers dummy
 * data pointing at files beside the sample job and names the dummy provider; after each test it
 * closes the connection.
 */
package com.fenlavik.jobticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenlavik.jobticketing.datastreamprovider.InternalData;
import com.fenlavik.jobticketing.service.DummyData;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Copy a job between an external data provider and the editor, and the internal data, over AMF
 * as the GUI does.
 */
public class DataProviderTest {

	/**
	 * Class name of the dummy provider; tests that switch to a missing provider name set it back
	 * to this one before loading again.
	 */
	private static final String DUMMY = "com.fenlavik.jobticketing.datastreamprovider.DummyWomDataStreamProvider";

	private AMFConnection amf;
	private File dir;

	@Before
	public void open() throws Exception {
		amf = WebApp.connect();
		dir = WebApp.sampleJob().getParentFile();
		// The files are registered for wom1 and the provider class is named before any test calls
		// load.
		amf.call("DataProviderService.setDummyData", "wom1", dummyData());
		amf.call("DataProviderService.setExternalDataProviderName", DUMMY);
	}

	@After
	public void close() {
		amf.close();
	}

	private DummyData dummyData() {
		DummyData data = new DummyData();
		data.setFileName(new File(dir, "ticket.xml").getPath());
		data.setDeviceCapabilities(new File(dir, "devcap.ini").getPath());
		data.setCatalogFileName(new File(dir, "catalog.xml").getPath());
		data.setLanguage("de_DE");
		return data;
	}

	/**
	 * Reads one attribute from the job's current attribute map, giving null when it is absent,
	 * which is how the tests recognise a dropped job.
	 */
	private Object value(String attribute) throws Exception {
		Map<?, ?> current = (Map<?, ?>) amf.call("JobTicketingService.getCurrentAttributes", "wom1");
		TicketAttributeValue tav = (TicketAttributeValue) current.get(attribute);
		return tav == null ? null : tav.getValue();
	}

	/**
	 * Loads the job and changes copies from the sample's 3 to 5, so a later save or cancel can be
	 * told apart by that value.
	 */
	private void loadAndEditCopies() throws Exception {
		amf.call("DataProviderService.load", "wom1");
		amf.call("JobTicketingService.setAttributeValue", "wom1", Attributes.ID_COPIES,
				new TicketAttributeValue(Attributes.ID_COPIES, "Copies", null, 5));
	}

	private String ticket() throws Exception {
		return new String(Files.readAllBytes(new File(dir, "ticket.xml").toPath()), "UTF-8");
	}

	@Test
	public void loadCopiesTheJobAndDeviceCapabilitiesFromTheProvider() throws Exception {
		amf.call("DataProviderService.load", "wom1");
		assertEquals(3, value(Attributes.ID_COPIES));
		assertEquals("Sample job", value(Attributes.ID_JOB_NAME));
		assertEquals("Jtk.Punch.2Holes", value(Attributes.ID_PUNCH));
		// The ticket's upper bin is not in the provider's device capabilities
		Map<?, ?> choices = (Map<?, ?>) amf.call("JobTicketingService.getAllMultipleAtributeValues", "wom1");
		// The expected flag is the comparison itself, so the upper bin must be invalid and every
		// other bin valid.
		for (Object bin : (List<?>) choices.get(Attributes.JTK_OUTPUTBIN)) {
			TicketAttributeValue tav = (TicketAttributeValue) bin;
			assertEquals("Jtk.OutputBin.UpperBin".equals(tav.getValue()), tav.getInvalid());
		}
	}

	@Test
	public void closeAndSaveWritesBackAndDropsTheJob() throws Exception {
		loadAndEditCopies();
		File catalog = new File(dir, "catalog.xml");
		// With the catalog deleted first, a non-empty file afterwards can only come from
		// closeAndSave.
		catalog.delete();
		amf.call("DataProviderService.closeAndSave", "wom1");
		assertTrue(catalog.length() > 0);
		assertNull(value(Attributes.ID_JOB_NAME));
		// Loading again reads the saved ticket, so 5 copies proves the edit was written.
		amf.call("DataProviderService.load", "wom1");
		assertEquals(5, value(Attributes.ID_COPIES));
	}

	@Test
	public void closeAndCancelDropsTheJobWithoutWriting() throws Exception {
		String before = ticket();
		loadAndEditCopies();
		amf.call("DataProviderService.closeAndCancel", "wom1");
		assertNull(value(Attributes.ID_JOB_NAME));
		assertEquals(before, ticket());
	}

	@Test
	public void loadWithAMissingProviderClassFailsAndKeepsNothing() throws Exception {
		amf.call("DataProviderService.setExternalDataProviderName", "com.fenlavik.jobticketing.datastreamprovider.NoSuchProvider");
		try {
			amf.call("DataProviderService.load", "wom1");
			fail("a missing provider class must fail");
		} catch (ServerStatusException e) {
			assertNull(value(Attributes.ID_JOB_NAME));
		}
		// Naming the dummy provider again and loading shows that the failed load left nothing in
		// the way.
		amf.call("DataProviderService.setExternalDataProviderName", DUMMY);
		amf.call("DataProviderService.load", "wom1");
		assertEquals(3, value(Attributes.ID_COPIES));
	}

	@Test
	public void eachSessionLoadsThroughTheProviderItsCallerNamed() throws Exception {
		// A second connection is a session of its own, so the missing provider it names must not
		// change the provider this test's session loads through.
		AMFConnection other = WebApp.connect();
		other.call("DataProviderService.setExternalDataProviderName", "com.fenlavik.jobticketing.datastreamprovider.NoSuchProvider");
		other.close();
		amf.call("DataProviderService.load", "wom1");
		assertEquals(3, value(Attributes.ID_COPIES));
	}

	@Test
	public void internalDataAnswersHighContrastAndLargeFontWithoutIni() throws Exception {
		// A job loaded through a provider has no INI file; the internal data is the job-less one
		amf.call("DataProviderService.setDummyData", null, dummyData());
		// The cast passes null as one argument instead of a null varargs array.
		amf.call("DataProviderService.load", (Object) null);
		InternalData data = (InternalData) amf.call("JobTicketingService.getInternalData");
		assertEquals("de_DE", data.getLanguage());
		assertNull(amf.call("JobTicketingService.getHighContrast", (Object) null));
		data.setHighContrast(Boolean.TRUE);
		data.setLargeFont("150");
		amf.call("JobTicketingService.setInternalData", data);
		assertEquals(Boolean.TRUE, amf.call("JobTicketingService.getHighContrast", (Object) null));
		assertEquals("150", amf.call("JobTicketingService.getLargeFont", (Object) null));
		assertEquals("150", ((InternalData) amf.call("JobTicketingService.getInternalData")).getLargeFont());
	}
}
