package com.pelletia.cviccpr.util;

/**
 * <p>
 * Description: custom properties of the running system
 * </p>
 */
public class SystemProperties {

    /**
     * get a custom property from the environment
     * 
     * @param name
     *            the name of the environment variable
     * @return its value, or null if it is not set
     */
    public static String getCustomProperties(String name) {
        return System.getenv(name);
    }
}
