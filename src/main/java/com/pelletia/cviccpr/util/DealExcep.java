/*
 * Turns exceptions into either a printed stack trace or a "code:message" string. exceptionDeal
 * prints the trace of whatever exception it gets. exceptionDealOut reads the numeric code carried
 * by the two license exception types and maps it to a message fetched from ResourceManager by key.
 * Exceptions of any other type have their trace printed and end in the generic "System Error"
 * text.
 */
package com.pelletia.cviccpr.util;

import com.pelletia.cviccpr.exception.LicenseCommonException;
import com.pelletia.cviccpr.exception.LicenseExtendsException;
import com.pelletia.cviccpr.log.ResourceManager;

/**
 * <p>Description: deal exception </p>
 */
public class DealExcep {

    /**
     * exception processing
     * @param e exception
     */
    public static void exceptionDeal(Exception e) {
        
        // Every branch prints the trace of the same exception object; the branches differ only in
        // the static type used for the call.
        if (e instanceof LicenseCommonException) {
            LicenseCommonException commonEx = (LicenseCommonException) e;
            commonEx.printStackTrace();
        } else if (e instanceof LicenseExtendsException) {
            LicenseExtendsException extendsEx = (LicenseExtendsException) e;
            extendsEx.printStackTrace();
        } else {
            e.printStackTrace();
        }
    }
    
    /**
     * create the exception detailed information
     * @param e exception
     */
    public static String exceptionDealOut(Exception e) {
        // i stays 0 for any exception that is not one of the two license types, and 0 matches no
        // case below, so such exceptions always return "System Error".
        int i = 0;
        if (e instanceof LicenseCommonException) {
            LicenseCommonException commonEx = (LicenseCommonException) e;
            i = commonEx.getCode();
        } else if (e instanceof LicenseExtendsException) {
            LicenseExtendsException extendsEx = (LicenseExtendsException) e;
            i = extendsEx.getCode();
        } else {
            // Only exceptions without a code are printed here; the two license types are converted
            // to text without printing.
            e.printStackTrace();
        }
        
        // Only the listed codes produce a localized message, and unlisted ones such as 12002 or
        // 12012 fall to the default. For example, a LicenseCommonException with code 12005 returns
        // "12005:" followed by the locale string for the key ERR_CPUS.
        switch(i){
            case 12000 : return "12000:" + ResourceManager.getLocaleString("LICENSE_FILE_NOT_EXIST");
            case 12001 : return "12001:" + ResourceManager.getLocaleString("LICENSE_NOT_EXIST");
            case 12003 : return "12003:" + ResourceManager.getLocaleString("EXP_EXTENDS");
            case 12004 : return "12004:" + ResourceManager.getLocaleString("ERR_USE_EXPIRATION");
            case 12005 : return "12005:" + ResourceManager.getLocaleString("ERR_CPUS");
            case 12006 : return "12006:" + ResourceManager.getLocaleString("ERR_SERIAL");
            case 12007 : return "12007:" + ResourceManager.getLocaleString("ERR_UNITS");
            case 12008 : return "12008:" + ResourceManager.getLocaleString("ERR_FILE_IO");
            case 12009 : return "12009:" + ResourceManager.getLocaleString("ERR_IP");
            case 12010 : return "12010:" + ResourceManager.getLocaleString("DECRY_EXP");
            case 12011 : return "12011:" + ResourceManager.getLocaleString("DAT_NOT_EXIST");
            case 12013 : return "12013:" + ResourceManager.getLocaleString("ERR_LICENSESEE");
            case 12014 : return "12014:" + ResourceManager.getLocaleString("QUERY_PRODUCT");
            case 12017 : return "12017:" + ResourceManager.getLocaleString("ERR_SIGN_VALID");
            case 12018 : return "12018:" + ResourceManager.getLocaleString("ERR_SIGN_KEY");
            case 12019 : return "12019:" + ResourceManager.getLocaleString("ERR_DESIGN_VALID");
            case 12020 : return "12020:" + ResourceManager.getLocaleString("ERR_DATE_FORMATE");
            case 12022 : return "12022:" + ResourceManager.getLocaleString("ERR_FORMAL");
            case 12023 : return "12023:" + ResourceManager.getLocaleString("ERR_EXPIRATION");
            case 12025 : return "12025:" + ResourceManager.getLocaleString("ILLEGAL_LENGTH");
            case 12026 : return "12026:" + ResourceManager.getLocaleString("FILE_NOT_EXIST");
            case 12027 : return "12027:" + ResourceManager.getLocaleString("ERR_ENCRYPT");
            case 12028 : return "12028:" + ResourceManager.getLocaleString("IOEXCEPTION");
            case 12031 : return "12031:" + ResourceManager.getLocaleString("LICENSE_FILE_WRITE_EX");
            case 12032 : return "12032:" + ResourceManager.getLocaleString("LICENSE_FILE_ROOTELEMENT_EX");
            case 12033 : return "12033:" + ResourceManager.getLocaleString("LICENSE_FILE_ELEMENT_EX");
            case 12034 : return "12034:" + ResourceManager.getLocaleString("ERR_JAR_FILE");
            case 12038 : return "12038:" + ResourceManager.getLocaleString("ERR_GET_HARDINFOR");
            default : return "System Error";
        }   
      
    }
}
