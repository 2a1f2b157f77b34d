/*
 * Checks the DES helper: an encrypt and decrypt round trip, the error code for a wrong key, the
 * format of the hardware addresses it reports, and the key-value string it builds from a license
 * and the local machine.
 */
package com.pelletia.cviccpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelletia.cviccpr.exception.LicenseCommonException;
import com.pelletia.cviccpr.license.License;
import com.pelletia.cviccpr.util.DesUtils;
import com.pelletia.cviccpr.util.LicenseConstant;

import java.security.Key;
import java.util.List;

import org.junit.Test;

public class DesUtilsTest {

    @Test
    public void decryptGivesTheTextBackOnlyWithItsKey() throws Exception {
        Key key = DesUtils.createKey("xxTESTKEY1");
        String encrypted = DesUtils.encrypt("component=Portal@@cpus=4", key);
        assertEquals("component=Portal@@cpus=4", DesUtils.decrypt(encrypted, key));
        try {
            // Decrypting with any key other than the one used to encrypt must throw with code
            // 12019 rather than return wrong text.
            DesUtils.decrypt(encrypted, DesUtils.createKey("xxOTHERKEY"));
            fail("expected 12019");
        } catch (LicenseCommonException e) {
            assertEquals(12019, e.getCode());
        }
    }

    @Test
    public void sysInfoListsHardwareAddresses() throws Exception {
        List addresses = DesUtils.getSysInfo();
        // This needs at least one network interface with a six-byte address, so it fails on a
        // machine without one.
        assertFalse(addresses.isEmpty());
        for (Object address : addresses) {
            assertTrue((String) address, ((String) address).matches("([0-9A-F]{2}-){5}[0-9A-F]{2}"));
        }
    }

    @Test
    public void licenseValuesCarryTheHardwareAddress() throws Exception {
        License license = LicenseTestSupport.license("Portal", "1.0", "never", "4", "any", null, "modules", "crm");
        String local = DesUtils.getLicenseValueBasedLocal(license);
        // The local string must start with HardInfo set to the first hardware address, then the
        // component, with @@ between the pairs.
        assertTrue(local, local.startsWith("HardInfo=" + DesUtils.getSysInfo().get(0) + "@@component=Portal@@"));

        // The local string is signed with the key built from both seeds around 19. Reading the
        // signature back from the license must then give the same string.
        license.setSignature(DesUtils.encrypt(local,
                DesUtils.createKey(LicenseConstant.SEED1 + 19 + LicenseConstant.SEED2)));
        assertEquals(local, DesUtils.getLicenseValueBasedFile(license));
    }
}
