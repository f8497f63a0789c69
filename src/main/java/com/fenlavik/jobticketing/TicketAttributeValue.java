package com.fenlavik.jobticketing;

import java.io.Serializable;

/**
 * This class can represent a configurable attribute of the ticket (for ex. Orientation).
 * It can also represent a value of a ticket attribute.
 * It can encapsulate a simple text value or another ticket attribute.
 * 
 */
public class TicketAttributeValue implements Serializable{

	/**
	 * The fixed serialVersionUID keeps already serialized instances readable after compatible
	 * changes. Changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 6039751516557465056L;
	private String  type = null;
	private String  controlLabel = null;
	private String  valueLabel = null;
	/**
	 * Declared as Object so it can hold plain text or another TicketAttributeValue. Serialization
	 * only succeeds if the object held here is itself serializable.
	 */
	private Object value = null;
	/**
	 * A new value starts valid with an empty message. Both setters accept null, so callers of
	 * getInvalid must allow for it.
	 */
	private Boolean invalid = Boolean.FALSE;
	private String  invalidMessage = "";
	
	public TicketAttributeValue()
	{
	}
	
	public TicketAttributeValue(String className, String value)
	{
	}
	
	public TicketAttributeValue(String type, String control_label, String value_label, Object value)
	{
		this.type = type;
		this.controlLabel = control_label;
		this.valueLabel = value_label;
		this.value = value;
	}

	/**
	 * 
	 * @param name
	 * @param keys
	 */
	public TicketAttributeValue(String name, String [] keys)
	{
			
	}
	
	/**
	 * 
	 * @return String
	 */
	public String getType() {
		return type;
	}

	/**
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 
	 * @return Object
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * 
	 * @param value
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public String toString()
	{
		// The invalid flag and invalid message are not part of this text.
		return 	"TicketAttributeValue[type=" + type + ";" + 
										"control_label=" + controlLabel + ";" +
										"value_label=" + valueLabel + ";" +
										"value=" + value + "]";
	}

	public String getControlLabel() {
		return controlLabel;
	}

	public void setControlLabel(String control_label) {
		this.controlLabel = control_label;
	}

	public String getValueLabel() {
		return valueLabel;
	}

	public void setValueLabel(String value_label) {
		this.valueLabel = value_label;
	}
	
	public Boolean getInvalid() {
		return invalid;
	}

	public void setInvalid(Boolean invalid) {
		this.invalid = invalid;
	}

	public String getInvalidMessage() {
		return invalidMessage;
	}

	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}

	public static final String getCopyright() {
        return "Licensed Materials - Property of Acme Document Systems.  Package:  com.fenlavik.  Copyright Acme Document Systems 2009,2010.  All rights reserved.";
    }
}
