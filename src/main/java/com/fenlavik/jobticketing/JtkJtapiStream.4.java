package com.fenlavik.jobticketing;
import com.fenlavik.jobticketing.exceptions.JtkException;
import com.fenlavik.jobticketing.exceptions.SubsetFinishing;
import com.fenlavik.jobticketing.exceptions.SubsetFinishingOptions;
import com.fenlavik.jobticketing.exceptions.Substitution;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jtapi.JtFactory;
import com.fenlavik.jtapi.JtStartPage;
import com.fenlavik.jtapi.enums.ESheetSide;
import com.fenlavik.jtcommon.JtAttribute;
import com.fenlavik.jtcommon.JtObject;
import com.fenlavik.jtcommon.JtRange;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class JtkJtapiStream extends JtkStream
{
  private static Logger log = Logger.getLogger(JtkJtapiStream.class);

  /**
   * Method createLayoutNumberOfUpsValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createLayoutNumberOfUpsValues()
  {
    log.debug("Enter createLayoutNumberOfUpsValues()");

    // Values are returned in the order they are added. Each one pairs a Jtk.Layout.NumberOfUps key
    // with the same attribute id and name.
    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object

    tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUMBER_OF_UPS, rb
        .getString("Layout.NumberOfUps"), rb.getString("Layout.NumberOfUps.1"),
        "Jtk.Layout.NumberOfUps.1");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUMBER_OF_UPS, rb
        .getString("Layout.NumberOfUps"), rb.getString("Layout.NumberOfUps.2"),
        "Jtk.Layout.NumberOfUps.2");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUMBER_OF_UPS, rb
        .getString("Layout.NumberOfUps"), rb.getString("Layout.NumberOfUps.4"),
        "Jtk.Layout.NumberOfUps.4");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUMBER_OF_UPS, rb
        .getString("Layout.NumberOfUps"), rb.getString("Layout.NumberOfUps.9"),
        "Jtk.Layout.NumberOfUps.9");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUMBER_OF_UPS, rb
        .getString("Layout.NumberOfUps"), rb.getString("Layout.NumberOfUps.16"),
        "Jtk.Layout.NumberOfUps.16");
    list.add(tmp);

    log.debug("Exit createLayoutNumberOfUpsValues()");

    return list;
  }

  /**
   * Method createColorModeValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorModeValues()
  {
    log.debug("Enter createColorModeValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object

    // Both values share ID_COLOR_MODE and differ only in their text and Jtk key.
    tmp = new TicketAttributeValue(Attributes.ID_COLOR_MODE, rb.getString("Color.Mode"),
        rb.getString("Color.Mode.Color"), "Jtk.Color.Mode.Color");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_MODE, rb.getString("Color.Mode"),
        rb.getString("Color.Mode.Monochrome"), "Jtk.Color.Mode.Monochrome");
    list.add(tmp);

    log.debug("Exit createColorModeValues()");

    return list;
  }

  /**
   * Method createColorBlackGrayReproductionValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorBlackGrayReproductionValues()
  {
    log.debug("Enter createColorBlackGrayReproductionValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_BLACK_GRAY_REPRODUCTION, rb
        .getString("Color.BlackGrayReproduction"), rb.getString("Color.BlackGrayReproduction.Off"),
        "Jtk.Color.BlackGrayReproduction.Off");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_BLACK_GRAY_REPRODUCTION, rb
        .getString("Color.BlackGrayReproduction"), rb
        .getString("Color.BlackGrayReproduction.ForceKBlackGray"),
        "Jtk.Color.BlackGrayReproduction.ForceKBlackGray");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_BLACK_GRAY_REPRODUCTION, rb
        .getString("Color.BlackGrayReproduction"), rb
        .getString("Color.BlackGrayReproduction.PreserveKBlackGray"),
        "Jtk.Color.BlackGrayReproduction.PreserveKBlackGray");
    list.add(tmp);

    log.debug("Exit createColorBlackGrayReproductionValues()");

    return list;
  }

  /**
   * Method createColorHalftoneScreenValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorHalftoneScreenValues()
  {
    log.debug("Enter createColorHalftoneScreenValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object

    // NotSet is added first, ahead of the specific screen values.
    tmp = new TicketAttributeValue(Attributes.ID_COLOR_HALFTONE_SCREEN, rb.getString("Color.HalftoneScreen"),
        rb.getString("Color.HalftoneScreen.NotSet"), "Jtk.Color.HalftoneScreen.NotSet");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_HALFTONE_SCREEN, rb.getString("Color.HalftoneScreen"),
        rb.getString("Color.HalftoneScreen.200dot"), "Jtk.Color.HalftoneScreen.200dot");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_HALFTONE_SCREEN, rb.getString("Color.HalftoneScreen"),
        rb.getString("Color.HalftoneScreen.200line"), "Jtk.Color.HalftoneScreen.200line");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_HALFTONE_SCREEN, rb.getString("Color.HalftoneScreen"),
        rb.getString("Color.HalftoneScreen.106dot"), "Jtk.Color.HalftoneScreen.106dot");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_HALFTONE_SCREEN, rb.getString("Color.HalftoneScreen"),
        rb.getString("Color.HalftoneScreen.150dot"), "Jtk.Color.HalftoneScreen.150dot");
    list.add(tmp);

    log.debug("Exit createColorHalftoneScreenValues()");

    return list;
  }

  /**
   * Method createColorCMYKProfileValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorCMYKProfileValues()
  {
    log.debug("Enter createColorCMYKProfileValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object
    AbstractProperty CMYKProfile = null;
    List<AbstractProperty> tmpCMYKProfiles = CMYKProfiles.getAll();
    Iterator<AbstractProperty> iterator = tmpCMYKProfiles.iterator();

    while (iterator.hasNext())
    {
      // Every entry from CMYKProfiles.getAll() must be a CMYKProfiles, or the cast throws
      // ClassCastException. The property object itself, not a string key, becomes the value.
      CMYKProfile = (CMYKProfiles) iterator.next();
      // CMYK, RGB and gray profiles all use ID_COLOR_INPUT_PROFILE. They are told apart only by
      // the label passed second.
      tmp = new TicketAttributeValue(Attributes.ID_COLOR_INPUT_PROFILE, rb.getString("Profiles.CMYKProfile"),
          CMYKProfile.getLabel(), CMYKProfile);
      list.add(tmp);
      log.trace("list add :" + tmp);
    }

    log.debug("Exit createColorCMYKProfileValues()");

    return list;
  }

  /**
   * Method createColorRGBProfileValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorRGBProfileValues()
  {
    log.debug("Enter createColorRGBProfileValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null;
    AbstractProperty RGBProfile = null;
    List<AbstractProperty> tmpRGBProfiles = RGBProfiles.getAll();
    Iterator<AbstractProperty> iterator = tmpRGBProfiles.iterator();

    while (iterator.hasNext())
    {
      // Every entry from RGBProfiles.getAll() must be an RGBProfiles, or the cast throws
      // ClassCastException.
      RGBProfile = (RGBProfiles) iterator.next();
      tmp = new TicketAttributeValue(Attributes.ID_COLOR_INPUT_PROFILE, rb.getString("Profiles.RGBProfile"),
          RGBProfile.getLabel(), RGBProfile);
      list.add(tmp);
      log.trace("list add :" + tmp);
    }

    log.debug("Exit createColorRGBProfileValues()");

    return list;
  }

  /**
   * Method createColorGrayProfileValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorGrayProfileValues()
  {
    log.debug("Enter createColorGrayProfileValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object
    AbstractProperty GrayProfile = null;
    List<AbstractProperty> tmpGrayProfiles = GrayProfiles.getAll();
    Iterator<AbstractProperty> iterator = tmpGrayProfiles.iterator();

    while (iterator.hasNext())
    {
      // Every entry from GrayProfiles.getAll() must be a GrayProfiles, or the cast throws
      // ClassCastException.
      GrayProfile = (GrayProfiles) iterator.next();
      tmp = new TicketAttributeValue(Attributes.ID_COLOR_INPUT_PROFILE, rb.getString("Profiles.GrayProfile"),
          GrayProfile.getLabel(), GrayProfile);
      list.add(tmp);
      log.trace("list add :" + tmp);
    }

    log.debug("Exit createColorGrayProfileValues()");

    return list;
  }

  /**
   * Method createColorOutputProfileValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorOutputProfileValues()
  {
    log.debug("Enter createColorOutputProfileValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object
    AbstractProperty outputProfile = null;
    List<AbstractProperty> tmpOutputProfiles = OutputProfiles.getAll();
    Iterator<AbstractProperty> iterator = tmpOutputProfiles.iterator();

    while (iterator.hasNext())
    {
      // Every entry must be an OutputProfiles. Output profiles go under ID_COLOR_PRINTER_PROFILE,
      // not the input profile id.
      outputProfile = (OutputProfiles) iterator.next();
      tmp = new TicketAttributeValue(Attributes.ID_COLOR_PRINTER_PROFILE, rb.getString("Profiles.OutputProfile"),
          outputProfile.getLabel(), outputProfile);
      list.add(tmp);
      log.trace("list add :" + tmp);
    }

    log.debug("Exit createColorOutputProfileValues()");

    return list;
  }

  /**
   * Method createColorRenderingIntentValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorRenderingIntentValues()
  {
    log.debug("Enter createColorRenderingIntentValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object
    AbstractProperty intents = null;

    List<AbstractProperty> tmpRenderingIntent = Intents.getAll();
    Iterator<AbstractProperty> iterator = tmpRenderingIntent.iterator();

    while (iterator.hasNext())
    {
      // Every entry from Intents.getAll() must be an Intents, or the cast throws
      // ClassCastException.
      intents = (Intents) iterator.next();
      tmp = new TicketAttributeValue(Attributes.ID_COLOR_RENDERING_INTENT, rb.getString("RenderingIntent"),
          intents.getLabel(), intents);
      list.add(tmp);
      log.trace("list add :" + tmp);
    }
    log.trace("list add :" + tmp);

    return list;
  }

  /**
   * Method createStackOutputValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createStackOutputValues()
  {
    log.debug("Enter createStackOutputValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object

    tmp = new TicketAttributeValue(Attributes.ID_STACK_OUTPUT, rb.getString("Print.StackOutput"), rb
        .getString("Print.StackOutput.FaceDown"), "Jtk.StackOutput.FaceDown");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_STACK_OUTPUT, rb.getString("Print.StackOutput"), rb
        .getString("Print.StackOutput.FaceUp"), "Jtk.StackOutput.FaceUp");
    list.add(tmp);

    log.debug("Exit createStackOutputValues()");

    return list;
  }

  private Object[][] mapInsertTextOptions = null;

  /**
   * Method setExceptions
   * 
   */
  @Override
  protected void setExceptions()
  {
    log.info("Enter setExceptions()");

    // Tab positions are calculated before the exception list is read and inserts are built from
    // it.
    ticketHolder.calculateTabsPositions();
    List<JtkException> list = ticketHolder.getJtkExceptions();

    Iterator<JtkException> i = list.iterator();
    JtkException me = null;

    JtAttribute attrInserts = new JtAttribute("job-insert-sheets", null);

    String type = null;
    JtObject ins = null;

    TicketAttributeValue tav = getAttribute(Attributes.ID_LAYOUT_ORIENTATION);

    // Portrait is the default. It is replaced only when the orientation value is exactly
    // Jtk.Layout.Orientation.Landscape, so a missing orientation or any other value keeps
    // portrait.
    mapInsertTextOptions = JtapiMaps.INSERT_TEXT_ROTATION_PORTRAIT_OPTIONS;

    if (null != tav)
    {
      String orient = (String) tav.getValue();
      log.trace("orient = " + orient);
      if (orient.equals("Jtk.Layout.Orientation.Landscape"))
      {
        mapInsertTextOptions = JtapiMaps.INSERT_TEXT_ROTATION_LANDSCAPE_OPTIONS;
      }
    }

    while (i.hasNext())
    {
      me = i.next();

      if (null != me)
      {
        type = me.getType();

        // Only Insert and InsertTab exceptions become insert sheets. Other types, and null
        // entries, are skipped here.
        if (type.equals("Insert") || type.equals("InsertTab"))
        {
          ins = createInsert(me, type);
          attrInserts.addValue(ins);
        }
      }
    }
    // job-insert-sheets is set even when no inserts were found.
    _job.set(attrInserts);
    // Order matters here. setSubstitutions replaces job-page-ranges with a new attribute, and
    // setSubsetFinishing then appends to whatever job-page-ranges holds. Swapping these calls
    // would drop the subset finishing entries.
    setSubstitutions();
    setSubsetFinishing();
    log.info("Exit setExceptions()");
  }

  /**
   * Method setSubsetFinishing
   * 
   */

  private void setSubsetFinishing()
  {
    log.info("Enter setSubsetFinishing(");

    List<Object> list = ticketHolder.getExceptions();
    Iterator<Object> i = list.iterator();
    Object me = null;

    // An existing job-page-ranges attribute that already has values is reused, so subset finishing
    // ranges are added after the substitution ranges instead of replacing them.
    JtAttribute attrSubsetFinishings = _job.get("job-page-ranges");

    if (!attrSubsetFinishings.hasNext())
    {
      attrSubsetFinishings = new JtAttribute("job-page-ranges", null);
    }

    while (i.hasNext())
    {
      me = i.next();

      // Only SubsetFinishing entries are taken; every other exception type in the list is ignored.
      if (null != me && me instanceof SubsetFinishing)
      {
        JtObject sub = null;
        sub = createSubsetFinishing((SubsetFinishing) me);
        attrSubsetFinishings.addValue(sub);
      }
    }
    _job.set(attrSubsetFinishings);
    log.info("Exit setSubsetFinishing()");
  }

  /**
   * Method setSubstitutions
   * 
   */

  private void setSubstitutions()
  {
    log.info("Enter setSubstitutions()");

    // The sides-imaged substitution is chosen by priority: booklet binding first, then booklet
    // n-up order, and only if neither applies, the check against sideSaved.
    boolean ifSidesWasSet = false;
    TicketAttributeValue tavBind = ticketHolder.getAttributeValue(Attributes.ID_BIND);
    if (null != tavBind)
    {
      String bindValue = (String) tavBind.getValue();
      // The binding value is matched case-sensitively, while the n-up order below is matched
      // ignoring case.
      if ((bindValue != null) && (bindValue.equals("Jtk.Bind.Booklet")))
      {
        ticketHolder.getExceptionsList().setSubstitutionSidesImage("Jtk.SidesImaged.TopEdge");
        ifSidesWasSet = true;
      }
    }

    if (!ifSidesWasSet)
    {
      TicketAttributeValue tavLayoutNup = ticketHolder.getAttributeValue(Attributes.ID_LAYOUT_NUP);
      if (tavLayoutNup != null)
      {
        LayoutNup layoutNup = (LayoutNup) tavLayoutNup.getValue();
        if (layoutNup != null)
        {
          if ((layoutNup.getOrder() != null) && (layoutNup.getOrder().equalsIgnoreCase("Jtk.Layout.Nup.Order.Booklet")))
          {
            ticketHolder.getExceptionsList().setSubstitutionSidesImage("Jtk.SidesImaged.TopEdge");
            ifSidesWasSet = true;
          }
        }
      }
    }

    if (!ifSidesWasSet)
    {
      ticketHolder.getExceptionsList().checkSubstitutionSidesImage(sideSaved);
    }

    List<Object> list = ticketHolder.getExceptions();
    Iterator<Object> i = list.iterator();
    Object me = null;
    // Built fresh, so any job-page-ranges set earlier on the job is overwritten by _job.set below.
    JtAttribute attrSubstitutions = new JtAttribute("job-page-ranges", null);
    JtAttribute attrChapterStart = new JtAttribute("job-start-pages", null);
    while (i.hasNext())
    {
      me = i.next();

      // Each substitution adds one page range and one start page, so both attributes get the same
      // number of entries in the same order. Start page entries are null for substitutions that
      // are not chapter starts.
      if (null != me && me instanceof Substitution)
      {
        JtObject sub = null;
        sub = createSubstitution((Substitution) me);

        JtStartPage chs = null;
        chs = createChapterStart((Substitution) me);

        attrSubstitutions.addValue(sub);
        attrChapterStart.addValue(chs);
      }
    }
    _job.set(attrSubstitutions);
    _job.set(attrChapterStart);
    log.info("Exit setSubstitutions()");
  }

  /**
   * Method createChapterStart
   * 
   * @param subst
   * @return JTAPI start page
   */
  private JtStartPage createChapterStart(Substitution subst)
  {
    log.debug("Enter createChapterStart()");

    JtStartPage sub = null;

    if (null != subst)
    {
      if (subst.getChapterStart())
      {
        // Converts the 1-based first page of the range to a 0-based index on the front side. For
        // example, a chapter starting on page 5 becomes index 4. When subst is null or is not a
        // chapter start, null is returned.
        sub = new JtStartPage((subst.getRange().getLower().intValue()-1), ESheetSide.FRONT);
      }
    }
    log.debug("Exit createChapterStart()");

    return sub;
  }

  /**
   * Method createSubsetFinishing
   * 
   * @param subset
   * @return JTAPI subset finishing
   */
  private JtObject createSubsetFinishing(SubsetFinishing subset)
  {
    log.debug("Enter createSubsetFinishing()");

    // Starts with a 0..0 range. The range is replaced only when the subset has one, so a subset
    // without a range keeps 0..0.
    JtObject sub = JtFactory.newPageRange(new JtRange(0L, 0L));
    JtAttribute attr = null;

    if (subset.getRange() != null)
    {
      // Page numbers arrive 1-based and are shifted to 0-based, except -1, which passes through
      // unchanged. For example, pages 3..7 become 2..6 and 3..-1 becomes 2..-1. The value goes
      // through intValue() before being widened to long.
      long lower = subset.getRange().getLower().intValue();
      long upper = subset.getRange().getUpper().intValue();
      if (-1 != lower)
      {
        lower--;
      }
      if (-1 != upper)
      {
        upper--;
      }
      JtRange range = new JtRange(lower, upper);
      attr = new JtAttribute("page-range-pages", range);
      sub.set(attr);
    }

    // Stitching
    if (null != subset.getOptions())
    {
      SubsetFinishingOptions options = subset.getOptions();
      String edge = options.getEdge();
      // Stapling is added only for a non-null value other than Jtk.Bind.NotSet. The same edge
      // value is shared with hole making.
      if (null != options.getStaple() && !options.getStaple().equals("Jtk.Bind.NotSet"))
      {
        JtObject stitch = JtFactory.newStitching();
        String val = options.getStaple();
        setStapleAttributes(stitch, val, edge);

        attr = new JtAttribute("page-range-stitching", stitch);
        sub.set(attr);
      }

      // Hole Making
      if (null != options.getPunch() && !options.getPunch().equals("Jtk.Punch.NotSet"))
      {
        JtObject holeMaking = JtFactory.newHoleMaking();
        String val = options.getPunch();
        setPunchAttributes(holeMaking, val, edge);

        attr = new JtAttribute("page-range-hole-making", holeMaking);
        sub.set(attr);
      }
    }

    log.debug("Exit createSubsetFinishing(");
    return sub;
  }

  /**
   * Method createSubstitution
   * 
   * @param subst
   * @return JTAPI substitution
   */
  private JtObject createSubstitution(Substitution subst)
  {
    log.debug("Enter createSubstitution()");

    // these variables used in many blocks
    JtObject sub = JtFactory.newPageRange(new JtRange(0L, 0L));
    JtAttribute attr = null;

    // Media
    Media media = subst.getMedia();
    // Media is set on every substitution, even one without a range or layout.
    JtObject jtMedia = setMediaProperties(media);
    attr = new JtAttribute("page-range-media", jtMedia);
    sub.set(attr);

    if (subst.getRange() != null)
    {
      // Same 1-based to 0-based shift as in createSubsetFinishing. -1 is kept as is, so 1..-1
      // becomes 0..-1.
      long lower = subst.getRange().getLower().intValue();
      long upper = subst.getRange().getUpper().intValue();
      if (-1 != lower)
      {
        lower--;
      }
      if (-1 != upper)
      {
        upper--;
      }
      JtRange range = new JtRange(lower, upper);
      attr = new JtAttribute("page-range-pages", range);
      sub.set(attr);
    }

    // Layout: 1. Sides
    // 2. Rotation
    // 3. Image shift

    if (subst.getLayout() != null)
    {
      Layout layout = subst.getLayout();

      // A layout whose id is empty sets no sides, rotation or image shift.
      if ((null != layout) && (!layout.getId().equals("")))
      {
        // Sides (one-sided or 2 sided)
        if (null != layout.getSides())
        {
          Object option = getOption(JtapiMaps.SIDES_OPTIONS, layout.getSides(), 1);
          JtAttribute attrib = new JtAttribute("page-range-sides", option);
          sub.set(attrib);
        }

        // Rotation
        if (null != layout.getRotation())
        {
          Object option = getOption(JtapiMaps.LAYOUT_ROTATION_OPTIONS, layout.getRotation(), 1);
          attr = new JtAttribute("page-range-page-rotation", option);
          sub.set(attr);
        }

        // Image Shift
        if (null != layout.getImageShift())
        {
          setSubstitutionImageShift(layout.getImageShift(), sub, subst);
        }
      }
    }
    log.trace("sub = " + sub);
    log.debug("Exit createSubstitution()");
    return sub;
  }
}
