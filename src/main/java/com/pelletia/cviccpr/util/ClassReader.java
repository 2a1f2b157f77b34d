package com.pelletia.cviccpr.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * <p>
 * Description: Parse the properties file
 * </p>
 */
public class ClassReader {

    /**
     * file path
     */
    private static String path = "com/pelletia/cviccpr/log/loadclass.properties";

    private static Properties loadFile() {
        Properties prop = new Properties();
        InputStream in;
        in = Thread.currentThread().getContextClassLoader()
            .getResourceAsStream(path);
        try {
            prop.load(in);
            in.close();
        } catch (FileNotFoundException e1) {
        } catch (IOException e) {
        }
        return prop;

    }

    /**
     * parse the different class name with OS
     * 
     * @return the name of parsed class
     */
    public static String parseOSnames() {
        Properties prop = loadFile();
        // The "osnames" key must be present; getProperty returns null for a missing key, and trim
        // would then throw.
        String osNames = prop.getProperty("osnames").trim();
        String className = "";
        String[] os = osNames.split(";");
        String osName = System.getProperty("os.name");
         for (int i = 0; i < os.length; i++) {
             // os.name is lowercased but the entries are not, so each entry in the semicolon list
             // must be lower case to match. The first entry that is a prefix wins, and if none
             // matches, the empty string is returned.
             if(osName.toLowerCase().startsWith(os[i])){
                 className = prop.getProperty(os[i]);
                 break;
             }
         }
        return className;
    }

    /**
     * read a property from the file
     * 
     * @param property
     *            the property key
     * @return the trimmed property value
     */
    public static String parseFile(String property) {
        Properties prop = loadFile();
        return prop.getProperty(property).trim();
    }

}
