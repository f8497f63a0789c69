/*
 * Tests the media catalog and the media property lists of the open job over AMF. A medium is
 * added, used by an insert, given custom size, weight, colour and type, saved into both ticket and
 * catalog and read back after reopening; custom values also come back from the last-values files
 * alone. Further tests check that each property type gives the same list alone as in the full map,
 * that profile lists follow the device capabilities, that long names are cut and that an empty
 * catalog path gives the built-in catalog. Helpers turn property lists into id lists so values are
 * found whatever their labels.
 */
package com.fenlavik.jobticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlavik.jobticketing.exceptions.JtkException;
import com.fenlavik.jobticketing.media.MeasurementUnits;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.media.MediaColor;
import com.fenlavik.jobticketing.media.MediaSize;
import com.fenlavik.jobticketing.media.MediaType;
import com.fenlavik.jobticketing.media.MediaWeight;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The media catalog, the media property lists and custom media, over AMF as the GUI does, on the
 * sample catalog (one medium, "Sample card", 9 x 12 in, 120) and device capabilities (profiles).
 */
public class MediaTest extends OpenJob {

	private File catalogFile() {
		return new File(ini.getParentFile(), "catalog.xml");
	}

	/**
	 * Looks a medium up by unique id in a catalog fetched anew from the server, giving null when
	 * none matches.
	 */
	private Media medium(String name) throws Exception {
		for (Object o : (List<?>) amf.call("JobTicketingService.getMediaCatalog")) {
			if (name.equals(((Media) o).getMediaUniqueId())) {
				return (Media) o;
			}
		}
		return null;
	}

	/** Ids and internal ids of the properties, so a value is found whatever its label. */
	private static List<String> keys(List<?> properties) {
		List<String> keys = new ArrayList<String>();
		for (Object o : properties) {
			// Entries arrive either wrapped in a TicketAttributeValue or as the property itself;
			// both ids are added, so a test matches on either.
			AbstractProperty p = (AbstractProperty) (o instanceof TicketAttributeValue ? ((TicketAttributeValue) o).getValue() : o);
			keys.add(p.getId());
			keys.add(p.getInternalId());
		}
		return keys;
	}

	private List<String> keys(String type) throws Exception {
		return keys((List<?>) amf.call("JobTicketingService.getMediaPropertiesFor", "job1", type));
	}

	private List<String> profiles(String kind) throws Exception {
		List<String> values = new ArrayList<String>();
		for (Object o : (List<?>) amf.call("JobTicketingService.getProfiles", kind)) {
			// Each entry wraps a Profiles value whose string the tests compare.
			values.add(((Profiles) ((TicketAttributeValue) o).getValue()).getValue());
		}
		return values;
	}

	/** Gives the medium a custom size (inches), weight, colour and type, as the GUI's editor does. */
	private static Media customise(Media media, double width, double height, double weight, String color, String type) {
		// Sizes are in inches with the inch-to-millimetre factor; 7.5 by 9.25 then shows in the
		// lists as "7.5 X 9.25 in".
		MediaSize size = new MediaSize(width, height, new MeasurementUnits(MeasurementUnits.LABEL_INCHES, MeasurementUnits.INCH, MeasurementUnits.INCH2MM), "");
		size.setId("MediaSize_Custom");
		media.setMediaSize(size);
		MediaWeight mediaWeight = new MediaWeight(weight, "");
		mediaWeight.setId("MediaWeight_Custom");
		media.setMediaWeight(mediaWeight);
		MediaColor mediaColor = new MediaColor(color, 0);
		mediaColor.setId("MediaColor_Custom");
		mediaColor.setCustom(Boolean.TRUE);
		media.setMediaColor(mediaColor);
		MediaType mediaType = new MediaType(type);
		mediaType.setId("MediaType_Custom");
		media.setMediaType(mediaType);
		return media;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void addAMediumUseItForAnInsertGiveItCustomValuesAndSave() throws Exception {
		Media card = medium("Sample card");
		assertEquals(9.0, card.getMediaSize().getWidth(), 0.001);
		assertEquals(12.0, card.getMediaSize().getHeight(), 0.001);
		assertEquals(120.0, card.getMediaWeight().getValue(), 0.001);
		assertEquals(MediaColor.BLUE, card.getMediaColor().getColor());

		Media linen = new Media();
		linen.setMediaUniqueId("Linen card");
		linen.setDescriptiveName("Linen card");
		// The medium the server returns replaces the local one, so later edits start from what the
		// catalog holds.
		linen = (Media) amf.call("JobTicketingService.addMedia", "job1", linen);
		JtkException insert = new JtkException();
		insert.setType(JtkException.INSERT);
		insert.setId("Exception#1");
		insert.setAttributes((Map<String, TicketAttributeValue>) amf.call("JobTicketingService.getExceptionAttributes", "job1", JtkException.INSERT));
		insert.getAttribute(Attributes.ID_INSERTMEDIA).setValue(linen);
		amf.call("JobTicketingService.addJtException", "job1", insert);

		// The edited medium goes back to the catalog, its new values to the lists and to the insert
		List<?> owners = (List<?>) amf.call("JobTicketingService.updateMedia", "job1", customise(linen, 7.5, 9.25, 105.5, "Teal", "Linen"));
		// The returned list names the attributes that use the medium; the insert makes the
		// exception one of them.
		assertTrue(owners.contains(Attributes.ID_EXCEPTION));
		assertTrue(keys("MediaSize").contains("7.5 X 9.25 in"));
		assertTrue(keys("MediaWeight").contains("105.5"));
		assertTrue(keys("MediaColor").contains("Teal"));
		assertTrue(keys("MediaType").contains("Linen"));
		String xml = (String) amf.call("JobTicketingService.getJobXML", "job1", Boolean.TRUE);
		String catalog = new String(Files.readAllBytes(catalogFile().toPath()), "UTF-8");
		for (String saved : new String[] {xml, catalog}) {
			assertTrue(saved.contains(">Linen card<"));
			// 540.0 is 7.5 in times 72, the width in points.
			assertTrue(saved.contains(">540.0<"));
			assertTrue(saved.contains(">105.5<"));
			assertTrue(saved.contains(">infoprint:CustomMediaColor_Teal<"));
			assertTrue(saved.contains(">infoprint:CustomMediaType_Linen<"));
		}
		// The catalog still holds the sample card beside the new medium.
		assertTrue(catalog.contains(">Sample card<"));

		reopen();
		linen = medium("Linen card");
		assertEquals(7.5, linen.getMediaSize().getWidth(), 0.001);
		assertEquals(9.25, linen.getMediaSize().getHeight(), 0.001);
		assertEquals(105.5, linen.getMediaWeight().getValue(), 0.001);
		assertEquals("Teal", linen.getMediaColor().getColor());
		assertEquals("Linen", linen.getMediaType().getValue());
		assertNotNull(medium("Sample card"));
	}

	@Test
	public void aLongNameIsCutBeforeACharacterThatDoesNotFit() throws Exception {
		Media media = new Media();
		media.setMediaUniqueId("Long name");
		// 30 bytes, then a character of two that crosses the limit of 31
		media.setDescriptiveName("Linen card for the long names é");
		amf.call("JobTicketingService.addMedia", "job1", media);
		// 30 bytes are used and the two-byte é would reach 32, past 31, so it is dropped whole and
		// the trailing space stays.
		assertEquals("Linen card for the long names ", medium("Long name").getDescriptiveName());
	}

	@Test
	public void customValuesComeBackFromTheLastValuesFilesWithoutTheCatalog() throws Exception {
		amf.call("JobTicketingService.updateMedia", "job1", customise(medium("Sample card"), 6.25, 8.5, 133.5, "Mint", "Vellum"));
		// This save writes the last-values files that keep the custom values.
		amf.call("JobTicketingService.getJobXML", "job1", Boolean.FALSE);
		// The catalog goes back to the sample, so only the last-values files know the custom values
		Files.copy(new File("samples", "catalog.xml").toPath(), catalogFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
		reopen();
		// The sample card is back at 9 in wide, yet the lists still offer the custom values.
		assertEquals(9.0, medium("Sample card").getMediaSize().getWidth(), 0.001);
		assertTrue(keys("MediaSize").contains("6.25 X 8.5 in"));
		assertTrue(keys("MediaWeight").contains("133.5"));
		assertTrue(keys("MediaColor").contains("Mint"));
		assertTrue(keys("MediaType").contains("Vellum"));
	}

	@Test
	public void everyTypeNameGivesItsPropertyListAndCatalogValuesJoinThem() throws Exception {
		Map<?, ?> all = (Map<?, ?>) amf.call("JobTicketingService.getAllMediaProperties", "job1");
		// The full map has 11 property types; each type's list from getMediaPropertiesFor must
		// equal its entry here, in the same order.
		assertEquals(11, all.size());
		for (Object type : all.keySet()) {
			List<String> expected = keys((List<?>) all.get(type));
			assertFalse(type.toString(), expected.isEmpty());
			assertEquals(type.toString(), expected, keys(type.toString()));
		}
		// An unknown type name gives null rather than an empty list.
		assertNull(amf.call("JobTicketingService.getMediaPropertiesFor", "job1", "MediaNothing"));
		// The sample card's size and weight are no standard values: reading the catalog adds them
		assertTrue(keys("MediaSize").contains("9 X 12 in"));
		assertTrue(keys("MediaWeight").contains("120.0"));
		// Trim sizes are the same list as the media sizes, catalog values included.
		assertEquals(keys("MediaSize"), keys((List<?>) amf.call("JobTicketingService.getTrimSizes")));
	}

	@Test
	public void profilesAreThoseTheDeviceCapabilitiesName() throws Exception {
		// Colour profile lists start with not-set and pass-through before the device's files; the
		// output profile list has no pass-through.
		assertEquals(Arrays.asList(Profiles.NOTSET, Profiles.PASSTHROUGH, "ISOcoated_v2_eci.icc", "Press.icc"), profiles("CMYKProfile"));
		assertEquals(Arrays.asList(Profiles.NOTSET, Profiles.PASSTHROUGH, "sRGB.icc"), profiles("RGBProfile"));
		assertEquals(Arrays.asList(Profiles.NOTSET, Profiles.PASSTHROUGH, "Dot20.icc"), profiles("GrayProfile"));
		assertEquals(Arrays.asList(Profiles.NOTSET, "Front.icc"), profiles("OutputProfile"));
	}

	@Test
	public void noCatalogFileGivesTheBuiltInCatalog() throws Exception {
		// The job is closed first so it can be loaded again from the rewritten INI.
		amf.call("JobTicketingService.closeApplication", "job1");
		// Emptying the catalog path makes the load fall back to a built-in catalog of five media.
		String text = new String(Files.readAllBytes(ini.toPath()), "UTF-8").replaceAll("MediaCatalogFullPath=.*", "MediaCatalogFullPath=");
		Files.write(ini.toPath(), text.getBytes("UTF-8"));
		amf.call("JobTicketingService.loadTicket", "job1", ini.getPath());
		List<String> names = new ArrayList<String>();
		for (Object o : (List<?>) amf.call("JobTicketingService.getMediaCatalog")) {
			names.add(((Media) o).getMediaUniqueId());
		}
		assertEquals(Arrays.asList("InfoPrint Letter", "InfoPrint A4", "InfoPrint Legal", "InfoPrint Ledger", "InfoPrint A3"), names);
	}
}
