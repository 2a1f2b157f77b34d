/*
 * Covers the helpers around the license file. It checks how DealExcep turns exceptions into code
 * and message text, and that every message key the main sources ask for exists in the bundle. It
 * also checks that XmlHandler saves changes and refuses bad operations, and how DateUtil adds
 * months.
 */
package com.pelletia.cviccpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelletia.cviccpr.exception.LicenseCommonException;
import com.pelletia.cviccpr.exception.LicenseExtendsException;
import com.pelletia.cviccpr.exception.XmlHandlerException;
import com.pelletia.cviccpr.util.DateUtil;
import com.pelletia.cviccpr.util.DealExcep;
import com.pelletia.cviccpr.util.XmlHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.jdom.Element;
import org.junit.Test;

public class UtilTest extends LicenseTestSupport {

    @Test
    public void exceptionMessages() {
        // A known code gives the code, a colon and the bundle message; the exception's own message
        // text is not used.
        assertEquals("12004:The license has expired",
                DealExcep.exceptionDealOut(new LicenseCommonException(12004, "expired")));
        assertTrue(DealExcep.exceptionDealOut(new LicenseExtendsException("extends", 12003, "modules"))
                .startsWith("12003:"));
        // An unknown code falls back to System Error, with no code prefix.
        assertEquals("System Error", DealExcep.exceptionDealOut(new LicenseCommonException(99999, "unknown")));
    }

    @Test
    public void everyMessageKeyTheCodeUsesIsInTheBundle() throws Exception {
        ResourceBundle bundle = ResourceBundle.getBundle("com.pelletia.cviccpr.log.messages");
        // Only keys passed as a direct string literal are matched, so a key built at run time is
        // not checked.
        Pattern call = Pattern.compile("getLocaleString\\(\"(\\w+)\"\\)");
        int keys = 0;
        // basedir must be set as a system property; the scan reads every regular file under
        // src/main/java.
        try (Stream<Path> sources = Files.walk(Paths.get(System.getProperty("basedir"), "src", "main", "java"))) {
            for (Path source : (Iterable<Path>) sources.filter(Files::isRegularFile)::iterator) {
                Matcher m = call.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
                while (m.find()) {
                    assertTrue(m.group(1), bundle.containsKey(m.group(1)));
                    keys++;
                }
            }
        }
        // This guards against a pattern or path that matches nothing, which would let the loop
        // pass without checking anything.
        assertTrue(keys > 0);
    }

    @Test
    public void xmlHandlerSavesChangesAndRefusesBadOperations() throws Exception {
        XmlHandler handler = new XmlHandler(FILE.getAbsolutePath());
        handler.addElement(handler.findRootElement(), new Element("note"));
        // A new handler reads the file again, so the added element must already have been saved.
        assertNotNull(new XmlHandler(FILE.getAbsolutePath()).findRootElement().getChild("note"));

        try {
            new XmlHandler(new File(WORK, "missing.infor").getAbsolutePath());
            fail("expected 12000");
        } catch (LicenseCommonException e) {
            assertEquals(12000, e.getCode());
        }
        try {
            // Bad operations throw XmlHandlerException, not the LicenseCommonException that a
            // missing file gives.
            handler.findElementByIndex("production", 1);
            fail("expected XmlHandlerException");
        } catch (XmlHandlerException expected) {
        }
        try {
            handler.deleteElement(handler.findRootElement());
            fail("expected XmlHandlerException");
        } catch (XmlHandlerException expected) {
        }
    }

    @Test
    public void parseTimeAddsMonthsAcrossAYearsEnd() throws Exception {
        // Adding 3 months to November 15 gives February 15 of the next year: 11 + 3 = 14, which
        // wraps to month 2 and raises the year by one.
        assertEquals("20270215", DateUtil.parseTime("20261115", 3));
    }
}
