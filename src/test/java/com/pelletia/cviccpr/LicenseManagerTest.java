/*
 * Drives LicenseManager against the license file that is copied fresh before each test. The tests
 * write and update entries, read fields and features back, check refusals for a wrong version,
 * formal value or product name, count the days left and list licenses in sorted order. Each load
 * builds a new query, so edits made to the file between loads are seen by the next load.
 */
package com.pelletia.cviccpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.pelletia.cviccpr.exception.LicenseCommonException;
import com.pelletia.cviccpr.license.License;
import com.pelletia.cviccpr.license.LicenseManager;
import com.pelletia.cviccpr.license.LicenseQO;
import com.pelletia.cviccpr.util.FileUtil;
import com.pelletia.cviccpr.util.LicenseConstant;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class LicenseManagerTest extends LicenseTestSupport {

    private static LicenseManager load(String component, String version) throws LicenseCommonException {
        return LicenseManager.getInstance(new LicenseQO(component, version));
    }

    /**
     * The fail call throws an AssertionError, which is not a LicenseCommonException, so the catch
     * does not swallow it. A load that succeeds, or one that fails with a different code,
     * therefore fails the test.
     */
    private static void assertCode(int code, String component, String version) {
        try {
            load(component, version);
            fail("expected " + code);
        } catch (LicenseCommonException e) {
            assertEquals(code, e.getCode());
        }
    }

    @Test
    public void writingAddsALicenseThenUpdatesItInPlace() throws Exception {
        write(license("Portal", "1.0", "20991231", "4", "any", "SIG"));
        // This uses the same component and version as the first write, so the entry is replaced
        // rather than added.
        write(license("Portal", "1.0", "20301231", "8", "any", "SIG"));

        // Splitting on the opening tag gives one more piece than there are tags, so exactly one
        // entry must remain.
        assertEquals(1, read().split("<license ").length - 1);
        LicenseManager manager = load("Portal", "1.0");
        assertEquals("20301231", manager.getFeature("expiration"));
        assertEquals("8", manager.getFeature("cpus"));
    }

    @Test
    public void readsFieldsFeaturesAndProduct() throws Exception {
        License portal = license("Portal", "1.0", "20991231", "4", "any", "SIG", "modules", "crm");
        portal.setLicensee("Acme \u5317\u4eac");
        write(portal);
        write(license("Other", "1.0", "20991231", "8", "any", "SIG", "modules", "erp"));

        LicenseManager manager = load("Portal", "1.0");
        // a second caller gets its own instance, and the file is read back as written
        assertEquals("8", load("Other", "1.0").getFeature("cpus"));
        assertEquals("4", manager.getFeature("cpus"));
        assertEquals("Acme \u5317\u4eac", manager.getFeature("licensee"));
        // The formal value is not set through the helper, yet it must read back as the text false.
        assertEquals("false", manager.getFeature("formal"));
        assertEquals("crm", manager.getFeature("modules"));
        // A key that names no field or feature gives null.
        assertNull(manager.getFeature(" "));
        // The product name comes from the template file, not from the license written.
        assertEquals("InforSuite", manager.getProduct().getName());
    }

    @Test
    public void refusesUnknownLicenseProductAndFormal() throws Exception {
        write(license("Portal", "1.0", "20991231", "4", "any", "SIG"));
        // The file holds this component only at version 1.0, so asking for 9.9 gives 12012.
        assertCode(12012, "Portal", "9.9");

        // Each edit is undone before the next check, so only one bad value is in the file at a
        // time.
        replaceInFile("<formal>false</formal>", "<formal>maybe</formal>");
        assertCode(12022, "Portal", "1.0");

        replaceInFile("<formal>maybe</formal>", "<formal>false</formal>");
        replaceInFile("name=\"InforSuite\"", "name=\"OtherSuite\"");
        assertCode(12014, "Portal", "1.0");
    }

    @Test
    public void daysLeftRules() throws Exception {
        Calendar inTenDays = Calendar.getInstance();
        inTenDays.add(Calendar.DAY_OF_MONTH, 10);
        write(license("Never", "1.0", "never", "4", "any", "SIG"));
        write(license("Past", "1.0", "20000101", "4", "any", "SIG"));
        // The date is ten days ahead, in yyyyMMdd form. Because the expiration day itself counts,
        // the expected result below is 11.
        write(license("Future", "1.0", new SimpleDateFormat("yyyyMMdd").format(inTenDays.getTime()), "4", "any", "SIG"));
        write(license("Bad", "1.0", "notadate", "4", "any", "SIG"));

        // An expiration of never gives -1, and a past date gives 0 rather than a negative count.
        assertEquals(-1, load("Never", "1.0").daysLeft());
        assertEquals(0, load("Past", "1.0").daysLeft());
        // the expiration day itself counts
        assertEquals(11, load("Future", "1.0").daysLeft());
        try {
            load("Bad", "1.0").daysLeft();
            fail("expected 12020");
        } catch (LicenseCommonException e) {
            assertEquals(12020, e.getCode());
        }
    }

    @Test
    public void listsLicensesSortedByComponentAndVersion() throws Exception {
        write(license("B", "1.0", "never", "4", "any", "SIG"));
        write(license("A", "2.0", "never", "4", "any", "SIG"));
        write(license("A", "1.0", "never", "4", "any", "SIG"));

        // The licenses were written as B, then A 2.0, then A 1.0. The list must come back ordered
        // by component, then by version.
        List list = LicenseManager.getLicenseList();
        assertEquals(3, list.size());
        String order = "";
        for (Object each : list) {
            order += ((License) each).getComponent() + ((License) each).getVersion() + " ";
        }
        assertEquals("A1.0 A2.0 B1.0 ", order);
    }

    @Test
    public void licensePathByLocation() throws Exception {
        // For the server location the second argument is a full path, and the caller closes the
        // returned stream.
        InputStream server = new FileUtil().LicensePath(LicenseConstant.LOCATION_SERVER, FILE.getAbsolutePath());
        assertNotNull(server);
        server.close();

        File empty = new File(WORK, "empty");
        empty.mkdirs();
        // With the root pointed at an empty folder, the client lookup finds no license file. The
        // support class resets this property before the next test.
        System.setProperty(FileUtil.INFORSUITE_ROOT, empty.getAbsolutePath());
        try {
            new FileUtil().LicensePath(LicenseConstant.LOCATION_CLIENT, LicenseConstant.LICENSE_FILENAME);
            fail("expected 12000");
        } catch (LicenseCommonException e) {
            assertEquals(12000, e.getCode());
        }
        // Loading a manager with the same root gives 12000 as well.
        assertCode(12000, "Portal", "1.0");
    }
}
