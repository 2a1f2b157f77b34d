package com.pelletia.cviccpr.log;

import java.util.ResourceBundle;

/**
 * <p>
 * Description: messages of the license error codes
 * </p>
 */
public class ResourceManager {

    /**
     * the resource bundle holding the messages
     */
    private static final String BUNDLE = "com.pelletia.cviccpr.log.messages";

    /**
     * get the message of the key for the default locale
     * 
     * @param key
     *            message key
     * @return message
     */
    public static String getLocaleString(String key) {
        return ResourceBundle.getBundle(BUNDLE).getString(key);
    }
}
