/*
 * Builds the plain-text form of a License together with a hardware address, and wraps a DES cipher
 * whose output is Base64 text. getKeyValue flattens the license into "key=value" items joined by
 * "@@". The two getLicenseValue methods put a "HardInfo=<address>" item in front of that text.
 * getLicenseValueBasedLocal takes the address from the local machine through getSysInfo.
 * getLicenseValueBasedFile recovers it from the start of the license's decrypted signature.
 * getSysInfo loads the hardware strategy class named for the current OS in the properties file
 * read by ClassReader, and rejects the result unless every entry is 17 characters long.
 */
package com.pelletia.cviccpr.util;

import com.pelletia.cviccpr.exception.LicenseCommonException;
import com.pelletia.cviccpr.license.License;
import com.pelletia.cviccpr.log.A2Logger;
import com.pelletia.cviccpr.log.ResourceManager;
import com.pelletia.cviccpr.util.strategy.HardInfoCatcher;
import com.pelletia.cviccpr.util.strategy.HardInfoStrategy;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * <p>
 * Description: cryptographic tool
 * </p>
 */
public class DesUtils {
    private static final A2Logger log = A2Logger.getLogger("");      

    
    /**
     * create a DES key from the seed
     * 
     * @param seedStr
     *            seed
     * @return DES key built from 8 bytes of the seed starting at offset 2
     */
    public static Key createKey(String seedStr) {
        // The key is read from the seed's bytes 2 through 9 in the platform default encoding, so
        // the seed must encode to at least 10 bytes or SecretKeySpec throws. The seed built in
        // getLicenseValueBasedFile is 14 characters long, so it fits.
        SecretKey key = new SecretKeySpec(seedStr.getBytes(), 2, 8, "DES");
        return key;
    }

    /**
     * encrypt by the specified bytes
     * 
     * @param restr
     *            information needs to encrypted
     * @param key
     *            key
     * @return encrypted byte array
     * @throws NoSuchAlgorithmException
     *             hash Algorithm error
     * @throws NoSuchPaddingException
     *             padded mode errors
     * @throws InvalidKeyException
     *             invalid key errors
     * @throws IllegalBlockSizeException
     *             block size exception
     * @throws BadPaddingException
     *             filling exception
     * @throws IllegalStateException
     *             illegal exception
     * @throws UnsupportedEncodingException
     *             unsupported encoding
     */
    public static String encrypt(String restr, Key key)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException, IllegalStateException,
            UnsupportedEncodingException {
        // A bare "DES" takes the provider's default mode and padding, and decrypt requests the
        // same name. Plain text is turned to bytes here, and back to text in decrypt, with the
        // platform default charset, so both sides need the same default charset to round-trip
        // non-ASCII text.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] cipherByte = cipher.doFinal(restr.getBytes());

        return new String(Base64.encodeBase64(cipherByte));
    }

    /**
     * decrypt by the specified key
     * 
     * @param desStr
     *            information needs to be decrypted
     * @param key
     *            key
     * @return decrypted byte array
     * @throws LicenseCommonException 
     */
    public static String decrypt(String desStr, Key key) throws LicenseCommonException {
        Cipher cipher = null;
        byte[] clearByte = (byte[]) null;
        // A null or malformed desStr also fails inside this try. An InvalidKeyException maps to
        // code 12018. Every other failure maps to 12019, including input that is not a whole
        // number of cipher blocks and bad padding from a wrong key.
        try {
            cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            clearByte = cipher.doFinal(Base64.decodeBase64(desStr.getBytes()));
        } catch (InvalidKeyException e) {
            log.error("DesUtils : Invalide key while decrypting");
            throw new LicenseCommonException(12018,ResourceManager.getLocaleString("ERR_SIGN_KEY"));         
        } catch (Exception e) {
            log.error("DesUtils : Decrypting error"+e);
            throw new LicenseCommonException(12019,ResourceManager.getLocaleString("ERR_DESIGN_VALID")); 
        }

        return new String(clearByte);
    }
    
    private static String getKeyValue(License license){
      //components attribute and values
        String resStr = "component" + LicenseConstant.LICENSE_KEY_VALUE_SEPERATOR
            + license.getComponent() + LicenseConstant.LICEN_ITEM_SEPERATOR + "cpus"
            + LicenseConstant.LICENSE_KEY_VALUE_SEPERATOR + license.getCpus()
            + LicenseConstant.LICEN_ITEM_SEPERATOR + "expiration"
            + LicenseConstant.LICENSE_KEY_VALUE_SEPERATOR + license.getExpiration()
            + LicenseConstant.LICEN_ITEM_SEPERATOR + "ip"
            + LicenseConstant.LICENSE_KEY_VALUE_SEPERATOR + license.getIp()
            + LicenseConstant.LICEN_ITEM_SEPERATOR + "licensee"
            + LicenseConstant.LICENSE_KEY_VALUE_SEPERATOR + license.getLicensee()
            + LicenseConstant.LICEN_ITEM_SEPERATOR + "serial"
            + LicenseConstant.LICENSE_KEY_VALUE_SEPERATOR + license.getSerial()
            + LicenseConstant.LICEN_ITEM_SEPERATOR + "units"
            + LicenseConstant.LICENSE_KEY_VALUE_SEPERATOR + license.getUnits()
            + LicenseConstant.LICEN_ITEM_SEPERATOR + "version"
            + LicenseConstant.LICENSE_KEY_VALUE_SEPERATOR + license.getVersion()
            + LicenseConstant.LICEN_ITEM_SEPERATOR + "formal"
            + LicenseConstant.LICENSE_KEY_VALUE_SEPERATOR + license.isFormal();
        // the others attribute and values
        Map feature = license.getFeatrueMap();
        Iterator iter;
        if (feature != null){
           iter =feature.keySet().iterator();
        String key;
        while (iter.hasNext()) {
            key = (String) iter.next();
            resStr += LicenseConstant.LICEN_ITEM_SEPERATOR + key
                + LicenseConstant.LICENSE_KEY_VALUE_SEPERATOR + feature.get(key);
        }
    }
        return resStr;
    }
    /**
     * create the version string with IP and secret key
     * 
     * @param license
     * @return license string
     */
    public static String getLicenseValueBasedLocal(License license) throws LicenseCommonException{
        String resStr = "";
          
        resStr = getKeyValue(license);
        List macList = getSysInfo();       
        // Only the first address in the list is used. The result has the form
        // "HardInfo=<address>@@component=...". When no valid address exists, getSysInfo has
        // already thrown 12038.
        resStr = LicenseConstant.HARDINFOFLAG + LicenseConstant.LICENSE_KEY_VALUE_SEPERATOR +macList.get(0)
                + LicenseConstant.LICEN_ITEM_SEPERATOR + resStr;
        return resStr;
    }

    /**
     * create the version string with secret key
     * 
     * @param license
     * @return license string
     */
    public static String getLicenseValueBasedFile(License license) throws LicenseCommonException{
        String resStr = "";
        
        String decryptStr;
        // The license items are rebuilt from the current field values; only the hardware item is
        // taken from the signature.
        resStr = getKeyValue(license);       
        // The key seed is SEED1 + seed() + SEED2, 14 characters long. The decrypted text keeps its
        // first 9 + 17 = 26 characters ("HardInfo=" plus the address). A shorter text throws
        // StringIndexOutOfBoundsException.
        decryptStr = DesUtils.decrypt(license.getSignature(), DesUtils.createKey(LicenseConstant.SEED1
                + DesUtils.seed() + LicenseConstant.SEED2));
        // the "HardInfo=" prefix followed by the 17-character hardware address
        resStr =  decryptStr.substring(0, (LicenseConstant.HARDINFOFLAG
                + LicenseConstant.LICENSE_KEY_VALUE_SEPERATOR).length() + 17)
                + LicenseConstant.LICEN_ITEM_SEPERATOR + resStr;
        return resStr;
    }

    
    /**
     * The strategy class name is appended to the strategy package name. If loading or
     * instantiating the class fails, the failure is only logged, and getHardInfo is still called
     * on the catcher.
     */
    public static List getSysInfo() throws LicenseCommonException{
        HardInfoCatcher hic =new HardInfoCatcher();
        String path = "com.pelletia.cviccpr.util.strategy.";
        try {
            // When no os.name prefix matches, parseOSnames returns "", so forName receives only
            // the package name, throws ClassNotFoundException, and that is logged.
            Class strategyClass =Class.forName(path +ClassReader.parseOSnames());
            hic.setHardInfoStrategy( (HardInfoStrategy)strategyClass.newInstance());
        } catch (ClassNotFoundException e) {
            log.error("DesUtils : Catch ClassNotFound exception");
        } catch (InstantiationException e) {
            log.error("DesUtils : Catch Instantiation exception");
        } catch (IllegalAccessException e) {
            log.error("DesUtils : Catch IllegalAccess exception");
        }
        List addressList;
        addressList = hic.getHardInfo();
        boolean wrong=false;
        // A single empty or wrong-length entry rejects the whole list, and so does an empty list;
        // both throw code 12038.
        if (addressList.size() != 0) {           
            for (int i = 0; i < addressList.size(); i++) {
                if (addressList.get(i).equals("") || ((String) addressList.get(i)).length() != 17) {             
                    wrong=true;
                    break;
                }
            }
        }else{        
            wrong=true;
        }
        if(wrong){
            throw new LicenseCommonException(12038,ResourceManager.getLocaleString("ERR_GET_HARDINFOR"));
        }
        return addressList;
    }
    
    /**
     * the encryption seed
     * 
     * @return encryption seed
     */
    private static String seed() {
        // Returns a fixed two-character text that fills the middle of the 14-character key seed.
        int i = 19;
        return String.valueOf(i);
    }
}
