package com.pelletia.cviccpr.license;

/**
 * 
 * Production bean, the product that the license file belongs to.
 *
 */
public class Production
{
	private String name; 			// production name

	private String version; 		// production version

	/**
	 * get the name attri
	 * 
	 * @return String name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * set the name attri
	 * 
	 * @param name 
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * get the version attri
	 * 
	 * @return String version.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * set the version attri
	 * 
	 * @param version 
	 */
	public void setVersion(String version) {
		this.version = version;
	}
}
