/*
 * Exercises page exceptions of the open job over AMF. Each is built on the client from the
 * template attributes the service gives for its type, then added, listed, saved in the ticket XML,
 * read back after reopening, updated, deleted, backed up and restored. summary reduces the list to
 * sorted type:pages strings, so each step is checked as one string whatever the list order.
 * restoreExceptions returns to the list taken by backUpExceptions, undoing later updates and
 * deletes.
 */
package com.fenlavik.jobticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlavik.jobticketing.exceptions.JtkException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/**
 * Page exceptions: built from the template attributes, added, listed, saved into the ticket and
 * read back, changed, deleted, backed up and restored.
 */
public class ExceptionsTest extends OpenJob {

	/** A new exception of that type from the template attributes, with one attribute changed. */
	@SuppressWarnings("unchecked")
	private JtkException exception(String type, String id, String attribute, Object value) throws Exception {
		JtkException ex = new JtkException();
		ex.setType(type);
		ex.setId(id);
		// The template holds every attribute of the type, so setting one afterwards changes only
		// that one; summary checks getAttribute for null because each type lacks the others' range
		// attributes.
		ex.setAttributes((Map<String, TicketAttributeValue>) amf.call("JobTicketingService.getExceptionAttributes", "job1", type));
		if (attribute != null) {
			ex.getAttribute(attribute).setValue(value);
		}
		return ex;
	}

	private List<?> exceptions() throws Exception {
		return (List<?>) amf.call("JobTicketingService.getExceptions", "job1");
	}

	/** type:pages of each exception, sorted, e.g. "Insert:2". */
	private String summary() throws Exception {
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (Object o : exceptions()) {
			JtkException ex = (JtkException) o;
			// Pages come from the range of a substitution or subset finishing, or from the
			// InsertPage range of an insert or tab insert; for example an insert on page 2 gives
			// Insert:2.
			String pages = "";
			for (String key : new String[] {Attributes.ID_SUBSTITUTION_RANGES, Attributes.ID_SUBSET_RANGES}) {
				if (ex.getAttribute(key) != null) {
					pages = ":" + ex.getAttribute(key).getValue();
				}
			}
			for (String key : new String[] {Attributes.ID_INSERTCONTROL, Attributes.ID_TABINSERTCONTROL}) {
				if (ex.getAttribute(key) != null) {
					pages = ":" + ((InsertPage) ex.getAttribute(key).getValue()).getRange();
				}
			}
			// The TreeMap sorts the keys and folds duplicates, so two exceptions of the same type
			// and pages appear once.
			sorted.put(ex.getType() + pages, "");
		}
		return String.join(" ", sorted.keySet());
	}

	/** A substitution over these pages with its own layout (one with neither media nor layout is a chapter start alone). */
	private JtkException substitution(String id, String pages) throws Exception {
		JtkException ex = exception("Substitution", id, Attributes.ID_SUBSTITUTION_RANGES, pages);
		Layout layout = (Layout) ex.getAttribute(Attributes.ID_SUBSTITUTION_LAYOUT).getValue();
		// A non-empty id marks the layout as set, so its sides and rotation count.
		layout.setId("set");
		layout.setSides("Jtk.SidesImaged.None");
		layout.setRotation("Jtk.Layout.Rotation.90");
		return ex;
	}

	private InsertPage page(String range) {
		InsertPage page = new InsertPage();
		page.setRange(range);
		return page;
	}

	@Test
	public void exceptionsAreSavedInTheTicketAndReadBack() throws Exception {
		amf.call("JobTicketingService.addJtException", "job1", exception("Insert", "Exception#1_1", Attributes.ID_INSERTCONTROL, page("2")));
		amf.call("JobTicketingService.addJtException", "job1", substitution("Exception#1_2", "3-4"));
		amf.call("JobTicketingService.addJtException", "job1", exception("SubsetFinishing", "Exception#1_3", Attributes.ID_SUBSET_RANGES, "5-6"));
		JtkException tab = exception("InsertTab", "Exception#1_4", Attributes.ID_TABINSERTCONTROL, page("7"));
		tab.getAttribute(Attributes.ID_TABTEXT).setValue("Chapter 2");
		((TabPlacement) tab.getAttribute(Attributes.ID_TABPLACEMENT).getValue()).setDirection("Jtk.Direction.Normal");
		amf.call("JobTicketingService.addJtException", "job1", tab);
		// A chapter start with neither range, media nor layout is listed as one page, which
		// summary shows as Substitution:1.
		amf.call("JobTicketingService.addJtException", "job1", exception("Substitution", "Exception#1_5", Attributes.ID_SUBSTITUTION_CHAPTERSTART, Boolean.TRUE));
		// Keys sort by type, then by pages as text, giving this order.
		String expected = "Insert:2 InsertTab:7 SubsetFinishing:5-6 Substitution:1 Substitution:3-4";
		assertEquals(expected, summary());

		String xml = (String) amf.call("JobTicketingService.getJobXML", "job1", Boolean.FALSE);
		assertTrue(xml.contains("job-insert-sheets") && xml.contains("Chapter 2"));
		reopen(xml);
		assertEquals(expected, summary());
		for (Object o : exceptions()) {
			JtkException ex = (JtkException) o;
			if ("Substitution".equals(ex.getType())) {
				Layout layout = (Layout) ex.getAttribute(Attributes.ID_SUBSTITUTION_LAYOUT).getValue();
				// Only the chapter start reads back as page 1, so its flag must be true and the
				// 3-4 one's false; rotation is checked only on the substitution given a layout.
				boolean chapter = "1".equals(ex.getAttribute(Attributes.ID_SUBSTITUTION_RANGES).getValue());
				if (!chapter) {
					assertEquals("Jtk.Layout.Rotation.90", layout.getRotation());
				}
				assertEquals(chapter, ex.getAttribute(Attributes.ID_SUBSTITUTION_CHAPTERSTART).getValue());
			}
		}
	}

	@Test
	public void aSubstitutionWithoutRangeIsNoFaultAndAChapterStartAloneKeepsOnePage() throws Exception {
		JtkException noRange = substitution("Exception#3_1", "1");
		// The exception is sent with no range attribute at all, and adding it must not fail.
		noRange.getAttributes().remove(Attributes.ID_SUBSTITUTION_RANGES);
		amf.call("JobTicketingService.addJtException", "job1", noRange);
		amf.call("JobTicketingService.addJtException", "job1", exception("Substitution", "Exception#3_2", Attributes.ID_SUBSTITUTION_RANGES, "3-N"));
		// The one without a range goes to page 0, which lists no exception
		assertEquals("Substitution:3", summary());
	}

	@Test
	public void updateDeleteBackUpAndRestoreChangeTheList() throws Exception {
		amf.call("JobTicketingService.addJtException", "job1", exception("Insert", "Exception#2_1", Attributes.ID_INSERTCONTROL, page("2")));
		amf.call("JobTicketingService.addJtException", "job1", substitution("Exception#2_2", "3-4"));
		amf.call("JobTicketingService.addJtException", "job1", exception("SubsetFinishing", "Exception#2_3", Attributes.ID_SUBSET_RANGES, "10-12"));
		// The backup is taken after the three adds, so restoring later returns to exactly this
		// list.
		amf.call("JobTicketingService.backUpExceptions", "job1");

		JtkException substitution = null;
		JtkException insert = null;
		for (Object o : exceptions()) {
			JtkException ex = (JtkException) o;
			if ("Substitution".equals(ex.getType())) {
				substitution = ex;
			} else if ("Insert".equals(ex.getType())) {
				insert = ex;
			}
		}
		substitution.getAttribute(Attributes.ID_SUBSTITUTION_RANGES).setValue("5-8");
		amf.call("JobTicketingService.updateJtException", "job1", substitution);
		assertEquals("Insert:2 SubsetFinishing:10-12 Substitution:5-8", summary());

		amf.call("JobTicketingService.deleteJtException", "job1", insert);
		assertEquals("SubsetFinishing:10-12 Substitution:5-8", summary());

		// Restoring undoes both the range change to 5-8 and the delete of the insert.
		amf.call("JobTicketingService.restoreExceptions", "job1");
		assertEquals("Insert:2 SubsetFinishing:10-12 Substitution:3-4", summary());

		List<Object> edited = new ArrayList<Object>();
		for (Object o : exceptions()) {
			JtkException ex = (JtkException) o;
			if ("Insert".equals(ex.getType())) {
				((InsertPage) ex.getAttribute(Attributes.ID_INSERTCONTROL).getValue()).setRange("9");
				edited.add(ex);
			}
		}
		// The edited list goes with one of its members as the second argument.
		amf.call("JobTicketingService.updateEditedExceptions", "job1", edited, edited.get(0));
		assertEquals("Insert:9 SubsetFinishing:10-12 Substitution:3-4", summary());

		List<Object> all = new ArrayList<Object>(exceptions());
		// A copy of the listed exceptions is sent, so deleting them all leaves an empty summary.
		amf.call("JobTicketingService.deleteJtExceptions", "job1", all);
		assertEquals("", summary());
	}
}
