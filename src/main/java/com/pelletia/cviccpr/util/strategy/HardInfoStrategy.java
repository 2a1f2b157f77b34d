package com.pelletia.cviccpr.util.strategy;

import java.util.List;

/**
 * 
 * the strategy that reads the hardware information of an OS
 */
public interface HardInfoStrategy {
    /**
     * get the hardware addresses of this machine
     * @return list of addresses, each written as XX-XX-XX-XX-XX-XX
     */
    public List getHardInfo();
}
