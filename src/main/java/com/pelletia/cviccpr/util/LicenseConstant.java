package com.pelletia.cviccpr.util;

/**
 * Description:Constant for license
 */
public class LicenseConstant {
    /**
     * date format
     */
    public static final String DATE_FORMAT = "yyyyMMdd";
    
    /**
     * license file name
     */
    public static final String LICENSE_FILENAME = "license.infor";
    
    /**
     * Executed in client
     */
    public static final String LOCATION_CLIENT = "CLIENT";
    
    /**
     * Executed in server
     */
    public static final String LOCATION_SERVER = "SERVER";
    
    /**
     * separator between the license key and key's value
     */
    public static final String LICENSE_KEY_VALUE_SEPERATOR = "=";

    /**
     * separator between license items
     */
    public static final String LICEN_ITEM_SEPERATOR = "@@";
    
    /**
     * key of the hardware information item in the license string
     */
    public static final String HARDINFOFLAG = "HardInfo";
    
    public static final String ENTER = "\n";
    
    /**
     * xml head string of xml file
     */
    public static final String XML_HEAD = "<?xml version=\"1.0\"?>";
    
    /**
     * the element name of the root
     */
    public static final String XML_ROOT_ELEM = "infor-licenses";
    
    /**
     * the head of the root element 
     */
    public static final String XML_ROOT_ELEMHEAD = "<infor-licenses>";
    
    /**
     * the end of the root element
     */
    public static final String XML_ROOT_ELEMEND = "</infor-licenses>";
    
    /**
     * the element name of the element
     */
    public static final String XML_ELEM_NAME = "license";
    
    /**
     * the production element's name in the license
     */
    public static final String XML_PRODUCT_ELEM_NAME = "production";
    
    /**
     * the production name's attribute
     */
    public static final String XML_PRODUCT_NAME = "name";
    
    /**
     * the component's attribute of the element
     */
    public static final String XML_ELEM_ATTR_COMPONENT = "component";
    
    /**
     * the formal time string's attribute of the element
     */
    public static final String XML_ELEM_ATTR_FORMAL = "formal";
    
    /**
     * version's attribute of the element
     */
    public static final String XML_ELEM_ATTR_VERSION = "version";
    
    /**
     * licensee's attribute of the element
     */
    public static final String XML_ELEM_ATTR_LICENSEE = "licensee";
    
    /**
     * CPU's attribute of the element
     */
    public static final String XML_ELEM_ATTR_CPUS = "cpus";
    
    /**
     * expiration time's attribute of the element
     */
    public static final String XML_ELEM_ATTR_EXPIRATION = "expiration";
    
    /**
     * serial's attribute of the element
     */
    public static final String XML_ELEM_ATTR_SERIAL = "serial";
    
    /**
     * units string's attribute of the element
     */
    public static final String XML_ELEM_ATTR_UNITS = "units";
    
    /**
     * signature's attribute of the element
     */
    public static final String XML_ELEM_ATTR_SIGNATURE = "signature";
    
    /**
     * soft random's attribute of the element
     */
    public static final String XML_ELEM_ATTR_SOFTRANDOM = "softRandom";
    
    /**
     * time's attribute of the element
     */
    public static final String XML_ELEM_ATTR_SETUPDATE = "setupDate";
    
    /**
     * ip's attribute of the element
     */
    public static final String XML_ELEM_ATTR_IP = "ip";
    
    /**
     * seed that is used to be encrypted
     */
    public static final String SEED1 = "800625";

    public static final String encoding = "utf-8";
    
    /**
     * seed that is used to be encrypted
     */
    public static final String SEED2 = "791115"; 

    /**
     * openserver name
     */
    public static final String ServerName = "Server";
    
    /**
     * openserver expiration time
     */
    public static final String ServerExtends = "serverextends";
    
    /**
     * xml user information
     */
    public static final String UserInfoKey = "userinfor";
    
    /**
     * default expiration in strategy pattern
     */
    public static final String ExpirationDefault = "ExpirationDefault";
    
    /**
     * default serial in strategy pattern
     */
    public static final String SerialDefault = "SerialDefault";
    
    /**
     * default signature in strategy pattern
     */
    public static final String SignatureDefault = "SignatureDefault";
    
    /**
     * all products
     */
    public static final String ProductionNameList = "productions";
}
