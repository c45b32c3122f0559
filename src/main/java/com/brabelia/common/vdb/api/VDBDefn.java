package com.brabelia.common.vdb.api;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * The definition of a virtual database (VDB): what an imported VDB file declares.
 */
public interface VDBDefn {

    String getName();

    String getVersion();

    String getDescription();

    /**
     * Returned as a string, not as an ObjectID.
     */
    String getUUID();

    String getFileName();

    String getCreatedBy();

    Date getDateCreated();

    /** @return the status code of the VDB */
    int getStatus();

    /** @return the infos of the models of the VDB */
    Collection getModels();

    /** @return the connector bindings by name */
    Map getConnectorBindings();

    /** @return the connector types by name */
    Map getConnectorTypes();

    /** @return the contents of the VDB archive */
    byte[] getVDBJar();

    /**
     * True when the imported VDB declares a WSDL; like the other getters, it reflects the file.
     */
    boolean hasWSDLDefined();
}
