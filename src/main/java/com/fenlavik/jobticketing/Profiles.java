/*
 * Base for profile properties. Its value holds a profile file name or one of the NOTSET and
 * PASSTHROUGH markers, and equality is extended to compare that value.
 */
package com.fenlavik.jobticketing;

public class Profiles extends AbstractProperty {

	private static final long serialVersionUID = 7441505411207479412L;
	public static final String NOTSET = "Profiles.NotSet";
	public static final String PASSTHROUGH = "Profiles.PassThrough";

	@Override
	protected String generateId() {
		return null;
	}	
	
	// profile file name, or NOTSET / PASSTHROUGH
	private String value = NOTSET;

	public Profiles() { }

	/**
	 * The id is copied from the label field after the superclass constructor has run with the same
	 * string.
	 */
	public Profiles(String value) {
		super(value);
		this.value = value;
		this.setId(this.label);
	}

    public boolean equals(Object object) {
    	if (!super.equals(object)) return false;
    	if (!(object instanceof Profiles)) return false;
    	Profiles that = (Profiles) object;
        if(!eq(that.value, this.value)) return false;
		return true;
    }

	public String getValue() {
		return value;
	}

	public void setValue(String type) {
		this.value = type;
	}

}
