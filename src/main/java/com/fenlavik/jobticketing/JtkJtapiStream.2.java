package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.devicecapabilities.PrinterDevices;
import com.fenlavik.jobticketing.utils.Constants;
import com.fenlavik.jobticketing.utils.FixedSizeList;
import com.fenlavik.jobticketing.utils.LastValues;
import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Builds the selectable value lists for subset bind, sides imaged, output bin, delivery and user
 * name. Each list is a fresh ArrayList, and its order follows the order in which values are added.
 */
public class JtkJtapiStream extends com.fenlavik.jobticketing.JtkStream
{

    //--------------------------------------------------------------------------
	// attributes
	
	private static Logger log = Logger.getLogger(JtkJtapiStream.class);

	/** 
	 * Enable the ring binding and cover application (perfect) output bins.
	 */
	private boolean ifRingBinding = true;
	private boolean ifCoverApplication = true;

	/**
	 * Set to true when the booklet output bin is supported.
	 */
	private boolean ifEdgeBooklet = false;
	
	//--------------------------------------------------------------------------
	// create attributes values
	
	private List<TicketAttributeValue> createSubsetBindValues()
	{
		log.debug("Enter createSubsetBindValues()");

		List<TicketAttributeValue> list = new ArrayList<>();
		TicketAttributeValue tmp = null;
		// Starts empty so the comparisons below are false when there is no ticket, exception list
		// or subset finishing options. In that case only supported values appear.
		String _bindValue = "";

		if ((ticketHolder != null) && (ticketHolder.getExceptionsList() != null)
				&& (ticketHolder.getExceptionsList().getSubsetFinishingOptions() != null)) {

			// The subset's bind selection is read from its staple setting.
			_bindValue = ticketHolder.getExceptionsList().getSubsetFinishingOptions().getStaple();
			log.trace("subsetBindValue = " + _bindValue);
		}

 
		tmp = new TicketAttributeValue(Attributes.ID_SUBSET_BIND,
			rb.getString("Finishing.Bind"),
			rb.getString("Finishing.Bind_Notset"),
			"Jtk.Bind.NotSet");
		list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_BIND,
	        rb.getString("Finishing.Bind"),
			rb.getString("Finishing.Bind_1Staple"),
			"Jtk.Bind.1Staple");
        if (isSupportedBind("Jtk.Bind.1Staple")) {
            list.add(tmp);
        } else {
            // Without device capabilities, an unsupported value is left out even if it is the
            // current selection.
            if (PrinterDevices.existsDevCap()) {
                if (_bindValue.equalsIgnoreCase("Jtk.Bind.1Staple")) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"),rb.getString("Finishing.Bind_1Staple")));
                    list.add(tmp);
                }
            }
        }

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_BIND,
	        rb.getString("Finishing.Bind"),
			rb.getString("Finishing.Bind_1Staple_Diag"),
			"Jtk.Bind.1StapleDiagonal");
        if (isSupportedBind("Jtk.Bind.1StapleDiagonal")) {
            list.add(tmp);
        } else {
            if (PrinterDevices.existsDevCap()) {
                if (_bindValue.equalsIgnoreCase("Jtk.Bind.1StapleDiagonal")) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"),rb.getString("Finishing.Bind_1Staple_Diag")));
                    list.add(tmp);
                }
            }
        }
		
		tmp = new TicketAttributeValue(Attributes.ID_SUBSET_BIND,
	        rb.getString("Finishing.Bind"),
			rb.getString("Finishing.Bind_1Staple_Horz"),
	        "Jtk.Bind.1StapleHorizontal");
        if (isSupportedBind("Jtk.Bind.1StapleHorizontal")) {
            list.add(tmp);
        } else {
            if (PrinterDevices.existsDevCap()) {
                if (_bindValue.equalsIgnoreCase("Jtk.Bind.1StapleHorizontal")) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"),rb.getString("Finishing.Bind_1Staple_Horz")));
                    list.add(tmp);
                }
            }
        }

		tmp = new TicketAttributeValue(Attributes.ID_SUBSET_BIND,
	        rb.getString("Finishing.Bind"),
			rb.getString("Finishing.Bind_1Staple_Vert"),
	        "Jtk.Bind.1StapleVertical");
        if (isSupportedBind("Jtk.Bind.1StapleVertical")) {
            list.add(tmp);
        } else  {
            if (PrinterDevices.existsDevCap()) {
                if (_bindValue.equalsIgnoreCase("Jtk.Bind.1StapleVertical")) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"),rb.getString("Finishing.Bind_1Staple_Vert")));
                    list.add(tmp);
                }
            }
        }

		tmp = new TicketAttributeValue(Attributes.ID_SUBSET_BIND,
	        rb.getString("Finishing.Bind"),
			rb.getString("Finishing.Bind_2Staple"),
			"Jtk.Bind.2Staples");
        if (isSupportedBind("Jtk.Bind.2Staples")) {
            list.add(tmp);
        } else {
            if (PrinterDevices.existsDevCap()) {
                if (_bindValue.equalsIgnoreCase("Jtk.Bind.2Staples")) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"),rb.getString("Finishing.Bind_2Staple")));
                    list.add(tmp);
                }
            }
        }
		
		log.debug("Exit createSubsetBindValues()");

		return list;
	}


	/**
	 * All five sides-imaged values are always offered. No capability check is made here.
	 */
	private List<TicketAttributeValue> createSidesImagedValues()
	{
		log.debug("Enter createSidesImagedValues()");

		List<TicketAttributeValue> list = new ArrayList<>();
		TicketAttributeValue tmp = null;

		
		tmp = new TicketAttributeValue(Attributes.ID_SIDESIMAGED,
			rb.getString("Layout.Sides"),
			rb.getString("Layout.Sides_None"),
			"Jtk.SidesImaged.None");
		list.add(tmp);

		tmp = new TicketAttributeValue(Attributes.ID_SIDESIMAGED,
			rb.getString("Layout.Sides"),
			rb.getString("Layout.Sides_Left_Edge"),
			"Jtk.SidesImaged.LeftEdge");
		list.add(tmp);

		tmp = new TicketAttributeValue(Attributes.ID_SIDESIMAGED,
			rb.getString("Layout.Sides"),
			rb.getString("Layout.Sides_Top_Edge"),
			"Jtk.SidesImaged.TopEdge");
		list.add(tmp);

		tmp = new TicketAttributeValue(Attributes.ID_SIDESIMAGED,
			rb.getString("Layout.Sides"),
            rb.getString("Layout.Sides_Flip_Left_Edge"),
			"Jtk.SidesImaged.FlipLeftEdge");
		list.add(tmp);
		
        tmp = new TicketAttributeValue(Attributes.ID_SIDESIMAGED,
			rb.getString("Layout.Sides"),
            rb.getString("Layout.Sides_Flip_Top_Edge"),
			"Jtk.SidesImaged.FlipTopEdge");
		list.add(tmp);

		log.debug("Exit createSidesImagedValues()");

		return list;
	}

	/**
	 * Output bin choices, following the same rule as the bind list: "Jtk.OutputBin.NotSet" always,
	 * supported bins always, and an unsupported bin only if it is the ticket's current bin and
	 * device capabilities exist. In that case the invalid value is also written back into
	 * ticketHolder, so the ticket's stored output bin carries the invalid flag and message. Note
	 * that ticketHolder is used here without a null check.
	 */
	private List<TicketAttributeValue> createOutputBinValues()
	{
		log.debug("Enter createOutputBinValues()");

		List<TicketAttributeValue> list = new ArrayList<>();
		TicketAttributeValue tmp = null;
        // Stays empty when the ticket has no output bin, so no unsupported bin is flagged.
        String _jobOutputBinValue = "";

        tmp = ticketHolder.getAttributeValue(Attributes.ID_OUTPUTBIN);
         if ((tmp != null)) {
            // The attribute value is expected to be a String; anything else throws and is caught
            // below.
            _jobOutputBinValue = (String) tmp.getValue();
        }

		// Any exception ends the list early. The values added so far are still returned, and it is
		// only logged.
		try {

 
			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Notset"),
                "Jtk.OutputBin.NotSet");
				list.add(tmp);

            tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Mainbin"),
                "Jtk.OutputBin.MainBin");
            if (isSupportedOutputBin("Jtk.OutputBin.MainBin")) {
				list.add(tmp);
			} else {
                if (PrinterDevices.existsDevCap()) {

                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.MainBin")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Mainbin")));
                        list.add(tmp);
                        // This replaces the ticket's output bin attribute with the flagged copy.
                        // It is a side effect of building the list.
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);

                    }
                }
			}

			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Upperbin"),
                "Jtk.OutputBin.UpperBin");
			if (isSupportedOutputBin("Jtk.OutputBin.UpperBin")) {
				list.add(tmp);
			} else {
                if (PrinterDevices.existsDevCap()) {
                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.UpperBin")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Upperbin")));
                        list.add(tmp);
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);
                    }

                }
			}

			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Stacker1_Main"),
				"Jtk.OutputBin.Stacker1MainBin");
			if (isSupportedOutputBin("Jtk.OutputBin.Stacker1MainBin")) {
				list.add(tmp);
			} else {
                if (PrinterDevices.existsDevCap()) {
                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Stacker1MainBin")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Stacker1_Main")));
                        list.add(tmp);
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);
                    }
                }
			}

			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Stacker1_Proof"),
				"Jtk.OutputBin.Stacker1ProofBin");
			if (isSupportedOutputBin("Jtk.OutputBin.Stacker1ProofBin")) {
				list.add(tmp);
			} else {
                if (PrinterDevices.existsDevCap()) {
                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Stacker1ProofBin")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Stacker1_Proof")));
                        list.add(tmp);
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);

                    }
                }
			}

			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Stacker2_Main"),
				"Jtk.OutputBin.Stacker2MainBin");
			if (isSupportedOutputBin("Jtk.OutputBin.Stacker2MainBin")) {
				list.add(tmp);
			} else {
                if (PrinterDevices.existsDevCap()) {
                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Stacker2MainBin")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Stacker2_Main")));
                        list.add(tmp);
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);

                    }
                }
			}

			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Stacker2_Proof"),
				"Jtk.OutputBin.Stacker2ProofBin");
			if (isSupportedOutputBin("Jtk.OutputBin.Stacker2ProofBin")) {
				list.add(tmp);
			} else {
                if (PrinterDevices.existsDevCap()) {
                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Stacker2ProofBin")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Stacker2_Proof")));
                        list.add(tmp);
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);

                    }
                }
			}

            tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Booklet"),
                "Jtk.OutputBin.Booklet");
			// Booklet support is recorded in ifEdgeBooklet. This method only ever sets it to true,
			// so a true from an earlier call stays.
			if (isSupportedOutputBin("Jtk.OutputBin.Booklet")) {
			    ifEdgeBooklet = true;
				list.add(tmp);
			}else{
		            if (PrinterDevices.existsDevCap()) {
                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Booklet")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Booklet")));
                        list.add(tmp);
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);
                    }
                }

			}
			
			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                    rb.getString("Finishing.Outputbin"),
					rb.getString("Finishing.Outputbin_Ring"),
                    "Jtk.OutputBin.Ring");
			// Ring is offered only when ifRingBinding is on and the bin is supported. With the
			// flag off, a current Ring selection takes the invalid path instead.
			if (ifRingBinding && isSupportedOutputBin("Jtk.OutputBin.Ring")) {
					list.add(tmp);
			}else{
	            if (PrinterDevices.existsDevCap()) {
	                if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Ring")) {
	                    tmp.setInvalid(Boolean.TRUE);
	                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Ring")));
	                    list.add(tmp);
	                    ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);

	                }
	            }
			}

			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                    rb.getString("Finishing.Outputbin"),
					rb.getString("Finishing.Outputbin_Perfect"),
                    "Jtk.OutputBin.Perfect");
			// Perfect is gated by ifCoverApplication in the same way as Ring is gated by
			// ifRingBinding.
			if (ifCoverApplication && isSupportedOutputBin("Jtk.OutputBin.Perfect")) {
					list.add(tmp);
			}else{
	            if (PrinterDevices.existsDevCap()) {
	                if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Perfect")) {
	                    tmp.setInvalid(Boolean.TRUE);
	                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Perfect")));
	                    list.add(tmp);
	                    ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);

	                }
	            }
			}

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		log.debug("Exit createOutputBinValues()");

		return list;
	}

	/**
	 * The four delivery values are always offered, in this fixed order.
	 */
	private List<TicketAttributeValue> createDeliveryValues()
	{
		log.debug("Enter createDeliveryValues()");

		List<TicketAttributeValue> list = new ArrayList<>();
		TicketAttributeValue tmp = null;


		tmp = new TicketAttributeValue(Attributes.ID_DELIVERY,
			rb.getString("Print.Delivery.label"),
			rb.getString("Print.Delivery.Delivery_Print_Now"),
			"Jtk.Delivery.PrintNow");
		 list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_DELIVERY,
	        rb.getString("Print.Delivery.label"),
			rb.getString("Print.Delivery.Delivery_Print_Later"),
	        "Jtk.Delivery.PrintLater");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_DELIVERY,
	        rb.getString("Print.Delivery.label"),
			rb.getString("Print.Delivery.Delivery_Print_Now_And_Save"),
	        "Jtk.Delivery.PrintNowAndSave");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_DELIVERY,
	        rb.getString("Print.Delivery.label"),
			rb.getString("Print.Delivery.Delivery_Print_Later_And_Save"),
	        "Jtk.Delivery.PrintLaterAndSave");
        list.add(tmp);

        log.debug("Exit createDeliveryValues()");
		return list;
	}

    /**
     * Offers the user names previously remembered for the current user, with each name used as
     * both display text and value. A null list gives an empty result.
     */
    private List<TicketAttributeValue> createLastUserNameValues()
    {
        log.debug("Enter createLastUserNameValues()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;

        // Any failure, whether a missing last-values store or a non-String entry, is logged as a
        // warning. The entries collected so far are returned, so the result may be empty or
        // partial rather than an exception.
        try {
            LastValues lastValue = LastValues.getInstance();
            FixedSizeList valuesList = lastValue.getLastUserNameValues(Constants.getUserName());
            if (valuesList != null) {
                Iterator<Object> it = valuesList.getList().iterator();
                while (it.hasNext()) {
                    // Entries in the FixedSizeList are stored as Object and must be Strings.
                    String value = (String) it.next();
                    tmp = new TicketAttributeValue(Attributes.ID_USERNAME,
                       rb.getString("Job.User_Name"),
                       value,
                       value);
                     list.add(tmp);
                }
            }
         } catch (Exception ex) {
            log.warn("Last values file doesn't exist!");
            log.trace(ex.getMessage(), ex);
        }

		log.debug("Exit createLastUserNameValues()");

		return list;
    }
}
