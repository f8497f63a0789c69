/*
 * String constants naming each job-ticket option value in the form "Jtk.category.value". Where
 * JtapiMaps has a table for an option, its rows use identical text, so a constant here can be
 * matched against a table's key column; for example, BIND_1STAPLEDIAGONAL equals the first column
 * of the diagonal rows in STITCH_OPTIONS. Some constants have no row in any JtapiMaps table, among
 * them BIND_PERFECT, BIND_RING, the stitch type, jog offset, position, sheet side and black-gray
 * reproduction values.
 */
package com.fenlavik.jobticketing;

/**
 * Holds constants only; as interface fields they are public static final.
 */
public interface JtkValues
{

    /**
     * Skeletal definition of JtkConstants.
     * 
     * <p>A JtkConstant is of the form "Jtk.x.y.z" where x is the category, y is
     * the group for a corresponding Jtapi class and z is the value of the
     * Jtapi class.
     */
    
    String BIND_NOTSET                                = "Jtk.Bind.NotSet";
    /**
     * Its STITCH_OPTIONS rows give a corner stitch with one staple but a null rotation, unlike the
     * diagonal, horizontal and vertical variants below.
     */
    String BIND_1STAPLE                               = "Jtk.Bind.1Staple";
    String BIND_1STAPLEDIAGONAL                       = "Jtk.Bind.1StapleDiagonal";
    String BIND_1STAPLEHORIZONTAL                     = "Jtk.Bind.1StapleHorizontal";
    String BIND_1STAPLEVERTICAL                       = "Jtk.Bind.1StapleVertical";
    
    /**
     * Maps to a side stitch with two staples on any of the four edges, with no rotation.
     */
    String BIND_2STAPLES                              = "Jtk.Bind.2Staples";
    /**
     * The only bind key paired with the booklet edge key; it yields a saddle stitch with a LEFT
     * reference edge.
     */
    String BIND_BOOKLET                               = "Jtk.Bind.Booklet";
    String BIND_PERFECT                               = "Jtk.Bind.Perfect";
    String BIND_RING                                  = "Jtk.Bind.Ring";

    // JtkPunch Values
    String PUNCH_NOTSET                               = "Jtk.Punch.NotSet";
    String PUNCH_2HOLES                               = "Jtk.Punch.2Holes";
    String PUNCH_3HOLES                               = "Jtk.Punch.3Holes";
    String PUNCH_4HOLES                               = "Jtk.Punch.4Holes";
    /**
     * Maps to a hole count of -1 in PUNCH_OPTIONS, while PUNCH_NOTSET maps to 0 and the other
     * punch keys map to their digit.
     */
    String PUNCH_RING                                 = "Jtk.Punch.Ring";
    
    // JtkEdge values
    String EDGE_LEFT                                  = "Jtk.Edge.Left";
    String EDGE_TOP                                   = "Jtk.Edge.Top";
    /**
     * Maps to a null EReferenceEdge in EDGE_OPTIONS.
     */
    String EDGE_BOOKLET                               = "Jtk.Edge.Booklet"; 
    String EDGE_RIGHT                                 = "Jtk.Edge.Right";
    String EDGE_BOTTOM                                = "Jtk.Edge.Bottom";
    String EDGE_NOTSET                                = "Jtk.Edge.Notset";

    // JtkStitch Type values
    String STITCH_TYPE_CORNER                         = "Jtk.Stitch.Corner";
    String STITCH_TYPE_SIDE                           = "Jtk.Stitch.Side";
    String STITCH_TYPE_SADDLE                         = "Jtk.Stitch.Saddle";
    
    // JtkDelivery Values
    String DELIVERY_PRINT_NOW                         = "Jtk.Delivery.PrintNow";
    /**
     * Every delivery key except DELIVERY_PRINT_NOW maps to Boolean.TRUE plus a hold action. This
     * one holds before printing, and the two save variants hold forever, one after printing and
     * one before.
     */
    String DELIVERY_PRINT_LATER                       = "Jtk.Delivery.PrintLater";
    String DELIVERY_PRINT_NOW_AND_SAVE                = "Jtk.Delivery.PrintNowAndSave";
    String DELIVERY_PRINT_LATER_AND_SAVE              = "Jtk.Delivery.PrintLaterAndSave";
    
    // JtkOutputBin Values
    String OUTPUTBIN_NOTSET                           = "Jtk.OutputBin.NotSet";
    /**
     * Maps to EOutputBin.LARGE_CAPACITY.
     */
    String OUTPUTBIN_MAINBIN                          = "Jtk.OutputBin.MainBin";
    /**
     * Maps to EOutputBin.TOP.
     */
    String OUTPUTBIN_UPPERBIN                         = "Jtk.OutputBin.UpperBin";
    /**
     * The stacker bins map to consecutive numbers: stacker 1 main to STACKER_1, its proof bin to
     * STACKER_2, stacker 2 main to STACKER_3 and its proof bin to STACKER_4.
     */
    String OUTPUTBIN_STACKER1MAINBIN                  = "Jtk.OutputBin.Stacker1MainBin";
    String OUTPUTBIN_STACKER1PROOFBIN                 = "Jtk.OutputBin.Stacker1ProofBin";
    String OUTPUTBIN_STACKER2MAINBIN                  = "Jtk.OutputBin.Stacker2MainBin";
    String OUTPUTBIN_STACKER2PROOFBIN                 = "Jtk.OutputBin.Stacker2ProofBin";
    String OUTPUTBIN_BOOKLET                          = "Jtk.OutputBin.Booklet";
    String OUTPUTBIN_RING                             = "Jtk.OutputBin.Ring";
    String OUTPUTBIN_PERFECT                          = "Jtk.OutputBin.Perfect";
    
    //Jtk Sides Imaged values
    String SIDES_NONE                                 = "Jtk.SidesImaged.None";
    /**
     * Two-sided with a flip about Y; SIDES_TOP_EDGE is two-sided with a flip about X.
     */
    String SIDES_LEFT_EDGE                            = "Jtk.SidesImaged.LeftEdge";
    String SIDES_TOP_EDGE                             = "Jtk.SidesImaged.TopEdge";
    /**
     * Both flip keys map to one-sided back values, not to two-sided ones.
     */
    String SIDES_FLIP_LEFT_EDGE                       = "Jtk.SidesImaged.FlipLeftEdge";
    String SIDES_FLIP_TOP_EDGE                        = "Jtk.SidesImaged.FlipTopEdge";
    
    // JtkCollate, JtkJogOffset  
    String COLLATE_NOTSET                             = "Jtk.Collate.NotSet";
    /**
     * Both collate keys give SHEET_AND_JOB collation; COLLATE_JOG also sets a jog between job
     * copies and jobs.
     */
    String COLLATE                                    = "Jtk.Collate.Collate";
    String COLLATE_JOG                                = "Jtk.Collate.CollateJog";
    String JOG_OFFSET_NONE                            = "Jtk.JogOffset.None";
    String JOG_OFFSET                                 = "Jtk.JogOffset.Alternate";
    
    // Position and sheet side constants
    String POSITION_BEFORE                            = "Jtk.Position.Before";
    String POSITION_AFTER                             = "Jtk.Position.After";
    String SHEET_BACK                                 = "Jtk.Sheet.Back";
    String SHEET_FRONT                                = "Jtk.Sheet.Front";
    
    // Jtk JtkInsertText Font values
    String TEXT_FONT_HELVETICA                        = "Jtk.Text.Font.Arial"; // Arial stands for Helvetica
    String TEXT_FONT_COURIER                          = "Jtk.Text.Font.Courier";
    String TEXT_FONT_TIMES_NEWROMAN                   = "Jtk.Text.Font.TimesRoman"; // TimesRoman stands for Times-Roman
    /**
     * Direction keys take their rotation from the portrait or landscape table, so Normal gives 270
     * degrees in portrait and 90 in landscape.
     */
    String TEXT_FONT_DIRECTION_NORMAL                 = "Jtk.Direction.Normal";
    String TEXT_FONT_DIRECTION_VERTICAL               = "Jtk.Direction.Vertical";
    String TEXT_FONT_DIRECTION_REVERSE                = "Jtk.Direction.Reverse";
    
    /**
     * A style key combined with a font key picks one of twelve EFont values; for example, the
     * Arial font key with BoldItalic gives HELVETICA_BOLD_ITALIC.
     */
    String TEXT_FONT_STYLE_REGULAR                    = "Jtk.Style.Regular";
    String TEXT_FONT_STYLE_BOLD                       = "Jtk.Style.Bold";
    String TEXT_FONT_STYLE_ITALIC                     = "Jtk.Style.Italic";
    String TEXT_FONT_STYLE_BOLDITALIC                 = "Jtk.Style.BoldItalic";
    
    // JtkLayout Values
    String LAYOUT_ORIENTATION_PORTRAIT                = "Jtk.Layout.Orientation.Portrait";
    String LAYOUT_ORIENTATION_LANDSCAPE               = "Jtk.Layout.Orientation.Landscape";
    /**
     * The suffix equals the rotation in degrees selected in LAYOUT_ROTATION_OPTIONS.
     */
    String LAYOUT_ROTATION_0                          = "Jtk.Layout.Rotation.0";
    String LAYOUT_ROTATION_90                         = "Jtk.Layout.Rotation.90";
    String LAYOUT_ROTATION_180                        = "Jtk.Layout.Rotation.180";
    String LAYOUT_ROTATION_270                        = "Jtk.Layout.Rotation.270";
    
    String LAYOUT_NUP_ORDER_NORMAL                    = "Jtk.Layout.Nup.Order.Normal";
    /**
     * Only the two-up count has a row with booklet order.
     */
    String LAYOUT_NUP_ORDER_BOOKLET                   = "Jtk.Layout.Nup.Order.Booklet";
    String LAYOUT_NUP_ORDER_SIDEBYSIDECOPIES          = "Jtk.Layout.Nup.Order.SideBySideCopies";

    /**
     * The count is pages per sheet, laid out as a square grid from four up: 4 gives 2 by 2 and 16
     * gives 4 by 4, while 2 gives 1 by 2.
     */
    String LAYOUT_NUMBER_OF_UPS_1                     = "Jtk.Layout.NumberOfUps.1";
    String LAYOUT_NUMBER_OF_UPS_2                     = "Jtk.Layout.NumberOfUps.2";
    String LAYOUT_NUMBER_OF_UPS_4                     = "Jtk.Layout.NumberOfUps.4";
    String LAYOUT_NUMBER_OF_UPS_9                     = "Jtk.Layout.NumberOfUps.9";
    String LAYOUT_NUMBER_OF_UPS_16                    = "Jtk.Layout.NumberOfUps.16";
    
    // JtkColor Values
    String COLOR_MODE_COLOR                           = "Jtk.Color.Mode.Color";
    /**
     * Monochrome maps to the GRAY process model, and COLOR_MODE_COLOR to CMYK.
     */
    String COLOR_MODE_MONOCHROME                      = "Jtk.Color.Mode.Monochrome";
    String COLOR_BGR_OFF                              = "Jtk.Color.BlackGrayReproduction.Off";             
    String COLOR_BGR_FORCEKBLACKGRAY                  = "Jtk.Color.BlackGrayReproduction.ForceKBlackGray";        
    String COLOR_BGR_PRESERVEKBLACKGRAY               = "Jtk.Color.BlackGrayReproduction.PreserveKBlackGray";     
    
    /**
     * Maps to null in HALFTONE_OPTIONS.
     */
    String COLOR_HALFTONESCREEN_NOTSET                = "Jtk.Color.HalftoneScreen.NotSet";                 
    String COLOR_HALFTONESCREEN_200DOT                = "Jtk.Color.HalftoneScreen.200dot";                 
    String COLOR_HALFTONESCREEN_200LINE               = "Jtk.Color.HalftoneScreen.200line";
    String COLOR_HALFTONESCREEN_106DOT                = "Jtk.Color.HalftoneScreen.106dot";
    String COLOR_HALFTONESCREEN_150DOT                = "Jtk.Color.HalftoneScreen.150dot";                
    
    // JtkStackOutput Values
     String STACKOUTPUT_FACEUP             = "Jtk.StackOutput.FaceUp";
     /**
      * Maps to SAME_ORDER_FACE_DOWN; face up keeps the same order too.
      */
     String STACKOUTPUT_FACEDOWN           = "Jtk.StackOutput.FaceDown"; 
    
    String COPYRIGHT = 
        "Licensed Materials - Property of Northwind Imaging Ltd.  Package:  com.fenlavik.  " +
        "Copyright Northwind Imaging Ltd 2009,2010.  All rights reserved.";
   

}
