package com.fenlavik.jobticketing;
import com.fenlavik.jobticketing.exceptions.Insert;
import com.fenlavik.jobticketing.exceptions.JtkException;
import com.fenlavik.jobticketing.exceptions.SubsetFinishing;
import com.fenlavik.jobticketing.exceptions.Substitution;
import com.fenlavik.jobticketing.handlers.AttributeHandler;
import com.fenlavik.jobticketing.handlers.InsertHandler;
import com.fenlavik.jobticketing.handlers.InsertSheetTextHandler;
import com.fenlavik.jobticketing.handlers.JobHandler;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.media.MediaCatalog;
import com.fenlavik.jobticketing.utils.Constants;
import com.fenlavik.jobticketing.utils.LastValues;
import com.fenlavik.jobticketing.utils.StringUtils;
import com.fenlavik.jtapi.enums.EFont;
import com.fenlavik.jtapi.enums.EOrientation;
import com.fenlavik.jtapi.enums.EPosition;
import com.fenlavik.jtapi.enums.ERotation;
import com.fenlavik.jtapi.enums.ESeparatorSheet;
import com.fenlavik.jtcommon.JtObject;
import com.fenlavik.jtcommon.JtRange;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class JtkJtapiStream extends JtkStream
{   
    /**
     * Set only by loadInserts, and read by createInsertText to map rotation and orientation to a
     * direction.
     */
    private Object[][] mapInsertTextOptions = null;
    private static Logger log = Logger.getLogger(JtkJtapiStream.class);

    private void createInsertObject( InsertHandler ih, Insert exception )
    {
        List<Object> list = ih.getJtApiValue("insert-sheet-media");
        Media media = null;    
        if(list.size()>0)
        {
            AttributeHandler mh = (AttributeHandler)list.get(0);
            Object mediaObj = mh.getJtApiObject();
            if(null!=mediaObj)
            {
                media = new Media();
                // The media is kept only when getMediaAttributes accepts it. Otherwise a
                // placeholder with an empty id is used below.
                boolean bMediaUsed = getMediaAttributes((com.fenlavik.jtcommon.JtObject)mediaObj, media);
                if(!bMediaUsed) media = null;
            }
        }
        
        // If insert-sheet-media doesnt exist then use a fake media
        if(null==media)
        {
            media = new Media();
            media.setId(EMPTY_STRING);
        }
        
        // The catalog may return a different instance, so the returned media replaces the local
        // one.
        media = switchOverSizes( media , null );
        media = MediaCatalog.addObject(media, null);
        exception.setMedia(media);
        
        // insert-sheet-position and insert-sheet-pages must each hold a value, since get(0) is
        // read without a size check. Any position other than AFTER stores TRUE.
        EPosition pos = (EPosition)ih.getJtApiValue("insert-sheet-position").get(0);
        Boolean val = Boolean.TRUE;
        if(pos.equals(EPosition.AFTER)) val=Boolean.FALSE;
        exception.setPosition(val);
        AttributeHandler rh = (AttributeHandler)ih.getJtApiValue("insert-sheet-pages").get(0);
        JtRange rng = (JtRange)rh.getJtApiObject();
        // A non-negative lower bound is shifted up by one: 0 becomes 1 and 4 becomes 5. A negative
        // value is stored unchanged, so -1 stays -1.
        int intVal = (int)rng.getLower();
        if(intVal >= 0)
            exception.setPage(new Integer(intVal+1));
        else
            exception.setPage(new Integer(intVal));
        
        list = ih.getJtApiValue("insert-sheet-copies");
        // Copies default to 1 when insert-sheet-copies is absent.
        Integer copies = new Integer(1);
        if(list.size()>0)
            copies = (Integer)list.get(0);
        exception.setCopies(copies);
        
        // Only the first insert-sheet-text entry is used.
        List<Object> listI = ih.getJtApiValue("insert-sheet-insert-sheet-text");
        if(listI.size()>0)
        {
            AttributeHandler istxt = (AttributeHandler)listI.get(0);
            if(null!=istxt)
                createInsertText((InsertSheetTextHandler)istxt, exception);
        }
    }
    
    /**
     * Marks the insert as a tab. The text, font size, x and y placement, and rotation must each
     * have a value, because get(0) is read unchecked.
     */
    protected void createInsertText(InsertSheetTextHandler isth, Insert insert)
    {
        insert.setType(Attributes.ID_INSERTTAB);
        String text = (String)isth.getJtApiValue("insert-sheet-text-text").get(0);
        insert.setText(text);
        Integer size = (Integer)isth.getJtApiValue("insert-sheet-text-font-size").get(0);
        insert.setFontSize(size);
        Double xPos = (Double)isth.getJtApiValue("insert-sheet-text-placement-x").get(0);
        Double yPos = (Double)isth.getJtApiValue("insert-sheet-text-placement-y").get(0);
        insert.setXPosition(xPos);
        insert.setYPosition(yPos);
        
        ERotation rot = (ERotation)isth.getJtApiValue("insert-sheet-text-rotation").get(0);
        // Direction is looked up by the pair (rotation, orientation), with orientation defaulting
        // to HORIZONTAL. If no entry matches, the direction falls back to "Jtk.Direction.Normal".
        List<Object> list = new ArrayList<Object>();
        list.add( rot );
        List<Object> list2 = isth.getJtApiValue("insert-sheet-text-orientation");
        EOrientation orient = null;
        if(list2.size()>0)
            orient = (EOrientation)isth.getJtApiValue("insert-sheet-text-orientation").get(0);
        if(null==orient) orient=EOrientation.HORIZONTAL;
        list.add( orient );
        Object opt = getCorrespondent(mapInsertTextOptions, list, 1, 0);
        if(null==opt) opt = "Jtk.Direction.Normal";
        insert.setDirection((String)opt);
        list = isth.getJtApiValue("insert-sheet-text-font");
        if(list.size()>0)
        {
            EFont font = (EFont)list.get(0);
            // The same font key feeds both lookups. The last argument selects the name or the
            // style entry.
            list = new ArrayList<Object>();
            list.add(font);
            opt = getCorrespondent(JtapiMaps.FONT_OPTIONS, list, 2, 0);
            insert.setFontName((String)opt);
            opt = getCorrespondent(JtapiMaps.FONT_OPTIONS, list, 2, 1);
            insert.setFontStyle((String)opt);
        }
    }
    
    
    
    /**
     * Registers insert media with the catalog ahead of loading, and flags each as a catalog
     * driver. Media that getMediaAttributes rejects are skipped, and a null list does nothing.
     * Unlike the other calls, the source object is passed to addObject.
     */
    protected void loadMediaFromInserts( List<Object> inserts)
    {
        InsertHandler ih = null;
        if(null!=inserts)
        {
            Iterator<Object> it = inserts.iterator();
            while( it.hasNext() )
            {
                ih = (InsertHandler)it.next();
                List<Object> list = ih.getJtApiValue("insert-sheet-media");
                Media media = null;
                if(list.size()>0)
                {
                    AttributeHandler mh = (AttributeHandler)list.get(0);
                    Object mediaObj = mh.getJtApiObject();
                    if(null!=mediaObj)
                    {
                        media = new Media();
                        boolean bMediaUsed = getMediaAttributes((com.fenlavik.jtcommon.JtObject)mediaObj, media);
                        if(bMediaUsed)
                        {
                            media.setMediaCatalogDriver( new Boolean(true));
                            MediaCatalog.addObject( media, mediaObj );
                        }
                    }
                }
            }
        }
    }
    
    protected void loadSubstituions( List<Object> substitutions)
    {
        log.debug("Enter loadSubstituions!");
        Substitution subst = null;
        SubsetFinishing subset;
        Object exception = null;
        if(null!=substitutions)
        {
        	boolean ifResetSides = false;            

        	/*
        	 * Booklet binding or booklet layout nup order forces the sides imaged
        	 * of substitution layouts to left edge
        	 */

        	TicketAttributeValue tavBind = this.getAttribute(Attributes.ID_BIND);
        	if (tavBind != null)
        	{
        		String bindValue = (String) tavBind.getValue();
        		if (bindValue != null && bindValue.equals("Jtk.Bind.Booklet"))
        		{
        			ifResetSides = true;
        		}     
        	}
        	if (!ifResetSides)
        	{
        		TicketAttributeValue tavLayoutNup = this.getAttribute( Attributes.ID_LAYOUT_NUP );
        		if (tavLayoutNup != null)
        		{
        			LayoutNup layoutNup = (LayoutNup) tavLayoutNup.getValue();       		
	        		if (layoutNup != null && layoutNup.getOrder() != null && layoutNup.getOrder().equalsIgnoreCase("Jtk.Layout.Nup.Order.Booklet"))
	        		{
	        			ifResetSides = true;
	        		}
        		}
        	}
        	
            Iterator<Object> it = substitutions.iterator();
            // One counter numbers both substitutions and subsets, so ids made in the same
            // millisecond stay distinct. At time 5000, a substitution gets "Exception#5000_1" and
            // the subset on the same PageRange gets "Exception#5000_2".
            int i=1;
            while( it.hasNext())
            {
                exception = it.next();
                
                //handle substitutions
                if( (null != ((PageRange)exception).getSubstitution()) )
                {
                    subst = ((PageRange)exception).getSubstitution();
                    
                    // Assign a unique id to the exception
                    long time = new Date().getTime();
                    subst.setId("Exception#"+time+"_"+i);
                    Media media = subst.getMedia();
                    media = switchOverSizes(media, null );
                    media = MediaCatalog.addObject(media, null);
                    // If there is no media in an exception create a dummy media with
                    // empty id and the job media unit
                    if (media == null)
                    {
                        media = new Media();
                        media.setId( "" );
                        TicketAttributeValue jobMediaTav = ticketHolder.getAttributeValue(Attributes.ID_JOBMEDIA);
                        if (jobMediaTav != null)
                        {
                            Media jobMedia = (Media) jobMediaTav.getValue();
                            if (jobMedia != null)
                            {
                                // The unit is copied only when a job media exists. Otherwise the
                                // placeholder keeps its own unit.
                                media.getMediaSize().setUnit( jobMedia.getMediaSize().getUnit());
                            }
                        }
                    }
                    subst.setMedia( media );
                    
                    // The image shift is converted to the media unit only when the layout has a
                    // non-empty id and the media has a unit. The booklet left-edge sides reset
                    // happens only inside this condition.
                    if (subst.getLayout() != null && subst.getLayout().getImageShift() != null && media != null &&
                    		media.getMediaSize() != null && media.getMediaSize().getUnit() != null && !subst.getLayout().getId().equalsIgnoreCase(""))
                    {
                    	subst.getLayout().getImageShift().setUnit(media.getMediaSize().getUnit());
                    	subst.getLayout().getImageShift().refreshValues(media.getMediaSize().getUnit());                    	
                    	if (ifResetSides == true)
                    	{
                    		subst.getLayout().setSides("Jtk.SidesImaged.LeftEdge");
                    	}
                    }                  
                    
                    ticketHolder.addToPreservedExceptionsIDs(subst.getId());
                    ticketHolder.addJtException( subst ,false ,true);
                    i++;
                }

                // A PageRange may carry both a substitution and a subset. Each is registered as
                // its own exception.
                subset = ((PageRange)exception).getSubset();
                
                //handle SubsetFinishings
                if( null != subset )
                {
                    long time = new Date().getTime();
                    subset.setId("Exception#"+time+"_"+i);
                    ticketHolder.addToPreservedExceptionsIDs(subset.getId());
                    ticketHolder.addJtException(subset ,false ,true);
                    i++;
                }
            }
        }
        log.debug("Exit loadSubstituions!");
    }
    
    /**
     * The text-rotation map is chosen before the loop, because createInsertText reads
     * mapInsertTextOptions for every insert. Portrait is the default. Landscape is used only on an
     * exact "Jtk.Layout.Orientation.Landscape" match.
     */
    protected void loadInserts( List<Object> inserts )
    {
        InsertHandler ih = null;
        if(null!=inserts)
        {
            Iterator<Object> it = inserts.iterator();
            int i=1;
            TicketAttributeValue tav = this.getAttribute(Attributes.ID_LAYOUT_ORIENTATION );
            mapInsertTextOptions = JtapiMaps.INSERT_TEXT_ROTATION_PORTRAIT_OPTIONS;
            if( null!=tav )
            {
                String orient = (String)tav.getValue();
                log.trace("orient=" + orient);
                if(orient.equals("Jtk.Layout.Orientation.Landscape")) mapInsertTextOptions = JtapiMaps.INSERT_TEXT_ROTATION_LANDSCAPE_OPTIONS;
            }
            
            while( it.hasNext() )
            {
                ih = (InsertHandler)it.next();
                Insert exception = new Insert();
                // Assign a unique id to the exception
                long time = new Date().getTime();
                createInsertObject(ih, exception);
                exception.setId("Exception#"+time+"_"+i);
                Media media = exception.getMedia();
                // The insert media goes through size switching and the catalog again. A null
                // result falls back to an empty-id media.
                media = switchOverSizes( media, null );
                media = MediaCatalog.addObject(media, null);
                // If there is no media in an exception create a dummy media with empty id
                if (media == null)
                {
                	media = new Media();
                	media.setId("");
                }                                                 
                exception.setMedia(media);
                log.trace("loadInserts: exception = " + exception );
                ticketHolder.addJtException( exception, false, true );
                i++;
            }
        }
    }
    
    
    /**
     * Load exceptions including substitutions and inserts
     */
    protected void loadExceptions()
    {
        JobHandler jh = new JobHandler();
        jh.load( _ticketInfo );
        List<JtkException> list = ticketHolder.getJtkExceptions();
        if(null!=list) list.clear();
        List<Object> listInserts = jh.getJtApiValue("job-insert-sheets");
        loadInserts( listInserts );
        List<Object> listPageException = jh.getAttributeValue(Attributes.ID_PAGEEXCEPTION);
        List<Object> listChapterStart = jh.getAttributeValue(Attributes.ID_SUBSTITUTION_CHAPTERSTART);
        mergeChapterStart(listPageException, listChapterStart);
        loadSubstituions( listPageException );
    }
    
    /**
     * Marks each chapter start on the page-exception list. A substitution whose range starts on
     * the same lower page gets the chapter-start flag. Otherwise the chapter start is flagged and
     * appended as a new PageRange. Both lists must be non-null, and every element must be a
     * PageRange.
     */
    private void mergeChapterStart( List<Object> listSubstitutions, List<Object> listChapterStart )
    {
        Iterator<Object> iteratorSubst = listSubstitutions.iterator();
        Iterator<Object> iteratorChapt = listChapterStart.iterator();
        Substitution chStart = null;
        Substitution subst = null;
        boolean bNotSet = true;
        Object exception1; //first exception
        Object exception2; //second exception
        while( iteratorChapt.hasNext() )
        {
            exception1 = iteratorChapt.next();
        
            //handle substitutions
            if( (null != ((PageRange)exception1).getSubstitution()) )
            {
                chStart = ((PageRange)exception1).getSubstitution();
                // Pages compare by their int value. A chapter start at lower page 5 matches a
                // substitution whose range begins at 5.
                long page = chStart.getRange().getLower().intValue();
                // The scan restarts for every chapter start and includes entries appended earlier.
                // So two chapter starts on page 9 give one appended entry, and the second only
                // flags it.
                iteratorSubst = listSubstitutions.iterator();
                bNotSet = true;
                if(listSubstitutions.size()>0)
                {
                    while( iteratorSubst.hasNext() && bNotSet)
                    {
                        exception2 = iteratorSubst.next();
                        if( (null != ((PageRange)exception2).getSubstitution()) )
                        {
                            subst = ((PageRange)exception2).getSubstitution();
                            if(page==subst.getRange().getLower().intValue())
                            {
                                bNotSet = false;
                                subst.setChapterStart(Boolean.TRUE);
                            }
                        }
                    }    
                }
                if(bNotSet)
                {   
                    chStart.setChapterStart(Boolean.TRUE);
                    PageRange newPageRange = new PageRange();
                    newPageRange.setSubstitution(chStart);
                    listSubstitutions.add( newPageRange );
                }
            }
        }
    }

    @Override
    protected String getJobName(Object job)
    {
        String obj = super.getJobName(job);
        // Without a job name, the ticket file name is used. The result is capped at 255
        // characters.
        if(obj==null)
            obj = StringUtils.extractFileName(ticketHolder.getFullTicketFileName(),log);
        obj = StringUtils.trimString(obj, 255);
        return obj;
    }
    
    /**
     * Will return NOT_SET postfix which corresponds to the DEFAULT value
     */
    @Override
    protected String getCollate( Object job )
    {
        String value = super.getCollate(job);
        if(null==value) value = "Jtk.Collate.NotSet";
        return value;
    }
    
    /**
     * Will return NOT_SET postfix which corresponds to the DEFAULT value
     */
    @Override
    protected String getOutputBin( Object job )
    {
        String value = super.getOutputBin(job);
        if(null==value) value = "Jtk.OutputBin.NotSet";
        return value;
    }

    
    
    /**
     *  This method returns TicketAttributeValue for the passed attribute name.
     */
    @Override
    protected TicketAttributeValue getAttribute( String attrName )
    {
        TicketAttributeValue tav = new TicketAttributeValue();
        Object buff = null;

        if( Attributes.ID_PUNCH.equals(attrName) )
            buff = getPunch( _job );

        if( Attributes.ID_JOB_NAME.equals(attrName) )
            buff = getJobName( _job );

        if( Attributes.ID_JOB_DESCRIPTION.equals(attrName) )
            buff = getJobDescription( _job );

        if( Attributes.ID_JOB_SPECIAL_INSTRUCTIONS.equals(attrName) )
            buff = getJobSpecialInstructions( _job );

        if( Attributes.ID_JOB_DESTINATION_NAME.equals(attrName) )
            buff = getJobDestinationName( _job );

        if( Attributes.ID_JOB_DESTINATION_MODEL.equals(attrName) )
            buff = getJobDestinationModel( _job );

        if( Attributes.ID_JOB_DESTINATION_MANUFACTURER.equals(attrName) )
            buff = getJobDestinationManufacturer( _job );

        if( Attributes.ID_JOB_CREATE_DATE_TIME.equals(attrName) )
            buff = getJobCreateDateTime( _job );

        if( Attributes.ID_COPIES.equals(attrName) )
            buff = getCopies( _job );

        if( Attributes.ID_DELIVERY.equals(attrName) )
            buff = getDelivery( _job );

        if( Attributes.ID_STACK_OUTPUT.equals(attrName) )
            buff = getStackOutput( _job );

        if( Attributes.ID_COLLATE.equals(attrName) )
            buff = getCollate( _job );

        if( Attributes.ID_USERNAME.equals(attrName) )
            buff = getUserName( _job );
        
        if( Attributes.ID_HEADERSHEET.equals(attrName) )
        {
            buff = getSheet( _job, ESeparatorSheet.BEFORE_JOB);
            if(null != buff) ((Media)buff).updateList(Attributes.ID_HEADERSHEET,true,0);
        }
       
        if( Attributes.ID_SIDESIMAGED.equals(attrName) )
            buff = getSidesImaged( _job );
        
        if( Attributes.ID_IMAGESHIFT.equals(attrName) )
            buff = getImageShift(_job);
                 
        // The bind value comes from getStaple. loadSubstituions compares it with
        // "Jtk.Bind.Booklet".
        if( Attributes.ID_BIND.equals(attrName) )
            buff = getStaple( _job );
        
        if( Attributes.ID_EDGE.equals(attrName) )
            buff = getEdge( _job );
        
        if( Attributes.ID_OUTPUTBIN.equals(attrName) )
            buff = getOutputBin( _job );
        
        if( Attributes.ID_SLIPSHEETS.equals(attrName) )
        {
            buff = getSheet( _job, ESeparatorSheet.BETWEEN_JOB_COPIES);
            if(null != buff) ((Media)buff).updateList(Attributes.ID_SLIPSHEETS,true,0);
        }
        
        if( Attributes.ID_TRIM_SIZE.equals(attrName) )
            buff = getTrimSize( _job );
        
        if( Attributes.ID_COVER_MEDIA.equals(attrName) )
        {
            buff = getCoverMedia( _job );
            if(null != buff) ((Media)buff).updateList(Attributes.ID_COVER_MEDIA,true,0);
        }
        
        if( Attributes.ID_LAYOUT_ORIENTATION.equals(attrName) )
       	{ 
            buff = getLayoutOrientation( _job );
            ticketHolder.getExceptionsList().setJobOrientation((String)buff);
        }
        
        if( Attributes.ID_LAYOUT_ROTATION.equals(attrName) )
            buff = getLayoutRotation( _job );
              
        if( Attributes.ID_LAYOUT_NUP.equals(attrName) )
            buff = getLayoutNup( _job );
        
        if( Attributes.ID_COLOR_MODE.equals(attrName) )
            buff = getColorMode( _job );
        
        if( Attributes.ID_COLOR_BLACK_GRAY_REPRODUCTION.equals(attrName) )
            buff = getColorBlackGrayReproduction( _job );
        
        if( Attributes.ID_COLOR_HALFTONE_SCREEN.equals(attrName) )
            buff = getColorHalftoneScreen( _job );
        
        if( Attributes.ID_COLOR_INPUT_PROFILE.equals(attrName) )
            buff = getColorInputProfile( _job );
        
        if( Attributes.ID_COLOR_PRINTER_PROFILE.equals(attrName) )
            buff = getColorPrinterProfile( _job );
        
        if( Attributes.ID_COLOR_RENDERING_INTENT.equals(attrName) )
            buff = getColorRenderingIntent( _job );
        
        // A missing job media, or one with an empty id, is replaced by the catalog default and
        // flagged useDefault. A media with a real id is flagged FALSE.
        if( Attributes.ID_JOBMEDIA.equals(attrName) )
        {
            buff = getMedia( _job, "job-media" );
            
            if( null == buff )
            {
                buff = MediaCatalog.getDefaultMedia();
                ((Media)buff).setUseDefault( Boolean.TRUE);
            }
            else{
                // A media with an empty id falls back to the default media
                if(((Media)buff).getId()!=null && ((Media)buff).getId().equalsIgnoreCase(EMPTY_STRING))
                {
                    buff = MediaCatalog.getDefaultMedia();
                    ((Media)buff).setUseDefault(Boolean.TRUE);
                } else {
                    ((Media)buff).setUseDefault(Boolean.FALSE);
                }
            }
            if(null!=buff) ((Media)buff).updateList(Attributes.ID_JOBMEDIA,true,0);
            log.trace( "Media = " + buff );
        }
        
        log.trace( "attrName=" + attrName + " buff=" + buff);

        tav.setType(attrName);
        tav.setValue(buff);
        ticketHolder.setLabels( tav );
    
        // Each user name value is collected under JTK_USERNAME. A value already present, compared
        // without case, is not added again, so "abc" after "ABC" is dropped. getUserName never
        // returns null here, so the String casts hold.
        if( Attributes.ID_USERNAME.equals(attrName) )
        {
            List<TicketAttributeValue> userList = handleMap.get(Attributes.JTK_USERNAME);
            if(null==userList)
            {
                userList = new ArrayList<TicketAttributeValue>();
                userList.add( tav );
                handleMap.put(Attributes.JTK_USERNAME,userList);
            }
            else
            {
                boolean ifValueExist = false;
                Iterator<TicketAttributeValue> iteratorList = userList.iterator();
                while (iteratorList.hasNext())
                {
                    TicketAttributeValue tmpValue = iteratorList.next();
                    if (((String)tmpValue.getValue()).equalsIgnoreCase((String)tav.getValue()))
                        ifValueExist = true;
                }
                if ( !ifValueExist )
                    userList.add( tav );
            }
        }

        return tav; 
    }
    
    /**
     * Will return NOT_SET
     */
    @Override
    protected String getPunch( Object job )
    {
        String value = super.getPunch(job);
        if(null==value) value = "Jtk.Punch.NotSet";
        return value;
    }
    
    /**
     * Will return NOT_SET
     */
    @Override
    protected String getStaple( Object obj )
    {
        String value = super.getStaple(obj);
        if(null==value) value = "Jtk.Bind.NotSet";
        return value;
    }
    
    /**
     * Will return NOT_SET
     */
    @Override
    protected String getEdge( Object obj )
    {
        String value = super.getEdge(obj);
        if(value==null) value = "Jtk.Edge.Notset"; 
        log.trace("getEdge returned :"+value);
        return value;
    }
    
    /**
     * Save user name to LastValues
     */
    @Override
    protected String getUserName( Object job )
    {
        String obj = super.getUserName(job);
        if(null==obj) obj = ""; 
        
        // Remember a non-blank user name as the last used one
        if(!((obj.equals(""))||(obj.equals(" "))))
        {
            LastValues lastValue = LastValues.getInstance();
            lastValue.setLastUserNameValue(Constants.getUserName(),obj);
        }
        // User names are capped at 255 characters.
        obj = StringUtils.trimString(obj, 255);
        return obj;
    }
    
    /**
     * Returns Delivery = PrintNow when no hold action and no hold are set
     * or when the values cannot be converted
     */
    protected String getDelivery(Object job)
    {
        String value = null;
        Object hold_action = getObjectValue( (com.fenlavik.jtcommon.JtObject)job, "job-hold-action" );
        Object hold = getObjectValue( (com.fenlavik.jtcommon.JtObject)job, "job-hold");
        if(null==hold)
            hold = Boolean.FALSE;
        // A job with no hold action and no hold prints now. Any other combination is converted,
        // and an unconvertible pair logs a warning and also falls back to PrintNow.
        if(null==hold_action && (Boolean)hold == Boolean.FALSE)
            value = "Jtk.Delivery.PrintNow";
        else 
        {
            value = convertToInternal(hold_action, hold);
            if(null==value)
            {
                log.warn("Delivery unknown value!!!");
                value = "Jtk.Delivery.PrintNow";
            }
        }
        
        return value;
    }

}
