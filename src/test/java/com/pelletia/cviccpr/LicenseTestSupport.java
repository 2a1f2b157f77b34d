/*
 * Base for the license tests. Before each test it overwrites license.infor in the working folder
 * with the template from the test classpath and points the root property at that folder, so every
 * test starts from the same file. The static helpers build a License, write it through FileUtil,
 * and read or edit the file as UTF-8 text.
 */
package com.pelletia.cviccpr;

import com.pelletia.cviccpr.exception.LicenseCommonException;
import com.pelletia.cviccpr.license.License;
import com.pelletia.cviccpr.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;

/**
 * Gives each test a fresh copy of the license.infor template in the working
 * folder (target/work, set in the pom), which is also the base dir.
 */
public abstract class LicenseTestSupport {

    /**
     * user.dir is the folder the test runner starts in, so the license file sits in that folder.
     */
    protected static final File WORK = new File(System.getProperty("user.dir"));

    protected static final File FILE = new File(WORK, "license.infor");

    @Before
    public void copyTemplate() throws IOException {
        WORK.mkdirs();
        // REPLACE_EXISTING discards whatever the previous test wrote; without it the copy throws
        // once the file exists.
        Files.copy(getClass().getResourceAsStream("/license.infor"), FILE.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // This is set again before each test because some tests point the property at another
        // folder.
        System.setProperty(FileUtil.INFORSUITE_ROOT, WORK.getAbsolutePath());
    }

    /** a license with the given items, licensee Acme, units 10, serial SN-1 and features given as key, value */
    protected static License license(String component, String version, String expiration, String cpus,
            String ip, String signature, String... features) {
        License license = new License();
        license.setComponent(component);
        license.setVersion(version);
        license.setLicensee("Acme");
        license.setExpiration(expiration);
        license.setCpus(cpus);
        license.setIp(ip);
        license.setUnits("10");
        license.setSerial("SN-1");
        license.setSignature(signature);
        Map map = new HashMap();
        // Features are read in pairs of key then value. An odd count makes features[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < features.length; i += 2) {
            map.put(features[i], features[i + 1]);
        }
        license.setFeatrueMap(map);
        return license;
    }

    protected static License write(License license) throws LicenseCommonException {
        new FileUtil().creatLicenseFile(license);
        return license;
    }

    protected static String read() throws IOException {
        return new String(Files.readAllBytes(FILE.toPath()), StandardCharsets.UTF_8);
    }

    protected static void replaceInFile(String from, String to) throws IOException {
        // String.replace changes every occurrence of from, not only the first.
        Files.write(FILE.toPath(), read().replace(from, to).getBytes(StandardCharsets.UTF_8));
    }
}
