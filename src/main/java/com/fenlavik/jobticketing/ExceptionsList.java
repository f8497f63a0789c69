package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.exceptions.Insert;
import com.fenlavik.jobticketing.exceptions.JtkException;
import com.fenlavik.jobticketing.exceptions.PageExceptions;
import com.fenlavik.jobticketing.exceptions.SubsetFinishing;
import com.fenlavik.jobticketing.exceptions.SubsetFinishingOptions;
import com.fenlavik.jobticketing.exceptions.Substitution;
import com.fenlavik.jobticketing.media.MeasurementUnits;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.media.MediaCatalog;
import com.fenlavik.jobticketing.service.LoggingService;
import com.fenlavik.jobticketing.utils.DoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ExceptionsList 
{
	/**
	 * One static logger serves every instance; each constructor call resets its level from
	 * LoggingService, so the most recent construction decides the level for all lists.
	 */
	private static Logger log = Logger.getLogger(ExceptionsList.class);
	
	/**
	 * Target count of positive page slots. It starts at ten, which initPages materialises. It is
	 * raised when an exception names a later page. setNumberOfPositivePages changes only this
	 * number, so the code that raises it must also append slots until positivePages.size()
	 * matches.
	 */
	private int numberOfPositivePages = 10;
	/**
	 * Count of last-page slots. Every reader takes negativePages.get(size-1) as the slot for page
	 * -1, the "N" page.
	 */
	private int numberOfNegativePages = 1;
	/**
	 * Slot i holds the exceptions of page i+1, so page p is always read as get(p-1) and page 0 has
	 * no slot.
	 */
	public ArrayList<PageExceptions> positivePages = new ArrayList<PageExceptions>();
	/**
	 * Exceptions that target the job's last page rather than a numbered page sit in the final
	 * entry of this list.
	 */
	public ArrayList<PageExceptions> negativePages = new ArrayList<PageExceptions>();
	
	/**
	 * Media that tab inserts and substitutions fall back to when their own media has an empty ID;
	 * supplies the units and page size used for tab geometry.
	 */
	private Media jobMedia = null;
	/**
	 * Orientation string compared against fixed layout orientation values in the tab geometry
	 * methods; it must be set before those methods run, because they call equals on it.
	 */
	private String jobOrientation = null;
	/**
	 * Attribute-form copy of exceptionsList, rebuilt by getJtkExceptions only while bUpdate is set
	 * and returned as is by getCurrentJtkExceptionsList.
	 */
	private ArrayList<JtkException> jtkExceptionsList = new ArrayList<JtkException>();	
    /**
     * Flat, page-ordered result of getExceptions. The list is synchronized, and the tab, media and
     * refresh methods also lock on it while iterating, so a rebuild and a scan of it do not
     * interleave.
     */
    private List<Object> exceptionsList =  
    	Collections.synchronizedList(new ArrayList<Object>());
	/**
	 * Substitution whose run of consecutive pages is still open during a getExceptions walk;
	 * processPageExceptions closes it into a ranged object when the run breaks.
	 */
	private Substitution tmpSubstitution = null;
	/**
	 * Same open-run holder for subset finishing. Unlike substitutions, subsets are compared by
	 * identity when deciding whether a run continues.
	 */
	private SubsetFinishing tmpSubset = null;
	/**
	 * Page on which the open substitution run started: 1 or more for numbered pages, -1 for the
	 * last-page slot, 0 when no run is open.
	 */
	int startPage = 0;
	int startSubsetPage = 0;	
	/**
	 * Preserved ID picked up from a page slot at the end of processPageExceptions; the next
	 * emitted substitution range uses it instead of a generated one, and the field is then reset
	 * to null.
	 */
	private String idTmpSubst = null;
	private String idTmpSubset = null;	
	/**
	 * Text that marks the last page in range strings, compared case-insensitively everywhere.
	 * Being public and static, a change affects every list.
	 */
	public static String lastPageConvention = "N";
	/**
	 * StringTokenizer treats each character of this string as a separator, so any run of newline
	 * and carriage-return characters splits tab text into labels, and empty labels are skipped.
	 */
	private static String tabTextSeparatorConvention = "\n\r\r\n";
	/**
	 * IDs recorded by add(JtkException) so that getExceptions can give a merged range the caller's
	 * original ID instead of a time-based one. Each ID is removed once used, and the list is
	 * cleared after getJtkExceptions.
	 */
	private List<String> preservedExceptionsIDs = new ArrayList<String>();
	/**
	 * One options object is shared by every SubsetFinishing in this list. convertFrom writes
	 * incoming punch, staple and edge values into it, and add(Object) copies each new subset's
	 * options into it, so the last subset added decides the options of all of them.
	 */
	private SubsetFinishingOptions subsetFinishingOptions = 
		new SubsetFinishingOptions();
	/**
	 * When true, every getExceptions call ends with setTabProperties, which recomputes tab X/Y
	 * from the stored indents even when no rebuild happened. calculateTabsIndent turns it on.
	 */
	private boolean bUpdateProperties = false; 
	/**
	 * Multiplier applied once to the indent of tabs that use the job media, inside convertTo.
	 * setJobMedia sets it when the job media unit changes, and getJtkExceptions resets it to 1.0
	 * after converting.
	 */
	private double dInsertTabIndentRatio = 1.0;
	/**
	 * Dirty flag. add, remove, media reloads and sides changes set it; getExceptions rebuilds only
	 * while it is true; only getJtkExceptions, setUpdate and clone lower it.
	 */
	private boolean bUpdate = false;
	/**
	 * Its stream turns the shared subset options into attribute values in convertTo, so a
	 * SubsetFinishing conversion needs a holder with a stream.
	 */
	private TicketHolder ticketHolder = null;
	// ===========================================================================
	public ExceptionsList(TicketHolder holder) 
	{
		// The logger level is set again here on each construction, and the page slots are built
		// before the holder is stored because initPages needs only the count fields.
		log.setLevel(LoggingService.getLogLevel());
		initPages();
		ticketHolder = holder;
	}
	// ===========================================================================		
	public void initPages()
	{
		// Appends numberOfPositivePages empty slots (ten for a new list) and numberOfNegativePages
		// empty last-page slots. Existing entries are not cleared, so each call adds to whatever
		// the lists already hold.
		PageExceptions tmpPageInserts = null;
		for (int i = 0; i < numberOfPositivePages; i++)
		{
			tmpPageInserts = new PageExceptions();
			positivePages.add(tmpPageInserts);
		}
		
		// Negative slots are inserted at index 0, so the first one created ends up last, where
		// every caller reads the last-page slot.
		for (int i = 0; i < numberOfNegativePages; i++)
		{
			tmpPageInserts = new PageExceptions();
			negativePages.add(0,tmpPageInserts);
		}		
	}
	// ===========================================================================	
	public Object convertFrom(JtkException jtException, boolean ifAdd)
	{
		try
		{
			// The type string picks the target class case-insensitively: "Insert" and "InsertTab"
			// both build an Insert that differs only in its type field, "Substitution" and
			// "SubsetFinishing" build their own classes, and any other type falls through to
			// return null. ifAdd set to true skips range parsing for substitutions and subsets,
			// because add(JtkException) sets their ranges itself per chunk.
			if (jtException.getType().equalsIgnoreCase("Insert"))
			{
				Insert exception = new Insert();
				exception.setId(jtException.getId());
				exception.setType(Attributes.ID_INSERTS);
				
				TicketAttributeValue tav = null;	
				
			    tav = jtException.getAttribute(Attributes.ID_INSERTMEDIA);
			    if (tav != null)
			    {
			    	// Only plain inserts pass their media through MediaCatalog.addObject and keep
			    	// the media it returns; tab and substitution media are stored exactly as read.
			    	exception.setMedia(MediaCatalog.addObject((Media)tav.getValue(), null));
			    }			
			    
			    tav = jtException.getAttribute(Attributes.ID_INSERTNUMBER);
			    if (tav != null)
			    {
			    	exception.setCopies((Integer)tav.getValue());
			    }	
			    
			    tav = jtException.getAttribute(Attributes.ID_INSERTCONTROL);
			    if (tav != null)
			    {
				    Object value = tav.getValue();
				    if (null != value)
				    {
				    	InsertPage insPage = (InsertPage)value;
				    	if (null != insPage.getPosition())
				    	{
				    		exception.setPosition(insPage.getPosition());
				    	}
				    	if (null != insPage.getRange())
				    	{
				    		String sRange = insPage.getRange();
				    		// A range of "N" in any case becomes "-1", the last-page marker,
				    		// before it is parsed.
				    		if (sRange.equalsIgnoreCase(lastPageConvention))
							{
								sRange = "-1";
							}						    		
				    		try
				    		{
				    			// Only a bare integer parses. "4" sets page 4, and "N" (now "-1")
				    			// sets -1. A range such as "2-4" throws, and the empty catch skips
				    			// setPage, leaving the rest of the insert intact.
				    			exception.setPage(new Integer(sRange));
				    		}
				    		catch (Exception ex)
				    		{
				    			
				    		}				    		
				    	}
				    }
			    }	
			    return exception;
			}
			else if (jtException.getType().equalsIgnoreCase("InsertTab"))
			{
				// A tab insert reads its media from the tab media attribute and, unlike a plain
				// insert, gets no copy count.
				Insert exception = new Insert();
				exception.setId(jtException.getId());
				exception.setType(Attributes.ID_INSERTTAB);
				
				TicketAttributeValue tav = null;	
				
			    tav = jtException.getAttribute(Attributes.ID_TABMEDIA);
			    if (tav != null)
			    {
			    	exception.setMedia((Media)tav.getValue());
			    }
			    
			    tav = jtException.getAttribute(Attributes.ID_TABINSERTCONTROL);
			    if (tav != null)
			    {
				    Object value = tav.getValue();
				    if (null != value)
				    {
				    	InsertPage insPage = (InsertPage)value;
				    	if (null != insPage.getPosition())
				    	{
				    		exception.setPosition(insPage.getPosition());
				    	}
				    	if (null != insPage.getRange())
				    	{
				    		String sRange = insPage.getRange();
				    		if (sRange.equalsIgnoreCase(lastPageConvention))
							{
								sRange = "-1";
							}						    		
				    		try
				    		{
				    			exception.setPage(new Integer(sRange));
				    		}
				    		catch (Exception ex)
				    		{
				    			
				    		}				    		
				    	}
				    }
			    }
			    
			    // Text, font and placement are copied only for tab inserts. Each null part of the
			    // TabFont or TabPlacement leaves the matching Insert field as it was.
			    tav = jtException.getAttribute(Attributes.ID_TABTEXT);
			    if (tav != null)
			    {
				    Object value = tav.getValue();
				    if (null != value)
				    {
				    	String text = (String)value;
				    	if (null != text)
				    	{
				    		exception.setText(text);
				    	}  	
				    }
			    }
			    
			    tav = jtException.getAttribute(Attributes.ID_TABFONT);
			    if (tav != null)
			    {
				    Object value = tav.getValue();
				    if (null != value)
				    {
				    	TabFont tabFont = (TabFont)value;
				    	if (null != tabFont.getName())
				    	{
				    		exception.setFontName(tabFont.getName());
				    	}
				    	if (null != tabFont.getSize())
				    	{
				    		exception.setFontSize(tabFont.getSize());
				    	}
				    	if (null != tabFont.getStyle())
				    	{
				    		exception.setFontStyle(tabFont.getStyle());
				    	}			    	
				    }
			    }
			    
			    tav = jtException.getAttribute(Attributes.ID_TABPLACEMENT);
			    if (tav != null)
			    {
				    Object value = tav.getValue();
				    if (null != value)
				    {
				    	TabPlacement tabPlacement = (TabPlacement)value;
				    	if (null != tabPlacement.getDirection())
				    	{
				    		exception.setDirection(tabPlacement.getDirection());
				    	}
				    	if (null != tabPlacement.getIndent())
				    	{
				    		exception.setIndent(tabPlacement.getIndent());
				    	}
				    }
			    }
			    
			    return exception;
			}
			else if (jtException.getType().equalsIgnoreCase("Substitution"))
			{
				// Substitutions carry no type field; their class alone identifies them. Media and
				// layout are stored exactly as read.
				Substitution exception = new Substitution();
				exception.setId(jtException.getId());
				
				TicketAttributeValue tav = null;	
				
			    tav = jtException.getAttribute(Attributes.ID_SUBSTITUTION_MEDIA);
			    if (tav != null)
			    {
			    	exception.setMedia((Media)tav.getValue());				    	
			    }			    
			    
			    tav = jtException.getAttribute(Attributes.ID_SUBSTITUTION_LAYOUT);
			    if (tav != null)
			    {
			    	exception.setLayout((Layout)tav.getValue());
			    }
			    
			    tav = jtException.getAttribute(Attributes.ID_SUBSTITUTION_RANGES);
			    // Ranges are parsed only when ifAdd is false, which is the path remove uses. "N"
			    // gives Range(-1,-1), "3-N" gives Range(3,-1) and "5" gives Range(5,5).
			    if (tav != null && !ifAdd)
			    {
			    	Integer lower = null;
			    	Integer upper = null;
			    	String sRange = (String)tav.getValue();
			    	if (sRange.equalsIgnoreCase(lastPageConvention))
			    	{
			    		lower = new Integer(-1);
			    		upper = new Integer(-1);
			    	}
			    	else
			    	{
			    		// With "-" as separator, a single number yields one token, and the upper
			    		// bound then reuses the lower one. An empty string makes nextToken throw
			    		// NoSuchElementException and a non-numeric part throws
			    		// NumberFormatException; the outer catch turns both into a null result.
			    		StringTokenizer token = 
			    			new StringTokenizer(sRange, "-");
					    String sLower = null;
					    String sUpper = null;
					    if (token != null)
					    {
					    	sLower = token.nextToken().trim();					    	
					    }
					    if (token != null)
					    {
					    	sUpper = sLower;
					    	if (token.hasMoreTokens())
					    	{
					    		sUpper = token.nextToken().trim(); 
					    	}					    	
					    }
					    
					    if (sLower.equalsIgnoreCase(lastPageConvention))
						{
					    	lower = new Integer(-1);
						}
					    else
					    {
					    	lower = new Integer(sLower);
					    }
					    
					    
					    if (sUpper.equalsIgnoreCase(lastPageConvention))
						{
					    	upper = new Integer(-1);
						}
					    else
					    {
					    	upper = new Integer(sUpper);
					    }				    					    				    		
					    
			    	}
			    	// Bounds are stored without ordering or clamping, so "7-4" becomes Range(7,4)
			    	// here, unlike add(Object), which raises the upper bound to the lower one.
			    	exception.setRange(new Range(lower, upper));
			    }
			    
			    tav = 
			    	jtException.getAttribute(Attributes.ID_SUBSTITUTION_CHAPTERSTART);
			    if (tav != null)
			    {
			    	exception.setChapterStart((Boolean)tav.getValue());
			    }
			    			    
			    return exception;
			}
			else if (jtException.getType().equalsIgnoreCase("SubsetFinishing"))
			{
				// Like substitutions, subsets have no type field, and they hold no media.
				SubsetFinishing exception = new SubsetFinishing();
				exception.setId(jtException.getId());
				
				TicketAttributeValue tav = null;	
				
			    tav = jtException.getAttribute(Attributes.ID_SUBSET_PUNCH);
			    if (tav != null)
			    {
			    	// The punch, bind and edge values are written into the shared
			    	// subsetFinishingOptions, not into a new object, so converting one subset
			    	// changes the options that every existing subset in the list already points
			    	// to.
			    	subsetFinishingOptions.setPunch((String)tav.getValue());				    	
			    }			    
			    
			    tav = jtException.getAttribute(Attributes.ID_SUBSET_BIND);
			    if (tav != null)
			    {
			    	// The bind attribute's value is stored as the staple option, and convertTo
			    	// reads it back from getStaple into the bind attribute.
			    	subsetFinishingOptions.setStaple((String)tav.getValue());				    	
			    }	
			    
			    tav = jtException.getAttribute(Attributes.ID_SUBSET_EDGE);
			    if (tav != null)
			    {
			    	subsetFinishingOptions.setEdge((String)tav.getValue());				    	
			    }	

			    // The subset keeps a reference to the shared options, not a copy.
			    exception.setOptions(subsetFinishingOptions);
			    
			    tav = jtException.getAttribute(Attributes.ID_SUBSET_RANGES);
			    // Same range rule as for substitutions: "N" gives Range(-1,-1) and "2-N" gives
			    // Range(2,-1), and this parsing happens only when ifAdd is false.
			    if (tav != null && !ifAdd)
			    {
			    	Integer lower = null;
			    	Integer upper = null;
			    	String sRange = (String)tav.getValue();
			    	if (sRange.equalsIgnoreCase(lastPageConvention))
			    	{
			    		lower = new Integer(-1);
			    		upper = new Integer(-1);
			    	}
			    	else
			    	{
				    	StringTokenizer token = 
				    		new StringTokenizer(sRange, "-");
					    String sLower = null;
					    String sUpper = null;
					    if (token != null)
					    {
					    	sLower = token.nextToken().trim();				    	 
					    }
					    if (token != null)
					    {
					    	sUpper = sLower;
					    	if (token.hasMoreTokens())
					    	{
					    		sUpper = token.nextToken().trim(); 
					    	}					    	
					    }
					    
					    if (sLower.equalsIgnoreCase(lastPageConvention))
						{
					    	lower = new Integer(-1);
						}
					    else
					    {
					    	lower = new Integer(sLower);
					    }
					    
					    
					    if (sUpper.equalsIgnoreCase(lastPageConvention))
						{
					    	upper = new Integer(-1);
						}
					    else
					    {
					    	upper = new Integer(sUpper);
					    }
					    					    
			    	}
			    	exception.setRange(new Range(lower, upper));
			    }
			    			    
			    return exception;
			}
		}
		catch (Exception ex)
		{
			// Any failure, such as a cast on an attribute of the wrong class or a bad range text,
			// is printed and turned into a null result.
			ex.printStackTrace();
			return null;
		}
		// Reached only for a type string that matches none of the four branches.
		return null;
	}
	// ===========================================================================
	public JtkException convertTo(Object object)
	{
		// Builds the attribute form of one merged exception. Every attribute is a
		// TicketAttributeValue whose two label arguments are the same word. An object of any other
		// class returns a JtkException with only its defaults, and an exception part way through
		// is printed while the partly filled object is still returned.
		JtkException jtkException = new JtkException();
		try
		{
			if (object instanceof Insert)
			{
				TicketAttributeValue tav = null;
				Insert ins = (Insert)object;
				// Both checks run independently, so an Insert whose type is neither value keeps
				// the JtkException's default type.
				if (ins.getType().equalsIgnoreCase(Attributes.ID_INSERTS))
					jtkException.setType("Insert");
				if (ins.getType().equalsIgnoreCase(Attributes.ID_INSERTTAB))
					jtkException.setType("InsertTab");
				jtkException.setId(ins.getId());
				InsertPage insPage = new InsertPage();
				insPage.setPosition(ins.getPosition());
				
				// Page -1 goes back out as "N", and any other page as its number, for example 4 as
				// "4". The same InsertPage object serves both insert kinds below.
				if (ins.getPage().intValue() != -1)
					insPage.setRange("" + ins.getPage());
				else
					insPage.setRange("N");
				
				// Plain inserts get control, copies, page and media. The copies and page values
				// are rebuilt as new Integer objects from the insert's values.
				if (ins.getType().equalsIgnoreCase(Attributes.ID_INSERTS))
				{
					tav = new TicketAttributeValue(
							Attributes.ID_INSERTCONTROL,"Page","Page",insPage);
					jtkException.setAttribute(Attributes.ID_INSERTCONTROL, 
							tav);
					
					tav = new TicketAttributeValue(
							Attributes.ID_INSERTNUMBER,"Number","Number",
							new Integer(ins.getCopies().intValue()));
					jtkException.setAttribute(Attributes.ID_INSERTNUMBER, tav);
					
					tav = new TicketAttributeValue(
							Attributes.ID_INSERTPAGE,"Page","Page",
							new Integer(ins.getPage().intValue()));
					jtkException.setAttribute(Attributes.ID_INSERTPAGE, tav);
					
					tav = new TicketAttributeValue(
							Attributes.ID_INSERTMEDIA,"Media","Media",
							ins.getMedia());
					jtkException.setAttribute(Attributes.ID_INSERTMEDIA, tav);
				}
				
				// Tab inserts get control, media, set, position, X, Y, font, text, rotation and
				// placement. Rotation and placement both take the insert's direction.
				if (ins.getType().equalsIgnoreCase(Attributes.ID_INSERTTAB))
				{
					tav = new TicketAttributeValue(
							Attributes.ID_TABINSERTCONTROL,"Page","Page",
							insPage);
					jtkException.setAttribute(Attributes.ID_TABINSERTCONTROL, 
							tav);
					
					tav = new TicketAttributeValue(
							Attributes.ID_TABMEDIA,"Media","Media",ins.getMedia());
					jtkException.setAttribute(Attributes.ID_TABMEDIA, 
							tav);
					
					// Set, position, X and Y are written as getTabProperties or setTabProperties
					// last left them; nothing here recomputes them.
					tav = new TicketAttributeValue(
							Attributes.ID_TABSET,"Set","Set",ins.getTabSet());
					jtkException.setAttribute(Attributes.ID_TABSET, tav);
					
					tav = new TicketAttributeValue(
							Attributes.ID_TABSETPOSITION,"Position","Position",
							ins.getTabPosition());
					jtkException.setAttribute(Attributes.ID_TABSETPOSITION,
							tav);
					
					tav = new TicketAttributeValue(
							Attributes.ID_INSERT_SHEET_TEXT_PLACEMENTX,"X",
							"X",ins.getXPosition());
					jtkException.setAttribute(
							Attributes.ID_INSERT_SHEET_TEXT_PLACEMENTX,tav);
					
					tav = new TicketAttributeValue(
							Attributes.ID_INSERT_SHEET_TEXT_PLACEMENTY,"Y",
							"Y",ins.getYPosition());
					jtkException.setAttribute(
							Attributes.ID_INSERT_SHEET_TEXT_PLACEMENTY,tav);
					
					TabFont tabFont = new TabFont();
					tabFont.setName(ins.getFontName());
					tabFont.setSize(ins.getFontSize());
					tabFont.setStyle(ins.getFontStyle());
					
					tav = new TicketAttributeValue(
							Attributes.ID_TABFONT,"Page","Page",tabFont);
					jtkException.setAttribute(Attributes.ID_TABFONT, tav);
					
					tav = new TicketAttributeValue(Attributes.ID_TABTEXT,"Page",
							"Page",ins.getText());
					jtkException.setAttribute(Attributes.ID_TABTEXT, tav);				
					
					tav = new TicketAttributeValue(
							Attributes.ID_INSERT_SHEET_TEXT_ROTATION,
							"Rotation","Rotation",ins.getDirection());
					jtkException.setAttribute(
							Attributes.ID_INSERT_SHEET_TEXT_ROTATION,tav);
					
					// An empty media ID means the tab uses the job media. The indent is scaled
					// once by dInsertTabIndentRatio, for example 1.5 with a ratio of 2.0 becomes
					// 3.0, and the tab media's unit is overwritten with the job unit. Both changes
					// are made on the stored insert itself, which is why getJtkExceptions resets
					// the ratio to 1.0 afterwards.
					Media media = ins.getMedia();
					if (media.getId().equals(""))
					{
						// Insert Tab has the media set to Job Media
						media = jobMedia;
						// Convert indent to the Job Media unit if it is different 
						// than the unit set to insert tab
						Double dInd = new Double(
								dInsertTabIndentRatio * ins.getIndent().doubleValue());
						ins.setIndent(dInd);
						ins.getMedia().getMediaSize().setUnit(media.getMediaSize().getUnit());												
					}
					// The placement unit comes from the media chosen above, so a tab on the job
					// media reports the job media unit.
					TabPlacement tabPlacement = new TabPlacement();
					tabPlacement.setDirection(ins.getDirection());
					tabPlacement.setIndent(ins.getIndent());
					tabPlacement.setUnit(media.getMediaSize().getUnit());
					
					tav = new TicketAttributeValue(
							Attributes.ID_TABPLACEMENT,"Page","Page",tabPlacement);
					jtkException.setAttribute(Attributes.ID_TABPLACEMENT, tav);
				}
			}
			else if (object instanceof Substitution)
			{
				// The range is rebuilt from the Range bounds, with -1 at either end written as
				// "N".
				Substitution sub = (Substitution)object;
				jtkException.setType("Substitution");
				jtkException.setId(sub.getId());
								
				TicketAttributeValue tav = new TicketAttributeValue(
						Attributes.ID_SUBSTITUTION_MEDIA,"Media","Media",sub.getMedia());
				 jtkException.setAttribute(Attributes.ID_SUBSTITUTION_MEDIA, tav);
				 
				 String sRange = null;
				 String sUpper = null;
				 String sLower = null;
				 // Examples: Range(3,-1) gives "3-N", Range(5,5) gives "5", Range(-1,-1) gives "N"
				 // and Range(2,7) gives "2-7".
				 if (sub.getRange().getLower().intValue() != -1)
				 {
					 sLower = "" + sub.getRange().getLower(); 
				 }
				 else
				 {
					 sLower = "N";
				 }
				 
				 if (sub.getRange().getUpper().intValue() != -1)
				 {
					 sUpper = "" + sub.getRange().getUpper();
				 }
				 else
				 {
					 sUpper = "N";
				 }
				  
				 // Equal bound texts collapse to one value, so a single-page or last-page-only
				 // substitution has no dash.
				 if (!sUpper.equalsIgnoreCase(sLower))
				 {
					 sRange = sLower + "-" + sUpper;
				 }
				 else
				 {
					 sRange = sLower;
				 }
				
				tav = new TicketAttributeValue(
						Attributes.ID_SUBSTITUTION_RANGES,"Ranges","Ranges",sRange);
				jtkException.setAttribute(Attributes.ID_SUBSTITUTION_RANGES, tav);
				
				// For a substitution on the job media, a layout image shift in a different unit is
				// converted in place to the job media unit before the layout attribute is built,
				// so the attribute carries the converted values.
				Media media = sub.getMedia();
				if (media.getId().equals(""))
				{
					// ConvertTo the substitution image shift 
					media = jobMedia;
					Layout subLayout = sub.getLayout();
					if (subLayout != null)
					{
						ImageShift subImageShift = subLayout.getImageShift();
						if (subImageShift != null)
						{
							if (!subImageShift.getUnit().getSymbol().
									equalsIgnoreCase(media.getMediaSize().getUnit().getSymbol()))									
							{
								subImageShift.refreshValuesFromUnits(media.getMediaSize().getUnit());
							}
						}
					}						
				}
				// Layout and chapter start are passed through as the substitution holds them; a
				// null layout becomes an attribute with a null value.
				tav = new TicketAttributeValue(
						Attributes.ID_SUBSTITUTION_LAYOUT,"Layout","Layout",sub.getLayout());
				jtkException.setAttribute(Attributes.ID_SUBSTITUTION_LAYOUT, tav);
				
				tav = new TicketAttributeValue(
						Attributes.ID_SUBSTITUTION_CHAPTERSTART,"Chapter Start","Chapter Start",sub.getChapterStart());
				jtkException.setAttribute(Attributes.ID_SUBSTITUTION_CHAPTERSTART, tav);
			}
			else if (object instanceof SubsetFinishing)
			{
				// Subset attributes are built from the shared subsetFinishingOptions, not from the
				// subset's own options field. The two match whenever the subset points at the
				// shared object, as add(Object) arranges.
				SubsetFinishing subset = (SubsetFinishing)object;
				jtkException.setType("SubsetFinishing");
				jtkException.setId(subset.getId());
				
				// The holder's stream maps each option value to an attribute value through the
				// option's lookup key; a missing holder or stream fails here and is caught below.
				TicketAttributeValue tav = 
					ticketHolder.getStream().
						getTAVFromMap(Attributes.JTK_SUBSETPUNCH, 
								subsetFinishingOptions.getPunch());
				jtkException.setAttribute(Attributes.ID_SUBSET_PUNCH, tav);
				
				tav = ticketHolder.getStream().
					getTAVFromMap(Attributes.JTK_SUBSETBIND, 
							subsetFinishingOptions.getStaple());
				jtkException.setAttribute(Attributes.ID_SUBSET_BIND, tav);
				
				tav = ticketHolder.getStream().
					getTAVFromMap(Attributes.JTK_SUBSETEDGE, 
							subsetFinishingOptions.getEdge());
				jtkException.setAttribute(Attributes.ID_SUBSET_EDGE, tav);
				
				String sRange = null;
				String sUpper = null;
				String sLower = null;
				// Same range-to-text rule as for substitutions, for example Range(4,-1) gives
				// "4-N".
				if (subset.getRange().getLower().intValue() != -1)
				{
					sLower = "" + subset.getRange().getLower(); 
				}
				else
				{
					sLower = "N";
				}
				 
				if (subset.getRange().getUpper().intValue() != -1)
				{
					sUpper = "" + subset.getRange().getUpper();
				}
				else
				{
					sUpper = "N";
				}
				 
				if (!sUpper.equalsIgnoreCase(sLower))
				{
					sRange = sLower + "-" + sUpper;
				}
				else
				{
					sRange = sLower;
				}
				
				tav = new TicketAttributeValue(
						Attributes.ID_SUBSET_RANGES,"Ranges","Ranges",sRange);
				jtkException.setAttribute(Attributes.ID_SUBSET_RANGES, tav);
			}
		}
		catch (Exception ex)
		{
			// On failure the partly built exception is still returned, so the caller always gets a
			// non-null object.
			ex.printStackTrace();
		}
		return jtkException;		
	}
	// ===========================================================================
	public void add (Object exception, boolean ifUpdate, boolean addFromJtApi)
	{
		// Records one object on the page slots. It first derives a range text, then first and
		// second page numbers and last-page flags; it then grows positivePages so the pages named
		// exist, and finally stores the object: an insert on one page, a substitution or subset on
		// every page in [first, second] and, when the range reaches "N", on the last-page slot.
		// Null input returns without setting bUpdate.
		if (exception != null)
		{
			String tmpRanges = null;
			boolean ifLastPage = false;
			boolean ifExceptionRangeToLastPage = false;
			if (exception instanceof Insert)
			{
				// An insert's page -1 becomes the "N" text; any other page becomes its number as
				// text, handled by the single-page branch below.
				tmpRanges = "" + ((Insert)exception).getPage();
				if (tmpRanges.equalsIgnoreCase("-1"))
				{
					tmpRanges = new String(lastPageConvention);
				}
			}
			else if (exception instanceof Substitution)
			{
				// Substitution bounds become text: both -1 gives "N", both set gives
				// "lower-upper", and only the upper at -1 gives "lower-N", for example (3,-1)
				// gives "3-N".
				Integer upper = ((Substitution)exception).getRange().getUpper();
				Integer lower = ((Substitution)exception).getRange().getLower();
				if ((upper.intValue() == -1) && (lower.intValue() == -1))
				{
					tmpRanges = new String(lastPageConvention);
				}
				else if ((upper.intValue() != -1) && (lower.intValue() != -1))
				{
					tmpRanges = lower.intValue() + "-" + upper.intValue();	
				}
				else
				{
					// This branch also runs when only the lower bound is -1.
					tmpRanges = lower.intValue() + "-" + lastPageConvention;
				}
			}
			else if (exception instanceof SubsetFinishing)
			{
				Integer upper = ((SubsetFinishing)exception).getRange().getUpper();
				Integer lower = ((SubsetFinishing)exception).getRange().getLower();
				if ((upper.intValue() == -1) && (lower.intValue() == -1))
				{
					tmpRanges = new String(lastPageConvention);
				}
				else if ((upper.intValue() != -1) && (lower.intValue() != -1))
				{
					tmpRanges = lower.intValue() + "-" + upper.intValue();	
				}
				else
				{
					tmpRanges = lower.intValue() + "-" + lastPageConvention;
				}
			}
			// tmpRanges stays null only for objects that are none of the three classes, and then
			// only bUpdate is set.
			if (tmpRanges != null)
			{
				Integer first = null;
				Integer second = null;
				
				// A pure last-page exception gets -1 for both bounds and is handled by the
				// ifLastPage branch below.
				if (tmpRanges.equalsIgnoreCase(lastPageConvention))
				{
					first = new Integer(-1);
					second = new Integer(-1);
					ifLastPage = true;
				}
				else if (tmpRanges.contains("-"))
				{
					// "lower-upper" text: the lower part must be a number. An upper of "N" is
					// replaced by the current slot count, so with 10 slots "3-N" covers pages 3 to
					// 10, and the range is flagged as running into the last page.
					StringTokenizer token1 = 
		    			new StringTokenizer(tmpRanges, "-");
				    String sLower = null;
				    String sUpper = null;
				    if (token1 != null)
				    {
				    	sLower = token1.nextToken().trim();				    	 
				    }
				    if (token1 != null)
				    {
				    	sUpper = sLower;
				    	if (token1.hasMoreTokens())
				    	{
				    		sUpper = token1.nextToken().trim(); 
				    	}					    	
				    }
				    
				    // The lower part must be a bare number, so the text "-1-N" (produced for a
				    // lower bound of -1) yields first 1, because the tokenizer drops the empty
				    // leading token.
				    first = new Integer(sLower);
					
				    // ifExceptionRangeToLastPage separates "lower-N" ranges from a pure "N"
				    // exception; both set ifLastPage.
				    if (sUpper.equalsIgnoreCase(lastPageConvention))
					{
						ifExceptionRangeToLastPage = true;
						ifLastPage = true;
						second = new Integer(positivePages.size());					
					}
					else
					{
						second = new Integer(sUpper);						
					}					
					
				    // A reversed range such as "7-4" is narrowed to page 7 alone.
				    if (second.intValue() < first.intValue())
				    {
				    	second = first;
				    }
				}
				else
				{
					// A single page number, for example "4", gives first = second = 4.
					int insertPage = new Integer(tmpRanges);
					first = new Integer(insertPage);
					second = new Integer(insertPage);
				}
				// lastPageExceptions is the highest numbered slot and lastExceptions is the
				// last-page slot; which of the two already hold something decides how slots are
				// added below.
				PageExceptions lastPageExceptions = 
					positivePages.get(positivePages.size()-1);
				PageExceptions lastExceptions = 
					negativePages.get(negativePages.size()-1);
				// Each path through the following branches grows positivePages until the pages
				// named exist; they differ in how many slots are added and in whether the new
				// slots inherit a substitution or subset from the last-page slot.
				if (ifLastPage)
				{
					if (!ifExceptionRangeToLastPage)
					{ 
						// Highest page occupied and last-page slot empty: the count is raised by
						// one and one empty slot appended, so the occupied slot is no longer the
						// final positive slot.
						if (ifExceptionExist (lastPageExceptions) &&
								!ifExceptionExist (lastExceptions))
					   	{
							// A new page is added to positivePages
					   		incrementNumberOfPositivePages(1);
					   		// The loop appends empty slots until the list size reaches the new
					   		// count.
					   		PageExceptions tmpPageInserts = null;
					   		for (int j = positivePages.size(); 
					   			j < getNumberOfPositivePages(); j++)
					   		{
					   			tmpPageInserts = new PageExceptions();
					   			positivePages.add(tmpPageInserts);
					   		}
					   						   		
					   	}
					   	else if (ifExceptionExist (lastPageExceptions) && ifExceptionExist (lastExceptions))
					   	{
					   			   
					    	// Test for substitution and set the new substitution on last page.
					    	if (lastPageExceptions.getSubstitution() != null && lastExceptions.getSubstitution() != null &&
					    			lastPageExceptions.getSubstitution().equals(lastExceptions.getSubstitution()))					    		
					    	{
					    		// When the highest page and the last-page slot share one
					    		// substitution and a different substitution now targets "N", the
					    		// highest page loses the old one, so getExceptions no longer
					    		// merges it into a run that ends on the last page.
					    		if (exception instanceof Substitution)
						    	{
						    		Substitution newSubstitution = (Substitution) exception;
						    		if (!lastPageExceptions.getSubstitution().equals(newSubstitution))
						    		{
						    			lastPageExceptions.setSubstitution(null);
						    			lastPageExceptions.setSubstitutionID(null);
						    		}
						    	}
					    		// An insert whose getPosition() is true also clears that shared
					    		// substitution from the highest page.
					    		if (exception instanceof Insert)
						    	{
					    			if (((Insert)exception).getPosition())
					    			{
					    				lastPageExceptions.setSubstitution(null);
						    			lastPageExceptions.setSubstitutionID(null);
					    			}
						    	}
					    	}
					    	// Test for subset finishing on last page.
					    	if (lastPageExceptions.getSubsetFinishing() != null && lastExceptions.getSubsetFinishing() != null &&
					    			lastPageExceptions.getSubsetFinishing().equals(lastExceptions.getSubsetFinishing()))					    		
					    	{
					    		// Same rule for subsets: a different subset aimed at "N" clears a
					    		// subset shared by the highest page and the last-page slot.
					    		if (exception instanceof SubsetFinishing)
						    	{
					    			SubsetFinishing newSubset = (SubsetFinishing) exception;
						    		if (!lastPageExceptions.getSubsetFinishing().equals(newSubset))
						    		{
						    			lastPageExceptions.setSubsetFinishing(null);
						    			lastPageExceptions.setSubsetFinishingID(null);
						    		}
						    	}
					    	}
					    	    					    	
				    	}
				   	}
					else
					{
						// A "lower-N" range that starts beyond the existing slots raises the count
						// to lower + 1, and fillPageExceptions appends the missing slots. With 10
						// slots and "12-N", slots for pages 11 to 13 are added and second becomes
						// 13.
						if (positivePages.size() <= first.intValue())
						{
							setNumberOfPositivePages(first.intValue()+1);
				    		if (ifLastPage)
				    		{
				    			second = 
				    				getNumberOfPositivePages(); 
				    		}					    		
				    		// The new slots inherit the last-page slot's substitution or subset
				    		// only when the highest page already carries the same one, so a run
				    		// that reached the last page continues over the added pages.
				    		boolean ifAddSubstitution = false;
				    		boolean ifAddSubset = false;
				    		// Complete the last pages with the exceptions form the last exceptions list now
					    	// Test for substitution 
					    	if (lastPageExceptions.getSubstitution() != null && lastExceptions.getSubstitution() != null &&
					    			lastPageExceptions.getSubstitution().equals(lastExceptions.getSubstitution()))					    		
					    	{
					    		ifAddSubstitution = true;
					    	}
					    	// Test for subset finishing
					    	if (lastPageExceptions.getSubsetFinishing() != null && lastExceptions.getSubsetFinishing() != null &&
					    			lastPageExceptions.getSubsetFinishing().equals(lastExceptions.getSubsetFinishing()))					    		
					    	{
					    		ifAddSubset = true;
					    	}				    	
					    	fillPageExceptions(positivePages.size(), getNumberOfPositivePages(), lastExceptions, ifAddSubstitution, ifAddSubset);
						}
						// When the highest page is empty and the last-page slot has inserts before
						// its page, the range end drops by one page for inserts and substitutions;
						// subsets keep their end.
						if (!ifExceptionExist (lastPageExceptions) && ifExceptionExist (lastExceptions))
					   	{
							if (lastExceptions.getInsertsBefore() != null && lastExceptions.getInsertsBefore().size() != 0)
								if (!(exception instanceof SubsetFinishing))
									second = second - 1; 
						}						
					}
				}
				else if (ifExceptionExist (lastPageExceptions) &&
						!ifExceptionExist (lastExceptions))
				{
					// Highest page occupied and last-page slot empty: the slots are grown to
					// exactly second, so "4-12" with 10 slots appends pages 11 and 12.
					if (positivePages.size() < second.intValue())
					{
						setNumberOfPositivePages(second);
						PageExceptions tmpPageInserts = null;
				   		for (int j = positivePages.size(); 
				   			j < getNumberOfPositivePages(); j++)
				   		{
				   			tmpPageInserts = new PageExceptions();
				   			positivePages.add(tmpPageInserts);
				   		}
					}
				}
				else if (!ifExceptionExist (lastPageExceptions) &&
						ifExceptionExist (lastExceptions))
				{
					// Highest page empty and last-page slot occupied: the slots are grown to
					// second + 1, one more than the range needs, all of them empty.
					if (positivePages.size() <= second.intValue())
					{
						setNumberOfPositivePages(second.intValue()+1);
						if (ifLastPage)
		    			{
		    				second = getNumberOfPositivePages();
		    			}	
						PageExceptions tmpPageInserts = null;
				   		for (int j = positivePages.size(); 
				   			j < getNumberOfPositivePages(); j++)
				   		{
				   			tmpPageInserts = new PageExceptions();
				   			positivePages.add(tmpPageInserts);
				   		}
					}
				}
				else if (ifExceptionExist (lastPageExceptions) &&
						ifExceptionExist (lastExceptions))
				{
					// Both occupied: the slots are grown to second + 1, and the new slots copy the
					// last-page slot's substitution or subset when the highest page shares it.
					if (positivePages.size() <= second.intValue())
					{
						setNumberOfPositivePages(second.intValue()+1);
						if (ifLastPage)
		    			{
		    				second = 
		    					getNumberOfPositivePages();
		    			}	
						// The inheritance flags are computed the same way as in the "lower-N" case
						// above.
						boolean ifAddSubstitution = false;
			    		boolean ifAddSubset = false;
			    		// Complete the last pages with the exceptions form the last exceptions list now
				    	// Test for substitution 
				    	if (lastPageExceptions.getSubstitution() != null && lastExceptions.getSubstitution() != null &&
				    			lastPageExceptions.getSubstitution().equals(lastExceptions.getSubstitution()))					    		
				    	{
				    		ifAddSubstitution = true;
				    	}
				    	// Test for subset finishing
				    	if (lastPageExceptions.getSubsetFinishing() != null && lastExceptions.getSubsetFinishing() != null &&
				    			lastPageExceptions.getSubsetFinishing().equals(lastExceptions.getSubsetFinishing()))					    		
				    	{
				    		ifAddSubset = true;
				    	}				    	
				    	fillPageExceptions(positivePages.size(), getNumberOfPositivePages(), lastExceptions, ifAddSubstitution, ifAddSubset);
					}
				}
				else
				{					
					// Both empty: the slots are grown to exactly second, as in the first case.
					if (positivePages.size() < second.intValue())
					{
						setNumberOfPositivePages(second);
						PageExceptions tmpPageInserts = null;
				   		for (int j = positivePages.size(); 
				   			j < getNumberOfPositivePages(); j++)
				   		{
				   			tmpPageInserts = new PageExceptions();
				   			positivePages.add(tmpPageInserts);
				   		}
					}
				}
				
				// Only inserts and substitutions set a media here; subsets have none, so the usage
				// count below is not touched for them.
				Media crtMedia = null;
				if (exception instanceof Insert)
				{
					crtMedia = ((Insert)exception).getMedia();
									
					log.debug("loadInserts: exception = " + exception);
					
					PageExceptions pageExceptions = null;
					// Insert page -1 goes to the last-page slot and page p to slot p-1, so an
					// insert page must be -1 or between 1 and the slot count.
					if (first.intValue() == -1)
					{
						pageExceptions =
							negativePages.get(negativePages.size() - 1);
					}
					else
					{
						pageExceptions =
							positivePages.get(first.intValue() - 1);
					}
					// Inserts coming from the JT API are appended at the end of the page's list;
					// all others go through addInsertAtPos. Both are PageExceptions methods.
					if (!addFromJtApi)
						pageExceptions.addInsertAtPos((Insert) exception);
					else
						pageExceptions.addInsertAtEnd((Insert) exception);
				} 
				
				if (exception instanceof Substitution)
				{
					
					// A substitution is stored by reference on every slot it covers, so later
					// edits to it show on all those pages.
					crtMedia = ((Substitution)exception).getMedia();													
					PageExceptions pageExceptions = null;
					// On update, or when the ID was preserved by add(JtkException), the ID is
					// written on the start slot, so getExceptions finds it there when it closes
					// this run. A start of 0 writes nothing.
					if (ifUpdate || 
							isIDPreserved(((Substitution) exception).getId()))
					{
						// Restore the substition ID to the start page
						if (first.intValue() >= 1)
						{
							positivePages.get(first.intValue()-1).
							setSubstitutionID(new String(((Substitution) exception).getId()));
						}
						if (first.intValue() == -1)
						{
							negativePages.get(negativePages.size()-1).
							setSubstitutionID(new String(((Substitution) exception).getId()));
						}
					}
					// The loop covers first to second. For "N", first and second are -1, so it
					// runs once and only the last-page slot is set; for "3-N" with 10 slots it
					// sets pages 3 to 10 and, on its first pass, the last-page slot too.
					for (int ii = first; ii <= second.intValue(); ii++)
					{
						if (ifLastPage)
						{
							// For a pure "N" substitution only, a different substitution on the
							// slot at index count-1 is cleared, so the highest page does not keep
							// an unrelated run that would merge into the last page.
							if (!ifExceptionRangeToLastPage)
							{
								// Remove the previous substitution from the last page. 
								pageExceptions = 
					    			positivePages.get(getNumberOfPositivePages() - 1);
					    		if (pageExceptions.getSubstitution() != null && 
					    				!pageExceptions.getSubstitution().equals(exception))
							    {
							    	pageExceptions.setSubstitution(null);
							    	pageExceptions.setSubstitutionID(null);
							    }
							}
				    		
						    // ifLastPage is cleared after the first pass, so the last-page slot is
						    // assigned once however long the range is.
						    pageExceptions = negativePages.get(negativePages.size() - 1);
						    pageExceptions.setSubstitution((Substitution)exception);
							ifLastPage = false;
						}
						
						// Page numbers 0 and -1 have no positive slot; slot ii-1 holds page ii.
						if (ii > 0)
						{
							pageExceptions = positivePages.get(ii-1);
							pageExceptions.
								setSubstitution((Substitution)exception);								
						}
					} 
				}
				// The new subset's options are copied into the shared options object, and the
				// subset is then pointed at it; every subset in the list therefore reports the
				// options of the one added last.
				if (exception instanceof SubsetFinishing)
				{
					// Copy the options into the shared subset finishing options
					subsetFinishingOptions.
						setEdge(((SubsetFinishing)exception).getOptions().getEdge());
					subsetFinishingOptions.
						setPunch(((SubsetFinishing)exception).getOptions().getPunch());
					subsetFinishingOptions.
						setStaple(((SubsetFinishing)exception).getOptions().getStaple());
					
					((SubsetFinishing)exception).setOptions(subsetFinishingOptions);
					
					PageExceptions pageExceptions = null;
					// The ID restore for subsets mirrors the substitution case: the start slot
					// keeps the ID so the merged range can reuse it.
					if (ifUpdate || 
							isIDPreserved(((SubsetFinishing) exception).getId()))
					{
						// Restore the subset ID to the start page
						if (first.intValue() >= 1)
						{
							positivePages.get(first.intValue()-1).
							setSubsetFinishingID(
									new String(((SubsetFinishing) exception).getId()));
						}
						if (first.intValue() == -1)
						{
							negativePages.get(negativePages.size()-1).
							setSubsetFinishingID(new String(((SubsetFinishing) exception).getId()));
						}
					}
					// Same page walk as for substitutions: "N" sets only the last-page slot, while
					// "2-N" sets pages 2 to the slot count and the last-page slot.
					for (int ii = first; ii <= second.intValue(); ii++)
					{
						if (ifLastPage)
						{
							// Only a pure "N" subset clears a different subset from the highest
							// page.
							if (!ifExceptionRangeToLastPage)
							{
								// Remove the previous subset finishing from the last page. 
								pageExceptions = 
					    			positivePages.get(getNumberOfPositivePages() - 1);
					    		if (pageExceptions.getSubsetFinishing() != null && 
					    				!pageExceptions.getSubsetFinishing().equals(exception))
							    {
					    			pageExceptions.setSubsetFinishing(null);
					    			pageExceptions.setSubsetFinishingID(null);	
							    }
							}
				    		
				    		// The last-page slot is assigned on the first pass only.
				    		pageExceptions = negativePages.get(negativePages.size() - 1);
						    pageExceptions.setSubsetFinishing((SubsetFinishing)exception);
							ifLastPage = false;
						}
						
						if (ii > 0)
						{
							pageExceptions = positivePages.get(ii-1);
							pageExceptions.
								setSubsetFinishing((SubsetFinishing)exception);								
						}
					}
				} 
				// The media's usage list records one more exception use through updateList; the
				// media is the object's own, even when its ID is empty.
				if (crtMedia != null)
				{
					crtMedia.updateList(Attributes.ID_EXCEPTION, true, 1);
				}
				
			}
			// Set for every non-null object, including objects of an unknown class that changed no
			// slot.
			bUpdate = true;
		}
		
	}
	// ===========================================================================
	public void add (JtkException jtException, boolean ifUpdate)
	{
		// Expands one attribute-form exception into domain objects. Its comma-separated range
		// list, for example "1,4-6,N", is split into chunks; each chunk becomes one Insert per
		// page, or one Substitution or SubsetFinishing with a Range, and each is passed to
		// add(Object). Without ifUpdate, only the first object keeps the exception's ID and later
		// ones get "Exception#<millis>_<counter>"; with ifUpdate, all of them keep it.
		String tmpTabText = null;
		StringTokenizer tokenTabText = null;
		// Stays true unless the substitution names non-job media or a layout with a non-empty ID;
		// while it holds, each substitution chunk is cut down to its first page.
		boolean isOnlyChapterStart = true;
		if (jtException != null)
		{
			TicketAttributeValue tmpAttr = null;
			String tmpRanges = null;
			// Any type other than the four handled leaves tmpRanges null, so no objects are added,
			// but bUpdate is still set.
			if (jtException.getType().equalsIgnoreCase("Insert"))
			{
				tmpAttr = jtException.getAttribute(Attributes.ID_INSERTCONTROL);
				if (null != tmpAttr)
				{
					tmpRanges = ((InsertPage)tmpAttr.getValue()).getRange();
				}	
				// On update only the first page of the range is kept.
				// ie.Range "1-3" => "1"
				if (ifUpdate && tmpRanges != null)
				{
					// For example, "2-5,8" on update becomes "2": the first comma chunk, then its
					// part before the dash.
					StringTokenizer token = null;
					token = 
						new StringTokenizer(tmpRanges, ",");
					if (token.hasMoreTokens())
					{
						tmpRanges = token.nextToken();
						if (tmpRanges != null)
						{
							StringTokenizer token1 = 
				    			new StringTokenizer(tmpRanges, "-");
							
							if (token1.hasMoreTokens())
						    {
						    	tmpRanges = token1.nextToken();				    	 
						    }
						}
					}
				}
			}
			else if (jtException.getType().equalsIgnoreCase("InsertTab"))
			{
				// Tab inserts keep their whole range list, even on update.
				tmpAttr = jtException.getAttribute(Attributes.ID_TABINSERTCONTROL);
				if (null != tmpAttr)
				{
					tmpRanges = ((InsertPage)tmpAttr.getValue()).getRange();
				}
				
				// Before expansion, every tab already in the last built list is moved to this
				// media and its indent rescaled, through resetMediaTab.
				TicketAttributeValue attrTabMedia = jtException.getAttribute(Attributes.ID_TABMEDIA);
				if (attrTabMedia != null)
				{
					Media crtMedia = (Media)attrTabMedia.getValue();
					resetMediaTab(jtException.getId(), crtMedia);
				}				
				
				if (jtException.getType().equalsIgnoreCase("InsertTab"))
				{
					// The tab text is split into labels, one for each generated tab in page order;
					// tabs beyond the last label get an empty text.
					TicketAttributeValue attrTabText = jtException.getAttribute(Attributes.ID_TABTEXT);
					if (attrTabText != null)
						tmpTabText = (String)attrTabText.getValue();
					if (tmpTabText != null)
						tokenTabText = new StringTokenizer(tmpTabText,tabTextSeparatorConvention);
				}
			}
			else if (jtException.getType().equalsIgnoreCase("Substitution"))
			{
				// Load the substitution								 												
				tmpAttr = jtException.getAttribute(
						Attributes.ID_SUBSTITUTION_MEDIA);
		    	// An empty media ID marks the job media, which does not count as a real
		    	// substitution.
		    	if (tmpAttr != null)
		    	{
		    		Media substMedia = (Media)tmpAttr.getValue();
		    		if (substMedia != null)
		    		{
		    			if (!substMedia.getId().equalsIgnoreCase(""))
		    			{
		    				// At least the substitutin media is not the job Media.
		    				isOnlyChapterStart = false;
		    			}
		    		}
		    	}
		    	tmpAttr = jtException.getAttribute(
						Attributes.ID_SUBSTITUTION_LAYOUT);
		    	if (tmpAttr != null)
		    	{
		    		Layout substLayout = (Layout)tmpAttr.getValue();
		    		if (substLayout != null)
		    		{
		    			if (!substLayout.getId().equalsIgnoreCase(""))
		    			{
		    				// A substitution layout is set.
		    				isOnlyChapterStart = false;
		    			}	    			
		    		}
		    	}		    		
		    	// Without a ranges attribute the error is logged and "0" is used; add(Object) then
		    	// turns it into pages 0 to 0, so the substitution lands on no page slot.
		    	tmpAttr = jtException.getAttribute(Attributes.ID_SUBSTITUTION_RANGES);
				if (tmpAttr != null)
				{
					tmpRanges = (String)tmpAttr.getValue();										
				}
				else
				{
					log.error("addJtkException: unknown range");
					tmpRanges = "0";
				}
			}	
			else if (jtException.getType().equalsIgnoreCase("SubsetFinishing"))
			{
				// A subset must carry its ranges attribute; getValue is called on the result
				// without a null check.
				tmpAttr = jtException.getAttribute(Attributes.ID_SUBSET_RANGES);
				tmpRanges = (String)tmpAttr.getValue();
			}
			// Chunks are split on commas only and are not trimmed, so each one must be "N", a bare
			// number or "lower-upper"; " 5" makes new Integer throw out of this method.
			StringTokenizer token = null;
			String value = null;
			boolean firstInsert = true;
			boolean ifLastPage = false;
			if (tmpRanges != null)
			{
				token = 
					new StringTokenizer(tmpRanges, ",");
				value = "";
			}
			
			// One counter for all chunks keeps the generated IDs distinct within a call even when
			// the clock value repeats.
			int i = 1;
			
			// An insert without its control attribute has no range, so nothing is added for it.
			while (token != null && token.hasMoreTokens())
			{
				// ifLastPage is reset for every chunk, so only a chunk that names "N" triggers the
				// last-page handling.
				value = token.nextToken();
				
				Integer first = null;
				Integer second = null;
				ifLastPage = false;
				
				// An "N" chunk targets only the last-page slot.
				if (value.equalsIgnoreCase(lastPageConvention))
				{
					first = new Integer(-1);
					second = new Integer(-1);
					ifLastPage = true;
				}
				else if (value.contains("-"))
				{
					StringTokenizer token1 = 
		    			new StringTokenizer(value, "-");
				    String sLower = null;
				    String sUpper = null;
				    if (token1 != null)
				    {
				    	sLower = token1.nextToken().trim();					    	
				    }
				    if (token1 != null)
				    {
				    	sUpper = sLower;
				    	if (token1.hasMoreTokens())
				    	{
				    		sUpper = token1.nextToken().trim(); 
				    	}					    	
				    }
				    				    
					// The lower part must be numeric; "N-5" throws NumberFormatException.
					first = new Integer(sLower);
				    
					// An upper "N" becomes slot count - 1 here, one less than add(Object) uses.
					// With 10 slots, "8-N" gives pages 8 and 9, and the last-page copy below
					// covers the rest.
					if (sUpper.equalsIgnoreCase(lastPageConvention))
					{					
						second = new Integer(positivePages.size()-1);
						ifLastPage = true;
					}
					else
					{	
						second = new Integer(sUpper);					
					}					
					
				    // A reversed chunk such as "6-2" covers page 6 only.
				    if (second.intValue() < first.intValue())
				    {
				    	second = first;
				    }
					// This means that the exceptions applies to all pages between. 
					
				}
				else
				{
					// A bare page number covers one page.
					int insertPage = new Integer(value);
					first = new Integer(insertPage);
					second = new Integer(insertPage);
				}
				
				// Inserts are cloned from one template per page through the Insert copy
				// constructor, so every page gets its own object.
				if (jtException.getType().equalsIgnoreCase("Insert") ||
						jtException.getType().equalsIgnoreCase("InsertTab"))
				{
					// ifAdd true keeps convertFrom from parsing ranges; a template that fails to
					// convert is null, and the copy constructor then receives null.
					Insert insProp = (Insert)convertFrom(jtException, true);					
					
					for (int ii = first; ii <= second.intValue(); ii++)
					{
						// Each copy gets its own ID and page below; everything else comes from the
						// template.
						Insert ins = new Insert(insProp);
						if (jtException.getType().equalsIgnoreCase("InsertTab"))
						{
							if (tokenTabText != null && tokenTabText.hasMoreElements())
							{
								ins.setText(tokenTabText.nextToken());
							}
							else
							{
								ins.setText("");
							}
						}
						// Without update, the first copy keeps the caller's ID and later copies
						// get time-based IDs numbered by i.
						if (!ifUpdate)
						{
							if (firstInsert)
							{
								ins.setId(jtException.getId());
								firstInsert = false;
							}
							else
							{
								// The millisecond clock plus the running counter, for example
								// "Exception#<millis>_3" for the third object.
								long time = new Date().getTime();
								ins.setId("Exception#" + time + "_" + i);
							}
						}
						else
						{
							ins.setId(jtException.getId());
						}
						// For an "N" chunk first is -1, so the loop runs once and the copy gets
						// page -1; positive chunks give page ii.
						if (first.intValue() <= 0)
						{
							ins.setPage(first);
						}
						else
						{
							ins.setPage(new Integer(ii));
						}
						// addFromJtApi is false here, so the copy is placed through
						// addInsertAtPos.
						this.add(ins, ifUpdate, false);
						i++;
					}
					
					// A chunk such as "8-N" with a positive start also places one copy on the last
					// page after pages 8 to 9, so the insert reaches the job's end.
					if (ifLastPage && first.intValue() > 0)
					{
						Insert ins = new Insert(insProp);
						if (!ifUpdate)
						{
							if (firstInsert)
							{
								ins.setId(jtException.getId());
								firstInsert = false;
							}
							else
							{
								long time = new Date().getTime();
								ins.setId("Exception#" + time + "_" + i);
							}
						}
						else
						{
							ins.setId(jtException.getId());
						}
						// Page -1 sends this copy to the last-page slot.
						ins.setPage(-1);
						this.add(ins, ifUpdate, false);
						i++;
					}
				}
				// One substitution object is created per chunk, not per page.
				if (jtException.getType().equalsIgnoreCase("Substitution"))
				{
					// With only chapter start set, "3-7" is narrowed to page 3.
					if (isOnlyChapterStart)
					{
						// Only the chapter start is set, so the substitution
						// covers a single page.
						second = first;	
					}
					
					// The range is set here from the chunk, so the template is converted with
					// ifAdd true.
					Substitution subProp = (Substitution)convertFrom(jtException, true);
					// Only the first substitution keeps the caller's ID and is preserved; later
					// chunks get generated IDs that are not preserved.
					if (!ifUpdate)
					{						
						if (firstInsert)
						{
							subProp.setId(jtException.getId());
							firstInsert = false;
							this.addToPreservedExceptionsIDs(subProp.getId());
						}
						else
						{
							long time = new Date().getTime();
							subProp.setId("Exception#" + time + "_" + i);
						}
						
					}
					else
					{
						subProp.setId(jtException.getId());
						this.addToPreservedExceptionsIDs(subProp.getId());
					}
					// A chunk ending at "N" gets upper -1, which add(Object) turns back into
					// "lower-N"; a chapter-start-only chunk keeps its single page.
					if (ifLastPage && !isOnlyChapterStart)
					{
						// Set the last substitution to N; a chapter start alone keeps its one page.
						second = new Integer(-1);					
					}						
					// For the chunk "N" this gives Range(-1,-1), which targets only the last-page
					// slot.
					subProp.setRange(new Range(first, second));
					this.add(subProp, ifUpdate, false);
					i++;										
				}	
				// Subset chunks follow the substitution rules, except that the chapter-start
				// narrowing does not apply.
				if (jtException.getType().equalsIgnoreCase("SubsetFinishing"))
				{
					SubsetFinishing subsetProp = 
						(SubsetFinishing)convertFrom(jtException, true);
					if (!ifUpdate)
					{							
						if (firstInsert)
						{
							subsetProp.setId(jtException.getId());
							this.addToPreservedExceptionsIDs(subsetProp.getId());
							firstInsert = false;
						}
						else
						{
							long time = new Date().getTime();
							subsetProp.setId("Exception#" + time + "_" + i);
						}						
					}
					else
					{
						subsetProp.setId(jtException.getId());
						this.addToPreservedExceptionsIDs(subsetProp.getId());
					}						
					
					// Any chunk that reaches the last page ends at -1, for example "2-N" gives
					// Range(2,-1).
					if (ifLastPage)
					{
						// Set the last subset finishing to N
						second = new Integer(-1);					
					}						
					// The subset's options are replaced by the shared object inside add(Object).
					subsetProp.setRange(new Range(first, second));
					this.add(subsetProp, ifUpdate,false);
					i++;										
				}
			}
			// Set even when no chunk was found, so the next getExceptions rebuilds.
			bUpdate = true;
		}		
	}
	// ===========================================================================
	public synchronized List<Object> getExceptions()
	{
		// Rebuilds only while bUpdate is set; the flag is left set, so each call rebuilds until
		// getJtkExceptions clears it.
		if (bUpdate)
		{
			// resetCounts clears the open-run state, so a run left open by an earlier pass cannot
			// leak into this one.
			exceptionsList.clear();
			resetCounts();
			Iterator<PageExceptions> pagesList =
				positivePages.iterator();
			PageExceptions lastPage = null;
			// initPages always leaves one last-page slot, and processPageExceptions dereferences
			// lastPage below.
			if (negativePages.size() != 0)
			{
				lastPage = negativePages.get(negativePages.size() - 1);
			}
			// Page numbers passed on match slot index + 1, so ranges built during the walk use
			// real page numbers.
			int crtPage = 1;
			while(pagesList.hasNext())
			{
				processPageExceptions(pagesList.next(), crtPage);
				crtPage++;
			}
			// The last-page slot is processed after every positive page, as page -1; a run open on
			// the highest page either continues into it or is closed with the slot count as its
			// end.
			processPageExceptions(lastPage, -1);
			// A substitution run still open after the walk ends on the last page. Its ID is the
			// start slot's ID, or a generated "Exception#<millis+start>_<start>" that is stored on
			// the start slot; a pending preserved ID overrides both.
			if (tmpSubstitution != null)
			{
				String startPageSubstitutionID = null;
				if (startPage >= 1)
				{
					startPageSubstitutionID = positivePages.get(startPage-1).getSubstitutionID(); 
				}
				PageExceptions lastPageExceptions = 
					positivePages.get(positivePages.size()-1);
				String idSubst = null;
				// Adding startPage to the clock value keeps IDs generated for different start
				// pages in the same millisecond apart.
				if (startPageSubstitutionID == null)
				{
					long time = new Date().getTime();
					time += startPage;
					idSubst = 
						new String("Exception#" + time + "_" + startPage);
					if (startPage >= 1)
					{
						positivePages.get(startPage-1).setSubstitutionID(idSubst);
					}
				}
				else
				{
					idSubst = new String(startPageSubstitutionID);
				}
				if (idTmpSubst != null)
				{
					idSubst = new String(idTmpSubst);
				}
				
				
				// If the highest page carries the same substitution, the run spans from its start
				// to the end: pages 9, 10 and the last-page slot out of ten give Range(9,-1).
				// Otherwise the run is the last-page slot alone, giving Range(-1,-1).
				if ((lastPageExceptions.getSubstitution() != null) && 
						(lastPageExceptions.getSubstitution().equals(tmpSubstitution)))
				{
					exceptionsList.add
					(createSubstitution(tmpSubstitution, idSubst, startPage, -1));
					idTmpSubst = null;
				}
				else
				{
					// A last-page-only run takes its ID from the last-page slot, generating and
					// storing one there if it has none.
					String endPageSubstitutionID = null;
					endPageSubstitutionID = 
						negativePages.get(negativePages.size()-1).getSubstitutionID();
					if (endPageSubstitutionID == null)
					{
						long time = new Date().getTime();
						idSubst = 
							new String("Exception#" + time + "_" + "-1");
						negativePages.get(negativePages.size()-1).
							setSubstitutionID(idSubst);
					}
					else
					{
						idSubst = new String(endPageSubstitutionID);
					}
					if (idTmpSubst != null)
					{
						idSubst = new String(idTmpSubst);
					}
					exceptionsList.add
					(createSubstitution(tmpSubstitution, idSubst, -1, -1));
					idTmpSubst = null;
				}
				// The open run is closed, so the next pass starts clean even without resetCounts.
				tmpSubstitution = null;
								
			}
			// The open subset run is closed the same way, by comparing with the highest page's
			// subset through equals.
			if (tmpSubset != null)
			{
				String startPageSubsetID = null;
				if (startSubsetPage >= 1)
				{
					startPageSubsetID = positivePages.get(startSubsetPage-1).getSubsetFinishingID(); 
				}
				PageExceptions lastPageExceptions = 
					positivePages.get(positivePages.size()-1);
				String idSubset  = null;
				if (startPageSubsetID == null)
				{
					long time = new Date().getTime();
					time += startSubsetPage;
					idSubset = 
						new String("Exception#" + time + "_" + startSubsetPage);
					if (startSubsetPage >= 1)
					{
						positivePages.get(startSubsetPage-1).setSubsetFinishingID(idSubset);
					}
				}
				else
				{
					idSubset = new String(startPageSubsetID);
				}
				if (idTmpSubset != null)
				{
					idSubset = new String(idTmpSubset);
				}
				
				// A subset on pages 4 to 10 of ten and on the last-page slot becomes Range(4,-1);
				// one on the last-page slot only becomes Range(-1,-1).
				if ((lastPageExceptions.getSubsetFinishing() != null) &&
						(lastPageExceptions.getSubsetFinishing().equals(tmpSubset)))
				{
					exceptionsList.add
					(createSubsetFinishing(tmpSubset, idSubset, startSubsetPage, -1));
					idTmpSubset = null;
				}
				else
				{
					String endPageSubsetID = null;
					endPageSubsetID = 
						negativePages.get(negativePages.size()-1).getSubsetFinishingID();
					if (endPageSubsetID == null)
					{
						long time = new Date().getTime();
						idSubset = 
							new String("Exception#" + time + "_" + "-1");
						negativePages.get(negativePages.size()-1).
							setSubsetFinishingID(idSubset);
					}
					else
					{
						idSubset = new String(endPageSubsetID);						
					}
					if (idTmpSubset != null)
					{
						idSubset = new String(idTmpSubset);
					}
					exceptionsList.add
					(createSubsetFinishing(tmpSubset, idSubset, -1, -1));
					idTmpSubset = null;
				}
				tmpSubset = null;								
			}
		}
		// Runs on every call while the flag is set, even without a rebuild, so tab X/Y follow the
		// current indents.
		if (bUpdateProperties)
		{
			setTabProperties();
		}
		return exceptionsList;
	}
	// ===========================================================================
	public List<JtkException> getJtkExceptions()
	{
		// Converts the merged list into attribute form; the order of the steps below matters.
		log.trace("Enter getJtkExceptions!");
		if (bUpdate)
		{
			// The cache is replaced only while bUpdate is set; otherwise the previous conversion
			// is returned unchanged.
			jtkExceptionsList.clear();
			Object tmpEx = null;
			Iterator<Object> it = getExceptions().iterator(); 
			while (it.hasNext()) 
			{
				tmpEx = it.next();
				jtkExceptionsList.add(this.convertTo(tmpEx));
			}		
			// The ratio is reset only after convertTo has applied it to every job-media tab, so
			// each unit change scales the indents once.
			dInsertTabIndentRatio = 1.0;
			// The preserved IDs have been consumed by the getExceptions pass above; clearing them
			// keeps stale IDs away from the next rebuild.
			this.clearPreservedExceptionsIDs();
			// Refresh the media usage for the current exceptions
			refreshMedia(exceptionsList);
			// Lowered last, so a failure earlier in the method leaves the list marked for rebuild.
			bUpdate = false;
		}
		// toString walks the cached list, so this debug text is built on every call, whether or
		// not a rebuild happened.
		log.debug("getJtkExceptions returns:" + toString());
		log.trace("Exit getJtkExceptions!");
		return jtkExceptionsList;
	}
	// ===========================================================================
	public List<JtkException> getCurrentJtkExceptionsList()
	{
		// Returns the cache from the last getJtkExceptions without checking bUpdate, so it may lag
		// behind recent changes.
		return jtkExceptionsList;
	}
	// ===========================================================================
	private void processPageExceptions(PageExceptions pageExceptions, int page)
	{
		// Handles one slot during a getExceptions walk, in this order: inserts before the page
		// close any open substitution run and are appended; the page's substitution continues,
		// starts or replaces the open run; its subset does the same; inserts after the page close
		// the substitution run at this page and are appended; finally, preserved IDs on the slot
		// are picked up for the next range.
		Substitution pageSubst = pageExceptions.getSubstitution();
		SubsetFinishing pageSubset = pageExceptions.getSubsetFinishing();
		String startPageSubstitutionID = null;
		String startPageSubsetID = null;
		// Inserts before a page break the substitution run, so, for example, S on pages 1 to 3
		// with an insert before page 2 is emitted as S(1,1), the insert, then S(2,3).
		if (pageExceptions.getInsertsBefore() != null 
				&& pageExceptions.getInsertsBefore().size() > 0)
		{
			if (tmpSubstitution != null)
			{
				String idSubst = null;
				if (startPage >= 1)
				{
					startPageSubstitutionID = 
						positivePages.get(startPage-1).getSubstitutionID(); 
				}
				if (startPage == -1)
				{
					startPageSubstitutionID = 
						negativePages.get(negativePages.size()-1).getSubstitutionID();
				}
				// The start slot's stored ID wins; without one, an ID is generated and written
				// back on the start slot, so later passes reuse it.
				if (startPageSubstitutionID == null)
				{
					long time = new Date().getTime();
					time += startPage;
					idSubst = 
						new String("Exception#" + time + "_" + startPage);
					if (startPage >= 1)
					{
						positivePages.get(startPage-1).setSubstitutionID(idSubst);
					}
					if (startPage == -1)
					{
						negativePages.get(negativePages.size()-1).setSubstitutionID(idSubst);
					}
				}
				else
				{
					idSubst = new String(startPageSubstitutionID);
				}
				// A preserved ID is removed when used, so it names one range only; otherwise a
				// pending ID captured from an earlier slot replaces it.
				if (isIDPreserved(idSubst))
				{
					removeFromPreservedExceptionsIDs(idSubst);
				}
				else
				{
					if (idTmpSubst != null)
					{
						idSubst = new String(idTmpSubst);
					}	
				}
				// A break before a numbered page ends the run on the previous page; a break at the
				// last-page slot ends it at the slot count.
				if (page != -1)
				{
					exceptionsList.add
					(createSubstitution(tmpSubstitution, idSubst, startPage, page-1));
				}
				else
				{
					exceptionsList.add
					(createSubstitution(tmpSubstitution, idSubst, startPage, getNumberOfPositivePages()));
				}
				// The pending preserved ID applies to one range only and is cleared once used.
				idTmpSubst = null;
				tmpSubstitution = null;
				startPage = 0;
							
			}
			// Inserts before the page are appended in the slot's own order.
			Iterator<Insert> before = pageExceptions.getInsertsBefore().iterator();
			while (before.hasNext())
			{
				Insert insBefore = before.next();
				exceptionsList.add(insBefore);				
			}			
		}		
		// Subset runs are not broken by inserts; only the substitution run is.
		if (pageSubst != null)
		{
			// No open run: this page starts one.
			if (tmpSubstitution == null) 
			{
				tmpSubstitution = pageSubst;
				startPage = page;
			}
			else if (!tmpSubstitution.equals(pageSubst) ||
					(tmpSubstitution.getId() != pageSubst.getId() && 
					pageSubst.getChapterStart() == true))
			{							
				// The run breaks when the substitutions are not equal, or when they are equal but
				// their IDs are not the same String object and the new page marks a chapter start;
				// the closed range ends on the previous page and a new run starts here.
				String idSubst = null;
				if (startPage >= 1)
				{
					startPageSubstitutionID = 
						positivePages.get(startPage-1).getSubstitutionID(); 
				}
				if (startPage == -1)
				{
					startPageSubstitutionID = 
						negativePages.get(negativePages.size()-1).getSubstitutionID();
				}
				if (startPageSubstitutionID == null)
				{
					long time = new Date().getTime();
					time += startPage;
					idSubst = 
						new String("Exception#" + time + "_" + startPage);
					if (startPage >= 1)
					{
						positivePages.get(startPage-1).setSubstitutionID(idSubst);
					}
					if (startPage == -1)
					{
						negativePages.get(negativePages.size()-1).setSubstitutionID(idSubst);
					}					
				}
				else
				{
					idSubst = new String(startPageSubstitutionID);
				}
				if (isIDPreserved(idSubst))
				{
					removeFromPreservedExceptionsIDs(idSubst);
				}
				else
				{
					if (idTmpSubst != null)
					{
						idSubst = new String(idTmpSubst);
					}	
				}
				
				if (page != -1)
				{
					exceptionsList.add
					(createSubstitution(tmpSubstitution, idSubst, startPage, page-1));
				}
				else
				{
					exceptionsList.add
					(createSubstitution(tmpSubstitution, idSubst, startPage, getNumberOfPositivePages()));
				}						
				idTmpSubst = null;
				// The page's substitution becomes the open run, starting on this page.
				tmpSubstitution = pageSubst;
				startPage = page;
			}
		}
		else
		{
			// A page without a substitution closes an open run on the previous page, for example S
			// on pages 2 to 4 then nothing on page 5 gives S(2,4).
			if (tmpSubstitution != null)
			{
				String idSubst = null;
				if (startPage >= 1)
				{
					startPageSubstitutionID = 
						positivePages.get(startPage-1).getSubstitutionID(); 
				}
				if (startPage == -1)
				{
					startPageSubstitutionID = 
						negativePages.get(negativePages.size()-1).getSubstitutionID();
				}
				if (startPageSubstitutionID == null)
				{
					long time = new Date().getTime();
					time += startPage;
					idSubst = 
						new String("Exception#" + time + "_" + startPage);
					if (startPage >= 1)
					{
						positivePages.get(startPage-1).setSubstitutionID(idSubst);
					}
					if (startPage == -1)
					{
						negativePages.get(negativePages.size()-1).setSubstitutionID(idSubst);
					}					
				}
				else
				{
					idSubst = new String(startPageSubstitutionID);
				}
				if (isIDPreserved(idSubst))
				{
					removeFromPreservedExceptionsIDs(idSubst);
				}
				else
				{
					if (idTmpSubst != null)
					{
						idSubst = new String(idTmpSubst);
					}	
				}
				// When the last-page slot has no substitution, a run that reached the highest page
				// ends at the slot count.
				if (page != -1)
				{
					exceptionsList.add
					(createSubstitution(tmpSubstitution, idSubst, startPage, page-1));
				}
				else
				{
					exceptionsList.add
					(createSubstitution(tmpSubstitution, idSubst, startPage, getNumberOfPositivePages()));
				}
				idTmpSubst = null;
				tmpSubstitution = null;
				startPage = 0;
			}
		}
		// Subset runs continue only while the very same object is on each page, which holds
		// because add(Object) puts one object on every page of its range.
		if (pageSubset != null)
		{
			if (tmpSubset == null)
			{
				tmpSubset = pageSubset;
				startSubsetPage = page;
			}
			else
				if (tmpSubset != pageSubset)
				{
					// ID choice and range end follow the substitution rules above.
					String idSubset = null;
					if (startSubsetPage >= 1)
					{
						startPageSubsetID = positivePages.get(startSubsetPage-1).getSubsetFinishingID(); 
					}
					if (startSubsetPage == -1)
					{
						startPageSubsetID = negativePages.get(negativePages.size()-1).getSubsetFinishingID();
					}
					if (startPageSubsetID == null)
					{
						long time = new Date().getTime();
						time += startSubsetPage;
						idSubset = 
							new String("Exception#" + time + "_" + startSubsetPage);
						if (startSubsetPage >= 1)
						{
							positivePages.get(startSubsetPage-1).setSubsetFinishingID(idSubset);
						}
						if (startSubsetPage == -1)
						{
							negativePages.get(negativePages.size()-1).setSubsetFinishingID(idSubset);
						}
					}
					else
					{
						idSubset = new String(startPageSubsetID);
					}
					if (isIDPreserved(idSubset))
					{
						removeFromPreservedExceptionsIDs(idSubset);
					}
					else
					{
						if (idTmpSubset != null)
						{
							idSubset = new String(idTmpSubset);
						}	
					}
					if (page != -1)
					{
						exceptionsList.add
						(createSubsetFinishing(tmpSubset, idSubset, startSubsetPage, page-1));
					}
					else
					{
						exceptionsList.add
						(createSubsetFinishing(tmpSubset, idSubset, startSubsetPage, 
								getNumberOfPositivePages()));
					}						
					idTmpSubset = null;
					tmpSubset = pageSubset;
					startSubsetPage = page;
				}							
		}
		else
		{
			// A page without a subset closes the open subset run on the previous page.
			if (tmpSubset != null)
			{
				String idSubset = null;
				if (startSubsetPage >= 1)
				{
					startPageSubsetID = positivePages.get(startSubsetPage-1).getSubsetFinishingID(); 
				}
				if (startSubsetPage == -1)
				{
					startPageSubsetID = negativePages.get(negativePages.size()-1).getSubsetFinishingID();
				}
				if (startPageSubsetID == null)
				{
					long time = new Date().getTime();
					time += startSubsetPage;
					idSubset = 
						new String("Exception#" + time + "_" + startSubsetPage);
					if (startSubsetPage >= 1)
					{
						positivePages.get(startSubsetPage-1).setSubsetFinishingID(idSubset);
					}
					if (startSubsetPage == -1)
					{
						negativePages.get(negativePages.size()-1).setSubsetFinishingID(idSubset);
					}
				}
				else
				{
					idSubset = new String(startPageSubsetID);
				}
				if (isIDPreserved(idSubset))
				{
					removeFromPreservedExceptionsIDs(idSubset);
				}
				else
				{
					if (idTmpSubset != null)
					{
						idSubset = new String(idTmpSubset);
					}	
				}
				if (page != -1)
				{
					exceptionsList.add
					(createSubsetFinishing(tmpSubset, idSubset, startSubsetPage, page-1));
				}
				else
				{
					exceptionsList.add
					(createSubsetFinishing(tmpSubset, idSubset, startSubsetPage, 
							getNumberOfPositivePages()));
				}
				idTmpSubset = null;
				tmpSubset = null;
				startSubsetPage = 0;
			}
		}
		// Inserts after a page close the substitution run including this page, so S on pages 2 to
		// 5 with an insert after page 3 gives S(2,3), the insert, then S(4,5).
		if (pageExceptions.getInsertsAfter() != null 
				&& pageExceptions.getInsertsAfter().size() > 0)
		{
			if (tmpSubstitution != null)
			{
				String idSubst = null;
				if (startPage >= 1)
				{
					startPageSubstitutionID = 
						positivePages.get(startPage-1).getSubstitutionID(); 
				}
				if (startPage == -1)
				{
					startPageSubstitutionID = 
						negativePages.get(negativePages.size()-1).getSubstitutionID();
				}
				if (startPageSubstitutionID == null)
				{
					long time = new Date().getTime();
					time += startPage;
					idSubst = 
						new String("Exception#" + time + "_" + startPage);
					if (startPage >= 1)
					{
						positivePages.get(startPage-1).setSubstitutionID(idSubst);
					}
					if (startPage == -1)
					{
						negativePages.get(negativePages.size()-1).setSubstitutionID(idSubst);
					}					
				}
				else
				{
					idSubst = new String(startPageSubstitutionID);
				}
				if (isIDPreserved(idSubst))
				{
					removeFromPreservedExceptionsIDs(idSubst);
				}
				else
				{
					if (idTmpSubst != null)
					{
						idSubst = new String(idTmpSubst);
					}
				}
				
				// The end is this page itself, so on the last-page slot it is -1.
				exceptionsList.add
				(createSubstitution(tmpSubstitution, idSubst, startPage, page));
				idTmpSubst = null;
				tmpSubstitution = null;
				startPage = 0;
			}			
			// Inserts after the page are appended in the slot's own order.
			Iterator<Insert> after = pageExceptions.getInsertsAfter().iterator();
			while (after.hasNext())
			{
				Insert insAfter = after.next();
				exceptionsList.add(insAfter);				
			}
		}
		// Set the temporary ID if one exceptionPage contains a preserved 
		// previous ID of a saved exception.								
		if (pageExceptions.getSubstitutionID() != null	&& 
				isIDPreserved(pageExceptions.getSubstitutionID()))
		{			
			// Captured after this page's own ranges are emitted, so the ID goes to the next
			// substitution range closed in the walk.
			idTmpSubst = pageExceptions.getSubstitutionID();
			removeFromPreservedExceptionsIDs(pageExceptions.getSubstitutionID());		
		}
		// Same pick-up for a preserved subset ID, consumed by the next subset range.
		if (pageExceptions.getSubsetFinishingID() != null &&
				isIDPreserved(pageExceptions.getSubsetFinishingID()))
		{
			idTmpSubset = pageExceptions.getSubsetFinishingID();
			removeFromPreservedExceptionsIDs(pageExceptions.getSubsetFinishingID());
		}
	}
	// ===========================================================================
	private void getTabProperties()
	{
		// Numbers the tabs in list order and derives each indent from its X position. The first
		// tab's media, or the job media when its ID is empty, supplies the page width and height
		// in points, the unit symbol and the number of tabs per set, and those values are used for
		// every tab.
		Object tmpEx = null;
		synchronized (exceptionsList)
		{
			Iterator<Object> it = exceptionsList.iterator(); 
			boolean mediaFound = false;
			Media media = null;
			// With a set count of 5, tabs 1 to 5 get set 1 and positions 1 to 5, and tab 6 starts
			// set 2 at position 1.
			int setCount = 1;
			int tmpSetCount = 1;
			int tmpSetNumber = 1;
			Insert ins = null;
			Double xMedia = null;  
			Double yMedia = null; 
			String units = null;
			// The orientation decides which indent formula calculateIndent uses.
			String orientation = getJobOrientation(); 
			while (it.hasNext()) 
			{
				tmpEx = it.next();
				if (tmpEx instanceof Insert)
				{
					ins = (Insert)tmpEx;
					if (ins.getType().equalsIgnoreCase(Attributes.ID_INSERTTAB))
					{
						if (!mediaFound)
						{
							// The first tab's media is the only one examined; later tabs on other
							// media still use its size.
							media = ins.getMedia();
							if (null != media)
							{
								if (media.getId().equals(""))
								{
									media = this.getJobMedia();
								}
								units = media.getMediaSize().getUnit().getSymbol();
								xMedia = MeasurementUnits.convertToPoints(media.getMediaSize().getWidth(),units);
								yMedia = MeasurementUnits.convertToPoints(media.getMediaSize().getHeight(),units);
								setCount = media.getMediaSetCount();
							}
							// Set even when the first tab has no media, so later tabs do not
							// retry.
							mediaFound = true;
						}
						
						// The tab keeps the values current before the counters advance, so the
						// first tab gets set 1, position 1.
						ins.setTabPosition(new Integer(tmpSetCount));
						ins.setTabSet(new Integer(tmpSetNumber));
						// Increment the values before the calculate because the firs Tab has set and 
						// position 1.	
						tmpSetCount++;
						// The counter wraps after setCount tabs, and the set number advances.
						if (tmpSetCount > setCount)
						{
							tmpSetCount = 1;
							tmpSetNumber++;
						}						
						
						// The set count is passed on, but calculateIndent uses only width, units
						// and orientation.
						calculateIndent(ins, setCount, xMedia, yMedia, units, orientation);
					}
				}
			}
		}
	}
	// ===========================================================================
	public void calculateTabsPosition()
	{
		// Forces a rebuild, then derives tab X/Y from the stored indents.
		this.bUpdate = true;
		getExceptions();
		setTabProperties();
	}
	// ===========================================================================
	public void calculateTabsIndent()
	{
		// Forces a rebuild, then derives indents from tab X positions.
		this.bUpdate = true;
		// Keeping the flag off during the rebuild stops getExceptions from running
		// setTabProperties before the indents are derived.
		this.bUpdateProperties = false;
		getExceptions();
		// Turned on afterwards, so every later getExceptions recomputes X/Y from the new indents.
		this.bUpdateProperties = true;
		getTabProperties();
	}
	// ===========================================================================
	private void setTabProperties()
	{
		// Uses the same numbering as getTabProperties, then places each tab: calculatePosition
		// turns its indent into X and its position into a Y centred in the tab's share of the page
		// height.
		Object tmpEx = null;
		synchronized (exceptionsList)
		{
			Iterator<Object> it = exceptionsList.iterator(); 
			boolean mediaFound = false;
			Media media = null;
			int setCount = 1;
			int tmpSetCount = 1;
			int tmpSetNumber = 1;
			Insert ins = null;
			Double xMedia = null;  
			Double yMedia = null; 
			String units = null;
			// The orientation must be set; equals is called on it before any tab is seen.
			String orient = getJobOrientation();
			boolean bPortrait = true;
			if (orient.equals("Jtk.Layout.Orientation.Landscape"))
			{
				bPortrait = false;
			}
			while (it.hasNext()) 
			{
				tmpEx = it.next();
				if (tmpEx instanceof Insert)
				{
					ins = (Insert)tmpEx;
					if (ins.getType().equalsIgnoreCase(Attributes.ID_INSERTTAB))
					{						
						if (!mediaFound)
						{
							media = ins.getMedia();
							if (null != media)
							{
								if (media.getId().equals(""))
								{
									media = this.getJobMedia();
								}
								units = media.getMediaSize().getUnit().getSymbol();
								xMedia = MeasurementUnits.convertToPoints(media.getMediaSize().getWidth(),units);
								yMedia = MeasurementUnits.convertToPoints(media.getMediaSize().getHeight(),units);
								setCount = media.getMediaSetCount();
							}
							mediaFound = true;
						}
						
						// Set and position are assigned before the geometry, because
						// calculatePosition reads the position.
						ins.setTabPosition(new Integer(tmpSetCount));
						ins.setTabSet(new Integer(tmpSetNumber));
						// Increment the values before the calculate because the firs Tab has set and 
						// position 1.	
						tmpSetCount++;
						if (tmpSetCount > setCount)
						{
							tmpSetCount = 1;
							tmpSetNumber++;
						}						
						
						// Each tab's X/Y is overwritten from its indent, its text length and its
						// position in the set.
						calculatePosition(ins, setCount, xMedia, yMedia, units, orient);
					}
				}
			}
		}
	}
	
	// ===========================================================================
	private void calculateIndent(Insert ins, Integer count, Double xMediaPoints, 
			Double yMediaPoints, String units, String orientation)
	{
		 // Reverses the X formula in calculatePosition and returns the indent in media units.
		 // Portrait Normal or Vertical: indent = width - X - font size, for example 612 - 590 - 12
		 // = 10 points. Portrait Reverse and Landscape Normal drop the font size. Landscape
		 // Reverse subtracts it.
		 Double textHeight = ins.getFontSize().doubleValue();
		 @SuppressWarnings("unused")
		Double textLength = new Double(ins.getText().length() * textHeight.doubleValue());
		 // Any other orientation or direction leaves the indent at 0.
		 Double indent = 0.0;
		 if (orientation.equals("Jtk.Layout.Orientation.Portrait")) 
		 {
			if (ins.getDirection().equals("Jtk.Direction.Normal") || 
					ins.getDirection().equals("Jtk.Direction.Vertical"))
			{
				// The font size is used as the text height in points.
				indent = xMediaPoints - ins.getXPosition() - textHeight;
			}
			
			if (ins.getDirection().equals("Jtk.Direction.Reverse"))
			{
				indent = xMediaPoints - ins.getXPosition();
			}
		 }
		 // In landscape, the text height moves to the Reverse case.
		 if (orientation.equals("Jtk.Layout.Orientation.Landscape"))
		 {
			if (ins.getDirection().equals("Jtk.Direction.Normal") || 
					ins.getDirection().equals("Jtk.Direction.Vertical"))
			{
				indent = xMediaPoints - ins.getXPosition();
			}
			
			if (ins.getDirection().equals("Jtk.Direction.Reverse"))
			{
				indent = xMediaPoints - ins.getXPosition() - textHeight;
			}
		 }
		 // Converted from points back to the media unit and rounded with
		 // DoubleUtils.getCustomFormat before it is stored.
		 indent = MeasurementUnits.convertFromPoints(indent,units);
		 indent = DoubleUtils.getCustomFormat(indent);
		 ins.setIndent(indent);		 				
	}
	// ===========================================================================
	private void calculatePosition(Insert ins, Integer count, Double xMediaPoints, 
			Double yMediaPoints, String units, String orient)
	{
		// The indent is converted to points, and text length is approximated as character count ×
		// font size, for example "AB" at 12 gives 24. Each tab gets an equal box of page height /
		// set count.
		if (null != ins)
		{
			Double indent = MeasurementUnits.convertToPoints(ins.getIndent(),units);
			Double textHeight = ins.getFontSize().doubleValue();
			Double textLength = new Double(ins.getText().length() * textHeight.doubleValue());
			Double tabBoxHeight; 
			// Orientations other than the two tested leave X and Y untouched.
			if (orient.equals("Jtk.Layout.Orientation.Portrait")) 
			{
				// For example, a height of 792 and 4 tabs per set give a box of 198.
				tabBoxHeight = yMediaPoints / count;
				if (ins.getDirection().equals("Jtk.Direction.Normal") || 
						ins.getDirection().equals("Jtk.Direction.Vertical"))
				{
					
					// X = width - indent - text height, the inverse of calculateIndent for this
					// case.
					ins.setXPosition(xMediaPoints - indent - textHeight);
					// With box 198, position 2 and length 24: Y = 792 - 198 - (198 - 24) / 2 =
					// 507.
					ins.setYPosition(yMediaPoints - tabBoxHeight * 
							(ins.getTabPosition().intValue() - 1) - 
							(tabBoxHeight - textLength) / 2.0);
				}
				
				if (ins.getDirection().equals("Jtk.Direction.Reverse"))
				{
					// Reverse text keeps the text height inside the indent.
					ins.setXPosition(xMediaPoints - indent);
					// The box offset uses the full position; with the same numbers, Y = 792 - 396
					// + 87 = 483.
					ins.setYPosition(yMediaPoints - tabBoxHeight * 
							(ins.getTabPosition().intValue() - 1 + 1) + 
							(tabBoxHeight - textLength) / 2.0);
				}
			}
			// Landscape counts the boxes up from 0 instead of down from the height.
			if (orient.equals("Jtk.Layout.Orientation.Landscape"))
			{
				tabBoxHeight = yMediaPoints / count;
				if (ins.getDirection().equals("Jtk.Direction.Normal") || 
						ins.getDirection().equals("Jtk.Direction.Vertical"))
				{
					
					// X = width - indent here, matching the landscape Normal indent formula.
					ins.setXPosition(xMediaPoints - indent);
					// With box 198, position 2 and length 24: Y = 87 + 198 = 285.
					ins.setYPosition((tabBoxHeight - textLength)/2.0 + 
							tabBoxHeight * (ins.getTabPosition().intValue() - 1));
				}
				
				if (ins.getDirection().equals("Jtk.Direction.Reverse"))
				{
					// Landscape Reverse subtracts the text height, matching calculateIndent.
					ins.setXPosition(xMediaPoints - indent - textHeight);
					// Reverse adds the text length, so the same tab gets Y = 87 + 198 + 24 = 309.
					ins.setYPosition((tabBoxHeight - textLength)/2.0 + 
							tabBoxHeight * (ins.getTabPosition().intValue() - 1) + 
							textLength);
				}
			}
			
		}		
	}	
	// ===========================================================================
	public Substitution createSubstitution (Substitution substitution, 
			String id, int lower, int upper)
	{
		// Builds the merged range object: a new ID and range, with media, layout and chapter start
		// shared by reference with the page substitution.
		Substitution newSubst = new Substitution();
		newSubst.setId(id);
		newSubst.setRange(new Range(lower, upper));
		newSubst.setMedia(substitution.getMedia());
		newSubst.setLayout(substitution.getLayout());
		newSubst.setChapterStart(substitution.getChapterStart());
		return newSubst;
	}
	// ===========================================================================
	public SubsetFinishing createSubsetFinishing (SubsetFinishing subset, 
			String id, int lower, int upper)
	{
		// The new subset shares the options object with its source; in this list, that is the
		// shared subsetFinishingOptions.
		SubsetFinishing newSubset = new SubsetFinishing();
		newSubset.setId(id);
		newSubset.setRange(new Range(lower, upper));
		newSubset.setOptions(subset.getOptions());
		return newSubset;
	}
	// ===========================================================================
	public void remove(JtkException jtException)
	{
		// Removes by slot, not by identity: the exception is converted with ranges parsed, and
		// then the named slots are cleared whatever substitution or subset they hold.
		if (jtException.getType().equalsIgnoreCase("Insert") ||
				jtException.getType().equalsIgnoreCase("InsertTab"))
		{
			// convertFrom is called with ifAdd false so the range text is parsed; an insert's page
			// comes from its control attribute.
			Insert insert = (Insert)convertFrom(jtException, false);
			PageExceptions pageException = null;
			Integer deletePage = insert.getPage();
			
			// A negative page means the last-page slot; page p is slot p-1.
			if (deletePage.intValue() < 0)
				pageException = negativePages.get(negativePages.size()-1);
			else
				pageException = positivePages.get(deletePage - 1);
			
			pageException.removeInsert(insert);
		}
		else if (jtException.getType().equalsIgnoreCase("Substitution"))
		{
			// Ranges map to slots as follows: "N" clears only the last-page slot, "4-N" with 12
			// pages clears the last-page slot and pages 4 to 12, and "2-5" clears pages 2 to 5.
			Substitution subst = (Substitution)convertFrom(jtException, false);
			
			Range deleteRange = subst.getRange();
			int lower = deleteRange.getLower();
			int upper = deleteRange.getUpper();
			PageExceptions pageException = null;
			
			// Both the substitution and its stored ID are cleared, so a later rebuild cannot reuse
			// the ID.
			if (lower == -1 && upper == -1)
			{
				pageException = negativePages.get(negativePages.size()-1);
				pageException.setSubstitution(null);
				pageException.setSubstitutionID(null);
			}
			else if (lower != -1 && upper == -1)
			{
				// A range running to the end clears the last-page slot and every numbered page
				// from lower onwards.
				pageException = negativePages.get(negativePages.size()-1);
				pageException.setSubstitution(null);
				pageException.setSubstitutionID(null);
				
				// The loop is bounded by the page count, not the slot list size, so the two must
				// match.
				for (int i=lower; i<=getNumberOfPositivePages(); i++)
				{
					pageException = positivePages.get(i-1);
					pageException.setSubstitution(null);
					pageException.setSubstitutionID(null);
				}
			}
			else
			{
				// A closed range clears exactly pages lower to upper.
				for (int i=lower; i<=upper; i++)
				{
					pageException = positivePages.get(i-1);
					pageException.setSubstitution(null);
					pageException.setSubstitutionID(null);
				}
			}
		}
		else if (jtException.getType().equalsIgnoreCase("SubsetFinishing"))
		{
			// Subset removal follows the same range rules.
			SubsetFinishing subset = (SubsetFinishing)convertFrom(jtException, false);
			
			Range deleteRange = subset.getRange();
			int lower = deleteRange.getLower();
			int upper = deleteRange.getUpper();
			PageExceptions pageException = null;
			
			// "N" clears only the subset on the last-page slot.
			if (lower == -1 && upper == -1)
			{
				pageException = negativePages.get(negativePages.size()-1);
				pageException.setSubsetFinishing(null);
				pageException.setSubsetFinishingID(null);
			}
			else if (lower != -1 && upper == -1)
			{
				pageException = negativePages.get(negativePages.size()-1);
				pageException.setSubsetFinishing(null);
				pageException.setSubsetFinishingID(null);
				
				for (int i=lower; i<=getNumberOfPositivePages(); i++)
				{
					pageException = positivePages.get(i-1);
					pageException.setSubsetFinishing(null);
					pageException.setSubsetFinishingID(null);
				}
			}
			else
			{
				for (int i=lower; i<=upper; i++)
				{
					pageException = positivePages.get(i-1);
					pageException.setSubsetFinishing(null);
					pageException.setSubsetFinishingID(null);
				}
			}
		}
		// The next getExceptions rebuild drops the removed items.
		bUpdate = true;
	}
	// ===========================================================================
	public int getNumberOfPositivePages() 
	{
		// This is the target count, which equals positivePages.size() only when callers have
		// appended the matching slots.
		return numberOfPositivePages;
	}
	// ===========================================================================

	public void setNumberOfPositivePages(int numberOfPositivePages) 
	{
		// Changes only the count; no slots are added or removed.
		this.numberOfPositivePages = numberOfPositivePages;	
	}
	// ===========================================================================
	public void incrementNumberOfPositivePages(int numberOfPositivePages) 
	{
		// Adds to the count without adding slots; the caller appends them.
		this.numberOfPositivePages += numberOfPositivePages;	
	}	
	// ============================================================================
	@Override
	public String toString()
	{
		// Builds debug text from the cached attribute list, one line per exception. Inserts, tabs
		// and substitutions must carry the attributes read here; every other type is printed with
		// the null-checked subset fields.
		String ret = "";
		Iterator<JtkException> iteratorList = jtkExceptionsList.iterator();
		JtkException jtException = null;
		TicketAttributeValue tav = null;
		InsertPage insPage = null;
		while (iteratorList.hasNext())
		{
			jtException = iteratorList.next();
			ret += "ID: " + jtException.getId() + "   ";
			ret += "TYPE: " + jtException.getType() + "  ";
			
			// Plain inserts print position and range from their control attribute.
			if (jtException.getType().equalsIgnoreCase("Insert"))
			{
				tav = jtException.getAttribute(Attributes.ID_INSERTCONTROL);
				insPage = (InsertPage)tav.getValue();
				ret += "Position: " + insPage.getPosition() + " ";
				ret += "Ranges: " + insPage.getRange() + "\n";
			} 
			else if (jtException.getType().equalsIgnoreCase("InsertTab"))
			{
				tav = jtException.getAttribute(Attributes.ID_TABINSERTCONTROL);
				insPage = (InsertPage)tav.getValue();
				ret += "Position: " + insPage.getPosition() + " ";
				ret += "Ranges: " + insPage.getRange() + " ";
				tav = jtException.getAttribute(Attributes.ID_TABTEXT);
				ret += "Text : " + tav.getValue() + " ";
				tav = jtException.getAttribute(Attributes.ID_TABPLACEMENT);
				ret += "Placement : " + tav.getValue() + " ";
				tav = jtException.getAttribute(Attributes.ID_TABMEDIA);
				ret += "Media: " + tav.getValue() + "\n";
			}
			else if (jtException.getType().equalsIgnoreCase("Substitution"))
			{
				tav = jtException.getAttribute(Attributes.ID_SUBSTITUTION_RANGES);
				ret += "Ranges: " + (String)tav.getValue();
				tav = jtException.getAttribute(Attributes.ID_SUBSTITUTION_CHAPTERSTART);
				ret += " Chapter Start :" + (Boolean)tav.getValue();
				tav = jtException.getAttribute(Attributes.ID_SUBSTITUTION_LAYOUT);
				ret += " Sides: " + ((Layout)tav.getValue()).getSides();
				ret += " Rotation: " + ((Layout)tav.getValue()).getRotation();
				tav = jtException.getAttribute(Attributes.ID_SUBSTITUTION_MEDIA);
				ret += " Media: " + tav.getValue() + "\n";
			}					
			else
			{
				// Any type that is not one of the three above is treated as a subset, and its
				// attributes are null-checked.
				tav = jtException.getAttribute(Attributes.ID_SUBSET_RANGES);
				if (null != tav)
				ret += "Ranges: " + (String)tav.getValue();
				if(null != tav)
					tav = jtException.getAttribute(Attributes.ID_SUBSET_EDGE);
				if (null != tav)
				ret += " Edge: " + (String)tav.getValue();
				tav = jtException.getAttribute(Attributes.ID_SUBSET_PUNCH);
				if (null != tav)
				ret += " Punch: " + tav.getValue();
				tav = jtException.getAttribute(Attributes.ID_SUBSET_BIND);
				if (null != tav)
					ret += " Staple: " + tav.getValue() + "\n";
			}
		}
		return ret;
	}
	// ===========================================================================
	public boolean ifExceptionExist(PageExceptions pageExceptions)
	{
		// True when either insert list is non-empty or a substitution or subset is set; a null
		// list counts as empty.
		if ((pageExceptions.getInsertsAfter() != null && pageExceptions.getInsertsAfter().size() != 0) ||
				(pageExceptions.getInsertsBefore() != null && pageExceptions.getInsertsBefore().size() != 0) ||
					pageExceptions.getSubsetFinishing() != null ||
						pageExceptions.getSubstitution() != null )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	// ===========================================================================
	private void fillPageExceptions (int start, int end, PageExceptions pageExc, boolean ifFillSubstitution, boolean ifFillSubset)
	{
		// Appends end - start slots in page order. Each new slot shares the given slot's
		// substitution or subset by reference when asked, so runs continue across the new pages.
		PageExceptions tmpPageExc = null;
		for (int j = start; j < end; j++)
		{
			tmpPageExc = new PageExceptions();
			if (ifFillSubstitution)
			{
				// Sharing the same object matters because processPageExceptions continues a subset
				// run only while the object is identical.
				tmpPageExc.setSubstitution(pageExc.getSubstitution());				
			}	
			if (ifFillSubset)
			{
				tmpPageExc.setSubsetFinishing(pageExc.getSubsetFinishing());
			}
			positivePages.add(tmpPageExc);
	   	}
	}
	// ===========================================================================
	private void resetCounts()
	{
		// Clears the open-run state and pending IDs at the start of each getExceptions pass.
		tmpSubstitution = null;
		tmpSubset = null;
		startPage = 0;
		startSubsetPage = 0;	
		idTmpSubst = null;
		idTmpSubset = null;
	}
	// ===========================================================================
	public Media getJobMedia()
	{
		return jobMedia;
	}
	// ===========================================================================
	public void setJobMedia(Media jobMedia) 
	{
		// The first assignment sets no ratio. A later one with a different unit symbol, compared
		// case-insensitively, sets the old-to-new ratio that convertTo applies once to job-media
		// tab indents, and marks the list dirty.
		if (this.jobMedia != null)
		{
			if (!this.jobMedia.getMediaSize().getUnit().getSymbol().equalsIgnoreCase
					(jobMedia.getMediaSize().getUnit().getSymbol()))	
			{
				// Job Media and inserts must be refreshed
				bUpdate = true;
				// MeasurementUnits.getRatio takes the old unit symbol, then the new one.
				dInsertTabIndentRatio = 
					MeasurementUnits.getRatio(this.jobMedia.getMediaSize().getUnit().getSymbol(), 
							jobMedia.getMediaSize().getUnit().getSymbol());
			}
		}
		// The new media is stored as given, so later size or unit edits on it show here.
		this.jobMedia = jobMedia;
	}
	// ===========================================================================
	@SuppressWarnings("unchecked")
	private ArrayList<PageExceptions> clonePageExceptionsList(
			ArrayList<PageExceptions> source, 
			SubsetFinishingOptions subsetOptions)
	throws CloneNotSupportedException
	{
		// Clones each slot in order. An IdentityHashMap maps each original SubsetFinishing to the
		// first clone made for it, so slots that shared one subset share one clone, which keeps
		// subset runs intact in the copy.
		ArrayList<PageExceptions> dest = null;
		if (null != source)
		{
			// A null source yields null, not an empty list.
			dest = new ArrayList<PageExceptions>();
			// Pages that share one SubsetFinishing share one clone of it.
			IdentityHashMap<SubsetFinishing, SubsetFinishing> shared = 
				new IdentityHashMap<SubsetFinishing, SubsetFinishing>();
			// Iterates the source list directly, without locking.
			Iterator<PageExceptions> i = source.iterator();
			while (i.hasNext())  
			{
				PageExceptions crt = i.next();
				// The slot's own clone supplies the subset copy used for the first slot that
				// shares it.
				PageExceptions tmp = (PageExceptions)crt.clone();
				SubsetFinishing subsetFinishing = tmp.getSubsetFinishing();
				if (subsetFinishing != null)
				{
					// putIfAbsent keeps the first clone; later slots with the same original reuse
					// it.
					shared.putIfAbsent(crt.getSubsetFinishing(), subsetFinishing);
					tmp.setSubsetFinishing(shared.get(crt.getSubsetFinishing()));
					// This slot's own clone is pointed at the new options even when the shared
					// clone replaced it; the shared clone got the same options when it was first
					// stored.
					subsetFinishing.setOptions(subsetOptions);
				}
				dest.add(tmp);
			}
		}
		return dest;
	}
	// ===========================================================================
	@SuppressWarnings("unchecked")
	private List<Object> cloneObjectList(
			List<Object> source, SubsetFinishingOptions subsetOptions)
	throws CloneNotSupportedException
	{
		// Clones the merged list by class; subsets are pointed at the new options, and items of
		// any other class are dropped.
		List<Object> dest = null;
		if (null != source)
		{
			// The copy is wrapped as synchronized, like the original.
			dest = Collections.synchronizedList(new ArrayList<Object>());
			Iterator<Object> i = source.iterator();
			while (i.hasNext())  
			{
				// The checks are separate ifs, so an item matching more than one class would be
				// copied more than once.
				Object crt = i.next();
				if (crt instanceof Substitution)
					dest.add(((Substitution)crt).clone());
				if (crt instanceof SubsetFinishing)
				{
					SubsetFinishing subsetFinishing = 
						(SubsetFinishing)((SubsetFinishing)crt).clone();
					subsetFinishing.setOptions(subsetOptions);
					dest.add(subsetFinishing);
				}				
				if (crt instanceof Insert)
					dest.add(((Insert)crt).clone());				
			}
		}
		return dest;
	}
	// ===========================================================================
	private ArrayList<JtkException> cloneJtkExceptionList(ArrayList<JtkException> source)
	throws CloneNotSupportedException
	{
		// Clones each attribute-form exception; a null source gives null.
		ArrayList<JtkException> dest = null;
		if (null != source)
		{
			dest = new ArrayList<JtkException>();
			Iterator<JtkException> i = source.iterator();			
			while (i.hasNext())  
			{
				Object crt = i.next();
				if (crt instanceof JtkException)
				{
					dest.add(((JtkException)crt).clone());
				}
			}
		}
		return dest;
	}	
	// ===========================================================================
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		// The constructor builds fresh slots, which the cloned lists below replace.
		ExceptionsList newList = new ExceptionsList(this.ticketHolder);
		newList.numberOfPositivePages = this.numberOfPositivePages;
		newList.numberOfNegativePages = this.numberOfNegativePages;
		// The options are cloned first, so every cloned subset can point at the copy's own
		// options.
		if (null != subsetFinishingOptions)
		{
			newList.subsetFinishingOptions = (SubsetFinishingOptions)
				subsetFinishingOptions.clone();
		}
		// The cloned slots and the merged list share the same new options object.
		newList.positivePages =  clonePageExceptionsList(this.positivePages, 
				newList.subsetFinishingOptions);
		newList.negativePages =  clonePageExceptionsList(this.negativePages, 
				newList.subsetFinishingOptions);
		newList.exceptionsList =  
			cloneObjectList(this.exceptionsList, newList.subsetFinishingOptions);
		// The cached attribute list is cloned element by element.
		newList.jtkExceptionsList =  cloneJtkExceptionList(this.jtkExceptionsList);
		if (null != jobMedia)
		{
			newList.jobMedia = (Media) this.jobMedia.clone();
		}
		// The dirty flag and orientation carry over. The indent ratio and open-run state do not,
		// so the copy starts with a ratio of 1.0.
		newList.bUpdate = this.bUpdate;
		newList.jobOrientation = this.jobOrientation;
		newList.bUpdateProperties = this.bUpdateProperties;
		// The preserved-ID list is shared, not copied, so using or clearing IDs in one list also
		// changes the other.
		newList.preservedExceptionsIDs = this.preservedExceptionsIDs;
		return newList;
	}
	// ===========================================================================	
	public void setUpdate(boolean update) 
	{
		// Lets callers force or suppress the next rebuild.
		this.bUpdate = update;
	}
	// ===========================================================================
	public String getJobOrientation()
	{
		return jobOrientation;
	}
	// ===========================================================================
	public void setJobOrientation(String orientation)
	{
		this.jobOrientation = orientation;
	}
	// ===========================================================================
	private void resetMediaTab(String idException, Media media)
	{
		// Moves every tab in the last built list, not only the one with the given ID, to the new
		// media. It adjusts usage counts and scales each indent by the ratio from the tab's
		// current unit to the new unit.
		Object tmpEx = null;
		synchronized (exceptionsList)
		{
			Iterator<Object> it = exceptionsList.iterator(); 
			Insert ins = null;
			Media crtMedia = null;
			while (it.hasNext()) 
			{
				tmpEx = it.next();
				if (tmpEx instanceof Insert)
				{
					ins = (Insert)tmpEx;
					if (ins.getType().equalsIgnoreCase(Attributes.ID_INSERTTAB))
					{
						// A tab without media skips the usage decrement but still gets the new
						// media below.
						crtMedia = ins.getMedia();
						if (null != crtMedia)
						{
							// Remove the Tab Insert only if it is a new ID.
							// ie. if the specified Insert ID it is changed
							if (!ins.getId().equalsIgnoreCase(idException)) 
							{							
								// Tabs whose ID differs from the incoming one give back one use of
								// their old media.
								crtMedia.updateList(Attributes.ID_EXCEPTION, false, -1);
							}
						}
						// For the job media (empty ID), the new media takes the job unit and the
						// job media gains one use for every tab; for other media, only tabs with a
						// different ID add a use.
						if (media.getId().equals(""))
						{
							Media jobMedia = this.getJobMedia();
							// Add the Tab Insert to the Job Media list
							if (jobMedia != null)
							{
								media.getMediaSize().setUnit(jobMedia.getMediaSize().getUnit());
								jobMedia.updateList(Attributes.ID_EXCEPTION, true, 1);
							}
							
						}
						else
						{
							// Add the Tab insert only if it is a new ID.
							// ie. if the specified Insert ID it is changed
							if (!ins.getId().equalsIgnoreCase(idException)) 
							{
								// Add the Tab Insert to the specified media			
								media.updateList(Attributes.ID_EXCEPTION, true, 1);
							}
						}
						
						// The ratio runs from the tab's current unit to the new unit; when the new
						// media took the job unit above, that unit is used.
						double crtRatio = MeasurementUnits.
							getRatio(ins.getMedia().getMediaSize().getUnit().getSymbol(),
									media.getMediaSize().getUnit().getSymbol());
						Double dInd = new Double(crtRatio * ins.getIndent().doubleValue());
						ins.setIndent(dInd);
						// The tab now refers to the passed media object itself.
						ins.setMedia(media);
					}
				}
			}
		}
	}
	// ===========================================================================
	public List<String> getPreservedExceptionsIDs() 
	{
		// Returns the live list; changes made through it affect this list and any clone sharing
		// it.
		return preservedExceptionsIDs;
	}
	// ===========================================================================
	public void setPreservedExceptionsIDs(List<String> preservedExceptionsIDs) 
	{
		// Replaces the list by reference; null is allowed, and addToPreservedExceptionsIDs
		// recreates it.
		this.preservedExceptionsIDs = preservedExceptionsIDs;
	}
	// ===========================================================================
	public void addToPreservedExceptionsIDs(String id)
	{
		// A null list is recreated lazily, and duplicate IDs are ignored.
		if (preservedExceptionsIDs == null)
		{
			preservedExceptionsIDs = new ArrayList<String>();	
		}
		if (!preservedExceptionsIDs.contains(id))
		{
			preservedExceptionsIDs.add(id);
		}		
	}
	// ===========================================================================
	private void removeFromPreservedExceptionsIDs(String id)
	{
		// Removes the first matching ID only; ID strings are compared with equals.
		if (preservedExceptionsIDs.contains(id))
		{
			preservedExceptionsIDs.remove(id);
		}
	}
	// ===========================================================================
	private boolean isIDPreserved(String id)
	{
		// Needs a non-null list; only addToPreservedExceptionsIDs recreates a missing one.
		return preservedExceptionsIDs.contains(id);
	}
	// ===========================================================================
	public void clearPreservedExceptionsIDs()
	{
		// Called after each attribute conversion, so preserved IDs last for one rebuild.
		preservedExceptionsIDs.clear();
	}
	// ===========================================================================
	public void reloadMedia(String id)
	{
		// Swaps in the catalog's current object for a media ID on every insert and substitution in
		// all slots that match by ID. Tab indents are rescaled from the old unit to the new one,
		// and substitution image shifts are converted to the new unit first. An unknown ID only
		// logs an error.
		Media media = MediaCatalog.getMediaByID(id);
		if (null != media)
		{
			// Positive slots are scanned first, then the last-page slot, with the same steps for
			// both.
			Iterator<PageExceptions> pagesList =
				positivePages.iterator();
			PageExceptions crtPage = null;
			while(pagesList.hasNext())
			{
				crtPage = pagesList.next();								
				if (crtPage.getInsertsBefore() != null && crtPage.getInsertsBefore().size() > 0)
				{
					Iterator<Insert> insertsBefore = crtPage.getInsertsBefore().iterator();
					Insert crtInsert = null;
					while(insertsBefore.hasNext())
					{
						crtInsert = insertsBefore.next();
						// Each insert must have a media; its ID is compared with equals.
						if (crtInsert.getMedia().getId().equals(media.getId()))
						{
							// Update the indent ratio if it is Tab Insert.
							if (crtInsert.getType().equalsIgnoreCase(Attributes.ID_INSERTTAB) && 
									(null != crtInsert.getMedia().getMediaSize()) &&
									(null != media.getMediaSize()))
							{
								// The indent scales by the old-to-new unit ratio, so a tab keeps
								// its physical offset when the unit changes.
								double crtRatio = MeasurementUnits.
								getRatio(crtInsert.getMedia().getMediaSize().getUnit().getSymbol(), 
										media.getMediaSize().getUnit().getSymbol());
								Double dInd = new Double(crtRatio * crtInsert.getIndent().doubleValue());
								crtInsert.setIndent(dInd);
							}
							// Plain inserts get the new media without any indent change.
							crtInsert.setMedia(media);							
						}
					}
				}
				if (crtPage.getInsertsAfter() != null && crtPage.getInsertsAfter().size() > 0)
				{
					Iterator<Insert> insertsAfter = crtPage.getInsertsAfter().iterator();
					Insert crtInsert = null;
					while(insertsAfter.hasNext())
					{
						crtInsert = insertsAfter.next();
						if (crtInsert.getMedia().getId().equals(media.getId()))
						{
							// Update the indent ratio if it is Tab Insert
							if (crtInsert.getType().equalsIgnoreCase(Attributes.ID_INSERTTAB) && 
									(null != crtInsert.getMedia().getMediaSize()&&
											(null != media.getMediaSize())))
							{
								double crtRatio = MeasurementUnits.
								getRatio(crtInsert.getMedia().getMediaSize().getUnit().getSymbol(), 
										media.getMediaSize().getUnit().getSymbol());
								Double dInd = new Double(crtRatio * crtInsert.getIndent().doubleValue());
								crtInsert.setIndent(dInd);
							}							
							crtInsert.setMedia(media);							
						}
					}
				}
				// The image shift is converted before the media is replaced, while the old shift
				// values and the new unit are both at hand.
				if (crtPage.getSubstitution()!= null && 
						crtPage.getSubstitution().getMedia() != null &&
						crtPage.getSubstitution().getMedia().getId().equals(media.getId()))
				{
					// Before assigning the media == convertTo the substitution image shift 
					Layout subLayout = crtPage.getSubstitution().getLayout();
					if (subLayout != null)
					{
						ImageShift subImageShift = subLayout.getImageShift();
						if (subImageShift != null)
						{
							if (!subImageShift.getUnit().getSymbol().
									equalsIgnoreCase(media.getMediaSize().getUnit().getSymbol()))									
							{
								subImageShift.refreshValuesFromUnits(media.getMediaSize().getUnit());
							}
						}
					}
					
					crtPage.getSubstitution().setMedia(media);							
				}
			}
			// The last-page slot gets the same treatment.
			pagesList = negativePages.iterator();
			crtPage = null;
			while(pagesList.hasNext())
			{
				crtPage = pagesList.next();
				if (crtPage.getInsertsBefore() != null && crtPage.getInsertsBefore().size() > 0)
				{
					Iterator<Insert> insertsBefore = crtPage.getInsertsBefore().iterator();
					Insert crtInsert = null;
					while(insertsBefore.hasNext())
					{
						crtInsert = insertsBefore.next();
						if (crtInsert.getMedia().getId().equals(media.getId()))
						{
							if (crtInsert.getType().equalsIgnoreCase(Attributes.ID_INSERTTAB) && 
									(null != crtInsert.getMedia().getMediaSize())&&
											(null != media.getMediaSize()))
							{
								double crtRatio = MeasurementUnits.
								getRatio(crtInsert.getMedia().getMediaSize().getUnit().getSymbol(), 
										media.getMediaSize().getUnit().getSymbol());
								Double dInd = new Double(crtRatio * crtInsert.getIndent().doubleValue());
								crtInsert.setIndent(dInd);								
							}
							crtInsert.setMedia(media);							
						}
					}
				}
				if (crtPage.getInsertsAfter() != null && crtPage.getInsertsAfter().size() > 0)
				{
					Iterator<Insert> insertsAfter = crtPage.getInsertsAfter().iterator();
					Insert crtInsert = null;
					while(insertsAfter.hasNext())
					{
						crtInsert = insertsAfter.next();
						if (crtInsert.getMedia().getId().equals(media.getId()))
						{
							if (crtInsert.getType().equalsIgnoreCase(Attributes.ID_INSERTTAB) && 
									(null != crtInsert.getMedia().getMediaSize())&&
									(null != media.getMediaSize()))
							{
								double crtRatio = MeasurementUnits.
								getRatio(crtInsert.getMedia().getMediaSize().getUnit().getSymbol(), 
										media.getMediaSize().getUnit().getSymbol());
								Double dInd = new Double(crtRatio * crtInsert.getIndent().doubleValue());
								crtInsert.setIndent(dInd);								
							}							
							crtInsert.setMedia(media);							
						}
					}
				}
				if (crtPage.getSubstitution()!= null && 
						crtPage.getSubstitution().getMedia() != null &&
						crtPage.getSubstitution().getMedia().getId().equals(media.getId()))
				{
					// Before assigning the media == convertTo the substitution image shift 
					Layout subLayout = crtPage.getSubstitution().getLayout();
					if (subLayout != null)
					{
						ImageShift subImageShift = subLayout.getImageShift();
						if (subImageShift != null)
						{
							if (!subImageShift.getUnit().getSymbol().
									equalsIgnoreCase(media.getMediaSize().getUnit().getSymbol()))									
							{
								subImageShift.refreshValuesFromUnits(media.getMediaSize().getUnit());
							}
						}
					}
					
					crtPage.getSubstitution().setMedia(media);							
				}
			}
			// Marks the list dirty only when the media was found.
			bUpdate = true;
		}
		else
		{
			log.error("reloadMedia media is null ");
		}
	}
	// ===========================================================================
	public static void refreshMedia(List<Object> exceptionsList)
	{
		 // For each catalog media, checks whether any insert or substitution in the given list
		 // uses it, with an empty media ID resolving to the job media owner. A media not used but
		 // listing the exception owner, or with a positive use count, gets its count reset to 0
		 // and its exception entry updated.
		 log.info("Enter MediaCatalog->refreshMedia");
		 // A null catalog skips the whole scan.
		 List<Media> mediaList = MediaCatalog.getCatalog();
		 if (mediaList != null)
		 {
			 boolean ifMediaIsUsed = false;
			 Iterator<Media> it = mediaList.iterator();
			 Media tmpMedia = null;
			 while (it.hasNext())
			 {	
				 // The used flag is reset for each catalog media before the exceptions are
				 // scanned.
				 tmpMedia = it.next();
				 ifMediaIsUsed = false;
				 Object tmpEx = null;
				 // The exception list is locked once per catalog media, so a rebuild can run
				 // between two catalog entries.
				 synchronized (exceptionsList)
				 {
					 Iterator<Object> itEx = exceptionsList.iterator(); 
					 Media crtMedia = null;
					 while (itEx.hasNext() && !ifMediaIsUsed)
					 {
						 tmpEx = itEx.next(); 
						 if (tmpEx instanceof Insert)
						 {
							 crtMedia = ((Insert)tmpEx).getMedia();
						 }
						 if (tmpEx instanceof Substitution)
						 {
							 crtMedia = ((Substitution)tmpEx).getMedia();
						 }
						 if (crtMedia != null)
						 {	
							 // An empty ID stands for the job media, looked up by its owner in the
							 // catalog.
							 if (crtMedia.getId().equalsIgnoreCase(""))
							 {
								 crtMedia = MediaCatalog.getMediaByOwner(Attributes.ID_JOBMEDIA);
							 } 
							 if (crtMedia != null)
							 {
								 if (crtMedia.getId().equalsIgnoreCase(tmpMedia.getId()))
								 {
									 ifMediaIsUsed = true;
								 }
							 }
						 }
					 }
				 }
				 // Only media no exception uses are reset; used ones keep their counts.
				 if (!ifMediaIsUsed)
				 {
					 // Both the owner entry and the positive count trigger the reset, so a stale
					 // count is cleared even after the owner entry is gone.
					 if (tmpMedia.getMediaOwners().contains(Attributes.ID_EXCEPTION) 
							 || (tmpMedia.getMediaUsedNumber().intValue() > 0))
					 {
						 tmpMedia.setMediaUsedNumber(new Integer(0));
						 tmpMedia.updateList(Attributes.ID_EXCEPTION, false, 0);
					 } 
				 }
			 }
		 }
		 log.info("Exit MediaCatalog->refreshMedia");
	}

	// ===========================================================================
	private String switchXYSides(String jobside, String value)
	{
		// Converts a sides value to the edge family of the job sides. A left-edge job maps the
		// top-edge value to left-edge and the flip top-edge value to flip left-edge; a top-edge
		// job maps the other way. Any other value or job sides, or a null, returns the value
		// unchanged.
		String ret = value;
		if (null != value && null != jobside)
		{
			// The two left-edge job values share the same mapping.
			if (jobside.equals("Jtk.SidesImaged.FlipLeftEdge"))
			{
				if (value.equals("Jtk.SidesImaged.FlipTopEdge"))
					ret = "Jtk.SidesImaged.FlipLeftEdge";
				if (value.equals("Jtk.SidesImaged.TopEdge"))
					ret = "Jtk.SidesImaged.LeftEdge";			
			}
			if (jobside.equals("Jtk.SidesImaged.LeftEdge"))
			{
				if (value.equals("Jtk.SidesImaged.FlipTopEdge"))
					ret = "Jtk.SidesImaged.FlipLeftEdge";
				if (value.equals("Jtk.SidesImaged.TopEdge"))
					ret = "Jtk.SidesImaged.LeftEdge";				
			}
			// The two top-edge job values share the reverse mapping.
			if (jobside.equals("Jtk.SidesImaged.FlipTopEdge"))
			{
				if (value.equals("Jtk.SidesImaged.FlipLeftEdge"))
					ret = "Jtk.SidesImaged.FlipTopEdge";
				if (value.equals("Jtk.SidesImaged.LeftEdge"))
					ret = "Jtk.SidesImaged.TopEdge";						
			}
			if (jobside.equals("Jtk.SidesImaged.TopEdge"))
			{
				if (value.equals("Jtk.SidesImaged.FlipLeftEdge"))
					ret = "Jtk.SidesImaged.FlipTopEdge";
				if (value.equals("Jtk.SidesImaged.LeftEdge"))
					ret = "Jtk.SidesImaged.TopEdge";						
			}
		}
		return ret;
	}
	// ===========================================================================
	public void checkSubstitutionSidesImage(String jobSides)
	{
		// Rewrites the sides of each substitution layout with a non-empty ID so it matches the job
		// sides' edge family. Pages that share one layout object are rewritten more than once,
		// which gives the same result because a mapped value maps to itself.
		Iterator<PageExceptions> pagesList =
			positivePages.iterator();
		PageExceptions crtPage = null;
		String sides = null;
		while(pagesList.hasNext())
		{
			crtPage = pagesList.next();
			if (crtPage != null)
			{		
				if (crtPage.getSubstitution() != null)
				{
					if (crtPage != null && crtPage.getSubstitution().getLayout() != null)
					{
						// A layout with an empty ID is left as it is.
						if (!crtPage.getSubstitution().getLayout().getId().equalsIgnoreCase(""))
						{
							sides = crtPage.getSubstitution().getLayout().getSides();
							crtPage.getSubstitution().getLayout().
							setSides(switchXYSides(jobSides, sides));						
						}
					}
				}
			}
		}
		// The last-page slot is adjusted the same way.
		pagesList = negativePages.iterator();
		crtPage = null;
		while(pagesList.hasNext())
		{
			crtPage = pagesList.next();
			if (crtPage != null)
			{		
				if (crtPage.getSubstitution() != null)
				{
					if (crtPage != null && crtPage.getSubstitution().getLayout() != null)
					{
						if (!crtPage.getSubstitution().getLayout().getId().equalsIgnoreCase(""))
						{
							sides = crtPage.getSubstitution().getLayout().getSides();
							crtPage.getSubstitution().getLayout().
							setSides(switchXYSides(jobSides, sides));
						}
					}
				}
			}
		}		
		// The list is marked dirty even when no layout changed.
		bUpdate = true;
	}
	// ===========================================================================
	public void setSubstitutionSidesImage(String sides)
	{
		// Sets the given sides on every substitution layout with a non-empty ID, in all slots.
		Iterator<PageExceptions> pagesList =
			positivePages.iterator();
		PageExceptions crtPage = null;
		while(pagesList.hasNext())
		{
			crtPage = pagesList.next();
			if (crtPage != null)
			{		
				if (crtPage.getSubstitution() != null)
				{
					if (crtPage != null && crtPage.getSubstitution().getLayout() != null)
					{
						// Layouts with an empty ID keep their sides.
						if (!crtPage.getSubstitution().getLayout().getId().equalsIgnoreCase(""))
						{
							crtPage.getSubstitution().getLayout().
							setSides(sides);						
						}
					}
				}
			}
		}
		pagesList = negativePages.iterator();
		crtPage = null;
		while(pagesList.hasNext())
		{
			crtPage = pagesList.next();
			if (crtPage != null)
			{		
				if (crtPage.getSubstitution() != null)
				{
					if (crtPage != null && crtPage.getSubstitution().getLayout() != null)
					{
						if (!crtPage.getSubstitution().getLayout().getId().equalsIgnoreCase(""))
						{
							crtPage.getSubstitution().getLayout().
							setSides(sides);
						}
					}
				}
			}
		}		
		bUpdate = true;
	}	
	// ===========================================================================
	public SubsetFinishingOptions getSubsetFinishingOptions() 
	{
		// Returns the live shared options object; changes to it show on every subset in this list.
		return subsetFinishingOptions;
	}
	// ===========================================================================
	public void setSubsetFinishingOptions(
			SubsetFinishingOptions subsetFinishingOptions) 
	{
		// Replaces the shared object only for future conversions and adds; subsets already stored
		// keep pointing at the old one.
		this.subsetFinishingOptions = subsetFinishingOptions;
	}
	// ===========================================================================
	public double getDInsertTabIndentRatio() 
	{
		// Reads the pending indent ratio that convertTo applies to job-media tabs.
		return dInsertTabIndentRatio;
	}
	// ===========================================================================
	public void setDInsertTabIndentRatio(double insertTabIndentRatio) 
	{
		// Overrides the pending ratio; the next getJtkExceptions applies it and then resets it to
		// 1.0.
		dInsertTabIndentRatio = insertTabIndentRatio;
	}
	// ===========================================================================
    public static final String getCopyright()
    {
      // Returns a fixed license notice string.
      return "Licensed Materials - Property of Example Vendor Corp.  Package:  com.fenlavik.  Copyright Example Vendor Corp 2009,2010.  All rights reserved.";
    }
    // ===========================================================================
}
