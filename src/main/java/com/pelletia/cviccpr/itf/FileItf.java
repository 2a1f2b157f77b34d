package com.pelletia.cviccpr.itf;

import com.pelletia.cviccpr.exception.LicenseCommonException;
import com.pelletia.cviccpr.license.License;

import java.io.InputStream;

/**
 * 
 * the interface of file service
 */
public interface FileItf {
	/**
	 * open the license file
	 * @param filelocation
	 * @param filename
	 * @return stream of the file
	 * @throws LicenseCommonException 
	 */
    public InputStream LicensePath(String filelocation, String filename) throws LicenseCommonException;
    
    /**
     * create the license file
     * @param licen
     * @throws LicenseCommonException 
     */
    public void creatLicenseFile(License licen) throws LicenseCommonException;
    
}
