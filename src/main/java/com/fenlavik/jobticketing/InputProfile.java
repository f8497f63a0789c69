/*
 * Holds the input colour profile choices for a job: an images profile and a text profile for each
 * of CMYK, RGB and gray, plus a flag saying whether each images and text pair matches. Every
 * profile starts at the "Profiles.NotSet" value. The setters never update the flag, so
 * resetSameInputProfile must be called after profiles change for the flag to reflect them. equals
 * compares all seven fields through the eq helper.
 */
package com.fenlavik.jobticketing;

public class InputProfile {
	/****************************************************************************
	*                                                                           *
	* Declarations.                                                             *
	*                                                                           *
	****************************************************************************/

	private Boolean sameInputProfile = Boolean.TRUE;
	/**
	 * Images and text profiles are kept separately for each colour space, and
	 * resetSameInputProfile compares each pair.
	 */
	private CMYKProfiles cmykImagesProfile = new CMYKProfiles("Profiles.NotSet");
	private CMYKProfiles cmykTextProfile = new CMYKProfiles("Profiles.NotSet");

	private RGBProfiles rgbImagesProfile = new RGBProfiles("Profiles.NotSet");
	private RGBProfiles rgbTextProfile = new RGBProfiles("Profiles.NotSet");

	private GrayProfiles grayImagesProfile = new GrayProfiles("Profiles.NotSet");
	private GrayProfiles grayTextProfile = new GrayProfiles("Profiles.NotSet");

	/****************************************************************************
	*                                                                           *
	* Public methods.                                                           *
	*                                                                           *
	****************************************************************************/
	
	public boolean equals(java.lang.Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof InputProfile)) {
			return false;
		}
		InputProfile that = (InputProfile)object;
		// Fields are compared in declaration order and the first mismatch returns false. The flag
		// is included, so two objects with identical profiles but different flags are unequal.
		if (!eq(that.sameInputProfile, this.sameInputProfile)) {
			return false;
		}
		if (!eq(that.cmykImagesProfile, this.cmykImagesProfile)) {
			return false;
		}
		if (!eq(that.cmykTextProfile, this.cmykTextProfile)) {
			return false;
		}
		if (!eq(that.rgbImagesProfile, this.rgbImagesProfile)) {
			return false;
		}
		if (!eq(that.rgbTextProfile, this.rgbTextProfile)) {
			return false;
		}
		if (!eq(that.grayImagesProfile, this.grayImagesProfile)) {
			return false;
		}
		if (!eq(that.grayTextProfile, this.grayTextProfile)) {
			return false;
		}
		return true;
	}
	/**
	 * Two nulls count as equal and a single null as unequal. Otherwise the first argument's equals
	 * decides.
	 */
	protected boolean eq(java.lang.Object o1, java.lang.Object o2) {
		if (null != o1 && null != o2) {
			return o1.equals(o2);
		}
		else if (null == o1 && null == o2) {
			return true;
		}
		return false;
	}
	
	public Boolean getSameInputProfile() {
		return sameInputProfile;
	}
	/**
	 * The flag is stored as given, even if it contradicts the current profiles, and null is
	 * accepted.
	 */
	public void setSameInputProfile(Boolean input) {
		this.sameInputProfile = input;
	}

	public CMYKProfiles getCmykImagesProfile() {
		return cmykImagesProfile;
	}
	public void setCmykImagesProfile(CMYKProfiles imagesProfile) {
		this.cmykImagesProfile = imagesProfile;
	}
	public CMYKProfiles getCmykTextProfile() {
		return cmykTextProfile;
	}
	public void setCmykTextProfile(CMYKProfiles textProfile) {
		this.cmykTextProfile = textProfile;
	}

	public RGBProfiles getRgbImagesProfile() {
		return rgbImagesProfile;
	}
	public void setRgbImagesProfile(RGBProfiles imagesProfile) {
		this.rgbImagesProfile = imagesProfile;
	}
	public RGBProfiles getRgbTextProfile() {
		return rgbTextProfile;
	}
	public void setRgbTextProfile(RGBProfiles textProfile) {
		this.rgbTextProfile = textProfile;
	}
	
	public GrayProfiles getGrayImagesProfile() {
		return grayImagesProfile;
	}
	public void setGrayImagesProfile(GrayProfiles grayImagesProfile) {
		this.grayImagesProfile = grayImagesProfile;
	}
	public GrayProfiles getGrayTextProfile() {
		return grayTextProfile;
	}
	public void setGrayTextProfile(GrayProfiles grayTextProfile) {
		this.grayTextProfile = grayTextProfile;
	}

	public void resetSameInputProfile() {
		// Values are compared ignoring case, so two values differing only in letter case count as
		// the same. A null profile field throws NullPointerException here, because getValue is
		// called on it directly.
		if (this.cmykImagesProfile.getValue().equalsIgnoreCase(this.cmykTextProfile.getValue()) &&
			this.rgbImagesProfile.getValue().equalsIgnoreCase(this.rgbTextProfile.getValue()) &&
			this.grayImagesProfile.getValue().equalsIgnoreCase(this.grayTextProfile.getValue())) {
			// All three pairs must match to give true. A single mismatched pair, such as RGB
			// images differing from RGB text, sets the flag to false.
			this.setSameInputProfile(true);
		}
		else {
			this.setSameInputProfile(false);
		}
	}
	/**
	 * Returns a fixed licence notice and reads no state.
	 */
	public final static String getCopyright() {
		return "Licensed Materials - Property of Sample Vendor Corp.  Package:  com.fenlavik.  Copyright Sample Vendor Corp. 2009,2010.  All rights reserved.";
	}
}
