/*
 * Decides whether two finishing settings of a print job may be combined, and supplies a
 * replacement value when they may not. Four static tables are filled once when the class loads.
 * Each maps one bind, edge, punch or output bin value to the values of the other attributes it
 * accepts. isValid picks a table by the source attribute id, looks up the source value's list and
 * scans it for the target value. It returns null when the target value is found, and otherwise a
 * default for the target attribute. The edge default also reads a sides-imaged value held in one
 * static field, which is shared by every caller and must be set through setSidesImagedValue before
 * isValid is called for it to take effect.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.service.LoggingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Compatibility rules between bind, edge, punch and output bin finishing values,
 * with a default target value when a combination is not allowed.
 */
public class FinishingConstraints {

    /**
     * Static fields initialise in textual order, so this logger already exists when the static
     * block below runs and sets its level.
     */
    private static Logger log = Logger.getLogger(FinishingConstraints.class);
    /**
     * Keyed by a bind value; each list holds the punch, edge and output bin values allowed with
     * that bind, and no other bind values.
     */
    private static HashMap<String,List<String>> bindConstraints = new HashMap<String,List<String>>();
	/**
	 * Keyed by an edge value; each list holds the bind, punch and output bin values allowed with
	 * that edge.
	 */
	private static HashMap<String,List<String>> edgeConstraints = new HashMap<String,List<String>>();
	/**
	 * Keyed by a punch value; each list holds the bind, edge and output bin values allowed with
	 * that punch.
	 */
	private static HashMap<String,List<String>> punchConstraints = new HashMap<String,List<String>>();
	/**
	 * Keyed by an output bin value; each list holds the bind, punch and edge values allowed with
	 * that bin.
	 */
	private static HashMap<String,List<String>> outputbinConstraints = new HashMap<String,List<String>>();
    /**
     * Read only when isValid picks a default edge; it stays null until a caller sets it, and while
     * it is null the edge default is Left.
     */
    private static String sidesImagedValue = null;

    static {
        // The level is copied from LoggingService once, at class load, so a later change there
        // does not reach this logger.
        if(log != null){
        	log.setLevel(LoggingService.getLogLevel());
        }
        // With no bind set, every punch value and the five plain edges are accepted, and so are
        // all bins except Booklet and Perfect, since neither appears here.
        List<String> l1StapleNotSet = new ArrayList<String>();
        l1StapleNotSet.add("Jtk.Punch.NotSet");
        l1StapleNotSet.add("Jtk.Punch.2Holes");
        l1StapleNotSet.add("Jtk.Punch.3Holes");
        l1StapleNotSet.add("Jtk.Punch.4Holes");
        l1StapleNotSet.add("Jtk.Punch.Ring");
        
        l1StapleNotSet.add("Jtk.Edge.Notset");
        l1StapleNotSet.add("Jtk.Edge.Top");
        l1StapleNotSet.add("Jtk.Edge.Left");
        l1StapleNotSet.add("Jtk.Edge.Right");
        l1StapleNotSet.add("Jtk.Edge.Bottom");

        l1StapleNotSet.add("Jtk.OutputBin.NotSet");
        l1StapleNotSet.add("Jtk.OutputBin.MainBin");
        l1StapleNotSet.add("Jtk.OutputBin.UpperBin");
        l1StapleNotSet.add("Jtk.OutputBin.Stacker1MainBin");
        l1StapleNotSet.add("Jtk.OutputBin.Stacker1ProofBin");
        l1StapleNotSet.add("Jtk.OutputBin.Stacker2MainBin");
        l1StapleNotSet.add("Jtk.OutputBin.Stacker2ProofBin");
        l1StapleNotSet.add("Jtk.OutputBin.Ring");
        bindConstraints.put("Jtk.Bind.NotSet", l1StapleNotSet);

        // The four single-staple lists and the two-staple list hold the same values: four punches
        // without Ring, the five plain edges, and only the NotSet and MainBin bins. The order
        // inside a list does not matter because isValid scans the whole list.
        List<String> l1Staple = new ArrayList<String>();
        l1Staple.add("Jtk.Punch.NotSet");
        l1Staple.add("Jtk.Punch.2Holes");
        l1Staple.add("Jtk.Punch.3Holes");
        l1Staple.add("Jtk.Punch.4Holes");
        
        l1Staple.add("Jtk.Edge.Notset");
        l1Staple.add("Jtk.Edge.Top");
        l1Staple.add("Jtk.Edge.Left");
        l1Staple.add("Jtk.Edge.Bottom");
        l1Staple.add("Jtk.Edge.Right");

        l1Staple.add("Jtk.OutputBin.NotSet");
        l1Staple.add("Jtk.OutputBin.MainBin");
        bindConstraints.put("Jtk.Bind.1Staple", l1Staple);

        List<String> l1StapleDiag1 = new ArrayList<String>();
        l1StapleDiag1.add("Jtk.Punch.NotSet");
        l1StapleDiag1.add("Jtk.Punch.2Holes");
        l1StapleDiag1.add("Jtk.Punch.3Holes");
        l1StapleDiag1.add("Jtk.Punch.4Holes");
        
        l1StapleDiag1.add("Jtk.Edge.Notset");
        l1StapleDiag1.add("Jtk.Edge.Top");
        l1StapleDiag1.add("Jtk.Edge.Left");
        l1StapleDiag1.add("Jtk.Edge.Bottom");
        l1StapleDiag1.add("Jtk.Edge.Right");

        l1StapleDiag1.add("Jtk.OutputBin.NotSet");
        l1StapleDiag1.add("Jtk.OutputBin.MainBin");
        bindConstraints.put("Jtk.Bind.1StapleDiagonal", l1StapleDiag1);

        List<String> l1StapleHoriz1 = new ArrayList<String>();
        l1StapleHoriz1.add("Jtk.Punch.NotSet");
        l1StapleHoriz1.add("Jtk.Punch.2Holes");
        l1StapleHoriz1.add("Jtk.Punch.3Holes");
        l1StapleHoriz1.add("Jtk.Punch.4Holes");
        
        l1StapleHoriz1.add("Jtk.Edge.Notset");
        l1StapleHoriz1.add("Jtk.Edge.Top");
        l1StapleHoriz1.add("Jtk.Edge.Left");
        l1StapleHoriz1.add("Jtk.Edge.Bottom");
        l1StapleHoriz1.add("Jtk.Edge.Right");

        l1StapleHoriz1.add("Jtk.OutputBin.NotSet");
        l1StapleHoriz1.add("Jtk.OutputBin.MainBin");
        bindConstraints.put("Jtk.Bind.1StapleHorizontal", l1StapleHoriz1);

        List<String> l1StapleVert1 = new ArrayList<String>();
        l1StapleVert1.add("Jtk.Punch.NotSet");
        l1StapleVert1.add("Jtk.Punch.2Holes");
        l1StapleVert1.add("Jtk.Punch.3Holes");
        l1StapleVert1.add("Jtk.Punch.4Holes");
        
        l1StapleVert1.add("Jtk.Edge.Notset");
        l1StapleVert1.add("Jtk.Edge.Top");
        l1StapleVert1.add("Jtk.Edge.Left");
        l1StapleVert1.add("Jtk.Edge.Bottom");
        l1StapleVert1.add("Jtk.Edge.Right");

        l1StapleVert1.add("Jtk.OutputBin.NotSet");
        l1StapleVert1.add("Jtk.OutputBin.MainBin");
        bindConstraints.put("Jtk.Bind.1StapleVertical", l1StapleVert1);

        List<String> l2Staple = new ArrayList<String>();
        l2Staple.add("Jtk.Punch.NotSet");
        l2Staple.add("Jtk.Punch.2Holes");
        l2Staple.add("Jtk.Punch.3Holes");
        l2Staple.add("Jtk.Punch.4Holes");
        
        l2Staple.add("Jtk.Edge.Notset");
        l2Staple.add("Jtk.Edge.Top");
        l2Staple.add("Jtk.Edge.Left");
        l2Staple.add("Jtk.Edge.Right");
        l2Staple.add("Jtk.Edge.Bottom");

        l2Staple.add("Jtk.OutputBin.NotSet");
        l2Staple.add("Jtk.OutputBin.MainBin");
        bindConstraints.put("Jtk.Bind.2Staples", l2Staple);

        // Booklet binding accepts only an unset punch, the Booklet edge and the Booklet bin. A
        // plain edge such as Left therefore fails against it, and isValid replaces that edge with
        // Jtk.Edge.Booklet.
        List<String> lBooklet = new ArrayList<String>();
        lBooklet.add("Jtk.Punch.NotSet");
        lBooklet.add("Jtk.Edge.Booklet");
        lBooklet.add("Jtk.OutputBin.Booklet");
        bindConstraints.put("Jtk.Bind.Booklet", lBooklet);

        // Ring binding needs a ring punch, a Left or Top edge and the Ring bin. An unset punch is
        // absent, so Bind.Ring against Punch.NotSet yields Jtk.Punch.Ring.
        List<String> lRingBind = new ArrayList<String>();
        lRingBind.add("Jtk.Punch.Ring");
        lRingBind.add("Jtk.Edge.Left");
        lRingBind.add("Jtk.Edge.Top");
        lRingBind.add("Jtk.OutputBin.Ring");
        bindConstraints.put("Jtk.Bind.Ring", lRingBind);

        
        // Perfect binding accepts no punching, only the Left or Top edge, and only the Perfect
        // bin.
        List<String> lPerfectBind = new ArrayList<String>();
        lPerfectBind.add("Jtk.Punch.NotSet");
        lPerfectBind.add("Jtk.Edge.Left");
        lPerfectBind.add("Jtk.Edge.Top");
        lPerfectBind.add("Jtk.OutputBin.Perfect");
        bindConstraints.put("Jtk.Bind.Perfect", lPerfectBind);
        
        // An unset punch accepts every bind except Ring, every edge including Booklet, and every
        // bin except Ring.
        List<String> lPunchNotSet = new ArrayList<String>();
        lPunchNotSet.add("Jtk.Bind.NotSet");
        lPunchNotSet.add("Jtk.Bind.1Staple");
        lPunchNotSet.add("Jtk.Bind.1StapleDiagonal");
        lPunchNotSet.add("Jtk.Bind.1StapleHorizontal");
        lPunchNotSet.add("Jtk.Bind.1StapleVertical");
        lPunchNotSet.add("Jtk.Bind.2Staples");
        lPunchNotSet.add("Jtk.Bind.Booklet");
        lPunchNotSet.add("Jtk.Bind.Perfect");
        lPunchNotSet.add("Jtk.Edge.Notset");
        lPunchNotSet.add("Jtk.Edge.Top");
        lPunchNotSet.add("Jtk.Edge.Left");
        lPunchNotSet.add("Jtk.Edge.Right");
        lPunchNotSet.add("Jtk.Edge.Bottom");
        lPunchNotSet.add("Jtk.Edge.Booklet");
        lPunchNotSet.add("Jtk.OutputBin.NotSet");
        lPunchNotSet.add("Jtk.OutputBin.MainBin");
        lPunchNotSet.add("Jtk.OutputBin.UpperBin");
        lPunchNotSet.add("Jtk.OutputBin.Booklet");
        lPunchNotSet.add("Jtk.OutputBin.Perfect");
        lPunchNotSet.add("Jtk.OutputBin.Stacker1MainBin");
        lPunchNotSet.add("Jtk.OutputBin.Stacker1ProofBin");
        lPunchNotSet.add("Jtk.OutputBin.Stacker2MainBin");
        lPunchNotSet.add("Jtk.OutputBin.Stacker2ProofBin");
        punchConstraints.put("Jtk.Punch.NotSet", lPunchNotSet);
        
        // The 2-, 3- and 4-hole lists are identical. They hold the unset and staple binds, the
        // five plain edges, and the NotSet, MainBin and UpperBin bins.
        List<String> lPunch2Hole = new ArrayList<String>();
        lPunch2Hole.add("Jtk.Bind.NotSet");
        lPunch2Hole.add("Jtk.Bind.1Staple");
        lPunch2Hole.add("Jtk.Bind.1StapleDiagonal");
        lPunch2Hole.add("Jtk.Bind.1StapleHorizontal");
        lPunch2Hole.add("Jtk.Bind.1StapleVertical");
        lPunch2Hole.add("Jtk.Bind.2Staples");
        lPunch2Hole.add("Jtk.Edge.Notset");
        lPunch2Hole.add("Jtk.Edge.Top");
        lPunch2Hole.add("Jtk.Edge.Left");
        lPunch2Hole.add("Jtk.Edge.Right");
        lPunch2Hole.add("Jtk.Edge.Bottom");
        lPunch2Hole.add("Jtk.OutputBin.NotSet");
        lPunch2Hole.add("Jtk.OutputBin.MainBin");
        lPunch2Hole.add("Jtk.OutputBin.UpperBin");
        punchConstraints.put("Jtk.Punch.2Holes", lPunch2Hole);

        List<String> lPunch3Hole = new ArrayList<String>();
        lPunch3Hole.add("Jtk.Bind.NotSet");
        lPunch3Hole.add("Jtk.Bind.1Staple");
        lPunch3Hole.add("Jtk.Bind.1StapleDiagonal");
        lPunch3Hole.add("Jtk.Bind.1StapleHorizontal");
        lPunch3Hole.add("Jtk.Bind.1StapleVertical");
        lPunch3Hole.add("Jtk.Bind.2Staples");
        lPunch3Hole.add("Jtk.Edge.Notset");
        lPunch3Hole.add("Jtk.Edge.Top");
        lPunch3Hole.add("Jtk.Edge.Left");
        lPunch3Hole.add("Jtk.Edge.Right");
        lPunch3Hole.add("Jtk.Edge.Bottom");
        lPunch3Hole.add("Jtk.OutputBin.NotSet");
        lPunch3Hole.add("Jtk.OutputBin.MainBin");
        lPunch3Hole.add("Jtk.OutputBin.UpperBin");
        punchConstraints.put("Jtk.Punch.3Holes", lPunch3Hole);

        List<String> lPunch4Hole = new ArrayList<String>();
        lPunch4Hole.add("Jtk.Bind.NotSet");
        lPunch4Hole.add("Jtk.Bind.1Staple");
        lPunch4Hole.add("Jtk.Bind.1StapleDiagonal");
        lPunch4Hole.add("Jtk.Bind.1StapleHorizontal");
        lPunch4Hole.add("Jtk.Bind.1StapleVertical");
        lPunch4Hole.add("Jtk.Bind.2Staples");
        lPunch4Hole.add("Jtk.Edge.Notset");
        lPunch4Hole.add("Jtk.Edge.Top");
        lPunch4Hole.add("Jtk.Edge.Left");
        lPunch4Hole.add("Jtk.Edge.Right");
        lPunch4Hole.add("Jtk.Edge.Bottom");
        lPunch4Hole.add("Jtk.OutputBin.NotSet");
        lPunch4Hole.add("Jtk.OutputBin.MainBin");
        lPunch4Hole.add("Jtk.OutputBin.UpperBin");
        punchConstraints.put("Jtk.Punch.4Holes", lPunch4Hole);

        // A ring punch accepts only an unset or Ring bind, the Top or Left edge and the Ring bin.
        // Edge Notset is not listed, so it fails here.
        List<String> lPunchRing = new ArrayList<String>();
        lPunchRing.add("Jtk.Bind.NotSet");
        lPunchRing.add("Jtk.Bind.Ring");
        lPunchRing.add("Jtk.Edge.Top");
        lPunchRing.add("Jtk.Edge.Left");
        lPunchRing.add("Jtk.OutputBin.Ring");
        punchConstraints.put("Jtk.Punch.Ring", lPunchRing);
      
        // Notset, Left and Top edges share one set of values: every bind except Booklet, every
        // punch, and every bin except Booklet.
        List<String> lEdgeNotSet = new ArrayList<String>();
        lEdgeNotSet.add("Jtk.Bind.NotSet");
        lEdgeNotSet.add("Jtk.Bind.1Staple");
        lEdgeNotSet.add("Jtk.Bind.1StapleDiagonal");
        lEdgeNotSet.add("Jtk.Bind.1StapleHorizontal");
        lEdgeNotSet.add("Jtk.Bind.1StapleVertical");
        lEdgeNotSet.add("Jtk.Bind.2Staples");
        lEdgeNotSet.add("Jtk.Bind.Perfect");
        lEdgeNotSet.add("Jtk.Bind.Ring");
        lEdgeNotSet.add("Jtk.Punch.NotSet");
        lEdgeNotSet.add("Jtk.Punch.2Holes");
        lEdgeNotSet.add("Jtk.Punch.3Holes");
        lEdgeNotSet.add("Jtk.Punch.4Holes");
        lEdgeNotSet.add("Jtk.Punch.Ring");
        lEdgeNotSet.add("Jtk.OutputBin.NotSet");
        lEdgeNotSet.add("Jtk.OutputBin.MainBin");
        lEdgeNotSet.add("Jtk.OutputBin.UpperBin");
        lEdgeNotSet.add("Jtk.OutputBin.Perfect");
        lEdgeNotSet.add("Jtk.OutputBin.Ring");
        lEdgeNotSet.add("Jtk.OutputBin.Stacker1MainBin");
        lEdgeNotSet.add("Jtk.OutputBin.Stacker1ProofBin");
        lEdgeNotSet.add("Jtk.OutputBin.Stacker2MainBin");
        lEdgeNotSet.add("Jtk.OutputBin.Stacker2ProofBin");
        // The key is spelled Jtk.Edge.Notset, and HashMap.get in isValid matches keys by exact
        // case. A source value spelled Jtk.Edge.NotSet finds no list and falls through to the
        // default.
        edgeConstraints.put("Jtk.Edge.Notset", lEdgeNotSet);
        
        List<String> lEdgeLeft = new ArrayList<String>();
        lEdgeLeft.add("Jtk.Bind.NotSet");
        lEdgeLeft.add("Jtk.Bind.1Staple");
        lEdgeLeft.add("Jtk.Bind.1StapleDiagonal");
        lEdgeLeft.add("Jtk.Bind.1StapleHorizontal");
        lEdgeLeft.add("Jtk.Bind.1StapleVertical");
        lEdgeLeft.add("Jtk.Bind.2Staples");
        lEdgeLeft.add("Jtk.Bind.Perfect");
        lEdgeLeft.add("Jtk.Bind.Ring");
        lEdgeLeft.add("Jtk.Punch.NotSet");
        lEdgeLeft.add("Jtk.Punch.2Holes");
        lEdgeLeft.add("Jtk.Punch.3Holes");
        lEdgeLeft.add("Jtk.Punch.4Holes");
        lEdgeLeft.add("Jtk.Punch.Ring");
        lEdgeLeft.add("Jtk.OutputBin.NotSet");
        lEdgeLeft.add("Jtk.OutputBin.MainBin");
        lEdgeLeft.add("Jtk.OutputBin.UpperBin");
        lEdgeLeft.add("Jtk.OutputBin.Perfect");
        lEdgeLeft.add("Jtk.OutputBin.Ring");
        lEdgeLeft.add("Jtk.OutputBin.Stacker1MainBin");
        lEdgeLeft.add("Jtk.OutputBin.Stacker1ProofBin");
        lEdgeLeft.add("Jtk.OutputBin.Stacker2MainBin");
        lEdgeLeft.add("Jtk.OutputBin.Stacker2ProofBin");
        edgeConstraints.put("Jtk.Edge.Left", lEdgeLeft);
        List<String> lEdgeTop = new ArrayList<String>();
        lEdgeTop.add("Jtk.Bind.NotSet");
        lEdgeTop.add("Jtk.Bind.1Staple");
        lEdgeTop.add("Jtk.Bind.1StapleDiagonal");
        lEdgeTop.add("Jtk.Bind.1StapleHorizontal");
        lEdgeTop.add("Jtk.Bind.1StapleVertical");
        lEdgeTop.add("Jtk.Bind.2Staples");
        lEdgeTop.add("Jtk.Bind.Perfect");
        lEdgeTop.add("Jtk.Bind.Ring");
        lEdgeTop.add("Jtk.Punch.NotSet");
        lEdgeTop.add("Jtk.Punch.2Holes");
        lEdgeTop.add("Jtk.Punch.3Holes");
        lEdgeTop.add("Jtk.Punch.4Holes");
        lEdgeTop.add("Jtk.Punch.Ring");
        lEdgeTop.add("Jtk.OutputBin.NotSet");
        lEdgeTop.add("Jtk.OutputBin.MainBin");
        lEdgeTop.add("Jtk.OutputBin.UpperBin");
        lEdgeTop.add("Jtk.OutputBin.Perfect");
        lEdgeTop.add("Jtk.OutputBin.Ring");
        lEdgeTop.add("Jtk.OutputBin.Stacker1MainBin");
        lEdgeTop.add("Jtk.OutputBin.Stacker1ProofBin");
        lEdgeTop.add("Jtk.OutputBin.Stacker2MainBin");
        lEdgeTop.add("Jtk.OutputBin.Stacker2ProofBin");
        edgeConstraints.put("Jtk.Edge.Top", lEdgeTop);
        // The Booklet edge is the only edge that accepts the Booklet bind and bin. It accepts
        // nothing else apart from an unset punch.
        List<String> lEdgeBooklet = new ArrayList<String>();
        lEdgeBooklet.add("Jtk.Bind.Booklet");
        lEdgeBooklet.add("Jtk.OutputBin.Booklet");
        lEdgeBooklet.add("Jtk.Punch.NotSet");
        edgeConstraints.put("Jtk.Edge.Booklet", lEdgeBooklet);
        // Right and Bottom edges accept the unset and staple binds, the non-Ring punches, and the
        // plain and stacker bins. Ring, Perfect and Booklet are accepted in none of the three
        // attributes.
        List<String> lEdgeRight = new ArrayList<String>();
        lEdgeRight.add("Jtk.Bind.NotSet");
        lEdgeRight.add("Jtk.Bind.2Staples");
        lEdgeRight.add("Jtk.Bind.1Staple");
        lEdgeRight.add("Jtk.Bind.1StapleDiagonal");
        lEdgeRight.add("Jtk.Bind.1StapleHorizontal");
        lEdgeRight.add("Jtk.Bind.1StapleVertical");
        lEdgeRight.add("Jtk.Punch.NotSet");
        lEdgeRight.add("Jtk.Punch.2Holes");
        lEdgeRight.add("Jtk.Punch.3Holes");
        lEdgeRight.add("Jtk.Punch.4Holes");
        lEdgeRight.add("Jtk.OutputBin.NotSet");
        lEdgeRight.add("Jtk.OutputBin.UpperBin");
        lEdgeRight.add("Jtk.OutputBin.MainBin");
        lEdgeRight.add("Jtk.OutputBin.Stacker1MainBin");
        lEdgeRight.add("Jtk.OutputBin.Stacker1ProofBin");
        lEdgeRight.add("Jtk.OutputBin.Stacker2MainBin");
        lEdgeRight.add("Jtk.OutputBin.Stacker2ProofBin");
        edgeConstraints.put("Jtk.Edge.Right", lEdgeRight);
        // The lookup runs one way only, from the source's list. Bind NotSet as source accepts
        // Edge.Bottom, and Edge.Bottom as source accepts Bind.NotSet, but this symmetry is not
        // enforced by the code.
        List<String> lEdgeBottom = new ArrayList<String>();
        lEdgeBottom.add("Jtk.Bind.NotSet");
        lEdgeBottom.add("Jtk.Bind.1Staple");
        lEdgeBottom.add("Jtk.Bind.1StapleDiagonal");
        lEdgeBottom.add("Jtk.Bind.1StapleHorizontal");
        lEdgeBottom.add("Jtk.Bind.1StapleVertical");
        lEdgeBottom.add("Jtk.Bind.2Staples");
        lEdgeBottom.add("Jtk.Punch.NotSet");
        lEdgeBottom.add("Jtk.Punch.2Holes");
        lEdgeBottom.add("Jtk.Punch.3Holes");
        lEdgeBottom.add("Jtk.Punch.4Holes");
        lEdgeBottom.add("Jtk.OutputBin.NotSet");
        lEdgeBottom.add("Jtk.OutputBin.UpperBin");
        lEdgeBottom.add("Jtk.OutputBin.MainBin");
        lEdgeBottom.add("Jtk.OutputBin.Stacker1MainBin");
        lEdgeBottom.add("Jtk.OutputBin.Stacker1ProofBin");
        lEdgeBottom.add("Jtk.OutputBin.Stacker2MainBin");
        lEdgeBottom.add("Jtk.OutputBin.Stacker2ProofBin");
        edgeConstraints.put("Jtk.Edge.Bottom", lEdgeBottom);
        // The NotSet and MainBin bins accept the same values: unset or staple binds, non-Ring
        // punches and the five plain edges.
        List<String> lOutputbinNotSet = new ArrayList<String>();
        lOutputbinNotSet.add("Jtk.Bind.NotSet");
        lOutputbinNotSet.add("Jtk.Bind.1Staple");
        lOutputbinNotSet.add("Jtk.Bind.1StapleDiagonal");
        lOutputbinNotSet.add("Jtk.Bind.1StapleHorizontal");
        lOutputbinNotSet.add("Jtk.Bind.1StapleVertical");
        lOutputbinNotSet.add("Jtk.Bind.2Staples");
        lOutputbinNotSet.add("Jtk.Punch.NotSet");
        lOutputbinNotSet.add("Jtk.Punch.2Holes");
        lOutputbinNotSet.add("Jtk.Punch.3Holes");
        lOutputbinNotSet.add("Jtk.Punch.4Holes");
        lOutputbinNotSet.add("Jtk.Edge.Notset");
        lOutputbinNotSet.add("Jtk.Edge.Top");
        lOutputbinNotSet.add("Jtk.Edge.Left");
        lOutputbinNotSet.add("Jtk.Edge.Right");
        lOutputbinNotSet.add("Jtk.Edge.Bottom");
        outputbinConstraints.put("Jtk.OutputBin.NotSet", lOutputbinNotSet);

        List<String> lOutputbinShift = new ArrayList<String>();
        lOutputbinShift.add("Jtk.Bind.NotSet");
        lOutputbinShift.add("Jtk.Bind.1Staple");
        lOutputbinShift.add("Jtk.Bind.1StapleDiagonal");
        lOutputbinShift.add("Jtk.Bind.1StapleHorizontal");
        lOutputbinShift.add("Jtk.Bind.1StapleVertical");
        lOutputbinShift.add("Jtk.Bind.2Staples");
        lOutputbinShift.add("Jtk.Punch.NotSet");
        lOutputbinShift.add("Jtk.Punch.2Holes");
        lOutputbinShift.add("Jtk.Punch.3Holes");
        lOutputbinShift.add("Jtk.Punch.4Holes");
        lOutputbinShift.add("Jtk.Edge.Notset");
        lOutputbinShift.add("Jtk.Edge.Top");
        lOutputbinShift.add("Jtk.Edge.Left");
        lOutputbinShift.add("Jtk.Edge.Right");
        lOutputbinShift.add("Jtk.Edge.Bottom");
        outputbinConstraints.put("Jtk.OutputBin.MainBin", lOutputbinShift);

        // UpperBin accepts no binding at all, but does accept any hole punch and any plain edge.
        List<String> lOutputbinProof = new ArrayList<String>();
        lOutputbinProof.add("Jtk.Bind.NotSet");
        lOutputbinProof.add("Jtk.Punch.NotSet");
        lOutputbinProof.add("Jtk.Punch.2Holes");
        lOutputbinProof.add("Jtk.Punch.3Holes");
        lOutputbinProof.add("Jtk.Punch.4Holes");
        lOutputbinProof.add("Jtk.Edge.Notset");
        lOutputbinProof.add("Jtk.Edge.Top");
        lOutputbinProof.add("Jtk.Edge.Left");
        lOutputbinProof.add("Jtk.Edge.Right");
        lOutputbinProof.add("Jtk.Edge.Bottom");
        outputbinConstraints.put("Jtk.OutputBin.UpperBin", lOutputbinProof);
        // The Booklet bin accepts only the booklet bind and edge and an unset punch.
        List<String> lOutputbinBooklet = new ArrayList<String>();
        lOutputbinBooklet.add("Jtk.Bind.Booklet");
        lOutputbinBooklet.add("Jtk.Punch.NotSet");
        lOutputbinBooklet.add("Jtk.Edge.Booklet");
        outputbinConstraints.put("Jtk.OutputBin.Booklet", lOutputbinBooklet);
        // The Ring bin accepts an unset or Ring bind, but only a ring punch and a Top or Left
        // edge.
        List<String> lOutputbinRing = new ArrayList<String>();
        lOutputbinRing.add("Jtk.Bind.NotSet");
        lOutputbinRing.add("Jtk.Bind.Ring");
        lOutputbinRing.add("Jtk.Punch.Ring");
        lOutputbinRing.add("Jtk.Edge.Top");
        lOutputbinRing.add("Jtk.Edge.Left");
        outputbinConstraints.put("Jtk.OutputBin.Ring", lOutputbinRing);
        // The Perfect bin accepts only Perfect binding, an unset punch and a Top or Left edge.
        List<String> lOutputbinPerfect = new ArrayList<String>();
        lOutputbinPerfect.add("Jtk.Bind.Perfect");
        lOutputbinPerfect.add("Jtk.Punch.NotSet");
        lOutputbinPerfect.add("Jtk.Edge.Top");
        lOutputbinPerfect.add("Jtk.Edge.Left");
        outputbinConstraints.put("Jtk.OutputBin.Perfect", lOutputbinPerfect);

        // The four stacker bins take identical lists. Each accepts no binding, no punching, and
        // any of the five plain edges.
        List<String> lOutputbinStacker1MainBin = new ArrayList<String>();
        lOutputbinStacker1MainBin.add("Jtk.Bind.NotSet");
        lOutputbinStacker1MainBin.add("Jtk.Punch.NotSet");
        lOutputbinStacker1MainBin.add("Jtk.Edge.Notset");
        lOutputbinStacker1MainBin.add("Jtk.Edge.Left");
        lOutputbinStacker1MainBin.add("Jtk.Edge.Top");
        lOutputbinStacker1MainBin.add("Jtk.Edge.Right");
        lOutputbinStacker1MainBin.add("Jtk.Edge.Bottom");
        outputbinConstraints.put("Jtk.OutputBin.Stacker1MainBin", lOutputbinStacker1MainBin);
        List<String> lOutputbinStacker1ProofBin = new ArrayList<String>();
        lOutputbinStacker1ProofBin.add("Jtk.Bind.NotSet");
        lOutputbinStacker1ProofBin.add("Jtk.Punch.NotSet");
        lOutputbinStacker1ProofBin.add("Jtk.Edge.Notset");
        lOutputbinStacker1ProofBin.add("Jtk.Edge.Left");
        lOutputbinStacker1ProofBin.add("Jtk.Edge.Top");
        lOutputbinStacker1ProofBin.add("Jtk.Edge.Right");
        lOutputbinStacker1ProofBin.add("Jtk.Edge.Bottom");
        outputbinConstraints.put("Jtk.OutputBin.Stacker1ProofBin", lOutputbinStacker1ProofBin);
        List<String> lOutputbinStacker2MainBin = new ArrayList<String>();
        lOutputbinStacker2MainBin.add("Jtk.Bind.NotSet");
        lOutputbinStacker2MainBin.add("Jtk.Punch.NotSet");
        lOutputbinStacker2MainBin.add("Jtk.Edge.Notset");
        lOutputbinStacker2MainBin.add("Jtk.Edge.Left");
        lOutputbinStacker2MainBin.add("Jtk.Edge.Top");
        lOutputbinStacker2MainBin.add("Jtk.Edge.Right");
        lOutputbinStacker2MainBin.add("Jtk.Edge.Bottom");
        outputbinConstraints.put("Jtk.OutputBin.Stacker2MainBin", lOutputbinStacker2MainBin);
        List<String> lOutputbinStacker2ProofBin = new ArrayList<String>();
        lOutputbinStacker2ProofBin.add("Jtk.Bind.NotSet");
        lOutputbinStacker2ProofBin.add("Jtk.Punch.NotSet");
        lOutputbinStacker2ProofBin.add("Jtk.Edge.Notset");
        lOutputbinStacker2ProofBin.add("Jtk.Edge.Left");
        lOutputbinStacker2ProofBin.add("Jtk.Edge.Top");
        lOutputbinStacker2ProofBin.add("Jtk.Edge.Right");
        lOutputbinStacker2ProofBin.add("Jtk.Edge.Bottom");
        outputbinConstraints.put("Jtk.OutputBin.Stacker2ProofBin", lOutputbinStacker2ProofBin);

    }

    /**
     * The parameters come in value-then-attribute order for the source and then the target. A null
     * result means the pair is allowed, but it is also what the error paths return. A non-null
     * result is the value the target attribute should take instead.
     */
    public static String isValid(String sourceAttributeValue,String sourceAttribute,String targetAttributeValue, String targetAttribute) {
        boolean ifFound = false;
        String retID = null;
        HashMap<String,List<String>> tmpMap = null;
        
        // This check comes before the table lookup, so a null source attribute never reaches
        // equalsIgnoreCase.
        if(sourceAttribute == null){
        	log.error("isValid: sourceAttribute==null!!!");
        	return retID;
        }
        // The attribute id is compared without regard to case against the Attributes constants.
        // Any other id is logged and yields null.
        if(sourceAttribute.equalsIgnoreCase(Attributes.ID_BIND)) { 
        	tmpMap = bindConstraints;
		} else if(sourceAttribute.equalsIgnoreCase(Attributes.ID_EDGE)) { 
			tmpMap = edgeConstraints;
		}
		else if(sourceAttribute.equalsIgnoreCase(Attributes.ID_PUNCH)){
			tmpMap = punchConstraints;
		}
		else if(sourceAttribute.equalsIgnoreCase(Attributes.ID_OUTPUTBIN)){
			tmpMap = outputbinConstraints;
		} else {
			log.error("FinishingConstraints->isValid: invalid key");
			return retID;
		}

        // A value that is not a key in the chosen table, including one differing only in case,
        // gives a null list and so counts as not allowed.
        List<String> constrList = tmpMap.get(sourceAttributeValue);
        if (constrList != null) {
            Iterator<String> iterator = constrList.iterator();
            // The scan stops at the first match and compares without regard to case. A null target
            // value never matches, because equalsIgnoreCase(null) is false, so it always gets a
            // default.
            while (iterator.hasNext() && !ifFound) {
               String tmpValue = iterator.next();
               if (tmpValue.equalsIgnoreCase(targetAttributeValue)) {
                   ifFound = true; 
               }
            }
        }
        // This is checked only after the scan, so a null target attribute returns null even when
        // the pair was not found.
        if(targetAttribute == null){
        	log.error("isValid: targetAttribute==null!!!");
        	return retID;
        }
        // combination not allowed: pick a default value for the target attribute
        if (!ifFound) {
            // A null sourceAttributeValue matches none of the named sources and gets the plain
            // default of the target. Example: source
            // "Jtk.OutputBin.Perfect" with target "Jtk.Bind.1Staple" fails, because the Perfect
            // list holds only "Jtk.Bind.Perfect" among binds, and "Jtk.Bind.Perfect" is returned.
            if (targetAttribute.equalsIgnoreCase(Attributes.ID_BIND)) { 
			    // Either booklet source forces booklet binding. For example, source
			    // Jtk.Edge.Booklet with target Jtk.Bind.1Staple fails, because that edge's list
			    // holds only Jtk.Bind.Booklet among binds, and Jtk.Bind.Booklet is returned.
			    if("Jtk.Edge.Booklet".equalsIgnoreCase(sourceAttributeValue) || "Jtk.OutputBin.Booklet".equalsIgnoreCase(sourceAttributeValue)) {
				  retID = "Jtk.Bind.Booklet";
			    } else if("Jtk.OutputBin.Perfect".equalsIgnoreCase(sourceAttributeValue)) {
				  retID = "Jtk.Bind.Perfect";	    	
			    }else {
			      // Every other failing source clears the binding. For example, Jtk.Punch.Ring
			      // with target Jtk.Bind.2Staples fails against the ring-punch list and gets
			      // Jtk.Bind.NotSet.
			      retID = "Jtk.Bind.NotSet";
			    }
			} else if (targetAttribute.equalsIgnoreCase(Attributes.ID_EDGE)) {
			    // Booklet sources take priority over the sides-imaged setting, so they always get
			    // the Booklet edge.
			    if("Jtk.Bind.Booklet".equalsIgnoreCase(sourceAttributeValue) || "Jtk.OutputBin.Booklet".equalsIgnoreCase(sourceAttributeValue)) {
				  retID = "Jtk.Edge.Booklet";
			    } else if (sidesImagedValue != null){
				  // The comparison ignores case. Any stored value other than these two, even an
				  // unrecognised one, falls to Left.
				  if(sidesImagedValue.equalsIgnoreCase("Jtk.SidesImaged.TopEdge") || sidesImagedValue.equalsIgnoreCase("Jtk.SidesImaged.FlipTopEdge")) {
				      retID = "Jtk.Edge.Top";
				  } else {
				      retID = "Jtk.Edge.Left";
				  }
			    } else {
			      retID = "Jtk.Edge.Left";
			    }
			} else if (targetAttribute.equalsIgnoreCase(Attributes.ID_PUNCH)) {
			    // Only ring sources push a ring punch. For example, Jtk.Bind.Booklet with target
			    // Jtk.Punch.3Holes fails and gets Jtk.Punch.NotSet, while Jtk.OutputBin.Ring with
			    // Jtk.Punch.2Holes gets Jtk.Punch.Ring.
			    if("Jtk.Bind.Ring".equalsIgnoreCase(sourceAttributeValue) || "Jtk.OutputBin.Ring".equalsIgnoreCase(sourceAttributeValue)) {
				  retID = "Jtk.Punch.Ring";
			    } else {
			      retID = "Jtk.Punch.NotSet";
			    }		
			} else if (targetAttribute.equalsIgnoreCase(Attributes.ID_OUTPUTBIN)) {
			    // Booklet sources are tested first, then ring, then Perfect. For example,
			    // Jtk.Punch.Ring with target Jtk.OutputBin.MainBin gets Jtk.OutputBin.Ring, and
			    // Jtk.Bind.1Staple with Jtk.OutputBin.UpperBin gets Jtk.OutputBin.NotSet.
			    if("Jtk.Bind.Booklet".equalsIgnoreCase(sourceAttributeValue) || "Jtk.Edge.Booklet".equalsIgnoreCase(sourceAttributeValue)) {
				  retID = "Jtk.OutputBin.Booklet";
			    } else if("Jtk.Bind.Ring".equalsIgnoreCase(sourceAttributeValue) || "Jtk.Punch.Ring".equalsIgnoreCase(sourceAttributeValue)) {
				  retID = "Jtk.OutputBin.Ring";
			    } else if("Jtk.Bind.Perfect".equalsIgnoreCase(sourceAttributeValue)) {
				  retID = "Jtk.OutputBin.Perfect";	    	
			    } else {
			      retID = "Jtk.OutputBin.NotSet";
			    }
			} else {
				// An unknown target id reaches this point only when the pair was not found. A
				// found pair with an unknown target id still returns null from the final return.
				log.error("FinishingConstraints->isValid: invalid key");
				return retID;
			}
        }
        // Still null here when the target value was found in the source's list.
        return retID;
    }

	/**
	 * Returns whatever was last stored, or null if nothing has been set.
	 */
	public static String getSidesImagedValue() {
		return sidesImagedValue;
	}

	/**
	 * The value stays in force for every later isValid call by any caller until it is replaced.
	 * Setting null restores the Left edge default.
	 */
	public static void setSidesImagedValue(String sidesImagedValue) {
		FinishingConstraints.sidesImagedValue = sidesImagedValue;
	}

	/**
	 * Returns the copyright notice.
	 */
	public static final String getCopyright() {
		// A fixed string returned unchanged; none of the constraint logic in this class reads it.
		return "Licensed Materials - Property of Sample Printing Systems Ltd.  Package:  com.fenlavik.  Copyright Sample Printing Systems Ltd. 2009,2010.  All rights reserved.";
	}
}
