package com.pelletia.cviccpr.license;

import java.io.Serializable;
import java.util.Map;

/**
 * 
 * License bean for license management core.
 * 
 *
 */
public class License implements Serializable, Comparable
{
	private static final long serialVersionUID = -7556207801056573068L;

	private String component; 		// license component name

	private String version; 		// license component version

	private String licensee;		// for whom, company name or person name

	private String cpus; 			// CPU number bound to license

	private String units; 			// user number that licensed  
	
	private String ip; 		        // the server of license setup ip
	
	private String setupDate; 		// the date of license setup
	
	private String softRandom;
	
	private String expiration; 		// the expiration date of licen 

	private Map featrueMap; 		// the flexible feature of licen 

	private String serial; 			// the serial number of license

	private String signature; 		// the signature of license
	
	private boolean licenExist;		// indicates the license file exist or not
	
	private boolean formal;			// indicates whether the license file formal
	
	/**
	 * License Default constructor.
	 */
	public License()
	{
	}

	/**
	 *	get component attri.
	 * 
	 * @return String component .
	 */
	public String getComponent() {
		return component;
	}

	/**
	 *	set component attri
	 * 
	 * @param component 
	 */
	public void setComponent(String component) {
		this.component = component;
	}

	/**
	 * get cpus attri
	 * 
	 * @return String cpus .
	 */
	public String getCpus() {
		return cpus;
	}

	/**
	 * set cpus attri
	 * 
	 * @param cpus 
	 */
	public void setCpus(String cpus) {
		this.cpus = cpus;
	}

	/**
	 * get expiration attri
	 * 
	 * @return String expiration.
	 */
	public String getExpiration() {
		return expiration;
	}

	/**
	 * set expiration attri
	 * 
	 * @param expiration 
	 */
	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	/**
	 * get featrue attri
	 * 
	 * @return Map featrueMap.
	 */
	public Map getFeatrueMap() {
		return featrueMap;
	}

	/**
	 * set featrue attri
	 * 
	 * @param featrueMap 
	 */
	public void setFeatrueMap(Map featrueMap) {
		this.featrueMap = featrueMap;
	}

	/**
	 * get the owner attri
	 * 
	 * @return String licensee.
	 */
	public String getLicensee() {
		return licensee;
	}

	/**
	 * set the owner attri
	 * 
	 * @param licensee 
	 */
	public void setLicensee(String licensee) {
		this.licensee = licensee;
	}

	/**
	 * get the serial attri
	 * 
	 * @return String serial.
	 */
	public String getSerial() {
		return serial;
	}

	/**
	 * set the serial attri
	 * 
	 * @param serial 
	 */
	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * get the signture attri
	 * 
	 * @return String signature .
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * set the signture attri
	 * 
	 * @param signature 
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * get the units attri
	 * 
	 * @return String units .
	 */
	public String getUnits() {
		return units;
	}

	/**
	 * set the units attri 
	 * 
	 * @param units 
	 */
	public void setUnits(String units) {
		this.units = units;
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

	/**
	 * get the setupDate attri
	 * 
	 * @return String setupDate .
	 */
	public String getSetupDate()
	{
	    return setupDate;
	}

	/**
	 * set the setUpDate attri
	 * 
	 * @param setupDate 
	 */
	public void setSetupDate(String setupDate)
	{
	    this.setupDate = setupDate;
	}

	/**
	 * get the softRandom attri
	 * 
	 * @return String SoftRandom .
	 */
	public String getSoftRandom()
	{
	    return softRandom;
	}

	/**
	 * set the softRandom attri
	 * 
	 * @param softRandom 
	 */
	public void setSoftRandom(String softRandom)
	{
	    this.softRandom = softRandom;
	}

	/**
	 * get the ip attri
	 * 
	 * @return String ip.
	 */
	public String getIp()
	{
	    return ip;
	}

	/**
	 * set the ip attri
	 * 
	 * @param ip 
	 */
	public void setIp(String ip)
	{
	    this.ip = ip;
	}
	
	/**
	 * test whether the license file exist 
	 * 
	 * @return boolean licenExist.
	 */
	public boolean isLicenExist() {
		return licenExist;
	}

	/**
	 * set whether the license file exist 
	 * 
	 * @param licenExist 
	 */
	public void setLicenExist(boolean licenExist) {
		this.licenExist = licenExist;
	}

	/**
	 * get whether the license file is formal 
	 * 
	 * @return boolean formal.
	 */
	public boolean isFormal() {
		return formal;
	}

	/**
	 * set whether the license file is formal 
	 * 
	 * @param formal 
	 */
	public void setFormal(boolean formal) {
		this.formal = formal;
	}
	
	/**
	 * use to compare 
	 * 
	 * @param obj .
	 * @return int - return the value of compare.
	 */
	public int compareTo(Object obj)
	{
		License tempLicense = (License)obj;
		String str1 = component + version;
		String str2 = tempLicense.getComponent() + tempLicense.getVersion();
		int ret = str1.compareTo(str2);
		return ret;
	}
}
