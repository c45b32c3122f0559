package com.brabelia.platform.security.membership.spi.xml;

import java.util.Collection;

/**
 * The users and groups of a principals XML file, as BasicBrabeLiaPrincipal.
 */
public interface IPrincipalParserImporter {

    /**
     * Each group carries the names of the groups it belongs to.
     */
    Collection getGroups();

    Collection getUsers();
}
