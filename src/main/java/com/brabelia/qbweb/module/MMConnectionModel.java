/*
 * Holds what a user typed to connect, as plain strings, and is what ConnectionBase.getConnection
 * receives. No field is parsed or checked here: every field starts null and each setter stores its
 * argument unchanged. The URL in system and the property string in addProperties are therefore
 * split, if at all, by the code that reads them.
 */
package com.brabelia.qbweb.module;

/**
 * What the user gave to connect: the server URL (mm://host:port), the VDB name and version,
 * the user, the password and additional properties ("name=value;...").
 */
public class MMConnectionModel {
    private String system;
    private String dbName;
    private String dbVersion;
    private String userid;
    private String password;
    private String addProperties;

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(String dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAddProperties() {
        return addProperties;
    }

    public void setAddProperties(String addProperties) {
        this.addProperties = addProperties;
    }
}
