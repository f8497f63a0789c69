package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.devicecapabilities.PrinterDevices;
import com.fenlavik.jobticketing.media.MeasurementUnits;
import com.fenlavik.jobticketing.media.MediaSize;
import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;
import com.fenlavik.jtapi.enums.ENumberUpDistribution;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Builds the lists of choices offered for each ticket attribute. An option the device does not
 * support is left out, unless the job or subset already uses it; then it is listed marked invalid,
 * so the current value stays visible.
 */
public class JtkJtapiStream extends JtkStream {

    private static Logger log = Logger.getLogger(JtkJtapiStream.class);

    /**
     * Never changed in this class, so the ring option depends only on isSupportedHoleCount here.
     */
    private boolean ifRingBinding = true;

    /**
     * Job-level punch choices. "NotSet" is always first. The hole counts follow, and Ring is last.
     * An unsupported entry that matches the job's value is marked invalid and also stored back
     * into ticketHolder, so the job now carries that invalid entry.
     */
    private List<TicketAttributeValue> createPunchValues() {
        log.debug("Enter createPunchValues()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;
        // Empty default keeps the equalsIgnoreCase checks below from failing when the job has no
        // punch attribute.
        String jobHoleMakingCount = "";

        log.trace("Enter createPunchValues()");

        // current job value, kept as an invalid entry if the device does not support it
        tmp = ticketHolder.getAttributeValue(Attributes.ID_PUNCH);
        if (tmp != null) {
            jobHoleMakingCount=(String) tmp.getValue();
        }

        // Any exception here is only logged, and the caller gets the entries added before it.
        try {
            tmp = new TicketAttributeValue(Attributes.ID_PUNCH,
                    rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_Notset"),
                    "Jtk.Punch.NotSet");
            list.add(tmp);

            tmp = new TicketAttributeValue(Attributes.ID_PUNCH,
                    rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_2Holes"), "Jtk.Punch.2Holes");
            if (isSupportedHoleCount("Jtk.Punch.2Holes")) {
                list.add(tmp);
            } else if (PrinterDevices.existsDevCap() && jobHoleMakingCount.equalsIgnoreCase("Jtk.Punch.2Holes")) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                        rb.getString("Finishing.Punch_2Holes")));
                list.add(tmp);
                // This replaces the job's punch attribute with the invalid-marked entry. The
                // subset variant does not do this.
                ticketHolder.setAttribute(Attributes.ID_PUNCH,tmp);
            }

            tmp = new TicketAttributeValue(Attributes.ID_PUNCH,
                    rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_3Holes"), "Jtk.Punch.3Holes");
            if (isSupportedHoleCount("Jtk.Punch.3Holes")) {
                list.add(tmp);
            } else if (PrinterDevices.existsDevCap() && jobHoleMakingCount.equalsIgnoreCase("Jtk.Punch.3Holes")) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                        rb.getString("Finishing.Punch_3Holes")));
                list.add(tmp);
                ticketHolder.setAttribute(Attributes.ID_PUNCH,tmp);
            }

            tmp = new TicketAttributeValue(Attributes.ID_PUNCH,
                    rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_4Holes"), "Jtk.Punch.4Holes");
            if (isSupportedHoleCount("Jtk.Punch.4Holes")) {
                list.add(tmp);
            } else if (PrinterDevices.existsDevCap() && jobHoleMakingCount.equalsIgnoreCase("Jtk.Punch.4Holes")) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                        rb.getString("Finishing.Punch_4Holes")));
                list.add(tmp);
                ticketHolder.setAttribute(Attributes.ID_PUNCH,tmp);
            }

            tmp = new TicketAttributeValue(Attributes.ID_PUNCH,
                    rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_Ring"), "Jtk.Punch.Ring");
            // Ring also needs ifRingBinding. The fallback branch does not check that flag, so a
            // job already set to Ring still gets its invalid entry.
            if (ifRingBinding && isSupportedHoleCount("Jtk.Punch.Ring")) {
                list.add(tmp);
            } else if (PrinterDevices.existsDevCap() && jobHoleMakingCount.equalsIgnoreCase("Jtk.Punch.Ring")) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                        rb.getString("Finishing.Punch_Ring")));
                list.add(tmp);
                ticketHolder.setAttribute(Attributes.ID_PUNCH,tmp);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        log.debug("Exit createPunchValues()");
        return list;
    }

    /**
     * Subset punch choices. Same rules as the job list, but there is no Ring option and nothing is
     * written back to ticketHolder. There is also no try/catch, so a failure reaches the caller.
     */
    private List<TicketAttributeValue> createSubsetPunchValues() {
        log.debug("Enter createPunchValues()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;
        String subsetPunchValue = "";

        // current subset value, kept as an invalid entry if the device does not support it
        if (ticketHolder != null && ticketHolder.getExceptionsList() != null && ticketHolder.getExceptionsList().getSubsetFinishingOptions() != null) {
            // Stays empty unless the ticket has subset finishing options. With an empty value, no
            // invalid entries are added below.
            subsetPunchValue = ticketHolder.getExceptionsList().getSubsetFinishingOptions().getPunch();
        }

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_PUNCH,
                rb.getString("Finishing.Punch"),
                rb.getString("Finishing.Punch_Notset"), "Jtk.Punch.NotSet");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_PUNCH,
                rb.getString("Finishing.Punch"),
                rb.getString("Finishing.Punch_2Holes"), "Jtk.Punch.2Holes");
        if (isSupportedHoleCount("Jtk.Punch.2Holes")) {
            list.add(tmp);
        } else if (PrinterDevices.existsDevCap() && subsetPunchValue.equalsIgnoreCase("Jtk.Punch.2Holes")) {
            tmp.setInvalid(Boolean.TRUE);
            tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_2Holes")));
            list.add(tmp);
        }

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_PUNCH,
                rb.getString("Finishing.Punch"),
                rb.getString("Finishing.Punch_3Holes"), "Jtk.Punch.3Holes");
        if (isSupportedHoleCount("Jtk.Punch.3Holes")) {
            list.add(tmp);
        } else if (PrinterDevices.existsDevCap() && subsetPunchValue.equalsIgnoreCase("Jtk.Punch.3Holes")) {
            tmp.setInvalid(Boolean.TRUE);
            tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_3Holes")));
            list.add(tmp);
        }

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_PUNCH,
                rb.getString("Finishing.Punch"),
                rb.getString("Finishing.Punch_4Holes"), "Jtk.Punch.4Holes");
        if (isSupportedHoleCount("Jtk.Punch.4Holes")) {
            list.add(tmp);
        } else if (PrinterDevices.existsDevCap() && subsetPunchValue.equalsIgnoreCase("Jtk.Punch.4Holes")) {
            tmp.setInvalid(Boolean.TRUE);
            tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_4Holes")));
            list.add(tmp);
        }

        log.debug("Exit createPunchValues()");
        return list;
    }

    /**
     * Job-level edge choices. Left and Top are always offered, and Booklet only when
     * isSupportedEdge allows it. Right and Bottom are never offered as choices; they are listed
     * only when the job already uses them.
     */
    private List<TicketAttributeValue> createEdgeValues() {
        log.debug("Enter createEdgeValues()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;
        String jobEdgeValue="";
        
        // current job value, kept as an invalid entry if the device does not support it
        tmp = ticketHolder.getAttributeValue(Attributes.ID_EDGE);
        if (tmp != null) {
            jobEdgeValue = (String) tmp.getValue();
        }

        try {
            tmp = new TicketAttributeValue(Attributes.ID_EDGE,
                    rb.getString("Finishing.Edge"),
                    rb.getString("Finishing.Edge_Left"), "Jtk.Edge.Left");
            list.add(tmp);

            tmp = new TicketAttributeValue(Attributes.ID_EDGE,
                    rb.getString("Finishing.Edge"),
                    rb.getString("Finishing.Edge_Top"), "Jtk.Edge.Top");
            list.add(tmp);

            tmp = new TicketAttributeValue(Attributes.ID_EDGE,
                    rb.getString("Finishing.Edge"),
                    rb.getString("Finishing.Edge_Booklet"), "Jtk.Edge.Booklet");
            // isSupportedEdge takes no argument, so this check only controls the Booklet entry.
            if (isSupportedEdge()) {
                list.add(tmp);
            } else if (PrinterDevices.existsDevCap() && jobEdgeValue.equalsIgnoreCase("Jtk.Edge.Booklet")) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Edge"),
                        rb.getString("Finishing.Edge_Booklet")));
                list.add(tmp);
                ticketHolder.setAttribute(Attributes.ID_EDGE,tmp);
            }

            // Right is listed only to keep the job's current value. It is marked invalid and
            // stored back only when device capabilities exist. Otherwise it is listed as a normal
            // entry.
            if (jobEdgeValue.equalsIgnoreCase("Jtk.Edge.Right")) {
                tmp = new TicketAttributeValue(Attributes.ID_EDGE,
                        rb.getString("Finishing.Edge"),
                        rb.getString("Finishing.Edge_Right"), "Jtk.Edge.Right");
                if (PrinterDevices.existsDevCap()) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Edge"),
                            rb.getString("Finishing.Edge_Right")));
                    ticketHolder.setAttribute(Attributes.ID_EDGE,tmp);
                }
                list.add(tmp);
            }
            
            // Same rule as Right above.
            if (jobEdgeValue.equalsIgnoreCase("Jtk.Edge.Bottom")) {
                tmp = new TicketAttributeValue(Attributes.ID_EDGE,
                        rb.getString("Finishing.Edge"),
                        rb.getString("Finishing.Edge_Bottom"), "Jtk.Edge.Bottom");
                if (PrinterDevices.existsDevCap()) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Edge"),
                            rb.getString("Finishing.Edge_Bottom")));
                    ticketHolder.setAttribute(Attributes.ID_EDGE,tmp);
                }
                list.add(tmp);
            }
            
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }

        log.debug("Exit createEdgeValues()");
        return list;
    }

    /**
     * Subset edge choices. There is no Booklet option, and invalid entries are not stored back
     * into ticketHolder.
     */
    private List<TicketAttributeValue> createSubsetEdgeValues() {
        log.debug("Enter createSubsetEdgeValues()");

        List<TicketAttributeValue> list = new ArrayList<>();

        TicketAttributeValue tmp = null;
        String subsetEdgeValue=""; // default the value to empty

        // current subset value, kept as an invalid entry if the device does not support it
        if (ticketHolder != null && ticketHolder.getExceptionsList() != null 
                && ticketHolder.getExceptionsList().getSubsetFinishingOptions() != null) {
                subsetEdgeValue = ticketHolder.getExceptionsList().getSubsetFinishingOptions().getEdge();
            }
            
        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_EDGE,
                rb.getString("Finishing.Edge"),
                rb.getString("Finishing.Edge_Left"), "Jtk.Edge.Left");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_EDGE,
                rb.getString("Finishing.Edge"),
                rb.getString("Finishing.Edge_Top"), "Jtk.Edge.Top");
        list.add(tmp);

        // Right and Bottom appear only when the subset already uses them. They are flagged invalid
        // only when device capabilities exist.
        if (subsetEdgeValue.equalsIgnoreCase("Jtk.Edge.Right")) {
            tmp = new TicketAttributeValue(Attributes.ID_SUBSET_EDGE,
                    rb.getString("Finishing.Edge"),
                    rb.getString("Finishing.Edge_Right"), "Jtk.Edge.Right");
            if (PrinterDevices.existsDevCap()) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Edge"),
                        rb.getString("Finishing.Edge_Right")));
            }
            list.add(tmp);
        }
        
        if (subsetEdgeValue.equalsIgnoreCase("Jtk.Edge.Bottom")) {
            tmp = new TicketAttributeValue(Attributes.ID_SUBSET_EDGE,
                    rb.getString("Finishing.Edge"),
                    rb.getString("Finishing.Edge_Bottom"), "Jtk.Edge.Bottom");
            if (PrinterDevices.existsDevCap()) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Edge"),
                        rb.getString("Finishing.Edge_Bottom")));
            }
            list.add(tmp);
        }

        log.debug("Exit createSubsetEdgeValues()");
        return list;
    }

    /**
     * Fixed list of three options in this order: CollateJog, Collate, NotSet. It is not filtered
     * by device capabilities.
     */
    private List<TicketAttributeValue> createCollateValues() {
        log.debug("Enter createCollateValues()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;

        tmp = new TicketAttributeValue(Attributes.ID_COLLATE,
                rb.getString("Print.Collate"),
                rb.getString("Print.Collate_Jog"), "Jtk.Collate.CollateJog");
        list.add(tmp);
        tmp = new TicketAttributeValue(Attributes.ID_COLLATE,
                rb.getString("Print.Collate"),
                rb.getString("Print.Collate"), "Jtk.Collate.Collate");
        list.add(tmp);
        tmp = new TicketAttributeValue(Attributes.ID_COLLATE,
                rb.getString("Print.Collate"),
                rb.getString("Print.Collate_None"), "Jtk.Collate.NotSet");
        list.add(tmp);

        log.debug("Exit createCollateValues()");
        return list;
    }

    /**
     * Each unit carries its size in millimetres: 1.0 for mm, INCH2MM for inches, and the
     * reciprocal of MM2PTS for points.
     */
    private List<TicketAttributeValue> createMeasurementUnitsValues() {
        log.debug("Enter createMeasurementUnitsValues()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;

        tmp = new TicketAttributeValue(Attributes.ID_MEASUREMENT_UNITS,
                rb.getString("MeasurementUnits.Label"),
                rb.getString("MeasurementUnits.Millimeters"),
                new MeasurementUnits("MeasurementUnits.Millimeters", "mm", new Double(1.0d)));
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_MEASUREMENT_UNITS,
                rb.getString("MeasurementUnits.Label"),
                rb.getString("MeasurementUnits.Inches"),
                new MeasurementUnits("MeasurementUnits.Inches", "in", MeasurementUnits.INCH2MM));
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_MEASUREMENT_UNITS,
                rb.getString("MeasurementUnits.Label"),
                rb.getString("MeasurementUnits.Points"),
                new MeasurementUnits("MeasurementUnits.Points", "pts",
                        Double.valueOf(1.0 / MeasurementUnits.MM2PTS.doubleValue())));
        list.add(tmp);

        log.debug("Exit createMeasurementUnitsValues()");
        return list;
    }

    /**
     * One trim size entry per MediaSize.getAll() element, in that order. The entry's label comes
     * from the media size itself.
     */
    private List<TicketAttributeValue> createTrimSizes() {
        log.debug("Enter createTrimSizes()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;
        AbstractProperty mediaSize = null;
        List<AbstractProperty> tmpSizes = MediaSize.getAll();

        Iterator<AbstractProperty> iterator = tmpSizes.iterator();

        while (iterator.hasNext()) {
            // Every element must be a MediaSize. Any other AbstractProperty throws
            // ClassCastException, and it is not caught here.
            mediaSize = (MediaSize) iterator.next();
            tmp = new TicketAttributeValue(Attributes.ID_TRIM_SIZE,
                    rb.getString("Finishing.Trim_Size"),
                    mediaSize.getLabel(),
                    mediaSize);
            list.add(tmp);
            log.trace("list add : " + tmp);
        }

        log.debug("Exit createTrimSizes()");
        return list;
    }

    private List<TicketAttributeValue> createLayoutOrientationValues() {
        log.debug("Enter createLayoutOrientationValues()");
        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;

        // Fixed two-entry list, portrait first. It is not filtered by device capabilities.
        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_ORIENTATION,
                rb.getString("Layout.Orientation"),
                rb.getString("Layout.Orientation.Portrait"),
                "Jtk.Layout.Orientation.Portrait");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_ORIENTATION,
                rb.getString("Layout.Orientation"),
                rb.getString("Layout.Orientation.Landscape"),
                "Jtk.Layout.Orientation.Landscape");
        list.add(tmp);

        log.debug("Exit createLayoutOrientationValues()");
        return list;
    }

    private List<TicketAttributeValue> createLayoutRotationValues() {
        log.debug("Enter createLayoutRotationValues()");
        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;

        // Fixed list of the four right-angle rotations, in ascending order. It is not filtered by
        // device capabilities.
        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_ROTATION,
                rb.getString("Layout.Rotation"),
                rb.getString("Layout.Rotation.0"),
                "Jtk.Layout.Rotation.0");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_ROTATION,
                rb.getString("Layout.Rotation"),
                rb.getString("Layout.Rotation.90"),
                "Jtk.Layout.Rotation.90");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_ROTATION,
                rb.getString("Layout.Rotation"),
                rb.getString("Layout.Rotation.180"),
                "Jtk.Layout.Rotation.180");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_ROTATION,
                rb.getString("Layout.Rotation"),
                rb.getString("Layout.Rotation.270"),
                "Jtk.Layout.Rotation.270");
        list.add(tmp);

        log.debug("Exit createLayoutRotationValues()");
        return list;
    }

    /**
     * N-up order choices. Normal and SideBySideCopies are always offered, and Booklet only if the
     * device supports that distribution. The current order is read from the job's N-up attribute,
     * not from ID_LAYOUT_NUP_ORDER.
     */
    private List<TicketAttributeValue> createLayoutNupOrderValues() {
        log.debug("Enter createLayoutNupOrderValues()");
        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;
        String jobNupOrderValue = "";

        tmp = ticketHolder.getAttributeValue(Attributes.ID_LAYOUT_NUP);
        if (tmp != null) {
            // The value of ID_LAYOUT_NUP must be a LayoutNup, or this cast throws.
            LayoutNup layoutNup = (LayoutNup) tmp.getValue();
            if (layoutNup != null) {
                // getOrder may return null, and the Booklet check below guards for that.
                jobNupOrderValue = layoutNup.getOrder();
            }
        }

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUP_ORDER,
                rb.getString("Layout.Nup.Order"),
                rb.getString("Layout.Nup.Order.Normal"),
                "Jtk.Layout.Nup.Order.Normal");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUP_ORDER,
                rb.getString("Layout.Nup.Order"),
                rb.getString("Layout.Nup.Order.Booklet"),
                "Jtk.Layout.Nup.Order.Booklet");
        // Support is checked against the library's BOOKLET enum name, not the "Jtk." value stored
        // on the ticket.
        if (isSupportedNupOrder(ENumberUpDistribution.BOOKLET.toString())) {
            list.add(tmp);
        } else if (PrinterDevices.existsDevCap() && jobNupOrderValue != null && jobNupOrderValue.equalsIgnoreCase("Jtk.Layout.Nup.Order.Booklet")) {
            tmp.setInvalid(Boolean.TRUE);
            tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Layout.Nup.Order"),
                    rb.getString("Layout.Nup.Order.Booklet")));
            list.add(tmp);
        }

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUP_ORDER,
                rb.getString("Layout.Nup.Order"),
            	rb.getString("Layout.Nup.Order.SideBySideCopies"),
                "Jtk.Layout.Nup.Order.SideBySideCopies");
        list.add(tmp);

        log.debug("Exit createLayoutNupOrderValues()");
        return list;
    }
}
