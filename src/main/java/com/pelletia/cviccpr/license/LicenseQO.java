package com.pelletia.cviccpr.license;

/**
 * 
 * QO bean for composing filter.
 *
 */
public class LicenseQO {

	private License license = new License();

	/**
	 * LicenseQO Constructor.
	 * 
	 * @param component - the application component name 
	 * @param version - the application component version number
	 */
	public LicenseQO(String component, String version) {
		license.setComponent(component);
		license.setVersion(version);
	}

	/**
	 * getLicense .
	 * 
	 * @return License - return a object of License class.
	 */
	public License getLicense() {
		return license;
	}

	/**
	 * set license attri .
	 * 
	 */
	public void setLicense(License license) {
		this.license = license;
	}

}
