/*
 * Reads the XML file "license.infor" from a named location through FileUtil and XmlHandler, and
 * turns its entries into License and Production beans. getInstance finds the one license element
 * whose component and version attributes match the query, then reads the first production element.
 * Each of these two steps opens and parses the file on its own. getFeature and daysLeft answer
 * only from the License stored by getInstance. getLicenseList works apart from any instance and
 * returns every license entry in the file, sorted.
 */
package com.pelletia.cviccpr.license;

import com.pelletia.cviccpr.exception.ExcepCode;
import com.pelletia.cviccpr.exception.LicenseCommonException;
import com.pelletia.cviccpr.exception.XmlHandlerException;
import com.pelletia.cviccpr.itf.FileItf;
import com.pelletia.cviccpr.itf.LicenseManagerItf;
import com.pelletia.cviccpr.log.A2Logger;
import com.pelletia.cviccpr.log.ResourceManager;
import com.pelletia.cviccpr.util.ClassReader;
import com.pelletia.cviccpr.util.DateUtil;
import com.pelletia.cviccpr.util.FileUtil;
import com.pelletia.cviccpr.util.XmlHandler;
import org.jdom.Element;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LicenseManager implements LicenseManagerItf {

	private final static A2Logger log = A2Logger.getLogger("");

	/**
	 * Set only by getInstance. getFeature and daysLeft read license, so they need an instance
	 * built there.
	 */
	private License license;
	private Production product;
	
	public License getLicense() {
		return license;
	}

	private void setLicense(License license) {
		this.license = license;
	}

	public Production getProduct() {
		return product;
	}

	private void setProduct(Production product) {
		this.product = product;
	}

	
	/**
	 * Each call builds and returns a new instance; nothing is cached. The license is loaded first,
	 * so a missing match throws before the production is read.
	 */
	public static synchronized LicenseManager getInstance(LicenseQO licenseQO, String location) throws LicenseCommonException {
		LicenseManager instance = new LicenseManager();
		instance.setLicense(loadLicense(licenseQO, location));
		instance.setProduct(loadProduct(location));
		return instance;
	}

	
	/**
	 * Uses the default location "CLIENT".
	 */
	public static synchronized LicenseManager getInstance(LicenseQO licenseQO) throws LicenseCommonException {
		return getInstance(licenseQO, "CLIENT");
	}

	/**
	 * A null or blank key gives null. Other keys must match exactly, so " cpus" is not treated as
	 * "cpus" and falls through to the feature map. "formal" is turned into the text "true" or
	 * "false". Any key not listed here is looked up in the map of extended child elements.
	 * Reserved names such as "signature" are kept out of that map, so "signature" returns null.
	 */
	@Override
	public String getFeature(String key) {
		log.debug("LicenseManager : Get feature");
		if (key == null || "".equals(key.trim()))
			return null;
		if ("cpus".equals(key)) {
			return license.getCpus();
		} else if ("ip".equals(key)) {
			return license.getIp();
		} else if ("licensee".equals(key)) {
			return license.getLicensee();
		} else if ("units".equals(key)) {
			return license.getUnits();
		} else if ("expiration".equals(key)) {
			return license.getExpiration();
		} else if ("serial".equals(key)) {
			return license.getSerial();
		} else if ("formal".equals(key)) {
			return license.isFormal() + "";
		} else if (license.getFeatrueMap() != null && license.getFeatrueMap().size() > 0) {
			return (String) license.getFeatrueMap().get(key);
		}
		return null;

	}
	
	public static List getLicenseList() throws LicenseCommonException{
		return getLicenseList("CLIENT");

	}

	/**
	 * Parses every root child named "license" with parseLicense and sorts the result. A
	 * LicenseCommonException from LicensePath or parseLicense passes through unchanged.
	 */
	public static List getLicenseList(String location) throws LicenseCommonException {
		log.debug("LicenseManager : Get license list");
		List licenList = new ArrayList();

		FileItf fu = new FileUtil();
		XmlHandler xmlHandler = null;
		try {
			xmlHandler = new XmlHandler(fu.LicensePath(location, "license.infor"));
			if (xmlHandler == null) {
				return null;
			}
			Element rootElement = xmlHandler.findRootElement();
			List childList = rootElement.getChildren();
			if (childList == null || childList.size() < 0) {
				return null;
			}
			for (int i = 0; i < childList.size(); i++) {
				Element child = (Element) childList.get(i);
				if (child.getName().equals("license")) {
					licenList.add(parseLicense(child));
				}
			}
		} catch (XmlHandlerException e) {

			log.error("LicenseManager : Exception while getting license list");
			// Only XML handling failures are reported here, as a file IO error.
			throw new LicenseCommonException(ExcepCode.ERR_FILE_IO, ResourceManager.getLocaleString("ERR_FILE_IO"));
		}
		// Sorts by License.compareTo, which compares component followed by version as one string.
		// For example "a" with "10" gives "a10", which sorts before "a9".
		Collections.sort(licenList);
		return licenList;
	}


	/**
	 * The exact text "never" gives the -1 sentinel, meaning no expiry. Any other value must parse
	 * as yyyyMMdd.
	 */
	@Override
	public int daysLeft() throws LicenseCommonException {
		log.debug("LicenseManager : Get days left");
		int days = 0;
		String exDate = license.getExpiration();
		if ("never".equals(exDate))
			return -1;
		Calendar now = Calendar.getInstance();
		Calendar expriatDate = Calendar.getInstance();
		try {
			expriatDate = DateUtil.getCalendar(exDate, "yyyyMMdd");
			days = DateUtil.compare(now, expriatDate);
			
			// A zero or negative day difference is reported as 0, so the caller never sees a
			// negative count except the -1 for "never".
			if (days <= 0) {
				return 0;
			} else {
				return days;
			}

		} catch (ParseException e) {
			log.error("LicenseManager : An error has been reached while parsing date to get days left.");
			throw new LicenseCommonException(ExcepCode.ERR_DATE_FORMATE, ResourceManager.getLocaleString("ERR_DATE_FORMATE"));
		}
	}

	/**
	 * Matches by the component and version carried in the query's License. A failed lookup and a
	 * missing match both raise QUERY_LICENSE_FROM_LICENSE_FILE_EX.
	 */
	private static License loadLicense(LicenseQO licenseQO, String location) throws LicenseCommonException {
		log.debug("LicenseManager : Loading license......");
		License lic_license = new License();

		XmlHandler xmlHandler = getLicenseHandler(location);
		Element ele = null;

		try {
			ele = xmlHandler.findElement("license", "component", licenseQO.getLicense().getComponent(), "version", licenseQO.getLicense().getVersion());
		} catch (XmlHandlerException e) {
			log.error("LicenseManager : Exception while finding matched license!");
			throw new LicenseCommonException(ExcepCode.QUERY_LICENSE_FROM_LICENSE_FILE_EX, ResourceManager.getLocaleString("QUERY_LICENSE_FROM_LICENSE_FILE_EX"));
		}

		if (ele != null) {
			lic_license = parseLicense(ele);
			log.debug("LicenseManager : Get matched license");
		} else {

			log.error("LicenseManager : Can't find matched license");
			throw new LicenseCommonException(ExcepCode.QUERY_LICENSE_FROM_LICENSE_FILE_EX, ResourceManager.getLocaleString("QUERY_LICENSE_FROM_LICENSE_FILE_EX"));
		}
		return lic_license;
	}

	/**
	 * Only the first production element, at index 0, is read. Every failure below raises
	 * QUERY_PRODUCT.
	 */
	private static Production loadProduct(String location) throws LicenseCommonException {

		log.debug("LicenseManager : Loading production......");
		Production pro_production = new Production();

		XmlHandler xmlHandler = getLicenseHandler(location);
		Element ele = null;

		try {
			ele = xmlHandler.findElementByIndex("production", 0);
		} catch (XmlHandlerException e) {
			log.error("LicenseManager : Exception while finding matched production");
			throw new LicenseCommonException(ExcepCode.QUERY_PRODUCT, ResourceManager.getLocaleString("QUERY_PRODUCT"));
		}

		if (ele != null) {
			String productionName = ele.getAttributeValue("name");
			if (productionName != null && !productionName.equals("")) {
				String classname = ClassReader.parseFile("productions");
				// This is a substring test on the text from ClassReader. A name "abc" passes when
				// that text contains "abcd".
				if (classname.indexOf(productionName) >= 0) {
					pro_production.setName(productionName);
					log.debug("LicenseManager : Set production name");
				}else{
					log.error("LicenseManager : Wrong production name!");
					throw new LicenseCommonException(ExcepCode.QUERY_PRODUCT, ResourceManager.getLocaleString("QUERY_PRODUCT"));
				}			
			}else {
				log.error("LicenseManager : Wrong production name!");
				throw new LicenseCommonException(ExcepCode.QUERY_PRODUCT, ResourceManager.getLocaleString("QUERY_PRODUCT"));
			}

			// The version must be present and non-empty. It is stored as read, without trimming.
			String productionVersion = ele.getAttributeValue("version");
			if (null != productionVersion && !productionVersion.equals("")) {
				pro_production.setVersion(ele.getAttributeValue("version"));
				log.debug("LicenseManager : Set production version");
			} else {
				log.error("LicenseManager : Wrong production version!");
				throw new LicenseCommonException(ExcepCode.QUERY_PRODUCT, ResourceManager.getLocaleString("QUERY_PRODUCT"));
			}

		} else {
			log.error("LicenseManager : Can't find product infor");
			throw new LicenseCommonException(ExcepCode.QUERY_PRODUCT, ResourceManager.getLocaleString("QUERY_PRODUCT"));
		}
		return pro_production;
	}

	/**
	 * @param location location of license.infor
	 * @return xmlHandler of license.infor
	 * @throws LicenseCommonException if it can't be opened
	 * */
	private static XmlHandler getLicenseHandler(String location) throws LicenseCommonException {
		// Opens a new stream on every call, so each caller parses the file again.
		XmlHandler xmlHandler = null;
		FileItf fu = new FileUtil();
		try {
			InputStream inputStream = fu.LicensePath(location, "license.infor");
			xmlHandler = new XmlHandler(inputStream);
			log.debug("LicenseManager : Get license file path");
		} catch (XmlHandlerException e) {
			log.error("LicenseManager : Get license file path....failed!");
			throw new LicenseCommonException(ExcepCode.ERR_FILE_IO, ResourceManager.getLocaleString("ERR_FILE_IO"));
		}
		return xmlHandler;
	}

	/**
	 * Collects the child elements that are not standard license attributes.
	 * Any child element without text is rejected.
	 * 
	 * @param ele license element
	 * @return map of extended attribute names to trimmed values
	 * @throws LicenseCommonException
	 */
	private static Map getExtendAttri(Element ele) throws LicenseCommonException {

		// Every child element, reserved or not, is checked for text before the reserved names are
		// filtered out. If two children share a name, the later value replaces the earlier one in
		// the map.
		List listElem = ele.getChildren();

		Element elem = null;

		Map map = new HashMap();
		for (int i = 0; i < listElem.size(); i++) {
			elem = (Element) listElem.get(i);
			boolean reserved = elem.getName().equals("cpus") || elem.getName().equals("expiration") || elem.getName().equals("ip") || elem.getName().equals("licensee") || elem.getName().equals("serial")|| elem.getName().equals("signature") || elem.getName().equals("units") || elem.getName().equals("formal");
			if (elem.getText() == null) {
				log.error("LicenseManager : Extends attribute value is null");
				throw new LicenseCommonException(ExcepCode.EXP_EXTENDS, ResourceManager.getLocaleString("EXP_EXTENDS"));
			} else if (!reserved) {
				map.put(elem.getName(), elem.getText().trim());
			}
		}

		return map;
	}

	/**
	 * Component and version come from attributes; the other fields come from the text of child
	 * elements. All values are trimmed. The code assumes the two attributes and all eight named
	 * children are present, because getAttributeValue and getChild return null when one is missing
	 * and the chained call would then fail. licenExist is always set to true here.
	 */
	private static License parseLicense(Element ele) throws LicenseCommonException {
		License license = new License();
		license.setLicenExist(true);
		license.setComponent(ele.getAttributeValue("component").trim());
		license.setVersion(ele.getAttributeValue("version").trim());
		license.setCpus(ele.getChild("cpus").getText().trim());
		license.setExpiration(ele.getChild("expiration").getText().trim());
		license.setIp(ele.getChild("ip").getText().trim());
		license.setLicensee(ele.getChild("licensee").getText().trim());
		license.setSerial(ele.getChild("serial").getText().trim());
		license.setSignature(ele.getChild("signature").getText().trim());
		license.setUnits(ele.getChild("units").getText().trim());
		
		// After trimming, the formal text must be exactly "true" or "false". Any other value, such
		// as "TRUE", throws ERR_FORMAL.
		if(ele.getChild("formal").getText().trim().equals("true")){
			
			license.setFormal(true);
			
		}
		else if(ele.getChild("formal").getText().trim().equals("false"))
		{
			license.setFormal(false);
		}
		else
		{
			log.error("LicenseManager : Wrong formal attribute!");
			throw new LicenseCommonException(ExcepCode.ERR_FORMAL, ResourceManager.getLocaleString("ERR_FORMAL"));
		}
		
		log.debug("LicenseManager : Get element value to set license value");
		// getExtendAttri always returns a map, which may be empty, so the feature map is always
		// set.
		Map map = getExtendAttri(ele);
		if (map != null) {
			license.setFeatrueMap(map);
			log.debug("LicenseManager : Put extends attris into license");
		}
		return license;
	}

}
