/*
 * Groups four output profiles, images and text on the front and back sides, with two flags. One
 * flag says whether the profiles repeat across sides, the other whether they repeat across content
 * types. The setters do not keep the flags in step. resetSameImagesSidesProfile recomputes both
 * flags from the four profile values and has to be called after those values change. equals
 * compares all six fields through the null-safe eq helper.
 */
package com.fenlavik.jobticketing;

/**
 * Purpose of this class is to hold 4 printer profiles (images/text, front/back sides).
 */
public class PrinterProfile {

	/**
	 * Both flags start true because all four profiles start as NOTSET, and in that state every
	 * profile matches.
	 */
	private Boolean sameSidesProfile = Boolean.TRUE;
	private Boolean sameImagesProfile = Boolean.TRUE;
	private OutputProfiles frontImagesPrinterProfile = new OutputProfiles(OutputProfiles.NOTSET);
	private OutputProfiles frontTextPrinterProfile = new OutputProfiles(OutputProfiles.NOTSET);
	private OutputProfiles backImagesPrinterProfile = new OutputProfiles(OutputProfiles.NOTSET);
	private OutputProfiles backTextPrinterProfile = new OutputProfiles(OutputProfiles.NOTSET);

	public boolean equals(Object object) {
		if (this == object) return true;
		if (!(object instanceof PrinterProfile)) return false;
		PrinterProfile that = (PrinterProfile) object;
		if (!eq(that.sameSidesProfile, sameSidesProfile)) return false;
		if (!eq(that.sameImagesProfile, sameImagesProfile)) return false;
		if (!eq(that.frontImagesPrinterProfile, frontImagesPrinterProfile)) return false;
		if (!eq(that.frontTextPrinterProfile, frontTextPrinterProfile)) return false;
		if (!eq(that.backImagesPrinterProfile, backImagesPrinterProfile)) return false;
		if (!eq(that.backTextPrinterProfile, backTextPrinterProfile)) return false;
        return true;
	}

	/**
	 * Two nulls are equal and one null never is. Otherwise the first argument's equals decides.
	 */
	protected boolean eq(Object o1, Object o2) {
		if (null != o1 && null != o2) {
			return o1.equals(o2);
		} else if (null == o1 && null == o2) {
			return true;
		}
		return false;
	}

	public Boolean getSameSidesProfile() {
		return sameSidesProfile;
	}

	public void setSameSidesProfile(Boolean sameSidesProfile) {
		this.sameSidesProfile = sameSidesProfile;
	}

	public Boolean getSameImagesProfile() {
		return sameImagesProfile;
	}

	public void setSameImagesProfile(Boolean sameImagesProfile) {
		this.sameImagesProfile = sameImagesProfile;
	}

	public OutputProfiles getFrontImagesPrinterProfile() {
		return frontImagesPrinterProfile;
	}

	public void setFrontImagesPrinterProfile(OutputProfiles frontImagesPrinterProfile) {
		this.frontImagesPrinterProfile = frontImagesPrinterProfile;
	}

	public OutputProfiles getFrontTextPrinterProfile() {
		return frontTextPrinterProfile;
	}

	public void setFrontTextPrinterProfile(OutputProfiles frontTextPrinterProfile) {
		this.frontTextPrinterProfile = frontTextPrinterProfile;
	}

	public OutputProfiles getBackImagesPrinterProfile() {
		return backImagesPrinterProfile;
	}

	public void setBackImagesPrinterProfile(OutputProfiles backImagesPrinterProfile) {
		this.backImagesPrinterProfile = backImagesPrinterProfile;
	}

	public OutputProfiles getBackTextPrinterProfile() {
		return backTextPrinterProfile;
	}

	public void setBackTextPrinterProfile(OutputProfiles backTextPrinterProfile) {
		this.backTextPrinterProfile = backTextPrinterProfile;
	}
	
	/**
	 * Each profile and its value must be non-null, since equalsIgnoreCase is called on getValue().
	 * Values are compared ignoring case, so a.icc and A.ICC count as the same profile.
	 */
	public void resetSameImagesSidesProfile() {
		// There are four outcomes. All four values equal gives both flags true. Images equal to
		// text on each side, with front differing from back, gives sameImages true and sameSides
		// false. Front equal to back for each type, with images differing from text, gives the
		// reverse. Any other mix gives both false. For example, front images a, front text a, back
		// images b and back text B lands in the second case.
		if (frontImagesPrinterProfile.getValue().equalsIgnoreCase(frontTextPrinterProfile.getValue())
				&& backImagesPrinterProfile.getValue().equalsIgnoreCase(backTextPrinterProfile.getValue())
				&& frontImagesPrinterProfile.getValue().equalsIgnoreCase(backImagesPrinterProfile.getValue())) {
			setSameImagesProfile(Boolean.TRUE);
			setSameSidesProfile(Boolean.TRUE);
		} else if (frontImagesPrinterProfile.getValue().equalsIgnoreCase(frontTextPrinterProfile.getValue())
				&& backImagesPrinterProfile.getValue().equalsIgnoreCase(backTextPrinterProfile.getValue())
				&& !frontImagesPrinterProfile.getValue().equalsIgnoreCase(backImagesPrinterProfile.getValue())) {
			setSameImagesProfile(Boolean.TRUE);
			setSameSidesProfile(Boolean.FALSE);
		} else if (frontImagesPrinterProfile.getValue().equalsIgnoreCase(backImagesPrinterProfile.getValue())
				&& frontTextPrinterProfile.getValue().equalsIgnoreCase(backTextPrinterProfile.getValue())
				&& !frontImagesPrinterProfile.getValue().equalsIgnoreCase(frontTextPrinterProfile.getValue())) {
			setSameImagesProfile(Boolean.FALSE);
			setSameSidesProfile(Boolean.TRUE);
		} else {
			setSameImagesProfile(Boolean.FALSE);
			setSameSidesProfile(Boolean.FALSE);
		}
	}

	public static final String getCopyright() {
		return "Licensed Materials - Property of Acme Output Systems Ltd.  Package:  com.fenlavik.  Copyright Acme Output Systems Ltd 2009,2010.  All rights reserved.";
	}

}
