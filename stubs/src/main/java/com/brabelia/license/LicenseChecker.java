/*
 * Stand-in for the product's licence server client (com.brabelia.license.LicenseChecker): there is
 * no licence server here, so every licence check is refused.
 */
package com.brabelia.license;

public class LicenseChecker {

    public static boolean hasValidProductLicense(String product, String version) {
        return false;
    }

    public static boolean hasValidProductLicense(String product, String version, int count) {
        return false;
    }
}
