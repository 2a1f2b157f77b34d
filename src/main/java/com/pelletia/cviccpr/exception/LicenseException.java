/*
 * Base checked exception for license errors, built from a message, a cause or nothing, adding no
 * state.
 */
package com.pelletia.cviccpr.exception;

/**
 * 
 * A general exception class for license.
 *
 */
public class LicenseException extends Exception
{
    
	private static final long serialVersionUID = 7453086906691640575L;

	public LicenseException(Throwable ex)
	{
		super(ex);
	}

	public LicenseException(String msg)
	{
		super(msg);
	}

	public LicenseException()
	{
	}
}
