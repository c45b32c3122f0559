package com.brabelia.platform.security.membership.spi.xml;

import java.util.Properties;
import java.util.Set;

/**
 * Writes users and groups, with their group memberships and passwords, to a principals XML file.
 */
public interface IPrincipalParserExporter {

    /**
     * Starts a new export: principals added before are dropped.
     */
    void init(Properties props);

    /**
     * @param principals BasicBrabeLiaPrincipal users and groups
     */
    void addPrincipals(Set principals);

    /**
     * createdBy is recorded in the root element of the written file.
     */
    void export(String fileName, String createdBy) throws Exception;
}
