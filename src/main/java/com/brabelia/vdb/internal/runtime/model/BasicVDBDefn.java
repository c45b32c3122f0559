/*
 * An in-memory VDB definition: a name fixed at construction, text fields, a creation date, a
 * status number, model and connector collections, the VDB archive bytes and a WSDL flag.
 * VDBReader.loadVDBDefn builds one from a properties file. It sets the name, version, description,
 * UUID, creator and file name, and replaces connectorBindings with a TreeMap keyed by binding
 * name.
 */
package com.brabelia.vdb.internal.runtime.model;

import com.brabelia.common.vdb.api.VDBDefn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A VDB definition held in memory.
 */
public class BasicVDBDefn implements VDBDefn, Serializable {

    private String name;
    private String version;
    private String description;
    private String uuid;
    private String fileName;
    private String createdBy;
    private Date dateCreated;
    private int status;
    /**
     * The three collections start empty, so a fresh definition reports 0 models and 0 bindings.
     * Their setters replace them with whatever map or collection they are given.
     */
    private Collection models = new ArrayList();
    private Map connectorBindings = new HashMap();
    private Map connectorTypes = new HashMap();
    private byte[] vdbJar;
    private boolean hasWSDLDefined;

    /**
     * Only the name is set here. Version, description, UUID, file name, creator and date stay
     * null, status stays 0 and the WSDL flag stays false until they are set.
     */
    public BasicVDBDefn(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the held collection itself, as getConnectorBindings, getConnectorTypes and getVDBJar
     * return their fields, so changes made through it alter this definition. setModelInfos
     * replaces it.
     */
    public Collection getModels() {
        return models;
    }

    public void setModelInfos(Collection models) {
        this.models = models;
    }

    public Map getConnectorBindings() {
        return connectorBindings;
    }

    public void setConnectorBindings(Map connectorBindings) {
        this.connectorBindings = connectorBindings;
    }

    public Map getConnectorTypes() {
        return connectorTypes;
    }

    public void setConnectorTypes(Map connectorTypes) {
        this.connectorTypes = connectorTypes;
    }

    public byte[] getVDBJar() {
        return vdbJar;
    }

    public void setVDBJar(byte[] vdbJar) {
        this.vdbJar = vdbJar;
    }

    public boolean hasWSDLDefined() {
        return hasWSDLDefined;
    }

    public void setHasWSDLDefined(boolean hasWSDLDefined) {
        this.hasWSDLDefined = hasWSDLDefined;
    }

    /**
     * Needs models and connectorBindings to be non-null, since it calls size() on both. For
     * example, name Sales, version 2 and file sales.vdb with one model and no bindings give "VDB
     * Sales version 2 (sales.vdb), 1 models, 0 connector bindings".
     */
    public String toString() {
        return "VDB " + name + " version " + version + " (" + fileName + "), " + models.size() + " models, " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            + connectorBindings.size() + " connector bindings"; //$NON-NLS-1$
    }
}
