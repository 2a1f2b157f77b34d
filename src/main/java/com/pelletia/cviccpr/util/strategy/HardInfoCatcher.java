package com.pelletia.cviccpr.util.strategy;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: context of the hardware information strategy
 * </p>
 */
public class HardInfoCatcher {

    private HardInfoStrategy hardInfoStrategy;

    public void setHardInfoStrategy(HardInfoStrategy hardInfoStrategy) {
        this.hardInfoStrategy = hardInfoStrategy;
    }

    /**
     * get the hardware addresses through the strategy
     * 
     * @return list of addresses, empty when no strategy was set
     */
    public List getHardInfo() {
        if (hardInfoStrategy == null) {
            return new ArrayList();
        }
        return hardInfoStrategy.getHardInfo();
    }
}
