/*
 * Finds a local address string: the host's own address if it is not loopback, otherwise the first
 * non-loopback address on any interface whose four dotted parts all lie strictly between 0 and
 * 255. Lookup failures surface as LicenseCommonException code 12009.
 */
package com.pelletia.cviccpr.util;

import com.pelletia.cviccpr.exception.LicenseCommonException;
import com.pelletia.cviccpr.log.ResourceManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class UtilsHelper {
	/**
	 * get local IP
	 * @return
	 */
	public static  String getLocalIp() throws LicenseCommonException {
		InetAddress addr;
		String ipAddr = null;
		try {
			addr = InetAddress.getLocalHost();
			if (!addr.isLoopbackAddress()) {
				ipAddr = addr.getHostAddress();
				return ipAddr;
			} else {
				Enumeration<NetworkInterface> interfaces = null;
				try {
					interfaces = NetworkInterface.getNetworkInterfaces();
				} catch (SocketException e) {
					// Rethrown as UnknownHostException so the outer catch maps it to the same
					// license error.
					throw new UnknownHostException("127.0.0.1");  
				} 
				
				NetworkInterface inter;
				Enumeration<InetAddress> e2;
				boolean flag = false;
				InetAddress iaddr;
				while (interfaces.hasMoreElements()) {
					inter = interfaces.nextElement();
					flag = false;
					for (e2 = inter.getInetAddresses(); e2.hasMoreElements();) {
						iaddr = (InetAddress) e2.nextElement();
						ipAddr = iaddr.getHostAddress();
						if (!iaddr.isLoopbackAddress() && ifIPaddr(ipAddr)) {
							flag = true;
							break;
						}
					}
					if (flag == true) {
						return ipAddr;
					}
				
				}
				// When no interface qualifies, this returns whichever address was examined last,
				// or null if none were listed.
				return ipAddr;
			}
		} catch (UnknownHostException e) {
			throw new LicenseCommonException(12009, ResourceManager.getLocaleString("ERR_IP"));
			
		}
	}
	
	/**
	 * judge whether the IP is correct
	 * @param addrIP
	 * @return
	 */
	private static boolean ifIPaddr(String addrIP) {
		boolean ifIPaddrs = false;
		String[] ips = addrIP.split("\\.");

		if (ips.length == 4) {
			for (int i = 0; i < 4; i++) {
				if ((Integer.parseInt(ips[i]) > 0)&&(Integer.parseInt(ips[i]) < 255)) {
					ifIPaddrs = true;
				} else {
					ifIPaddrs = false;
					break;
				}
			}	
		} else
			ifIPaddrs = false;
		return ifIPaddrs;
	}
}
