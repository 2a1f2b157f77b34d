/*
 * A license exception that also records an integer error code and the name of the key involved,
 * both set by the constructors and changeable through setters. Its printStackTrace and toString
 * add a code line only when the code is positive, and keyName appears in neither output.
 */
package com.pelletia.cviccpr.exception;

/**
 * 
 * A general extended exception class for license.
 *
 */
public class LicenseExtendsException extends LicenseException {

	private static final long serialVersionUID = -5311582734488872290L;

	private String keyName;
	
	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	private int code;

	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}

	public LicenseExtendsException(String msg, int code, String keyName) {
		super(msg);
		this.code = code;
		this.keyName = keyName;
	}

	public LicenseExtendsException(Throwable ex, int code, String keyName) {
		super(ex);
		this.code = code;
		this.keyName = keyName;
	}

	/**
	 * Print stack trace information to the console error stream.
	 */
	public void printStackTrace() {
		if (code > 0) {
			System.err.println("CopyRight Error Code=" + code);
		}
		printStackTrace(System.err);
	}

	/**
	 * toString() .
	 * 
	 * @return String - return string.
	 */
	public String toString() {
		String s = "";
		if (code > 0) {
			s = s + "CopyRight Error Code=" + code + "\n";
			s = s + super.getClass().getName();
		} else {
			s = super.getClass().getName();
		}
		String message = getLocalizedMessage();
		return message == null ? s : s + ": " + message;
	}
}
