/*
 * Holds string keys for job ticket attributes in two naming schemes. The first is identifiers
 * prefixed ID_ with a camel-case suffix. The second is keys prefixed Jtk. in the dotted form,
 * which this package also uses for bundle keys such as Profiles.NotSet. Most Jtk. keys reuse the
 * suffix of a matching ID_ key, for example SidesImaged in both. The fields are static but not
 * final, so they are not compile-time constants. They cannot be switch case labels, and any
 * reassignment is seen by every reader.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.copyright.Copyright;

public class Attributes
   {
   /**
    * Each value is the ID_ prefix plus a camel-case form of the field name; for example,
    * ID_JOB_NAME holds "ID_JobName". Code matching keys must compare against the stored value, not
    * the field name.
    */
   public static String ID_JOB_NAME                        = "ID_JobName";
   public static String ID_JOB_DESCRIPTION                 = "ID_JobDescription";
   public static String ID_JOB_SPECIAL_INSTRUCTIONS        = "ID_SpecialInstructions";
   public static String ID_JOB_DESTINATION_NAME            = "ID_JobDestinationName";
   public static String ID_JOB_DESTINATION_MANUFACTURER    = "ID_JobDestinationManufacturer";
   public static String ID_JOB_DESTINATION_MODEL           = "ID_JobDestinationModel";
   public static String ID_JOB_CREATE_DATE_TIME            = "ID_JobCreateDateTime";
   /**
    * Copy and output keys. Collate, Delivery, StackOutput, SidesImaged, Punch, OutputBin,
    * Username, Bind and Edge also have a Jtk. key with the same suffix.
    */
   public static String ID_COPIES                          = "ID_Copies";
   public static String ID_COLLATE                         = "ID_Collate";
   public static String ID_JOG                             = "ID_Jog";
   public static String ID_OFFSETSTACK                     = "ID_OffsetStack";
   public static String ID_EMAIL                           = "ID_Email";
   public static String ID_DELIVERY                        = "ID_Delivery";
   public static String ID_STACK_OUTPUT                    = "ID_StackOutput";
   /**
    * Separate from ID_LAYOUT_ORIENTATION below: the values differ ("ID_Orientation" and
    * "ID_LayoutOrientation"), and only the layout key has a Jtk. counterpart.
    */
   public static String ID_ORIENTATION                     = "ID_Orientation";
   public static String ID_SIDESIMAGED                     = "ID_SidesImaged";
   public static String ID_PUNCH                           = "ID_Punch";
   public static String ID_OUTPUTBIN                       = "ID_OutputBin";
   public static String ID_NOTIFICATIONTYPE                = "ID_NotificationType";
   public static String ID_USERNAME                        = "ID_Username";
   public static String ID_HEADERSHEET                     = "ID_HeaderSheet";
   /**
    * Key for the image shift as a whole. The four per-side offsets have their own keys further
    * down, ID_ImageShiftFrontX through ID_ImageShiftBackY.
    */
   public static String ID_IMAGESHIFT                      = "ID_ImageShift";
   public static String ID_EDGE                            = "ID_Edge";
   public static String ID_BIND                            = "ID_Bind";
   public static String ID_COVER_MEDIA                     = "ID_CoverMedia";
   public static String ID_TRIM_SIZE                       = "ID_TrimSize";
   public static String ID_SLIPSHEETS                      = "ID_SlipSheets";
   public static String ID_JOBMEDIA                        = "ID_JobMedia";
   public static String ID_AGENTNAME                       = "ID_AgentName";
   public static String ID_AGENTVERSION                    = "ID_AgentVersion";
   /**
    * Keys for inserted sheets come first, then tab keys, then the font, size, X and Y placement,
    * rotation, text and orientation keys for insert sheet text.
    */
   public static String ID_INSERTPOSITION                  = "ID_InsertPosition";
   public static String ID_INSERTNUMBER                    = "ID_InsertNumber";
   public static String ID_INSERTMEDIA                     = "ID_InsertMedia";
   public static String ID_INSERTPAGE                      = "ID_InsertPage";
   public static String ID_INSERTSHEETTEXT                 = "ID_InsertSheetText";
   public static String ID_TABTEXT                         = "ID_TabText";
   public static String ID_TABFONT                         = "ID_TabFont";
   public static String ID_TABPLACEMENT                    = "ID_TabPlacement";
   public static String ID_TABMEDIA                        = "ID_TabMedia";
   public static String ID_TABINSERTCONTROL                = "ID_TabInsertControl";
   public static String ID_TABSET                          = "ID_TabSet";
   public static String ID_TABSETPOSITION                  = "ID_TabSetPosition";
   public static String ID_INSERT_SHEET_TEXT_FONT          = "ID_InsertSheetTextFont";
   public static String ID_INSERT_SHEET_TEXT_FONTSIZE      = "ID_InsertSheetTextFontSize";
   public static String ID_INSERT_SHEET_TEXT_PLACEMENTX    = "ID_InsertSheetTextPlacementX";
   public static String ID_INSERT_SHEET_TEXT_PLACEMENTY    = "ID_InsertSheetTextPlacementY";
   public static String ID_INSERT_SHEET_TEXT_ROTATION      = "ID_InsertSheetTextRotation";
   public static String ID_INSERT_SHEET_TEXT_TEXT          = "ID_InsertSheetTextText";
   public static String ID_INSERT_SHEET_TEXT_ORIENTATION   = "ID_InsertSheetTextTextOrientation";
   /**
    * Substitution and subset keys repeat top-level keys with a prefix, such as
    * ID_SubstitutionImageShift beside ID_ImageShift and ID_SubsetPunch beside ID_Punch. Only the
    * three subset finishing keys (punch, bind and edge) have Jtk. counterparts.
    */
   public static String ID_SUBSTITUTION_MEDIA              = "ID_SubstitutionMedia";
   public static String ID_SUBSTITUTION_CHAPTERSTART       = "ID_SubstitutionChapterStart";
   public static String ID_SUBSTITUTION_SIDES              = "ID_SubstitutionSides";
   public static String ID_SUBSTITUTION_IMAGESHIFT         = "ID_SubstitutionImageShift";
   public static String ID_SUBSET_PUNCH                    = "ID_SubsetPunch";
   public static String ID_SUBSET_BIND                     = "ID_SubsetBind";
   public static String ID_SUBSET_EDGE                     = "ID_SubsetEdge";
   /**
    * One key for each of the four offsets that ImageShift stores: front X, front Y, back X and
    * back Y.
    */
   public static String ID_IMAGESHIFT_FRONTX               = "ID_ImageShiftFrontX";
   public static String ID_IMAGESHIFT_FRONTY               = "ID_ImageShiftFrontY";
   public static String ID_IMAGESHIFT_BACKX                = "ID_ImageShiftBackX";
   public static String ID_IMAGESHIFT_BACKY                = "ID_ImageShiftBackY";
   public static String ID_SEPARATOR_SHEETS                = "ID_SeparatorSheets";
   /**
    * Range keys exist at three levels: the whole job (ID_Ranges), substitutions and subsets.
    */
   public static String ID_RANGES                          = "ID_Ranges";
   public static String ID_SUBSTITUTION_RANGES             = "ID_SubstitutionRanges";
   public static String ID_SUBSET_RANGES                   = "ID_SubsetRanges";
   public static String ID_MEASUREMENT_UNITS               = "ID_MeasurementUnits";
   public static String ID_EXCEPTION                       = "ID_Exception";
   public static String ID_INSERTS                         = "ID_Inserts";
   public static String ID_PAGEEXCEPTION                   = "ID_PageException";
   public static String ID_INSERTTAB                       = "ID_InsertTabs";
   public static String ID_SUBSET_FINISHING                = "ID_SubsetFinishing";
   /**
    * Layout keys exist for the whole job and for substitutions. ID_INSERTCONTROL holds
    * "ID_InsertControl", distinct from ID_TABINSERTCONTROL above, which holds
    * "ID_TabInsertControl".
    */
   public static String ID_JOB_LAYOUT                      = "ID_JobLayout";
   public static String ID_SUBSTITUTION_LAYOUT             = "ID_SubstitutionLayout";
   public static String ID_INSERTCONTROL                   = "ID_InsertControl";

   /**
    * Layout detail keys. Each one except ID_LayoutNup has a Jtk. counterpart with the same suffix.
    */
   public static String ID_LAYOUT_ORIENTATION              = "ID_LayoutOrientation";
   public static String ID_LAYOUT_ROTATION                 = "ID_LayoutRotation";
   public static String ID_LAYOUT_NUP_ORDER                = "ID_LayoutNupOrder";
   public static String ID_LAYOUT_NUMBER_OF_UPS            = "ID_LayoutNumberOfUps";
   public static String ID_LAYOUT_NUP                      = "ID_LayoutNup";
   
   /**
    * Colour keys. The ID_ side has a single ID_ColorInputProfile key, while the Jtk. side has
    * separate CMYK, RGB and Gray profile keys plus an output profile key. ID_ColorPrinterProfile
    * and ID_ColorRenderingIntent have no Jtk. key with exactly the same suffix; the nearest is
    * Jtk.RenderingIntents, in the plural.
    */
   public static String ID_COLOR_MODE                      = "ID_ColorMode";
   public static String ID_COLOR_BLACK_GRAY_REPRODUCTION   = "ID_ColorBlackGrayReproduction";
   public static String ID_COLOR_HALFTONE_SCREEN           = "ID_ColorHalftoneScreen";
   public static String ID_COLOR_INPUT_PROFILE             = "ID_ColorInputProfile";
   public static String ID_COLOR_PRINTER_PROFILE           = "ID_ColorPrinterProfile";
   public static String ID_COLOR_RENDERING_INTENT          = "ID_ColorRenderingIntent";
   

   /**
    * There are 26 dotted keys, and 21 of them repeat an ID_ suffix exactly. The exceptions are the
    * four profile keys and RenderingIntents.
    */
   public static String JTK_SIDESIMAGED                    = "Jtk.SidesImaged";
   public static String JTK_OUTPUTBIN                      = "Jtk.OutputBin";
   public static String JTK_DELIVERY                       = "Jtk.Delivery";
   public static String JTK_USERNAME                       = "Jtk.Username";
   public static String JTK_PUNCH                          = "Jtk.Punch";
   public static String JTK_SUBSETPUNCH                    = "Jtk.SubsetPunch";
   public static String JTK_BIND                           = "Jtk.Bind";
   public static String JTK_SUBSETBIND                     = "Jtk.SubsetBind";
   public static String JTK_EDGE                           = "Jtk.Edge";
   public static String JTK_SUBSETEDGE                     = "Jtk.SubsetEdge";
   public static String JTK_COLLATE                        = "Jtk.Collate";
   public static String JTK_MEASUREMENTUNITS               = "Jtk.MeasurementUnits";
   public static String JTK_TRIMSIZE                       = "Jtk.TrimSize";
   public static String JTK_LAYOUTORIENTATION              = "Jtk.LayoutOrientation";
   public static String JTK_LAYOUTROTATION                 = "Jtk.LayoutRotation";
   public static String JTK_LAYOUTNUPORDER                 = "Jtk.LayoutNupOrder";
   public static String JTK_LAYOUTNUMBEROFUPS              = "Jtk.LayoutNumberOfUps";
   public static String JTK_COLORMODE                      = "Jtk.ColorMode";
   public static String JTK_COLORBLACKGRAYREPRODUCTION     = "Jtk.ColorBlackGrayReproduction";
   public static String JTK_COLORHALFTONESCREEN            = "Jtk.ColorHalftoneScreen";
   public static String JTK_COLORCMYKPROFILE               = "Jtk.ColorCMYKProfile";
   public static String JTK_COLORRGBPROFILE                = "Jtk.ColorRGBProfile";
   public static String JTK_COLORGRAYPROFILE               = "Jtk.ColorGrayProfile";
   public static String JTK_COLOROUTPUTPROFILE             = "Jtk.ColorOutputProfile";
   public static String JTK_RENDERINGINTENTS               = "Jtk.RenderingIntents";
   public static String JTK_STACKOUTPUT                    = "Jtk.StackOutput";
   
   public static final String getCopyright()
      {
      return( Copyright.copyrightText);
      }
   }
