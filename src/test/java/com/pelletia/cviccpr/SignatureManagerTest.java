/*
 * Checks SignatureManager. verifyByC returns a code instead of throwing, and each case writes one
 * license and expects the code of its first failing check. The tests also read user information
 * and extra features back from the written file.
 */
package com.pelletia.cviccpr;

import static org.junit.Assert.assertEquals;

import com.pelletia.cviccpr.license.License;
import com.pelletia.cviccpr.license.LicenseQO;
import com.pelletia.cviccpr.license.SignatureManager;
import com.pelletia.cviccpr.util.ClassReader;

import org.junit.Test;

public class SignatureManagerTest extends LicenseTestSupport {

    /**
     * This writes over any earlier license with the same component and version, then verifies by
     * those two values.
     */
    private static int verify(License license) throws Exception {
        write(license);
        return SignatureManager.verifyByC(license.getComponent(), license.getVersion());
    }

    @Test
    public void aMadeUpSignatureIsRefused() throws Exception {
        assertEquals(12019, verify(license("Portal", "1.0", "never", "nolimited", "any", "NOT-A-SIGNATURE")));
    }

    @Test
    public void verifyRefusalsInOrder() throws Exception {
        License template = license("Portal", "1.0", "never", "nolimited", "any", "NOT-A-SIGNATURE");
        // The made-up signature alone would give 12019, so getting 12036 shows that a default
        // serial is refused before the signature is checked.
        template.setSerial(ClassReader.parseFile("SerialDefault"));
        assertEquals(12036, verify(template));

        // With signature SIG, each of these cases changes one item from otherwise passing values:
        // a past expiration, a fixed address in place of any, then a cpu count of zero or one that
        // is not a number.
        assertEquals(12004, verify(license("Portal", "1.0", "20000101", "nolimited", "any", "SIG")));
        assertEquals(12009, verify(license("Portal", "1.0", "never", "nolimited", "192.0.2.1", "SIG")));
        assertEquals(12005, verify(license("Portal", "1.0", "never", "0", "any", "SIG")));
        assertEquals(12005, verify(license("Portal", "1.0", "never", "many", "any", "SIG")));
        assertEquals(12012, SignatureManager.verifyByC("Unknown", "1.0"));
    }

    @Test
    public void userInfoAndFeatures() throws Exception {
        // The userinfor value holds backslash-u escapes as plain text, and getUserInfo must return
        // them decoded.
        write(license("Portal", "1.0", "never", "4", "any", "SIG", "userinfor", "Acme \\u5317\\u4eac Co", "modules", "crm"));
        write(license("Plain", "1.0", "never", "4", "any", "SIG"));

        LicenseQO portal = new LicenseQO("Portal", "1.0");
        assertEquals("Acme \u5317\u4eac Co", SignatureManager.getUserInfo(portal));
        assertEquals("crm", SignatureManager.getExtMap(portal).get("modules"));
        // With no userinfor feature, the default read through ClassReader comes back.
        assertEquals(ClassReader.parseFile("SignatureDefault"),
                SignatureManager.getUserInfo(new LicenseQO("Plain", "1.0")));
    }
}
