/*
 * Locates the license file for reading and writes a License into an XML tree. For the client,
 * LicensePath tries, in order, the directory in a system property, then the INFORSUITE_HOME custom
 * property, then the context class loader. For the server, it opens filename directly.
 * creatLicenseFile opens license.infor in the working directory through XmlHandler, then finds or
 * creates the root element. It then finds or creates the license element matched by component and
 * version, and sets the text of one child per field and per feature entry, adding any child that
 * is missing. The xmlHandler field holds the handler from the latest creatLicenseFile call.
 */
package com.pelletia.cviccpr.util;

import com.pelletia.cviccpr.exception.ExcepCode;
import com.pelletia.cviccpr.exception.LicenseCommonException;
import com.pelletia.cviccpr.exception.XmlHandlerException;
import com.pelletia.cviccpr.itf.FileItf;
import com.pelletia.cviccpr.license.License;
import com.pelletia.cviccpr.log.A2Logger;
import com.pelletia.cviccpr.log.ResourceManager;
import org.jdom.Element;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * Description: Class for establishing license file
 * </p>
 */
public class FileUtil implements FileItf {
    /**
     * the path of the file
     */
    public static final String INFORSUITE_ROOT = "com.pelletia.inforsuite.base.dir";

    /**
     * XmlHandler realize xml document
     */
    public XmlHandler xmlHandler;

    private static final A2Logger log = A2Logger.getLogger("");

    /**
     * get the path of license
     * 
     * @param location
     *            the path of location
     * @param filename
     *            the name of file
     * @return file stream
     * @throws LicenseCommonException
     */
    public InputStream LicensePath(String location, String filename)
            throws LicenseCommonException {

        String cpath = "";
        InputStream is = null;

        // The == compares references, so callers must pass the LOCATION_CLIENT or LOCATION_SERVER
        // constant, or an equal compile-time literal. An equal String built at run time matches
        // neither branch, and the method returns null.
        if (location == LicenseConstant.LOCATION_CLIENT) {
            log.debug("FileUtil : Get license path at CLIENT");

            // The first source is the system property named by INFORSUITE_ROOT, holding a
            // directory. For example, "/opt/x" becomes "/opt/x/license.infor" on Unix.
            cpath = System.getProperty(INFORSUITE_ROOT);

            if (cpath != null) {
                cpath = cpath + File.separator + filename;
                log.debug("FileUtil : Get license path from INFORSUITE_ROOT");
                try {
                    // URLDecoder turns "%20" into a space and also turns '+' into a space before
                    // the file is opened. If the decode fails, the error is only logged, is stays
                    // null, and null is returned.
                    cpath = URLDecoder.decode(cpath, LicenseConstant.encoding);
                    is = new FileInputStream(cpath);
                } catch (UnsupportedEncodingException e) {
                    log
                            .error("license path : Catch an exception while decordering license's path");
                } catch (FileNotFoundException e1) {
                    // A missing file under this directory throws 12000 at once; the later sources
                    // are tried only when the property itself is unset.
                    log.error("license path : Can't find license file based INFORSUITE_ROOT");
                    throw new LicenseCommonException(12000,ResourceManager.getLocaleString("LICENSE_FILE_NOT_EXIST"));
                }

            } else {
                // The second source, used only when the system property is absent, follows the
                // same decode, open and 12000 steps.
                cpath = SystemProperties.getCustomProperties("INFORSUITE_HOME");

                if (cpath != null) {
                    cpath = cpath + File.separator + filename;
                    log.debug("FileUtil : Get license path from INFORSUITE_HOME");
                    try {
                        cpath = URLDecoder.decode(cpath,
                                LicenseConstant.encoding);
                        is = new FileInputStream(cpath);
                    } catch (UnsupportedEncodingException e) {
                        log
                                .error("license path : Catch an exception while decordering license's path");
                    } catch (FileNotFoundException e1) {
                        log.error("license path : Can't find license file based INFORSUITE_HOME");
                        throw new LicenseCommonException(12000,ResourceManager.getLocaleString("LICENSE_FILE_NOT_EXIST"));
                    }
                } else {

                    try {
                        log.debug("FileUtil : Get license path from thread");
                        is = Thread.currentThread().getContextClassLoader()
                                .getResourceAsStream(filename);
                        // getResourceAsStream returns null rather than throwing for a missing
                        // resource. Raising FileNotFoundException routes that case into the same
                        // 12000 error.
                        if (is == null) {
                            throw new FileNotFoundException(filename);
                        }
                    } catch (Exception ex) {
                        log.error("license path : Can't find license file at SERVER");
                        throw new LicenseCommonException(12000,ResourceManager.getLocaleString("LICENSE_FILE_NOT_EXIST"));
                    }
                }
            }

            return is;
        }

        else if (location == LicenseConstant.LOCATION_SERVER) {
            // filename is opened as given, relative to the working directory. A missing file is
            // only logged and null is returned, unlike the client branch, which throws 12000.
            try {
                is = new FileInputStream(filename);
            } catch (FileNotFoundException e) {
                log.error("license path : Can't find license file at SERVER");
            }
            log.debug("FileUtil : Get license path at SERVER");
        }

        return is;
    }

    /**
     * create the tree-like license file
     * 
     * @param license
     *            the license information
     * @throws LicenseCommonException 
     */
    public void creatLicenseFile(License license) throws LicenseCommonException {

        Element rootElem;
        Element licenElem = null;

        // license file system position
        String filePath = new File(LicenseConstant.LICENSE_FILENAME)
                .getAbsolutePath();
        // filePath is the absolute path of license.infor in the current working directory. If URL
        // decoding fails, the undecoded path is used.
        try {
            filePath = URLDecoder.decode(filePath, LicenseConstant.encoding);
        } catch (UnsupportedEncodingException e2) {
            log.error("create file : Unsupported encoding in license file path");
        }
        log.debug("CreateFile : Get license file");

        xmlHandler = new XmlHandler(filePath);
        // Set the root node, if not, create one
        try {
            // A file without a root element gets a new infor-licenses root; a handler failure
            // becomes LICENSE_FILE_ROOTELEMENT_EX.
            rootElem = xmlHandler.findRootElement();

            if (rootElem == null) {
                rootElem = xmlHandler
                        .createElement(LicenseConstant.XML_ROOT_ELEM);
            }
        } catch (XmlHandlerException e3) {
            log.error("create file : Can't find root element in license file");
            throw new LicenseCommonException(ExcepCode.LICENSE_FILE_ROOTELEMENT_EX,ResourceManager.getLocaleString("LICENSE_FILE_ROOTELEMENT_EX"));
        }

        // judge if the license node exist
        Element foundElement = null;
        // Matching uses both the component and the version attributes. Writing a license with the
        // same pair again updates the existing element's children instead of adding a second
        // license element.
        try {
            foundElement = xmlHandler.findElement(
                    LicenseConstant.XML_ELEM_NAME,
                    LicenseConstant.XML_ELEM_ATTR_COMPONENT, license
                            .getComponent(),
                    LicenseConstant.XML_ELEM_ATTR_VERSION, license.getVersion());
        } catch (XmlHandlerException e4) {
            log.error("create file : Catch an exception while finding suited license mode in license file");
            throw new LicenseCommonException(ExcepCode.QUERY_LICENSE_FROM_LICENSE_FILE_EX,ResourceManager.getLocaleString("QUERY_LICENSE_FROM_LICENSE_FILE_EX"));
        }
        // if license node doesn't exist, create a new node

        if (foundElement == null) {

            // Component and version are stored as attributes of the new element; every other field
            // becomes a child element.
            licenElem = new Element(LicenseConstant.XML_ELEM_NAME);

            try {
                licenElem.setAttribute(LicenseConstant.XML_ELEM_ATTR_COMPONENT,
                        license.getComponent());
                licenElem.setAttribute(LicenseConstant.XML_ELEM_ATTR_VERSION,
                        license.getVersion());

                xmlHandler.addElement(rootElem, licenElem);

            } catch (XmlHandlerException e5) {
                log.error("create file : Catch an exception while creating new license mode");
                throw new LicenseCommonException(ExcepCode.LICENSE_FILE_ELEMENT_EX,ResourceManager.getLocaleString("LICENSE_FILE_ELEMENT_EX"));
            }

            log.debug("CreateFile : Create new license in file");

        }

        else {
            licenElem = foundElement;
            log.debug("CreateFile : Get matched license");
        }

        // beginning writing element and attribute into file
        try {

            // verify the <formal>
            boolean formal;
            // Each field follows the same steps: add the child if it is absent, then fetch it
            // again by name and set its text. The second lookup relies on addElement attaching the
            // child to licenElem.
            Element c = licenElem.getChild(LicenseConstant.XML_ELEM_ATTR_FORMAL);
            if (c == null) {
                Element child = new Element(
                        LicenseConstant.XML_ELEM_ATTR_FORMAL);
                xmlHandler.addElement(licenElem, child);
            }

            Element child = licenElem
                    .getChild(LicenseConstant.XML_ELEM_ATTR_FORMAL);

            formal = license.isFormal();
            // The boolean is written as the text "true" or "false".
            xmlHandler.setText(child, formal + "");

            // verify the <licensee>
            c = licenElem.getChild(LicenseConstant.XML_ELEM_ATTR_LICENSEE);
            if (c == null) {
                Element licensee = new Element(
                        LicenseConstant.XML_ELEM_ATTR_LICENSEE);

                xmlHandler.addElement(licenElem, licensee);
            }

            Element licensee = licenElem
                    .getChild(LicenseConstant.XML_ELEM_ATTR_LICENSEE);
            // This and the following string fields are trimmed, so each must be non-null. A null
            // throws NullPointerException, which the XmlHandlerException handler does not catch.
            // Children set before that point keep their new text.
            xmlHandler.setText(licensee, license.getLicensee().trim());

            // verify the <cpus>
            c = licenElem.getChild(LicenseConstant.XML_ELEM_ATTR_CPUS);
            if (c == null) {
                Element cpuselem = new Element(LicenseConstant.XML_ELEM_ATTR_CPUS);

                xmlHandler.addElement(licenElem, cpuselem);
            }

            Element cpus = licenElem
                    .getChild(LicenseConstant.XML_ELEM_ATTR_CPUS);
            xmlHandler.setText(cpus, license.getCpus().trim());

            // verify the <expiration>
            c = licenElem
                    .getChild(LicenseConstant.XML_ELEM_ATTR_EXPIRATION);
            if (c == null) {
                Element expirationelem = new Element(
                        LicenseConstant.XML_ELEM_ATTR_EXPIRATION);
                xmlHandler.addElement(licenElem, expirationelem);
            }

            Element expiration = licenElem
                    .getChild(LicenseConstant.XML_ELEM_ATTR_EXPIRATION);
            xmlHandler.setText(expiration, license.getExpiration().trim());

            // verify the <serial>
            c = licenElem.getChild(LicenseConstant.XML_ELEM_ATTR_SERIAL);
            if (c == null) {
                Element serialelem = new Element(LicenseConstant.XML_ELEM_ATTR_SERIAL);

                xmlHandler.addElement(licenElem, serialelem);
            }

            Element serial = licenElem
                    .getChild(LicenseConstant.XML_ELEM_ATTR_SERIAL);
            xmlHandler.setText(serial, license.getSerial().trim());

            // verify the <units>
            c = licenElem.getChild(LicenseConstant.XML_ELEM_ATTR_UNITS);
            if (c == null) {
                Element unitelem = new Element(LicenseConstant.XML_ELEM_ATTR_UNITS);

                xmlHandler.addElement(licenElem, unitelem);
            }

            Element units = licenElem
                    .getChild(LicenseConstant.XML_ELEM_ATTR_UNITS);

            xmlHandler.setText(units, license.getUnits().trim());

            // verify the <signature>
            c = licenElem.getChild(LicenseConstant.XML_ELEM_ATTR_SIGNATURE);
            if (c == null) {
                Element signatureelem = new Element(
                        LicenseConstant.XML_ELEM_ATTR_SIGNATURE);
                xmlHandler.addElement(licenElem, signatureelem);
            }

            Element signature = licenElem
                    .getChild(LicenseConstant.XML_ELEM_ATTR_SIGNATURE);
            xmlHandler.setText(signature, license.getSignature().trim());

            // verify the <ip>
            c = licenElem.getChild(LicenseConstant.XML_ELEM_ATTR_IP);
            if (c == null) {
                Element ipelem = new Element(LicenseConstant.XML_ELEM_ATTR_IP);

                xmlHandler.addElement(licenElem, ipelem);

            }
            Element ip = licenElem.getChild(LicenseConstant.XML_ELEM_ATTR_IP);
            xmlHandler.setText(ip, license.getIp().trim());

            // verify the user define's elements
            if (license.getFeatrueMap() != null) {
                // Element names use the trimmed key, but values are looked up with the untrimmed
                // key. Two keys that trim to the same name write the same child, and the value
                // iterated last wins. A name that is not valid in XML makes the JDOM Element
                // constructor throw.
                Map featrueMap = license.getFeatrueMap();
                Iterator it = featrueMap.keySet().iterator();
                while (it.hasNext()) {
                    String feature = (String) it.next();
                    String key = feature.trim();

                    // A feature key equal to a fixed field name such as "cpus" resolves to that
                    // existing child and overwrites its text.
                    Element setelement = licenElem.getChild(key);
                    if (setelement == null) {
                        xmlHandler.addElement(licenElem, new Element(key));
                    }
                    Element featureelement = licenElem.getChild(key);
                    xmlHandler.setText(featureelement, ((String) featrueMap
                            .get(feature)).trim());
                }
            }
        } catch (XmlHandlerException e) {
            // Any handler failure while adding children or setting text is reported as
            // LICENSE_FILE_WRITE_EX.
            log.error("create file : Catch an exception while writing elements into license file");
            throw new LicenseCommonException(ExcepCode.LICENSE_FILE_WRITE_EX,ResourceManager.getLocaleString("LICENSE_FILE_WRITE_EX"));
        }

        log.debug("CreateFile : Set values to license");
    }

}
