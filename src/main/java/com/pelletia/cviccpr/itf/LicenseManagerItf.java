package com.pelletia.cviccpr.itf;

import com.pelletia.cviccpr.exception.LicenseCommonException;

public interface LicenseManagerItf {
	/**
	 * <p>getFeature</p>
	 * get the keyName string from license.*/
    public String getFeature(String keyName);

	/**<p>daysLeft</p>*
	 *to see how many days are left from today to the expiration date
	 * @return int days left 
	 * @throws LicenseCommonException */
    public int daysLeft() throws LicenseCommonException;
}
