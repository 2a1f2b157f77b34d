package com.pelletia.cviccpr.license;

import com.pelletia.cviccpr.exception.LicenseCommonException;
import com.pelletia.cviccpr.exception.LicenseExtendsException;
import com.pelletia.cviccpr.log.A2Logger;
import com.pelletia.cviccpr.log.ResourceManager;
import com.pelletia.cviccpr.util.ClassReader;
import com.pelletia.cviccpr.util.DateUtil;
import com.pelletia.cviccpr.util.DesUtils;
import com.pelletia.cviccpr.util.UtilsHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignatureManager {
    /** Logger */
    private static final A2Logger log = A2Logger.getLogger("");

    /**
     * used by C program
     */
    public static int verifyByC(String licen, String type) {
        // Stays 0 only when verify returns without throwing. License exceptions supply their own
        // code, a ParseException from the expiration date gives 10000, and any other exception
        // gives 10001, including runtime ones such as a NullPointerException on a null field.
        int ret = 0; // default verify successfully

        LicenseQO licenseQo = new LicenseQO(licen, type);
        try {
            verify(licenseQo);
        } catch (LicenseExtendsException e) {
            ret = e.getCode();
        } catch (LicenseCommonException e) {
            ret = e.getCode();
        } catch (ParseException e) {
            ret = 10000;
        } catch (Exception e) {
            ret = 10001;
        }
        return ret;
    }

    /**
     * exit while exception
     */
    public static boolean verify(LicenseQO licenseQo) throws LicenseExtendsException, LicenseCommonException, ParseException {
        // The checks below run in sequence and the first failure throws. For example, a license
        // that is both expired and bound to another IP reports 12004, never 12009.
        License license = LicenseManager.getInstance(licenseQo, "CLIENT").getLicense();

        // whether the license exists
        if (!license.isLicenExist()) {
            log.error("verify : The required license doesn't exist!");
            throw new LicenseCommonException(12001, ResourceManager.getLocaleString("LICENSE_NOT_EXIST"));
        }
        // verify model file
        if (!verifyModel(license)) {
            log.error("verify: Didn`t create license file!");
            throw new LicenseCommonException(12036, ResourceManager.getLocaleString("FILE_IS_MODEL"));
        }
        // Verify the date of license file
        // has the license been over date?
        if (!verifyDate(license.getExpiration())) {
            log.error("verify : This is an overdue license!");
            throw new LicenseCommonException(12004, ResourceManager.getLocaleString("ERR_USE_EXPIRATION"));
        }
        // has the license IP been wrong?
        if (!verifyIp(license.getIp())) {
            log.error("verify : Wrong IP address!");
            throw new LicenseCommonException(12009, ResourceManager.getLocaleString("ERR_IP"));
        }
        // has the license cpus been wrong?
        if (!verifyCpus(license.getCpus())) {
            log.error("verify : Wrong CPU's number!");
            throw new LicenseCommonException(12005, ResourceManager.getLocaleString("ERR_CPUS"));
        }

        // Throws on any mismatch, so verify either returns true or throws; it never returns false.
        verifyItemKeyValue(license);
        return true;
    }

    /**
     * <p>依次判断模板文件的有效期(expiration)、序列号(serial)和签名(signature)文件,只要有一个符合,即可认为是非法证书
     *
     * @param license
     * @return
     */
    private static boolean verifyModel(License license) {
        log.info("Verify STEP 1 : Verify model file");
        // A null expiration, serial or signature throws NullPointerException at trim, which
        // verifyByC reports as 10001. A match on any one of the three defaults is enough to reject
        // the file.
        if (license.getExpiration().trim().equals(ClassReader.parseFile("ExpirationDefault")) ||
                license.getSerial().trim().equals(ClassReader.parseFile("SerialDefault")) ||
                license.getSignature().trim().equals(ClassReader.parseFile("SignatureDefault"))) {
            return false;
        }
        return true;
    }

    /**
     * <p>取得用户信息,并将其中的\\u转义还原为字符
     *
     * @param licenseQo 客户信息对象,包括客户名称与其他组件的信息
     * @return 经解码后的用户信息字符串
     */
    public static String getUserInfo(LicenseQO licenseQo) throws LicenseCommonException {
        String userInfo = "";
        License license = LicenseManager.getInstance(licenseQo, "CLIENT").getLicense();
        // A missing or empty "userinfor" feature falls back to the SignatureDefault text read by
        // ClassReader.
        userInfo = (String) license.getFeatrueMap().get("userinfor");

        if (userInfo == null || userInfo.equals("")) {
            userInfo = ClassReader.parseFile("SignatureDefault");
        }

        return new String(userInfoCharArray(userInfo));
    }

    private static char[] userInfoCharArray(String userInfo) {
        int index = userInfo.indexOf("\\u");
        if (index == -1)
            return userInfo.toCharArray();

        int indexOfOut = 0;
        String[] strs = userInfo.split("\\\\u");
        // lengthOfArray counts exactly the characters written below, so indexOfOut ends at
        // out.length. The two methods must keep the same piece rules.
        char[] out = new char[lengthOfArray(strs)];
        if (!strs[0].equals("")) {
            for (int q = 0; q < strs[0].length(); q++)
                out[indexOfOut++] = strs[0].charAt(q);
        }

        for (int i = 1; i < strs.length; i++) {
            if (strs[i].length() != 4) {
                // Prefixing "0x" makes Integer.decode read the four characters as hex. A piece
                // shorter than four characters throws StringIndexOutOfBoundsException, and non-hex
                // digits throw NumberFormatException.
                out[indexOfOut++] = (char) Integer.decode("0x" + strs[i].substring(0, 4)).intValue();
                for (int w = 0; w < strs[i].substring(4).length(); w++)
                    out[indexOfOut++] = strs[i].substring(4).charAt(w);
            } else {
                out[indexOfOut++] = (char) Integer.decode("0x" + strs[i]).intValue();
            }
        }

        return out;
    }

    private static int lengthOfArray(String[] strs) {
        int length = 0;
        if (!strs[0].equals(""))
            length = strs[0].length();
        for (int i = 1; i < strs.length; i++) {
            if (strs[i].length() == 4) {
                length++;
                continue;
            }

            // One decoded character plus the literal tail after the four hex digits. For "0041cd"
            // this adds 1 + 2 = 3.
            length = length + 1 + strs[i].substring(4).length();
        }
        return length;
    }

    /***************************************************************************
     * <p>返回扩展属性
     *
     * @param licenseQo 客户信息对象,包括客户名称与其他组件的信息
     * @return
     */
    public static Map getExtMap(LicenseQO licenseQo) throws LicenseCommonException {
        License license = LicenseManager.getInstance(licenseQo, "CLIENT").getLicense();
        // Returns the same map that verifyItemKeyValue checks against the signature.
        return license.getFeatrueMap();
    }

    /*************************************************************************
     * Verify License's Expiration
     *
     * @return boolean true for verify ok
     */
    private static boolean verifyDate(String dateStr) throws ParseException {
        log.info("Verify STEP 2 : Verify date");
        // "never" in any case, with surrounding spaces, accepts without parsing a date.
        if (dateStr.trim().toLowerCase().equals("never"))
            return true;

        if (!DateUtil.verifyNull(dateStr))
            return false;

        // A value not in yyyyMMdd form throws ParseException up through verify, which verifyByC
        // reports as 10000.
        Calendar endTime = DateUtil.getCalendar(dateStr, "yyyyMMdd");
        Calendar startTime = Calendar.getInstance();

        // Passes only when DateUtil.compare of the current time against the parsed date is
        // positive. A zero or negative result rejects the license.
        if (DateUtil.compare(startTime, endTime) > 0)
            return true;
        else
            return false;
    }

    /**************************************************************************
     * Verify License's IP
     *
     * @return boolean true for verify ok
     */
    private static boolean verifyIp(String ipStr) throws LicenseCommonException {
        log.info("Verify STEP 3 : Verify IP");

        boolean verify = false;
        // A null ipStr throws here, before verifyNull is reached.
        ipStr = ipStr.trim().toLowerCase();
        if (!DateUtil.verifyNull(ipStr))
            verify = false;
        else if (ipStr.equals("any") || ipStr.equals("127.0.0.1") || ipStr.equals("0.0.0.0"))
            verify = true;
        else {
            String ips[] = ipStr.split(";");
            String localIP[] = UtilsHelper.getLocalIp().split("\\.");
            for (int i = 0; i < ips.length; i++) {
                String[] ipArr = ips[i].split("\\.");
                // Assumes four dot-separated parts in each pattern. A shorter pattern throws
                // ArrayIndexOutOfBoundsException, which becomes 10001. verify is true after this
                // loop only if all four octets matched.
                for (int j = 0; j < 4; j++) {
                    if (!ipArr[j].equals(localIP[j]) && !ipArr[j].equals("*")) {
                        verify = false;
                        break;
                    } else
                        verify = true;
                }
                // Stops at the first fully matching pattern. Otherwise verify keeps the false left
                // by the last pattern.
                if (verify)
                    break;
            }
            return verify;
        }
        return verify;
    }

    /**************************************************************************
     * Verify License's CPUs
     *
     * @return boolean true for verify ok
     */
    private static boolean verifyCpus(String cpus) {
        log.info("Verify STEP 4 : Verify cpu");

        Runtime runTime = Runtime.getRuntime();
        if (!DateUtil.verifyNull(cpus))
            return false;

        // "nolimited" in any case accepts any processor count.
        if (cpus.trim().toLowerCase().equals("nolimited"))
            return true;

        try {
            // The machine may have at most the licensed number of processors. For example, a
            // licensed "4" on an 8-processor JVM rejects, and non-numeric text also rejects.
            if (runTime.availableProcessors() <= Integer.parseInt(cpus))
                return true;
            else
                return false;
        } catch (NumberFormatException e) {

            return false;

        }
    }

    /**
     * <p>解密签名,检查证书中的各项是否都包含在签名中,不符合时抛出异常
     *
     * @param license 认证文件对象
     */
    private static void verifyItemKeyValue(License license) throws LicenseCommonException, LicenseExtendsException {

        String signature = license.getSignature();
        boolean isFormal = license.isFormal();

        // Appending "@@" lets every "name=value@@" search below also match the last item in the
        // decrypted text. This prevents a value like "4" from matching a longer "40".
        String signsItem = getLicenItem(signature, isFormal) + "@@";

        // Compares the raw getter values, untrimmed, so surrounding spaces in the license field
        // cause a mismatch here even if the earlier trimmed checks passed.
        if (signsItem.indexOf("cpus=" + license.getCpus() + "@@") < 0) {
            log.error("verify items : The CPUs item doesn't exist in signature");
            throw new LicenseCommonException(12005, ResourceManager.getLocaleString("ERR_CPUS"));
        }

        if (signsItem.indexOf("expiration=" + license.getExpiration() + "@@") < 0) {
            log.error("verify items : The expiration item doesn't exist in signature");
            throw new LicenseCommonException(12023, ResourceManager.getLocaleString("ERR_EXPIRATION"));
        }

        if (signsItem.indexOf("ip=" + license.getIp() + "@@") < 0) {
            log.error("verify items : The IP item doesn't exist in signature");
            throw new LicenseCommonException(12009, ResourceManager.getLocaleString("ERR_IP"));
        }

        if (signsItem.indexOf("licensee=" + license.getLicensee() + "@@") < 0) {
            log.error("verify items : The licensee item doesn't exist in signature");
            throw new LicenseCommonException(12013, ResourceManager.getLocaleString("ERR_LICENSESEE"));
        }

        if (signsItem.indexOf("serial=" + license.getSerial() + "@@") < 0) {
            log.error("verify items : The serial item doesn't exist in signature");
            throw new LicenseCommonException(12006, ResourceManager.getLocaleString("ERR_SERIAL"));
        }

        if (signsItem.indexOf("units=" + license.getUnits() + "@@") < 0) {
            log.error("verify items : The units item doesn't exist in signature");
            throw new LicenseCommonException(12007, ResourceManager.getLocaleString("ERR_UNITS"));
        }

        // Only verify the local hardware information for formal license file
        if (isFormal) {
            List addList = DesUtils.getSysInfo();
            // Takes the fixed 17-character slice at offsets 9 through 25 of the decrypted text and
            // requires it in DesUtils.getSysInfo(). Decrypted text shorter than 26 characters
            // throws StringIndexOutOfBoundsException, which verifyByC reports as 10001.
            String mac = signsItem.substring(9, 26);
            if (!addList.contains(mac)) {
                log.error("verify items : The local hard information doesn't exist in signature");
                throw new LicenseCommonException(12035, ResourceManager.getLocaleString("ERR_HARDINFO"));
            }
        }

        Map feature = license.getFeatrueMap();
        if (feature != null && !feature.isEmpty()) {
            String tmpKey = null;
            Iterator iter = feature.keySet().iterator();
            while (iter.hasNext()) {
                tmpKey = (String) iter.next();
                // The value is concatenated with its toString form. The first missing entry, in
                // map iteration order, is thrown with its key so the caller can see which feature
                // failed.
                if (signsItem.indexOf(tmpKey + "=" + feature.get(tmpKey) + "@@") < 0) {
                    log.error("verify items : The extends item doesn't exist in signature");
                    throw new LicenseExtendsException(ResourceManager.getLocaleString("EXP_EXTENDS"), 12003,
                            tmpKey);
                }
            }
        }
    }

    /**
     * <p>解密签名,得到证书条目字符串
     *
     * @param signature 签名字符串
     * @param isFormal  是否正式证书
     * @return String
     * @throws LicenseCommonException
     */
    private static String getLicenItem(String signature, boolean isFormal) throws LicenseCommonException {
        String seedStr = seedStr(isFormal);
        // The DES key is built from a seed that depends on isFormal, so formal and non-formal
        // signatures are decrypted with keys from different seed strings.
        return DesUtils.decrypt(signature, DesUtils.createKey(seedStr));
    }

    /**
     * <p>生成密钥种子
     *
     * @param isFormal 是否正式证书
     * @return String
     * @throws LicenseCommonException
     */
    private static String seedStr(boolean isFormal) throws LicenseCommonException {
        if (!isFormal) {
            // getSeed1 and getSeed2 return the same value, so the two seeds differ only in which
            // fixed part comes first.
            return "SEED_PART_A" + getSeed1() + "SEED_PART_B";
        } else {
            return "SEED_PART_B" + getSeed2() + "SEED_PART_A";
        }
    }

    private static String getSeed1() {
        int i = 19;
        return String.valueOf(i);
    }

    private static String getSeed2() {
        int i = 19;
        return String.valueOf(i);
    }
}
