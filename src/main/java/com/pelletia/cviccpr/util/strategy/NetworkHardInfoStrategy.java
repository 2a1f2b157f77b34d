/*
 * Lists this machine's six-byte hardware addresses as text, one entry per network interface, in
 * the order the platform enumerates them. Interfaces without such an address are left out, and a
 * read failure is logged rather than thrown.
 */
package com.pelletia.cviccpr.util.strategy;

import com.pelletia.cviccpr.log.A2Logger;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * <p>
 * Description: reads the hardware addresses of the network interfaces
 * </p>
 */
public class NetworkHardInfoStrategy implements HardInfoStrategy {
    /**
     * An empty name gives the java.util.logging root logger.
     */
    private static final A2Logger log = A2Logger.getLogger("");

    public List getHardInfo() {
        List addressList = new ArrayList();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when no interface is found, so the list then
            // stays empty.
            while (interfaces != null && interfaces.hasMoreElements()) {
                byte[] mac = interfaces.nextElement().getHardwareAddress();
                // Skipping null addresses and those of other lengths means every entry has exactly
                // six groups.
                if (mac == null || mac.length != 6) {
                    continue;
                }
                StringBuilder address = new StringBuilder();
                for (int i = 0; i < mac.length; i++) {
                    if (i > 0) {
                        address.append('-');
                    }
                    // %02X prints a negative byte as its unsigned value, so bytes {0, 26, -1, 3,
                    // 4, 5} become 00-1A-FF-03-04-05.
                    address.append(String.format("%02X", mac[i]));
                }
                addressList.add(address.toString());
            }
        } catch (SocketException e) {
            // Addresses gathered before the failure stay in the returned list.
            log.error("HardInfo : Catch an exception while reading network interfaces");
        }
        return addressList;
    }
}
