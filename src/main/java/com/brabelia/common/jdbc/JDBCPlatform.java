package com.brabelia.common.jdbc;

/**
 * What a JDBC connection is connected to, as far as callers need to adapt to it.
 */
public class JDBCPlatform {

    private final String productName;
    private final String url;

    public JDBCPlatform(String productName, String url) {
        // Nulls become empty strings so the checks below never need a null test.
        this.productName = productName == null ? "" : productName; //$NON-NLS-1$
        this.url = url == null ? "" : url; //$NON-NLS-1$
    }

    public boolean isDerby() {
        // Any product name containing derby, in any case, matches.
        return productName.toLowerCase().indexOf("derby") >= 0; //$NON-NLS-1$
    }

    /**
     * @return whether the connection runs over SSL, named in its URL
     */
    public boolean isSecure() {
        return url.toLowerCase().indexOf("ssl=true") >= 0; //$NON-NLS-1$
    }
}
