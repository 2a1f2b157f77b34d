package com.pelletia.cviccpr.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Description: logger of the license library, handing on to java.util.logging
 * </p>
 */
public class A2Logger {

    private final Logger logger;

    private A2Logger(Logger logger) {
        this.logger = logger;
    }

    /**
     * get the logger of the given name
     * 
     * @param name
     *            the logger name
     * @return logger
     */
    public static A2Logger getLogger(String name) {
        return new A2Logger(Logger.getLogger(name));
    }

    public void debug(String msg) {
        logger.log(Level.FINE, msg);
    }

    public void info(String msg) {
        logger.log(Level.INFO, msg);
    }

    public void error(String msg) {
        logger.log(Level.SEVERE, msg);
    }
}
