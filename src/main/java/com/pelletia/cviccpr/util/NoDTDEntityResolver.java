/*
 * Answers every external entity lookup with empty input, so an XML parser using it never reads a
 * referenced DTD.
 */
package com.pelletia.cviccpr.util;

import java.io.StringBufferInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class NoDTDEntityResolver implements EntityResolver
{
    public InputSource resolveEntity(String publicId, String systemId)
    {
        return new InputSource(new StringBufferInputStream(""));
    }
}
