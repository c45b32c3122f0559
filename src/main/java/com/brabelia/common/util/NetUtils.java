/*
 * Looks up the local host through InetAddress, returning either its host name or its textual IP
 * address.
 */
package com.brabelia.common.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The name and address of the local host.
 */
public class NetUtils {

    /**
     * VMNaming uses this name when no VM name property is set, and uses localhost when the lookup
     * throws.
     */
    public static String resolveHostName() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostName();
    }

    public static String getHostAddress() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostAddress();
    }
}
