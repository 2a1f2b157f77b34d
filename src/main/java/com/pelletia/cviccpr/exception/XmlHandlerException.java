package com.pelletia.cviccpr.exception;

/**
 * 
 * A general extended exception class for xml handler
 *
 */
public class XmlHandlerException extends Exception {

	private static final long serialVersionUID = 1637707893503995351L;

	public XmlHandlerException(String message) {
		super(message);
	}

	public XmlHandlerException(Throwable ex)
	{
		super(ex);
	}
}
