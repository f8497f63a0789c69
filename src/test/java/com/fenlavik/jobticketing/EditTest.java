/*
 * Edits the open sample job over AMF and checks how the finishing constraints react: a changed
 * binding moves the output bin, a subset finishing exception restricts which bins match and what
 * resetJobFinishing takes back, and reset empties the job. It uses OpenJob's connection and its
 * value and reopen helpers for the job job1.
 */
package com.fenlavik.jobticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fenlavik.jobticketing.exceptions.JtkException;

import java.util.Map;

import org.junit.Test;

/**
 * Editing attributes under the finishing constraints.
 */
public class EditTest extends OpenJob {

	/**
	 * Sends a string value, reusing the attribute id as label; the returned map holds each
	 * attribute the constraints changed as a result.
	 */
	private Map<?, ?> set(String attribute, String value) throws Exception {
		return (Map<?, ?>) amf.call("JobTicketingService.setAttributeValue", "job1", attribute,
				new TicketAttributeValue(attribute, attribute, value, value));
	}

	/**
	 * Gives null both when the attribute was not changed and when its new value is null.
	 */
	private static Object valueOf(Map<?, ?> changed, String attribute) {
		return changed.containsKey(attribute) ? ((TicketAttributeValue) changed.get(attribute)).getValue() : null;
	}

	@Test
	public void setAttributeValueReturnsWhatTheConstraintsMovedAndIsSaved() throws Exception {
		// The sample job uses the upper bin, which a corner staple does not allow
		Map<?, ?> changed = set(Attributes.ID_BIND, "Jtk.Bind.1StapleDiagonal");
		assertEquals("Jtk.OutputBin.NotSet", valueOf(changed, Attributes.ID_OUTPUTBIN));
		assertEquals("Jtk.OutputBin.NotSet", value(Attributes.ID_OUTPUTBIN));
		amf.call("JobTicketingService.setAttributeValue", "job1", Attributes.ID_COPIES,
				new TicketAttributeValue(Attributes.ID_COPIES, "Copies", "Copies", 7));

		// Saving and reopening the XML proves that the constrained values and the copies were
		// written to the ticket.
		String xml = (String) amf.call("JobTicketingService.getJobXML", "job1", Boolean.FALSE);
		reopen(xml);
		assertEquals("Jtk.Bind.1StapleDiagonal", value(Attributes.ID_BIND));
		assertEquals("Jtk.Edge.Top", value(Attributes.ID_EDGE));
		assertEquals(7, value(Attributes.ID_COPIES));
	}

	@Test
	public void subsetFinishingConstrainsTheJobFinishing() throws Exception {
		JtkException subset = new JtkException();
		subset.setType("SubsetFinishing");
		subset.setId("Exception#3_1");
		@SuppressWarnings("unchecked")
		Map<String, TicketAttributeValue> attributes = (Map<String, TicketAttributeValue>) amf.call(
				"JobTicketingService.getExceptionAttributes", "job1", "SubsetFinishing");
		subset.setAttributes(attributes);
		subset.getAttribute(Attributes.ID_SUBSET_BIND).setValue("Jtk.Bind.1StapleDiagonal");
		amf.call("JobTicketingService.addJtException", "job1", subset);

		TicketAttributeValue upper = new TicketAttributeValue(Attributes.ID_OUTPUTBIN, "", "", "Jtk.OutputBin.UpperBin");
		TicketAttributeValue main = new TicketAttributeValue(Attributes.ID_OUTPUTBIN, "", "", "Jtk.OutputBin.MainBin");
		// The subset's corner staple rules out the upper bin but not the main bin.
		assertEquals(Boolean.FALSE, amf.call("JobTicketingService.outputBinMatchSubsets", "job1", upper));
		assertEquals(Boolean.TRUE, amf.call("JobTicketingService.outputBinMatchSubsets", "job1", main));

		Map<?, ?> changed = (Map<?, ?>) amf.call("JobTicketingService.getSubsetFinishingConstraints", "job1",
				Attributes.ID_OUTPUTBIN, upper);
		assertFalse(changed.isEmpty());

		// The job's upper bin conflicts with the subset: reset takes the job finishing back
		changed = (Map<?, ?>) amf.call("JobTicketingService.resetJobFinishing", "job1");
		assertEquals("Jtk.Punch.NotSet", valueOf(changed, Attributes.ID_PUNCH));
		assertEquals("Jtk.OutputBin.NotSet", valueOf(changed, Attributes.ID_OUTPUTBIN));
		assertEquals("Jtk.Punch.NotSet", value(Attributes.ID_PUNCH));
	}

	@Test
	public void resetDropsTheLoadedTicket() throws Exception {
		assertEquals(3, value(Attributes.ID_COPIES));
		// After reset the copies attribute, 3 before, is no longer in the current map.
		amf.call("JobTicketingService.reset", "job1");
		Map<?, ?> current = (Map<?, ?>) amf.call("JobTicketingService.getCurrentAttributes", "job1");
		assertNull(current.get(Attributes.ID_COPIES));
	}
}
