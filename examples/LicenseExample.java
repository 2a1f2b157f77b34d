/*
 * Builds a License from the command-line arguments, writes it out through FileUtil, then reads
 * licences back and prints them. After the write it sets the INFORSUITE_ROOT system property to
 * the working directory and lists every licence returned. It then queries LicenseManager and
 * SignatureManager for the licence matching component and version, printing its fields, extra
 * features, days left and user info. Finally it prints the verifyByC result and runs verify,
 * printing any failure instead of letting it escape main.
 */
import com.pelletia.cviccpr.license.License;
import com.pelletia.cviccpr.license.LicenseManager;
import com.pelletia.cviccpr.license.LicenseQO;
import com.pelletia.cviccpr.license.SignatureManager;
import com.pelletia.cviccpr.util.DealExcep;
import com.pelletia.cviccpr.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A host product's part: writes a licence into license.infor of the working
 * folder, reads it back and verifies it.
 *
 * Arguments: component version licensee expiration cpus ip units serial
 * formal signature [key=value ...]
 */
public class LicenseExample {

    /**
     * Needs at least ten arguments; with fewer, the array reads below throw
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        License license = new License();
        license.setComponent(args[0]);
        license.setVersion(args[1]);
        license.setLicensee(args[2]);
        license.setExpiration(args[3]);
        license.setCpus(args[4]);
        license.setIp(args[5]);
        license.setUnits(args[6]);
        license.setSerial(args[7]);
        // parseBoolean yields true only for "true" in any letter case, so "yes" or "1" give false.
        license.setFormal(Boolean.parseBoolean(args[8]));
        license.setSignature(args[9]);
        Map features = new HashMap();
        for (int i = 10; i < args.length; i++) {
            // Limit 2 keeps any later '=' in the value, so "a=b=c" gives key "a" and value "b=c";
            // an argument without '=' yields one element and pair[1] throws.
            String[] pair = args[i].split("=", 2);
            features.put(pair[0], pair[1]);
        }
        license.setFeatrueMap(features);
        new FileUtil().creatLicenseFile(license);

        // Set only after the file is written and before any of the lookups below.
        System.setProperty(FileUtil.INFORSUITE_ROOT, new File("").getAbsolutePath());
        List licenses = LicenseManager.getLicenseList();
        for (Iterator it = licenses.iterator(); it.hasNext();) {
            License each = (License) it.next();
            System.out.println("license: " + each.getComponent() + " " + each.getVersion());
        }

        LicenseQO query = new LicenseQO(args[0], args[1]);
        LicenseManager manager = LicenseManager.getInstance(query);
        System.out.println("production: " + manager.getProduct().getName());
        String[] keys = {"licensee", "expiration", "cpus", "ip", "units", "serial", "formal"};
        for (int i = 0; i < keys.length; i++) {
            System.out.println(keys[i] + ": " + manager.getFeature(keys[i]));
        }
        for (Iterator it = features.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            System.out.println(key + ": " + manager.getFeature(key));
        }
        System.out.println("days left: " + manager.daysLeft());
        System.out.println("user info: " + SignatureManager.getUserInfo(query));

        System.out.println("verify code: " + SignatureManager.verifyByC(args[0], args[1]));
        try {
            SignatureManager.verify(query);
            System.out.println("verify: passed");
        } catch (Exception e) {
            System.out.println("verify: " + DealExcep.exceptionDealOut(e));
        }
    }
}
