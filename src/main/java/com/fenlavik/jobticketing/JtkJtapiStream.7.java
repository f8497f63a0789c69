package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.devicecapabilities.PrinterDevices;
import com.fenlavik.jobticketing.media.MeasurementUnits;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.media.MediaCatalog;
import com.fenlavik.jobticketing.media.MediaSize;
import com.fenlavik.jobticketing.utils.DoubleUtils;
import com.fenlavik.jobticketing.utils.StringUtils;
import com.fenlavik.jtapi.JtTrimming;
import com.fenlavik.jtapi.enums.ESides;
import com.fenlavik.jtapi.enums.ETrimming;
import com.fenlavik.jtcommon.JtAttribute;
import com.fenlavik.jtcommon.JtObject;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class JtkJtapiStream extends JtkStream {

	private static Logger log = Logger.getLogger(JtkJtapiStream.class);

	@Override
	protected String getLayoutOrientation(Object job) {
		log.debug("Enter getLayoutOrientation()");
		String value = super.getLayoutOrientation(job);
		// A missing orientation defaults to portrait. The other simple getters below likewise
		// replace null with a fixed default.
		if (value == null) {
			value = "Jtk.Layout.Orientation.Portrait";
		}
		log.debug("Exit getLayoutOrientation()");
		return value;
	}

	@Override
	protected String getLayoutRotation(Object job) {
		String value = super.getLayoutRotation(job);
		if (value == null) {
			value = "Jtk.Layout.Rotation.0";
		}
		return value;
	}

	protected LayoutNup getLayoutNup(Object obj){
		LayoutNup value = new LayoutNup();
		Object option = null;
		Object numberUp = getObjectValue((JtObject) obj, "number-up");
		Object numberUpDistribution = getObjectValue((JtObject) obj, "number-up-distribution");
		Object numberUpCopies = getObjectValue((JtObject) obj, "number-up-copies");

		// The three values are passed in this fixed order, including nulls. Reordering them
		// changes what getCorrespondent matches against LAYOUT_OPTIONS.
		List<Object> list = new ArrayList<>();
		list.add(numberUp);
		list.add(numberUpDistribution);
		list.add(numberUpCopies);

		option = getCorrespondent(JtapiMaps.LAYOUT_OPTIONS, list, 2, 0);
		// Number-up and order are set independently, so either may remain unset.
		if (null != option) {
			value.setNumberOfUps((String) option);
		}
		option = getCorrespondent(JtapiMaps.LAYOUT_OPTIONS, list, 2, 1);
		if (null != option) {
			value.setOrder((String) option);
		}
		return value;
	}

	@Override
	protected String getColorMode(Object obj) {
		String value = super.getColorMode(obj);
		if (value == null) {
			value = "Jtk.Color.Mode.Color";
		}
		return value;
	}

	@Override
	protected String getColorBlackGrayReproduction(Object job) {
		String ret = super.getColorBlackGrayReproduction(job);
		if(ret == null){
			ret = "Jtk.Color.BlackGrayReproduction.Off";
		}
		return ret;
	}

	@Override
	protected String getColorHalftoneScreen(Object obj) {
		String value = super.getColorHalftoneScreen(obj);
		if (value == null) {
			value = "Jtk.Color.HalftoneScreen.NotSet";
		}
		return value;
	}

	@Override
	protected String getStackOutput(Object obj) {
		String value = super.getStackOutput(obj);
		if (value == null) {
			// A warning is logged and face-down is used when the stack output is unknown.
			log.warn("Stack Output value unknown!");
			value = "Jtk.StackOutput.FaceDown";
		}
		return value;
	}

	@Override
	protected Media getMedia(JtObject pObject, String pAttrName) {
		Object mediaObj = super.getMedia(pObject, pAttrName);
		Media media = null;
		boolean bMediaUsed = false;

		if (null != mediaObj) {
			media = new Media();
			bMediaUsed = getMediaAttributes((JtObject) mediaObj, media);
			// When the media object contributes no attributes, the result is null rather than an
			// empty Media, and that null goes on to switchOverSizes.
			if (!bMediaUsed) {
				media = null;
			}
		} else {
			media = new Media();
			// An empty id means no media of its own, so the job media applies.
			media.setId(EMPTY_STRING);
			log.trace("do not have a media object , so the media used will be job media");
		}

		media = switchOverSizes(media, pAttrName);
		// The returned value replaces the local one, so callers get whatever the catalogue returns
		// for this media.
		media = MediaCatalog.addObject(media, null);

		log.debug("getMedia returns :" + media);
		return media;
	}

	protected ImageShift getImageShift(Object job) {
		ImageShift value = null;

		String imgFrX = "job-image-shift-front-x";
		String imgFrY = "job-image-shift-front-y";
		String imgBcX = "job-image-shift-back-x";
		String imgBcY = "job-image-shift-back-y";

		String attrName = "job-page-cells";
		Object pageCell = ((JtObject) job).get(attrName);
		// When the job has page cells, only the first cell is read, and its page-cell shift names
		// replace the job-level ones.
		if ((null != pageCell) && (((JtAttribute) pageCell).hasNext())) {
			job = ((JtAttribute) pageCell).next();
			imgFrX = "page-cell-image-shift-front-x";
			imgFrY = "page-cell-image-shift-front-y";
			imgBcX = "page-cell-image-shift-back-x";
			imgBcY = "page-cell-image-shift-back-y";
		}

		// Missing shift values default to 0.0, so an ImageShift is always returned.
		Double dbValueXF = getDoubleValue((JtObject) job, imgFrX, 0.0d);
		Double dbValueYF = getDoubleValue((JtObject) job, imgFrY, 0.0d);
		Double dbValueXB = getDoubleValue((JtObject) job, imgBcX, 0.0d);
		Double dbValueYB = getDoubleValue((JtObject) job, imgBcY, 0.0d);

		value = new ImageShift(dbValueXF, dbValueYF, dbValueXB, dbValueYB, null);

		return value;
	}

	@Override
	protected String getSidesImaged(Object job) {
		String value = null;
		TicketAttributeValue tav = null;
		Object sides = super.getSidesImaged(job);
		// With no sides value on the job, one-sided front is the starting point for the
		// adjustments below.
		if (null == sides) {
			sides = ESides.ONE_SIDED_FRONT;
		}
		// Landscape orientation swaps the sides axis of the value from the job. This needs the
		// orientation attribute to be set before this method runs.
		if ((tav = getAttribute(Attributes.ID_LAYOUT_ORIENTATION)) != null) {
			String or = (String) tav.getValue();
			if (or.equals("Jtk.Layout.Orientation.Landscape"))
				sides = switchSidesAxe((ESides) sides);
		}
		boolean ifSidesWasSet = false;
		TicketAttributeValue tavBind = getAttribute(Attributes.ID_BIND);
		if (tavBind != null) {
			String bindValue = (String) tavBind.getValue();
			if (bindValue != null && bindValue
					.equals("Jtk.Bind.Booklet")) {
				// Booklet binding forces two-sided flip-y. It also skips the N-up booklet check
				// below, which would set the same value.
				sides = ESides.TWO_SIDED_FLIP_Y;
				ifSidesWasSet = true;
			}
		}
		if (!ifSidesWasSet) {
			TicketAttributeValue tavLayoutNup = getAttribute(Attributes.ID_LAYOUT_NUP);
			if (tavLayoutNup != null) {
				LayoutNup layoutNup = (LayoutNup) tavLayoutNup.getValue();
				if (layoutNup != null && layoutNup.getOrder() != null &&
						layoutNup.getOrder().equalsIgnoreCase("Jtk.Layout.Nup.Order.Booklet")) {
					sides = ESides.TWO_SIDED_FLIP_Y;
				}
			}
		}

		value = convertToInternal(sides, new Boolean(false));

		if (value == null) {
			log.warn("Sides image unknown value:" + value);
			value = "Jtk.SidesImaged.None";
		}
		return value;
	}

	@Override
	protected Media getCoverMedia(Object obj) {
		Media media = super.getCoverMedia(obj);
		// An empty-id Media stands for "no cover media", so this never returns null.
		if (null == media) {
			media = new Media();
			media.setId("");
		}
		return media;
	}

	protected MediaSize getTrimSize(Object obj) {

		MediaSize tmpMediaSize = null;
		Double width = null;
		Double height = null;
		Integer iWidthInPoints = null;
		Integer iHeightInPoints = null;
		String tmpID = null;

		Object objTrimming = getObjectValue((JtObject) obj, "job-trimming");

		if (objTrimming != null) {
			JtTrimming trimming = (JtTrimming) objTrimming;
			ETrimming trimType = (ETrimming) getObjectValue(trimming, "trimming-type");
			// A trim type of NONE yields a placeholder size with the id "TrimSizeNotSet" in points
			// instead of null, so callers can tell "no trim" apart from "no trimming attribute",
			// which returns null.
			if (trimType.equals(ETrimming.NONE)) {
				tmpMediaSize = new MediaSize();
				tmpMediaSize.setId("TrimSizeNotSet");
				tmpMediaSize.setUnit(new MeasurementUnits("MeasurementUnits.Points", "pts", 1 / MeasurementUnits.MM2PTS));
			} else {

				width = getDoubleValue(trimming, "trimming-width", 0d);
				height = getDoubleValue(trimming, "trimming-height", 0d);

				// Math.round(double) gives a long, and the outer Math.round takes it as a float
				// and returns an int, which is what lets it box into Integer; 612.4 becomes 612.
				iWidthInPoints = (Math.round(Math.round((double) width)));
				iHeightInPoints = (Math.round(Math.round((double) height)));

				// Relies on the job media already being stored in the ticket holder, so job media
				// must be resolved before the trim size.
				TicketAttributeValue value = ticketHolder.getAttributeValue(Attributes.ID_JOBMEDIA);
				Media jobMedia = (Media) value.getValue();
				MediaSize jobMediaSize = jobMedia.getMediaSize();

				// The lookup id is the rounded width and height joined by "x" with the job media
				// unit symbol appended, so 612 and 792 give "612x792" followed by that symbol.
				tmpID = iWidthInPoints.toString() + "x" + iHeightInPoints.toString() + jobMediaSize.getUnit().getSymbol();

				tmpMediaSize = (MediaSize) MediaSize.getById(tmpID);

				if (null == tmpMediaSize) { // if this is a custom size not existing in Media Catalogue
					// Create a complete name based on job media size
					double xDim = width;
					double yDim = height;

					// The trimming width and height are taken as points and converted into the job
					// media unit, so the custom size is expressed in the same unit as the job
					// media.
					xDim = MeasurementUnits.convertFromPoints(xDim, jobMediaSize.getUnit().getSymbol());
					yDim = MeasurementUnits.convertFromPoints(yDim, jobMediaSize.getUnit().getSymbol());

					String localDecimalSeparator = StringUtils.getDecimalSeparator();

					xDim = DoubleUtils.getCustomFormat(xDim);
					String sXDim = null, sXDimLabel = null;
					// A zero fractional part drops the ".0", so 210.0 gives "210". Otherwise 215.9
					// keeps "215.9" internally and the label uses the locale separator, such as
					// "215,9".
					double decVal = xDim - (int) xDim;
					if (decVal == 0) {
						// sXDim is to be used internally
						sXDim = "" + (int) xDim;
						// sXDimLabel is to be visible on the UI
						sXDimLabel = "" + (int) xDim;
					} else {
						// sXDim is to be used internally (with '.' as decimal separator)
						sXDim = "" + xDim;
						// sXDimLabel is to be visible on the UI (with the locale's decimal separator)
						String decimalNumberFormat = null;
						decimalNumberFormat = "" + xDim;
						sXDimLabel = decimalNumberFormat.replace(".", localDecimalSeparator);
					}

					yDim = DoubleUtils.getCustomFormat(yDim);
					String sYDim = null, sYDimLabel = null;
					decVal = yDim - (int) yDim;
					if (decVal == 0) {
						// sYDim is to be used internally
						sYDim = "" + (int) yDim;
						// sYDimLabel is to be visible on the UI
						sYDimLabel = "" + (int) yDim;
					} else {
						// sYDim is to be used internally (with '.' as decimal separator)
						sYDim = "" + yDim;
						// sYDimLabel is to be visible on the UI (with the locale's decimal separator)
						String decimalNumberFormat = null;
						decimalNumberFormat = "" + yDim;
						sYDimLabel = decimalNumberFormat.replace(".", localDecimalSeparator);
					}

					// The visible label uses the NLS unit symbol, while the internal id below uses
					// the plain symbol.
					String sizeLabel = sXDimLabel + " X " + sYDimLabel + " " + jobMediaSize.getUnit().getNLSSymbol();
					tmpMediaSize = new MediaSize(new Double(xDim), new Double(yDim), jobMediaSize.getUnit(), sizeLabel);
					String sizeGenID = sXDim + " X " + sYDim + " " + jobMediaSize.getUnit().getSymbol();
					tmpMediaSize.setInternalId(sizeGenID);
					// Registers the custom size so the media size catalogue holds it.
					MediaSize.addObject(tmpMediaSize, false);

				} else {
					// if the trim matches the job size we have to flag
					if (tmpMediaSize.getId().equalsIgnoreCase(jobMediaSize.getId())) {
						// A trim equal to the job media size is reported as an empty-id size in
						// points, marking that no separate trim size applies.
						tmpMediaSize = new MediaSize();
						tmpMediaSize.setId("");
						tmpMediaSize.setUnit(new MeasurementUnits("MeasurementUnits.Points", "pts", 1 / MeasurementUnits.MM2PTS));
					}
				}
			}
		}
		return tmpMediaSize;
	}

	protected InputProfile getColorInputProfile(Object job) {
		log.debug("Enter getColorInputProfile");
		InputProfile inputProfile = new InputProfile();

		String cmykImageProfile = null;
		String cmykTextProfile = null;
		String rgbImageProfile = null;
		String rgbTextProfile = null;
		String grayImageProfile = null;
		String grayTextProfile = null;
		cmykImageProfile = (String) getObjectValue((JtObject) job, "job-color-profile-input-cmyk-image");
		cmykTextProfile = (String) getObjectValue((JtObject) job, "job-color-profile-input-cmyk-text");
		rgbImageProfile = (String) getObjectValue((JtObject) job, "job-color-profile-input-rgb-image");
		rgbTextProfile = (String) getObjectValue((JtObject) job, "job-color-profile-input-rgb-text");
		grayImageProfile = (String) getObjectValue((JtObject) job, "job-color-profile-input-gray-image");
		grayTextProfile = (String) getObjectValue((JtObject) job, "job-color-profile-input-gray-text");

		// CMYK
		if (cmykImageProfile != null) {
			CMYKProfiles newCMYKProfile = null;
			// An empty profile name maps to "Profiles.PassThrough". The same rule is repeated for
			// every input profile below.
			if (cmykImageProfile.equalsIgnoreCase(EMPTY_STRING)) {
				newCMYKProfile = new CMYKProfiles("Profiles.PassThrough");
			} else {
				newCMYKProfile = new CMYKProfiles(cmykImageProfile);
			}
			// An already registered profile with the same id is reused, and only unknown ids are
			// registered. Repeated tickets therefore share one profile instance per id.
			CMYKProfiles existCMYKProfile = (CMYKProfiles) CMYKProfiles.getById(newCMYKProfile.getId());
			if (null == existCMYKProfile) { // if this profile is not registered yet
				existCMYKProfile = newCMYKProfile;
				CMYKProfiles.addObject(existCMYKProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setCmykImagesProfile(existCMYKProfile);
		}

		if (cmykTextProfile != null) {
			CMYKProfiles newCMYKProfile = null;
			if (cmykTextProfile.equalsIgnoreCase(EMPTY_STRING)) {
				newCMYKProfile = new CMYKProfiles("Profiles.PassThrough");
			} else {
				newCMYKProfile = new CMYKProfiles(cmykTextProfile);
			}
			CMYKProfiles existCMYKProfile = (CMYKProfiles) CMYKProfiles.getById(newCMYKProfile.getId());
			if (null == existCMYKProfile) { // if this profile is not registered yet
				existCMYKProfile = newCMYKProfile;
				CMYKProfiles.addObject(existCMYKProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setCmykTextProfile(existCMYKProfile);
		}
		// RGB
		if (rgbImageProfile != null) {
			RGBProfiles newRGBProfile = null;
			if (rgbImageProfile.equalsIgnoreCase(EMPTY_STRING)) {
				newRGBProfile = new RGBProfiles("Profiles.PassThrough");
			} else {
				newRGBProfile = new RGBProfiles(rgbImageProfile);
			}
			RGBProfiles existRGBProfile = (RGBProfiles) RGBProfiles.getById(newRGBProfile.getId());
			if (null == existRGBProfile) { // if this profile is not registered yet
				existRGBProfile = newRGBProfile;
				RGBProfiles.addObject(existRGBProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setRgbImagesProfile(existRGBProfile);
		}

		if (rgbTextProfile != null) {
			RGBProfiles newRGBProfile = null;
			if (rgbTextProfile.equalsIgnoreCase(EMPTY_STRING)) {
				newRGBProfile = new RGBProfiles("Profiles.PassThrough");
			} else {
				newRGBProfile = new RGBProfiles(rgbTextProfile);
			}
			RGBProfiles existRGBProfile = (RGBProfiles) RGBProfiles.getById(newRGBProfile.getId());
			if (null == existRGBProfile) { // if this profile is not registered yet
				existRGBProfile = newRGBProfile;
				RGBProfiles.addObject(existRGBProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setRgbTextProfile(existRGBProfile);
		}
		// GRAY
		if (grayImageProfile != null) {
			GrayProfiles newGrayProfile = null;
			if (grayImageProfile.equalsIgnoreCase(EMPTY_STRING)) {
				newGrayProfile = new GrayProfiles("Profiles.PassThrough");
			} else {
				newGrayProfile = new GrayProfiles(grayImageProfile);
			}
			GrayProfiles existGrayProfile = (GrayProfiles) GrayProfiles.getById(newGrayProfile.getId());
			if (null == existGrayProfile) { // if this profile is not registered yet
				existGrayProfile = newGrayProfile;
				GrayProfiles.addObject(existGrayProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setGrayImagesProfile(existGrayProfile);
		}

		if (grayTextProfile != null) {
			GrayProfiles newGrayProfile = null;
			if (grayTextProfile.equalsIgnoreCase(EMPTY_STRING)) {
				newGrayProfile = new GrayProfiles("Profiles.PassThrough");
			} else {
				newGrayProfile = new GrayProfiles(grayTextProfile);
			}
			GrayProfiles existGrayProfile = (GrayProfiles) GrayProfiles.getById(newGrayProfile.getId());
			if (null == existGrayProfile) { // if this profile is not registered yet
				existGrayProfile = newGrayProfile;
				GrayProfiles.addObject(existGrayProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setGrayTextProfile(existGrayProfile);
		}
		// Called after all six profiles are assigned, since it works on the final set.
		inputProfile.resetSameInputProfile();
		log.debug("Exit getColorInputProfile");
		return inputProfile;
	}

	protected PrinterProfile getColorPrinterProfile(Object job) {
		log.debug("Enter getColorPrinterProfile");
		PrinterProfile printerProfile = new PrinterProfile();

		String frontImageProfile = null;
		String frontTextProfile = null;
		String backImageProfile = null;
		String backTextProfile = null;
		frontImageProfile = (String) getObjectValue((JtObject) job, "job-color-profile-output-image-front");
		frontTextProfile = (String) getObjectValue((JtObject) job, "job-color-profile-output-text-front");
		backImageProfile = (String) getObjectValue((JtObject) job, "job-color-profile-output-image-back");
		backTextProfile = (String) getObjectValue((JtObject) job, "job-color-profile-output-text-back");

		// front images
		if (frontImageProfile != null) {
			// Unlike input profiles, an empty output profile name is not mapped to pass-through.
			OutputProfiles newOutputProfile = new OutputProfiles(frontImageProfile);
			OutputProfiles existOutputProfile = (OutputProfiles) OutputProfiles.getById(newOutputProfile.getId());
			if (null == existOutputProfile) { // if this profile is not registered yet
				existOutputProfile = newOutputProfile;
				OutputProfiles.addObject(existOutputProfile, false, PrinterDevices.existsDevCap());
			}
			printerProfile.setFrontImagesPrinterProfile(existOutputProfile);
		}

		// front text
		if (frontTextProfile != null) {
			OutputProfiles newOutputProfile = new OutputProfiles(frontTextProfile);
			OutputProfiles existOutputProfile = (OutputProfiles) OutputProfiles.getById(newOutputProfile.getId());
			if (null == existOutputProfile) { // if this profile is not registered yet
				existOutputProfile = newOutputProfile;
				OutputProfiles.addObject(existOutputProfile, false, PrinterDevices.existsDevCap());
			}
			printerProfile.setFrontTextPrinterProfile(existOutputProfile);
		}

		// back images
		if (backImageProfile != null) {
			OutputProfiles newOutputProfile = new OutputProfiles(backImageProfile);
			OutputProfiles existOutputProfile = (OutputProfiles) OutputProfiles.getById(newOutputProfile.getId());
			if (null == existOutputProfile) { // if this profile is not registered yet
				existOutputProfile = newOutputProfile;
				OutputProfiles.addObject(existOutputProfile, false, PrinterDevices.existsDevCap());
			}
			printerProfile.setBackImagesPrinterProfile(existOutputProfile);
		}

		// back text
		if (backTextProfile != null) {
			OutputProfiles newOutputProfile = new OutputProfiles(backTextProfile);
			OutputProfiles existOutputProfile = (OutputProfiles) OutputProfiles.getById(newOutputProfile.getId());
			if (null == existOutputProfile) { // if this profile is not registered yet
				existOutputProfile = newOutputProfile;
				OutputProfiles.addObject(existOutputProfile, false, PrinterDevices.existsDevCap());
			}
			printerProfile.setBackTextPrinterProfile(existOutputProfile);
		}
		// Called only after all four front and back profiles are assigned.
		printerProfile.resetSameImagesSidesProfile();
		log.debug("Exit getColorPrinterProfile");
		return printerProfile;
	}
}
