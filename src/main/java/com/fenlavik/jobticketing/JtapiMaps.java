/*
 * Lookup tables that translate job-ticket key strings of the form "Jtk.category.value" into job
 * ticket API values such as EReferenceEdge, EStitchType, EHoldAction, ERotation or EFont. Each
 * table is an Object[][] whose rows begin with one or two key strings and continue with the mapped
 * values, so a caller scans rows for matching keys and casts the remaining columns by position.
 * Where a row has two keys, as in the stitch and font tables, the first key repeats across rows,
 * so both keys must match. Insert-text rotation is split into a portrait and a landscape table, so
 * the orientation must be known before that lookup.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.jtapi.enums.ECollate;
import com.fenlavik.jtapi.enums.EFont;
import com.fenlavik.jtapi.enums.EHoldAction;
import com.fenlavik.jtapi.enums.EJogOffset;
import com.fenlavik.jtapi.enums.ENumberUp;
import com.fenlavik.jtapi.enums.ENumberUpDistribution;
import com.fenlavik.jtapi.enums.EOrientation;
import com.fenlavik.jtapi.enums.EOutputBin;
import com.fenlavik.jtapi.enums.EPageDelivery;
import com.fenlavik.jtapi.enums.EProcessColorModel;
import com.fenlavik.jtapi.enums.EReferenceEdge;
import com.fenlavik.jtapi.enums.ERotation;
import com.fenlavik.jtapi.enums.EScreeningFamily;
import com.fenlavik.jtapi.enums.ESides;
import com.fenlavik.jtapi.enums.EStitchType;

/**
 * Interface fields are implicitly public static final. Each STITCH_OPTIONS row holds a bind key,
 * an edge key, an EReferenceEdge, a rotation in degrees as an Integer, an EStitchType and a staple
 * count. The rotation is null on the not-set, two-staple, booklet and plain one-staple rows, and
 * the count is null on the not-set and booklet rows. For example, Jtk.Bind.1StapleDiagonal with
 * Jtk.Edge.Left gives 45, but with Jtk.Edge.Top it gives 135, so the bind key alone does not pick
 * a row.
 */
public interface JtapiMaps
{

    /**
     * Used by OUTPUTBIN_OPTIONS for the perfect and ring bins, which have no predefined EOutputBin
     * constant: they are built with new EOutputBin from this prefix plus "Perfect" or "Ring". In
     * the same table the not-set bin maps to null. In PUNCH_OPTIONS the not-set key maps to 0
     * holes and the ring key to -1.
     */
    String INFOPRINT_PREFIX = "infoprint:";
   
    /**
     * LOOKUP ARRAY FOR BINDING OPTIONS JTK CONSTANTS - Assigned linking edge,
     * Linking edge rotation value, Staple Type and number of staples
     */
    Object STITCH_OPTIONS[][] =
    {
        {
            "Jtk.Bind.NotSet", "Jtk.Edge.Left", EReferenceEdge.LEFT, null,
            EStitchType.NONE, null
        },
        {
            "Jtk.Bind.NotSet", "Jtk.Edge.Top", EReferenceEdge.TOP, null,
            EStitchType.NONE, null
        },
        
        {
            "Jtk.Bind.NotSet", "Jtk.Edge.Right", EReferenceEdge.RIGHT, null,
             EStitchType.NONE, null            
        },
        {
            "Jtk.Bind.NotSet", "Jtk.Edge.Bottom", EReferenceEdge.BOTTOM, null,
            EStitchType.NONE, null            
        },

        {
            "Jtk.Bind.1StapleDiagonal", "Jtk.Edge.Left", EReferenceEdge.LEFT, new Integer( 45 ),
            EStitchType.CORNER, new Integer( 1)
        },
        {
            "Jtk.Bind.1StapleDiagonal", "Jtk.Edge.Top", EReferenceEdge.TOP, new Integer( 135 ),
             EStitchType.CORNER, new Integer( 1)

        },
        {
            "Jtk.Bind.1StapleVertical", "Jtk.Edge.Left", EReferenceEdge.LEFT, new Integer( 90 ),
            EStitchType.CORNER, new Integer( 1)
        },
        {
            "Jtk.Bind.1StapleHorizontal", "Jtk.Edge.Top", EReferenceEdge.TOP, new Integer( 0 ),
            EStitchType.CORNER, new Integer( 1)
        },
        {
            "Jtk.Bind.1StapleHorizontal", "Jtk.Edge.Left", EReferenceEdge.LEFT, new Integer( 0 ),
            EStitchType.CORNER, new Integer( 1)
        },
        {
            "Jtk.Bind.1StapleVertical", "Jtk.Edge.Top", EReferenceEdge.TOP, new Integer( 90 ),
            EStitchType.CORNER, new Integer( 1)
        },
        {
            "Jtk.Bind.2Staples", "Jtk.Edge.Left", EReferenceEdge.LEFT, null,
            EStitchType.SIDE, new Integer( 2)
        },
        {
            "Jtk.Bind.2Staples", "Jtk.Edge.Top", EReferenceEdge.TOP, null,
            EStitchType.SIDE, new Integer( 2)
        },
        {
            "Jtk.Bind.2Staples", "Jtk.Edge.Right", EReferenceEdge.RIGHT, null,
            EStitchType.SIDE, new Integer( 2)
        },
        {
            "Jtk.Bind.1StapleDiagonal", "Jtk.Edge.Bottom", EReferenceEdge.BOTTOM, new Integer( 135 ),
            EStitchType.CORNER, new Integer( 1)
        },
        {
            "Jtk.Bind.1StapleDiagonal", "Jtk.Edge.Right", EReferenceEdge.RIGHT, new Integer( 45 ),
            EStitchType.CORNER,   new Integer( 1)
        },
        {
            "Jtk.Bind.1StapleVertical", "Jtk.Edge.Bottom", EReferenceEdge.BOTTOM, new Integer( 90 ),
            EStitchType.CORNER, new Integer( 1)
        },
        {
            "Jtk.Bind.1StapleVertical", "Jtk.Edge.Right", EReferenceEdge.RIGHT, new Integer( 90 ),
            EStitchType.CORNER, new Integer( 1)
        },
        {
            "Jtk.Bind.1StapleHorizontal", "Jtk.Edge.Bottom", EReferenceEdge.BOTTOM, new Integer( 0 ),
            EStitchType.CORNER, new Integer( 1)
        },
        {
            "Jtk.Bind.1StapleHorizontal", "Jtk.Edge.Right", EReferenceEdge.RIGHT, new Integer( 0 ),
            EStitchType.CORNER, new Integer( 1)
        },
        {
            "Jtk.Bind.2Staples", "Jtk.Edge.Bottom", EReferenceEdge.BOTTOM, null,
            EStitchType.SIDE, new Integer( 2)
        },
        {
            "Jtk.Bind.Booklet", "Jtk.Edge.Booklet", EReferenceEdge.LEFT, null,
             EStitchType.SADDLE,  null           
        },
        {
            "Jtk.Bind.1Staple", "Jtk.Edge.Left", EReferenceEdge.LEFT, null,
             EStitchType.CORNER,  new Integer( 1)

        },
        {
            "Jtk.Bind.1Staple", "Jtk.Edge.Top", EReferenceEdge.TOP, null,
             EStitchType.CORNER,  new Integer( 1)

        },
        {
            "Jtk.Bind.1Staple", "Jtk.Edge.Bottom", EReferenceEdge.BOTTOM, null,
             EStitchType.CORNER,  new Integer( 1)

        },
        {
            "Jtk.Bind.1Staple", "Jtk.Edge.Right", EReferenceEdge.RIGHT, null,
             EStitchType.CORNER,  new Integer( 1)
        }
                                                             

    };

    
    /**
     * LOOKUP ARRAYS FOR JtkPunch
     */
    Object PUNCH_OPTIONS[][] =
    {
        {
            "Jtk.Punch.NotSet", new Integer( 0)
        },
        {
            "Jtk.Punch.2Holes", new Integer( 2)
        },
        {
            "Jtk.Punch.3Holes", new Integer( 3)
        },
        {
            "Jtk.Punch.4Holes", new Integer( 4)
        },
        {
            "Jtk.Punch.Ring", new Integer( -1)
        }
    };
        
    /**
     * The booklet edge key maps to a null reference edge here, while the booklet row of
     * STITCH_OPTIONS carries LEFT. This table has no row for a not-set edge key.
     */
    Object EDGE_OPTIONS[][] =
    {
        {
            "Jtk.Edge.Booklet", null
        },
        {
            "Jtk.Edge.Left", EReferenceEdge.LEFT
        },
        {
            "Jtk.Edge.Top", EReferenceEdge.TOP
        },
        {
            "Jtk.Edge.Bottom", EReferenceEdge.BOTTOM
        },
         {
            "Jtk.Edge.Right", EReferenceEdge.RIGHT
        }

    };
    

    /**
     * LOOKUP ARRAYS FOR JtkSides
     */
    Object SIDES_OPTIONS[][] =
    {
        {
            "Jtk.SidesImaged.None", ESides.ONE_SIDED_FRONT
        },
        {
            "Jtk.SidesImaged.LeftEdge", ESides.TWO_SIDED_FLIP_Y
        },
        {
            "Jtk.SidesImaged.TopEdge", ESides.TWO_SIDED_FLIP_X
        },
        {
            "Jtk.SidesImaged.FlipTopEdge", ESides.ONE_SIDED_BACK_FLIP_X
        },
        {
            "Jtk.SidesImaged.FlipLeftEdge", ESides.ONE_SIDED_BACK_FLIP_Y
        }

    };
    
    /**
     * LOOKUP ARRAYS FOR JtkDelivery
     */
    Object DELIVERY_OPTIONS[][] =
    {
        {
            "Jtk.Delivery.PrintNow", Boolean.FALSE, null
        },
        {
            "Jtk.Delivery.PrintLater", Boolean.TRUE, EHoldAction.HOLD_BEFORE_PRINT
        },
        {
            "Jtk.Delivery.PrintNowAndSave", Boolean.TRUE, EHoldAction.PRINT_AND_HOLD_FOREVER
        },
        {
            "Jtk.Delivery.PrintLaterAndSave", Boolean.TRUE, EHoldAction.HOLD_FOREVER_BEFORE_PRINT
        }
    };

    
    /**
     * LOOKUP ARRAYS FOR JtkOutputBin
     */
    Object OUTPUTBIN_OPTIONS[][] =
    {
        {
            "Jtk.OutputBin.NotSet", null
        },
        {
            "Jtk.OutputBin.MainBin", EOutputBin.LARGE_CAPACITY
        },
        {
            "Jtk.OutputBin.Booklet", EOutputBin.BOOKLET
        },
        {
            "Jtk.OutputBin.Stacker1MainBin", EOutputBin.STACKER_1
        },
        {
            "Jtk.OutputBin.Stacker1ProofBin", EOutputBin.STACKER_2
        },
        
        {
            "Jtk.OutputBin.Stacker2MainBin", EOutputBin.STACKER_3
        },
        {
            "Jtk.OutputBin.Stacker2ProofBin", EOutputBin.STACKER_4
        },

        {
            "Jtk.OutputBin.UpperBin", EOutputBin.TOP
        },
        {
            "Jtk.OutputBin.Perfect", new EOutputBin( INFOPRINT_PREFIX + "Perfect" )

        },
        {
            "Jtk.OutputBin.Ring", new EOutputBin( INFOPRINT_PREFIX + "Ring" )

        }
    };

    /**
     * LOOKUP ARRAYS FOR JtkCollate and JtkJogOffset.
     */
    Object COLLATE_JOG_OPTIONS[][] =
    {
        {
            "Jtk.Collate.NotSet", ECollate.NONE, EJogOffset.NONE
        },
        {
            "Jtk.Collate.Collate", ECollate.SHEET_AND_JOB, EJogOffset.NONE
        },
        {
            "Jtk.Collate.CollateJog", ECollate.SHEET_AND_JOB, EJogOffset.BETWEEN_JOB_COPIES_AND_JOBS
        }
    };


 
    /**
     * LOOKUP ARRAYS FOR JtkInsertTextRotation.
     */
    Object INSERT_TEXT_ROTATION_PORTRAIT_OPTIONS[][] =
    {
        {
            "Jtk.Direction.Normal", ERotation._270_DEGREES, EOrientation.HORIZONTAL
        },
        {
            "Jtk.Direction.Vertical", ERotation._270_DEGREES, EOrientation.VERTICAL
        },
        {
            "Jtk.Direction.Reverse", ERotation._90_DEGREES, EOrientation.HORIZONTAL
        }
    };
    /**
     * Mirrors the portrait table with 90 and 270 degrees swapped: Normal is 270 in portrait but 90
     * here, and Reverse is 90 in portrait but 270 here. In both tables Vertical keeps the rotation
     * of Normal and changes only the orientation to VERTICAL.
     */
    Object INSERT_TEXT_ROTATION_LANDSCAPE_OPTIONS[][] =
    {
        {
            "Jtk.Direction.Normal", ERotation._90_DEGREES, EOrientation.HORIZONTAL
        },
        {
            "Jtk.Direction.Vertical", ERotation._90_DEGREES, EOrientation.VERTICAL
        },
        {
            "Jtk.Direction.Reverse", ERotation._270_DEGREES, EOrientation.HORIZONTAL
        }
    };

    /**
     * The numeric suffix of each key equals the rotation, for example "Jtk.Layout.Rotation.180"
     * gives _180_DEGREES. Only the four right angles are listed.
     */
    Object LAYOUT_ROTATION_OPTIONS[][] =
    {
        {
             "Jtk.Layout.Rotation.0", ERotation._0_DEGREES
        },
        {
             "Jtk.Layout.Rotation.90", ERotation._90_DEGREES
        },
        {
             "Jtk.Layout.Rotation.180", ERotation._180_DEGREES
        },
        {
             "Jtk.Layout.Rotation.270", ERotation._270_DEGREES
        }
    };
    
    
    // Jtk font type, font style, font identifier
    Object FONT_OPTIONS[][] =
    {
        // Courier
        {
            "Jtk.Text.Font.Courier", "Jtk.Style.Regular", EFont.COURIER
        },
        {
            "Jtk.Text.Font.Courier", "Jtk.Style.Bold", EFont.COURIER_BOLD
        },
        {
            "Jtk.Text.Font.Courier", "Jtk.Style.Italic", EFont.COURIER_ITALIC
        },
        {
            "Jtk.Text.Font.Courier", "Jtk.Style.BoldItalic", EFont.COURIER_BOLD_ITALIC
        },
        // Arial (Helvetica)
        {
            "Jtk.Text.Font.Arial", "Jtk.Style.Regular", EFont.HELVETICA
        },
        {
            "Jtk.Text.Font.Arial", "Jtk.Style.Bold", EFont.HELVETICA_BOLD
        },
        {
            "Jtk.Text.Font.Arial", "Jtk.Style.Italic", EFont.HELVETICA_ITALIC
        },
        {
            "Jtk.Text.Font.Arial", "Jtk.Style.BoldItalic", EFont.HELVETICA_BOLD_ITALIC
        },
        // Times New Roman (Times-Roman)
        {
            "Jtk.Text.Font.TimesRoman", "Jtk.Style.Regular", EFont.TIMES_ROMAN
        },
        {
            "Jtk.Text.Font.TimesRoman", "Jtk.Style.Bold", EFont.TIMES_ROMAN_BOLD
        },
        {
            "Jtk.Text.Font.TimesRoman", "Jtk.Style.Italic", EFont.TIMES_ROMAN_ITALIC
        },
        {
            "Jtk.Text.Font.TimesRoman", "Jtk.Style.BoldItalic", EFont.TIMES_ROMAN_BOLD_ITALIC
        }
    };

    
    /**
     * The not-set key maps to null rather than to a screening family. The other four keys each
     * name the dot or line screen they select.
     */
    Object HALFTONE_OPTIONS[][] =
    {
        {
            "Jtk.Color.HalftoneScreen.NotSet", null
        },
        {
            "Jtk.Color.HalftoneScreen.106dot", EScreeningFamily._106_DOT
        },


        {
            "Jtk.Color.HalftoneScreen.150dot", EScreeningFamily._150_DOT
        },
        {
            "Jtk.Color.HalftoneScreen.200dot", EScreeningFamily._200_DOT
        },
        {
            "Jtk.Color.HalftoneScreen.200line", EScreeningFamily._200_LINE
        }

    };
    
   
    /**
     * Each row starts with a number-up key, an order key and an ENumberUp grid; for example
     * NumberOfUps.9 gives _3_X_AXIS_3_Y_AXIS and NumberOfUps.2 gives _1_X_AXIS_2_Y_AXIS. The
     * one-up row has a null order key. Normal-order rows set ENumberUpDistribution.SEQUENTIAL.
     * Side-by-side-copies rows set a null distribution followed by Boolean.TRUE. Booklet order
     * appears only for two-up.
     */
    Object LAYOUT_OPTIONS[][] =
    {
        {
            "Jtk.Layout.NumberOfUps.1", null, ENumberUp._1_X_AXIS_1_Y_AXIS, null, Boolean.FALSE
        },
        {
            "Jtk.Layout.NumberOfUps.2", "Jtk.Layout.Nup.Order.Normal", ENumberUp._1_X_AXIS_2_Y_AXIS, ENumberUpDistribution.SEQUENTIAL, null,  Boolean.FALSE
        },
        {
            "Jtk.Layout.NumberOfUps.2", "Jtk.Layout.Nup.Order.Booklet", ENumberUp._1_X_AXIS_2_Y_AXIS, ENumberUpDistribution.BOOKLET, null
        },

        {
            "Jtk.Layout.NumberOfUps.2", "Jtk.Layout.Nup.Order.SideBySideCopies", ENumberUp._1_X_AXIS_2_Y_AXIS, null, Boolean.TRUE
        },
        {
            "Jtk.Layout.NumberOfUps.4", "Jtk.Layout.Nup.Order.Normal", ENumberUp._2_X_AXIS_2_Y_AXIS, ENumberUpDistribution.SEQUENTIAL, null
        },


        {
            "Jtk.Layout.NumberOfUps.4", "Jtk.Layout.Nup.Order.SideBySideCopies", ENumberUp._2_X_AXIS_2_Y_AXIS, null, Boolean.TRUE
        },
        {
            "Jtk.Layout.NumberOfUps.9", "Jtk.Layout.Nup.Order.Normal", ENumberUp._3_X_AXIS_3_Y_AXIS, ENumberUpDistribution.SEQUENTIAL, null
        },
        {
            "Jtk.Layout.NumberOfUps.9", "Jtk.Layout.Nup.Order.SideBySideCopies", ENumberUp._3_X_AXIS_3_Y_AXIS, null, Boolean.TRUE
        },
        {
            "Jtk.Layout.NumberOfUps.16", "Jtk.Layout.Nup.Order.Normal", ENumberUp._4_X_AXIS_4_Y_AXIS, ENumberUpDistribution.SEQUENTIAL, null
        },
        
        {
            "Jtk.Layout.NumberOfUps.16", "Jtk.Layout.Nup.Order.SideBySideCopies", ENumberUp._4_X_AXIS_4_Y_AXIS, null, Boolean.TRUE
        }
      
    };

    /**
     * Colour maps to the CMYK process model and monochrome to GRAY. No table here maps the
     * black-gray reproduction keys.
     */
    Object COLORMODE_OPTIONS[][] =
    {
        {
            "Jtk.Color.Mode.Color", EProcessColorModel.CMYK
        },
        {
            "Jtk.Color.Mode.Monochrome", EProcessColorModel.GRAY
        }
    };
 
    /**
     * Both rows keep the pages in the same order and differ only in which face is up.
     */
    Object STACKOUTPUT_OPTIONS[][] =
    {
        {
            "Jtk.StackOutput.FaceUp", EPageDelivery.SAME_ORDER_FACE_UP
        },
        {
            "Jtk.StackOutput.FaceDown", EPageDelivery.SAME_ORDER_FACE_DOWN
        }
    };
    
    /**
     * LOOKUP ARRAYS FOR JtkOrientation
     */
    Object ORIENTATION_OPTIONS[][] =
    {
        {
            "Jtk.Layout.Orientation.Portrait", "Portrait"
        },
        {
            "Jtk.Layout.Orientation.Landscape", "Landscape"
        }
    };
    
    /**
     * A licence notice string; none of the lookup tables refers to it.
     */
    String COPYRIGHT = 
        "Licensed Materials - Property of Northwind Imaging Ltd.  Package:  com.fenlavik.  " +
        "Copyright Northwind Imaging Ltd 2009,2010.  All rights reserved.";

}
