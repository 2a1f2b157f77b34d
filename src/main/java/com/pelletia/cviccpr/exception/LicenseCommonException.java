/*
 * A checked license exception that carries an integer error code alongside a message or cause. A
 * positive code is added as an extra line to both the printed stack trace and the string form.
 */
package com.pelletia.cviccpr.exception;

/**
 * 
 * A general exception class for license
 *
 */
public class LicenseCommonException extends LicenseException {

	private static final long serialVersionUID = 3960631586776461235L;

	private int code;
	
	public int getCode() {
		return this.code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}

	public LicenseCommonException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public LicenseCommonException(int code, Throwable ex) {
		super(ex);
		this.code = code;
	}
	

	public void printStackTrace() {
		if (code > 0) {
			System.err.println("CopyRight Error Code=" + code);
		}
		printStackTrace(System.err);
	}

	public String toString() {
		String s = "";
		if (code > 0) {
			s = s + "CopyRight Error Code=" + code + "\n";
			// super.getClass() still returns the runtime class, so subclasses print their own
			// name.
			s = s + super.getClass().getName();
		} else {
			s = super.getClass().getName();
		}
		String message = getLocalizedMessage();
		return message == null ? s : s + ": " + message;
	}
}
