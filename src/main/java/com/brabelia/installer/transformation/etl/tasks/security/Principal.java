package com.brabelia.installer.transformation.etl.tasks.security;

/**
 * An account to create, as a &lt;Principal&gt; element of the tool XML describes it.
 */
public class Principal {

    /**
     * Filled through the setters. PrincipalTask decrypts the password unless noconversion is set.
     */
    private String name;
    private String password;
    private String acctType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAcctType() {
        return acctType;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
    }
}
