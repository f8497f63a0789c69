/*
 * Maps an insert-sheet text block between the API object JtInsertSheetText and the InsertSheetText
 * value bean, through the attribute table it inherits from AttributeHandler. The constructor
 * registers seven plain attributes and binds the font and rotation attributes to the shared static
 * maps. writeToJtapi copies a bean's non-null fields into attribute values and replaces
 * jtApiObject, while readFromJtapi builds a new bean from the first value of each attribute. save
 * first gives jtApiObject a blank text object, then lets the base class finish.
 */
package com.fenlavik.jobticketing.handlers;

import com.fenlavik.jobticketing.Attributes;
import com.fenlavik.jobticketing.InsertSheetText;
import com.fenlavik.jobticketing.utils.BidirectionalHashMap;
import com.fenlavik.jtapi.JtFactory;
import com.fenlavik.jtapi.JtInsertSheetText;
import com.fenlavik.jtapi.enums.EFont;
import com.fenlavik.jtapi.enums.ERotation;

public class InsertSheetTextHandler extends AttributeHandler {

	/**
	 * Shared by every instance and filled once by the static block when the class loads, before
	 * any constructor runs, so initMaps always sees populated maps. Keys are ticket strings and
	 * values are API enums, e.g. "Jtk.Text.Font.Arial" pairs with EFont.HELVETICA.
	 */
	public static BidirectionalHashMap mapTextFont = null;
	public static BidirectionalHashMap mapTextRotation = null;

	public InsertSheetTextHandler() {
		addAttribute("insert-sheet-text-font", null, Attributes.ID_INSERT_SHEET_TEXT_FONT);
		addAttribute("insert-sheet-text-placement-x", null, Attributes.ID_INSERT_SHEET_TEXT_PLACEMENTX);
		addAttribute("insert-sheet-text-placement-y", null, Attributes.ID_INSERT_SHEET_TEXT_PLACEMENTY);
		addAttribute("insert-sheet-text-rotation", null, Attributes.ID_INSERT_SHEET_TEXT_ROTATION);
		addAttribute("insert-sheet-text-text", null, Attributes.ID_INSERT_SHEET_TEXT_TEXT);
		addAttribute("insert-sheet-text-font-size", null, Attributes.ID_INSERT_SHEET_TEXT_FONTSIZE);
		// Orientation gets no map in initMaps, unlike font and rotation.
		addAttribute("insert-sheet-text-orientation", null, Attributes.ID_INSERT_SHEET_TEXT_ORIENTATION);
		initMaps();
	}

	static {
		mapTextFont = new BidirectionalHashMap();
		mapTextFont.put("Jtk.Text.Font.Courier", EFont.COURIER);
		mapTextFont.put("Jtk.Text.Font.Arial", EFont.HELVETICA);
		mapTextFont.put("Jtk.Text.Font.TimesRoman", EFont.TIMES_ROMAN);

		mapTextRotation = new BidirectionalHashMap();
		mapTextRotation.put("Jtk.Direction.Normal", ERotation._0_DEGREES);
		mapTextRotation.put("Jtk.Direction.Vertical", ERotation._90_DEGREES);
		mapTextRotation.put("Jtk.Direction.Reverse", ERotation._180_DEGREES);
	}

	protected void initMaps() {
		setAttributeMap("insert-sheet-text-font", mapTextFont);
		setAttributeMap("insert-sheet-text-rotation", mapTextRotation);
	}

	/**
	 * attribID is not used. A null value leaves jtApiObject unchanged.
	 */
	protected void writeToJtapi(String attribID, Object value) {

		if (null != value) {
			InsertSheetText insertSheetText = (InsertSheetText) value;
			// jtApiObject takes whatever setInsertSheetTextProperties returns, which is null when
			// the text or either placement is missing.
			jtApiObject = setInsertSheetTextProperties(insertSheetText);
		}
	}

	protected Object readFromJtapi() {

		// A new bean is built on each call, so separate callers get separate objects.
		InsertSheetText insertSheetText = new InsertSheetText();
		getInsertSheetTextProperties(insertSheetText);
		return insertSheetText;
	}

	public void load(Object jtAPI) {

		super.load(jtAPI);
	}

	public Object save() {

		// A fresh object with empty text and zero placement replaces any loaded one before the
		// base save runs.
		jtApiObject = JtFactory.newInsertSheetText("", 0.0, 0.0);
		return super.save();
	}

	private void getInsertSheetTextProperties(InsertSheetText insertSheetText) {

		if (null != insertSheetText) {

			Integer fontSize = (Integer) getValueByIndex("insert-sheet-text-font-size", 0);
			insertSheetText.setInsertSheetTextFontSize(fontSize);

			Double fontPlacementX = (Double) getValueByIndex("insert-sheet-text-placement-x", 0);
			insertSheetText.setInsertSheetTextPlacementX(fontPlacementX);

			Double fontPlacementY = (Double) getValueByIndex("insert-sheet-text-placement-y", 0);
			insertSheetText.setInsertSheetTextPlacementY(fontPlacementY);

			String fontText = (String) getValueByIndex("insert-sheet-text-text", 0);
			insertSheetText.setInsertSheetTextText(fontText);

			// The font is stored as an EFont, and map with false is expected to return its string
			// key, e.g. EFont.HELVETICA gives "Jtk.Text.Font.Arial"; with no entry the enum's
			// toString is stored instead.
			EFont font = (EFont) getValueByIndex("insert-sheet-text-font", 0);
			if (null != font) {
				String sFont = (String) map("insert-sheet-text-font", font, false);
				if (sFont != null)
					insertSheetText.setInsertSheetTextFontName(sFont);
				else
					insertSheetText.setInsertSheetTextFontName(font.toString());
			}

			// Rotation follows the same path, so ERotation._90_DEGREES becomes
			// "Jtk.Direction.Vertical".
			ERotation rotation = (ERotation) getValueByIndex("insert-sheet-text-rotation", 0);
			if (null != rotation) {
				String sRotation = (String) map("insert-sheet-text-rotation", rotation, false);
				if (sRotation != null)
					insertSheetText.setInsertSheetTextRotation(sRotation);
				else
					insertSheetText.setInsertSheetTextRotation(rotation.toString());
			}

			// Placement is applied again here, this time only when the attribute holds a value.
			Double value = (Double) getValueByIndex("insert-sheet-text-placement-x", 0);
			if (null != value) {
				insertSheetText.setInsertSheetTextPlacementX(value);
			}

			value = (Double) getValueByIndex("insert-sheet-text-placement-y", 0);
			if (null != value) {
				insertSheetText.setInsertSheetTextPlacementY(value);
			}

			Integer valueSize = (Integer) getValueByIndex("insert-sheet-text-font-size", 0);
			if (null != value) {
				insertSheetText.setInsertSheetTextFontSize(valueSize);
			}
		}
	}

	private JtInsertSheetText setInsertSheetTextProperties(InsertSheetText insertSheetText) {

		JtInsertSheetText is = null;
		if (null != insertSheetText) {

			// An API object is created only when the text and both placements are present, and it
			// starts with empty text and zero placement; the bean's own fields go into attribute
			// values below, each only when non-null.
			if (insertSheetText.getInsertSheetTextText() != null && insertSheetText.getInsertSheetTextPlacementX() != null && insertSheetText.getInsertSheetTextPlacementY() != null) {
				is = JtFactory.newInsertSheetText("", 0.0, 0.0);
			}

			if (null != insertSheetText.getInsertSheetTextFontName()) {
				setAttributeValue(Attributes.ID_INSERT_SHEET_TEXT_FONT, insertSheetText.getInsertSheetTextFontName());
			}
			if (null != insertSheetText.getInsertSheetTextFontSize()) {
				setAttributeValue(Attributes.ID_INSERT_SHEET_TEXT_FONTSIZE, insertSheetText.getInsertSheetTextFontSize());
			}
			if (null != insertSheetText.getInsertSheetTextPlacementX()) {
				setAttributeValue(Attributes.ID_INSERT_SHEET_TEXT_PLACEMENTX, insertSheetText.getInsertSheetTextPlacementX());
			}
			if (null != insertSheetText.getInsertSheetTextPlacementY()) {
				setAttributeValue(Attributes.ID_INSERT_SHEET_TEXT_PLACEMENTY, insertSheetText.getInsertSheetTextPlacementY());
			}
			if (null != insertSheetText.getInsertSheetTextRotation()) {
				setAttributeValue(Attributes.ID_INSERT_SHEET_TEXT_ROTATION, insertSheetText.getInsertSheetTextRotation());
			}

			if (null != insertSheetText.getInsertSheetTextText()) {
				setAttributeValue(Attributes.ID_INSERT_SHEET_TEXT_TEXT, insertSheetText.getInsertSheetTextText());
			}
		}
		return is;
	}
}
