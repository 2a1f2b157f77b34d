/*
 * Defines integer error codes for license failures as public static final int constants that can
 * be passed as the code of the license exceptions. Each value is distinct and lies between 12000
 * and 12038, but some numbers in that range are unused and the constants are not declared in
 * ascending order.
 */
package com.pelletia.cviccpr.exception;

public class ExcepCode {
	/**
	 * Every constant here is positive, so used as a code it makes the exceptions' toString and
	 * printStackTrace add the error code line.
	 */
	public static final int LICENSE_FILE_NOT_EXIST = 12000;

	public static final int LICENSE_NOT_EXIST = 12001;

	public static final int EXP_EXTENDS = 12003;

	public static final int ERR_USE_EXPIRATION = 12004;
	
	public static final int ERR_CPUS = 12005;

	public static final int ERR_SERIAL= 12006;

	public static final int ERR_UNITS = 12007;
	
	public static final int ERR_FILE_IO=12008;
	
	public static final int ERR_IP=12009;
	
	public static final int DECRY_EXP = 12010;
	
	public static final int DAT_NOT_EXIST = 12011;
	
	public static final int QUERY_LICENSE_FROM_LICENSE_FILE_EX = 12012;
	
	public static final int ERR_LICENSESEE=12013;
	
	public static final int QUERY_PRODUCT = 12014;
	
	public static final int ERR_SIGN_VALID=12017;
	
	public static final int ERR_SIGN_KEY=12018;
	
	public static final int ERR_DESIGN_VALID=12019;
	
	public static final int ERR_DATE_FORMATE=12020;
	
	public static final int ERR_FORMAL=12022;
	
	public static final int ERR_EXPIRATION=12023;
	
	public static final int ERR_JAR_FILE=12034;
	
	public static final int ERR_HARDINFO = 12035;
	
	public static final int FILE_IS_MODEL =12036;
	
	public static final int WRONG_TEMPLATE_FILE = 12037;
    
	/**
	 * This constant is declared after 12037 although its value is lower, so check the whole class
	 * by value before picking a new code.
	 */
	public static final int ILLEGAL_LENGTH = 12025;
	
	public static final int FILE_NOT_EXIST = 12026;
	
	public static final int ERR_ENCRYPT = 12027;
	
	public static final int IOEXCEPTION = 12028;
	
	public static final int LICENSE_FILE_WRITE_EX = 12031;
	
	public static final int LICENSE_FILE_ROOTELEMENT_EX = 12032;
	
	public static final int LICENSE_FILE_ELEMENT_EX = 12033;
	
	public static final int ERR_GET_HARDINFOR = 12038;
	
}
