/*
 * The argument of the stub's getConnection, which answers with a Connection. It holds the server
 * URL, the VDB name and version, and extra Property pairs. No user or password is among its
 * fields, because the stub sets its cached user name and password on each Call itself.
 */
package com.brabelia.qbweb.axis.client;

/**
 * The parameters of a login to the SQL query web service.
 */
public class LogInParameters implements java.io.Serializable {
    private String mmServerUrl;
    private String vdbName;
    private String vdbVersion;
    private Property[] optionalProperties;

    public String getMmServerUrl() {
        return mmServerUrl;
    }

    public void setMmServerUrl(String mmServerUrl) {
        this.mmServerUrl = mmServerUrl;
    }

    public String getVdbName() {
        return vdbName;
    }

    public void setVdbName(String vdbName) {
        this.vdbName = vdbName;
    }

    public String getVdbVersion() {
        return vdbVersion;
    }

    public void setVdbVersion(String vdbVersion) {
        this.vdbVersion = vdbVersion;
    }

    public Property[] getOptionalProperties() {
        return optionalProperties;
    }

    public void setOptionalProperties(Property[] optionalProperties) {
        this.optionalProperties = optionalProperties;
    }
}
