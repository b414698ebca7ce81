/*
 * HTTP helpers shared by the presenters: builds the base URL of the device's web server from its
 * host name and port.
 */
package com.welvera.osgi.fw.utils.http;

public class HttpUtils {

    /**
     * Only static members are meant to be used; the private constructor blocks instantiation.
     */
    private HttpUtils() {
    }

    /**
     * Returns the base URL http://hostname:port, without a trailing slash, so a path starting
     * with / can be appended.
     */
    public static String getHttpUrl(String hostname, String portNumber) {
        return "http://" + hostname + ":" + portNumber;
    }
}
